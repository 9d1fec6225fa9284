/*
 * Reads a device adjustment table. The table holds a size range, a delta format, and then packed
 * signed deltas, one per size. load validates the range and the format, then unpacks enough 16-bit
 * words to yield exactly one delta per size from startSize to endSize.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class DeviceTable extends OpenTypeTable {
    private int startSize;
    private int endSize;
    private ItemList2<Byte> deltaValues = new ItemList2<Byte>();
    private int deltaFormat;

    DeviceTable(long offset) {
        super(offset);
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        startSize = reader.readUInt16() & 0xFFFF;
        endSize = reader.readUInt16() & 0xFFFF;
        // An inverted range aborts loading; equal sizes give one delta.
        if (endSize < startSize) {
            throw new ValidationException(StringUtils.format("incorrect size values for device table StartSize = {0} EndSize={1}", new Object[]{startSize,
                    endSize}));
        }
        int dFormat = reader.readUInt16() & 0xFFFF;
        // Only formats 1 to 3 are accepted.
        if (dFormat < 1 || dFormat > 3)
            throw new ValidationException(StringUtils.format("incorrect DeltaFormat = {0} for device table", new Object[]{dFormat}));
        deltaFormat = dFormat;
        // bits per delta value: 2, 4 or 8 for formats 1 to 3
        int rate = TypeUtils.toInt32(MathHelper.pow(2.0, dFormat));
        // One delta per size, inclusive; for example, startSize 9 and endSize 12 give count 4.
        int count = endSize - startSize + 1;
        // Deltas per 16-bit word: 8, 4 or 2 for rates 2, 4 or 8.
        int peace = 16 / rate;
        while (deltaValues.size() < count) {
            int i1 = reader.readUInt16();
            // The else branch runs whenever no more than peace deltas remain, even when that is
            // exactly a full word. For example, count 10 with rate 4 takes 4, 4, then 2 deltas
            // from three words.
            if (count > deltaValues.size() + peace)
            //reading a full word
            {
                for (int i = 0; i < peace; i++)
                    deltaValues.addItem(BitExtractor.extractBits(i1, i * rate, rate));
            } else //reading part of a word
            {
                // Only the needed deltas are taken from the last word; its unused bits are
                // ignored.
                int size = count - deltaValues.size();
                for (int i = 0; i < size; i++)
                    deltaValues.addItem(BitExtractor.extractBits(i1, i * rate, rate));
            }

        }
    }
}
