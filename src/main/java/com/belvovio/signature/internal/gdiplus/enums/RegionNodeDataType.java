/*
 * Registers nine region node kinds as a plain Long-stored enum: five combining operations valued 1
 * to 5 and four leaf kinds starting at 268435456.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class RegionNodeDataType extends Enum {
    static {
        Enum.register(new PlainEnumInfo(RegionNodeDataType.class, Long.class) {{
            // Values 1 to 5 match the numbers of CombineMode's Intersect through Complement;
            // CombineMode's Replace, 0, has no counterpart here.
            addConstant("RegionNodeDataTypeAnd", 1L);
            addConstant("RegionNodeDataTypeOr", 2L);
            addConstant("RegionNodeDataTypeXor", 3L);
            addConstant("RegionNodeDataTypeExclude", 4L);
            addConstant("RegionNodeDataTypeComplement", 5L);
            // 268435456 is 0x10000000, and Path, Empty and Infinite add 1, 2 and 3 to it.
            addConstant("RegionNodeDataTypeRect", 268435456L);
            addConstant("RegionNodeDataTypePath", 268435457L);
            addConstant("RegionNodeDataTypeEmpty", 268435458L);
            addConstant("RegionNodeDataTypeInfinite", 268435459L);
        }});
    }
    private RegionNodeDataType() {
    }
}
