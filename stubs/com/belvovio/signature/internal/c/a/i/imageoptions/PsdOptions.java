// Stand-in for the embedded imaging engine's PsdOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Selects PSD as the target format. No served package writes PSD, so creating or saving an image
 * with these options raises NotSupportedException.
 */
public class PsdOptions extends ImageOptionsBase {
    public PsdOptions() {
    }
}
