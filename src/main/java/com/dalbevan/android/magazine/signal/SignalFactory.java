/*
 * Injectable factory for SignalImpl, the concrete signal. Its owner keeps the implementation type
 * in order to dispatch, and hands out the Signal view to listeners. Handlers are matched by
 * identity, add and remove are synchronized, and the handler list is copy-on-write, so dispatch
 * takes no lock.
 */
package com.dalbevan.android.magazine.signal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * A signal whose owner dispatches it. Handlers run on the dispatching thread, in the order
     * they were added; a handler added twice is called once.
     */
    public static class SignalImpl<T> implements Signal<T> {
        /**
         * Copy-on-write, so dispatch iterates a snapshot. A handler added during a dispatch waits
         * for the next one, and one removed during a dispatch may still be called in it.
         */
        private final List<Entry<T>> _entries = new CopyOnWriteArrayList<Entry<T>>();

        @Override
        public void add(Handler<T> handler) {
            add(handler, false);
        }

        @Override
        public void addOnce(Handler<T> handler) {
            add(handler, true);
        }

        private synchronized void add(Handler<T> handler, boolean once) {
            // find and add run under one lock, so two threads cannot add the same handler twice.
            // Identity is ==, so two distinct but equal handlers are both kept.
            if (find(handler) == null) {
                _entries.add(new Entry<T>(handler, once));
            }
        }

        @Override
        public synchronized void remove(Handler<T> handler) {
            // For an unknown handler, find returns null, and removing null changes nothing.
            _entries.remove(find(handler));
        }

        public void dispatch(T message) {
            // Entry does not override equals, so remove matches by identity and returns true for
            // only one of two concurrent dispatches.
            for (Entry<T> entry : _entries) {
                // A once handler runs only for the dispatch that takes it out of the list.
                if (!entry.once || _entries.remove(entry)) {
                    entry.handler.onDispatch(message);
                }
            }
        }

        private Entry<T> find(Handler<T> handler) {
            for (Entry<T> entry : _entries) {
                if (entry.handler == handler) {
                    return entry;
                }
            }
            return null;
        }

        private static class Entry<T> {
            final Handler<T> handler;
            final boolean once;

            Entry(Handler<T> handler, boolean once) {
                this.handler = handler;
                this.once = once;
            }
        }
    }
}
