/*
 * Builds a 256-entry table by linear interpolation between the given values, then maps a colour in
 * 0..1 to the entry at round(color * 255).
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class LookupTable implements ComponentTransfer {

    private float[] table = new float[256];

    public LookupTable(float[] values) {
        int valuesCount = values.length;

        final int factor = 255;

        int fraction = 14;

        for (int i = 0; i < table.length; ++i) {
            // Entry i sits at position i*(n-1)/255 among the n values. With n = 3, entry 128 sits
            // near 1.004, between values 1 and 2.
            float realIndex = i * (valuesCount - 1) / (float) factor;
            int index0 = TypeConverter.toFixed(MathHelper.floor(realIndex), fraction);
            int index1 = (index0 + 1) > (valuesCount - 1) ? (valuesCount - 1) : (index0 + 1);

            table[i] = values[index0] + (realIndex - index0) * (values[index1] - values[index0]);
        }
    }

    @Override
    public float transfer(float color) {
        int index = TypeConverter.toFixed(MathHelper.round(color * 255f), 14);
        return table[index];
    }
}
