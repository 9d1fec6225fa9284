// Stand-in for the embedded imaging engine's WmfOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Selects WMF as the target format. No served package writes WMF, so creating or saving an image
 * with these options raises NotSupportedException.
 */
public class WmfOptions extends ImageOptionsBase {
    public WmfOptions() {
    }
}
