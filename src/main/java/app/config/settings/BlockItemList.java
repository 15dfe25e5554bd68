/*
 * Only passes the block and kind to ItemList, which gathers the items exactly as before.
 */
package app.config.settings;

/** The list of the elements below a {@link HelperSetting} block. */
public class BlockItemList extends ItemList {

    public BlockItemList(HelperSetting block, short kind) {
        super(block, kind);
    }
}
