/*
 * Names the page range choices as int constants and registers the same name and value pairs with
 * EnumBase. The fields and the addConstant calls must match.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class PrintRange extends EnumBase {

    public static final int AllPages = 0;

    public static final int Selection = 1;

    public static final int SomePages = 2;

    /**
     * CurrentPage is 4194304 (1 << 22), far from the small values 0 to 2.
     */
    public static final int CurrentPage = 4194304;

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(PrintRange.class, Integer.class) {
            {
                addConstant("AllPages", 0L);
                addConstant("Selection", 1L);
                addConstant("SomePages", 2L);
                addConstant("CurrentPage", 4194304L);
            }
        });
    }

}
