package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines the AcroForm field types.
 */
public final class FieldType extends EnumBase
{
    /** Represents button field type. */
    public static final int BUTTON  = 0;

    /** Represents text field type. */
    public static final int TEXT      = 1;

    /** Represents choice field type. */
    public static final int CHOICE   = 2;

    /** Represents signature field type. */
    public static final int SIGNATURE = 3;

    /**
     * Registers the PDF /FT names Btn, Tx, Ch and Sig against the integer constants so EnumBase
     * can map between them.
     */
    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(FieldType.class, Integer.class)
        {
            {
                addValue("Btn", Long.valueOf(BUTTON));
                addValue("Tx", Long.valueOf(TEXT));
                addValue("Ch", Long.valueOf(CHOICE));
                addValue("Sig", Long.valueOf(SIGNATURE));
            }
        });
    }

    /**
     * Holds constants only; no instances are created.
     */
    private FieldType()
    {
    }
}
