/*
 * Reads up to 20 characters at the offset and tests them against three prefixes in order. On a
 * match, it reads IFD data types into the caller's list from a position that depends on the
 * prefix.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffprobe;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.imageloaders.ExifParser;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Reads TIFF image files having a string text header
 */
public class StringPrefixProbe implements PathExecutor {
    @Override
    public final boolean tryRead(TiffStreamReader reader, long offset, List<TiffDataType> dataTypes) {
        try {
            String header = reader.readString(offset, Math.min(20L, reader.getLength() - offset));
            int ifdOffset;
            // The first matching prefix decides the position: the first prefix puts the IFD 8
            // bytes past offset, and the second and third both put it 12 bytes past.
            if (header.startsWith("")) {
                ifdOffset = 8;
            } else {
                if (header.startsWith("")) {
                    ifdOffset = 12;
                } else {
                    if (header.startsWith("")) {
                        ifdOffset = 12;
                    } else {
                        // No prefix matched, so nothing is read beyond the header.
                        return false;
                    }
                }
            }

            // For example, offset 200 with the first prefix reads from byte 208.
            TiffDataType[] dataTypes2 = ExifParser.readTypes(reader, offset + (long) ifdOffset);
            dataTypes.addRange(dataTypes2);
            return true;
        } catch (RuntimeException e) {
            // A runtime failure anywhere above is reported as no match, with the list unchanged.
            return false;
        }
    }
}
