/*
 * Picks the CLUT implementation from the table's input channel count: three inputs use
 * CoefficientBlock itself and four use Clut4D, with all four sizes passed through unchanged. Any
 * other count raises NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.lib.imaging.core.common.exceptions.NotSupportedException3;

/**
 * Factory class to generate CLUTs.
 */
class ClutFactory {
    public static CoefficientBlock create(byte inputChannels, byte outputChannels, byte sizePerChannel, byte precision) {
        switch (inputChannels) {
            case 3:
                return new CoefficientBlock(inputChannels, outputChannels, sizePerChannel, precision);
            case 4:
                return new Clut4D(inputChannels, outputChannels, sizePerChannel, precision);
        }

        throw new NotSupportedException3("Only 3D and 4D CLUT are supported");
    }
}
