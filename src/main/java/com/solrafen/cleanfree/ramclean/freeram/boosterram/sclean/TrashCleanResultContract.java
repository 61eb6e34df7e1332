/*
 * Groups the view callbacks that the clean result screens implement.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean;

/** The clean result screens. */
public interface TrashCleanResultContract {
    interface View {
        /** The result's interstitial was closed. */
        void onAdClosed();
    }
}
