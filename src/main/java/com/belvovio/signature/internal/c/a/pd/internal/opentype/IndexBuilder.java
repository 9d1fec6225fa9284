/*
 * Copies the first half of the owner's output bytes into an int table sized to the whole output,
 * checking each byte against the owner's table values and updating shared ParserSettings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Builds an index table from the owner's output bytes.
/// </summary>
class IndexBuilder {
    private StreamEncoder owner;

    IndexBuilder(StreamEncoder codec) {
        owner = codec;
    }

    int[] buildTable(long max, long min) {
        int[] bound = new int[(int) owner.getOutput().getLength()];
        // bound[0] keeps max + min only on the early return, because the loop overwrites it with
        // the first byte.
        bound[0] = TypeConverter
                           .toInt(TypeConverter.toLong(max, 10)
                                          + TypeConverter.toLong(min, 10), 10);

        if ((owner.getOutput().getLength() <= 0L) || (!owner.getOutput().canRead())) {
            return bound;
        }

        // For example, 10 output bytes give 6 entries and the rest stay 0. The owner's table must
        // be attached and encoded with at least that many values.
        int num = TypeConverter.toInt(owner.getOutput().getLength(), 11) / 2 + 1;

        byte[] values = owner.getOutput().toArray();

        for (int index = 0; index < num; index++) {

            if (TypeConverter.toInt(Byte.valueOf(values[index]), 6)
                        != TypeConverter.toInt(Byte.valueOf(TypeConverter.convert(Integer.valueOf(owner.getTable()
                                                                             .getValues()[index]), 9)), 6))
                ParserSettings.setMode(150);

            bound[index] = TypeConverter.toInt(values[index], 6);
        }

        ParserSettings.setStrict(false);

        return bound;
    }

    StreamEncoder getOwner() {
        return owner;
    }

    void setOwner(StreamEncoder value) {
        owner = value;
    }
}
