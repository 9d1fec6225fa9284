/*
 * Registers fifteen integer-backed weight constants with EnumBase when the class initialises,
 * running from 0 (ULTRA_THIN) to 14 (ULTRA_BLACK). Each value also indexes
 * FontWeightValues.values, which maps it onto a signed scale from -7 to 7, so Medium (7) becomes 0
 * and BOLD (10) becomes 3. Adding a constant therefore needs a matching entry in that array.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.lib.shared.core.runtime.EnumBase;

public final class FontWeight extends EnumBase {
    private FontWeight() {
    }

    static {
        EnumBase.register(new FontWeightConstants());
    }

    private static final class FontWeightConstants extends EnumBase.ConstantSet {
        FontWeightConstants() {
            super(FontWeight.class, Integer.class);
            this.addConstant("ULTRA_THIN", 0L);
            this.addConstant("EXTRA_THIN", 1L);
            this.addConstant("THIN", 2L);
            this.addConstant("EXTRA_LIGHT", 3L);
            this.addConstant("LIGHT", 4L);
            this.addConstant("DEMI_LIGHT", 5L);
            this.addConstant("SEMI_LIGHT", 6L);
            // Value 7 is what FontLookupTables.getSlantValue returns for an unmatched weight.
            this.addConstant("Medium", 7L);
            this.addConstant("SEMI_BOLD", 8L);
            this.addConstant("DEMI_BOLD", 9L);
            this.addConstant("BOLD", 10L);
            this.addConstant("EXTRA_BOLD", 11L);
            this.addConstant("BLACK", 12L);
            this.addConstant("EXTRA_BLACK", 13L);
            this.addConstant("ULTRA_BLACK", 14L);
        }
    }
}
