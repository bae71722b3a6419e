/*
 * Data-free event whose posting tells the recorded screen to continue.
 */
package com.smart.excel.tools.ad;

public class AdClosedEvent {
}
