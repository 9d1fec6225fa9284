/*
 * Registers the named unit constants as Integer-typed values with EnumBase in a static
 * initializer, and the private constructor keeps it from being instantiated. DoubleValue uses the
 * None constant as its default unit.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.imaging.codec.core.interop.EnumBase;

public final class UnitType2 extends EnumBase {
    static {
        register(new ConstantBuilder(UnitType2.class, Integer.class) {{
            addConstant("Angle", 591490663L);
            addConstant("Density", 592606060L);
            addConstant("Distance", 592604276L);
            addConstant("None", 592342629L);
            addConstant("Percent", 592474723L);
            addConstant("Pixels", 592476268L);
            addConstant("Points", 592473716L);
        }
        });
    }

    private UnitType2() {
    }
}
