/*
 * Declares the app's custom push message permission name as a constant.
 */
package com.platform.mzlife.view;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.platform.mzlife.view.permission.JPUSH_MESSAGE"; 
    }
}
