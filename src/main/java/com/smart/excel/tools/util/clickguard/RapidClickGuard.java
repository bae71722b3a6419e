/*
 * Reports whether a call comes within 200 ms of the previous call, using one static timestamp
 * shared by all callers. The first call compares against 0, so it is never rapid.
 */
package com.smart.excel.tools.util.clickguard;

public class RapidClickGuard {

    private static long lastTickMillis;

    public static boolean isRapidClick() {
        long currentTickMillis = System.currentTimeMillis();
        long difference = currentTickMillis - lastTickMillis;
        boolean isRapid = difference <= 200;
        lastTickMillis = currentTickMillis;
        return isRapid;
    }
}
