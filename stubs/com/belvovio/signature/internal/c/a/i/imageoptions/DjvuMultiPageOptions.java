// Stand-in for the embedded imaging engine's DjvuMultiPageOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

/**
 * Asks for all pages of a DjVu source to be saved. DjVu cannot be loaded here, so these options
 * are only carried.
 */
public class DjvuMultiPageOptions {
    public DjvuMultiPageOptions() {
    }
}
