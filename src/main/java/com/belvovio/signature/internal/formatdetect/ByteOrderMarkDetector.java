/*
 * Matches a fixed ASCII signature at an offset and, on a match, reads the following tagged entries
 * into the caller's list, starting 8 bytes in, or 18 when bytes 12 and 13 are both 0xFF.
 */
package com.belvovio.signature.internal.formatdetect;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.streams.DataSource;
import com.belvovio.signature.internal.tiff4.ExifReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * The byte order mark detector.
 */
public class ByteOrderMarkDetector implements FormatDetector {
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
            // Reads at most 14 bytes: with offset 100 and length 108, only 8 come back.
            byte[] prefix = src.readBytes(offset, MathHelper.min(0xEL, src.getLength() - offset));
            if (!StringUtils.areEqual(AsciiEncoding.getDefault().getString(prefix, 0, prefix.length), "")) {
                return false;
            }

            int startOffset = 8;
            // Masking compares the bytes as unsigned; a prefix under 14 bytes throws an index
            // exception here, which the catch turns into false.
            if ((prefix[12] & 0xFF) == 0xFF && (prefix[13] & 0xFF) == 0xFF) {
                startOffset = 0x12;
            }

            result.addAll(SystemArray.fromArray(ExifReader.readEntries(src, offset + startOffset)));
            return true;
        }
        catch (RuntimeException runtimeException) {
            // Any read or parse failure means no match.
            return false;
        }
    }
}
