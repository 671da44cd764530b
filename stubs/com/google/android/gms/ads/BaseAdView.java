package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' ad views (an ad service, not rebuilt here): a loaded ad is a
 * plain solid placeholder in the view's own colour.
 */
public abstract class BaseAdView extends View {

    private final int placeholderColor;

    BaseAdView(Context context, AttributeSet attrs, int placeholderColor) {
        super(context, attrs);
        this.placeholderColor = placeholderColor;
    }

    /**
     * No fetch, unlike the real view.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(placeholderColor);
    }
}
