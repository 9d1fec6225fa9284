/*
 * Lays out and draws a string on a GraphicsCanvas with Java2D glyph vectors, and can run the same
 * pass just to measure its width. draw, measure and measureText all go through drawInternal.
 * drawInternal captures the canvas state and calls initialize, which stores the canvas, style,
 * paint and options and builds the font, glyph vector and metrics. It then runs the subclass hook
 * prepare and restores the state at the end. A font that fails the fixed-width check is drawn as
 * one vector; one that passes is drawn character by character, with per-glyph cursor fields
 * refreshed for each index. Subclasses supply prepare and layoutGlyph; the layout helpers compute
 * a glyph's offset, padding and box from those fields and the shared options.
 */
package com.belvovio.signature.internal.c.a.i.internal.text3;

import com.belvovio.signature.internal.c.a.i.internal.align.TextIndent;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Ref2;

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

abstract class GlyphLayout
{
    /**
     * Metrics of the kerning-enabled font, taken from the canvas graphics in initialize; they
     * supply the ascent, descent and leading used by drawInternal and the layout helpers.
     */
    private FontMetrics fontMetrics;
    /**
     * Weights for the empirical padding in the layout helpers: each bearing is scaled by 2e-05,
     * and 0.007 multiplies e raised to the font size times 0.05.
     */
    private static final double PADDING_LEFT_BEARING       = 2e-05;
    private static final double GLYPH_SIZE_EXPONENT_FACTOR = 0.05;
    private static final double GLYPH_STYLE_SIZE_WEIGHT    = 0.007;
    private static final double PADDING_RIGHT_BEARING      = 2e-05;

    /**
     * Draw state from context through fontMetrics is overwritten by every initialize call, so an
     * instance carries the values of its most recent draw or measure.
     */
    private GraphicsCanvas context;
    private GdiFont style;
    private GlyphVector glyphs;
    private char[] chars;
    private Color2 paint;
    private float fontSize;
    private double pointScale;
    private Font font;

    /**
     * Added to the kerning margin and to the box width by the layout helpers.
     */
    private double spacing;

    /**
     * Per-glyph cursor state written by the fixed-width loop in drawInternal before each glyph is
     * drawn, and read by drawAt and the layout helpers.
     */
    private int glyphCode;
    private int charIndex;
    private char currentChar;
    private char nextChar;

    private GlyphVector currentGlyphs;
    private GlyphMetrics currentMetrics;
    /**
     * Format of the current draw; the direction and alignment predicates below read it, so they
     * cannot be used before initialize has stored it.
     */
    private StringFormat2 options;
    /**
     * Hook run by drawInternal right after initialize, when the context, style and options are
     * already set; subclasses use it to configure the canvas before anything is drawn.
     */
    public abstract void prepare();

    /**
     * Places the glyph at index: x and y are updated in place and the returned size is its box. In
     * layoutChar, visibility is used as a glyph index into the full vector, and -1 skips the
     * kerning and padding steps.
     */
    protected abstract SizeF2 layoutGlyph(
        int index,
        int visibility,
        Ref2<Float> x,
        Ref2<Float> y,
        StringFormat2 options);

    protected boolean isReversed()
    {
        return this.options.isDirectionRightToLeft();
    }

    protected boolean isVertical()
    {
        return this.options.isDirectionVertical();
    }

    /**
     * Alignment codes 0, 1 and 2 are tested one per method; any other code makes all three false.
     */
    protected boolean isAlignLeft()
    {
        return this.options.getAlignment() == 0;
    }

    protected boolean isAlignCenter()
    {
        return this.options.getAlignment() == 1;
    }

    protected boolean isAlignRight()
    {
        return this.options.getAlignment() == 2;
    }

    /**
     * Line alignment uses the same 0, 1 and 2 codes as the horizontal predicates.
     */
    protected boolean isBaseTop()
    {
        return this.options.getLineAlignment() == 0;
    }

    protected boolean isBaseMiddle()
    {
        return this.options.getLineAlignment() == 1;
    }

    protected boolean isBaseBottom()
    {
        return this.options.getLineAlignment() == 2;
    }

    /**
     * Draws the single-character vector in currentGlyphs, so it only has something to draw once
     * drawInternal's loop has set that field.
     */
    protected void drawAt(float x, float y)
    {
        getGraphics().drawGlyphVector(getCurrentGlyphs(), x, y);
    }

