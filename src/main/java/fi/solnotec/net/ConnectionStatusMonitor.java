package fi.solnotec.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import fi.solnotec.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to check and monitor the status of network connection.
 *
 */
public class ConnectionStatusMonitor {
    private static final String TAG = "ConnectionStatusMonitor";
    private static ConnectivityManager mConnectivityManager = null;

    private static List<ConnectionStatusListener> mConnectionStatusListeners = new ArrayList<ConnectionStatusListener>();

    /**
     * True after a failure has been reported and before recovery is seen, so listeners hear each
     * change once rather than on every check.
     */
    private static boolean mAlertActive = false;

    /**
     * Guards all static state here; waitConnection waits on it and checkConnectionStatus notifies
     * it when the connection comes back.
     */
    public static Object connectionLock = new Object();

    /**
     * Setter function for connectivity manager
     *
     * @param connectivityManager System Service.
     */
    public static void setConnectivityManager(ConnectivityManager connectivityManager) {
        synchronized (connectionLock) {
            mConnectivityManager = connectivityManager;
            // Clears the alert so that the first failure seen with the new manager is reported
            // again.
            mAlertActive = false;
        }
    }

    /************************************************************************
     * Adds a listener to keep track of drops in network status
     *
     ************************************************************************/
    public static void addConnectionStatusListener(ConnectionStatusListener listener) {
        synchronized (connectionLock) {
            mConnectionStatusListeners.add(listener);
        }
    }

    /************************************************************************
     * Removes listener from keeping track of drops in network status
     *
     ************************************************************************/
    public static void removeConnectionStatusListener(ConnectionStatusListener listener) {
        synchronized (connectionLock) {
            mConnectionStatusListeners.remove(listener);
        }
    }

    /**
     * Method to check network status
     */
    public static boolean checkConnectionStatus() {
        synchronized (connectionLock) {
            // Without a connectivity manager the network is assumed up and no listener is
            // notified.
            boolean status = true;
            if (mConnectivityManager != null) {
                status = isNetworkConnected();
                if (status && mAlertActive) {
                    mAlertActive = false;
                    if (mConnectionStatusListeners.size() > 0) {
                        // Listener callbacks run asynchronously on the main thread, not on the
                        // thread that called this method.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (connectionLock) {
                                    for (ConnectionStatusListener s : mConnectionStatusListeners) {
                                        s.onNetworkConnectionSuccess();
                                    }
                                }
                            }
                        });
                    }
                    // Wakes threads blocked in waitConnection; this only happens on a change from
                    // failure to success.
                    connectionLock.notifyAll();
                } else if (!status && !mAlertActive) {
                    mAlertActive = true;
                    if (mConnectionStatusListeners.size() > 0) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (connectionLock) {
                                    for (ConnectionStatusListener s : mConnectionStatusListeners) {
                                        s.onNetworkConnectionFailure();
                                    }
                                }
                            }
                        });
                    }
                }
            }

            return status;
        }
    }

    /**
     * Will sleep the calling thread for the specified timeout, if the network connection is down.
     * Retries up to trycount times and returns whether the connection is up.
     */
    public static boolean waitConnection(int timeout, int trycount) {
        synchronized (connectionLock) {
            boolean res = false;

            // A trycount of zero or less returns false without checking the network.
            while (trycount > 0) {
                res = checkConnectionStatus();
                if (res != true) {
                    Logger.logI(TAG, "Waiting for Internet connection, timeout = " + timeout + "ms");
                    try {
                        // wait releases connectionLock so other threads can check the status
                        // meanwhile; a timeout of 0 waits until notified. With timeout 500 and
                        // trycount 3 this blocks for at most about 1500 ms.
                        connectionLock.wait(timeout);
                    } catch (InterruptedException eix) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    // The last wait may end because the connection came back, so it is checked
                    // once more.
                    if (trycount == 1) {
                        res = checkConnectionStatus();
                    }
                } else {
                    break;
                }
                trycount--;
            }
            return res;
        }
    }

    /**
     * Checks whether network is connected or not
     */
    private static boolean isNetworkConnected() {
        // Callers must hold connectionLock and must have set a non-null manager; no active network
        // gives null, which counts as disconnected.
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Interface listener for check network status
     */
    public interface ConnectionStatusListener {
        public void onNetworkConnectionFailure();

        public void onNetworkConnectionSuccess();
    }
}
