/*
 * Factory for the image resource with id 1024: it checks that the payload holds at least two
 * bytes, then wraps the short read from offset 0 in a ShortRecord.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ShortRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class LayerStateInfo implements ResourceBlockFactory {
    public final static int minDataSize = 2;

    @Override
    public int getId() {
        return 1024;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        ShortRecord record = new ShortRecord();

        // A shorter payload is rejected before any read, and the exception carries the still-empty
        // record.
        if (data.length < minDataSize)
            throw new InvalidDataException("The Layer state resource data is corrupted.", record);

        record.setValue(BitConverter2.readShort(data, 0));
        return record;
    }
}
