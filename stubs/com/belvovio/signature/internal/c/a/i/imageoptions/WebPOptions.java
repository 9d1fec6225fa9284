// Stand-in for the embedded imaging engine's WebPOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Selects WebP as the target format. No served package writes WebP, so creating or saving an image
 * with these options raises NotSupportedException.
 */
public class WebPOptions extends ImageOptionsBase {
    public WebPOptions() {
    }
}
