/*
 * Supplies loca offsets for a subset font, rebuilding them only when asked after the subset's
 * glyph set has changed. It starts with one zero offset per source entry and listens to the glyph
 * set's change, invalidation and before-change events, each of which marks it dirty. On the next
 * getOffsets it lays the retained glyphs' lengths end to end, and excluded glyphs get zero length.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;

class LazyOffsetTable extends LocaTable implements AfterChangeListener, InvalidatedListener, BeforeChangeListener {
    private SubsetFont font;
    private Object lock = new Object();
    private LocaTable source;
    private boolean dirty = true;
    private LocaTable.LocaOffsets offsets;

    LazyOffsetTable(LocaTable source) {
        super(source.getSource(), 0L, 0L, 0L);
        // Filled with as many zeros as the source has entries so setOffset can address every
        // index.
        this.offsets = new LocaTable.LocaOffsets(source.getOffsets().getCount());
        for (int i = 0; i < source.getOffsets().getCount(); i++) {
            offsets.addOffsetAsInt(0);
        }
        this.source = source;
    }

    /**
     * Must run before getOffsets: dirty starts true, so the first getOffsets dereferences font.
     */
    void attach(SubsetFont font) {
        this.font = font;
        font.getGlyphIds().changedHandlers.add(this);
        font.getGlyphIds().invalidatedHandlers.add(this);
        font.getGlyphIds().changingHandlers.add(this);
    }

    @Override
    public LocaTable.LocaOffsets getOffsets() {
        updateOffsets();
        return offsets;
    }

    // Recomputes the offsets of the retained glyphs after the glyph set has changed
    private void updateOffsets() {
        // The unlocked check skips the lock when nothing has changed.
        if (!dirty) {
            return;
        }
        // Rechecked under the lock so two callers do not both rebuild. Each offset becomes the
        // running total of included lengths before it, each length an unsigned 32-bit difference
        // of source offsets: source offsets 0, 10, 30, 45 with entries 0 and 2 included give 0,
        // 10, 10, 25.
        synchronized (lock) {
            if (!dirty) {
                return;
            }
            long currentUnusedOffset = 0;
            for (int i = 0; i < offsets.getCount(); i++) {
                offsets.setOffset(i, currentUnusedOffset);
                if (font.getLockObject().isIncluded(i)) {
                    offsets.setOffset(i, currentUnusedOffset);
                    long start = source.getOffsets().getOffset(i);
                    long end = source.getOffsets().getOffset(i + 1);
                    currentUnusedOffset = (currentUnusedOffset & 0xffffffffL) + ((end & 0xffffffffL) - (start & 0xffffffffL) & 0xffffffffL);
                }
            }
            dirty = false;
        }
    }

    @Override
    @Annotation2 public void onAfterChange(Object sender, ChangeEventArgs args) {
        dirty = true;
    }

    @Override
    @Annotation2 public void onInvalidated(Object sender) {
        dirty = true;
    }

    @Override
    @Annotation2 public void onBeforeChange(Object sender, ChangeEventArgs args) {
        dirty = true;
    }

}
