/*
 * Stand-in for the TopOn ad SDK: what an impression reports.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;
    private final String adsourceId;
    private final double ecpm;

    public ATAdInfo(int networkFirmId, String adsourceId, double ecpm) {
        this.networkFirmId = networkFirmId;
        this.adsourceId = adsourceId;
        this.ecpm = ecpm;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "ATAdInfo{network=" + networkFirmId + ", adsource=" + adsourceId + ", ecpm=" + ecpm + "}";
    }
}