    protected double getSpacing()
    {
        return this.spacing;
    }

    protected int getGlyphCode2()
    {
        return this.glyphCode;
    }

    protected int getCharIndex()
    {
        return this.charIndex;
    }

    protected char getCurrentChar()
    {
        return this.currentChar;
    }

    protected char getNextChar()
    {
        return this.nextChar;
    }

    protected GlyphVector getCurrentGlyphs()
    {
        return this.currentGlyphs;
    }

    protected GlyphMetrics getCurrentMetrics()
    {
        return this.currentMetrics;
    }

    protected FontMetrics getFontMetrics3()
    {
        return this.fontMetrics;
    }

    protected GlyphVector getGlyphs()
    {
        return this.glyphs;
    }

    /**
     * Resolves the Graphics2D through the context on every call, so it cannot be used until
     * initialize has set the context.
     */
    protected Graphics2D getGraphics()
    {
        return this.getContext().getGraphics5();
    }

    protected GraphicsCanvas getContext()
    {
        return this.context;
    }

    protected float getFontSize()
    {
        return this.fontSize;
    }

    protected Color2 getPaint()
    {
        return this.paint;
    }

    protected Font getFont()
    {
        return this.font;
    }

    protected GdiFont getStyle()
    {
        return this.style;
    }

    protected char[] getChars()
    {
        return this.chars;
    }

    protected double getPointScale()
    {
        return this.pointScale;
    }

    /**
     * Synthesises italics only when the style asks for italic and the native font reports an
     * italic angle of 0, meaning the face is upright; otherwise the vector is returned untouched.
     */
    private static GlyphVector applyItalicShear(GdiFont style, GlyphVector vector)
    {
        if (style.isItalic4() && GdiFont.toNativeFont(style).getItalicAngle() == 0.0f)
        {
            return shearGlyphs(vector);
        }
        return vector;
    }

    /**
     * Shears every glyph in place and returns the same vector, so callers that drop the result
     * still see the change. With shx -0.17, a point 10 units above the baseline (y = -10) moves
     * 1.7 units right, giving a forward slant.
     */
    private static GlyphVector shearGlyphs(GlyphVector vector)
    {
        int count = vector.getNumGlyphs();

        for (int i = 0; i < count; i++)
        {
            vector.setGlyphTransform(i, AffineTransform.getShearInstance(-0.17, 0.0));
        }
        return vector;
    }

    /**
     * Rotates by 90 degrees only when rotate is true and returns the same matrix object, changed
     * in place; the 1 passed to multiply is the same order argument concatFlipTransform uses.
     */
    protected static Matrix2 applyRotation( boolean rotate, Matrix2 matrix )
    {
        Matrix2 rotation = new Matrix2();

        if (rotate)
        {
            rotation.rotate(90.0f);
            matrix.multiply(rotation, 1);
        }

        return matrix;
    }

    /**
     * Mirrors the path vertically and offsets it by width and height, using the same matrix that
     * concatFlipTransform multiplies into a Matrix2.
     */
    protected void applyFlipTransform(GraphicsPath2 path, float width, float height)
    {
        path.transform(new Matrix2(1.0f, 0.0f, 0.0f, -1.0f, width, height));
    }

    protected Matrix2 concatFlipTransform(Matrix2 matrix, float width, float height)
    {
        matrix.multiply(new Matrix2(1.0f, 0.0f, 0.0f, -1.0f, width, height), 1);
        return matrix;
    }

    /**
     * Horizontal advance of the glyph at index within the full-text vector, not within a
     * single-character vector.
     */
    protected double getAdvance(int index)
    {
        return getGlyphs().getGlyphMetrics(index).getAdvanceX();
    }

    /**
     * Builds a one-glyph vector with the kerning-enabled font from initialize; the fixed-width
     * loop uses it to draw each character separately.
     */
    protected final GlyphVector createCharGlyphs(char glyph)
    {
        return glyphsFor(getFont(), glyph);
    }

    private GlyphVector glyphsFor(Font font, char character)
    {
        return font.createGlyphVector(getGraphics().getFontRenderContext(), new char[] {character});
    }

