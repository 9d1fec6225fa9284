/*
 * Defines the text trimming modes as plain int constants, not instances. The class cannot be
 * instantiated, and at class load a binding registers each name with its number through the
 * EnumBase registry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class StringTrimming extends EnumBase {
    public static final int None = 0;
    public static final int Character = 1;
    public static final int Word = 2;
    public static final int EllipsisCharacter = 3;
    public static final int EllipsisWord = 4;
    public static final int EllipsisPath = 5;

    private StringTrimming() {
    }

    private static final class StringTrimmingBinding extends ConstantBinding {
        StringTrimmingBinding() {
            super(StringTrimming.class, Integer.class);
            this.addConstant("None", 0L);
            this.addConstant("Character", 1L);
            this.addConstant("Word", 2L);
            this.addConstant("EllipsisCharacter", 3L);
            this.addConstant("EllipsisWord", 4L);
            this.addConstant("EllipsisPath", 5L);
        }
    }

    static {
        // Runs once when the class is initialized; each name and number in the binding must match
        // its constant for lookups by name or value to agree.
        register(new StringTrimmingBinding());
    }
}
