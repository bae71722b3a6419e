// Stand-in for MPAndroidChart (not served): one value on a radar spoke (spokes follow entry order).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value, Object data) {
        super(0f, value, data);
    }

    public float getValue() {
        return getY();
    }
}
