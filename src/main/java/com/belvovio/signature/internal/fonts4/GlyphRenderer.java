/*
 * Draws a string onto the Graphics2D of a RenderContext2 and holds per-call state for subclasses.
 * renderInternal snapshots the canvas and calls init, which stores the canvas, font, paint,
 * format, a kerning-enabled AWT font, the whole-text glyph vector and the font metrics in fields.
 * It then runs the subclass prepare hook, draws, and restores the snapshot. When fixedCharWidth
 * finds one shared width for its sample characters, glyphs are drawn one at a time at evenly
 * stepped positions; otherwise the whole vector is drawn in one call. The protected getters return
 * state from the last init.
 */
package com.belvovio.signature.internal.fonts4;

import com.belvovio.signature.internal.engine.core.base.internal.lang.OutParam;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateSnapshot;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.text.layout2.TextLayout2;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class GlyphRenderer {
    private char[] __textChars;
    private DrawingColor __paint;
    private Font __awtFont;
    private double __pointScale;
    private GlyphVector __glyphVector;
    private RenderContext2 __canvas;
    private int __glyphCode;
    private int __glyphIndex;
    private char __currentChar;
    private char __previousChar;
    private float __fontSize;
    private GraphicsFont __font;
    private GlyphVector __currentGlyph;
    private GlyphMetrics __glyphMetrics;
    private FontMetrics __fontMetrics;
    private double __spacing;
    private StringFormat2 __style;

    /**
     * Subclass hook that positions glyph index relative to next through the x and y
     * out-parameters. The proxy from createProxy forwards to it unchanged.
     */
    protected abstract SizeF2 layoutGlyph(int index, int next, OutParam<Float> x, OutParam<Float> y, StringFormat2 style);

    /**
     * True for right-to-left formats; positionGlyph then mirrors the indent.
     */
    protected boolean isSlanted() {
        return this.__style.isDirectionRightToLeft();
    }

    /**
     * True for vertical formats; positionGlyph then advances y instead of x and moves x across the
     * line.
     */
    protected boolean isUnderlined() {
        return this.__style.isDirectionVertical();
    }

    /**
     * The three alignment tests compare the format's code with 0, 1 and 2, and so do the three
     * line-alignment tests below; any other code makes all three false.
     */
    protected boolean isAlignLeft() {
        return this.__style.getAlignment() == 0;
    }

    protected boolean isAlignCenter() {
        return this.__style.getAlignment() == 1;
    }

    protected boolean isAlignRight() {
        return this.__style.getAlignment() == 2;
    }

    protected boolean isPosNone() {
        return this.__style.getLineAlignment() == 0;
    }

    protected boolean isPosSuper() {
        return this.__style.getLineAlignment() == 1;
    }

    protected boolean isPosSub() {
        return this.__style.getLineAlignment() == 2;
    }

    /**
     * Draws the single-character vector set in renderInternal's per-glyph loop, so it only draws a
     * valid glyph inside that loop.
     */
    protected void drawAt(float x, float y) {
        this.getGraphics().drawGlyphVector(this.getCurrentGlyph(), x, y);
    }

    protected double getSpacing() {
        return this.__spacing;
    }

    /**
     * Returns the glyph code the font assigned to the current character, not the character's
     * position in the text.
     */
    protected int getGlyphIndex() {
        return this.__glyphCode;
    }

    protected int getPreviousIndex() {
        return this.__glyphIndex;
    }

    protected char getCurrentChar() {
        return this.__currentChar;
    }

    protected char getPreviousChar() {
        return this.__previousChar;
    }

    protected GlyphVector getCurrentGlyph() {
        return this.__currentGlyph;
    }

    protected GlyphMetrics getGlyphMetrics2() {
        return this.__glyphMetrics;
    }

    protected FontMetrics getFontMetrics2() {
        return this.__fontMetrics;
    }

    protected GlyphVector getGlyphVector() {
        return this.__glyphVector;
    }

    protected Graphics2D getGraphics() {
        return this.getCanvas().getGraphics3();
    }

    protected RenderContext2 getCanvas() {
        return this.__canvas;
    }

    protected float getFontSize() {
        return this.__fontSize;
    }

    protected DrawingColor getPaint() {
        return this.__paint;
    }

    protected Font getAwtFont() {
        return this.__awtFont;
    }

    protected GraphicsFont getFont() {
        return this.__font;
    }

    protected char[] getTextChars() {
        return this.__textChars;
    }

    protected double getScale() {
        return this.__pointScale;
    }

    private static GlyphVector applyItalic(GraphicsFont source, GlyphVector vector) {
        // Shears only when the font is flagged italic but its AWT font reports an italic angle of
        // zero. The vector is changed in place, so callers may ignore the return value.
        return source.isItalic3() && GraphicsFont.unwrapFont(source).getItalicAngle() == 0.0F ? applyShear(vector) : vector;
    }

    private static GlyphVector applyShear(GlyphVector src) {
        for(int i = 0; i < src.getNumGlyphs(); ++i) {
            // Each glyph's transform is replaced, not combined, so any earlier per-glyph transform
            // is lost.
            src.setGlyphTransform(i, AffineTransform.getShearInstance(-0.17D, 0.0D));
        }
        return src;
    }

    private static GlyphVector applyRotation(GlyphVector src, boolean doRotate) {
        if (doRotate) {
            for(int i = 0; i < src.getNumGlyphs(); ++i) {
                AffineMatrix matrix = new AffineMatrix();
                // An existing glyph transform is wrapped and kept. Glyphs without one start from a
                // fresh AffineMatrix.
                AffineTransform g = src.getGlyphTransform(i);
                if (g != null) {
                    matrix = AffineMatrix.wrap(g);
                }
                src.setGlyphTransform(i, makeRotation(doRotate, matrix).getTransform());
            }
        }
        return src;
    }

    /**
     * Mutates and returns the matrix passed in; with doRotate false, it comes back unchanged.
     */
    protected static AffineMatrix makeRotation(boolean doRotate, AffineMatrix matrix) {
        AffineMatrix gm = new AffineMatrix();
        if (doRotate) {
            gm.rotate3(90.0F);
            matrix.multiplyMatrix(gm, 1);
        }
        return matrix;
    }



    protected void translate(GraphicsPath2 path, float x, float y) {
        path.transform(new AffineMatrix(1.0F, 0.0F, 0.0F, -1.0F, x, y));
    }

    /**
     * Unlike the path overload, this one mutates source and returns the same object.
     */
    protected AffineMatrix translate(AffineMatrix source, float x, float y) {
        source.multiplyMatrix(new AffineMatrix(1.0F, 0.0F, 0.0F, -1.0F, x, y), 1);
        return source;
    }

    /**
     * Reads from the whole-text vector built in init, so index is a glyph position in that text.
     */
    protected double getAdvance(int index) {
        return this.getGlyphVector().getGlyphMetrics(index).getAdvanceX();
    }

    protected final GlyphVector createVector(char ch) {
        return this.createVector(this.getAwtFont(), ch);
    }

    /**
     * Uses the Graphics2D's font render context, so single glyphs are shaped with the same context
     * they are drawn with.
     */
    private final GlyphVector createVector(Font scaledFont, char ch) {
        return scaledFont.createGlyphVector(this.getGraphics().getFontRenderContext(), new char[]{ch});
    }

    private static final GlyphVector createVectorFor(RenderContext2 canvas, Font scaledFont, char ch) {
        return scaledFont.createGlyphVector(RenderContext2.graphicsOf(canvas).getFontRenderContext(), new char[]{ch});
    }

    protected SizeF2 positionGlyph(int index, int next, OutParam<Float> x, OutParam<Float> y, StringFormat2 style) {
        float advance = 0.0F;
        double size = (double)this.getFontSize();
        double lsb = this.getGlyphMetrics2().getLSB();
        double rsb = this.getGlyphMetrics2().getRSB();
        double kerning = 0.0D;
        double spacing = 0.0D;
        double bk = 0.0D;
        // With a following glyph, spacing is that glyph's advance plus getSpacing, minus the width
        // of the previous and current characters laid out together with kerning on. For example,
        // an advance of 8, a spacing of 1 and a pair width of 15 give -6.
        if (next != -1) {
            double rsbNxt = this.getGlyphVector().getGlyphMetrics(next).getRSB();
            String str = String.valueOf(new char[]{this.getPreviousChar(), this.getCurrentChar()});
            double lkern = this.getAwtFont().createGlyphVector(this.getGraphics().getFontRenderContext(), str).getLogicalBounds().getWidth();
            kerning = rsbNxt;
            spacing = this.getAdvance(next) + this.getSpacing() - lkern;
        }

        advance = (float)((double)advance + spacing);
        // The advance moves y for vertical formats and x otherwise, before the indent and kern are
        // added below.
        if (this.isUnderlined()) {
            y.value += advance;
        } else {
            x.value += advance;
        }

        double aNxRSB = 2.0E-5D;
        double aNxLSB = 2.0E-5D;
        double aNxGWD = 0.0D;
        double disp = 0.007D;
        float kern = 0.0F;
        float wick = 0.0F;
        // kern combines the next glyph's right bearing, this glyph's left bearing and an
        // exponential in the AWT font size, using fixed coefficients; the bounds-width term has a
        // zero coefficient. For a 20-point font, the exponential part alone is 0.007 × e ≈ 0.019.
        if (next >= 0) {
            kern = (float)(aNxRSB * kerning + aNxLSB * lsb + aNxGWD * this.getGlyphMetrics2().getBounds2D().getWidth() + disp * Math.pow(2.718281828459045D, this.getAwtFont().getSize() * 0.05D));
        }

        // The returned width is the advance plus getSpacing and kern; the height is always the
        // font's default height.
        SizeF2 ret = new SizeF2((float)((double)advance + (this.getSpacing() + (double)kern + (double)wick)), this.getFont().getDefaultHeight());
        float inc = TextLayout2.computeIndent(this.__canvas, this.__style, this.__font, (float)this.getGlyphVector().getLogicalBounds().getWidth());
        // For right-to-left formats, the indent is negated and pulled back by the returned width:
        // an indent of 10 with a width of 6 becomes -16.
        if (this.isSlanted()) {
            inc = inc * -1.0F - ret.getWidth();
        }

        if (this.isUnderlined()) {
            // Vertical formats shift x by default height minus ascent plus descent minus leading,
            // pull it back further when also right-to-left, and add kern and indent to y.
            x.value = x.value + this.getFont().getDefaultHeight() - this.getFontMetrics2().getAscent() + this.getFontMetrics2().getDescent() - this.getFontMetrics2().getLeading();
            if (this.isSlanted()) {
                x.value -= this.getFont().getDefaultHeight() + this.getFontMetrics2().getDescent();
            }

            y.value = kern + y.value + inc;
        } else {
            x.value = kern + (x.value + inc);
            // Horizontal formats add kern and indent to x and lower y to the baseline: a default
            // height of 24 and a descent of 5 move y down by 19.
            y.value = y.value + this.getFont().getDefaultHeight() - this.getFontMetrics2().getDescent();
        }

        return ret;
    }

    /**
     * Performs the same computation as positionGlyph, step for step.
     */
    protected SizeF2 positionGlyphAlt(int index, int next, OutParam<Float> x, OutParam<Float> y, StringFormat2 style) {
        float advance = 0.0F;
        double size = (double)this.getFontSize();
        double lsb = this.getGlyphMetrics2().getLSB();
        double rsb = this.getGlyphMetrics2().getRSB();
        double kerning = 0.0D;
        double spacing = 0.0D;
        double bk = 0.0D;
        if (next != -1) {
            double rsbNxt = this.getGlyphVector().getGlyphMetrics(next).getRSB();
            String str = String.valueOf(new char[]{this.getPreviousChar(), this.getCurrentChar()});
            double lkern = this.getAwtFont().createGlyphVector(this.getGraphics().getFontRenderContext(), str).getLogicalBounds().getWidth();
            kerning = rsbNxt;
            spacing = this.getAdvance(next) + this.getSpacing() - lkern;
        }

        advance = (float)((double)advance + spacing);
        if (this.isUnderlined()) {
            y.value += advance;
        } else {
            x.value += advance;
        }

        double aNxRSB = 2.0E-5D;
        double aNxLSB = 2.0E-5D;
        double aNxGWD = 0.0D;
        double disp = 0.007D;
        float kern = 0.0F;
        float wick = 0.0F;
        if (next >= 0) {
            kern = (float)(aNxRSB * kerning + aNxLSB * lsb + aNxGWD * this.getGlyphMetrics2().getBounds2D().getWidth() + disp * Math.pow(2.718281828459045D, this.getAwtFont().getSize() * 0.05D));
        }

        SizeF2 ret = new SizeF2((float)((double)advance + (this.getSpacing() + (double)kern + (double)wick)), this.getFont().getDefaultHeight());
        float inc = TextLayout2.computeIndent(this.__canvas, this.__style, this.__font, (float)this.getGlyphVector().getLogicalBounds().getWidth());
        if (this.isSlanted()) {
            inc = inc * -1.0F - ret.getWidth();
        }

        if (this.isUnderlined()) {
            x.value = x.value + this.getFont().getDefaultHeight() - this.getFontMetrics2().getAscent() + this.getFontMetrics2().getDescent() - this.getFontMetrics2().getLeading();
            if (this.isSlanted()) {
                x.value -= this.getFont().getDefaultHeight() + this.getFontMetrics2().getDescent();
            }

            y.value = kern + y.value + inc;
        } else {
            x.value = kern + (x.value + inc);
            y.value = y.value + this.getFont().getDefaultHeight() - this.getFontMetrics2().getDescent();
        }

        return ret;
    }

    private static boolean hasFixedWidth(RenderContext2 canvas, GraphicsFont font) {
        // Any result other than -1 counts as fixed, including 0 when every measured width is zero.
        return fixedCharWidth(canvas, font) != -1.0F;
    }

    private static float measureChar(RenderContext2 canvas, GraphicsFont font, char ch) {
        GlyphVector vec = createVectorFor(canvas, GraphicsFont.unwrapFont(font), ch);
        GlyphMetrics gm = vec.getGlyphMetrics(0);
        // The width is the glyph's visual bounds plus both side bearings, measured with the
        // unwrapped font rather than the kerning-derived one.
        return (float)(vec.getGlyphVisualBounds(0).getBounds().getWidth() + gm.getLSB() + gm.getRSB());
    }

    private static float measureSample(RenderContext2 canvas, GraphicsFont font) {
        FontMetrics metrics = RenderContext2.graphicsOf(canvas).getFontMetrics(GraphicsFont.unwrapFont(font));
        char[] samples = new char[]{' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@'};
        float fixedWidth = (float)metrics.charWidth(samples[0]);
        for (char sample : samples) {
            // Each pass overwrites fixedWidth, so the result is the measureChar width of '@', the
            // last sample.
            fixedWidth = measureChar(canvas, font, sample);
        }

        return fixedWidth;
    }

    // Returns the common width of the sampled characters, or -1 when they differ.
    private static float fixedCharWidth(RenderContext2 canvas, GraphicsFont font) {
        FontMetrics metrics = RenderContext2.graphicsOf(canvas).getFontMetrics(GraphicsFont.unwrapFont(font));
        int[] widths = metrics.getWidths();
        // getWidths covers the first 256 character codes. Entries 0, 1, 2, 5 and 8 are checked
        // only when the array has more than eight, and zero entries are skipped until the first
        // non-zero one becomes the reference.
        int[] indexes = widths.length > 8 ? new int[]{0, 1, 2, 5, 8} : new int[0];
        char[] samples = new char[]{' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@'};
        int fixedWidth = 0;

        for (int index : indexes) {
            if (fixedWidth == 0 && widths[index] != 0) {
                fixedWidth = widths[index];
            }

            if (fixedWidth != 0 && widths[index] != fixedWidth) {
                return -1.0F;
            }
        }

        if (fixedWidth == 0) {
            // With no reference yet, the space width seeds it. A zero space width leaves the next
            // non-zero sample to set it.
            fixedWidth = metrics.charWidth(samples[0]);
        }

        for (char sample : samples) {
            int charWidth = metrics.charWidth(sample);
            if (fixedWidth == 0 && charWidth != 0) {
                fixedWidth = charWidth;
            }

            // Once a reference exists, any differing width, zero included, ends the check. Widths
            // of 7 for every sample return 7.0, while a space of 5 and an 'i' of 3 return -1 at
            // 'i'.
            if (fixedWidth != 0 && charWidth != fixedWidth) {
                return -1.0F;
            }
        }

        return (float)fixedWidth;
    }

    private void init(RenderContext2 canvas, String text, GraphicsFont font, DrawingColor paint, StringFormat2 style) {
        this.__canvas = canvas;
        this.__paint = paint;
        this.__style = style;
        if (font.isItalic3()) {
        }

        this.__font = font;
        Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
        map.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        if (font.getName().equalsIgnoreCase("Courier New")) {
            hasFixedWidth(canvas, font);
        }

        System.currentTimeMillis();

        // Kerning is on only in this derived font, which is used for single-glyph vectors and
        // metrics. The whole-text vector below is built from font.getFont() instead.
        this.__awtFont = GraphicsFont.unwrapFont(font).deriveFont(map);

        this.__fontSize = this.getFont().getSizeInPoints();
        this.__glyphVector = font.getFont().createGlyphVector(this.getGraphics().getFontRenderContext(), text);
        this.__textChars = text.toCharArray();
        // The scale is the canvas miter limit divided by 72, exposed to subclasses through
        // getScale.
        this.__pointScale = (double)(canvas.getMiterLimit() / 72.0F);
        // This paint applies to everything drawn in the call; renderInternal takes its snapshot
        // before init reaches this line.
        this.getGraphics().setPaint(this.getPaint().toColor());
        this.__fontMetrics = this.getGraphics().getFontMetrics(this.getAwtFont());
    }

    public static float drawWithRenderer(GlyphRenderer renderer, RenderContext2 canvas, String text, GraphicsFont font, StringFormat2 format) {
        // Draws through a proxy that forwards prepare and layoutGlyph to renderer but keeps its
        // own fields, starting at the origin with a copy of renderer's paint. renderer must
        // already have drawn once, because its paint is null until init runs.
        return renderer.createProxy().renderInternal(true, canvas, text, font, 0.0F, 0.0F, renderer.getPaint().copy(), format);
    }

    public float drawText() {
        // Redraws at the origin the text, font, paint and format stored by the last init.
        return this.renderInternal(true, this.getCanvas(), new String(this.getTextChars()), this.getFont(), 0.0F, 0.0F, this.getPaint(), this.__style);
    }

    public void drawString(RenderContext2 canvas, String str, GraphicsFont fnt, float x, float y, DrawingColor brush, StringFormat2 style) {
        this.renderInternal(false, canvas, str, fnt, x, y, brush, style);
    }

    private float renderInternal(boolean fromText, RenderContext2 canvas, String str, GraphicsFont fnt, float x, float y, DrawingColor brush, StringFormat2 style) {
        // The snapshot is taken before init sets the paint and is restored after drawing.
        GraphicsStateSnapshot state = new GraphicsStateSnapshot(canvas, new AffineMatrix(), false);
        this.init(canvas, str, fnt, brush, style);
        this.prepare();
        int next = -1;
        new OutParam<Float>(x);
        new OutParam<Float>(y);
        double shift = 0.0D;
        float result = 0.0F;
        fixedCharWidth(canvas, fnt);

        float cy;
        if (!hasFixedWidth(canvas, fnt)) {
            // When the italic shear applies, it changes the stored vector in place before the
            // vector is drawn in one call.
            applyItalic(this.getFont(), this.getGlyphVector());
            float cx = 0.0F;
            cx += x + TextLayout2.computeIndent(this.__canvas, this.__style, this.__font, (float)this.getGlyphVector().getLogicalBounds().getWidth());
            // Glyph vectors are drawn at their baseline, so the ascent is added: a top of 10 with
            // an ascent of 15 draws at 25.
            cy = y + this.getFontMetrics2().getAscent();
            this.getGraphics().drawGlyphVector(this.getGlyphVector(), cx, cy);
        } else {
            applyItalic(this.getFont(), this.getGlyphVector());
            float cx = 0.0F;
            cx += x + TextLayout2.computeIndent(this.__canvas, this.__style, this.__font, (float)this.getGlyphVector().getLogicalBounds().getWidth());
            cy = y + this.getFontMetrics2().getAscent();
            Set<String> dict = new HashSet<String>();
            double width = 0.0D;
            // The extra gap per glyph is the font's measured height on the canvas divided by 72.
            double gap = (double)this.getFont().measureHeight(this.getCanvas()) / 72.0D;

            // Glyph i is paired with character i. Each character is drawn from its own vector,
            // built with the kerning-derived font.
            for(int i = 0; i < this.getGlyphVector().getNumGlyphs(); ++i) {
                this.__glyphCode = this.getGlyphVector().getGlyphCode(i);
                this.__currentChar = this.getTextChars()[i];
                this.__previousChar = next != -1 ? this.getTextChars()[next] : 0;
                this.__currentGlyph = applyItalic(this.getFont(), this.createVector(this.__currentChar));
                this.drawAt(cx, cy);
                this.__glyphMetrics = this.getGlyphVector().getGlyphMetrics(i);
                String s = new String(new char[]{this.__currentChar});
                dict.add(s);
                // Each step is the '@' sample width plus the gap: a width of 7.2 and a gap of 0.5
                // move the next glyph 7.7 to the right.
                cx = (float)((double)cx + ((double)measureSample(canvas, this.getFont()) + gap));
            }
        }

        state.restore(canvas);
        return result;
    }

    private GlyphRenderer createProxy() {
        // The anonymous subclass keeps its own fields; only the two abstract hooks reach back to
        // this instance.
        return new GlyphRenderer() {
            @Override
            public void prepare() {
                GlyphRenderer.this.prepare();
            }

            @Override
            public SizeF2 layoutGlyph(int glyphIndex, int prevIndex, OutParam<Float> x, OutParam<Float> y, StringFormat2 style) {
                return GlyphRenderer.this.layoutGlyph(glyphIndex, prevIndex, x, y, style);
            }
        };
    }

    /**
     * Subclass hook that runs after init and before drawing, so it can read the freshly stored
     * state.
     */
    public abstract void prepare();
}
