/*
 * Defines the line sketch types as int constants, None 0 to Scribble 3 plus NotDefined -1, and
 * registers their names with Enum when the class loads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo;

public final class LineSketchType extends Enum {
    public static final int NotDefined = -1;
    public static final int None = 0;
    public static final int Curved = 1;
    public static final int Freehand = 2;
    public static final int Scribble = 3;

    private LineSketchType() {
    }

    static {
        Enum.register(new LineSketchType.NamesConstructor());
    }

    private static class NamesConstructor extends PlainEnumInfo {
        NamesConstructor() {
            // Integer.class matches the int fields, and each Long value below must equal its
            // field.
            super(LineSketchType.class, Integer.class);
            this.addConstant("NotDefined", Long.valueOf(-1L));
            this.addConstant("None", Long.valueOf(0L));
            this.addConstant("Curved", Long.valueOf(1L));
            this.addConstant("Freehand", Long.valueOf(2L));
            this.addConstant("Scribble", Long.valueOf(3L));
        }
    }
}
