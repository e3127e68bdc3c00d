// Stands in for the XY video SDK's network state factory, which the SDK ships under the obfuscated
// name android.util.b (not a served library; plain stand-in).
package android.util;

import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Builds the network state (android.util.a) of a NetworkInfo.
 */
public final class b {

    private b() {
    }

    /**
     * A connected network gives its type, this device's first IPv4 address that is not loopback
     * and its extra information; null or a network that is not connected gives a.a.
     */
    public static a a(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return a.a;
        }
        InetAddress localAddress = localAddress();
        if (localAddress == null) {
            localAddress = a.a.c;
        }
        return new a(info.getType(), localAddress, info.getExtraInfo());
    }

    private static InetAddress localAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }
            for (NetworkInterface nif : Collections.list(interfaces)) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            // no interface list: the address stays unknown
        }
        return null;
    }
}
