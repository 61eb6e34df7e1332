/*
 * A group header fixed to browse mode for both header and files, so no tick box shows.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.item;

/** A group header of a list that only shows files (no tick boxes). */
public class AppSpecialCollectFileGroupItemView extends AppSpecialFileGroupItemView {

    public AppSpecialCollectFileGroupItemView() {
        super(MODE_BROWSE);
    }
}
