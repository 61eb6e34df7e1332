/*
 * The model contract that BaseExpandableAdapter reads to unfold a group and that toggleGroup
 * flips.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.expand;

import java.util.List;

/** A group row of a {@link BaseExpandableAdapter}: its children show below it while it is expanded. */
public interface ExpandableItem {

    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
