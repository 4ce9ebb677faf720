/*
 * Shows a page from the app's assets in a WebView and hands it a bridge object, named "Android",
 * through which page script turns GPS and Bluetooth on and off. Location fixes arrive as
 * broadcasts from LocationService and go to the bridge. LocationService is both started and bound,
 * so stopping it can unbind it first. Bluetooth runs an LE scan, stops at the first result and
 * opens a GATT connection. The connection state and device name go back to the bridge. The
 * receiver is registered in onCreate and removed in onDestroy, so fixes reach the page only while
 * the activity exists.
 */
package com.welreto.inotruf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.welreto.inotruf.databinding.ActivityMainBinding;
import com.welreto.inotruf.location.ILocationService;
import com.welreto.inotruf.location.LocationService;
import com.welreto.inotruf.webview.WebAppInterface;

/**
 * Shows the page. The bridge calls the switches on its thread; they move their work to the UI.
 */
public class MainActivity extends Activity implements ILocationService {

    /**
     * Set in onCreate. The receiver and the GATT callback both write to it.
     */
    private WebAppInterface webAppInterface;
    /**
     * Non-null only while bound. stopLocationService uses it to decide whether to unbind.
     */
    private LocationService locationService;
    /**
     * Stays null until the first startBluetoothService call, which is why the stop path checks it.
     */
    private BluetoothLeScanner bleScanner;
    /**
     * The connection opened by scanCallback. stopBluetoothService closes it and clears it.
     */
    private BluetoothGatt bluetoothGatt;

    // Hands each fix that LocationService broadcasts to the page.
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            webAppInterface.setLocation(intent.getParcelableExtra("location"));
        }
    };

    /**
     * Binding exists only to fill locationService. onServiceDisconnected clears it if the
     * connection is lost.
     */
    private final ServiceConnection locationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            locationService = ((LocationService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
        }
    };

    // Connects to the first device that the scan finds.
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The scan stops before connecting, so later results cannot open more connections.
            // this is the same object that startScan registered.
            bleScanner.stopScan(this);
            // gattCallback is read when a result arrives rather than at construction, so its later
            // declaration does not matter. autoConnect is false, so this connects directly.
            bluetoothGatt = result.getDevice().connectGatt(MainActivity.this, false, gattCallback);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any state other than STATE_CONNECTED, such as disconnecting, reports false. The name
            // is resent on every change.
            webAppInterface.setBleConnected(newState == BluetoothProfile.STATE_CONNECTED);
            webAppInterface.setBleDeviceName(gatt.getDevice().getName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Without JavaScript the page could not call the bridge.
        binding.webview.getSettings().setJavaScriptEnabled(true);
        // The activity goes in twice: once as the context and once as the ILocationService whose
        // switches the bridge calls.
        webAppInterface = new WebAppInterface(this, binding.webview, this);
        binding.webview.addJavascriptInterface(webAppInterface, "Android");
        binding.webview.loadUrl("file:///android_asset/index.html");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        registerReceiver(locationReceiver, new IntentFilter(LocationService.NEW_LOCATION),
                RECEIVER_NOT_EXPORTED);
        // Requests the permissions needed for GPS, the service notification, and BLE scan and
        // connect.
        requestPermissions(new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT}, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super means no fix reaches the bridge during destruction.
        unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    @Override
    public void startLocationService() {
        runOnUiThread(() -> {
            Intent intent = new Intent(this, LocationService.class);
            // The extra is the tap action of the service's notification. It reopens this activity.
            // FLAG_IMMUTABLE is required for PendingIntents on current Android.
            intent.putExtra("contentIntent", PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE));
            startForegroundService(intent);
            // The same intent is bound so locationConnection receives the service.
            bindService(intent, locationConnection, BIND_AUTO_CREATE);
        });
    }

    @Override
    public void stopLocationService() {
        runOnUiThread(() -> {
            // Unbind only when connected, because unbinding an unregistered connection throws.
            if (locationService != null) {
                unbindService(locationConnection);
                locationService = null;
            }
            // Runs even when the service was never bound.
            stopService(new Intent(this, LocationService.class));
        });
    }

    @Override
    public void startBluetoothService() {
        runOnUiThread(() -> {
            bleScanner = getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner();
            // Each call fetches the scanner again and starts a new scan.
            bleScanner.startScan(scanCallback);
        });
    }

    @Override
    public void stopBluetoothService() {
        runOnUiThread(() -> {
            if (bleScanner != null) {
                bleScanner.stopScan(scanCallback);
            }
            if (bluetoothGatt != null) {
                // After close no callback reports the disconnect, so the bridge is told directly
                // below.
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            webAppInterface.setBleConnected(false);
        });
    }
}
