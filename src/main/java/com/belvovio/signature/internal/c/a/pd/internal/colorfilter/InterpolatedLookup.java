/*
 * Expands a short list of control values into a 256-entry byte table by linear interpolation.
 * getTable rebuilds the table on every call and replaces the public table field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class InterpolatedLookup implements LookupSource {
    private int length;

    public byte[] getTable() {
        buildTable();
        return table;
    }

    public byte[] table;
    public int[] values;

    public InterpolatedLookup(int[] values) {
        this.values = values;
        length = values.length;
    }

    // linearly interpolates the values over 256 table entries
    private void buildTable() {
        table = new byte[256];

        int index;
        for (int i = 0; i <= 255; ++i) {
            // Example: with three values and i = 128, pos is 1.004, left is 1 and frac is 0.004,
            // so the entry lies just past values[1]. At i = 255 index is clamped to the last
            // value. The & 255 keeps the low byte, so 300 becomes 44.
            float pos = i * (this.length - 1) / 255.0F;
            int left = (int) MathHelper.floor(pos);

            if ((left + 1) > (this.length - 1)) {
                index = this.length - 1;
            } else {
                index = left + 1;
            }

            float frac = pos - left;
            table[i] = (byte) ((int) (values[left] + frac * (values[index] - values[left])) & 255);
        }
    }
}
