// Stand-in for the embedded imaging engine's PngOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Creates or saves an image as PNG.
 */
public class PngOptions extends ImageOptionsBase {
    public PngOptions() {
    }
}
