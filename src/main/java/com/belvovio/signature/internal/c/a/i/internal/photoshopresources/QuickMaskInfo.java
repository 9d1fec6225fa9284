/*
 * Factory for resource id 1022 that reads a short kind at offset 0 and a flag byte at offset 2
 * into a BooleanRecord.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.BooleanRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class QuickMaskInfo implements ResourceBlockFactory {

    @Override
    public int getId() {
        return 1022;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        BooleanRecord record = new BooleanRecord();

        // Three bytes cover the short plus the flag byte; this limit has no named constant.
        if (data.length < 3)
            throw new InvalidDataException("Quick mask information resource data is corrupted", record);

        record.setKind(BitConverter2.readShort(data, 0));
        // The flag is true only when the byte is exactly 1, so 0, 2 or 255 all give false.
        record.setFlag((data[2] & 0xFF) == 1);
        return record;
    }
}
