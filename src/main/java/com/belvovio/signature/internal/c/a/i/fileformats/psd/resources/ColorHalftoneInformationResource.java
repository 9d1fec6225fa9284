/*
 * Stores an opaque byte array as a resource block with a constructor-set ID; writeData emits the
 * array exactly as given.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;

/**
 * Contains the screen used when printing each separation.
 */
public final class ColorHalftoneInformationResource extends ResourceBlock {

    public ColorHalftoneInformationResource() {
        setResourceId((short) 1013);
    }

    @Override
    public int getDataSize() {
        // Fixed at 72 regardless of the array, so the caller must supply exactly 72 bytes to keep
        // the size and the output in step.
        return 72;
    }

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(getData());
    }

}
