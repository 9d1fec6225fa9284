/*
 * Reads and writes one kind of OLE control record, type 5, whose body is a flag word followed by
 * optional properties, each with a fixed byte size and property id tied to one flag bit. readBody
 * reads the flag word and passes it to a PropertyReader along with the bit/size/id pairs.
 * writeBody goes the other way: it writes each property through an OlePropertyWriter and sets the
 * matching bit whenever a property was written. Bit 8192 also carries an embedded stream after the
 * table, so both methods must keep the same bit-to-id mapping and ordering.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class ObjectOleRecord extends BaseOleControl2 {
    /**
     * Default size of 13 by 26 points, set in the constructor and passed to the base class through
     * setAnchor.
     */
    private ImageSize anchor;

    ObjectOleRecord(String clsidVirtual) {
        super(clsidVirtual);
        anchor = ImageSize.fromPoints(13.0D, 26.0D);
        setAnchor(anchor);
    }

    @Override
    public final int getType() {
        return 5;
    }

    @Override
    final void readBody(BaseReader reader) throws Exception {
        reader.readStart();
        reader.skipPadding();
        // The flag word is read as a long, but only its low 32 bits reach the PropertyReader;
        // every mask used below fits within them.
        long flags = reader.readLong();
        PropertyReader tableReader = new PropertyReader(reader, document);
        tableReader.flags = (int) flags;
        // Each call pairs a flag bit with a byte size and a property id, for example bit 2 with a
        // 4-byte value for 31005; writeBody uses the same pairs, so a change here must be mirrored
        // there.
        tableReader.applyIntProperty(1, 4, 31000);
        tableReader.applyIntProperty(2, 4, 31005);
        tableReader.applyIntProperty(4, 4, 31010);
        tableReader.applyIntProperty(32, 4, 31160);
        tableReader.applyIntProperty(64, 4, 31165);
        tableReader.applyIntProperty(128, 4, 31170);
        tableReader.applyIntProperty(256, 4, 31175);
        tableReader.applyIntProperty(512, 4, 31180);
        tableReader.applyIntProperty(1024, 4, 31185);
        tableReader.applyIntProperty(2048, 4, 31190);
        tableReader.applyIntProperty(4096, 4, 31195);
        tableReader.applyIntProperty(8192, 2, 31070);
        tableReader.applyIntProperty(16384, 1, 31045);
        // Bit 8, the only 8-byte property, comes after the 4-, 2- and 1-byte entries, the same
        // position writeBody gives it.
        tableReader.applyBlobProperty(8, 8, 31025);
        // Bit 8192 also means a stream for property 31070 follows the table, the same condition
        // under which writeBody appends the embedding.
        if ((flags & 8192L) != 0L) {
            tableReader.readStreamProperty(31070);
        }
    }

    @Override
    final int writeBody(ByteSink writer) throws Exception {
        // Start of the record; the length returned at the end is measured from here, so it covers
        // the header and the two ints written next.
        int startPos = (int) writer.getStream().getPosition();
        short header = 512;
        writer.writeShort(header);
        writer.writeInt(2, 1);
        writer.writeInt(4, 1);
        OlePropertyWriter tableWriter = new OlePropertyWriter(writer,
                document);
        // A bit is set only when writeProperty reports that it wrote the property, so the flag
        // word lists exactly the entries present.
        long flag = 0L | (tableWriter.writeProperty(31000, 4) ? 1L : 0L);
        flag |= (tableWriter.writeProperty(31005, 4) ? 2L : 0L);
        flag |= (tableWriter.writeProperty(31010, 4) ? 4L : 0L);
        flag |= (tableWriter.writeProperty(31160, 4) ? 32L : 0L);
        flag |= (tableWriter.writeProperty(31165, 4) ? 64L : 0L);
        flag |= (tableWriter.writeProperty(31170, 4) ? 128L : 0L);
        flag |= (tableWriter.writeProperty(31175, 4) ? 256L : 0L);
        flag |= (tableWriter.writeProperty(31180, 4) ? 512L : 0L);
        flag |= (tableWriter.writeProperty(31185, 4) ? 1024L : 0L);
        flag |= (tableWriter.writeProperty(31190, 4) ? 2048L : 0L);
        flag |= (tableWriter.writeProperty(31195, 4) ? 4096L : 0L);
        flag |= (tableWriter.writeProperty(31070, 2) ? 8192L : 0L);
        flag |= (tableWriter.writeProperty(31045, 1) ? 16384L : 0L);
        // The 8-byte property is padded to a 4-byte boundary on both sides.
        tableWriter.align(4);
        flag |= (tableWriter.writeProperty(31025, 8) ? 8L : 0L);
        tableWriter.align(4);
        // Runs after the whole table so the collected flag word is complete; it receives the start
        // position along with it.
        tableWriter.writeRecordStart(startPos, (int) flag);
        if ((flag & 8192L) != 0L) {
            tableWriter.writeEmbedding(getEmbedding());
        }

        // Bytes written by this call, covering header, table and any embedding.
        return (int) (writer.getStream().getPosition() - startPos);
    }

    @Override
    protected final String getClsidVirtual() {
        return "79176fb0-b7f2-11ce-97ef-00aa006d2776";
    }

    @Override
    final int getRecordSize() {
        return 16;
    }
}
