/*
 * Turns typesetting commands into drawing calls on the first GraphicsDevice. Characters are
 * collected into a run with one Matrix2 per glyph. The run is drawn in a single drawTextRuns call
 * whenever a command moves the baseline, changes font or state, or draws something else.
 * defineFont must come first, because it sets the scale from internal units to device points and
 * starts the device document. Positions live in a GlyphState that pushState and popState save and
 * restore on a stack. loadFont caches parsed TrueType fonts both per font index and per font
 * stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.export.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderUtils;
import com.belvovio.signature.internal.c.a.pd.internal.font4.CmapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l2l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.awt.geom.Rectangle2D;

/**
 * Provides methods for constructing and customizing text content within a canvas.
 *
 */
class TextLayoutBuilder {
    /**
     * Text style per font index. It is null when that font's metrics have no stream.
     */
    private final lf<Integer, TextStyle> fontCache = new lf<Integer, TextStyle>();
    /**
     * Metrics per font index. appendChar and positionGlyph read entry fontIndex - 1.
     */
    private final lf<Integer, GlyphInfo> fontInfo = new lf<Integer, GlyphInfo>();

    /**
     * Parsed fonts keyed by their source stream, so several indices that share a stream parse it
     * only once.
     */
    private final lf<Stream, TrueTypeFont> fontStreamCache = new lf<Stream, TrueTypeFont>();
    /**
     * textBuffer and glyphs grow together, gaining one character and one Matrix2 per appendChar,
     * and clearGlyphs empties them together.
     */
    private final StringBuilder textBuffer = new StringBuilder();
    /**
     * Scaled position of the run's first character, fixed when the buffer was empty.
     */
    private FloatPoint textOrigin = new FloatPoint();
    private l0t<Matrix2> glyphs;

    private GraphicsDevice[] devices;
    private GlyphState state = new GlyphState();
    private final l2l<GlyphState> stateStack = new l2l<GlyphState>();
    private int fontIndex;
    private int numerator;
    private int magnification;
    private int denominator;
    /**
     * Device points per internal unit. It stays zero until defineFont runs.
     */
    private double scale;
    private String fontName;

    /**
     * Initializes a new instance of the TextLayoutBuilder class.
     * @param devices The device array.
     */
    TextLayoutBuilder(GraphicsDevice[] devices) {
        this.devices = devices;
        glyphs = new l0t<Matrix2>();
    }

    private GraphicsDevice getCurrentFont() {
        // Only devices[0] is used by the drawing calls in this class.
        return devices[0];
    }

    void setFontName(String value) {
        this.fontName = value;
    }

    int getHPos() {
        return state.getHPos();
    }

    void moveHorizontal(int value) {
        // With no pending text, only the stored position changes.
        if (textBuffer.length() == 0) {
            state.setHPos(value);
            return;
        }
        // The scaled gap is added to the last glyph's shearY. For example, scale 1, hPos 100,
        // value 90 and shearY 5 give -5. That value moves to shearX and shearY becomes 1e-5, so it
        // stays positive.
        getLastGlyph().setShearY((float) (getLastGlyph().getShearY() + ((value - state.getHPos()) * scale)));
        if (getLastGlyph().getShearY() <= 0) {
            getLastGlyph().setShearX(getLastGlyph().getShearY());
            getLastGlyph().setShearY(1e-5f);
        }
        state.setHPos(value);
    }

    int getVPos() {
        return state.getVPos();
    }

    void setVPos(int value) {
        // A run is drawn from one origin, so pending text must be drawn before the baseline moves.
        flushGlyphs();
        state.setVPos(value);
    }

    int getFontIndex() {
        return fontIndex;
    }

    void setFontIndex(int value) {
        fontIndex = value;
    }

    void putCharAndAdvance(int value) {
        // appendChar must run first, because positionGlyph edits the Matrix2 it adds.
        appendChar(value);
        positionGlyph(value);
    }

