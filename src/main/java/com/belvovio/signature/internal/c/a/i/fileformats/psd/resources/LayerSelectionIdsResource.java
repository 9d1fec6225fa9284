/*
 * Writes a short count followed by that many int IDs as a resource block; the count and the ID
 * array are set separately and are not kept in step.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains the selected layer IDs.
 */
public final class LayerSelectionIdsResource extends ResourceBlock {

    public LayerSelectionIdsResource() {
        setResourceId((short) 1069);
    }

    @Override
    public int getDataSize() {
        // Two bytes for the count plus four per ID, so a count of 3 gives 14; the size uses the
        // count, not the array length.
        return (2 + count * 4);
    }

    private short count;

    public short getCount() {
        return count;
    }

    public void setCount(short value) {
        count = value;
    }

    private int[] ids;

    public int[] getIds() {
        return ids;
    }

    public void setIds(int[] value) {
        ids = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int16ToBytes(this.count));
        int[] temp = getIds();
        // The loop is bounded by count, so the ID array must hold at least count entries.
        for (int i = 0; i < this.count; i++) {
            writer.write(ByteConverter.int32ToBytes(temp[i]));
        }
    }

}
