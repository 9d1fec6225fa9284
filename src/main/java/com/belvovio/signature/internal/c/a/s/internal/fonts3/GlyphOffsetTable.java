/*
 * Presents a loca table for a font subset, deriving offsets lazily from the source table. Only
 * glyphs in the font's used set take up space, and every other glyph gets zero length. attach must
 * run before getOffsets because the recomputation reads the attached font. After that, add, remove
 * and clear events on the subset mark the offsets dirty, and the next getOffsets call rebuilds
 * them under lock6.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class GlyphOffsetTable extends LocaTable implements ICallback, IVisitor, IMarker2 {
    private SynchronizedFont font;
    private Object lock6 = new Object();
    private boolean dirty = true;
    private LocaTable.LocaOffsets offsets;
    private LocaTable source23;

    public GlyphOffsetTable(LocaTable source) {
        super(source.getTag(), 0L, 0L, 0L);
        // Same number of entries as the source, all zero until the first computation.
        this.offsets = new LocaTable.LocaOffsets(source.getOffsets().getCount());
        for (int i = 0; i < source.getOffsets().getCount(); i++) {
            offsets.add(0);
        }
        this.source23 = source;
    }

    public final void attach(SynchronizedFont font) {
        this.font = font;
        font.initSubset().added.addListener(this);
        font.initSubset().removed.addListener(this);
        font.initSubset().cleared.addListener(this);
    }

    @Override
    public LocaTable.LocaOffsets getOffsets() {
        computeOffsets();
        return offsets;
    }

    private void computeOffsets() {
        if (dirty) {
            synchronized (lock6) {
                // Checked again inside the lock so that only one thread rebuilds after concurrent
                // callers see the dirty flag.
                if (dirty) {
                    long last = 0L;
                    for (int i = 0; i < offsets.getCount(); i++) {
                        // Every glyph first gets the running offset, so an unused glyph has the
                        // same offset as the next one and therefore zero size.
                        offsets.set(i, last);
                        if (font.getUsedGlyphs().contains(i)) {
                            offsets.set(i, last);
                            long currentOffset = source23.getOffsets().get(i);
                            long nextOffset = source23.getOffsets().get(i + 1);
                            // The glyph size is the difference of consecutive source offsets,
                            // treated as unsigned 32-bit. For example, if used glyphs 0 and 2 are
                            // 10 and 6 bytes long and glyph 1 is unused, the offsets become 0, 10
                            // and 10, and the running total reaches 16.
                            long sizeOfCurrGlyph = (nextOffset & 0xffffffffL) - (currentOffset & 0xffffffffL) & 0xffffffffL;
                            last = (last & 0xffffffffL) + sizeOfCurrGlyph & 0xffffffffL;
                        }
                    }
                    dirty = false;
                }
            }
        }
    }


    /**
     * Either notification only sets the flag; the work is deferred to the next getOffsets call.
     */
    @Override
    public final void accept(Object sender) {
        dirty = true;
    }

    @Override
    public final void visit(Object sender, ValueWrapper args) {
        dirty = true;
    }

}
