/*
 * Holds integer codes for region node types and gives them to the shared Enum support. The static
 * initializer passes Enum.register a SimpleEnum registrar that repeats each field's name and
 * value. Any added or changed code has to be edited in both the field list and the registrar.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusRegionNodeDataType extends Enum {
    public static final int RegionNodeDataTypeAnd = 1;
    public static final int RegionNodeDataTypeOr = 2;
    public static final int RegionNodeDataTypeXor = 3;
    public static final int RegionNodeDataTypeExclude = 4;
    public static final int RegionNodeDataTypeComplement = 5;
    /**
     * The last four codes run one after another from 268435456 (0x10000000). They sit far above
     * the 1 to 5 range of the first five codes, so the two groups never collide.
     */
    public static final int RegionNodeDataTypeRect = 268435456;
    public static final int RegionNodeDataTypePath = 268435457;
    public static final int RegionNodeDataTypeEmpty = 268435458;
    public static final int RegionNodeDataTypeInfinite = 268435459;

    private EmfPlusRegionNodeDataType() {
    }

    static {
        Enum.register(new RegionNodeDataTypeRegistrar());
    }

    private static final class RegionNodeDataTypeRegistrar extends SimpleEnum {
        RegionNodeDataTypeRegistrar() {
            super(EmfPlusRegionNodeDataType.class, Integer.class);
            addConstant("RegionNodeDataTypeAnd", 1L);
            addConstant("RegionNodeDataTypeOr", 2L);
            addConstant("RegionNodeDataTypeXor", 3L);
            addConstant("RegionNodeDataTypeExclude", 4L);
            addConstant("RegionNodeDataTypeComplement", 5L);
            addConstant("RegionNodeDataTypeRect", 268435456L);
            addConstant("RegionNodeDataTypePath", 268435457L);
            addConstant("RegionNodeDataTypeEmpty", 268435458L);
            addConstant("RegionNodeDataTypeInfinite", 268435459L);
        }
    }

}
