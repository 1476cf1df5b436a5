/*
 * Small helpers over the Wi-Fi and connectivity system services: the connected network's name,
 * switching Wi-Fi on or off, and switching mobile data through a reflected call. Every method
 * takes a Context and looks the service up again, so nothing is kept between calls.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Wi-Fi and mobile-data switches, and the name of the Wi-Fi network the phone is on (a receiver's
 * own Wi-Fi is closed by nettoreceiver and storepoints).
 */
public class NetTools {

    /** The SSID of the connected Wi-Fi network without quotes, "" when there is none. */
    public String getCurrentSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Wi-Fi off, a missing service and the unknown-SSID placeholder all give an empty string,
        // so callers need only test isEmpty.
        if (info == null || info.getSSID() == null || info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        // The system wraps a readable SSID in double quotes; stripping them lets it be compared
        // with a plain network name.
        return info.getSSID().replace("\"", "");
    }

    public String getWifiName(Context context) {
        return getCurrentSsid(context);
    }

    public void opnewifi(Context context) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    public void closeewifi(Context context) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    /** Through ConnectivityManager's hidden setter; where the system has none, the exception goes to the caller. */
    public void setMobileDataEnabled(Context context, boolean enabled) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method setter = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        setter.setAccessible(true);
        setter.invoke(manager, enabled);
    }
}
