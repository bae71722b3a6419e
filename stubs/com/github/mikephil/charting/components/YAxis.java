// Stand-in for MPAndroidChart (not served): a vertical axis (the value rings' labels on a radar chart).
package com.github.mikephil.charting.components;

/**
 * Unlike MPAndroidChart's YAxis, adds nothing to AxisBase.
 */
public class YAxis extends AxisBase {
}
