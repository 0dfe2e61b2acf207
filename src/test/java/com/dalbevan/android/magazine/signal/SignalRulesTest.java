/*
 * Checks the basic rules that other code depends on: signal handlers, maps that signal their
 * changes, version ordering and an operation that may start only once. Each test builds its
 * objects directly, with no application graph or Robolectric, and records what handlers or owners
 * heard in a plain list. The whole order of events can then be compared with a single
 * assertEquals.
 */
package com.dalbevan.android.magazine.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalbevan.android.magazine.library.operation.Operation;
import com.dalbevan.android.magazine.library.operation.OperationOwner;
import com.dalbevan.android.magazine.signal.collection.SignalingHashMap;
import com.dalbevan.android.magazine.utils.Version;
import com.dalbevan.android.magazine.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The rules the models and the bridge rest on: signals, signaling maps, versions and single starts.
 */
public class SignalRulesTest {

    @Test
    public void onceHandlersRunOnceAndRemovedHandlersNotAtAll() {
        SignalFactory.SignalImpl<String> signal = new SignalFactory().createSignal();
        List<String> heard = new ArrayList<String>();
        Signal.Handler<String> once = message -> heard.add("once " + message);
        Signal.Handler<String> removed = message -> heard.add("removed " + message);
        // addOnce registers a handler for the next dispatch only, while removed is added and then
        // taken off again before anything is sent.
        signal.addOnce(once);
        signal.add(removed);
        signal.remove(removed);
        signal.dispatch("a");
        signal.dispatch("b");
        // After dispatching "a" and then "b", only "once a" is heard: the once handler is dropped
        // after its first message and the removed handler never runs.
        assertEquals(Collections.singletonList("once a"), heard);
    }

    @Test
    public void signalingMapsDispatchOnlyWhatChanged() {
        SignalingHashMap<String, String> map = new SignalingHashMap<String, String>();
        List<String> heard = new ArrayList<String>();
        // Each handler receives the collection of values that changed, so its text form, such as
        // "[one]", becomes the recorded message.
        map.getAddSignal().add(values -> heard.add("add " + values));
        map.getRemoveSignal().add(values -> heard.add("remove " + values));
        String one = "one";
        map.put("1", one);
        // Putting the same instance again under the same key changes nothing and signals nothing;
        // replacing it with "uno" then signals remove [one] followed by add [uno].
        map.put("1", one);
        map.put("1", "uno");
        // Only "1" is present, so removeAll signals remove [uno] alone, and the later remove("1")
        // finds nothing and stays silent.
        map.removeAll(Arrays.asList("1", "2"));
        map.remove("1");
        assertEquals(Arrays.asList("add [one]", "remove [one]", "add [uno]", "remove [uno]"), heard);
    }

    @Test
    public void versionsCompareByEachPart() {
        // Equal parts compare as 0, an extra trailing part makes 1.0.1 larger, and 0.9.9 is
        // smaller because its first part 0 is below 1.
        assertEquals(0, Version.fromString("1.0").compareTo(new Version(1, 0)));
        assertTrue(Version.fromString("1.0.1").compareTo(new Version(1, 0)) > 0);
        assertTrue(Version.fromString("0.9.9").compareTo(new Version(1, 0)) < 0);
        // 1.10 beats 1.9 because the parts are compared as numbers, 10 against 9; compared as
        // text, "10" would sort before "9".
        assertTrue(Version.fromString("1.10").compareTo(Version.fromString("1.9")) > 0);
    }

    @Test
    public void anOperationStartsOnce() throws Exception {
        List<String> owner = Collections.synchronizedList(new ArrayList<String>());
        Operation<Void> operation = new Operation<Void>(new OperationOwner() {
            @Override
            public void registerOperation(Operation<?> op) {
                owner.add("registered");
            }

            @Override
            public void operationComplete(Operation<?> op) {
                owner.add("complete");
            }
        }, false) {
            @Override
            protected void doWork() {
            }
        };
        operation.start(new BackgroundExecutor());
        // Registration is recorded by the time start returns; otherwise get(0) would throw because
        // the list would still be empty.
        assertEquals("registered", owner.get(0));
        try {
            // A second start throws DoubleStartException even with a new executor, so the guard is
            // kept on the operation and not on the executor.
            operation.start(new BackgroundExecutor());
            fail("Started twice");
        } catch (Operation.DoubleStartException expected) {
        }
    }
}
