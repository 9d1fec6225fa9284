/*
 * Gives the three font pitch codes 0, 1 and 2 as byte constants and registers them with EnumBase.
 * The registered names are the field names themselves, such as FIXED_PITCH.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Font Pitch
 */
public final class FontPitch extends EnumBase
{
    /**
     * Default Pitch
     */
    public static final byte DEFAULT_PITCH = 0;

    /**
     * Fixed pitch
     */
    public static final byte FIXED_PITCH = 1;

    /**
     * Variable pitch
     */
    public static final byte VARIABLE_PITCH = 2;

    static 
    {
        // Registration happens when the class is initialized, not when a constant is read, because
        // these byte constants are inlined at compile time.
        EnumBase.register(new FontPitchRegistrar());
    }

    private FontPitch() {}

    private static final class FontPitchRegistrar extends ConstantBinding {

        FontPitchRegistrar() {
            // Byte.class matches the byte type of the three fields.
            super(FontPitch.class, Byte.class);
            this.addConstant("DEFAULT_PITCH", FontPitch.DEFAULT_PITCH);
            this.addConstant("FIXED_PITCH", FontPitch.FIXED_PITCH);
            this.addConstant("VARIABLE_PITCH", FontPitch.VARIABLE_PITCH);
        }
    }
}
