/*
 * Recognizes TIFF data that follows a fixed nine-character text marker at the given offset. On a
 * match, it reads the IFD data types that follow the marker into the caller's list.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffprobe;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imageloaders.ExifParser;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Logic for parsing TIFF data that follows an "Apple iOS" header.
 */
public class IosFormatProbe implements PathExecutor {
    @Override
    public final boolean tryRead(TiffStreamReader reader, long offset, List<TiffDataType> dataTypes) {
        try {
            String header = "Apple iOS";
            // Check if begins with Apple iOS strings
            if (!header.equals(reader.readString(offset, MathUtils.min(header.length(), reader.getLength() - offset)))) {
                return false;
            } else {
                // Skip header
                TiffDataType[] dataTypes2 = ExifParser.readTypes(reader, offset + 14L);
                // dataTypes is appended to only after readTypes has returned; readTypes starts 14
                // bytes past offset, five bytes beyond the marker, so offset 100 reads from byte
                // 114.
                dataTypes.addRange(BaseArray.wrapArray(dataTypes2));
                return true;
            }
        } catch (Exception e) {
            // Any exception from reading or parsing, not just runtime ones, is reported as no
            // match, so the registry moves on to the next probe.
            return false;
        }
    }
}
