/*
 * Factory for resource id 1047 that stores the short at offset 0 in a ShortValueRecord.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ShortValueRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class TransparencyIndex implements ResourceBlockFactory {

    public final static int minDataSize = 2;

    @Override
    public int getId() {

        return 1047;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        ShortValueRecord record = new ShortValueRecord();

        // Here the length must be exactly 2, so a shorter or a longer payload is rejected and
        // minDataSize acts as an exact size.
        if (data.length != minDataSize)
            throw new InvalidDataException("The transparency index resource is corrupted.", record);

        record.setValue(BitConverter2.readShort(data, 0));
        return record;
    }
}
