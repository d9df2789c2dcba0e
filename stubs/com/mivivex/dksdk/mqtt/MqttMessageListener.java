/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): vehicle status pushes.
 */
package com.mivivex.dksdk.mqtt;

import com.mivivex.dksdk.data.vehicle.KDVBVehicleStatus;

public interface MqttMessageListener {
    void receiverMessage(String topic, byte[] bytes, KDVBVehicleStatus kdvbVehicleStatus);

    void onMessageVsReceived(String topic, byte[] bytes, KDVBVehicleStatus kdvbVehicleStatus);
}
