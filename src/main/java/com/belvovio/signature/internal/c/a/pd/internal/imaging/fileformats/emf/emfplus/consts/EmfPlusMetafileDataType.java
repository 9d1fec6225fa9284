/*
 * Holds the metafile data type codes 1 through 5 as int constants and, when the class is
 * initialized, registers the same names and values with the base Enum through a nested SimpleEnum,
 * so the fields and the registered names form one matching set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * The meta file data type.
 */
public final class EmfPlusMetafileDataType extends Enum {

    /**
     * Windows metafile.
     */
    public static final int MetafileDataTypeWmf = 0x0001;

    /**
     * Windows metafile with metafile header.
     */
    public static final int MetafileDataTypeWmfPlaceable = 0x0002;

    /**
     * Enhanced metafile.
     */
    public static final int MetafileDataTypeEmf = 0x0003;

    /**
     * Enhanced metafile plus.
     */
    public static final int MetafileDataTypeEmfPlusOnly = 0x0004;

    /**
     * Dual enhanced metafile plus.
     */
    public static final int MetafileDataTypeEmfPlusDual = 0x0005;

    static {
        register(new MetafileDataTypeRegistration());
    }

    private EmfPlusMetafileDataType() {
    }

    private static final class MetafileDataTypeRegistration extends SimpleEnum {
        MetafileDataTypeRegistration() {
            super(EmfPlusMetafileDataType.class, Integer.class);
            // Names and values here mirror the fields above; a constant added as a field but not
            // here is left out of the registration.
            addConstant("MetafileDataTypeWmf", 1);
            addConstant("MetafileDataTypeWmfPlaceable", 2);
            addConstant("MetafileDataTypeEmf", 3);
            addConstant("MetafileDataTypeEmfPlusOnly", 4);
            addConstant("MetafileDataTypeEmfPlusDual", 5);
        }
    }
}
