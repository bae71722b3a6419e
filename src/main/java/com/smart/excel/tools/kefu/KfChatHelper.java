/*
 * Lazy singleton around the customer-service chat SDK. Building the instance sets up KfStartHelper
 * with the request base and a ChatImageLoader. startChat then sends app, device and user details
 * and opens a chat for the current user, while getUnreadCount asks the service for unread
 * messages. Both derive the chat username from the login type in the same way.
 */
package com.smart.excel.tools.kefu;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;
import com.smart.excel.tools.App;
import com.smart.excel.tools.user.UserSession;
import com.smart.excel.tools.loginAndVip.model.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.R;

/**
 * 在线客服聊天辅助类
 */
public class KfChatHelper {

    /**
     * The holder class is initialised on the first call, so the SDK setup runs once, lazily, with
     * thread safety coming from class initialisation.
     */
    public static KfChatHelper getInstance() {
        return KfChatHelper.InstanceHolder.INSTANCE;
    }

    private KfChatHelper() {
        initKf();
    }

    /**
     * 单例持有者模式
     */
    private static class InstanceHolder {
        private final static KfChatHelper INSTANCE = new KfChatHelper();
    }

    /**
     * 客服SDK启动助手
     */
    private KfStartHelper kfStartHelper;

    /**
     * 初始化客服SDK
     */
    private void initKf() {
        kfStartHelper = KfStartHelper.getInstance();
        // Set while the singleton is built, so it is already in place before startChat or
        // getUnreadCount can run.
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        kfStartHelper.setImageLoader(new ChatImageLoader());
    }

    /**
     * 发送用户信息到客服
     */
    private void sendUserInfo(User user) {
        try {
            // Keys are Chinese display labels. Values mix fixed app details, Build fields for the
            // device and OS, and the logged-in user's fields, including VIP status and the login
            // method name.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("包名", "com.smart.excel.tools");
            jsonObject.put("App版本", "v1.7.1");
            jsonObject.put("App名称", App.getInstance().getString(R.string.app_name));
            jsonObject.put("公司", App.getInstance().getString(com.smart.excel.tools.R.string.company));
            jsonObject.put("渠道", App.getInstance().getString(com.smart.excel.tools.R.string.app_channel));
            jsonObject.put("手机型号", android.os.Build.MODEL);
            jsonObject.put("手机类型", android.os.Build.BRAND);
            jsonObject.put("手机系统版本", android.os.Build.VERSION.RELEASE);
            jsonObject.put("AndroidSDK", android.os.Build.VERSION.SDK_INT);
            jsonObject.put("用户ID", user.getId());
            jsonObject.put("用户名", user.getUsername());
            jsonObject.put("用户昵称", user.getNickName());
            jsonObject.put("会员用户", UserSession.getInstance().isVip() ? "是" : "不是");
            jsonObject.put("用户登录方式", loginTypeName(user.getLoginType()));
            IMChatManager.getInstance().setUserOtherParams("", jsonObject, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录方式 1 账号密码 2 微信 3QQ 4华为 5 手机号 6 验证码
    private String loginTypeName(String type) {
        // Codes arrive as strings and anything outside 1 to 6 maps to 未知; a null type throws
        // NullPointerException, since a switch on a String calls hashCode.
        switch (type) {
            case "1":
                return "账号登录";
            case "2":
                return "微信登录";
            case "3":
                return "QQ登录";
            case "4":
                return "华为账号登录";
            case "5":
                return "手机号登录";
            case "6":
                return "验证码登录";
        }
        return "未知";
    }

    public void getUnreadCount(IMChatManager.HttpUnReadListen listen){
        // Returns at once when no user is logged in, so the listener is never called in that case.
        if (!UserSession.getInstance().isLoggedIn()) return;
        User user = UserSession.getInstance().getUser();
        // Password-login users (type 1) are identified by username and everyone else by nickname,
        // matching startChat.
        String username = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService("YOUR_ACCESS_ID", username, user.getId(), listen);
    }

    public void startChat() {
        User user = UserSession.getInstance().getUser();
        // User details are sent first, before initSdkChat opens the chat.
        sendUserInfo(user);
        String username = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        kfStartHelper.initSdkChat("YOUR_ACCESS_ID", username, user.getId());
    }
}
