/*
 * Declares what the settings presenter may call on its page; closePage is a default method that
 * simply calls the page's finish.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock;

/**
 * The app lock settings page and its presenter.
 */
public interface SettingContract {

    interface View {
        void finish();

        void trackEvent(String event);

        /** Leaves the settings page. */
        default void closePage() {
            finish();
        }
    }
}
