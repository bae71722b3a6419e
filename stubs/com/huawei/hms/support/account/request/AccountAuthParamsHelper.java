// Stand-in for Huawei account sign-in (not served): builds sign-in parameters from defaults.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private final AccountAuthParams params;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.params = params;
    }

    public AccountAuthParams createParams() {
        // Returns the instance it was given, where HMS builds a new one.
        return params;
    }
}
