/*
 * Factory for resource id 10000 that decodes a fixed layout into an ExtendedRecord: a short at
 * offset 0, one byte at offset 2, an int at offset 4 and a second short at offset 8.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ExtendedRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class PrintFlagsInfo implements ResourceBlockFactory {
    /**
     * The second short ends at offset 9, which gives the 10-byte minimum.
     */
    public final static int minDataSize = 10;

    @Override
    public int getId() {
        return 10000;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        ExtendedRecord record = new ExtendedRecord();

        if (data.length < minDataSize)
            throw new InvalidDataException("The PrintFlags resource data is corrupted.", record);

        record.setShortValue(BitConverter2.readShort(data, 0));
        // The byte at offset 3 is never read, because the int starts at offset 4.
        record.setByteValue(data[2]);
        record.setIntValue(BitConverter2.readInt(data, 4));
        record.setSecondShort(BitConverter2.readShort(data, 8));
        return record;
    }
}