    /**
     * Static counterpart of glyphsFor that reads the render context from a given canvas, for the
     * static width helpers, which have no instance.
     */
    private static GlyphVector glyphsForFont(GraphicsCanvas context, Font font, char character)
    {
        return font.createGlyphVector(GraphicsCanvas.getGraphicsOf(context).getFontRenderContext(), new char[] {character});
    }

    /**
     * Moves x and y in place to where the current glyph goes and returns its box, reading
     * currentChar, nextChar and currentMetrics, which drawInternal sets for each glyph.
     */
    protected SizeF2 layoutGlyphPair(
        int index,
        int visibility,
        Ref2<Float> x,
        Ref2<Float> y,
        StringFormat2 options)
    {
        float dx = 0.0f;

        double fontSize = getFontSize();
        double leftBearing = getCurrentMetrics().getLSB();
        double rightBearing = getCurrentMetrics().getRSB();
        double compensation = 0.0;
        double margin = 0.0;
        double kerningOffset = 0.0;

        // Kerning correction: the glyph's advance plus spacing, minus the logical width of
        // nextChar followed by currentChar shaped together. For example, an advance of 6, spacing
        // 0 and a pair width of 11 give a margin of -5.
        if (visibility != -1)
        {
            kerningOffset = getGlyphs().getGlyphMetrics(visibility).getRSB();

            char[] twoChars = new char[] { getNextChar(), getCurrentChar() };
            GlyphVector combined = getFont().createGlyphVector(getGraphics().getFontRenderContext(), String.valueOf(twoChars));

            double combinedWidth = combined.getLogicalBounds().getWidth();
            double lastWidth = getAdvance(visibility);

            margin = lastWidth + getSpacing() - combinedWidth;
        }

        dx += (float)margin;

        // The correction moves along the text direction: along y for vertical text and along x
        // otherwise.
        if (isVertical())
        {
            Ref2<Float> ref = y;
            ref.value += dx;
        }
        else
        {
            Ref2<Float> ref = x;
            ref.value += dx;
        }

        // item1 is the style's line height and item2 to item4 are the font's ascent, descent and
        // leading; they are combined below to offset the origin.
        float item1 = getStyle().measureHeight();
        float item2 = getFontMetrics3().getAscent();
        float item3 = getFontMetrics3().getDescent();
        float item4 = getFontMetrics3().getLeading();

        float padding = 0.0f;
        float extra = 0.0f;

        // Small empirical padding from the bearings that grows exponentially with the font size
        if (visibility >= 0)
        {
            double boundsWidth = getCurrentMetrics().getBounds2D().getWidth();
            double fontScale = getFont().getSize() * GLYPH_SIZE_EXPONENT_FACTOR;

            // At font size 20 the exponential term is 0.007 × e^1, about 0.019, and at size 100 it
            // is 0.007 × e^5, about 1.04; the bearing terms add only 2e-05 per unit.
            padding = (float)(PADDING_RIGHT_BEARING * kerningOffset
                + PADDING_LEFT_BEARING * leftBearing
                + 0.0 * boundsWidth
                + GLYPH_STYLE_SIZE_WEIGHT * Math.pow(2.718281828459045, fontScale));
        }

        // The box width is the kerning shift plus spacing and padding; the height is the style's
        // measured line height.
        SizeF2 layoutSize = new SizeF2((float)(dx + (getSpacing() + padding + extra)), item1);
        // The indent comes from the width of the whole text rather than this glyph, so every glyph
        // of one string gets the same indent.
        float indent = TextIndent.computeIndent(
            this.context,
            this.options,
            this.style,
            (float)getGlyphs().getLogicalBounds().getWidth());

        // Right-to-left text negates the indent and also moves back by the box width, so an indent
        // of 10 with a box 4 wide becomes -14.
        if (isReversed())
        {
            indent = indent * -1.0f - layoutSize.getWidth();
        }

        // Vertical text shifts x by line height minus ascent plus descent minus leading, and
        // right-to-left vertical text moves back a further line height plus descent; padding and
        // indent then apply along y.
        if (isVertical())
        {
            x.value = x.value + item1 - item2 + item3 - item4;

            if (isReversed())
            {
                x.value -= getStyle().measureHeight()
                    + getFontMetrics3().getDescent();
            }

            y.value = padding + y.value + indent;
        }
        else
        {
            // Horizontal text applies padding and indent along x and moves y down by the line
            // height minus the descent.
            x.value = padding + (x.value + indent);
            y.value = y.value + item1 - item3;
        }

        return layoutSize;
    }

