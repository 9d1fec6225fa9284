/*
 * Declares font flag bits as byte constants and registers them through a ConstantSet descriptor
 * rather than a ConstantBinding; apart from DEFAULT, each value is a single distinct bit, so flags
 * can be combined with bitwise OR.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Specifies how characters that lie partly outside the clipping region are clipped.
 */
@ConstantsMarker
public final class FontFlags extends EnumBase {
    
    private FontFlags() {
    }
    
    static {
        register(new FontFlagsDescriptor());
    }

    public static final byte DEFAULT = 0;
    public static final byte CHARACTER = 1;
    public static final byte STROKE = 2;
    public static final byte LH_ANGLES = 16;
    public static final byte TT_ALWAYS = 32;
    public static final byte DFA_DISABLE = 64;
    /**
     * 0x80 does not fit a signed byte, so the cast stores -128; combining in int arithmetic
     * sign-extends it, e.g. STROKE | EMBEDDED gives -126 and needs a (byte) cast to get 0x82 back.
     */
    public static final byte EMBEDDED = (byte)0x80;

    /**
     * A descriptor class holding all font flags.
     */
    private static final class FontFlagsDescriptor extends ConstantSet {
        /**
         * Initializes a new instance of the descriptor.
         */
        FontFlagsDescriptor() {
            super(FontFlags.class, Byte.class);

            addConstant("Default", DEFAULT);
            addConstant("Character", CHARACTER);
            addConstant("Stroke", STROKE);
            addConstant("LhAngles", LH_ANGLES);
            addConstant("TtAlways", TT_ALWAYS);
            addConstant("DfaDisable", DFA_DISABLE);
            addConstant("Embedded", EMBEDDED);
        }        
    }
}
