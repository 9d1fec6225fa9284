/*
 * Registers the Portrait (0) and Landscape (1) constants with `Enum`, matching the 0/1 rotation
 * that `createDefault` stores; the private constructor allows no instances.
 */
package com.belvovio.signature.internal.typeregistry;

import com.belvovio.signature.internal.core.api.slides.ms.System.Enum;

/**
 * Specifies the page orientation.
 * 
 */
public final class Orientation extends Enum {
    static {
        Enum.register(new Enum.PlainEnumInfo(Orientation.class, Integer.class) {
            {
                addConstant("Portrait", 0L);
                addConstant("Landscape", 1L);
            }
        });
    }
    
    private Orientation() {
    }
}
