/*
 * Declares the fill kinds as named constants registered with EnumBase when the class loads: Color
 * 0, Gradient 1, Pattern 2, stored as Integer.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.shaded.core.system.EnumBase;

public final class FillType extends EnumBase {
    static {
        register(new EnumDefinition(FillType.class, Integer.class) {
            {
        		addConstant("Color", 0l);
        		addConstant("Gradient", 1l);
        		addConstant("Pattern", 2l);
        	}
        });
    }

    private FillType() {
    }
}
