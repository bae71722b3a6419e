// Stand-in for the Pangle/CSJ ad SDK (not served): a load or render error. The stand-in's loads
// do not fail, so it never makes one.
package com.bytedance.sdk.openadsdk;

/**
 * Unlike the SDK's class, this one has no getCode or getMsg.
 */
public class CSJAdError {
}