    void moveToPosition(int height, int width) {
        drawRule(height, width);
        advanceHPos(width);
    }

    void appendChar(int c) {
        if (textBuffer.length() == 0) {
            // The origin is taken only for the first character of a run. Later characters are
            // placed through their matrices.
            textOrigin = new FloatPoint((float) (state.getHPos() * scale), (float) (state.getVPos() * scale));
        }
        textBuffer
                .append(fontInfo.get_Item((fontIndex - 1)).getMetrics().mapChar((char) c));
        glyphs.addItem(new Matrix2());
    }

    void drawRule(int height, int width) {
        flushGlyphs();
        // Zero or negative sizes draw nothing, but pending text is still flushed.
        if (height <= 0 || width <= 0) {
            return;
        }
        // The top edge lies height above the current vertical position. For example, vPos 100,
        // height 10 and scale 1 give y 90.
        Rectangle2D.Float rect =
                new Rectangle2D.Float((float) (state.getHPos() * scale),
                        (float) ((state.getVPos() - height) * scale), (float) (width * scale),
                        (float) (height * scale));
        getCurrentFont().strokeShape(rect);
    }

    void skipSpecial() {
    }

    void drawBox(int x, int y, int width, int height) {
        RenderUtils.setClipBounds(getCurrentFont(), (float) (x * scale), (float) (y * scale),
                (float) (width * scale), (float) (height * scale));
    }

    void finishLineMoved(int ignoredOldHPos, int ignoredOldVPos, int ignoredEffH1, int ignoredEffV1,
                         int ignoredOldWidth, int ignoredOldHeight, int ignoredOldDepth, int ignoredOldSpacing,
                         int ignoredHPos, int ignoredVPos, int width, int height) {
        stateStack.lj();
        // Only the last two arguments are used, scaled, as the device move target.
        getCurrentFont().moveTo((float) (width * scale), (float) (height * scale));
    }

    void finishLine(int oldHPos, int oldVPos, int effH, int effV, int pos,
                    int row, short spacing, short posEx) {
        getCurrentFont().endDocument();
    }

    void storeBytes(byte[] value) {
    }

    void loadFont(int index, int ec, GlyphInfo info) {
        flushGlyphs();
        // An index already in the cache returns at once, even when its cached style is null.
        if (fontCache.containsKey(index)) {
            return;
        }
        // The size depends on scale, so defineFont must have run to get a nonzero size.
        float fontSize = (float) (info.getWidth() * scale);
        // Without a font stream the index is recorded with a null style, so drawCachedImage later
        // passes null for that index.
        if (info.getMetrics().getStream() == null) {
            fontCache.set_Item(index, null);
            fontInfo.set_Item(index, info);
            return;
        }
        TrueTypeFont[] storedFont = new TrueTypeFont[]{null};
        TrueTypeFont font;
        // On a hit, tryGetValue writes the font into the one-element array.
        if (fontStreamCache.tryGetValue(info.getMetrics().getStream(), storedFont)) {
            font = storedFont[0];
            fontCache.set_Item(index, new TextStyle(fontSize, 0, font));
            fontInfo.set_Item(index, info);
            return;
        }
        // Rewinds so the whole font is read from the start, even if the stream was read before.
        info.getMetrics().getStream().setPosition(0L);
        byte[] fontData = BitTest.toBytes(info.getMetrics().getStream());
        FontTableSource tfm = new FontTableSource(fontData);
        TrueTypeFont loadedFont = new CmapWriter().parse(tfm, info.getGlyphName());
        fontStreamCache.addItem(info.getMetrics().getStream(), loadedFont);
        fontCache.set_Item(index, new TextStyle(fontSize, 0, loadedFont));
        fontInfo.set_Item(index, info);
    }

