/*
 * Runs the WeChat open SDK login. init builds one shared helper and registers the app id. login
 * keeps the caller's callback and sends a SendAuth request for the snsapi_userinfo scope.
 * onResponse receives the SDK's reply and routes it to that callback by error code: success with
 * the auth code, cancel, or failure.
 */
package com.smart.excel.tools.account;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxAuthHelper {

    private static WxAuthHelper instance;

    public static void init(Context context, String appId) {
        // Only the first init creates the helper, so later calls keep the first context and app
        // id; getInstance returns null until init has run.
        if (instance == null) {
            instance = new WxAuthHelper(context, appId);
        }
    }

    public static WxAuthHelper getInstance() {
        return instance;
    }

    public interface AuthCallback {
        void onSuccess(String code);

        void onCancel();

        void onFailure();
    }

    private final IWXAPI api;
    private AuthCallback listener;

    public WxAuthHelper(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
    }

    /**
     * Requires login to have run first so a listener is set; the cast to SendAuth.Resp happens
     * only when errCode is ERR_OK.
     */
    public void onResponse(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onFailure();
        }
    }

    public void login(AuthCallback callback) {
        // Overwrites any earlier callback, so only the latest caller of login hears the outcome.
        listener = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
}
