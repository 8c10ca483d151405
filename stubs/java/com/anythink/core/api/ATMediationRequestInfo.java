/*
 * Stand-in for the TopOn ad SDK: the network request that a splash load falls back to; the
 * stand-in needs none of its values.
 */
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {

    public void setAdSourceId(String adSourceId) {
    }
}
