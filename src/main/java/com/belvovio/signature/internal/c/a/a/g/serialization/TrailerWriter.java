/*
 * Writes the page table section straight to the document's output stream. EntryListWriter first
 * fills a buffer with the compressed entries and sets the bounds' size and count, which the
 * 20-byte header then reads. The header holds signature, size, count, version and a checksum. It
 * is followed by the body and a 20-byte closing block that repeats signature and version. Unlike
 * PackedStreamWriter, no padding is added. The section's start offset, the offset after it and the
 * page count are recorded on the DocumentInfo2.
 */
package com.belvovio.signature.internal.c.a.a.g.serialization;

import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.model.DocumentInfo2;
import com.belvovio.signature.internal.c.a.a.g.model.PageTable;
import com.belvovio.signature.internal.c.a.a.g.factory.DocumentWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.vendor.cad.core.shared.types.util.hashing.Checksum;

public class TrailerWriter extends DocumentWriter {
    private PageTable list;
    private ColorSpace2 output4;
    private DocumentInfo2 entry;

    public TrailerWriter(ColorSpace2 inStream, DocumentInfo2 module) {
        this.output4 = inStream;
        this.list = module.getPageTable();
        this.entry = module;
    }

    /**
     * Same chaining as PackedStreamWriter: seed 0, header first, then data, each length taken as
     * unsigned 32-bit.
     */
    private long computeChecksum(byte[] data, byte[] header) {
        return Checksum.update(Checksum.update(0L, header, header.length & 0xFFFFFFFFL), data, data.length & 0xFFFFFFFFL);
    }

    @Override
    public void write() {
        MemoryStream2 memStream = new MemoryStream2();
        MemoryStream2 headerStream = new MemoryStream2();
        // Must run first, because the header fields below read the size and count it stores on the
        // bounds.
        new EntryListWriter(memStream, this.list).write();
        this.list.getBounds().setSignature(1097010747);
        this.list.getBounds().setVersion(2);
        ByteUtils.writeBytes(headerStream, this.list.getBounds().getSignature(), 4);
        ByteUtils.writeBytes(headerStream, this.list.getBounds().getSize(), 4);
        ByteUtils.writeBytes(headerStream, this.list.getBounds().getCount(), 4);
        ByteUtils.writeBytes(headerStream, this.list.getBounds().getVersion(), 4);
        ByteUtils.writeBytes(headerStream, 0, 4);
        // The checksum is taken while the header's last field is still zero and then written over
        // that placeholder.
        long crc = this.computeChecksum(memStream.toArray(), headerStream.toArray());
        // The checksum replaces the zero placeholder at offset 16.
        headerStream.seek(16L, 0);
        ByteUtils.writeBytes(headerStream, (int)crc, 4);
        // The position is captured before the header is written, so it marks where this section
        // starts. For example, starting at 1000 with a 60-byte body, the start offset is 1000 and
        // the end offset recorded below is 1100.
        this.entry.setSize(this.output4.getPosition());
        headerStream.writeTo(this.output4);
        memStream.writeTo(this.output4);
        ByteUtils.writeBytes(this.output4, this.list.getBounds().getSignature(), 4);
        ByteUtils.writeBytes(this.output4, 0, 4);
        ByteUtils.writeBytes(this.output4, 0, 4);
        ByteUtils.writeBytes(this.output4, this.list.getBounds().getVersion(), 4);
        ByteUtils.writeBytes(this.output4, 0, 4);
        this.entry.setOffsetB(this.output4.getPosition());
        // The page count is the number of table items, including those written as plain 8-byte
        // entries.
        this.entry.setPageCount(this.list.getItems().size());
    }
}
