/*
 * Maps record ids to byte offsets, with each pair kept in a ReferenceRecord as start (id) and end
 * (offset). read decodes groups, each a 32-bit word holding a 12-bit count and a 20-bit first id,
 * followed by that many offsets for consecutive ids. build rebuilds the list from a record
 * sequence using running offsets. write and getSize re-encode the list into groups, starting a new
 * group wherever the next id jumps past the previous one; both use the same split test, so getSize
 * matches the bytes write produces.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ChunkTable extends Record {
    private final List<ReferenceRecord> chunks = new List();

    public ChunkTable() {
        this.getHeader().setType(6002);
    }

    @Override
    protected void read(BinaryReader reader) {
        // Counts bytes consumed; the inner loop checks it too, so a group count larger than the
        // remaining bytes is cut short at the header length.
        int readed = 0;

        // each group starts with the count in the upper 12 bits and the first id in the lower 20 bits
        while (readed < this.getHeader().getLength()) {
            long pair = reader.readUInt32();
            // The low 20 bits are the first id and the upper 12 bits are the count; for example,
            // 0x00300005 gives id 5 and count 3.
            long rId = pair & 1048575L & 4294967295L;
            int count = (int) (pair >> 20);
            readed += 4;

            for (int i = 0; i < count && readed < this.getHeader().getLength(); ++i) {
                long offset = reader.readUInt32();
                this.chunks.addItem(new ReferenceRecord(rId, offset));
                readed += 4;
                // Ids within a group are consecutive, so each offset gets the previous id plus
                // one.
                ++rId;
            }
        }
    }

    /**
     * Skips records of type 6002 and 4085 and casts every other record to LongValueHolder for its
     * id. Each offset is the running sum of earlier sizes plus 8 bytes each, masked to 32 bits;
     * record sizes 10 and 20 give offsets 0 and 18. Returns the last id added, or 0 if none was
     * added.
     */
    public final long build(List<Record> records) {
        long offset = 0L;
        long id = 0L;
        // Clearing first makes build replace the table instead of appending to it.
        this.chunks.clear();

        for (int i = 0; i < records.size(); ++i) {
            if ((records.get_Item(i).getRecordType() & 0xffff) != 6002 && (records.get_Item(i).getRecordType() & 0xffff) != 4085) {
                id = ((LongValueHolder) records.get_Item(i)).getValue();
                this.chunks.addItem(new ReferenceRecord(id, offset));
                offset = (offset & 4294967295L) + (records.get_Item(i).getSize() + 8 & 4294967295L) & 4294967295L;
            }
        }

        return id;
    }

    public final List<ReferenceRecord> getChunks() {
        return this.chunks;
    }

    /**
     * Returns the first entry whose id equals rid, or null if there is none.
     */
    public final ReferenceRecord findChunk(long rid) {
        Iterator iterator0 = this.chunks.iterator();

        try {
            while (true) {
                if (iterator0.hasNext()) {
                    ReferenceRecord record = (ReferenceRecord) iterator0.next();
                    if (record.getStart() != rid) {
                        continue;
                    }

                    return record;
                }

                return null;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator0, IDisposable.class)) {
                ((IDisposable) iterator0).dispose();
            }

        }
    }

    /**
     * Removes only the first entry with a matching id.
     */
    public final void removeChunk(long rid) {
        for (int i = 0; i < this.chunks.size(); ++i) {
            if (this.chunks.get_Item(i).getStart() == rid) {
                this.chunks.removeAt(i);
                break;
            }
        }

    }

    @Override
    public void write(BinaryWriter writer) {
        if (this.chunks.size() > 0) {
            // Starting one below the first id means the first entry never counts as a gap; the
            // masking keeps the arithmetic in unsigned 32 bits.
            long rIdPrev = (this.chunks.get_Item(0).getStart() & 4294967295L) - 1L & 4294967295L;
            List offsets = new List();
            Iterator iterator0 = this.chunks.iterator();

            try {
                while (iterator0.hasNext()) {
                    ReferenceRecord chunk = (ReferenceRecord) iterator0.next();
                    long rIdNext = chunk.getStart();
                    // A jump in ids flushes the pending offsets as one group, with the header's
                    // first id computed as last id minus count plus one. For ids 5, 6, 7 then 10,
                    // the flush at 10 writes 0x00300005 followed by three offsets.
                    if ((rIdNext & 4294967295L) > ((rIdPrev & 4294967295L) + 1L & 4294967295L) && offsets.size() > 0) {
                        writer.writeUInt32((long) offsets.size() << 20 & 4293918720L | ((rIdPrev & 4294967295L) - (long) offsets.size() & 4294967295L) + 1L & 4294967295L & 4294967295L);

                        for (int i = 0; i < offsets.size(); ++i) {
                            writer.writeUInt32(((Long) offsets.get_Item(i)).longValue());
                        }

                        offsets.clear();
                    }

                    offsets.addItem(Long.valueOf(chunk.getEnd()));
                    rIdPrev = rIdNext;
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator0, IDisposable.class)) {
                    ((IDisposable) iterator0).dispose();
                }

            }

            // The last pending group is flushed after the loop in the same way.
            if (offsets.size() > 0) {
                writer.writeUInt32((long) offsets.size() << 20 & 4293918720L | ((rIdPrev & 4294967295L) - (long) offsets.size() & 4294967295L) + 1L & 4294967295L & 4294967295L);
                Iterator iterator1 = offsets.iterator();

                try {
                    while (iterator1.hasNext()) {
                        Long offset = (Long) iterator1.next();
                        writer.writeUInt32(TypeHelper.<Long>cast(offset, Long.TYPE).longValue());
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
                        ((IDisposable) iterator1).dispose();
                    }

                }
            }
        }

    }

    @Override
    public int getSize() {
        // Each group costs 4 bytes for its header word plus 4 per offset, hence (count + 1) * 4;
        // ids 5, 6, 7, 10 give 16 + 8 = 24 bytes, and an empty table gives 0.
        int result = 0;
        if (this.chunks.size() > 0) {
            long rIdPrev = (this.chunks.get_Item(0).getStart() & 4294967295L) - 1L & 4294967295L;
            int count = 0;
            Iterator iterator0 = this.chunks.iterator();

            try {
                while (iterator0.hasNext()) {
                    ReferenceRecord chunk = (ReferenceRecord) iterator0.next();
                    long rIdNext = chunk.getStart();
                    if ((rIdNext & 4294967295L) > ((rIdPrev & 4294967295L) + 1L & 4294967295L) && count > 0) {
                        result += (count + 1) * 4;
                        count = 0;
                    }

                    ++count;
                    rIdPrev = rIdNext;
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator0, IDisposable.class)) {
                    ((IDisposable) iterator0).dispose();
                }

            }

            if (count > 0) {
                result += (count + 1) * 4;
            }
        }

        return result;
    }
}
