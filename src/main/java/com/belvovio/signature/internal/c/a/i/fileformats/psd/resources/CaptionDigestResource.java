/*
 * Stores a digest byte array as a resource block whose ID is set in the constructor and whose data
 * is written out unchanged.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;

/**
 * Contains the source caption digest.
 */
public final class CaptionDigestResource extends ResourceBlock {

    public CaptionDigestResource() {
        setResourceId((short) 1061);
    }

    @Override
    public int getDataSize() {
        // Fixed, not read from the array: the digest must be exactly 16 bytes for the written data
        // to match this size.
        return 16;
    }

    private byte[] digest; // 16 bytes

    public byte[] getDigest() {
        return digest;
    }

    public void setDigest(byte[] value) {
        digest = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(getDigest());
    }

}
