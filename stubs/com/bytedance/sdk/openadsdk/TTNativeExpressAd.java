// Stand-in for the Pangle/CSJ ad SDK (not served): a banner (express) ad, drawn as a plain
// "广告" strip with a "×" that answers "not interested" through the dislike callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final LinearLayout view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        width = slot.expressWidth;
        // A height of 0 asks for the ad's own: a 640x100 banner at the accepted width.
        height = slot.expressHeight > 0 ? slot.expressHeight : width * 100 / 640;
        float density = context.getResources().getDisplayMetrics().density;
        view = new LinearLayout(context);
        view.setBackgroundColor(Color.parseColor("#FFE082"));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(height * density)));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.parseColor("#333333"));
        label.setGravity(Gravity.CENTER);
        view.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.parseColor("#333333"));
        close.setGravity(Gravity.CENTER);
        // The answer comes at once as onShow then onSelected, with no dialog and no way to cancel.
        // The SDK instead shows its own dislike dialog and reports what the user picks there.
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "不感兴趣", false);
            }
        });
        view.addView(close, new LinearLayout.LayoutParams(Math.round(40 * density),
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** One ad per load, so there is nothing to slide through. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Only onRenderSuccess is ever called here, never onAdShow or onAdClicked. The SDK reports
     * those when the ad is shown and when it is tapped.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }
}
