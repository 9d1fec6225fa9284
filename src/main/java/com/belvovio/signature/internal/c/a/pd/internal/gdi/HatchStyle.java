/*
 * Defines six brush hatch style codes, 0 through 5, as short constants and registers a descriptor
 * binding each code to a name when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Specifies the hatch styles of a brush.
 */
public final class HatchStyle extends EnumBase {
    
    private HatchStyle() {
    }
    
    static {
        register(new HatchStyleDescriptor());
    }

    /**
     * Every value fits in a short, so the casts leave the numbers unchanged.
     */
    public static final short HORIZONTAL = (short)0x0000;
    public static final short VERTICAL = (short)0x0001;
    public static final short FDIAGONAL = (short)0x0002;
    public static final short BDIAGONAL = (short)0x0003;
    public static final short CROSS = (short)0x0004;
    public static final short DIAGCROSS = (short)0x0005;

    /**
     * A descriptor class holding all hatch styles.
     */
    private static final class HatchStyleDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        HatchStyleDescriptor() {
            // Short.class is passed as the value type to match the short fields; names are the
            // field names in mixed case, e.g. FDIAGONAL as "Fdiagonal".
            super(HatchStyle.class, Short.class);

            addConstant("Horizontal", HORIZONTAL);
            addConstant("Vertical", VERTICAL);
            addConstant("Fdiagonal", FDIAGONAL);
            addConstant("Bdiagonal", BDIAGONAL);
            addConstant("Cross", CROSS);
            addConstant("Diagcross", DIAGCROSS);
        }
    }
}
