/*
 * Reads and writes one entry that starts with a ShapeBlock, may continue with a file name, and
 * ends with an OfficeArtRecordContainer. Whether the name is on disk depends on the record type in
 * the block's DibHeader, on both read and write, so the block has to be read or set before the
 * name step runs.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class BlipFileEntry extends AbstractMlVisitor {
    private ShapeBlock header = new ShapeBlock();
    private String fileName = "";
    private OfficeArtRecordContainer trailer = new OfficeArtRecordContainer();

    public ShapeBlock getHeader() {
        return header;
    }

    public void setHeader(ShapeBlock header) {
        this.header = header;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public OfficeArtRecordContainer getTrailer() {
        return trailer;
    }

    public void setTrailer(OfficeArtRecordContainer trailer) {
        this.trailer = trailer;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        getHeader().read(reader);
        // Record type 102 carries a length-prefixed file name
        if (getHeader().getShapeHeader().getRecordType() == 102) {
            // The prefix is a single byte counting encoded bytes, not characters, and it is read
            // through the same shared encoding that writeCore uses.
            short length = ByteUtils.readByte(reader);
            setFileName(EncodingHelper.getEncoding().decode(reader.readBytes(length)));
        }
        getTrailer().read(reader);
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        getHeader().write(writer);
        if (getHeader().getShapeHeader().getRecordType() == 102) {
            // The written prefix is the encoded byte count, which is what readCore consumes; for
            // any other record type the name is neither written nor read, so a name set on such an
            // entry is dropped.
            byte[] bytes = EncodingHelper.getEncoding().encode(getFileName());
            ByteUtils.writeByte(writer, (short) bytes.length);
            writer.writeBytes(bytes);
        }

        getTrailer().write(writer);
    }
}
