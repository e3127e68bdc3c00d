// Stands in for the XY video SDK's network state class, which the SDK ships under the obfuscated
// name android.util.a (not a served library; plain stand-in).
package android.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;

/**
 * A network state: the connectivity type (b_3, ConnectivityManager.TYPE_*, -1 for none), the
 * local address (c) and the network's extra information (d), e.g. the Wi-Fi name.
 */
public final class a {

    /**
     * No network: type -1 and the unspecified address 0.0.0.0.
     */
    public static final a a = new a(-1, unspecifiedAddress(), null);

    public final int b_3;

    public final InetAddress c;

    public final String d;

    public a(int type, InetAddress localAddress, String extraInfo) {
        this.b_3 = type;
        this.c = localAddress;
        this.d = extraInfo;
    }

    private static InetAddress unspecifiedAddress() {
        try {
            return InetAddress.getByAddress(new byte[4]);
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof a)) {
            return false;
        }
        a other = (a) o;
        return b_3 == other.b_3 && Objects.equals(c, other.c) && Objects.equals(d, other.d);
    }

    @Override
    public int hashCode() {
        return Objects.hash(b_3, c, d);
    }

    @Override
    public String toString() {
        return "NetworkState{type=" + b_3 + ", localAddress=" + (c == null ? null : c.getHostAddress())
                + ", extraInfo=" + d + "}";
    }
}
