package com.belvovio.signature.internal.tiff.constants;

import com.belvovio.signature.internal.core.imaging.engine.util.EnumBase;

/**
 * Values of _Resolution unit in TIFF files.
 */
public final class ResolutionUnitType extends EnumBase {
    static {
        // The unit applies to Xresolution and Yresolution. With None, those values give only an
        // aspect ratio.
        register(new EnumDefinition(ResolutionUnitType.class, Integer.class) {
            {
                /** 1 : No resolution unit */
                addConstant("None", 1L);

                /** 2 : Resolution unit is an inch */
                addConstant("Inch", 2L);

                /** 3 : Resolution unit is a centimeter */
                addConstant("Centimeter", 3L);
            }
        });
    }

    private ResolutionUnitType() {}
}
