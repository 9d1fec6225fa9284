// Stand-in for the embedded imaging engine's WmfRasterizationOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

/**
 * Rasterization options for a WMF page (its page size).
 */
public class WmfRasterizationOptions extends VectorRasterizationOptions {
    public WmfRasterizationOptions() {
    }
}
