/*
 * Mutable axis options; visible defaults to true, enabled to false, and the rest to null.
 */
package com.belvovio.signature.internal.shapes4;

class ChartAxisOptions {
    Axis majorAxis;
    Axis minorAxis;
    String caption;
    String format;
    String label;
    String prefix;
    String suffix;
    boolean visible = true;
    boolean enabled = false;
}
