// Stand-in for Huawei HMS (not served): a failed HMS call with its status code.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Takes the code alone, where the HMS constructor takes a Status.
     */
    public ApiException(int statusCode) {
        super("HMS status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
