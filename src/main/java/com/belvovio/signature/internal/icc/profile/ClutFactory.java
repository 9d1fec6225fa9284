/*
 * Chooses a CLUT implementation by input channel count: 4 inputs get a Clut4Evaluator, 3 get a
 * plain ClutTable, and any other count throws NotSupportedException. All four arguments pass
 * unchanged to the chosen constructor.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;

/**
 * Factory for CLUT tables
 */
class ClutFactory {
    /**
     * Create CLUT evaluator
     */
    public static ClutTable create(byte inputChannels, byte outputChannels, byte gridWidth, byte gridHeight) {
        switch (inputChannels) {
            case 4: {
                return new Clut4Evaluator(inputChannels, outputChannels, gridWidth, gridHeight);
            }
            case 3: {
                return new ClutTable(inputChannels, outputChannels, gridWidth, gridHeight);
            }
            default: {
                throw new NotSupportedException("Only 3D and 4D CLUT are supported");
            }
        }
    }
}
