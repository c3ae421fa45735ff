// Stand-in for the payment SDK's order model, which is not published: the fields that this
// project reads and writes.
package com.sfhw.yapsdk.yap.model;

public class TranOdr {
    private String mOdrId, uid, mid, tranAmt, country, phoneNumber, unit, callbackUrl, returnUrl,
            channelId, odrName, checksum, userName, email, tranChannel, tranType, pMidGroup;

    public String getmOdrId() { return mOdrId; }
    public void setmOdrId(String mOdrId) { this.mOdrId = mOdrId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getMid() { return mid; }
    public void setMid(String mid) { this.mid = mid; }
    public String getTranAmt() { return tranAmt; }
    public void setTranAmt(String tranAmt) { this.tranAmt = tranAmt; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getCallbackUrl() { return callbackUrl; }
    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
    public String getReturnUrl() { return returnUrl; }
    public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getOdrName() { return odrName; }
    public void setOdrName(String odrName) { this.odrName = odrName; }
    public String getChecksum() { return checksum; }
    public void setChecksum(String checksum) { this.checksum = checksum; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getTranChannel() { return tranChannel; }
    public void setTranChannel(String tranChannel) { this.tranChannel = tranChannel; }
    public void setTranType(String tranType) { this.tranType = tranType; }
    public void setPMidGroup(String pMidGroup) { this.pMidGroup = pMidGroup; }

    public String printString() {
        return "TranOdr{mOdrId=" + mOdrId + ", mid=" + mid + ", uid=" + uid + ", tranAmt=" + tranAmt
                + ", unit=" + unit + ", country=" + country + ", tranType=" + tranType
                + ", pMidGroup=" + pMidGroup + "}";
    }
}
