package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK: the device's Adjust id, which the attribution service
 * hands out. Nothing hands one out here, so it is null until set.
 */
public final class Adjust {
    public static String adid;

    public static String getAdid() {
        return adid;
    }
}
