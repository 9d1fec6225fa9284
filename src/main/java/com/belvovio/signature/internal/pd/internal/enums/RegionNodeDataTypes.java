/*
 * Defines nine int node-type codes in two runs, 1 to 5 and 0x10000000 to 0x10000003, and registers
 * a loader that names each one when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Specifies the different types of node data in a region tree.
 *
 */
public final class RegionNodeDataTypes extends EnumBase {

    //<!-- _this = class:value type:Integer -->    
    public static final int REGION_NODE_DATA_TYPE_AND = 1;
    public static final int REGION_NODE_DATA_TYPE_OR = 2;
    public static final int REGION_NODE_DATA_TYPE_XOR = 3;
    public static final int REGION_NODE_DATA_TYPE_EXCLUDE = 4;
    public static final int REGION_NODE_DATA_TYPE_COMPLEMENT = 5;
    /**
     * 0x10000000 is 1 << 28, which is 268435456. Bit 28 is set in all four values of this run and
     * clear in 1 to 5, so (v & 0x10000000) != 0 separates the two runs for these codes. The value
     * 0 belongs to neither run.
     */
    public static final int REGION_NODE_DATA_TYPE_RECT = 0x10000000;
    public static final int REGION_NODE_DATA_TYPE_PATH = 0x10000001;
    public static final int REGION_NODE_DATA_TYPE_EMPTY = 0x10000002;
    public static final int REGION_NODE_DATA_TYPE_INFINITE = 0x10000003;
    
    private RegionNodeDataTypes() {
    }

    //<!-- Internal -->
    private static final class RegionNodeDataTypesLoader extends ConstantBinding {

        RegionNodeDataTypesLoader() {
            super(RegionNodeDataTypes.class, Integer.class);

            // These are literal copies of the fields above, so keep both in step.
            addConstant("RegionNodeDataTypeAnd", 1);
            addConstant("RegionNodeDataTypeOr", 2);
            addConstant("RegionNodeDataTypeXor", 3);
            addConstant("RegionNodeDataTypeExclude", 4);
            addConstant("RegionNodeDataTypeComplement", 5);
            addConstant("RegionNodeDataTypeRect", 0x10000000);
            addConstant("RegionNodeDataTypePath", 0x10000001);
            addConstant("RegionNodeDataTypeEmpty", 0x10000002);
            addConstant("RegionNodeDataTypeInfinite", 0x10000003);
        }
    }

    static {
        EnumBase.register(new RegionNodeDataTypesLoader());
    }

}
