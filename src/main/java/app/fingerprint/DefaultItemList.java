/*
 * Single-column list holding a SpacerItem(2), a DividerItem and a SpacerItem(1), in that order.
 */
package app.fingerprint;

public class DefaultItemList extends ItemList {
    public DefaultItemList() {
        setSpanCount(1);
        
        addItem(new SpacerItem(2));
        addItem(new DividerItem());
        addItem(new SpacerItem(1));
    }
}
