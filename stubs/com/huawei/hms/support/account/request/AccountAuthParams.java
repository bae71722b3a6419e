// Stand-in for Huawei account sign-in (not served): what a sign-in asks for (here only the ID).
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
