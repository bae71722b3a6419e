// Stand-in for the Pangle/CSJ ad SDK (not served): the app's answers on which device data the SDK
// may use; the stand-in has no device data to guard.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean alist();

    public abstract boolean isCanUseAndroidId();
}
