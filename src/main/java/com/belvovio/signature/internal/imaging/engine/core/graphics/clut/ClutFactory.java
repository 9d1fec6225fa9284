/*
 * Chooses the lookup table class from the input channel count: three gives Clut3D, four gives
 * Clut4D, and any other count throws NotSupportedException3.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.clut;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.NotSupportedException3;

final class ClutFactory {
    public static Clut3D create(byte inputChannels, byte outputChannels, byte gridPoints, byte precision) {
        switch (inputChannels) {
            case 3:
                return new Clut3D(inputChannels, outputChannels, gridPoints, precision);
            case 4:
                return new Clut4D(inputChannels, outputChannels, gridPoints, precision);
            default:
                throw new NotSupportedException3("Only 3D and 4D CLUT are supported");
        }
    }
}
