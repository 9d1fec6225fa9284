/*
 * Registers six named integer constants with EnumBase, Linear 0 through ShapeBurst 5.
 * GradientRenderer uses the names in its error message and has mappers only for 0–4.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.engine.api.system.EnumBase;

public final class GradientType extends EnumBase {
    static {
        EnumBase.register(new EnumBase.EnumDefinition(GradientType.class, Integer.class) {
            {
                addConstant("Linear", 0L);
                addConstant("Radial", 1L);
                addConstant("Angle", 2L);
                addConstant("Reflected", 3L);
                addConstant("Diamond", 4L);
                addConstant("ShapeBurst", 5L);
            }
        });
    }

    private GradientType() {
    }


}
