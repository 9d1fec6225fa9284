package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.core.engine.render.graphics.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.transform2.BoundedNode;
import com.belvovio.signature.internal.calendars.StringInfo;
import com.belvovio.signature.internal.calendars.TextElementEnumerator;
import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.font.CharMapper;
import com.belvovio.signature.internal.font.FontFace;
import com.belvovio.signature.internal.font.GlyphEntry;
import com.belvovio.signature.internal.font.GlyphPath;

/**
 * Children are PathFigure or nested GraphicsPath2 nodes; fromText builds the latter. copyPath
 * shares pen, brush and matrices by reference.
 */
@Metadata
public class GraphicsPath2 extends BoundedNode
{
    private Pen2 pen;
    private Brush2 brush;
    private int fillMode = 0;
    private TextStyle transform2;
    private boolean dirty2 = false;

    public GraphicsPath2()
    {
    }

    /**
     * Creates a path.
     *
     * @param pen Outline style of path.
     */
    public GraphicsPath2(Pen2 pen)
    {
        this.pen = pen;
    }

    /**
     * Gets outline style of path.
     *
     * @return Outline style of path.
     */
    public Pen2 getPen()
    {
        return pen;
    }

    /**
     * Sets outline style of path.
     *
     * @param value Outline style of path.
     */
    public void setPen(Pen2 value)
    {
        pen = value;
        dirty2 = false;
    }

    /**
     * Gets brush which defines interior of path.
     *
     * @return Brush which defines interior of path.
     */
    public Brush2 getBrush()
    {
        return brush;
    }

    /**
     * Sets brush which defines interior of path.
     *
     * @param value Brush which defines interior of path.
     */
    public void setBrush(Brush2 value)
    {
        brush = value;
    }

    /**
     * Gets the fill mode of the path.
     *
     * @return The fill mode of the path.
     */
    public final int getFillMode()
    {
        return fillMode;
    }

    /**
     * Sets the fill mode of the path.
     *
     * @param value The fill mode of the path.
     */
    public final void setFillMode(int value)
    {
        fillMode = value;
    }

    public TextStyle getTransform()
    {
        return transform2;
    }

    public void setTransform(TextStyle value)
    {
        transform2 = value;
    }

    @Override
    public void accept(ElementVisitor visitor)
    {
        if (isVisible())
        {
            visitor.visit(this);
            super.accept(visitor);
            visitor.leave(this);
        }
    }

    /**
     * Creates path from specified rectangle.
     *
     * @param v Rectangle, which defines new path.
     * @return Path.
     */
    public static GraphicsPath2 fromBounds(FloatRectangle v)
    {
        GraphicsPath2 path = new GraphicsPath2();
        path.addChild(PathFigure.fromRectangle(v.copy()));
        return path;
    }

    /**
     * Creates path from specified corners.
     *
     * @param min First point of the line.
     * @param max Second point of the line.
     * @return Path.
     */
    public static GraphicsPath2 fromCorners(Point2 min, Point2 max)
    {
        GraphicsPath2 path = new GraphicsPath2();
        path.addChild(PathFigure.fromCorners(min, max));
        return path;
    }

    /**
     * Creates path from string.
     *
     * @param text Text which will be used to create path.
     * @param fontInfo Font information.
     * @param textBrush Brush, specified for text.
     * @param outline Outline style of path.
     * @return Path.
     */
    public static GraphicsPath2 fromText(String text, FontInfo fontInfo, Brush2 textBrush, Pen2 outline)
    {
        return fromText(text, fontInfo, textBrush, outline, 1.0f);
    }

