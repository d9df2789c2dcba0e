/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): a device ack or
 * response. Result codes: 0 done, 1 done with a reminder, 2 condition not met, 3 failed, 4 accepted
 * (response follows), 5 already in that state, 6 another command is running.
 */
package com.mivivex.dksdk.data.control;

public class KDVBResponse {
    private final int serviceCode;
    private final Byte funcID;
    private final Byte resultCode;
    private final Byte reasonCode;
    private final byte[] data;

    public KDVBResponse(int serviceCode, Byte funcID, int resultCode, int reasonCode, byte[] data) {
        this.serviceCode = serviceCode;
        this.funcID = funcID;
        this.resultCode = (byte) resultCode;
        this.reasonCode = (byte) reasonCode;
        this.data = data;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public Byte getFuncID() {
        return funcID;
    }

    public Byte getResultCode() {
        return resultCode;
    }

    public Byte getReasonCode() {
        return reasonCode;
    }

    public byte[] getData() {
        return data;
    }

    /** The frame body; the same bytes as getData. */
    public byte[] getPayload() {
        return data;
    }

    public String getMessage() {
        return "service=" + serviceCode + " func=" + funcID + " result=" + resultCode + " reason=" + reasonCode
                + " length=" + data.length;
    }
}
