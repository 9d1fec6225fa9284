/*
 * Defines font output quality codes 0 through 5 as byte constants and registers a descriptor that
 * binds each code to a name at class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Specifies the output quality of a font.
 */
public final class FontQuality extends EnumBase {
    
    /**
     * Private so no instance is ever created; the class exists only for its constants.
     */
    private FontQuality() {
    }
    
    static {
        register(new FontQualityDescriptor());
    }

    public static final byte DEFAULT = 0;
    public static final byte DRAFT = 1;
    public static final byte PROOF = 2;
    public static final byte NONANTIALIASED = 3;
    public static final byte ANTIALIASED = 4;
    public static final byte CLEARTYPE = 5;

    /**
     * A descriptor class holding all quality values.
     */
    private static final class FontQualityDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        FontQualityDescriptor() {
            super(FontQuality.class, Byte.class);

            // Each name is the field name in mixed case, e.g. NONANTIALIASED is bound as
            // "Nonantialiased".
            addConstant("Default", DEFAULT);
            addConstant("Draft", DRAFT);
            addConstant("Proof", PROOF);
            addConstant("Nonantialiased", NONANTIALIASED);
            addConstant("Antialiased", ANTIALIASED);
            addConstant("Cleartype", CLEARTYPE);
        }
    }
}
