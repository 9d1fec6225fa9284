package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies the validation performed by an XML reader.
 */

public final class ValidationType extends EnumBase {
    /**
     * No validation is performed.
     *
     */
    public static final int NONE = 0;
    /**
     * Automatic detection of the validation type.
     *
     */
    @Deprecated public static final int AUTO = 1;
    /**
     * A Document Type Definition (DTD) is used to validate.
     *
     */
    public static final int DTD = 2;
    /**
     * An XML-Data Reduced (XDR) Schema is used to validate.
     *
     */
    @Deprecated public static final int XDR = 3;
    /**
     * A W3C XML Schema Definition Language (XSD) schema is used to validate.
     *
     */
    public static final int SCHEMA = 4;

    /**
     * Registers a display name for each constant, including the deprecated ones; every name must
     * keep the value of its constant.
     */
    static
    {
        register(new ValueEnumInfo(ValidationType.class, Integer.class)
        {
            {
                addConst("None", 0L);
                addConst("Auto", 1L);
                addConst("DTD", 2L);
                addConst("XDR", 3L);
                addConst("Schema", 4L);
            }
        });
    }

    /**
     * Private so no instance is ever created; callers use the int constants.
     */
    private ValidationType() {
    }
}
