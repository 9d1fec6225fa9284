package com.belvovio.signature.internal.tiff.constants;

import com.belvovio.signature.internal.core.imaging.engine.util.EnumBase;

/**
 * Representations of planar configurations of the color channels
 */
public final class PlanarConfiguration extends EnumBase {
    static {
        // With Contiguous the samples of a pixel are stored together; with Separate each channel
        // is stored in its own plane.
        register(new EnumDefinition(PlanarConfiguration.class, Integer.class) {
            {
                /** 1 : single image plane */
                addConstant("Contiguous", 1L);

                /** 2 : separate planes of data */
                addConstant("Separate", 2L);
            }
        });
    }

    private PlanarConfiguration() {}
}
