/*
 * Tries an ordered list of detectors against the data at an offset and returns, as an array, the
 * entries read by the first one that matches. The list is built once in the static initializer and
 * only read afterwards.
 */
package com.belvovio.signature.internal.formatdetect;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.streams.DataSource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

/**
 * Container format detectors, tried in order.
 */
public final class FormatDetectors {
    private static ItemList2<FormatDetector> detectors;

    static {
        ItemList2<FormatDetector> result = new ItemList2<FormatDetector>();
        // Order matters because the first detector that returns true wins.
        result.addItem(new GeneraleFormatDetector());
        result.addItem(new ByteOrderMarkDetector());
        result.addItem(new TaggedFormatDetector());
        result.addItem(new PrefixFormatDetector());
        result.addItem(new ShortTagFormatDetector());
        result.addItem(new MultiTagFormatDetector());
        // This detector checks no header and matches whenever entries can be read at the offset,
        // so it goes last as the fallback.
        result.addItem(new RawFormatDetector());

        detectors = result;
    }

    /**
     * Detects the specified container format.
     *
     * @param source The source.
     * @param offset The offset.
     * @return The detected entries or <code>null</code> if format is not recognized.
     */
    public static TiffTag[] detectFormats(DataSource source, long offset) {
        ItemList2<TiffTag> result = new ItemList2<TiffTag>();
        Iterator iterator = detectors.getEnumerator();
        try {
            while (iterator.hasNext()) {
                FormatDetector pair = (FormatDetector) iterator.next();
                if (pair.detect(source, offset, result)) {
                    return result.toArray(new TiffTag[0]);
                }
            }

            // Reached only when every detector, including the raw fallback, returned false.
            return null;
        } finally {
            // Disposes the iterator when it supports it, on both return paths.
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
