/*
 * Checks that connectivity broadcasts switch the LooperLocationService component on or off. Each
 * change sets the active network on Robolectric's ConnectivityManager shadow, sends
 * CONNECTIVITY_ACTION, runs the main looper so the receiver handles it, and reads the component's
 * enabled setting from the package manager. A second test checks that destroying the service ends
 * the threads it started.
 */
package com.zenberel.fixboxmaster.ui.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.service.LooperLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ConnectivityChangeReceiverTest extends ServerTestBase {

    /** Sends the connectivity change with that active network (null for none) and reads the service's state. */
    private static int serviceStateAfterChange(NetworkInfo active) {
        Context context = RuntimeEnvironment.getApplication();
        // The receiver reads the active network when it runs, so it has to be set before the
        // broadcast goes out.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper; without idling it, the setting read next
        // would come from before the receiver ran.
        shadowOf(Looper.getMainLooper()).idle();
        return context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, LooperLocationService.class));
    }

    private static NetworkInfo network(int type) {
        // A connected, available network of the given type, with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void runsTheLocationServiceOnlyOnEthernet() {
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                serviceStateAfterChange(network(ConnectivityManager.TYPE_ETHERNET)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                serviceStateAfterChange(network(ConnectivityManager.TYPE_WIFI)));
        // Ethernet again after WiFi shows the service is re-enabled, not just enabled on the first
        // change.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                serviceStateAfterChange(network(ConnectivityManager.TYPE_ETHERNET)));
        // No active network at all disables the service just as a non-Ethernet one does.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, serviceStateAfterChange(null));
    }

    @Test
    public void theLocationServiceStopsCountingWhenDestroyed() throws Exception {
        Robolectric.buildService(LooperLocationService.class).create().destroy();
        // A live thread whose class is declared inside LooperLocationService marks the service's
        // worker; the wait ends once none remains.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getEnclosingClass() == LooperLocationService.class));
    }
}
