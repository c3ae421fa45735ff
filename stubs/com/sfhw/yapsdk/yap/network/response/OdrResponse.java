// Stand-in for the payment SDK's base answer, which is not published.
package com.sfhw.yapsdk.yap.network.response;

public class OdrResponse {
    private int status;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
