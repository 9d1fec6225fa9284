/*
 * Factory for resource id 1064 that decodes the payload into an IntDoubleRecord: an int at offset
 * 0 followed by a double at offset 4.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.IntDoubleRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class PixelAspectRatioInfo implements ResourceBlockFactory {
    /**
     * 12 is the int's 4 bytes plus the double's 8, so offsets 0 through 11 are all read.
     */
    public final static int minDataSize = 12;

    @Override
    public int getId() {
        return 1064;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        IntDoubleRecord record = new IntDoubleRecord();

        // A shorter payload is rejected before any read, and bytes past offset 11 are ignored.
        if (data.length < minDataSize)
            throw new InvalidDataException("The PixelAspectRatio resource data is corrupted.", record);

        record.setIntValue(BitConverter2.readInt(data, 0));
        record.setDoubleValue(BitConverter2.readDouble(data, 4));
        return record;
    }
}