    /**
     * Creates path from string.
     *
     * @param text Text which will be used to create path.
     * @param fontInfo Font information.
     * @param textBrush Brush, specified for text.
     * @param outline Outline style of path.
     * @param charSpacing Space between characters
     * @return Path.
     */
    public static GraphicsPath2 fromText(String text, FontInfo fontInfo, Brush2 textBrush, Pen2 outline, float charSpacing)
    {
        // Glyph coordinates are scaled by fontSize / 20480. For example, a 12-point font gives 12
        // / 20480, about 0.000586 per unit.
        final float unit = fontInfo.getSize() / 20480f;
        Pen2 glyphOutline = null;
        // The width is divided by unit because each glyph's matrix later multiplies by unit, so
        // the drawn stroke keeps the requested width. For example, width 2 at size 12 becomes
        // about 3413. With a null outline or a width of exactly 1, glyphs get no pen.
        if (outline != null && outline.getWidth() != 1)
        {
            glyphOutline = new Pen2(outline.getBrush());
            glyphOutline.setWidth(outline.getWidth() / unit);
        }

        GraphicsPath2 path = new GraphicsPath2();

        float x = 0;

        FontFace f = fontInfo.getFont();
        CharMapper lookup;
        FontIndex glyphSet;
        // Every character is looked up while holding the font's lock, and only then is the glyph
        // set read from the same lookup.
        synchronized (f)
        {
            lookup = f.getGlyphLookup();
            for (int i = 0; i < text.length(); i++)
            {
                lookup.glyphIndex(text.charAt(i));
            }

            glyphSet = lookup.getGlyphSet();
        }

        // The loop walks text elements, so a surrogate pair or a combining sequence advances x
        // only once.
        TextElementEnumerator enumerator = StringInfo.getTextElementEnumerator(text);
        while (enumerator.hasNext())
        {
            String textElement = enumerator.getCurrent();
            GlyphEntry entry = f.getCmap().getEntry(textElement.charAt(0));
            short[] charLeftBearing = {0}, charRightBearing = {0};
            // Bearings come from the element's first char only. Without metrics, the ink is
            // treated as spanning 0 to the advance width.
            boolean flag = f.getGlyphMetrics(textElement.charAt(0), charLeftBearing, charRightBearing);

            int loChar = charLeftBearing[0];
            int hiChar = charRightBearing[0];
            if (!flag)
            {
                loChar = 0;
                hiChar = (short)entry.getAdvanceWidth();
            }

            int charWidth = hiChar - loChar;
            // The advance is the left bearing, plus the ink width (90% scaled by charSpacing, 10%
            // fixed), plus the right-side space, scaled by 1024 / unitsPerEm and converted to
            // twips. With charSpacing 1 this equals the advance width; for example, 1000 units at
            // unitsPerEm 2048 gives 500 points, or 10000 twips. A charSpacing of 0 still keeps 10%
            // of the ink width.
            float cw = (float)UnitConverter.pointsToTwips((loChar + charSpacing * charWidth * 0.9f + charWidth * 0.1f + (entry.getAdvanceWidth() - hiChar)) * (4096 / 4f) / f.getUnitsPerEm());
            for (int ci = 0; ci < textElement.length(); ci++)
            {
                // The low half of a surrogate pair is skipped, so the pair yields a single child.
                if (ci == 1 && CharHelper.isSurrogate(textElement.charAt(ci)))
                {
                    continue;
                }

                char c = textElement.charAt(ci);
                GraphicsPath2 glyph = null;
                // Spaces and no-break spaces get no outline, but they still get an empty child
                // below.
                if (c != ' ' && c != (char)0xa0)
                {
                    int i = lookup.glyphIndex(c);
                    if (i != -1)
                    {
                        if (null != glyphSet.get(Integer.valueOf(i)))
                        {
                            glyph = ((GlyphPath)glyphSet.get(Integer.valueOf(i))).buildPath();
                        }
                    }
                }

                // A blank or missing glyph becomes an empty path, so every char still adds a child
                // with the same transform.
                if (glyph == null)
                {
                    glyph = new GraphicsPath2();
                }

                glyph.setBrush(textBrush);
                glyph.setPen(glyphOutline);
                glyph.setOverlay(new Matrix2());
                // Both calls prepend, so each point is first translated by (x, 20480) and then
                // scaled by unit.
                glyph.getMatrix().scale(unit, unit, InsertMode.Prepend);
                glyph.getMatrix().translate(x, 20480.0, InsertMode.Prepend);
                path.addChild(glyph);
            }

            x += cw;
        }

        // A final empty child at the end position, with the same transform as the glyphs, marks
        // where the text ends.
        GraphicsPath2 spacing = new GraphicsPath2();
        spacing.setOverlay(new Matrix2());
        spacing.getMatrix().scale(unit, unit, InsertMode.Prepend);
        spacing.getMatrix().translate(x, 20480.0, InsertMode.Prepend);
        path.addChild(spacing);

        // The outer path keeps the caller's original outline. The glyphs carry the rescaled copy
        // or null.
        path.setBrush(textBrush);
        path.setPen(outline);
        return path;
    }

    public final void transformChildren(Matrix2 value)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            // A PathFigure is transformed directly; any other child is a nested GraphicsPath2
            // and is transformed recursively.
            PathFigure figure = TypeUtils.as(getChild(i), PathFigure.class);
            if (figure != null)
            {
                figure.transformChildren(value);
            }
            else
            {
                ((GraphicsPath2)getChild(i)).transformChildren(value);
            }
        }
    }

    /**
     * Copies path.
     *
     * @return New path.
     */
    public final GraphicsPath2 copyPath()
    {
        GraphicsPath2 c = new GraphicsPath2();
        c.pen = pen;
        c.brush = brush;
        // overlay and transform are shared by reference, so changing one matrix in place affects
        // both paths.
        c.overlay = overlay;
        c.transform = transform;
        c.transform2 = transform2;
        c.setFillMode(fillMode);
        for (int i = 0; i < getChildCount(); i++)
        {
            c.addChild(copyElement(getChild(i)));
        }

        return c;
    }

    @Override
    public String toString()
    {
        return StringUtils.format("ApsPath Pen = \"{0}\", Brush = \"{1}\", FillMode =\"{2}\"", new Object[] { getPen(), getBrush(), getFillMode() });
    }

    private static PathElement copyElement(PathElement element)
    {
        // Figures are copied with PathFigure.copy. Any other child is cast to GraphicsPath2 and
        // fails if it is not one.
        PathFigure figure = TypeUtils.as(element, PathFigure.class);
        if (figure != null)
        {
            return figure.copy();
        }

        return ((GraphicsPath2)element).copyPath();
    }
}
