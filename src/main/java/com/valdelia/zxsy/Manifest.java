package com.valdelia.zxsy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name for the GetuiService, tied to this app's package.
     */
    public static final class permission {
        public static final String zxsy = "getui.permission.GetuiService.com.valdelia.zxsy";
    }
}