    /**
     * Computes the same placement as layoutGlyphPair, step for step; the renderers in TextRenderer
     * route layoutGlyph here, so a change to one helper is not seen through the other.
     */
    protected SizeF2 layoutChar(
        int index,
        int visibility,
        Ref2<Float> x,
        Ref2<Float> y,
        StringFormat2 options)
    {
        float dx = 0.0f;

        double fontSize = getFontSize();
        double leftBearing = getCurrentMetrics().getLSB();
        double rightBearing = getCurrentMetrics().getRSB();
        double compensation = 0.0;
        double margin = 0.0;
        double kerningOffset = 0.0;

        if (visibility != -1)
        {
            kerningOffset = getGlyphs().getGlyphMetrics(visibility).getRSB();

            char[] twoChars = new char[] { getNextChar(), getCurrentChar() };
            GlyphVector combined = getFont().createGlyphVector(getGraphics().getFontRenderContext(), String.valueOf(twoChars));

            double combinedWidth = combined.getLogicalBounds().getWidth();
            double lastWidth = getAdvance(visibility);

            margin = lastWidth + getSpacing() - combinedWidth;
        }

        dx += (float)margin;

        if (isVertical())
        {
            Ref2<Float> ref = y;
            ref.value += dx;
        }
        else
        {
            Ref2<Float> ref = x;
            ref.value += dx;
        }

        float item1 = getStyle().measureHeight();
        float item2 = getFontMetrics3().getAscent();
        float item3 = getFontMetrics3().getDescent();
        float item4 = getFontMetrics3().getLeading();

        float padding = 0.0f;
        float extra = 0.0f;

        // Small empirical padding from the bearings that grows exponentially with the font size
        if (visibility >= 0)
        {
            double boundsWidth = getCurrentMetrics().getBounds2D().getWidth();
            double fontScale = getFont().getSize() * GLYPH_SIZE_EXPONENT_FACTOR;

            padding = (float)(PADDING_RIGHT_BEARING * kerningOffset
                + PADDING_LEFT_BEARING * leftBearing
                + 0.0 * boundsWidth
                + GLYPH_STYLE_SIZE_WEIGHT * Math.pow(2.718281828459045, fontScale));
        }

        SizeF2 layoutSize = new SizeF2((float)(dx + (getSpacing() + padding + extra)), item1);
        float indent = TextIndent.computeIndent(
            this.context,
            this.options,
            this.style,
            (float)getGlyphs().getLogicalBounds().getWidth());

        if (isReversed())
        {
            indent = indent * -1.0f - layoutSize.getWidth();
        }

        if (isVertical())
        {
            x.value = x.value + item1 - item2 + item3 - item4;

            if (isReversed())
            {
                x.value -= getStyle().measureHeight()
                    + getFontMetrics3().getDescent();
            }

            y.value = padding + y.value + indent;
        }
        else
        {
            x.value = padding + (x.value + indent);
            y.value = y.value + item1 - item3;
        }

        return layoutSize;
    }

    /**
     * A font counts as fixed width whenever getFixedWidth returns anything but the -1 sentinel,
     * including 0 when every width checked is zero.
     */
    private static boolean hasFixedWidth( GraphicsCanvas context, GdiFont style )
    {
        return getFixedWidth( context, style ) != -1.0f;
    }

    /**
     * Width is the integer bounding box of the glyph outline plus both side bearings, so it can
     * differ from the glyph's advance.
     */
    private static float glyphWidth(GraphicsCanvas context, GdiFont style, char character)
    {
        final GlyphVector vector = glyphsForFont(context, GdiFont.toNativeFont(style), character);
        final GlyphMetrics glyph = vector.getGlyphMetrics(0);
        final double glyphRightBearing = glyph.getRSB();
        final double glyphLeftBearing = glyph.getLSB();
        final double glyphWidth = vector.getGlyphVisualBounds(0).getBounds().getWidth();

        return (float)(glyphWidth + glyphLeftBearing + glyphRightBearing);
    }

