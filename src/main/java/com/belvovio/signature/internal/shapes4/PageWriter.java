/*
 * Loads the FAT of a compound file into this offset table and later writes it back, followed by
 * its own FAT and DIFAT sector markers. copyBlocks runs first: it locates each FAT sector through
 * the DIFAT and appends that sector's 128 entries. finish then writes the table at the stream's
 * current position and updates the header's FAT sector count.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.io.BinaryReader;
import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.io.BinaryStream;
import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.io.BinaryWriter;
import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.io.ByteStream;

/**
 * Reads and rewrites the sector allocation table of a compound file stream.
 */
class PageWriter extends LongOffsetTable {

    private final BinaryStream source;
    private final CompoundFileHeader header;

    PageWriter(BinaryStream source, CompoundFileHeader header) {
        this.source = source;
        this.header = header;
    }

    void copyBlocks(OleContainer container) throws Exception {
        final LongOffsetTable difat = CompoundFileHelper.readFatTable(this.source, this.header.numFatSectors, this.header.firstDifatSector, this.header.numDifatSectors, container);

        final byte[] b = new byte[512];
        final BinaryReader r = new BinaryReader(new ByteStream(b), Encoding.getUnicode());
        // A missing DIFAT entry, an offset past both limits or an empty read marks the container
        // as damaged and stops, keeping the entries read so far.
        for (long i = 0; i < this.header.numFatSectors; i++) {
            if (i >= difat.size()) {
                container.damaged = true;
                return;
            }
            final long offset = StreamOffsets.toOffset(difat.get(i), true);
            if (offset > Integer.MAX_VALUE && offset > this.source.getLength()) {
                container.damaged = true;
                return;
            }
            this.source.setPosition(offset);
            if (this.source.read(b, 0, 512) <= 0) {
                container.damaged = true;
                return;
            }
            // The same 512-byte buffer is reused, so the reader is rewound before each sector's
            // 128 four-byte entries are read.
            r.getBaseStream().setPosition(0L);
            for (int slot = 0; slot < 128; slot++) {
                final long newIndex = r.readUInt32();
                add(newIndex);
            }
        }
    }

    void finish() throws Exception {
        final ByteStream bstream = super.writeOffsets();
        final BinaryWriter w = new BinaryWriter(this.source, Encoding.getUnicode());
        // Captured before the table is written, so the header points to where the table begins.
        final long sourcePos = StreamOffsets.fromOffset(this.source.getPosition(), true);
        final int count = super.size();
        // Each FAT sector holds 128 entries, and the FAT must also cover its own sectors: count =
        // 1000 gives ceil((1000 + 8) / 128) = 8.
        int fatSectorCount = MathUtil.divideRoundUp(count + MathUtil.divideRoundUp(count, 128), 128);
        this.source.write(bstream.getBuffer(), 0, (int) bstream.getLength());
        for (int j = 0; j < fatSectorCount; j++) {
            // 0xFFFFFFFD marks a sector as holding the FAT.
            w.writeUInt32(4294967293L);
        }
        int totalSectors = MathUtil.divideRoundUp(count + fatSectorCount, 128);
        // The header holds 109 DIFAT entries. Past that, each DIFAT sector adds 127 and is marked
        // 0xFFFFFFFC, and the total is recounted to include these sectors.
        if (totalSectors > 109) {
            final int difatCount = MathUtil.divideRoundUp(totalSectors - 109, 127);
            for (int i = 0; i < difatCount; i++) {
                w.writeUInt32(4294967293L);
            }
            for (int i = 0; i < difatCount; i++) {
                w.writeUInt32(4294967292L);
            }
            totalSectors = MathUtil.divideRoundUp(count + fatSectorCount + difatCount, 128);
        }
        this.header.numFatSectors = totalSectors;
        StreamOffsets.alignToBlock(w);
        CompoundFileHelper.writeHeader(this.source, sourcePos, totalSectors, this.header);
    }
}
