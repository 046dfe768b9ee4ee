package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the TT ad SDK's express ad (not the vendor's code), used for banner, interstitial
 * and native ads: its view is a plain FrameLayout that render() sizes to the slot's express size.
 */
public class TTNativeExpressAd {

    private final AdView view;
    private final AdSlot adSlot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.view = new AdView(context);
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in has a single ad to show, so there is no carousel to time. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    /** Sizes the view to the express size (dp) and answers on the main looper. */
    public void render() {
        handler.post(() -> {
            float density = view.getResources().getDisplayMetrics().density;
            view.setMinimumWidth(Math.round(adSlot.expressWidth * density));
            view.setMinimumHeight(Math.round(adSlot.expressHeight * density));
            listener.onRenderSuccess(view, adSlot.expressWidth, adSlot.expressHeight);
        });
    }

    /** Puts the ad over the activity; a tap on it dismisses it. */
    public void showInteractionExpressAd(Activity activity) {
        view.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            ((AdInteractionListener) listener).onAdDismiss();
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(view, 0);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    static class AdView extends FrameLayout {
        AdView(Context context) {
            super(context);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