    /**
     * Measures each sample character in turn and returns the value for the last one; the initial
     * charWidth of the space is replaced on the first iteration.
     */
    private static float measureSampleWidth( GraphicsCanvas context, GdiFont style )
    {
        final FontMetrics metrics = GraphicsCanvas.getGraphicsOf( context ).getFontMetrics( GdiFont.toNativeFont( style ) );

        final char[] glyphs = { ' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@' };

        float expectedWidth = metrics.charWidth( glyphs[0] );

        for (final char glyph : glyphs)
        {
            expectedWidth = glyphWidth( context, style, glyph );
        }

        return expectedWidth;
    }

    /**
     * Returns the shared width of a set of probe characters, or -1. Zero widths seen before a
     * reference width is found are skipped; after that, any differing width, zero included,
     * returns -1 at once.
     */
    private static float getFixedWidth( GraphicsCanvas context, GdiFont style )
    {
        final FontMetrics metrics = GraphicsCanvas.getGraphicsOf( context ).getFontMetrics( GdiFont.toNativeFont( style ) );
        final int[] widths = metrics.getWidths();
        // getWidths holds advances for the first 256 character codes; entries 0, 1, 2, 5 and 8 are
        // probed only when the table has more than 8 entries.
        final int[] indices = widths.length > 8 ? new int[] { 0, 1, 2, 5, 8 } : new int[0];

        final char[] glyphs = { ' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@' };

        int expectedWidth = 0;

        for (final int index : indices)
        {
            if ((expectedWidth == 0) && (widths[index] != 0))
                expectedWidth = widths[index];

            if ((expectedWidth != 0) && (widths[index] != expectedWidth))
                return -1.0f;
        }

        // If the probed table entries were all zero, the space's width becomes the reference.
        if (expectedWidth == 0)
            expectedWidth = metrics.charWidth( glyphs[0] );

        // For example, with the space 5 wide and '3' 5 wide, an 'i' 3 wide returns -1; otherwise
        // the reference width is returned.
        for (final char glyph : glyphs)
        {
            final int width = metrics.charWidth( glyph );

            if ((expectedWidth == 0) && (width != 0))
                expectedWidth = width;

            if ((expectedWidth != 0) && (width != expectedWidth))
                return -1.0f;
        }

        return expectedWidth;
    }

    /**
     * Stores the draw parameters and builds everything the layout reads: a kerning-enabled
     * derivation of the style's native font, the glyph vector and char array for the text, the
     * scaled size, the point scale and the font metrics.
     */
    private void initialize(
        GraphicsCanvas context,
        String text,
        GdiFont style,
        Color2 paint,
        StringFormat2 options)
    {
        this.context = context;
        this.paint = paint;
        this.options = options;

        if (style.isItalic4())
        {
        }

        this.style = style;

        final Map<TextAttribute, Object> map = new HashMap<>();

        // Kerning is enabled on this.font, which feeds createCharGlyphs, the pair widths in the
        // layout helpers and fontMetrics.
        map.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);

        if (style.getName().equalsIgnoreCase("Courier New"))
        {
            hasFixedWidth(context, style);
        }

        long currentTime = System.currentTimeMillis();

        this.font = GdiFont.toNativeFont(style)
            .deriveFont(map);
        this.fontSize = getStyle().getScaledSize();
        this.glyphs = style.getNativeFont()
            .createGlyphVector(getGraphics().getFontRenderContext(), text);
        this.chars = text.toCharArray();
        // The point scale is the canvas height over 72, so a height of 144 gives 2.
        this.pointScale = context.getHeightF() / 72.0f;

