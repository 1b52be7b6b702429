package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ads.request.AdRequestSource;
import k2.c_2;
import k2.n_2;

/** Stand-in for the ad SDK (obfuscated name kept):  banner AdView; a load reports loaded on the main looper. */
public class AdView extends View {
    private c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void b(AdRequestSource request) {
        n_2.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.l();
                }
            }
        });
    }
}
