// Stand-in for Facebook Audience Network, an ad service that is not rebuilt here:
// a plain placeholder with the word "Ad". loadAd() reports onAdLoaded later on the main looper,
// or onError where the placement id is missing or empty; a click on it reports onAdClicked.
// destroy() drops a load that has not been reported yet.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x3B, 0x59, 0x98));
        setHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the looper without a network request; only a null or empty id fails.
     */
    public void loadAd() {
        handler.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError());
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
