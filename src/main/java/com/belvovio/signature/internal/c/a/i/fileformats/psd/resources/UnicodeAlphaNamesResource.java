/*
 * Resource block holding a single alphaNames string; both the size from getDataSize and the bytes
 * from writeData come from z helpers applied to that same string, so the two stay tied to it.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.cW.z;

public final class UnicodeAlphaNamesResource extends ResourceBlock {

    /**
     * Null until setAlphaNames is called; nothing here checks it before it reaches z.
     */
    private String alphaNames;

    public UnicodeAlphaNamesResource() {
        setResourceId((short) 1045);
    }

    /**
     * Gets the size of the resource data in bytes.
     *
     * @return The data size.
     */
    @Override
    public int getDataSize() {
        return z.Z(alphaNames);
    }

    public void setAlphaNames(String alphaNames) {
        this.alphaNames = alphaNames;
    }

    @Override
    protected void writeData(StreamContainer stream) {
        z.c(stream, alphaNames);
    }
}
