package com.welreto.inotruf.webview;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.welreto.inotruf.location.ILocationService;

/**
 * Bridge exposed to page JavaScript. Annotated methods run on the WebView's bridge thread, not the
 * UI thread. Location and BLE state are only what native code last passed to the setters.
 */
public class WebAppInterface {
    private Context mContext;
    private Location location = new Location("");
    private Boolean bleConnected = false;
    private String bleDeviceName = "";
    private WebView myWebView;
    private ILocationService locationManager;

    public WebAppInterface(Context c, WebView myWebView, ILocationService locationManager) {
        mContext = c;
        this.myWebView = myWebView;
        this.locationManager = locationManager;
    }

    /** Show a toast from the web page */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Obtiene la latitud de la posición actual del dispositivo en grados (+/- 90)
     */
    @JavascriptInterface
    public double getLatitude() {
        // Reads the Location most recently given to setLocation. Before that, an empty one gives 0.
        return location.getLatitude();
    }

    /**
     * Obtiene la longitud de la posición actual del dispositivo en grados (+/- 180)
     */
    @JavascriptInterface
    public double getLongitude() {
        return location.getLongitude();
    }
    /**
     * Obtiene la altitud de la posición actual del dispositivo en metros
     */
    @JavascriptInterface
    public double getAltitude() {
        return location.getAltitude();
    }
    /**
     * Obtiene la precisión de la posición actual del dispositivo en metros
     */
    @JavascriptInterface
    public float getAccuracy() {
        return location.getAccuracy();
    }

    /**
     * Recarga la vista web
     */ // Se llama desde el hilo del puente JS; la recarga se pasa al hilo de la vista
    @JavascriptInterface
    public void reload(){
        myWebView.post(() -> myWebView.reload());
    }

    @JavascriptInterface
    public Location getLocation() {
        return location;
    }
    /**
     * Not annotated, so page JavaScript cannot call it. Only native code updates the location.
     */
    public void setLocation(Location l) {
        this.location = l;
    }

    @JavascriptInterface
    public String fromWeb(String s) {
        Log.i("WebAppInterface", "fromWeb: " + s);
        return "mierda";
    }

    @JavascriptInterface
    public Boolean isBleConnected() {
        // Stays false until native code calls setBleConnected.
        return bleConnected;
    }
    /**
     * Native-only setter. The page can read this value but cannot change it.
     */
    public void setBleConnected(Boolean b) {
        this.bleConnected = b;
    }

    @JavascriptInterface
    public String getBleDevideName() {
        return bleDeviceName;
    }
    public void setBleDeviceName(String s) {
        this.bleDeviceName = s;
    }

    @JavascriptInterface
    public void enableGPS(boolean enable) {
        Log.i("WebAppInterface", "enableGPS(): " + enable);
        // Runs on the bridge thread, so ILocationService implementations must move any UI or
        // main-thread work themselves.
        if( enable ) {
            this.locationManager.startLocationService();
        } else {
            this.locationManager.stopLocationService();
        }
    }

    @JavascriptInterface
    public void enableBluetooth(boolean enable) {
        Log.i("WebAppInterface", "enableBluetooth(): " + enable);
        // Same thread rule as enableGPS. The flag is forwarded unchanged.
        if( enable ) {
            this.locationManager.startBluetoothService();
        } else {
            this.locationManager.stopBluetoothService();
        }
    }

    @JavascriptInterface
    public void scanBleDevice() {
        this.locationManager.startBluetoothService();
    }
}
