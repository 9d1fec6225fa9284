/*
 * Holds a length-prefixed byte payload for record type 70. writeBytes reads a 4-byte length and
 * that many bytes from a buffer, keeps a copy, and takes a little-endian 32-bit identifier from
 * the payload's first four bytes. writeRecordSize writes the same layout back out, and
 * getRecordSize reports its size. isEmfPlus tests the identifier, and loadRecords stores the list
 * that EmfPlusRecordReader builds from this record.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.emfcomment;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.shaded.imaging.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.EmfPlusRecordReader;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

import java.io.IOException;
import java.util.List;

public final class GdiCommentRecord extends RecordBase
{
    public static final int FLAG_NONE = 0;
    public static final int EMF_PLUS_IDENTIFIER = 726027589;
    public static final int EMF_PLUS_DUAL_IDENTIFIER = 1128875079;
    /**
     * Length as read; getRecordSize and writeRecordSize use data.length instead, and setData does
     * not update this field.
     */
    int dataLength;
    byte[] data;
    private int identifier;
    private List<Register> records;
    
    @Override
    public void writeBytes(final byte[] bytes, int offset, final int recSize) throws FormatException2, IOException {
        this.dataLength = ByteCodec.readInt(bytes, offset);
        offset += 4;
        // recSize includes the 4-byte prefix, so the payload may take at most recSize - 4 bytes.
        if (this.dataLength > recSize - 4) {
            throw new IOException("Error reading GDI Comment record");
        }
        this.data = new byte[this.dataLength];
        System.arraycopy(bytes, offset, this.data, 0, this.dataLength);
        // little-endian identifier in the first four bytes of the comment data
        this.identifier = ((this.data[0] & 0xFF) | (this.data[1] & 0xFF) << 8 | (this.data[2] & 0xFF) << 16 | (this.data[3] & 0xFF) << 24);
    }
    
    @Override
    public int getRecordType() {
        return 70;
    }
    
    @Override
    public int getRecordSize() {
        // 4 bytes for the length prefix plus the payload.
        return this.data.length + 4;
    }
    
    @Override
    public int writeRecordSize(final byte[] bytes, int offset) {
        // Writes the layout writeBytes reads and returns the offset just past the payload.
        ByteCodec.writeInt(bytes, offset, this.data.length);
        offset += 4;
        System.arraycopy(this.data, 0, bytes, offset, this.data.length);
        offset += this.data.length;
        return offset;
    }
    
    @Override
    protected void handle(final RecordStream stream, final Metafile metafile, final int recSize) throws FormatException2 {
    }
    
    public int getDataLength() {
        return this.dataLength;
    }
    
    public void setDataLength(final int dataLength) {
        this.dataLength = dataLength;
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public void setData(final byte[] data) {
        this.data = data;
    }
    
    public List<Register> getRecords() {
        return this.records;
    }
    
    public void setRecords(final List<Register> value) {
        this.records = value;
    }
    
    /**
     * Uses the identifier taken by writeBytes; setData does not refresh it.
     */
    public boolean isEmfPlus() {
        return this.identifier == 726027589;
    }
    
    /**
     * getRecords returns null until this or setRecords has run.
     */
    public void loadRecords() {
        this.records = EmfPlusRecordReader.parseRecords(this);
    }
}
