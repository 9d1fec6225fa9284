/*
 * Copies decoder state into source: a raw loader gets a byte buffer and a JPEG loader gets a tag
 * array, each taken from the explicit argument or, when that is null, from target if target has
 * the same loader type.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedata;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffRawDataReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffJpegLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRawLoader;

public final class DataSetter {
    private DataSetter() {
    }

    public static void setData(TiffRawDataReader source, TiffRawDataReader target, byte[] data, TiffDataType[] tags) {
        TiffRawLoader buffer = TypeHelper.safeCast(source, TiffRawLoader.class);
        if (buffer != null) {
            byte[] value = data;
            // With data null and target not a raw loader, the source buffer is set to null rather
            // than left as it was.
            if (value == null) {
                value = TypeHelper.isOfType(target, TiffRawLoader.class) ? ((TiffRawLoader) target).getBuffer() : null;
            }
            buffer.setBuffer(value);
        }
        TiffJpegLoader segments = TypeHelper.safeCast(source, TiffJpegLoader.class);
        // This check runs whether or not the raw branch ran, so both updates apply to a source
        // that passes both casts.
        if (segments != null) {
            TiffDataType[] value2 = tags;
            if (value2 == null) {
                value2 = target instanceof TiffJpegLoader ? ((TiffJpegLoader) target).getTags() : null;
            }
            segments.setTags(value2);
        }
    }
}
