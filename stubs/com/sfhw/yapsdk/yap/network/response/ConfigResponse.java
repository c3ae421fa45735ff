// Stand-in for the payment SDK's config answer, which is not published: the fields read here.
package com.sfhw.yapsdk.yap.network.response;

public class ConfigResponse extends OdrResponse {
    private String uiType, defaultSdkTranType, defaultPMidGroup;

    public String getUiType() { return uiType; }
    public String getDefaultSdkTranType() { return defaultSdkTranType; }
    public String getDefaultPMidGroup() { return defaultPMidGroup; }
}
