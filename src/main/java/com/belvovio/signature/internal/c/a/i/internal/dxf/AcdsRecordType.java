package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * Indicates the different type of data found in ACDS record.
 */
public final class AcdsRecordType extends Enum
{
    /**
     * None
     */
    public static final int none = 0;

    /**
     * ACDSDATA
     */
    public static final int acdsData = 1;

    /**
     * ACDSSCHEMA
     */
    public static final int acdsSchema = 2;

    /**
     * ACDSRECORD
     */
    public static final int acdsRecord = 3;

    // Static constructor to initialize members.
    static
    {
        Enum.register(new AcdsRecordTypeSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private AcdsRecordType()
    {
    }

    private final static class AcdsRecordTypeSpec extends Enum.SimpleEnum
    {
        public AcdsRecordTypeSpec()
        {
            super(AcdsRecordType.class, Integer.class);

            // NONE is 0. The three ACDS kinds follow as 1 to 3, and each must match its int field.
            addConstant("NONE", 0L);
            addConstant("ACDSDATA", 1L);
            addConstant("ACDSSCHEMA", 2L);
            addConstant("ACDSRECORD", 3L);
        }
    }
}
