/*
 * Supplies a fixed list of integer codes through the ValueList interface.
 */
package com.belvovio.signature.internal.c.a.s.internal.valuelists;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class IntValueList implements ValueList {
    /**
     * Holds fourteen codes that are not in ascending order; getValues returns them in exactly this
     * order.
     */
    private int[] values = new int[] {
            256,
            257,
            259,
            262,
            258,
            277,
            338,
            278,
            320,
            273,
            279,
            296,
            282,
            283};

    @Override
    public final IGenericList<Integer> getValues() {
        // The primitive array is wrapped into boxed form before it becomes a generic list.
        return SystemArray.asGenericList(SystemArray.wrap(values));
    }
}
