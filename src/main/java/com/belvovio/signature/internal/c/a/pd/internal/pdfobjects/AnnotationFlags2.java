/*
 * Integer bit flags for PDF annotations, each a single bit so that flags combine with | and are
 * tested with &. The static block registers the same values under display names with EnumBase, so
 * a flag can also be looked up by its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class AnnotationFlags2 extends EnumBase
{
     /**
      * Each value is 1 << (n - 1) for flag bit n. Bit 1 gives 1, PRINT at bit 3 gives 4, and
      * LOCKED_CONTENT at bit 10 gives 512.
      */
     public static final int INVISIBLE = 1 << (1 - 1);

     public static final int HIDDEN = 1 << (2 - 1);

     public static final int PRINT = 1 << (3 - 1);

     public static final int NO_ZOOM = 1 << (4 - 1);

     public static final int NO_ROTATE = 1 << (5 - 1);

     public static final int NO_VIEW = 1 << (6 - 1);

     public static final int READ_ONLY = 1 << (7 - 1);

     public static final int LOCKED = 1 << (8 - 1);

     public static final int TOGGLE_NO_VIEW = 1 << (9 - 1);

     public static final int LOCKED_CONTENT = 1 << (10 - 1);


    static {
        // The registered names and values mirror the constants one for one, so adding a flag means
        // changing both places.
        register(new EnumRegistration(AnnotationFlags2.class, Integer.class) { {
            addValue("Invisible", 1 << (1 - 1));
            addValue("Hidden", 1 << (2 - 1));
            addValue("Print", 1 << (3 - 1));
            addValue("NoZoom", 1 << (4 - 1));
            addValue("NoRotate", 1 << (5 - 1));
            addValue("NoView", 1 << (6 - 1));
            addValue("ReadOnly", 1 << (7 - 1));
            addValue("Locked", 1 << (8 - 1));
            addValue("ToggleNoView", 1 << (9 - 1));
            addValue("LockedContent", 1 << (10 - 1));
        }});
    }

    private AnnotationFlags2() {}
};
