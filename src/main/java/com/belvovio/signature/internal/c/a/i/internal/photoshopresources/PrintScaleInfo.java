/*
 * Factory for resource id 1062 that fills a FloatTripleRecord from a short kind at offset 0 and
 * three floats packed back to back at offsets 2, 6 and 10.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.FloatTripleRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class PrintScaleInfo implements ResourceBlockFactory {
    /**
     * 14 bytes = 2 for the short plus 3 × 4 for the floats, the last float ending at offset 13.
     */
    public static final int minDataSize = 14;

    @Override
    public int getId() {
        return 1062;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        FloatTripleRecord record = new FloatTripleRecord();

        // Trailing bytes past offset 13 are ignored.
        if (data.length < minDataSize)
            throw new InvalidDataException("The PrintScale resource data is corrupted.", record);

        record.setKind(BitConverter2.readShort(data, 0));
        record.setX(BitConverter2.readFloat(data, 2));
        record.setY(BitConverter2.readFloat(data, 6));
        record.setZ(BitConverter2.readFloat(data, 10));
        return record;
    }
}
