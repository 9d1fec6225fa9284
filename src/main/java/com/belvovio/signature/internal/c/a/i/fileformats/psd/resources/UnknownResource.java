/*
 * Wraps an arbitrary byte array as resource data: the reported size is the array length and
 * writeData writes the array unchanged.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;

public final class UnknownResource extends ResourceBlock {
    private final byte[] data;

    public UnknownResource(byte[] data) {
        // Null is rejected up front so getDataSize and writeData use data without checks; an empty
        // array is accepted and gives size 0.
        if (data == null)
            throw new ArgumentNullException("data");

        this.data = data;
    }

    /**
     * Gets the size of the resource data in bytes.
     *
     * @return The data size.
     */
    @Override
    public int getDataSize() {
        return this.data.length;
    }

    @Override
    protected void writeData(StreamContainer streamContainer) {
        streamContainer.write(this.data);
    }
}
