/*
 * Reads a device table: a size range and a packed list of per-size deltas, expanded at read time
 * into one entry per size from startSize to endSize. getDelta answers by index size minus
 * startSize and returns 0 for sizes outside the range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class DeviceTable extends TableBase {

    private GenericList<Byte> deltas = new GenericList<Byte>();
    private int startSize;
    private int endSize;
    private int deltaFormat;

    DeviceTable(long offset) {
        super(offset);
    }

    public int getStartSize() {
        return startSize;
    }

    public int getEndSize() {
        return endSize;
    }

    public byte getDelta(int size) {
        if ((size >= startSize) && (size <= endSize)) {
            // An empty delta list yields 0 rather than an index error.
            if (deltas.size() == 0) {
                return 0;
            } else {
                return deltas.get_Item(size - getStartSize());
            }
        } else {
            return 0;
        }
    }

    @Override
    void read(FontDataReader reader) {
        reader.seek(TypeConverter.toLong(Long.valueOf(offset), 10));
        startSize = TypeConverter.toInt(reader.readUInt16(), 8);
        endSize = TypeConverter.toInt(reader.readUInt16(), 8);
        // A reversed range is rejected here, before the delta count below is derived from it.
        if (endSize < startSize) {
            throw new FontParseException(StringHelper.format(
                    "incorrect size values for device table StartSize = {0} EndSize={1}"
                    , TypeConverter.toObject(
                            Integer.valueOf(startSize)), TypeConverter.toObject(
                            Integer.valueOf(endSize))));
        }

        int format = TypeConverter.toInt(reader.readUInt16(), 8);
        if ((format >= 1) && (format <= 3)) {
            deltaFormat = format;
        } else {
            throw new FontParseException(StringHelper.format(
                    "incorrect DeltaFormat = {0} for device table",
                    TypeConverter.toObject(Integer.valueOf(format))));
        }
        // Format 1, 2 or 3 gives 2, 4 or 8 bits per delta, so each 16-bit word packs 8, 4 or 2
        // deltas.
        int bits = TypeConverter.toInt(MathHelper.pow(2, format), 14);
        int count = (endSize - startSize) + 1;
        int coutInShort = 16 / bits;
        while (deltas.size() < count) {
            int delta = reader.readUInt16();
            // Full words are unpacked until the remainder fits in one word; e.g. format 2 with
            // sizes 9..13 needs 5 deltas, the first word adds 4 and the second adds only 1,
            // leaving its other bits unread.
            if (count > deltas.size() + coutInShort) {
                for (int i = 0; i < coutInShort; i++) {
                    deltas.addItem(LayoutUtils.
                            extractBits(delta, i * bits, bits));
                }
            } else {
                // last word, read only not used deltas
                int lastCount = count - deltas.size();
                for (int i = 0; i < lastCount; i++) {
                    deltas.addItem(LayoutUtils.
                            extractBits(delta, i * bits, bits));
                }

            }
        }
    }
}
