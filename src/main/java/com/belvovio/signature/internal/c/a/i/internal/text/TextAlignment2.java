/*
 * Enum-style type holding six int constants for horizontal text alignment; its static block
 * registers the same names and numbers with the Enum base class when the class first loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.text;

import com.belvovio.signature.internal.shared.dotnet.runtime.system.Enum;

public final class TextAlignment2 extends Enum {

    public static final int DEFAULT = 0;
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;
    public static final int JUSTIFY = 4;
    public static final int DISTRIBUTE = 5;

    private TextAlignment2() {
    }

    static {
        register(new TextAlignmentValues());
    }

    private static final class TextAlignmentValues extends Enum.SimpleEnum {

        public TextAlignmentValues() {
            super(TextAlignment2.class, Integer.class);
            // Each registered number must equal the matching int constant above, since the two
            // lists are kept apart and nothing ties them together.
            addConstant("Default", 0L);
            addConstant("Left", 1L);
            addConstant("Center", 2L);
            addConstant("Right", 3L);
            addConstant("Justify", 4L);
            addConstant("Distribute", 5L);
        }
    }
}
