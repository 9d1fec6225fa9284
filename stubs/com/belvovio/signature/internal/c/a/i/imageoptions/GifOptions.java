// Stand-in for the embedded imaging engine's GifOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Creates or saves an image as GIF.
 */
public class GifOptions extends ImageOptionsBase {
    public GifOptions() {
    }
}
