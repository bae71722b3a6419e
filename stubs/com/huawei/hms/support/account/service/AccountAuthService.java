// Stand-in for Huawei account sign-in (not served). There is no HMS Core account on this device,
// so silent sign-in fails (2001, not signed in) and the sign-in intent opens the HMS Core sign-in
// screen, whose result AccountAuthManager reads.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {

    public Task<AuthAccount> silentSignIn() {
        // Always fails here, where HMS returns the signed-in account when one exists.
        return Task.forException(new ApiException(2001));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN").setPackage("com.huawei.hwid");
    }
}
