package com.renlazo.nameonthecake;

import android.content.Context;

import java.util.Random;

import ads.request.AdRequestSource;

public class AdRequestFactory {

    private static final Random random = new Random();


    /**
     * Each call builds a fresh request using only the builder's defaults.
     */
    public static AdRequestSource createRequest(Context context) {

        return new AdRequestSource.Builder().build();
    }
}
