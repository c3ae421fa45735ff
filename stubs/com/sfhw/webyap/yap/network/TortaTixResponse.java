// Stand-in for the payment SDK's TortaTix answer, which is not published.
package com.sfhw.webyap.yap.network;

import com.sfhw.yapsdk.yap.network.response.OdrResponse;

public class TortaTixResponse extends OdrResponse {
}
