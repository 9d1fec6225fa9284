/*
 * Integer codes for an operation's outcome: Success is 0, NoMoreData is 1 and Failed is 2. The
 * static block registers the same names and values with EnumBase, and the private constructor
 * prevents instances.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class OperationResult extends EnumBase {
    public static final int Success = 0;

    public static final int NoMoreData = 1;

    public static final int Failed = 2;

    private OperationResult() {
    }

    static {
        register(new ValueEnumInfo(OperationResult.class, Integer.class) {
            {
                addConstant("Success", 0l);
                addConstant("NoMoreData", 1l);
                addConstant("Failed", 2l);
            }
        });
    }
}
