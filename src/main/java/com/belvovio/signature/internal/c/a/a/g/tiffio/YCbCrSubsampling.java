/*
 * Builds three JPEG frame components from the two YCbCrSubsampling values: component 1 takes both
 * factors, and components 2 and 3 are fixed at 1 by 1.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffio;

import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

public final class YCbCrSubsampling {
    public static FrameComponent[] createSubsampling(int[] samplingFactors) {
        if (samplingFactors.length != 2) {
            throw new com.belvovio.signature.internal.c.a.a.a.InvalidValueException("Invalid value of TIFF Tag YCbCrSubsampling.");
        } else {
            // The byte casts keep only the low eight bits, so both 2 and 258 become 2.
            byte horizontalFactor = (byte) samplingFactors[0];
            byte verticalFactor = (byte) samplingFactors[1];
            FrameComponent[] components = new FrameComponent[] {
                    new FrameComponent((byte) 1, horizontalFactor, verticalFactor, (byte) 0, (byte) 0, (byte) 0),
                    new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
                    new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)
            };
            return components;
        }
    }
}
