/*
 * Base for a multi-page data provider that caches data items by item type and page index.
 * Subclasses supply the page count and loadUncached, which get calls on a cache miss while holding
 * lock. The AbortCheck is polled around the loading and histogram work so that long operations can
 * be cancelled. Item type 2 is a gray-level histogram derived from the type 1 item of the same
 * page.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorTableData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.DataItem;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.PixelArrayData;

abstract class Segment {
    /**
     * get holds this monitor around cache lookup and loading, so concurrent get calls are served
     * one at a time.
     */
    protected Object lock = new Object();
    protected AbortCheck source;
    protected DecodeSettings decodeOptions;
    // Cached items keyed by entry type, then by page index
    protected Dictionary2<Integer, Dictionary2<Integer, DataItem>> cache;

    public Segment(DecodeSettings options, AbortCheck data) {
        this.cache = new Dictionary2<Integer, Dictionary2<Integer, DataItem>>();
        this.source = data;
        this.decodeOptions = options;
    }

    /**
     * Two-level lookup that returns null if either the type or the page is absent, so a null
     * result cannot tell "missing" from a stored null.
     */
    protected final DataItem getCached(int pageIndex, int entryType) {
        DataItem missing = null;
        // The one-element arrays act as out parameters for tryGetValue.
        Dictionary2[] typeCacheOut = {null};
        int typeMissing = (!cache.tryGetValue(Integer.valueOf(entryType), typeCacheOut)) ? 1 : 0;
        Dictionary2<Integer, DataItem> pageCache = typeCacheOut[0];

        if (typeMissing == 1) {
            return missing;
        }

        DataItem[] itemOut = {missing};
        int pageMissing = (!pageCache.tryGetValue(Integer.valueOf(pageIndex), itemOut)) ? 1 : 0;
        DataItem result = itemOut[0];

        if (pageMissing == 1) {
            return null;
        }

        return result;
    }

    /**
     * Creates the per-type dictionary on the first put for that type. An existing entry for the
     * page is removed first, so the last put wins.
     */
    protected final void putCached(int pageIndex, int entryType, DataItem item) {
        Dictionary2[] typeCacheOut = {null};
        int typeMissing = (!cache.tryGetValue(Integer.valueOf(entryType), typeCacheOut)) ? 1 : 0;
        Dictionary2<Integer, DataItem> cacheFile = typeCacheOut[0];

        if (typeMissing == 1) {
            cacheFile = new Dictionary2<Integer, DataItem>();
            cache.put(Integer.valueOf(entryType), cacheFile);
        }

        if (cacheFile
                .containsKey(Integer.valueOf(pageIndex))) {
            cacheFile.remove(Integer.valueOf(pageIndex));
        }

        cacheFile.put(Integer.valueOf(pageIndex), item);
    }

    public abstract int getPageCount();

    protected final int[] computeHistogram(ByteBitmap2 source) {
        // Polls for cancellation before scanning the pixel bytes.
        this.source.shouldAbort(true);
        int[] hist = new int[256];
        byte[] data = source.data;

        for (int i = 0; i < data.length; ++i) {
            // The & 255 mask maps signed bytes onto 0 to 255; for example, byte −1 is counted at
            // level 255.
            hist[data[i] & 255] += 1;
        }

        return hist;
    }

    // Builds the histogram from the entry of type 1 and caches it as entry type 2
    protected final PixelArrayData getHistogramEntry(int pageIndex) {
        source.shouldAbort(true);
        DataItem bitmapEntry = getCached(pageIndex, 1);

        if (null == bitmapEntry) {
            bitmapEntry = loadUncached(pageIndex, 1);
        }

        ColorTableData colorTable = (ColorTableData) bitmapEntry;
        int[] histogram = computeHistogram(colorTable.colorTable);
        source.shouldAbort(true);
        PixelArrayData result = new PixelArrayData(histogram);
        putCached(pageIndex, 2, result);
        return result;
    }

    protected abstract DataItem loadUncached(int pageIndex, int itemType);

    /**
     * On a cache miss, the item is loaded only if shouldAbort(false) returns false; otherwise null
     * is returned. get does not store the loaded item itself. The shouldAbort(true) call after the
     * lock runs on every call, including cache hits.
     */
    public DataItem get(int pageIndex, int itemType) {
        DataItem rv = null;
        synchronized (lock) {
            rv = getCached(pageIndex, itemType);

            if (null == rv) {
                if (!source.shouldAbort(false)) {
                    rv = loadUncached(pageIndex, itemType);
                }
            }
        }

        source.shouldAbort(true);
        return rv;
    }
}
