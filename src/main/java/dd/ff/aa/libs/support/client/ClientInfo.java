package dd.ff.aa.libs.support.client;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's ids and addresses for a request. A getter throws when the device refuses the value
 * (a missing permission), so the caller can log it and leave it out.
 */
public class ClientInfo {
    private final Context context;

    public ClientInfo(Context context) {
        // The application context is kept so a held Activity is not leaked; the given one is used
        // only when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getDeviceId() {
        // Throws SecurityException without READ_PHONE_STATE; the caller catches it.
        return telephony().getDeviceId();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSimOperator() {
        return telephony().getSimOperator();
    }

    /**
     * @return the first IPv4 address that is not a loopback one, or null
     */
    public String getIpAddress() throws Exception {
        // Interfaces come in the order the system lists them, so with Wi-Fi and mobile both up the
        // first listed wins.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                // IPv6 addresses are skipped even when they are the only ones, which then gives
                // null.
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return null;
    }
}
