package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;

/**
 * Contains a value that reflects whether the document color is untagged (no ICC profile).
 */
public final class IccUntaggedResource extends ResourceBlock {

    public IccUntaggedResource() {
        setResourceId((short) 1041);
    }

    /**
     * The data is one byte, written raw, so the size is always 1.
     */
    @Override
    public int getDataSize() {
        return 1;
    }

    private byte value;

    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.writeByte(value);
    }

}
