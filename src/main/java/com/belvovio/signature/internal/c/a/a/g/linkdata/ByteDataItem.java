/*
 * Holds a raw byte payload for a DataSource entry: the array starts empty, getExtraSize reports
 * its length and writeTypeData writes the same bytes, so the reported size and the written data
 * always come from one array.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

public class ByteDataItem extends DataSource {
    private byte[] data = new byte[0];

    public ByteDataItem() {
        super(1);
    }

    public ByteDataItem(int version, DescriptorKey relFilePath, String id, String managementURI, String filename) {
        super(
                1,
                version,
                relFilePath.copy(),
                id,
                managementURI,
                filename);
    }

    public final byte[] initProperties()
    {
        return this.data;
    }

    /**
     * Stores the reference as given, so later changes to the caller's array show up in both the
     * size and the written bytes.
     */
    public final void setData(byte[] value)
    {
        this.data = value;
    }

    @Override
    int getExtraSize() {
        return this.initProperties().length;
    }

    @Override
    void writeTypeData(StreamSlice stream) {
        stream.write(this.data);
    }
}
