/*
 * A file grid cell fixed to browse mode, so taps only reach the item click listener.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.item;

/** A file as a grid cell of a list that only shows files (no tick box). */
public class AppSpecialCollectFileGridView extends AppSpecialFileChildGridView {

    public AppSpecialCollectFileGridView() {
        super(AppSpecialFileGroupItemView.MODE_BROWSE);
    }
}
