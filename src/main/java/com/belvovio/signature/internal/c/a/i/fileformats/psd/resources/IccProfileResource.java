/*
 * Wraps a profile held in a MemoryStream as a resource block, caching the stream length when the
 * profile is set and copying that many bytes from its start on write.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Contains the color profile.
 */
public final class IccProfileResource extends ResourceBlock {

    public IccProfileResource() {
        setResourceId((short) 1039);
    }

    private MemoryStream profile;

    public MemoryStream getProfile() {
        return profile;
    }

    public void setProfile(MemoryStream value) {
        profile = value;

        // The length is captured only here, so later changes to the stream's length are not
        // reflected; a null profile gives size 0.
        profileSize = 0;
        if (profile != null) {
            profileSize = (int) profile.getLength();
        }
    }

    private int profileSize;

    @Override
    public int getDataSize() {
        return profileSize;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        if (profile != null) {
            byte[] temp = new byte[profileSize];
            // Rewinds first, so the copy starts at byte 0 whatever position earlier reads left.
            profile.setPosition(0L);
            profile.read(temp, 0, profileSize);
            writer.write(temp);
        }
    }
}
