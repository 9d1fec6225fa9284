/*
 * Reads one generic resource block into a RawResourceRecord holding its signature, key and
 * payload. matches always answers false, so signature matching never selects this loader. load is
 * called directly at a candidate block start and returns null when no block begins there.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.image.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.RawResourceRecord;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.graphics.image.internal.imaging.ResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class PsdResourceBlockReader implements ResourceLoader
{
    @Override
    public final boolean matches(StreamContainer stream, int version)
    {
        return false;
    }

    @Override
    public final PsdHeader load(StreamContainer stream, int version)
    {
        long startPosition = stream.getPosition();
        int signature = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4), 0);

        // Not a resource block: rewind and report nothing.
        if (signature != 0x3842494D && signature != 0x38423634)
        {
            // Rewinding to the recorded start means a null result leaves the stream where the
            // caller had it.
            stream.seek(startPosition, 0);
            return null;
        }

        byte[] data = PsdStreamUtils.readBytes(stream, 4);
        int key = BitConverter2.readInt(data, 0);

        RawResourceRecord record = new RawResourceRecord(signature, key);

        long dataLength;
        // An 8-byte length is used only for version 2 with a key that PsdHeader reports as
        // PSB-specific; every other case reads 4 bytes.
        if (PsdHeader.isPsbSpecificKey(key) && version == 2)
            dataLength = BitConverter2.readLong(PsdStreamUtils.readBytes(stream, 8), 0);
        else
            dataLength = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4), 0);

        // A failure here does not rewind, so the stream stays just after the length field.
        if (dataLength < 0 || dataLength > Integer.MAX_VALUE)
            throw new PsdImageException("Invalid resource block length.");

        record.setData(PsdStreamUtils.readBytes(stream, (int) dataLength));

        return record;
    }
}
