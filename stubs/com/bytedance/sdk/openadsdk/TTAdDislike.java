// Stand-in for the Pangle/CSJ ad SDK (not served): the "not interested" answer on an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onCancel();

        void onSelected(int position, String value, boolean enforce);
    }
}
