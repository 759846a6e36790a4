/*
 * Loads the bundled Cordova start page and then initialises the share SDK, with the resize
 * soft-input mode making the window shrink above the on-screen keyboard so focused fields stay
 * visible.
 */
package com.lanletia.phonegap.view;

import android.os.Bundle;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import org.apache.cordova.DroidGap;

public class IndexActivity extends DroidGap {
   
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.loadUrl("file:///android_asset/www/index.html");
		/*****************分享 SDK**********************/
        ShareSDK.initSDK(this);
        
    }
}
