// Stands in for the ad service: shows nothing.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.content.Context;

public final class Events {
    public static void loadAndShowAds(String placement, Context context) {
    }
}
