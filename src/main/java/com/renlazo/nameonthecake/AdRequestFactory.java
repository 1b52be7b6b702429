/*
 * Returns a new ad request built with the builder's default settings.
 */
package com.renlazo.nameonthecake;

import android.content.Context;

import ads.request.AdRequestSource;

public class AdRequestFactory {


    public static AdRequestSource createRequest(Context context) {

        return new AdRequestSource.Builder().build();
    }
}
