/*
 * Registers seven integer-backed stretch constants with EnumBase when the class initialises,
 * running from 0 (ULTRA_COMPRESSED) to 6 (EXTRA_EXPANDED). The private constructor means none are
 * created. FontLookupTables falls back to 4 (NORMAL) when a compression value has no match.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.lib.shared.core.runtime.EnumBase;

public final class FontStretch extends EnumBase {
    private FontStretch() {
    }

    static {
        EnumBase.register(new FontStretchConstants());
    }

    private static final class FontStretchConstants extends EnumBase.ConstantSet {
        FontStretchConstants() {
            super(FontStretch.class, Integer.class);
            this.addConstant("ULTRA_COMPRESSED", 0L);
            this.addConstant("EXTRA_COMPRESSED", 1L);
            this.addConstant("COMPRESSED", 2L);
            this.addConstant("CONDENSED", 3L);
            this.addConstant("NORMAL", 4L);
            this.addConstant("EXPANDED", 5L);
            this.addConstant("EXTRA_EXPANDED", 6L);
        }
    }
}
