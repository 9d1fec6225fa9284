/*
 * Writes the bytes given to setProfile, after a 4-byte type, as one chunk body.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.imaging.BigEndianConverter;

public class ColorProfileChunk extends ChunkWriter {
    private byte[] profile;

    public ColorProfileChunk() {
    }

    public void setProfile(byte[] profile) {
        this.profile = profile;
    }

    @Override
    protected byte[] getData() {
        // setProfile must be called first, since a null profile throws NullPointerException here.
        // The chunk length equals the profile length.
        byte[] data = new byte[4 + profile.length];
        BigEndianConverter.writeUInt32(0x74524E53, data, 0);
        System.arraycopy(profile, 0, data, 4, profile.length);
        return data;
    }
}
