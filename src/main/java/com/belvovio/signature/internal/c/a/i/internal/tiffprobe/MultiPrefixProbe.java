/*
 * Matches a text header against several prefixes and, on a match, reads IFD data types into the
 * caller's list starting 12 bytes past the offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffprobe;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.imageloaders.ExifParser;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Reads TIFF image files having multiple variations of headers
 */
public class MultiPrefixProbe implements PathExecutor {
    @Override
    public final boolean tryRead(TiffStreamReader reader, long offset, List<TiffDataType> dataTypes) {
        try {
            // At most 15 characters are read, clamped to what remains after offset.
            String header = reader.readString(offset, Math.min(15L, reader.getLength() - offset));
            if (!header.startsWith("") && !header.startsWith("") && !header.startsWith("") && !header.startsWith("")) {
                return false;
            } else {
                // The IFD is read at the same fixed offset whichever prefix matched; for offset 0
                // that is byte 12.
                TiffDataType[] dataTypes2 = ExifParser.readTypes(reader, offset + 12L);
                dataTypes.addRange(dataTypes2);
                return true;
            }
        } catch (RuntimeException e) {
            // Runtime failures while reading or parsing count as no match, and the list is
            // untouched because addRange comes after readTypes.
            return false;
        }
    }
}
