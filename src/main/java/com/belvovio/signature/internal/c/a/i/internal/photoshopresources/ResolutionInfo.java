/*
 * Factory for resource id 1005 that decodes a 16-byte layout into a BoundsRecord as two groups of
 * eight bytes, each being an unsigned int wrapped in a FixedPointNumber followed by two shorts.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.BoundsRecord;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.FixedPointNumber;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class ResolutionInfo implements ResourceBlockFactory {
    /**
     * 16 = 2 × (one 4-byte int + two 2-byte shorts).
     */
    public final static int minDataSize = 16;

    @Override
    public int getId() {
        return 1005;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        BoundsRecord record = new BoundsRecord();

        if (data.length < minDataSize)
            throw new InvalidDataException("The ResolutionInfo resource data is corrupted.", record);

        // Fields are read in payload order: start point, start X and end X fill offsets 0 to 7,
        // then end point, start Y and end Y fill offsets 8 to 15.
        record.setStartPoint(new FixedPointNumber(BitConverter2.readUnsignedInt(data, 0)));
        record.setStartX(BitConverter2.readShort(data, 4));
        record.setEndX(BitConverter2.readShort(data, 6));
        record.setEndPoint(new FixedPointNumber(BitConverter2.readUnsignedInt(data, 8)));
        record.setStartY(BitConverter2.readShort(data, 12));
        record.setEndY(BitConverter2.readShort(data, 14));
        return record;
    }
}
