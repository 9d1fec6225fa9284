/*
 * Reads a device table, which maps a range of sizes to small signed delta values, from a
 * big-endian reader and answers per-size lookups. `read` must run before `getDeltaAt` returns
 * anything other than zero. It seeks to the stored offset and reads start size, end size and
 * format. It then unpacks 2-, 4- or 8-bit signed values from 16-bit words until there is one value
 * per size in the range.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class DeviceTable extends OffsetTable {
    private int startSize;
    private int endSize;
    /**
     * One signed delta per size from startSize to endSize inclusive, in size order; empty until
     * read runs.
     */
    private List<Byte> deltas = new List<>();
    private int deltaFormat;

    public DeviceTable(long offset) {
        super(offset);
    }

    public final int getStartSize() {
        return this.startSize;
    }

    /**
     * Sizes outside the range return 0, and so does any size before read has filled the list;
     * otherwise the value at index size − startSize is returned.
     */
    public final byte getDeltaAt(int size) {
        if (size >= this.startSize && size <= this.endSize) {
            if (this.deltas.size() == 0) {
                return 0;
            }
            return this.deltas.get_Item(size - this.getStartSize()).byteValue();
        }
        return 0;
    }

    @Override
    public void read(BigEndianReader reader) {
        // The offset is masked to its low 32 bits so it is treated as an unsigned value.
        reader.seek(this.offset & 4294967295L);
        this.startSize = reader.readUInt16() & '\uffff';
        this.endSize = reader.readUInt16() & '\uffff';
        // An inverted range is rejected before any delta words are consumed.
        if (this.endSize < this.startSize) {
            throw new FontFormatException2(StringHelper.format("incorrect size values for device table StartSize = {0} EndSize={1}",
                    new Object[]{Integer.valueOf(this.startSize), Integer.valueOf(this.endSize)}));
        } else {
            int format = reader.readUInt16() & '\uffff';
            if (format >= 1 && format <= 3) {
                this.deltaFormat = format;
                // Bits per delta value: 2, 4 or 8
                int bitsPerValue = TypeHelper.convertToInt(Double.valueOf(MathUtil.pow(2.0D, format)), 14);
                // The range is inclusive, so start 9 and end 14 give 6 values.
                int valueCount = this.endSize - this.startSize + 1;
                int valuesPerWord = 16 / bitsPerValue;

                while (this.deltas.size() < valueCount) {
                    int word = reader.readUInt16();
                    // With format 2 (4 bits, 4 per word) and 6 values, the first word supplies 4
                    // values, since 6 > 0 + 4. The second word fails the test (6 > 8 is false), so
                    // only the remaining 2 of its 4 slots are taken, and no word beyond the needed
                    // count is read.
                    if (valueCount > this.deltas.size() + valuesPerWord) {
                        for (int i = 0; i < valuesPerWord; ++i) {
                            this.deltas.addItem(OpenTypeLayout.extractSignedBits(word, i * bitsPerValue, bitsPerValue));
                        }
                    } else {
                        int remaining = valueCount - this.deltas.size();

                        for (int i = 0; i < remaining; ++i) {
                            this.deltas.addItem(OpenTypeLayout.extractSignedBits(word, i * bitsPerValue, bitsPerValue));
                        }
                    }
                }
            } else {
                throw new FontFormatException2(StringHelper.format("incorrect DeltaFormat = {0} for device table",
                        new Object[]{Integer.valueOf(format)}));
            }
        }
    }
}
