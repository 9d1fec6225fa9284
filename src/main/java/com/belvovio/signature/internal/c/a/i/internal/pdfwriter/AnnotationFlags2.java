/*
 * Defines annotation flags as single-bit ints that combine with bitwise OR, and registers their
 * names with the shared Enum registry when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

@FlagsAttribute
final class AnnotationFlags2 extends Enum {
    static {
        Enum.register(new AnnotationFlagValues());
    }

    /**
     * The values follow the PDF annotation flag bits, from 1 through 512; LinkAnnotation2 writes
     * PRINT | NO_ZOOM | NO_ROTATE, which is 4 + 8 + 16 = 28.
     */
    public final static int INVISIBLE = 1;
    public final static int HIDDEN = 1 << 1;
    public final static int PRINT = 1 << 2;
    public final static int NO_ZOOM = 1 << 3;
    public final static int NO_ROTATE = 1 << 4;
    public final static int NO_VIEW = 1 << 5;
    public final static int READ_ONLY = 1 << 6;
    public final static int LOCKED = 1 << 7;
    public final static int TOGGLE_NO_VIEW = 1 << 8;
    public final static int LOCKED_CONTENTS = 1 << 9;

    private AnnotationFlags2() {
    }
    /**
     * Maps each bit value to a display name; these numbers must stay equal to the constants above.
     */
    private final static class AnnotationFlagValues extends Enum.FlaggedEnum {
        AnnotationFlagValues() {
            super(AnnotationFlags2.class, Integer.class);
            addConstant("Invisible", 1L);
            addConstant("Hidden", 2L);
            addConstant("Print", 4L);
            addConstant("NoZoom", 8L);
            addConstant("NoRotate", 16L);
            addConstant("NoView", 32L);
            addConstant("ReadOnly", 64L);
            addConstant("Locked", 128L);
            addConstant("ToggleNoView", 256L);
            addConstant("LockedContent", 512L);
        }
    }
}
