package com.tallenor.videophone.main.viewModel;

import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * State of the server panel. Server state, address and port are shared by every panel; the
 * connection count and recorder state belong to one.
 */
public class MainViewModel {
    public static final ObservableBoolean isServerRunning = new ObservableBoolean(false);
    /**
     * Computed once when the class loads; a later change of network does not update it.
     */
    public static final ObservableField<String> localIpText = new ObservableField<>(localIp());
    /**
     * Static, so a port edited in one panel shows in every panel. The tests reset it to 8080 after
     * each run.
     */
    public static final ObservableInt webServerPort = new ObservableInt(8080);
    public final ObservableInt serverConnCount = new ObservableInt(0);
    public final ObservableBoolean isRecorderRunning = new ObservableBoolean(false);

    /**
     * The first IPv4 address of this device that is not a loopback one, or null when it has none.
     */
    private static String localIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        // The first match in interface order wins. IPv6 and loopback addresses are
                        // skipped.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.d("MainViewModel", "localIp:" + e);
        }
        return null;
    }
}
