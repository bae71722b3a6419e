// Stand-in for Huawei account sign-in (not served). The sign-in screen's result carries the
// account as extras "openId"/"displayName", or a status code "statusCode" when it failed.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        // Both arguments are ignored here, where HMS builds the service for that activity with
        // those params.
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String openId = data == null ? null : data.getStringExtra("openId");
        if (openId == null) {
            int status = data == null ? 2012 : data.getIntExtra("statusCode", 2012);
            return Task.forException(new ApiException(status));
        }
        return Task.forResult(new AuthAccount(openId, data.getStringExtra("displayName")));
    }
}
