// Stand-in for the embedded imaging engine's SvgOptions, on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

/**
 * Selects SVG as the target format, with rasterization options that give the page size. No served
 * package writes SVG, so creating or saving an image with these options raises
 * NotSupportedException.
 */
public class SvgOptions extends ImageOptionsBase {
    public SvgOptions() {
    }
}
