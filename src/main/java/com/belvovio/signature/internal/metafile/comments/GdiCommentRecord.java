/*
 * Parses and writes one comment record whose body is a 4-byte little-endian length followed by
 * that many raw bytes. read copies the bytes and takes the first four as a signature.
 * hasEmfPlusSignature checks that signature, and loadRecords hands the record to
 * EmfPlusRecordReader to fill the records list. Drawing state is not touched.
 */
package com.belvovio.signature.internal.metafile.comments;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.emfplus.EmfPlusRecordReader;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;

import java.io.IOException;
import java.util.List;

public final class GdiCommentRecord extends AbstractRecord
{
    public static final int NONE = 0;
    public static final int EMF_PLUS_SIGNATURE = 726027589;
    public static final int ALT_SIGNATURE = 1128875079;
    /**
     * Length as read from the stream; setData does not update it, so it can differ from
     * data.length.
     */
    int dataSize;
    byte[] data;
    /**
     * Set only by read; it stays 0 (NONE) for a record built through setData.
     */
    private int signature;
    private List<RecordHeader> records;
    
    @Override
    public void read(final byte[] bytes, int offset, final int length) throws EmfException2, IOException {
        this.dataSize = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        // The 4-byte length field is counted in length, so the payload may use at most length - 4
        // bytes; for example, length 20 allows dataSize up to 16.
        if (this.dataSize < 0 || this.dataSize > length - 4) {
            throw new IOException("Error reading GDI Comment record");
        }
        System.arraycopy(bytes, offset, this.data = new byte[this.dataSize], 0, this.dataSize);
        // the first four bytes of the comment data identify its kind
        if (this.dataSize >= 4) {
            // Byte 0 is the lowest byte, so bytes 01 02 03 04 give 0x04030201.
            this.signature = (((this.data[0] & 0xFF) | (this.data[1] & 0xFF) << 8 | (this.data[2] & 0xFF) << 16) | (this.data[3] & 0xFF) << 24);
        }
        else {
            // A payload shorter than four bytes carries no signature, so hasEmfPlusSignature
            // returns false.
            this.signature = NONE;
        }
    }
    
    @Override
    public int getType() {
        return 70;
    }
    
    @Override
    public int getDataSize() {
        // Based on data.length, not dataSize, so it matches what write emits: 4 length bytes plus
        // the payload.
        return this.data.length + 4;
    }
    
    @Override
    public int write(final byte[] buffer, int offset) {
        BinaryAccessor.writeInt(buffer, offset, this.data.length);
        offset += 4;
        System.arraycopy(this.data, 0, buffer, offset, this.data.length);
        offset += this.data.length;
        return offset;
    }
    
    /**
     * Comment records change no drawing state when processed.
     */
    @Override
    protected void processRecord(final EmfStateManager emfStateManager, final Metafile metafile, final int recordNumber) throws EmfException2 {
    }
    
    public int getDeclaredDataSize() {
        return this.dataSize;
    }
    
    public void setDataSize(final int dataSize) {
        this.dataSize = dataSize;
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public void setData(final byte[] data) {
        this.data = data;
    }
    
    public List<RecordHeader> getRecords() {
        return this.records;
    }
    
    public void setRecords(final List<RecordHeader> records) {
        this.records = records;
    }
    
    public boolean hasEmfPlusSignature() {
        return this.signature == 726027589;
    }
    
    /**
     * records stays null until this or setRecords is called.
     */
    public void loadRecords() {
        this.records = EmfPlusRecordReader.readRecords(this);
    }
}
