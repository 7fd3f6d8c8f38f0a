// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves: a plain view
// that a layout can hold; it takes a request and draws only its own background.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request; the real banner fetches an ad and draws it.
     */
    public void loadAd(AdRequest request) {
    }
}
