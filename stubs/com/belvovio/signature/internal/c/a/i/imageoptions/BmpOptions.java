// Stand-in for the embedded imaging engine's BmpOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Creates or saves an image as BMP.
 */
public class BmpOptions extends ImageOptionsBase {
    public BmpOptions() {
    }
}
