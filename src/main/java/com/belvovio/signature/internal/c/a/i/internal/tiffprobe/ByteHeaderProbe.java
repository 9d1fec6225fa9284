package com.belvovio.signature.internal.c.a.i.internal.tiffprobe;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.imageloaders.ExifParser;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Logic for parsing TIFF file formats having a byte header.
 */
public class ByteHeaderProbe implements PathExecutor {
    @Override
    public final boolean tryRead(TiffStreamReader reader, long offset, List<TiffDataType> dataTypes) {
        try {
            byte[] header = reader.readBytes(offset, Math.min(14L, reader.getLength() - offset));
            // Check if our file starts with special prefix bytes
            if (!Encoding2.getDefault().getString(header, 0, header.length).startsWith("")) {
                return false;
            } else {
                // Determine if the IFD should start at 8th byte
                // or at 18th byte
                int ifdOffset = 8;
                // If bytes 12 and 13 are both 0xFF
                // then we should start IFD after another 10 bytes
                if ((header[12] & 255) == 255 && (header[13] & 255) == 255) {
                    ifdOffset = 18;
                }
                // Read types from IFD
                TiffDataType[] dataTypes2 = ExifParser.readTypes(reader, offset + (long) ifdOffset);
                dataTypes.addRange(dataTypes2);
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }
}
