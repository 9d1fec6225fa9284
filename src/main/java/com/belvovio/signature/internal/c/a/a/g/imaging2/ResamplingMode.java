/*
 * Registers three named constants with EnumBase: Adaptive=0, Lanczos3=1 and Wbrf=2. The private
 * constructor keeps instances from being created.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.engine.imaging.core.runtime.EnumBase;

/**
 * Resampling algorithm kinds.
 */
public final class ResamplingMode extends EnumBase {

    static {
        EnumBase.register(new EnumBase.EnumDefinition(ResamplingMode.class, Integer.class) {
            {
                addConstant("Adaptive", 0L);
                addConstant("Lanczos3", 1L);
                addConstant("Wbrf", 2L);
            }
        });
    }

    private ResamplingMode() {
    }
}
