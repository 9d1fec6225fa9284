/*
 * Registers an integer-backed enumeration of nine character-set constants with EnumBase when the
 * class is initialised. The private constructor means no instances are created, so the values are
 * reached through EnumBase.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.lib.shared.core.runtime.EnumBase;

public final class CharacterSet extends EnumBase {
    private CharacterSet() {
    }

    static {
        EnumBase.register(new CharacterSetConstants());
    }

    private static final class CharacterSetConstants extends EnumBase.ConstantSet {
        CharacterSetConstants() {
            super(CharacterSet.class, Integer.class);
            // These numbers 0 to 8 are used as indexes into CharacterSetValues.codes, so the order
            // and count here must stay in step with that array.
            this.addConstant("ROMAN8", 0L);
            this.addConstant("LATIN1", 1L);
            this.addConstant("LATIN2", 2L);
            this.addConstant("LATIN5", 3L);
            this.addConstant("PC8_CODE_PAGE", 4L);
            this.addConstant("ISO69", 5L);
            this.addConstant("ISO6", 6L);
            this.addConstant("LEGAL", 7L);
            this.addConstant("WINDOWS31_LATIN1", 8L);
        }
    }
}
