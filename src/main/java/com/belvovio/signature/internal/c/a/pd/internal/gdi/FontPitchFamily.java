/*
 * Defines six font family codes, 0 through 5, as byte constants and registers a descriptor naming
 * each of them when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Specifies the family of a font.
 */
public final class FontPitchFamily extends EnumBase {
    
    private FontPitchFamily() {
    }
    
    static {
        // The fields are compile-time constants, so they are set before this registration runs
        // despite being declared after it.
        register(new FontPitchFamilyDescriptor());
    }

    public static final byte DONTCARE = 0;
    public static final byte ROMAN = 1;
    public static final byte SWISS = 2;
    public static final byte MODERN = 3;
    public static final byte SCRIPT = 4;
    public static final byte DECORATIVE = 5;
    

    /**
     * A descriptor class holding all font families.
     */
    private static final class FontPitchFamilyDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        FontPitchFamilyDescriptor() {
            // Byte.class is passed as the value type, matching the fields; "Dontcare" is the name
            // bound to DONTCARE.
            super(FontPitchFamily.class, Byte.class);

            addConstant("Dontcare", DONTCARE);
            addConstant("Roman", ROMAN);
            addConstant("Swiss", SWISS);
            addConstant("Modern", MODERN);
            addConstant("Script", SCRIPT);
            addConstant("Decorative", DECORATIVE);
        }
    }
}
