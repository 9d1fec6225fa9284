/*
 * Enum-like type that registers three named constants with EnumBase: TTF 0, Type1 1 and CFF 2.
 * These are the same codes that FontReaderFactory.create accepts.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.common.engine.core.system.EnumBase;

public final class FontType extends EnumBase {
    static {
        register(new FontTypeConstants());
    }

    private static final class FontTypeConstants extends EnumBase.Descriptor {
        FontTypeConstants() {

            super(FontType.class, Integer.class);

            addConstant("TTF", 0L);
            addConstant("Type1", 1L);
            addConstant("CFF", 2L);

        }
    }

    /**
     * Private, so no instances are made outside the registered constants.
     */
    private FontType() {
    }
}
