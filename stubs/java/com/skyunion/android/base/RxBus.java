/*
 * Stand-in for the maker's base library: the app-wide event bus on RxJava 2, with sticky events
 * (the last event of each class is kept and replayed to later sticky subscribers).
 */
package com.skyunion.android.base;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Keeps the event for later sticky subscribers, then posts it. */
    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /** The kept event of this class first (if any), then every later one. */
    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        Object sticky = stickyEvents.get(eventType);
        Observable<T> later = toObservable(eventType);
        return sticky == null ? later : later.startWith(eventType.cast(sticky));
    }

    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        return toObservable(eventType).toFlowable(BackpressureStrategy.BUFFER);
    }

    public <T> Flowable<T> toFlowableSticky(Class<T> eventType) {
        return toObservableSticky(eventType).toFlowable(BackpressureStrategy.BUFFER);
    }

    public void removeStickyEvent(Class<?> eventType) {
        stickyEvents.remove(eventType);
    }
}
