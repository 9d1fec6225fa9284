/*
 * Reads and writes a table laid out as a 32-bit count, then that many PatternHeader records, then,
 * for each header in turn, a 32-bit offset followed by that header's PatternItem records. All
 * headers are read before any offset, so each header's item count is known when its items are
 * reached. The offsets array runs parallel to descriptors by index. write recomputes count from
 * the list size and fills in any missing offsets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataTable2 extends AbstractMlVisitor {

    private long[] offsets;
    /**
     * Holds the count last read or written; write overwrites it with the current list size.
     */
    private long count;
    private List<PatternHeader> descriptors = new ArrayList<PatternHeader>();


    public long[] getOffsets() {
        return offsets;
    }

    public void setOffsets(long[] value) {
        offsets = value;
    }

    public List<PatternHeader> getDescriptors() {
        return descriptors;
    }

    public void setDescriptors(List<PatternHeader> value) {
        descriptors = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        count = reader.readUInt32();
        for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
            PatternHeader descriptor = new PatternHeader();
            descriptor.readFrom(reader);
            descriptors.add(descriptor);
        }
        offsets = new long[descriptors.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = reader.readUInt32();
            // Only the low 8 bits of the header's count are used, so a header carries 0 to 255
            // items. Each item is stored into the header's existing items array at the same index.
            for (int j = 0; j < (descriptors.get(i).getCount() & 0xFF); j++) {
                PatternItem item = new PatternItem();
                item.readFrom(reader);
                descriptors.get(i).getItems()[j] = item;
            }
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        count = descriptors.size();
        writer.write(count);
        for (PatternHeader item : descriptors) {
            item.writeTo(writer);
        }

        // offsets that were never set are written as 0xFFFFFFFF
        if ((offsets == null || offsets.length < (count & 0xFFFFFFFFL)) && (count & 0xFFFFFFFFL) > 0) {
            // Example: with three descriptors and an offsets array of length 1, the array is
            // copied to length 3 and slots 1 and 2 become 0xFFFFFFFF, while slot 0 keeps its
            // value.
            int start = offsets == null ? 0 : offsets.length;
            offsets = offsets == null ? new long[(int)(count & 0xFFFFFFFFL)] : Arrays.copyOf(offsets, (int)(count & 0xFFFFFFFFL));
            for (int i = start; i < (count & 0xFFFFFFFFL); i++) {
                offsets[i] = 0xFFFFFFFFL;
            }
        }

        for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
            writer.write(offsets[i]);
            for (int j = 0; j < (descriptors.get(i).getCount() & 0xFF); j++) {
                descriptors.get(i).getItems()[j].writeTo(writer);
            }
        }
    }
}
