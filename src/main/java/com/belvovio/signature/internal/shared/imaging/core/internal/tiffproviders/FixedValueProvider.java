/*
 * Supplies a hard-coded set of integers, wrapping the private array into a BufferList on each call
 * to getValues.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders;

import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class FixedValueProvider implements ValueProvider {
    /**
     * These are fourteen values, not sorted; no code in the class changes them.
     */
    private int[] values = new int[]
            {
                    256, 257, 259, 262, 258, 277, 338, 278, 320, 273, 279, 296, 282, 283
            };

    @Override
    public final BufferList<Integer> getValues() {
        return DotNetArray.toList(DotNetArray.wrap(this.values));
    }
}
