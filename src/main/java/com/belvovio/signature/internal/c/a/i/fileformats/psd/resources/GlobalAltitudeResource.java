/*
 * Holds one int altitude as a resource block with a fixed ID, written as four bytes by writeData;
 * the value is 0 until setAltitude is called.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains the global altitude.
 */
public final class GlobalAltitudeResource extends ResourceBlock {

    public GlobalAltitudeResource() {
        setResourceId((short) 1049);
    }

    @Override
    public int getDataSize() {
        // Must stay equal to the four bytes produced by int32ToBytes in writeData.
        return 4;
    }

    private int altitude;

    public void setAltitude(int value) {
        altitude = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int32ToBytes(this.altitude));
    }

}
