/*
 * Produces a framed object-table section in memory and writes it to the output in one call.
 * EntryTableWriter first fills a buffer with the compressed body and sets the bounds' size and
 * count, so it must run before the header is built. The header holds signature, uncompressed size,
 * compressed size, version and a checksum. It is followed by the body and a 20-byte closing block
 * that repeats signature and version with its other fields zeroed. The whole is padded to a
 * multiple of 32 bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.serialization;

import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.model.DocumentInfo2;
import com.belvovio.signature.internal.c.a.a.g.model.ObjectTable;
import com.belvovio.signature.internal.c.a.a.g.factory.DocumentWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.vendor.cad.core.shared.types.util.hashing.Checksum;

public class PackedStreamWriter extends DocumentWriter {
    private ObjectTable table;
    private ColorSpace2 output2;
    private Document2 settings;

    public PackedStreamWriter(ColorSpace2 inStream, DocumentInfo2 generator, Document2 options) {
        this.output2 = inStream;
        this.table = generator.getObjectTable();
        this.settings = options;
    }

    /**
     * Chains two Checksum.update calls from seed 0, first over the header and then over the data,
     * with each length widened as an unsigned 32-bit value. The order matters: swapping the
     * arguments gives a different sum.
     */
    private long computeChecksum(byte[] data, byte[] header) {
        return Checksum.update(Checksum.update(0L, header, header.length & 0xFFFFFFFFL), data, data.length & 0xFFFFFFFFL);
    }

    @Override
    public void write() {
        MemoryStream2 memStream = new MemoryStream2();
        MemoryStream2 headerStream = new MemoryStream2();
        MemoryStream2 fileStream = new MemoryStream2();
        new EntryTableWriter(memStream, this.table, this.settings).write();
        // Setting the signature and version on the bounds lets the header and the closing block
        // read the same values back.
        this.table.getBounds().setSignature(1097007163);
        this.table.getBounds().setVersion(2);
        ByteUtils.writeBytes(headerStream, this.table.getBounds().getSignature(), 4);
        ByteUtils.writeBytes(headerStream, this.table.getBounds().getSize(), 4);
        ByteUtils.writeBytes(headerStream, this.table.getBounds().getCount(), 4);
        ByteUtils.writeBytes(headerStream, this.table.getBounds().getVersion(), 4);
        ByteUtils.writeBytes(headerStream, 0, 4);
        // The header is checksummed while its fifth field is still zero, so anyone verifying must
        // zero that field before recomputing.
        long crc = this.computeChecksum(memStream.toArray(), headerStream.toArray());
        // The checksum replaces the zero placeholder at offset 16.
        headerStream.seek(16L, 0);
        // Only the low 32 bits of the long checksum are stored.
        ByteUtils.writeBytes(headerStream, (int)crc, 4);
        headerStream.writeTo(fileStream);
        memStream.writeTo(fileStream);
        ByteUtils.writeBytes(fileStream, this.table.getBounds().getSignature(), 4);
        ByteUtils.writeBytes(fileStream, 0, 4);
        ByteUtils.writeBytes(fileStream, 0, 4);
        ByteUtils.writeBytes(fileStream, this.table.getBounds().getVersion(), 4);
        ByteUtils.writeBytes(fileStream, 0, 4);
        byte[] fileBytes = fileStream.toArray();
        // Pads the output to a multiple of 32 bytes.
        if (fileBytes.length % 32 != 0) {
            // For example, a 20-byte header, 45-byte body and 20-byte closing block give 85 bytes.
            // 85 % 32 is 21, so 11 bytes are added to reach 96, while a 64-byte result is left
            // unchanged.
            fileBytes = Compositor.pad(fileBytes, 32 - (fileBytes.length % 32));
        }

        this.output2.write(fileBytes, 0, fileBytes.length);
    }
}
