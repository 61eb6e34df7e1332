/*
 * Stand-in for the maker's base library, written from the app's callers: changes an item of a
 * DiscreteScrollView by its place, 0 at the centre, -1 / 1 one item away.
 */
package com.skyunion.android.base.coustom.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
