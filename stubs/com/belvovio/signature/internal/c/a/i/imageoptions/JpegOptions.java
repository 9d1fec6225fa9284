// Stand-in for the embedded imaging engine's JpegOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Creates or saves an image as JPEG (quality 75, baseline).
 */
public class JpegOptions extends ImageOptionsBase {
    public JpegOptions() {
    }
}
