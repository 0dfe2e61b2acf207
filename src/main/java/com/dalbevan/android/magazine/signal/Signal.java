/*
 * The listening side of a signal: handlers can be added, added for one dispatch, or removed, while
 * dispatching is left to implementations such as SignalImpl.
 */
package com.dalbevan.android.magazine.signal;

/**
 * A list of handlers that are called with each value the signal dispatches.
 */
public interface Signal<T> {

    interface Handler<T> {
        void onDispatch(T message);
    }

    void add(Handler<T> handler);

    /**
     * The handler is dropped after the first dispatch that reaches it.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}
