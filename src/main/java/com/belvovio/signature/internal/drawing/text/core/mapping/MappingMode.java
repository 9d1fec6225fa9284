/*
 * Registers with EnumBase a named constant set backed by Integer, mapping eight mapping-mode names
 * to the values 1 through 8; the private constructor makes the class only a carrier for that
 * registration.
 */
package com.belvovio.signature.internal.drawing.text.core.mapping;

import com.belvovio.signature.internal.drawing.text.enums.EnumBase;

/**
 * Specifies the mapping mode.
 */
public final class MappingMode extends EnumBase {
    private MappingMode() {
    }

    static {
        EnumBase.register(new EnumBase.Definition(MappingMode.class, Integer.class) {
            {
                addConstant("MM_TEXT", 1L);
                addConstant("MM_LOMETRIC", 2L);
                addConstant("MM_HIMETRIC", 3L);
                addConstant("MM_LOENGLISH", 4L);
                addConstant("MM_HIENGLISH", 5L);
                addConstant("MM_TWIPS", 6L);
                addConstant("MM_ISOTROPIC", 7L);
                addConstant("MM_ANISOTROPIC", 8L);
            }
        });
    }
}
