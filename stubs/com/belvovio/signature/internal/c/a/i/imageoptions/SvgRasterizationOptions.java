// Stand-in for the embedded imaging engine's SvgRasterizationOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

/**
 * Rasterization options for a SVG page (its page size).
 */
public class SvgRasterizationOptions extends VectorRasterizationOptions {
    public SvgRasterizationOptions() {
    }
}
