/*
 * Names four permission levels, 0 to 3, as int constants and registers the same name and value
 * pairs with EnumBase when the class is initialized. The fields and the addConstant calls must
 * stay in step.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class PrintPermission extends EnumBase {

    public static final int AllPrinting = 3;

    public static final int DefaultPrinting = 2;

    public static final int NoPrinting = 0;

    public static final int SafePrinting = 1;

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(PrintPermission.class, Integer.class) {
            {
                addConstant("AllPrinting", 3L);
                addConstant("DefaultPrinting", 2L);
                addConstant("NoPrinting", 0L);
                addConstant("SafePrinting", 1L);
            }
        });
    }

}
