/*
 * Holds named int constants and nothing else; the class is abstract and declares no methods, so it
 * is never instantiated and is used only through its static fields.
 */
package app.fingerprint;

public abstract class ColorRes {
    /**
     * Each value is a compile-time constant, which Java inlines into the code that reads it, so
     * changing a value here has no effect on already compiled callers until they are rebuilt.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    /**
     * Names ending in _dark and _light come in pairs whose values differ by one, with the dark
     * entry first, for example 2131099648 and 2131099649 just above and here.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    /**
     * Values rise in declaration order but are not contiguous: after 2131099673 here the next
     * value is 2131099699, so stepping from one value to the next cannot be assumed to land on
     * another constant.
     */
    public static final int accent_material_dark = 2131099672;
    public static final int accent_material_light = 2131099673;
    public static final int background_floating_material_dark = 2131099699;
    public static final int background_floating_material_light = 2131099700;
    public static final int background_material_dark = 2131099701;
    public static final int background_material_light = 2131099702;
    public static final int bright_foreground_disabled_material_dark = 2131099708;
    public static final int bright_foreground_disabled_material_light = 2131099709;
    public static final int bright_foreground_inverse_material_dark = 2131099710;
    public static final int bright_foreground_inverse_material_light = 2131099711;
    public static final int bright_foreground_material_dark = 2131099712;
    public static final int bright_foreground_material_light = 2131099713;
    public static final int button_material_dark = 2131099714;
    public static final int button_material_light = 2131099715;
    public static final int dim_foreground_disabled_material_dark = 2131099741;
    public static final int dim_foreground_disabled_material_light = 2131099742;
    public static final int dim_foreground_material_dark = 2131099743;
    public static final int dim_foreground_material_light = 2131099744;
    public static final int error_color_material_dark = 2131099747;
    public static final int error_color_material_light = 2131099748;
    public static final int foreground_material_dark = 2131099751;
    public static final int foreground_material_light = 2131099752;
    public static final int highlighted_text_material_dark = 2131099757;
    public static final int highlighted_text_material_light = 2131099758;
    /**
     * The material_ group runs from 2131099770 to 2131099781 with no gaps and is ordered by name
     * as text, not by the number in the name, so material_grey_50 sits after material_grey_300.
     */
    public static final int material_blue_grey_800 = 2131099770;
    public static final int material_blue_grey_900 = 2131099771;
    public static final int material_blue_grey_950 = 2131099772;
    public static final int material_deep_teal_200 = 2131099773;
    public static final int material_deep_teal_500 = 2131099774;
    public static final int material_grey_100 = 2131099775;
    public static final int material_grey_300 = 2131099776;
    public static final int material_grey_50 = 2131099777;
    public static final int material_grey_600 = 2131099778;
    public static final int material_grey_800 = 2131099779;
    public static final int material_grey_850 = 2131099780;
    public static final int material_grey_900 = 2131099781;
    /**
     * These two entries have no dark and light partner, unlike most of their neighbours.
     */
    public static final int notification_action_color_filter = 2131099818;
    public static final int notification_icon_bg_color = 2131099819;
    public static final int primary_dark_material_dark = 2131099839;
    public static final int primary_dark_material_light = 2131099840;
    public static final int primary_material_dark = 2131099841;
    public static final int primary_material_light = 2131099842;
    public static final int primary_text_default_material_dark = 2131099843;
    public static final int primary_text_default_material_light = 2131099844;
    public static final int primary_text_disabled_material_dark = 2131099845;
    public static final int primary_text_disabled_material_light = 2131099846;
    public static final int ripple_material_dark = 2131099858;
    public static final int ripple_material_light = 2131099859;
    public static final int secondary_text_default_material_dark = 2131099864;
    public static final int secondary_text_default_material_light = 2131099865;
    public static final int secondary_text_disabled_material_dark = 2131099866;
    public static final int secondary_text_disabled_material_light = 2131099867;
    /**
     * Three thumb pairs follow with no gaps, from 2131099872 to 2131099877, each dark value one
     * below its light value.
     */
    public static final int switch_thumb_disabled_material_dark = 2131099872;
    public static final int switch_thumb_disabled_material_light = 2131099873;
    public static final int switch_thumb_material_dark = 2131099874;
    public static final int switch_thumb_material_light = 2131099875;
    public static final int switch_thumb_normal_material_dark = 2131099876;
    public static final int switch_thumb_normal_material_light = 2131099877;
    /**
     * The final pair holds the largest values; every value in the class is distinct and strictly
     * ascending.
     */
    public static final int tooltip_background_dark = 2131099882;
    public static final int tooltip_background_light = 2131099883;
}
