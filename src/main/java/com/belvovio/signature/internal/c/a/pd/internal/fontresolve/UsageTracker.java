package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Records the distinct offsets a font uses, in the order they are first marked.
 */
public class UsageTracker {
    private FontObject documentRef;
    private boolean embedded;
    private CMapHolder cache = null;
    private byte[] visitedBytes = null;
    private GenericList<Long> usedOffsets = null;

    public UsageTracker(FontObject document,boolean embedded){
        documentRef = document;
        this.embedded = embedded;
    }

    /**
     * <p>Gets a reference to the document that is being scanned.</p>
     *
     * @return A reference to the document that is being scanned.
     */
    public FontObject getDocument() {
        return documentRef;
    }

    /**
     * <p>Gets a value indicating whether the font for which tracking is being done is embedded.</p>
     *
     * @return <b>true</b> if the font is embedded; otherwise, <b>false</b>.
     */
    public boolean isEmbedded() {
        return embedded;
    }


    /**
     * <p>Gets the cache holding the font glyph-related information.</p>
     *
     * @return The cache holding the font glyph-related information.
     */
    public CMapHolder getCache() {
        return cache;
    }

    /**
     * <p>Sets the cache holding the font glyph-related information.</p>
     *
     * @param value The cache holding the font glyph-related information.
     */
    public void setCache(CMapHolder value) {
        cache = value;
    }

    /**
     * <p>Gets an array with the offsets used in the font tree.</p>
     *
     * @return An array with the offsets used in the font tree.
     */
    public Long[] getUsedOffsets() {
        // Valid only between startTracking and stopTracking; outside that window the list is null.
        return usedOffsets.toArray(new Long[0]);
    }

    /**
     * <p>Starts tracking font offset usage.</p>
     */
    public void startTracking() {
        // One flag per offset below 0x10000, giving a constant-time duplicate check.
        visitedBytes = new byte[0x10000];
        usedOffsets = new GenericList<Long>();
    }

    /**
     * <p>Stops tracking font offset usage.</p>
     */
    public void stopTracking() {
        visitedBytes = null;
        usedOffsets.clear();
        // After stopping, markOffset and getUsedOffsets fail until tracking is started again.
        usedOffsets = null;
    }

    /**
     * <p>Marks an offset as being used by the font.</p>
     *
     * @param offset The offset value to be marked.
     */
    public void markOffset(long offset) {
        // offsets below 0xFFFF are tracked in the byte table, larger ones only in the list
        if (TypeConverter.toInt64(offset, 10) < 0xFFFF) {
            if (TypeConverter.toInt32(visitedBytes[(int) offset], 6) == 1) {
                return;
            }

            visitedBytes[(int) offset] = 1;
            usedOffsets.addItem(offset);
        } else {
            // Offsets from 0xFFFF up use a linear search, so duplicates are still rejected but
            // each check costs more as the list grows.
            if (!usedOffsets.containsItem(offset)) {
                usedOffsets.addItem(offset);
            }
        }
    }
}
