/*
 * Robolectric tests that drive MainActivity through the bridge object the page sees. Each test
 * builds a fresh activity through instance fields. Services are not run for real: the tests take
 * the intent the activity started from the application shadow and drive LocationService by hand
 * with a ServiceController. Bluetooth scans and GATT connections are faked through the scanner and
 * device shadows.
 */
package com.welreto.inotruf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.welreto.inotruf.databinding.ActivityMainBinding;
import com.welreto.inotruf.location.LocationService;
import com.welreto.inotruf.webview.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() runs create, start and resume, so the page is loaded and the receiver registered
     * before any test runs.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebView webview = activity.findViewById(R.id.webview);
    /**
     * Read back from the WebView shadow under the name that onCreate registered.
     */
    private final WebAppInterface bridge =
            (WebAppInterface) shadowOf(webview).getJavascriptInterface("Android");

    @Test
    public void startShowsThePageWithTheBridge() {
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/index.html", shadowOf(webview).getLastLoadedUrl());

        bridge.showToast("Hola");
        assertEquals("Hola", ShadowToast.getTextOfLatestToast());
        bridge.reload();
        // Runs work the bridge posted to the main thread before the reload count is checked.
        idleMainLooper();
        assertEquals(1, shadowOf(webview).getReloadInvocations());
    }

    @Test
    public void bindNamesTheMissingView() {
        // The generated binding throws, naming the id, when the root has no webview child.
        Exception e = assertThrows(NullPointerException.class,
                () -> ActivityMainBinding.bind(new FrameLayout(app)));
        assertEquals("Missing required view with ID: com.welreto.inotruf:id/webview", e.getMessage());
    }

    @Test
    public void gpsFixesReachThePageUntilItIsStopped() {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class);
        // Robolectric does not create services on bind. This makes any bindService hand back the
        // service's binder, so locationConnection fills in.
        shadowOf(app).setComponentNameAndServiceForBindService(null, service.get().onBind(null));
        bridge.enableGPS(true);
        // enableGPS went through startLocationService. The intent it started, including its
        // contentIntent, is replayed into the service, which is then started twice.
        service.withIntent(shadowOf(app).getNextStartedService()).create().startCommand(0, 1).startCommand(0, 2);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Sending location", shadowOf(notification).getContentTitle());
        assertEquals("Your location is being sent", shadowOf(notification).getContentText());
        assertEquals(R.drawable.icono_inotruf, notification.getSmallIcon().getResId());

        // No fix yet, so the latitude is still 0.
        assertEquals(0, bridge.getLatitude(), 0);
        simulateFix(1);
        // The broadcast carries the app's package, so it is addressed only to this app.
        assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().get(0).getPackage());
        simulateFix(2);
        // simulateFix(2) set 2, 3, 4 and 5 as value plus 0 to 3.
        assertEquals(2, bridge.getLatitude(), 0);
        assertEquals(3, bridge.getLongitude(), 0);
        assertEquals(4, bridge.getAltitude(), 0);
        assertEquals(5, bridge.getAccuracy(), 0);

        bridge.enableGPS(false);
        assertNotNull(shadowOf(app).getNextStoppedService());
        // Stopping does not destroy the service under Robolectric, so it is destroyed by hand.
        service.destroy();
        simulateFix(3);
        // Fix 3 after destruction leaves the latitude at 2, and the notification is gone.
        assertEquals(2, bridge.getLatitude(), 0);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    private void simulateFix(int value) {
        // The clock moves 6 s before each fix. The timestamps 6, 12 and 18 s keep the same
        // spacing.
        idleMainLooper(6, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(value);
        location.setLongitude(value + 1);
        location.setAltitude(value + 2);
        location.setAccuracy(value + 3);
        location.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(6 * value));
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // Lets the broadcast reach the receiver on the main looper.
        idleMainLooper();
    }

    @Test
    public void bluetoothConnectsToTheFirstDeviceFound() {
        bridge.enableBluetooth(true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Baliza");
        // The activity's callback is the only one registered, and this result makes it connect.
        scanner.getScanCallbacks().iterator().next().onScanResult(0, new ScanResult(device, null, 0, 0));
        // Empty shows that the callback stopped its own scan.
        assertTrue(scanner.getScanCallbacks().isEmpty());

        // Reports a connected state to the activity's gattCallback.
        shadowOf(shadowOf(device).getBluetoothGatts().get(0)).notifyConnection(device.getAddress());
        assertTrue(bridge.isBleConnected());
        assertEquals("Baliza", bridge.getBleDevideName());

        bridge.enableBluetooth(false);
        assertFalse(bridge.isBleConnected());
        // After stopping, a new scan registers exactly one callback again.
        bridge.scanBleDevice();
        assertEquals(1, scanner.getScanCallbacks().size());
    }
}
