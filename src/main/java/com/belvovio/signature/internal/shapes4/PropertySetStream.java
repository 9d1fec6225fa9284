/*
 * Reads and writes a property-set stream: a header, a class id, a table of format-id and offset
 * pairs, and the sections those offsets point to. Reading seeks to each offset and builds a
 * PropertySection there. Writing lays out the table first and appends the section bytes after it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.cells.platform.lang.Guid;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.collections.ListUtil;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.io.BinaryReader;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.io.BinaryStream;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.io.BinaryWriter;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.io.ByteStream;

class PropertySetStream {
    private Guid clsid;
    private PropertySectionList propertySet;

    PropertySetStream() {
        this.clsid = Guid.EMPTY;
        this.propertySet = new PropertySectionList();
    }

    PropertySetStream(BinaryStream binaryStream) throws Exception {
        this.clsid = Guid.EMPTY;
        this.propertySet = new PropertySectionList();
        // Parsing starts at position 0 whatever the stream's current position, and offsets are
        // treated as absolute positions.
        binaryStream.setPosition(0L);
        BinaryReader binaryReader = new BinaryReader(binaryStream, Encoding.getUnicode());
        binaryReader.readUInt16();
        // The first UInt16, and the UInt32 after this check, are read and ignored; a non-zero
        // second UInt16 is rejected.
        if ((binaryReader.readUInt16() & 0xffff) != 0) {
            throw new UnsupportedOperationException("Cannot read property set in this format.");
        }
        binaryReader.readUInt32();
        this.clsid = new Guid(binaryReader.readBytes(16));
        int count = binaryReader.readInt32();
        Guid[] formatIds = new Guid[count];
        int[] offsets = new int[count];
        // Each table entry is a 16-byte format id followed by a 4-byte offset, 20 bytes in all.
        for (int i = 0; i < count; i++) {
            formatIds[i] = new Guid(binaryReader.readBytes(16));
            offsets[i] = binaryReader.readInt32();
        }
        for (int i = 0; i < count; i++) {
            binaryReader.getBaseStream().setPosition(offsets[i]);
            ListUtil.add(this.propertySet, new PropertySection(formatIds[i], binaryReader));
        }
    }

    void writeTo(BinaryStream binaryStream) throws Exception {
        BinaryWriter binaryWriter = new BinaryWriter(binaryStream, Encoding.getUnicode());
        binaryWriter.writeUInt16(65534);
        binaryWriter.writeUInt16(0);
        binaryWriter.writeUInt32(131333L);
        binaryWriter.writeBytes(this.clsid.toByteArray());
        binaryWriter.writeInt32(this.propertySet.size());
        // Section data starts right after the table, at the current position plus 20 bytes per
        // section. Example: writing from position 0 with two sections, the header ends at 28, so
        // the first section is at 68 and the second at 68 plus the first section's length.
        int offset = ((int) binaryStream.getPosition()) + (20 * this.propertySet.size());
        ByteStream byteStream = new ByteStream();
        for (int i = 0; i < this.propertySet.size(); i++) {
            binaryWriter.writeBytes(this.propertySet.getSection(i).getFormatId().toByteArray());
            binaryWriter.writeInt32(offset + ((int) byteStream.getLength()));
            byte[] bytes = this.propertySet.getSection(i).toByteArray();
            byteStream.write(bytes, 0, bytes.length);
        }
        // Sections are buffered so their offsets are known while the table is written, then copied
        // after the table in one write.
        binaryStream.write(byteStream.getBuffer(), 0, (int) byteStream.getLength());
    }

    PropertySectionList getPropertySet() {
        return this.propertySet;
    }
}
