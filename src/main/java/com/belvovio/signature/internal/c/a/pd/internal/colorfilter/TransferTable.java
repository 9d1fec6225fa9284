/*
 * Expands an int array of any length into a 256-entry byte lookup table by sampling it evenly,
 * keeping the low eight bits of each sampled value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class TransferTable implements TransferFunction {

    public TransferTable(int[] values) {
        this.values = values;
        this.length = values.length;
    }

    private int length;
    public int[] values;
    public byte[] table;

    public byte[] getTable() {
        // The table is rebuilt on every call.
        buildTable();
        return this.table;
    }

    private void buildTable() {
        this.table = new byte[256];
        for (int i = 0; i <= 255; i++) {
            // With 4 values, i = 128 gives floor(512 / 255) = 2; i = 255 gives 4, which the next
            // check pulls back to 3. An empty array yields index -1 and the lookup throws.
            int index = (int)MathHelper.floor(i * this.length / 255.0f);
            if (index == this.length) {
                index--;
            }

            this.table[i] = (byte)(this.values[index] & 0xFF);
        }
    }
}
