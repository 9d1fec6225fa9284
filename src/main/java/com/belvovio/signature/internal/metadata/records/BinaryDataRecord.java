/*
 * Wraps a MemoryStream2 as record 1039 and copies the stream's whole content into the output when
 * written. setData fixes the length that getDataLength reports and that writeData copies, so both
 * stay tied to the stream's size at the moment it was set.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class BinaryDataRecord extends ResourceBlock {

    /**
     * Data stream.
     */
    private MemoryStream2 data;

    private int length;

    public BinaryDataRecord() {
        setId((short) 1039);
    }

    /**
     * Gets the current data.
     *
     * @return Current data, or null if none is set.
     */
    public byte[] toBytes() {
        return data == null ? null : data.toArray();
    }

    public void setData(MemoryStream2 value) {
        data = value;

        // A null stream gives a zero length, and writeData then writes nothing.
        length = 0;
        if (data != null) {
            length = (int) data.getLength();
        }
    }

    @Override
    public int getDataLength() {
        return length;
    }

    @Override
    protected void writeData(StreamSlice stream) {
        if (data != null) {
            byte[] bytes = new byte[length];

            // Rewinds first so the copy starts at byte 0, whatever position earlier reads left
            // behind.
            data.setPosition(0);
            data.read(bytes, 0, length);

            stream.write(bytes);
        }
    }
}
