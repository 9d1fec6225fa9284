package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Defines validation error codes.
 */
public final class ValidationErrorCode extends EnumBase {
    /**
     * Represents absence of the Header block.
     */
    public static final int MISSING_HEADER = 0;
    /**
     * Represents absence of the Layout blocks.
     */
    public static final int MISSING_LAYOUTS = 1;
    /**
     * Represents absence of the blocks.
     */
    public static final int MISSING_BLOCKS = 2;
    /**
     * Represents absence of the DimensionStyle blocks.
     */
    public static final int MISSING_DIMENSION_STYLES = 3;
    /**
     * Represents absence of the Style blocks.
     */
    public static final int MISSING_STYLES = 4;

    /**
     * Not instantiable; the codes are plain int constants.
     */
    private ValidationErrorCode() {
    }

    static {
        // Registers the name-to-value binding when the class is first initialized.
        EnumBase.register(new ValidationErrorConstants());
    }

    /**
     * Names and values must stay in step with the int constants above.
     */
    private static final class ValidationErrorConstants extends ConstantBinding {
        ValidationErrorConstants() {
            super(ValidationErrorCode.class, Integer.class);
            addConstant("MissingHeader", 0L);
            addConstant("MissingLayouts", 1L);
            addConstant("MissingBlocks", 2L);
            addConstant("MissingDimensionStyles", 3L);
            addConstant("MissingStyles", 4L);
        }
    }
}
