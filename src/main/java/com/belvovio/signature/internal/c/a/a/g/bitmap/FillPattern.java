/*
 * Registers, once when the class is first initialized, an EnumBase descriptor for FillPattern with
 * Integer as the value type and seven named constants valued -1 through 5. The private constructor
 * means the class is never instantiated and serves only as the registration key.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.external.libs.imaging.runtime.EnumBase;

public final class FillPattern extends EnumBase
{
    static {
        EnumBase.register(new PatternConstants());
    }
    
    private FillPattern() {}
    
    private static final class PatternConstants extends EnumBase.EnumDescriptor
    {
        PatternConstants() {
            super(FillPattern.class, Integer.class);
            this.addConstant("EMPTY", -1L);
            this.addConstant("SOLID_BLACK", 0L);
            this.addConstant("SOLID_WHITE", 1L);
            this.addConstant("SHADING", 2L);
            this.addConstant("CROSS_HATCH", 3L);
            this.addConstant("USER_DEFINED", 4L);
            this.addConstant("CURRENT", 5L);
        }
    }
}
