/*
 * Declares six byte flags, each a distinct power of two from 1 to 32 so they can be OR-ed
 * together, and registers a matching name-to-value set, typed as Byte, with EnumBase when the
 * class is first initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

@ConstantsMarker
public final class AnnotationFlags2 extends EnumBase {
    public static final byte transparencyProtected = 1;
    
    public static final byte visible = 2;
    
    public static final byte obsolete = 4;
    
    public static final byte hasUsefulInformation = 8;
    
    public static final byte pixelDataIrrelevant = 16;
    
    public static final byte undocumented = 32;
    
    static {
        // Runs once, at class initialization; the private constructor means no instance is ever
        // made, so the fields serve only as constants.
        EnumBase.register(new FlagsRegistration());
    }
    private AnnotationFlags2() {
    }
    
    private static final class FlagsRegistration extends ConstantSet {
        FlagsRegistration() {
            super(AnnotationFlags2.class, Byte.class);
            addConstant("TransparencyProtected", 1L);
            addConstant("Visible", 2L);
            addConstant("Obsolete", 4L);
            addConstant("HasUsefulInformation", 8L);
            addConstant("PixelDataIrrelevantToAppearenceInDocument", 16L);
            addConstant("Undocumented", 32L);
        }
    }
}
