/*
 * Robolectric tests for the receiver wiring around AbstractLoginHandler and DispatchReceiver. A
 * handler must register one receiver at most, only for a filter with an action, and unregister by
 * clearing host. The tests also cover how removeCallback completes an operation and how
 * isCompatibleVersion reads its final state. Each numeric DispatchReceiver kind must route an
 * intent to its target, and the connectivity receiver must sync once and unregister when the
 * network connects.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.SpecialEffectsOperation;

import com.facebook.CustomTabActivity;
import com.facebook.CustomTabMainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.store.ConnectionHolder;
import app.tracker.BroadcastTracker;
import app.tracker.NetworkTracker;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
    private static final String CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;
    private final Application app = RuntimeEnvironment.getApplication();
    private int broadcasts;
    private IntentFilter filter;

    /**
     * Test handler: onBroadcast counts deliveries, and createIntentFilter returns the mutable
     * filter field so each register call can see a different filter.
     */
    private class Login extends AbstractLoginHandler {
        Login(WindowDelegate delegate) { super(delegate); }
        Login(SpecialEffectsOperation operation, CancellationSignal signal) { super(operation, signal); }
        public void onBroadcast() { broadcasts++; }
        public IntentFilter createIntentFilter() { return filter; }
        public int getRequestCode() { return 0; }
    }

    /**
     * Drains the main looper first so that pending registrations, unregistrations and deliveries
     * take effect before the count is read.
     */
    private int receivers() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getRegisteredReceivers().size();
    }

    /**
     * Makes the active network a wifi network that is available, with the given connected flag.
     */
    private void connect(boolean connected) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    @Test
    public void registerKeepsOneReceiverThatCallsOnBroadcast() {
        // Only the delegate constructor is used here.
        Login login = new Login(new WindowDelegate(app, null));
        login.host = new DispatchReceiver(0, login);
        // Unregistering must also drop the host reference.
        login.unregisterReceiver();
        assertNull(login.host);
        // A null filter and then an action-less filter must both register nothing.
        login.register();
        filter = new IntentFilter();
        login.register();
        assertEquals(0, receivers());
        // Registering twice with a filter that has an action must still leave exactly one
        // receiver.
        filter = new IntentFilter("app.test.PING");
        login.register();
        login.register();
        assertEquals(1, receivers());
        app.sendBroadcast(new Intent("app.test.PING"));
        receivers();
        assertEquals(1, broadcasts);
    }

    @Test
    public void removeCallbackCompletesOnLastSignalAndVersionsMatch() {
        View view = new View(app);
        SpecialEffectsOperation operation = new SpecialEffectsOperation(1, view);
        CancellationSignal signal = new CancellationSignal();
        Login login = new Login(operation, signal);
        // With no signals listed, this must not complete the operation.
        login.removeCallback();
        operation.signals.add(signal);
        operation.signals.add(new CancellationSignal());
        // Removing one of two signals leaves the operation incomplete. Only when the removed
        // signal was the last one does it complete.
        login.removeCallback();
        assertFalse(operation.completed);
        operation.signals.clear();
        operation.signals.add(signal);
        login.removeCallback();
        assertTrue(operation.completed);

        // For a visible view, final state 3 is compatible and 2 is not.
        operation.finalState = 3;
        assertTrue(login.isCompatibleVersion());
        operation.finalState = 2;
        assertFalse(login.isCompatibleVersion());
        // A GONE view makes final state 2 compatible too.
        view.setVisibility(View.GONE);
        assertTrue(login.isCompatibleVersion());
    }

    @Test
    public void receiverKindsReachTheirTargets() {
        BroadcastTracker tracker = new BroadcastTracker();
        Intent ping = new Intent("app.test.PING");
        // Kind 1 stores the received intent in the tracker's state and ignores a null intent.
        DispatchReceiver receiver = new DispatchReceiver(1, tracker);
        receiver.onReceive(app, null);
        assertNull(tracker.state);
        receiver.onReceive(app, ping);
        assertSame(ping, tracker.state);

        // Kind 2 reads the connectivity manager only for CONNECTIVITY_ACTION. A null intent or
        // another action must leave connected as it was.
        NetworkTracker network = new NetworkTracker(app);
        network.connected = true;
        connect(false);
        receiver = new DispatchReceiver(2, network);
        receiver.onReceive(app, null);
        receiver.onReceive(app, ping);
        assertTrue(network.connected);
        receiver.onReceive(app, new Intent(CHANGE));
        assertFalse(network.connected);

        // Kind 3 finishes the target activity whatever the intent.
        CustomTabActivity tab = Robolectric.setupActivity(CustomTabActivity.class);
        new DispatchReceiver(3, tab).onReceive(app, ping);
        assertTrue(tab.isFinishing());

        // Kind 4 restarts CustomTabMainActivity with REFRESH_ACTION, CLEAR_TOP and SINGLE_TOP, and
        // copies the URL extra from the received intent.
        CustomTabMainActivity main = Robolectric.setupActivity(CustomTabMainActivity.class);
        new DispatchReceiver(4, main).onReceive(app, new Intent().putExtra(CustomTabMainActivity.EXTRA_URL, "u"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.filterEquals(new Intent(CustomTabMainActivity.REFRESH_ACTION).setClass(app, CustomTabMainActivity.class)));
        assertEquals("u", next.getStringExtra(CustomTabMainActivity.EXTRA_URL));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
    }

    @Test
    public void connectivityReceiverSyncsOnceConnected() {
        int[] syncs = {0};
        // The holder's runnable is the sync action, and syncs counts its runs.
        DispatchReceiver receiver = new DispatchReceiver(new ConnectionHolder(new FirebaseMessaging(app), () -> syncs[0]++));
        connect(false);
        // While disconnected, a change broadcast must leave the receiver registered and run no
        // sync.
        receiver.registerConnectivityReceiver();
        app.sendBroadcast(new Intent(CHANGE));
        assertEquals(1, receivers());
        assertEquals(0, syncs[0]);
        // Once connected, the receiver must sync once and unregister itself.
        connect(true);
        app.sendBroadcast(new Intent(CHANGE));
        assertEquals(0, receivers());
        assertEquals(1, syncs[0]);
        // A direct call after that must not sync again.
        receiver.onReceive(app, new Intent(CHANGE));
        receivers();
        assertEquals(1, syncs[0]);
    }
}
