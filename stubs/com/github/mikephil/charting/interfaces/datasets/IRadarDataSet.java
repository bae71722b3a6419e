// Stand-in for MPAndroidChart (not served): a data set a RadarChart draws.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

/**
 * Adds nothing to IDataSet here, unlike MPAndroidChart's version with its radar settings.
 */
public interface IRadarDataSet extends IDataSet<RadarEntry> {
}
