/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): the user that logs in.
 */
package com.mivivex.dksdk.data;

public class VbUserInfo {
    private final String userId;
    private final String ticket;

    public VbUserInfo(String userId, String userName, String ticket, String phone, String token) {
        this.userId = userId;
        this.ticket = ticket;
    }

    public String getUserId() {
        return userId;
    }

    public String getTicket() {
        return ticket;
    }
}
