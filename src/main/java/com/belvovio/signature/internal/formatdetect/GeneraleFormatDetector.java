package com.belvovio.signature.internal.formatdetect;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.streams.DataSource;
import com.belvovio.signature.internal.tiff4.ExifReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * The generale format detector.
 */
class GeneraleFormatDetector implements FormatDetector {
    /**
     * Detects the specified source.
     *
     * @param src The source.
     * @param offset The offset.
     * @param result The result.
     * @return <code>true</code> if format was detected; otherwise, <code>false</code>.
     */
    @Override
    public final boolean detect(DataSource src, long offset, ItemList2<TiffTag> result) {
        try {
            String prefix = src.readString(offset, MathHelper.min(8L, src.getLength() - offset));
            if (StringUtils.isEqual("", prefix) || StringUtils.isEqual("GENERALE", prefix)) {
                result.addAll(SystemArray.fromArray(ExifReader.readEntries(src, offset + 12)));
                return true;
            }
        }
        catch (RuntimeException runtimeException) {
            return false;
        }
        return false;
    }
}
