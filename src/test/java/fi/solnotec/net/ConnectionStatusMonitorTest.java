/*
 * Drives the static ConnectionStatusMonitor through Robolectric's ConnectivityManager shadow.
 * setConnected swaps the active network info, checkConnectionStatus reports it, and listener
 * counts are asserted only after the main looper is idled, which is when the callbacks have run.
 * Each test plugs in the application's manager and the counting listener, and tearDown removes
 * both, because the monitor's state is static and would otherwise carry over. The tests pin
 * several rules: a change is announced once, waitConnection retries with a pause and returns early
 * when the network is up or comes up, and a missing manager counts as connected.
 */
package fi.solnotec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStatusMonitorTest {

    private ConnectivityManager manager;
    /**
     * heard[0] counts failure callbacks and heard[1] counts success callbacks.
     */
    private final int[] heard = new int[2];
    private final ConnectionStatusMonitor.ConnectionStatusListener listener =
            new ConnectionStatusMonitor.ConnectionStatusListener() {
                @Override
                public void onNetworkConnectionFailure() {
                    heard[0]++;
                }

                @Override
                public void onNetworkConnectionSuccess() {
                    heard[1]++;
                }
            };

    @Before
    public void setUp() {
        manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionStatusMonitor.setConnectivityManager(manager);
        ConnectionStatusMonitor.addConnectionStatusListener(listener);
    }

    @After
    public void tearDown() {
        ConnectionStatusMonitor.removeConnectionStatusListener(listener);
        ConnectionStatusMonitor.setConnectivityManager(null);
    }

    private void setConnected(boolean connected) {
        // Null active network info reads as no connection; a CONNECTED Wi-Fi info reads as up.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void listenersHearADropAndTheRecoveryOnce() {
        setConnected(false);
        assertFalse(ConnectionStatusMonitor.checkConnectionStatus());
        // A second check with the same result adds no callback, so only a change of state is
        // announced.
        assertFalse(ConnectionStatusMonitor.checkConnectionStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
        assertEquals(0, heard[1]);

        setConnected(true);
        assertTrue(ConnectionStatusMonitor.checkConnectionStatus());
        assertTrue(ConnectionStatusMonitor.checkConnectionStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
        assertEquals(1, heard[1]);
    }

    @Test
    public void waitConnectionGivesUpWhenDownAndReturnsAtOnceWhenUp() {
        setConnected(false);
        long start = System.currentTimeMillis();
        // As the timing assert treats them, the arguments are a wait in milliseconds and a number
        // of tries, so 3 × 20 gives at least 60 ms before false.
        assertFalse(ConnectionStatusMonitor.waitConnection(20, 3));
        assertTrue(System.currentTimeMillis() - start >= 60);

        setConnected(true);
        start = System.currentTimeMillis();
        // When the network is already up, the call returns long before one 5000 ms wait could end.
        assertTrue(ConnectionStatusMonitor.waitConnection(5000, 3));
        assertTrue(System.currentTimeMillis() - start < 1000);
    }

    @Test
    public void aListenerAddedFromAnotherThreadDuringTheCallbacksWaitsForThem() throws Exception {
        // The adder registers a listener from another thread while the failure callbacks are
        // running on the main looper.
        final Thread adder = new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusMonitor.addConnectionStatusListener(listener);
            }
        });
        final ConnectionStatusMonitor.ConnectionStatusListener adding =
                new ConnectionStatusMonitor.ConnectionStatusListener() {
                    @Override
                    public void onNetworkConnectionFailure() {
                        adder.start();
                        try {
                            // The join gives up after 200 ms if the add is held back until the
                            // callbacks end. heard[0] staying at 1 shows that the concurrent add
                            // did not make listener run twice in this round.
                            adder.join(200);
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }

                    @Override
                    public void onNetworkConnectionSuccess() {
                    }
                };
        ConnectionStatusMonitor.addConnectionStatusListener(adding);
        setConnected(false);
        ConnectionStatusMonitor.checkConnectionStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
        adder.join();
        ConnectionStatusMonitor.removeConnectionStatusListener(adding);
        ConnectionStatusMonitor.removeConnectionStatusListener(listener);
    }

    @Test
    public void waitConnectionSeesARecoveryThatEndsTheLastWait() throws Exception {
        setConnected(false);
        // After 100 ms this thread brings the network up and calls checkConnectionStatus itself.
        // The single 5000 ms wait must then end early, as the 4000 ms bound checks.
        Thread recovery = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                setConnected(true);
                ConnectionStatusMonitor.checkConnectionStatus();
            }
        });
        recovery.start();
        long start = System.currentTimeMillis();
        assertTrue(ConnectionStatusMonitor.waitConnection(5000, 1));
        assertTrue(System.currentTimeMillis() - start < 4000);
        recovery.join();
        // Runs the callbacks posted by the recovery thread's check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAManagerTheNetworkCountsAsUp() {
        ConnectionStatusMonitor.setConnectivityManager(null);
        assertTrue(ConnectionStatusMonitor.checkConnectionStatus());
    }
}
