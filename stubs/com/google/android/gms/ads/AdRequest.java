package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): a request with
 * keywords, which no ad server reads here.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The keyword is dropped, unlike the real builder.
         */
        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
