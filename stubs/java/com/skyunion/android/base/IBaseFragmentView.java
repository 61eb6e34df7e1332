/*
 * Stand-in for the maker's base library, written from the app's callers: the view side of a
 * presenter pair that binds the presenter's streams to its lifecycle. BaseActivity's
 * bindToLifecycle() satisfies it, so an activity can be such a view too.
 */
package com.skyunion.android.base;

public interface IBaseFragmentView extends FragmentLifecycleView {
}
