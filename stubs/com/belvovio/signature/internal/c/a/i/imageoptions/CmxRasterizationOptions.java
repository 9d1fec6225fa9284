// Stand-in for the embedded imaging engine's CmxRasterizationOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

/**
 * Rasterization options for a CMX page (its page size).
 */
public class CmxRasterizationOptions extends VectorRasterizationOptions {
    public CmxRasterizationOptions() {
    }
}
