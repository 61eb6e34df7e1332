/*
 * Replacement for the NewbieGuide library (not served by a registry): the entry point.
 */
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }
}
