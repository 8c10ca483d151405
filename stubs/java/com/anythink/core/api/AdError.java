/*
 * Stand-in for the TopOn ad SDK: why a load failed.
 */
package com.anythink.core.api;

public class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    /** The error as text. */
    public String printStackTrace() {
        return "AdError: " + description;
    }

    @Override
    public String toString() {
        return printStackTrace();
    }
}