        // The paint is set on the shared graphics after drawInternal has captured the canvas
        // state.
        getGraphics().setPaint(getPaint().toPaint());
        this.fontMetrics = getGraphics().getFontMetrics(getFont());
    }

    /**
     * Measures through a fresh delegate whose hooks forward to layout, with a copy of layout's
     * current paint; layout must already have been initialized by an earlier draw, because its
     * paint is read here.
     */
    public static float measureText( GlyphLayout layout,
                                     GraphicsCanvas context,
                                     String text,
                                     GdiFont style,
                                     StringFormat2 options )
    {
        return layout.createDelegate().drawInternal( true, context, text, style, 0.0f, 0.0f, layout.getPaint().copy(), options );
    }

    /**
     * Measures again with the text, style, paint and options stored by the most recent draw or
     * measure, so one of those must have run first.
     */
    public float measure()
    {
        return drawInternal(true, getContext(), new String(getChars()), getStyle(), 0.0f, 0.0f, getPaint(), options);
    }

    public void draw(GraphicsCanvas context, String text, GdiFont style, float x, float y, Color2 paint, StringFormat2 options)
    {
        drawInternal(false, context, text, style, x, y, paint, options);
    }

    /**
     * Runs one pass in draw or measure mode and returns the measured width. With measure true
     * nothing is drawn, but initialize and prepare still run and change the canvas.
     */
    private float drawInternal(
        boolean measure,
        GraphicsCanvas context,
        String text,
        GdiFont style,
        float x,
        float y,
        Color2 paint,
        StringFormat2 options)
    {
        // State is captured before initialize sets the paint and prepare adjusts the canvas, and
        // is passed to restore before returning.
        final GraphicsState state = new GraphicsState(context, new Matrix2(), false);

        initialize(context, text, style, paint, options);
        // prepare runs after initialize because the subclass hooks reach the canvas through
        // getContext, which is only set there.
        prepare();

        int previousChar = -1;
        float measuredWidth = 0.0f;
        float dx = 0.0f;

        // A font that fails the fixed-width check is drawn as one vector whose logical width is
        // the result; a fixed-width font takes the per-character loop below.
        if (!hasFixedWidth(context, style))
        {
            // The shear changes the shared vector in place, so its return value is not needed
            // here.
            applyItalicShear(getStyle(), getGlyphs());

            measuredWidth = (float)getGlyphs().getLogicalBounds().getWidth();

            dx += x + TextIndent.computeIndent(
                this.context,
                this.options,
                this.style,
                measuredWidth);

            float dy = 0.0f;

            // Glyph vectors are drawn from their baseline, so the given y is moved down by the
            // ascent.
            dy = y + getFontMetrics3().getAscent();

            if (!measure)
            {
                getGraphics().drawGlyphVector(getGlyphs(), dx, dy);
            }
        }
        else
        {
            applyItalicShear(getStyle(), getGlyphs());

            dx += x + TextIndent.computeIndent(
                this.context,
                this.options,
                this.style,
                (float)getGlyphs().getLogicalBounds().getWidth());

            float dy = 0.0f;

            dy = y + getFontMetrics3().getAscent();

            final Set<String> set = new HashSet<>();
            double capturedPoint = 0.0;
            // Extra gap per character: the style's size for this canvas divided by 72.
            final double scale = getStyle().getSizeForGraphics(getContext()) / 72.0;

            for (int index = 0; index < getGlyphs().getNumGlyphs(); index++)
            {
                glyphCode = getGlyphs().getGlyphCode(index);
                currentChar = getChars()[index];

                if (previousChar != -1)
                {
                    nextChar = getChars()[previousChar];
                }
                else
                {
                    nextChar = '\0';
                }

                // Each character is shaped alone with the kerning font, sheared like the
                // whole-text vector, then drawn at the running x.
                currentGlyphs = applyItalicShear(getStyle(), createCharGlyphs(currentChar));

                if (!measure)
                {
                    drawAt(dx, dy);
                }

                // Metrics come from the full-text vector at the same index, not from the
                // single-character vector.
                currentMetrics = getGlyphs().getGlyphMetrics(index);

                set.add(String.valueOf(currentChar));
                // Each character advances by the sample width plus the scale term; with a sample
                // width of 7 and a scale of 0.5, three characters add 22.5 to the width.
                final double step = measureSampleWidth(context, style) + scale;
                measuredWidth += step;
                dx += step;
            }
        }

        state.restore(context);
        return measuredWidth;
    }

    /**
     * Returns a new anonymous layout whose prepare and layoutGlyph call this instance's versions,
     * so the hooks act on this instance's state while the delegate keeps its own draw state.
     */
    private GlyphLayout createDelegate()
    {
        return new GlyphLayout()
        {
            @Override
            public void prepare()
            {
                GlyphLayout.this.prepare();
            }

            @Override
            public SizeF2 layoutGlyph(int index, int visibility, Ref2<Float> x, Ref2<Float> y, StringFormat2 options)
            {
                return GlyphLayout.this.layoutGlyph(index, visibility, x, y, options);
            }
        };
    }

}
