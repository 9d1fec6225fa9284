/*
 * Numbers the nine DXF table record kinds from 0 to 8 as int constants. When the class
 * initializes, it registers a name table with the shared Enum registry, so each number can be
 * mapped to and from a name such as LAYER.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * Types of DXF table records.
 */
public final class TableRecordType extends Enum
{
    /**
     * APPID
     */
    public static final int appId = 0;

    /**
     * DIMSTYLE
     */
    public static final int dimStyle = 1;

    /**
     * LAYER
     */
    public static final int layer = 2;

    /**
     * LTYPE
     */
    public static final int lType = 3;

    /**
     * STYLE
     */
    public static final int style = 4;

    /**
     * UCS
     */
    public static final int ucs = 5;

    /**
     * VIEW
     */
    public static final int view = 6;

    /**
     * VPORT
     */
    public static final int vPort = 7;

    /**
     * BLOCK_RECORD
     */
    public static final int blockRecord = 8;

    // Static constructor to initialize members.
    static
    {
        // Registration happens during class initialization. Reading one of the int constants above
        // does not trigger it, because Java inlines compile-time constants.
        Enum.register(new TableRecordTypeSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private TableRecordType()
    {
    }

    private final static class TableRecordTypeSpec extends Enum.SimpleEnum
    {
        public TableRecordTypeSpec()
        {
            // Integer.class is given as the value type because the constants are ints.
            super(TableRecordType.class, Integer.class);

            // Each name is paired with the long form of its field value, for example LAYER with 2.
            // When a kind is added, the field and this list must be changed together.
            addConstant("APPID", 0L);
            addConstant("DIMSTYLE", 1L);
            addConstant("LAYER", 2L);
            addConstant("LTYPE", 3L);
            addConstant("STYLE", 4L);
            addConstant("UCS", 5L);
            addConstant("VIEW", 6L);
            addConstant("VPORT", 7L);
            addConstant("BLOCK_RECORD", 8L);
        }
    }
}
