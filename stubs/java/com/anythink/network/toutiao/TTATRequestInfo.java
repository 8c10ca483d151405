/*
 * Stand-in for the TopOn ad SDK: a Toutiao (Pangle) splash request; the stand-in needs none of
 * its values.
 */
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {

    public TTATRequestInfo(String appId, String slotId, boolean personalized) {
    }
}
