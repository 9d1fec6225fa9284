/*
 * Collects output glyph ids in a growable IntBuffer and their GlyphInfo entries in a parallel
 * list, then turns them into a new GlyphRun on the source font. Drivers call applyBlock or finish
 * at each position. finish appends the current glyph, and applyNested runs lookups on copies of
 * this builder and appends the glyphs they produce.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout23;

import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphSelector;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.LayoutSettings;
import com.belvovio.signature.internal.html.rendering.IntBuffer;

public class ParagraphBuilder extends GlyphTableBase {
    /**
     * Holds one GlyphInfo per id written to buffer, in the same order.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<GlyphRun.GlyphInfo> positions;
    /**
     * The copy constructor leaves this false, so nested builders store no tags.
     */
    private boolean tagged;
    private IntBuffer buffer;
    private int[] offsets;

    public ParagraphBuilder(GlyphRun table, String path, String localFontName, String fontName,
                            LayoutSettings pageContext) {
        super(table, path, localFontName, fontName, pageContext);
        this.buffer = IntBuffer.create(table.getGlyphCount());
        this.positions = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<GlyphRun.GlyphInfo>(table.getGlyphCount());
        this.tagged = table.isTagged();
    }

    public ParagraphBuilder(ParagraphBuilder builder) {
        super(builder);

        this.buffer = IntBuffer.create(this.glyphCount);
        this.positions = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<GlyphRun.GlyphInfo>(this.glyphCount);
    }

    /**
     * Doubles capacity, e.g. 16 to 32, carrying the existing contents into the new buffer.
     */
    private static IntBuffer grow(IntBuffer buffer) {
        IntBuffer result = IntBuffer.create(buffer.getCapacity() * 2);
        buffer.reset();
        return result.write(buffer);
    }

    public int getOffset(int i) {
        if (offsets == null) {
            return 0;
        }

        if (i < 0 || i > offsets.length) {
            return 0;
        }

        return offsets[i];
    }

    public void addItem(int g, GlyphRun.GlyphInfo position, Object tag) {
        if (!this.buffer.hasRemaining()) {
            this.buffer = grow(this.buffer);
        }

        this.buffer.put(g);
        // A tag is attached at the current cursor only for tagged source runs and non-null tags.
        if (this.tagged && tag != null) {
            position.setTag(this.cursor, tag);
        }

        this.positions.addItem(position);
    }

    /**
     * positions must be at least as long as glyphs; every item shares the one tag.
     */
    public void addItems(int[] glyphs, GlyphRun.GlyphInfo[] positions, Object tag) {
        int count = glyphs.length;
        for (int index = 0; index < count; ++index) {
            int g = glyphs[index];
            addItem(g, positions[index], tag);
        }
    }

    public GlyphRun build() {
        // The write position counts the ids written; limiting and resetting exposes exactly those
        // to the new run.
        int length = this.buffer.getPosition();
        if (length > 0) {
            this.buffer.setLimit(length);
            this.buffer.reset();
            return new GlyphRun(this.source.getFont(), this.buffer, this.positions);
        }

        // Empty output hands back the source run itself.
        return source;
    }

    public boolean applyBlock(BlockElement element) {
        enter((TableElement2) element);
        boolean result = element.isValid(this);
        leave();
        return result;
    }

    public boolean applyNested(Lookups.Record[] items, int length) {
        // Counts the glyphs after the matched range, e.g. glyphCount 10, startOffset 3, length 2
        // gives 5.
        int bytes = this.glyphCount - (this.startOffset + length);
        int bytesAdded = 0;
        if (items != null && items.length > 0) {
            for (Lookups.Record item : items) {
                if (item != null) {
                    Lookups.Lookup paragraphBuilder = item.getLookup();
                    if (paragraphBuilder != null) {
                        ParagraphBuilder nestedBuilder = new ParagraphBuilder(this);
                        GlyphRun table = paragraphBuilder.apply(nestedBuilder, item.getSequenceIndex());
                        // On a successful replace, bytesAdded becomes the new glyph count minus
                        // that tail, e.g. 8 minus 5 gives 3; the last successful record decides
                        // it.
                        if (replaceRange(0, -1, table)) {
                            int advance = table.getGlyphCount() - bytes;
                            bytesAdded = advance;
                        }
                    }
                }
            }

            // A non-empty items array returns true even when no lookup applied.
            int[] glyphs = collectGlyphs(0, bytesAdded, false, (GlyphSelector)null, (int[])null, (int[])null);
            GlyphRun.GlyphInfo[] infos = collectGlyphInfos(0, bytesAdded, false, (GlyphSelector)null, (GlyphRun.GlyphInfo[])null, (int[])null);
            addItems(glyphs, infos, null);
            advanceBy(bytesAdded);
            return true;
        }

        return false;
    }


    @Override
    public void finish() {
        super.finish();

        // This carries a position no element consumed through to the output with its info.
        int l = currentGlyph();
        // 65535 marks the absence of a glyph
        if (l != 65535) {
            addItem(l, currentGlyphInfo(), null);
        }
    }
}
