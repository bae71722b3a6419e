/*
 * Holds the signed-in user as one process-wide object, backed by private preferences that store it
 * as Gson JSON under "user". loadUser fills the field from storage, and saveUser is the single
 * path that changes it. saveUser writes memory and storage together and posts UserEvent, which
 * MineFragment and VipActivity use to redraw. isLoggedIn and isVip read only the in-memory copy,
 * so they answer false until loadUser has run in this process.
 */
package com.smart.excel.tools.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.smart.excel.tools.App;
import com.smart.excel.tools.R;
import com.smart.excel.tools.loginAndVip.model.ApiModel;
import com.smart.excel.tools.loginAndVip.model.User;
import com.smart.excel.tools.loginAndVip.model.UserEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import rxhttp.wrapper.param.RxHttp;

/**
 * The signed-in user, kept across restarts. Whether the user is VIP is what the backend last
 * returned for them.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();
    private User user;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /**
     * Reads the saved user; with refresh, also asks the backend for the user's current state by
     * signing in again with the saved credentials.
     */
    public void loadUser(boolean refresh) {
        String json = preferences().getString("user", null);
        // A missing entry leaves user null, which isLoggedIn reads as signed out. The field is set
        // before any refresh request, so callers see the stored state at once.
        user = json == null ? null : new Gson().fromJson(json, User.class);
        if (refresh && user != null) {
            User saved = user;
            RxHttp.postForm("api/doLoginOnNew")
                    .add("appid", "YOUR_APP_ID")
                    .add("username", saved.getUsername())
                    .add("pwd", saved.getPassword())
                    .add("loginType", saved.getLoginType())
                    .add("appname", App.getInstance().getString(R.string.app_name))
                    .add("packageName", App.getInstance().getPackageName())
                    .asClass(ApiModel.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        if (model.getCode() == 200) {
                            // The saved password is put back on the returned user before storing
                            // it, so the stored record keeps the credentials the next refresh
                            // signs in with. A non-200 reply or an error leaves the saved user
                            // unchanged.
                            model.getObj().setPassword(saved.getPassword());
                            saveUser(model.getObj());
                        }
                    }, Throwable::printStackTrace);
        }
    }

    public void saveUser(User user) {
        this.user = user;
        preferences().edit().putString("user", new Gson().toJson(user)).apply();
        EventBus.getDefault().post(new UserEvent());
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public boolean isVip() {
        return user != null && user.getVip() == 1;
    }

    public User getUser() {
        return user;
    }
}
