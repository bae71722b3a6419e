// Stand-in for MPAndroidChart (not served): a selected entry, as handed to the selection listener.
// The stand-in draws but does not handle taps, so it never makes one.
package com.github.mikephil.charting.highlight;

/**
 * Empty here, unlike MPAndroidChart's Highlight, which carries the selected x, y and data set
 * index.
 */
public class Highlight {
}
