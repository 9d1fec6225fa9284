/*
 * Wraps a raw byte array as a resource block with a constructor-set ID, writing the array verbatim
 * with no encoding.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;

/**
 * Contains color transfer functions.
 */
public final class ColorTransferFunctionsResource extends ResourceBlock {

    public ColorTransferFunctionsResource() {
        setResourceId((short) 1016);
    }

    @Override
    public int getDataSize() {
        // The reported size is constant; the array passed to setData must hold exactly 112 bytes
        // or the block will disagree with it.
        return 112;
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
