/*
 * Exposes a TextRun as a Brush2 whose runs are per-glyph segments, each built on demand from the
 * run's items and a snapshot of the presenter's graphics state. The constructor clones the
 * presenter's state and resets the presenter's matrix. After that, every spacing, offset and size
 * value is read from the clone. getRuns wraps this object in a collection whose iterator calls
 * getRun for indexes 0 up to getLength. The total-width and total-height sums rebuild every run
 * each time. getParent creates one further layout through PresenterFactory and caches it.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMap2;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.GlyphState;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.SegmentCollection;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.TextSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

import java.util.Iterator;

public class LayoutText implements Brush2 {


    private GraphicsCanvas presenter;
    private GraphicsState state;
    private Brush2 nextLayout;
    private FontDictionary fontInfo;
    private final TextRun textInfo;
    /**
     * Keyed by character code. getRun copies an entry into its own rectangle before changing it,
     * so stored entries stay as they are.
     */
    private Dictionary2<Integer, Rectangle2> glyphStyles;
    /**
     * Returned as is by getSpaceWidth unless spacingAdjusted is set.
     */
    private double baseWidth;
    private double baseHeight;
    private int pageIndex;
    private boolean vertical;
    private boolean spacingAdjusted;
    private final boolean justified;
    /**
     * Read by getSpaceHeight. getRun uses a local variable of the same name for its own spacing
     * instead.
     */
    private double charSpacing;


    /**
     * Only presenter and infoString are checked for null; the other reference arguments are stored
     * as given.
     */
    public LayoutText(GraphicsCanvas presenter, TextRun infoString, boolean justify, double totalHeight, Dictionary2<Integer, Rectangle2> styles, double keywidth, int pageIndex, double charWidth, Matrix2 transform, boolean isVertical, boolean adjustedSpacing, FontDictionary fontInfo) {
        if (presenter == null) {
            throw new ArgumentNullException2("presenter");
        }

        if (infoString == null) {
            throw new ArgumentNullException2("infoString");
        }

        this.presenter = presenter;

        // The deep clone makes the getters independent of later changes to the presenter.
        this.state = (GraphicsState) presenter.getTransform().deepClone();
        // Resetting changes the caller's presenter, not just this object.
        presenter.getMatrix().reset();
        Matrix2 local = transform;
        this.baseHeight = totalHeight;
        this.pageIndex = pageIndex;
        this.glyphStyles = styles;
        this.baseWidth = keywidth;
        this.textInfo = infoString;
        this.justified = justify;
        this.charSpacing = charWidth;
        this.vertical = isVertical;
        this.spacingAdjusted = adjustedSpacing;
        this.fontInfo = fontInfo;
    }

    @Override
    public Brush2 getParent() {

        // Built on the first call only; later calls return the same instance.
        if (this.nextLayout == null) {
            this.nextLayout = PresenterFactory.createTextLayout(presenter, fontInfo,
                    textInfo, justified, baseHeight, glyphStyles, pageIndex, baseWidth,
                    charSpacing, vertical, true);
        }

        return nextLayout;
    }

    @Override
    public java.lang.String getName() {
        return textInfo.getName();
    }

    @Override
    public int getLength() {
        // The item count bounds the indexes that getRun and the run iterator accept.
        return textInfo.getItems().size();
    }

    @Override
    public boolean isJustified() {
        return justified;
    }

    @Override
    public FontDictionary getFontInfo() {
        return fontInfo;
    }

    @Override
    public double getLineWidth() {
        // The value comes from the snapshot's flatness.
        return state.getFlatness();
    }

    @Override
    public boolean isVertical() {
        return vertical;
    }

    @Override
    public Dictionary2<Integer, Rectangle2> getGlyphStyles() {
        return glyphStyles;
    }

    @Override
    public double getTotalWidth() {
        // Each run adds its bounds X plus its advance; runs at x 0 advancing 5 and x 1 advancing 4
        // give 10.
        double totalWidth = 0;
        for (TextSegment2 run : getRuns()) {
            totalWidth += run.getBounds().getX() + run.getAdvance();
        }
        return totalWidth;
    }

    @Override
    public double getTotalHeight() {
        // Only the Y of each run's bounds is summed; advances play no part.
        double totalHeight = 0;
        for (TextSegment2 run : getRuns()) {
            totalHeight += run.getBounds().getY();
        }
        return totalHeight;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public Matrix2 getBounds() {
        return this.state.getFillColorSpace();
    }

    @Override
    public Matrix2 getPadding() {
        return this.state.getStrokeColorSpace();
    }

    @Override
    public double getSpaceWidth() {
        if (!spacingAdjusted) {
            return baseWidth;
        }

        // Example: baseWidth 10, line width 2 and miter limit 50 give (10 + 2) * 0.5 = 6.
        return (baseWidth + this.state.getLineWidth()) * (this.state.getMiterLimit() / 100);

    }

    @Override
    public double getSpaceHeight() {
        if (!spacingAdjusted) {
            return charSpacing;
        }

        // Example: charSpacing 500, flatness 12 and miter limit 100 give 0.5 * 12 * 1 = 6.
        return ((charSpacing / 1000) * this.state.getFlatness()) *
                (this.state.getMiterLimit() / 100);
    }

    @Override
    public SegmentCollection getRuns() {
        // A new collection is made on each call, and nothing is cached, so each iteration
        // recomputes every glyph.
        return new LayoutRunCollection(this);
    }

    @Override
    public TextSegment2 getRun(int i) {
        // i is zero-based and also indexes the characters of getName below, so the name must be at
        // least as long as the item list.
        GlyphState entry = (GlyphState) textInfo.getItems().get_Item(i);
        int charCode = entry.getCharCode();
        // The empty rectangle is copied so that later setX and setHeight calls change only this
        // glyph's offset.
        Rectangle2 offset = Rectangle2.getEmpty().copy();
        // Without adjusted spacing, a glyph gets the snapshot's line width as its spacing and a
        // zero or style-based offset.
        double spacing = state.getLineWidth();
        double lineHeight = this.state.getStrokeAlpha();

        if (this.getGlyphStyles().containsKey(charCode)) {
            Rectangle2 style = this.getGlyphStyles().get_Item(charCode);
            style.copyTo(offset);

            // Rectangle should fit a line,
            // next text can't start higher than this letter
            offset.setHeight(offset.getHeight() - lineHeight);
        }

        if (spacingAdjusted) {
            double charSpacing = this.state.getLineWidth();
            boolean isJustified = justified;

            // The font is taken from the live presenter, not from the snapshot.
            Type0Font type0Font = TypeConverter.convert(presenter.getTransform().getSoftMask(),
                    Type0Font.class);

            if (type0Font != null && type0Font.getCMap() != null) {
                for (Object rangeObject : type0Font.getCMap().getOneByteRanges()) {
                    CMap2.CodeRange1 codeRange = ((CMap2.CodeRange1) rangeObject);
                    // Any one-byte code range containing the space byte turns justification on for
                    // this glyph, even when the layout's flag is false.
                    if (codeRange.matchesByte((byte) ' ')) {
                        isJustified = true;
                    }
                }
            }

            // When the run is not enabled, the space test uses the name's character at i;
            // otherwise it uses the item's glyph. In both cases a justified space gets the fill
            // alpha added.
            if (!textInfo.isEnabled()) {
                if (getName().charAt(i) == ' ' && isJustified)
                    charSpacing += this.state.getFillAlpha();
            } else {
                if (isJustified && entry.getGlyph() == ' ') {
                    charSpacing += this.state.getFillAlpha();
                }
            }

            offset.setX(offset.getX() * (this.state.getMiterLimit() / 100));
            // Example: line width 3 plus fill alpha 2 for a justified space, with miter limit 80,
            // gives spacing 5 * 0.8 = 4; the X offset is scaled by the same 0.8.
            spacing = charSpacing * (this.state.getMiterLimit() / 100);
        }

        return new GlyphState(i, charCode, getName().charAt(i), entry.getFont(),
                offset.copy(), spacing);
    }

    @Override
    public String toString() {
        return getName();
    }


    /**
     * hasNext does the advancing: it fetches the run at the current index and moves on. next only
     * returns that fetched run, so each next must follow a true hasNext.
     */
    static class LayoutRunIterator implements IEnumerator2 {
        private Brush2 source;
        private int index = 0;
        private TextSegment2 current;

        public LayoutRunIterator(Brush2 source) {
            this.source = source;
        }

        @Override
        public boolean hasNext() {
            if (index >= source.getLength()) {
                return false;
            }
            this.current = source.getRun(index);
            index++;
            return true;
        }

        @Override
        public void reset() {
            // Only the index is rewound; current keeps the last fetched run until hasNext runs
            // again.
            index = 0;
        }

        public TextSegment2 getCurrent() {
            return current;
        }

        @Override
        public void dispose() {
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return getCurrent();
        }
    }

    /**
     * Each call for an iterator returns a fresh one starting at index 0 over the same source.
     */
    static class LayoutRunCollection implements SegmentCollection {
        private Brush2 source;

        public LayoutRunCollection(Brush2 source) {
            this.source = source;
        }


        public IEnumerator2<TextSegment2> getIterator() {
            return new LayoutRunIterator(source);
        }

        public CellIterator getRunIterator() {
            return new LayoutRunIterator(source);
        }

        @Override
        public Iterator iterator() {
            return getIterator();
        }
    }
}
