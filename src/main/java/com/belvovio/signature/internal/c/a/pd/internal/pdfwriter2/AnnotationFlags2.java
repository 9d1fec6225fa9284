/*
 * Annotation flag bit values, each a distinct power of two so that several can be combined with
 * bitwise OR. For example, PRINT | NO_ZOOM | NO_ROTATE is 4 + 8 + 16 = 28. A static block
 * registers the same numbers with display names in EnumBase, so values can also be matched by
 * name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class AnnotationFlags2 extends EnumBase {
    public static final int INVISIBLE = 1;
    public static final int HIDDEN = 2;
    public static final int PRINT = 4;
    public static final int NO_ZOOM = 8;
    public static final int NO_ROTATE = 16;
    public static final int NO_VIEW = 32;
    public static final int READ_ONLY = 64;
    public static final int LOCKED = 128;
    public static final int TOGGLE_NO_VIEW = 256;
    public static final int LOCKED_CONTENTS = 512;


    static {
        // Runs once, when the class is first initialized, so the names are available before any
        // name lookup of this type.
        EnumBase.register(new EnumBase.EnumRegistration(AnnotationFlags2.class, Integer.class) {
            {
                addMember("Invisible", 1L);
                addMember("Hidden", 2L);
                addMember("Print", 4L);
                addMember("NoZoom", 8L);
                addMember("NoRotate", 16L);
                addMember("NoView", 32L);
                addMember("ReadOnly", 64L);
                addMember("Locked", 128L);
                addMember("ToggleNoView", 256L);
                addMember("LockedContent", 512L);
            }
        });
    }

    /**
     * No instances are made; the class only carries the constants and the registration.
     */
    private AnnotationFlags2() {
    }
}
