/*
 * Runs as a foreground service that requests high-accuracy fused location updates and rebroadcasts
 * each fix inside the app. onStartCommand has to run first: it creates the location client and the
 * notification, calls startForeground, then calls startLocationUpdates, which replaces any earlier
 * callback. Each update is broadcast through onLocationChanged, followed by a one-shot
 * current-location request whose non-null answer is broadcast too. Clients in the same process
 * reach the instance through LocalBinder, and onDestroy stops updates and cancels the
 * notification.
 */
package com.welreto.inotruf.location;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Granularity;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnSuccessListener;
import com.welreto.inotruf.R;

public class LocationService extends Service {

    private NotificationUtils notificationUtils;

    /**
     * Action of the broadcasts sent by onLocationChanged, which receivers register for.
     */
    public static final String NEW_LOCATION = "com.welreto.inotruf.NEW_LOCATION";
    /**
     * Extra under which the starter passes the PendingIntent that becomes the notification's tap
     * action.
     */
    private static final String KEY_CONTENT_INTENT = "contentIntent";

    private final IBinder mBinder  = new LocalBinder();

    private static final String TAG ="LocationService";
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest mLocationRequest;

    private LocationCallback locationCallBack;
    /**
     * Given to the request builder as its interval in milliseconds, so updates are requested about
     * every 5 seconds.
     */
    private long FASTEST_INTERVAL =  5000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        fusedLocationClient  = LocationServices.getFusedLocationProviderClient(this);
        PendingIntent contentIntent = intent.getParcelableExtra(KEY_CONTENT_INTENT);
        notificationUtils = new NotificationUtils(getApplicationContext(), contentIntent);
        notificationUtils.setupNotificationChannel();
        startForeground(NotificationUtils.getNotificationId(),
                notificationUtils.createNotification(
                    R.drawable.icono_inotruf, R.string.status_yellow_title, R.string.status_yellow
                )
        );
        startLocationUpdates();

        // With START_NOT_STICKY, the system does not recreate the service after killing it until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        // Clears any notification with the shared id left over from an earlier run.
        removeNotification();
    }

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        removeNotification();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Cancels the notification when the app's task is removed. This alone does not stop the
        // location updates.
        removeNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder ;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Returned from onBind so that callers in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    public void removeNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationUtils.getNotificationId());
    }

    public void startLocationUpdates(){
        mLocationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, FASTEST_INTERVAL )
                .setWaitForAccurateLocation(true)
                .setGranularity(Granularity.GRANULARITY_FINE)
                .build();
        // Removes the previous callback before replacing it, so repeated calls don't leave two
        // callbacks registered.
        if (locationCallBack != null) stopLocationUpdates();
        // Create LocationCallback to receive updates
        locationCallBack = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {

                onLocationChanged( locationResult.getLastLocation() );

                // After each result, this also asks once for a fresh fix. One update can therefore
                // produce two broadcasts: the batch's last location, and this fix when it is
                // non-null.
                fusedLocationClient.getCurrentLocation(
                    Priority.PRIORITY_HIGH_ACCURACY,
                    null
                ).addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) onLocationChanged( location );
                    }
                });
            }
        };

        // Callbacks run on the calling thread's Looper, which is the main thread when this is
        // called from onStartCommand.
        fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallBack, Looper.myLooper());
    }

    /**
     * Latitude and longitude go out as double extras, so receivers must read them with
     * getDoubleExtra. The whole Location, with altitude and accuracy, goes under location.
     */
    public void onLocationChanged(Location location){

         Log.i(TAG, "Lat: " + location.getLatitude());
         Log.i(TAG, "Lng: " + location.getLongitude());

         Intent positionUpdate = new Intent(NEW_LOCATION);
         positionUpdate.putExtra("latitude", location.getLatitude());
         positionUpdate.putExtra("longitude", location.getLongitude());
         positionUpdate.putExtra("location", location);
         // Limits delivery of the broadcast to this app's own package.
         positionUpdate.setPackage(getPackageName());

         sendBroadcast(positionUpdate);
    }

    public void stopLocationUpdates() {
        Log.i(TAG, "stopLocationUpdates()");
        // Needs onStartCommand to have already created fusedLocationClient and locationCallBack.
        fusedLocationClient.removeLocationUpdates(locationCallBack);
    }
}
