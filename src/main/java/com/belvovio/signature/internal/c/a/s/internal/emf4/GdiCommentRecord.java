/*
 * Parses an EMF comment record as a 32-bit length followed by that many payload bytes, which are
 * copied into data. The first four payload bytes, read little-endian, form the magic number that
 * hasValidMagic tests. loadRecords asks NodeReader for this record's child records and stores
 * them, so getRecords returns null until it has run. Processing this record during rendering does
 * nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf4;

import com.belvovio.signature.internal.c.a.s.internal.emfrecord.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.iteration.NodeReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.io.IOException;
import java.util.List;

public final class GdiCommentRecord extends RecordBase {
    private int magic;
    int dataLength;
    byte[] data;
    private List<com.belvovio.signature.internal.c.a.s.internal.emfplus.RecordBase> records;

    @Override
    public void readFrom(byte[] bytes, int startIndex, int recordSize) throws ChainedException, IOException {
        dataLength = ByteReader.readInt32(bytes, startIndex);
        startIndex += 4;
        // The payload must fit in the space after the 4-byte length field, so with recordSize 20 a
        // length of up to 16 is accepted.
        if (dataLength > recordSize - 4) {
            throw new IOException("Error reading GDI Comment record");
        }
        data = new byte[dataLength];
        System.arraycopy(bytes, startIndex, data, 0, dataLength);
        // A payload shorter than four bytes leaves magic at 0, so hasValidMagic returns false for
        // it.
        if (dataLength >= 4) {
            magic =
                    ((int) (data[0] & 0xFF)) |
                    (((int) (data[1] & 0xFF)) << 8) |
                    (((int) (data[2] & 0xFF)) << 16) |
                    (((int) (data[3] & 0xFF)) << 24);
        } else {
            magic = 0;
        }
    }

    @Override
	public int getType() {
        return 0x46;
    }

    @Override
	protected void processRecord(EmfRenderer emfRenderer, Metafile metafile, int index) throws ChainedException {
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int value) {
        dataLength = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public List<com.belvovio.signature.internal.c.a.s.internal.emfplus.RecordBase> getRecords() {
        return records;
    }

    // "EMF+" signature read in little-endian order
    public boolean hasValidMagic() {
        return (magic == 0x2B464D45);
    }

    public void loadRecords() {
        records = NodeReader.readChildren(this);
    }
}
