// Stand-in for the Pangle/CSJ ad SDK (not served): the app's answers on which device data the SDK
// may use; kept in TTAdConfig.getCustomController().
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean alist();

    public abstract boolean isCanUseAndroidId();
}
