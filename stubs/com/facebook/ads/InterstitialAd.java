// Stand-in for Facebook Audience Network, an ad service that is not rebuilt here:
// it loads like AdView and show() puts the same placeholder on screen in a dialog, where it can be clicked;
// destroy() takes that dialog down.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd implements Ad {
    private final AdView view;
    private Dialog dialog;

    public InterstitialAd(Context context, String placementId) {
        view = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
    }

    public void setAdListener(InterstitialAdListener listener) {
        view.setAdListener(listener);
    }

    public void loadAd() {
        view.loadAd();
    }

    /**
     * Never calls onInterstitialDisplayed or onInterstitialDismissed, as the real SDK does.
     */
    public void show() {
        dialog = new Dialog(view.getContext());
        dialog.setContentView(view);
        dialog.show();
    }

    public void destroy() {
        view.destroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
