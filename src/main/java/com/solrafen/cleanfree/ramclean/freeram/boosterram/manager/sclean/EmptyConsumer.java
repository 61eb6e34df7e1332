/*
 * Supplies one shared RxJava Consumer whose accept discards every value, for subscriptions that
 * need a callback but ignore results.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean;

import io.reactivex.functions.Consumer;

/**
 * A {@link Consumer} that ignores every value.
 */
public final class EmptyConsumer implements Consumer {

    public static final EmptyConsumer INSTANCE = new EmptyConsumer();

    private EmptyConsumer() {
    }

    @Override
    public final void accept(final Object v) {
    }
}
