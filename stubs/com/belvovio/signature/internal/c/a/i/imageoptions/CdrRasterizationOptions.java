// Stand-in for the embedded imaging engine's CdrRasterizationOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

/**
 * Rasterization options for a CDR page (its page size).
 */
public class CdrRasterizationOptions extends VectorRasterizationOptions {
    public CdrRasterizationOptions() {
    }
}
