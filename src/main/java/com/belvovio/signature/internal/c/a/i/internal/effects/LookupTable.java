package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;

/**
 * A ByteTableSource whose output is obtained by looking up nearest values in a
 * table.
 */
public class LookupTable implements ByteTableSource {

    private byte[] table;
    private final int[] values;
    private final int size;

    /**
     * Creates a lookup table.
     *
     * @param values the table values
     */
    public LookupTable(int[] values) {
        this.values = values;
        this.size = values.length;
    }

    /**
     * Gets the table as a byte array.
     *
     * @return the 256-entry table
     */
    @Override
    public byte[] getTable() {
        // The 256-entry table is rebuilt on every call.
        buildTable();
        return table;
    }

    /**
     * Fills in the full table.
     */
    private void buildTable() {
        table = new byte[256];
        for (int i = 0; i <= 255; i++) {
            // Maps input i to index round(i * size / 255); with size 4, i = 128 gives round(2.008)
            // = 2 and i = 255 gives 4, which is pulled back to 3. An empty values array fails,
            // since the index becomes -1.
            int value = (int) MathUtils.round(i * size / 255f);
            if (value == size) {
                value = size - 1;
            }
            table[i] = (byte) (values[value] & 0xFF);
        }
    }

}
