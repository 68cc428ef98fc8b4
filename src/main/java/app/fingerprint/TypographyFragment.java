/*
 * Wires two preferences: the font entry starts a document picker limited to font MIME types, and
 * the default entry clears the stored path. A picked file comes back through onActivityResult and
 * is copied by copyFont on the launcher's worker looper. setFontPath then stores the copy's path,
 * refreshes the summary and rebinds the list so the preview redraws.
 */
package app.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.util.LooperExecutor;
import com.android.launcher3.util.UiThreadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * The typography page: the launcher font is a font file the user picks (copied into the app's
 * files, its path stored under pref_font_path) or the default one (an empty path), with a preview.
 */
public class TypographyFragment extends BasePreferenceFragment {

    public static final String PREF_FONT_PATH = "pref_font_path";
    /**
     * The request code that ties the picker's result back to this fragment in onActivityResult.
     */
    public static final int REQUEST_FONT = 7402;

    /**
     * Set in onCreatePreferences; updateFontSummary uses it, so it must not run before that.
     */
    public Preference fontPref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.typography_preferences);
        fontPref = findPreference(PREF_FONT_PATH);
        fontPref.setOnPreferenceClickListener(preference -> {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"font/ttf", "font/otf",
                            "application/x-font-ttf", "application/x-font-otf", "application/octet-stream"}),
                    REQUEST_FONT);
            return true;
        });
        findPreference("pref_font_default").setOnPreferenceClickListener(preference -> {
            // An empty path means the default font, which updateFontSummary shows as such.
            setFontPath("");
            return true;
        });
        updateFontSummary();
    }

    /** The picked file is copied off the main thread; the path is stored back on it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request, or a result with no URI leaves the stored font unchanged.
        if (requestCode != REQUEST_FONT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The application context outlives the fragment, so the copy can finish even if the page
        // closes meanwhile.
        final Context context = requireContext().getApplicationContext();
        final Uri uri = data.getData();
        final Handler main = new Handler(Looper.getMainLooper());
        new LooperExecutor(LauncherModel.getWorkerLooper()).execute(() -> {
            final File file = copyFont(context, uri);
            // A failed copy returns null, and then no path is written.
            if (file != null) {
                main.post(() -> setFontPath(file.getPath()));
            }
        });
    }

    /** Copies the font into files/fonts under its own name, replacing the font copied before. */
    public static File copyFont(Context context, Uri uri) {
        // The fallback name used when the provider gives no display name.
        String name = "font.ttf";
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                // getName keeps only the last part, so a display name like a/b/Lato.otf still
                // lands as fonts/Lato.otf inside the fonts folder.
                name = new File(cursor.getString(0)).getName();
            }
        } catch (RuntimeException e) {
            // no display name: the plain name is used
        }
        final File dir = new File(context.getFilesDir(), "fonts");
        dir.mkdirs();
        final File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            UiThreadHelper.copyStream(in, out);
        } catch (IOException | RuntimeException e) {
            // A partial copy is removed so no broken font file is left behind.
            file.delete();
            return null;
        }
        // The other files are deleted only after a good copy; for example, an earlier Roboto.ttf
        // goes when Lato.otf arrives. A font with the same name was already overwritten by the
        // stream.
        for (File f : dir.listFiles()) {
            if (!f.equals(file)) {
                f.delete();
            }
        }
        return file;
    }

    public void setFontPath(String path) {
        App.getPrefs().edit().putString(PREF_FONT_PATH, path).apply();
        updateFontSummary();
        // Binding the rows again makes the preview load the new font.
        final RecyclerView list = getListView();
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    public void updateFontSummary() {
        final String path = App.getPrefs().getString(PREF_FONT_PATH, "");
        if (TextUtils.isEmpty(path)) {
            fontPref.setSummary(R.string.typography_font_default);
        } else {
            // Only the file name is shown, for example Lato.otf for files/fonts/Lato.otf.
            fontPref.setSummary(new File(path).getName());
        }
    }
}