    void defineFont(byte ignoredChangeLevel, int n, int newMagnification, int newDenominator, int checksum,
                    String ignoredDirectory) {
        this.numerator = n;
        this.magnification = newMagnification;
        this.denominator = newDenominator;
        // Example: n 2, denominator 3000 and magnification 6 give 2*3000/6/1000 = 1.0. The next
        // line takes 72/72.27 of that, about 0.9963.
        scale = (double) this.numerator * this.denominator / this.magnification / 1000.0;
        // TeX points to PostScript points
        scale = 72.0 * scale / 72.27;
        getCurrentFont().startDocument();
    }

    void noOpWithByte(int ignoredWidth, byte ignoredChar) {
    }

    private void clearGlyphs() {
        textBuffer.setLength(0);
        glyphs = new l0t<Matrix2>();
    }

    void flushGlyphs() {
        if (textBuffer.length() == 0) {
            return;
        }
        // Walking down from the end shifts every shearX one glyph later and clears the first. For
        // example, [a, b, c] becomes [0, a, b]. A negative gap that moveHorizontal stored on glyph
        // i therefore applies to glyph i + 1.
        for (int i = glyphs.size() - 2; i >= 0; i--) {
            glyphs.get(i + 1).setShearX(glyphs.get(i).getShearX());
            glyphs.get(i).setShearX(0);
        }

        getCurrentFont().drawTextRuns(textBuffer.toString(), textOrigin.getX(), textOrigin.getY(), glyphs);
        clearGlyphs();
    }

    private void positionGlyph(int value) {
        FontMetrics2 entry = fontInfo.get_Item(fontIndex - 1).getMetrics();
        CharInfo2 info = entry.getCharInfo(value);
        // The advance moves hPos in internal units. In the matrix, scaleX and shearY both start at
        // the scaled advance, and moveHorizontal later adds to shearY.
        int deltaX = entry.lookupWidth(info.getHeightIndex());
        getLastGlyph().setScaleX((float) (deltaX * scale));
        getLastGlyph().setShearY(getLastGlyph().getScaleX());
        advanceHPos(deltaX);
        RenderUtils.setSpacing(getLastGlyph(), (float) (entry.getDepthValue(info.getDepthIndex()) * scale));
        RenderUtils.setFontSize(getLastGlyph(), (float) (entry.getItalicValue(info.getItalicIndex()) * scale));
    }

    private Matrix2 getLastGlyph() {
        return glyphs.get_Item(glyphs.size() - 1);
    }

    void drawCachedImage(int value) {
        flushGlyphs();
        RenderUtils.setPaint(getCurrentFont(), fontCache.get_Item(value));
    }

    void pushState() {
        flushGlyphs();
        // A copy is pushed, so later advances do not change the saved state.
        stateStack.lf(state.copy());
    }

    void popState() {
        flushGlyphs();
        // The popped object becomes the live state.
        state = stateStack.lb();
    }

    void advanceHPos(int value) {
        // Width and height advance the horizontal position, while depth and spacing advance the
        // vertical one.
        state.setHPos(state.getHPos() + value);
    }

    void advanceByWidth() {
        advanceHPos(state.getWidth());
    }

    void setWidthAndAdvance(int value) {
        // The value is kept, so a later advanceByWidth repeats the same move.
        state.setWidth(value);
        advanceByWidth();
    }

    void advanceByHeight() {
        advanceHPos(state.getHeight());
    }

    void setHeightAndAdvance(int value) {
        state.setHeight(value);
        advanceByHeight();
    }

    void advanceVPos(int value) {
        state.setVPos(state.getVPos() + value);
    }

    void advanceByDepth() {
        advanceVPos(state.getDepth());
    }

    void setDepthAndAdvance(int value) {
        state.setDepth(value);
        advanceByDepth();
    }

    void advanceBySpacing() {
        advanceVPos(state.getSpacing());
    }

    void setSpacingAndAdvance(int value) {
        state.setSpacing(value);
        advanceBySpacing();
    }

    void flushText() {
        flushGlyphs();
        // Pending text is drawn with the old family before the new one is set.
        RenderUtils.setFontFamily(getCurrentFont(), fontName);
    }
}
