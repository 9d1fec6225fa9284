/*
 * Registers the constants Inside, Center and Outside, with values 0, 1 and 2, with EnumBase
 * together with the Short class; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.core.common.base.lang.EnumBase;

/**
 * Stroke color alignment relatively to source
 */
public final class StrokeAlignment extends EnumBase {
    static {
        EnumBase.register(new EnumBase.Definition(StrokeAlignment.class, Short.class) {{
            addConstant("Inside", 0L);
            addConstant("Center", 1L);
            addConstant("Outside", 2L);
        }});
    }

    private StrokeAlignment() {
    }
}
