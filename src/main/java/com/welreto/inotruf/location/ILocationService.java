/*
 * Switches for starting and stopping location and Bluetooth services.
 */
package com.welreto.inotruf.location;

public interface ILocationService {
    void startLocationService();
    void stopLocationService();
    void startBluetoothService();
    void stopBluetoothService();
}
