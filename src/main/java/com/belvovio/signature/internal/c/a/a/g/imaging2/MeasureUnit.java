/*
 * Defines the None, Inch and Cm constants, numbered 0 to 2, and registers them with EnumBase
 * together with Byte.class when the class loads.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.engine.core.runtime.enums.EnumBase;

public final class MeasureUnit extends EnumBase {
    private MeasureUnit() {
    }

    static {
        register(new EnumBase.EnumInfo(MeasureUnit.class, Byte.class) {
            {
                addConstant("None", 0L);
                addConstant("Inch", 1L);
                addConstant("Cm", 2L);
            }
        });
    }
}
