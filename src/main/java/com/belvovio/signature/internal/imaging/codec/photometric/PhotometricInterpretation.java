/*
 * Registers three named Integer-backed constants, Monochrome2 = 0, Rgb = 1 and YbrFull = 2, with
 * EnumBase when the class is first initialised; the private constructor leaves no outside way to
 * create instances.
 */
package com.belvovio.signature.internal.imaging.codec.photometric;

import com.belvovio.signature.internal.imaging.core.engine.runtime.EnumBase;

public final class PhotometricInterpretation extends EnumBase {
    static
    {
        EnumBase.register(new ValueRegistry());
    }

    private PhotometricInterpretation() {
    }

    private static final class ValueRegistry extends ValueInfo
    {
        ValueRegistry()
        {
            super(PhotometricInterpretation.class, Integer.class);
            addConstant("Monochrome2", 0L);
            addConstant("Rgb", 1L);
            addConstant("YbrFull", 2L);
        }
    }
}
