/*
 * Factory for resource id 1054 that decodes a counted list into the parallel key, value and name
 * arrays of a StringPairTable, reading each entry at a running offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.StringPairTable;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class UrlList implements ResourceBlockFactory {

    @Override
    public int getId() {
        return 1054;
    }

    @Override
    public ImageResourceBlock parse(byte[] data) {
        StringPairTable record = new StringPairTable();

        if (data.length < 4)
            throw new InvalidDataException("The URL list resource data is corrupted.", record);

        record.setCount(BitConverter2.readInt(data, 0));

        // Each entry needs at least its two 4-byte ints, so the count is capped at (length - 4) /
        // 8; for example, a 20-byte payload allows at most 2 entries.
        if (record.getCount() > (data.length - 4) / 8)
            throw new InvalidDataException("The URL list resource data is corrupted.", record);

        // With a zero or negative count no arrays are allocated and the loop does not run.
        if (record.getCount() > 0) {
            record.setKeys(new int[record.getCount()]);
            record.setValues(new int[record.getCount()]);
            record.setNames(new String[record.getCount()]);
        }

        int 位置 = 4;
        for (int i = 0; i < record.getCount(); i++) {
            record.getKeys()[i] = BitConverter2.readInt(data, 位置);
            位置 += 4;
            record.getValues()[i] = BitConverter2.readInt(data, 位置);
            位置 += 4;
            record.getNames()[i] = PsdStreamUtils.readSwappedUnicodeAt(data, 位置);
            // The offset advances by the size unicodeStringSize reports for the decoded name, so
            // entries differ in length.
            位置 += PsdStreamUtils.unicodeStringSize(record.getNames()[i]);
        }

        return record;
    }
}
