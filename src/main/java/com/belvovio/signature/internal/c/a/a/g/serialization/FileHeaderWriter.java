/*
 * Builds a 0x6C-byte file header in memory, checksums it, XOR-masks it with a fixed table and
 * writes it twice into the output stream. The first copy goes at 0x80, followed by 20 trailer
 * bytes from the same table, and the second goes at the info's offsetB. Values come from
 * DocumentInfo2, and the name is encoded with the Document2 properties. The table is built once
 * and shared by all instances.
 */
package com.belvovio.signature.internal.c.a.a.g.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.lib.core.impl.cad.checksums.Checksum;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.PseudoRandomTable;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.model.DocumentContext;
import com.belvovio.signature.internal.c.a.a.g.model.DocumentInfo2;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.Writable;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

class FileHeaderWriter implements Writable {
    private Drawing context;

    private void setContext(Drawing value) {
        context = value;
    }

    private Document2 document;

    protected final Document2 getDocument() {
        return document;
    }

    private void setDocument(Document2 value) {
        document = value;
    }

    private DocumentInfo2 info;
    private ColorSpace2 stream;
    private byte[] buffer;

    public FileHeaderWriter(ColorSpace2 stream, Drawing context, DocumentContext document) {
        this.stream = stream;

        setContext(context);

        this.info = document.getInfo();
        setDocument(document.getDocument());
    }

    private static final byte[] template = PseudoRandomTable.createTable();

    @Override
    public final void write() {
        MemoryStream2 buffer = new MemoryStream2();

        byte[] nameBuffer = ByteUtils.encodeString(this.info.getName(), getDocument().getProperties());
        buffer.write(nameBuffer, 0, nameBuffer.length);
        // The name fills the start and the fields begin at 16, so any bytes of a name beyond 16
        // are overwritten.
        buffer.seek(16, 0);

        ByteUtils.writeBytes(buffer, 0x6C, 4);
        ByteUtils.writeBytes(buffer, 0x04, 4);
        ByteUtils.writeBytes(buffer, 0x00, 4);
        ByteUtils.writeBytes(buffer, 0x00, 4);
        ByteUtils.writeBytes(buffer, 0x00, 4);

        ByteUtils.writeBytes(buffer, 0x01, 4);
        ByteUtils.writeBytes(buffer, this.info.getKind(), 4);
        ByteUtils.writeLong(this.info.getOffsetA(), buffer);
        ByteUtils.writeLong(this.info.getOffsetB(), buffer);

        ByteUtils.writeBytes(buffer, 0x00, 4);
        ByteUtils.writeBytes(buffer, this.info.getPageCount(), 4);
        ByteUtils.writeBytes(buffer, 32, 4);
        ByteUtils.writeBytes(buffer, 128, 4);
        ByteUtils.writeBytes(buffer, 64, 4);

        ByteUtils.writeBytes(buffer, this.info.getFlags(), 4);
        ByteUtils.writeLong(this.info.getSize() - 256, buffer);
        ByteUtils.writeBytes(buffer, this.info.getStride(), 4);
        ByteUtils.writeBytes(buffer, this.info.getDepth(), 4);

        ByteUtils.writeBytes(buffer, 0x00, 4);
        ByteUtils.writeBytes(buffer, 0x00, 4);

        // The checksum is computed over the unmasked buffer as written so far, then stored at
        // 0x68, overwriting what was there.
        buffer.seek(0x68, 0);
        ByteUtils.writeBytes(buffer, computeChecksum(buffer.toArray()), 4);

        this.buffer = buffer.toArray();
        // this.buffer must be set before applyMask, which reads it. Masking comes after the
        // checksum so that the checksum covers the plain bytes.
        applyMask();

        this.stream.seek(0x80, 0);
        this.stream.write(this.buffer, 0, this.buffer.length);

        byte[] trailerBuffer = readTrailer();
        this.stream.write(trailerBuffer, 0, trailerBuffer.length);

        // The second copy is the masked header only, without the trailer.
        this.stream.seek(this.info.getOffsetB(), 0);
        this.stream.write(this.buffer, 0, this.buffer.length);
    }

    // XORs the first 0x6C header bytes with the template table
    private void applyMask() {
        // A buffer shorter than 0x6C bytes would throw ArrayIndexOutOfBoundsException, and XOR
        // with the same table reverses the mask.
        for (int i = 0; i < 0x6C; i++) {
            buffer[i] = (byte) ((buffer[i] & 0xFF) ^ (template[i] & 0xFF));
        }
    }

    private int computeChecksum(byte[] data) {
        final Checksum crc = new Checksum();
        // Seeds the checksum with 0 and keeps the low 32 bits of the result.
        return (int) crc.compute(data, 0L);
    }

    // Copies 20 bytes of the template table starting at offset 236
    private byte[] readTrailer() {
        byte[] result = new byte[20];
        // The table needs at least 256 bytes for this copy to succeed.
        SystemArray.copyRaw(template, 236, result, 0, 20);
        return result;
    }
}
