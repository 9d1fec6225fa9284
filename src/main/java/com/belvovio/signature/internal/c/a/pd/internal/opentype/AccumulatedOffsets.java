/*
 * Builds loca-style offsets in which each glyph's offset is the running total of the source sizes
 * of the glyphs that the proxy's cache marks, so unmarked glyphs get zero length. attach stores
 * the proxy and registers this object on three listener lists of the proxy's CFF font. Every cache
 * add, remove or clear sets the dirty flag, and the next getOffsets rebuilds the offsets. attach
 * must come before getOffsets, because computeOffsets reads the proxy's cache.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;

class AccumulatedOffsets extends LocaTable implements OffsetsProvider, CacheObserver, GlyphObserver
{
    private Object lock = new Object();
    private LocaOffsets offsets;
    private LocaTable source;
    private CachedFontProxy proxy;
    /**
     * Starts true so that the first getOffsets call computes. Each cache callback below sets it
     * back to true, and computeOffsets clears it under lock.
     */
    private boolean dirty = true;

    AccumulatedOffsets(LocaTable source)
    {
        super(source.getContext(), 0, 0, 0);
        // Holds one zero entry per source offset, so the count matches the source and
        // computeOffsets can overwrite entries in place.
        offsets = new LocaOffsets(source.getOffsets().getCount());
        for (int i = 0; i < source.getOffsets().getCount(); i++) {
            offsets.addLongOffset(0);
        }
        this.source = source;
    }

    void attach(CachedFontProxy proxy)
    {
        this.proxy = proxy;

        proxy.loadCffFont().locaListeners.add(this);
        proxy.loadCffFont().glyphListeners.add(this);
        proxy.loadCffFont().cacheListeners.add(this);
    }

    @Override
    public LocaTable.LocaOffsets getOffsets()
    {
        // Returns the same instance on every call, refilled in place when the data is dirty.
        computeOffsets();
        return offsets;
    }

    // Offsets advance only by the source sizes of glyphs marked in the proxy's cache.
    private void computeOffsets()
    {
        if (dirty) {
            synchronized (lock) {
                // The second check stops a thread that waited on the lock from rebuilding again
                // after another thread has just finished.
                if (dirty) {
                    long offset = 0;
                    for (int i = 0; i < offsets.getCount(); i++) {
                        offsets.setOffset(i, offset);
                        if (proxy.getCache().isDirty(i)) {
                            offsets.setOffset(i, offset);
                            long currentOffset = source.getOffsets().getOffset(i);
                            long nextOffset = source.getOffsets().getOffset(i + 1);
                            // Both source offsets and the difference are taken as unsigned 32-bit
                            // values. For example, with source offsets 0, 100, 250, 400 and only
                            // glyph 1 marked, the entries become 0, 0, 150, 150.
                            offset = (offset & 0xFFFFFFFFL) + ((nextOffset & 0xFFFFFFFFL) - (currentOffset & 0xFFFFFFFFL) & 0xFFFFFFFFL);
                        }
                    }
                    dirty = false;
                }
            }
        }
    }

    @Override
    @NamesakeRename
    public void removeItem(Object data, CacheItem item)
    {
        // Any change to the cache invalidates the whole table, not just one entry.
        dirty = true;
    }

    @Override
    @NamesakeRename
    public void clearCache(Object data)
    {
        dirty = true;
    }

    @Override
    @NamesakeRename
    public void addItem(Object data, CacheItem item)
    {
        dirty = true;
    }
}
