/*
 * Checks a header of at most eight characters against two literals. It then reads IFD data types
 * into the caller's list from an offset that depends on which literal matched.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffprobe;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.imageloaders.ExifParser;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Reads TIFF image files having a short text header
 */
public class ShortPrefixProbe implements PathExecutor {
    @Override
    public final boolean tryRead(TiffStreamReader reader, long offset, List<TiffDataType> dataTypes) {
        try {
            String header = reader.readString(offset, Math.min(8L, reader.getLength() - offset));
            int ifdOffset;
            // A prefix match puts the IFD 6 bytes past offset.
            if (header.startsWith("")) {
                ifdOffset = 6;
            } else {
                // The second literal must equal the whole header that was read, not just its
                // start; the IFD then begins 10 bytes in, so offset 100 reads from byte 110.
                if (!"".equals(header)) {
                    // Doesn't match any special prefixes
                    return false;
                }
                ifdOffset = 10;
            }

            TiffDataType[] dataTypes2 = ExifParser.readTypes(reader, offset + (long) ifdOffset);
            dataTypes.addRange(dataTypes2);
            return true;
        } catch (RuntimeException e) {
            // Runtime exceptions, including those from readTypes, report no match and leave the
            // list unchanged.
            return false;
        }
    }
}
