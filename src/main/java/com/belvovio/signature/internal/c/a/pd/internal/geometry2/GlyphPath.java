/*
 * Builds vector paths made of figure children, either from simple shapes or by laying out text as
 * one glyph path per visible character, and carries the pen, brush, transform, clip and level used
 * for drawing. Each shape factory creates a fresh path and appends a single PathFigureElement
 * built from copied inputs. createText instead nests one scaled and shifted glyph path per
 * character inside an outer path. copy duplicates the figure children but shares the style and
 * transform objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.cff.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.cff.GlyphPathBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

public class GlyphPath extends CompositeNode implements Decorated {
    private Brush2 pen;
    private GlyphPath parent3;
    private Pen3 brush;
    private int level = 0;
    private AffineMatrix transform;
    private FontSpec clip;

    public GlyphPath() {

    }

    public GlyphPath(Pen3 brush) {
        this.brush = brush;
    }

    public static GlyphPath fromPointArray(FloatPoint[] points, boolean closed) {
        GlyphPath glyphPath = new GlyphPath();
        glyphPath.appendChild(PathFigureElement.fromPoints(points, closed));
        return glyphPath;
    }

    public static GlyphPath fromRectangle(Rectangle2 rect) {
        GlyphPath glyphPath = new GlyphPath();
        glyphPath.appendChild(PathFigureElement.fromRectangle(rect.copy()));
        return glyphPath;
    }

    public static GlyphPath fromRectangleWithBrush(Rectangle2 rect, Pen3 brush) {
        GlyphPath glyphPath = fromRectangle(rect.copy());
        glyphPath.setBrush(brush);
        return glyphPath;
    }

    public static GlyphPath fromPointPair(FloatPoint before, FloatPoint after) {
        GlyphPath glyphPath = new GlyphPath();
        glyphPath.appendChild(PathFigureElement.fromPoints(before.copy(), after.copy()));
        return glyphPath;
    }

    public static GlyphPath fromPointWithBrush(FloatPoint point, Pen3 brush) {
        // A 2 by 2 square centred on the point; for example, (5, 7) gives a rectangle at (4, 6)
        // with width and height 2.
        GlyphPath glyphPath = fromRectangle(new Rectangle2(point.getX() - 1.0f, point.getY() - 1.0f, 2.0f, 2.0f));
        glyphPath.setBrush(brush);
        return glyphPath;
    }

    public static GlyphPath fromLine(LineElement line) {
        return fromPointPair(line.getStart(), line.getEnd());
    }

    public static GlyphPath createText(String text, FontMetrics2 font, Brush2 pen, Pen3 brush) {

        // Font units are scaled down by glyphScale; a 12-point font gives 12 / 20480, about
        // 0.000586.
        float emSize = 20480.0f;
        float glyphScale = font.getSize() / emSize;
        // Changes the caller's brush: a width other than 1.0 is divided by glyphScale, which
        // offsets the later scaling of each glyph by glyphScale, so width 2 at size 12 becomes
        // about 3413. A null brush or a width of exactly 1.0 is left alone.
        if (brush != null && brush.getWidth() != 1.0f)
            brush.setWidth(brush.getWidth() / glyphScale);
        TrueTypeFont ttFont = font.getFont();

        CharMapper mapper = new CharMapper(ttFont, false);
        // Every character is passed through the mapper before getGlyphPaths is read, so the
        // dictionary is fetched only after the whole text has been mapped.
        for (int i = 0; i < text.length(); i++) mapper.getGlyphIndex(text.charAt(i));

        IDictionary2 unicodes = mapper.getGlyphPaths();

        GlyphPath glyphText = new GlyphPath();
        float totalWidth = 0;

        // each glyph is scaled from font units and shifted by the accumulated advance width
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // Spaces add no glyph but still reach the advance below, so they leave a gap.
                case ' ':
                    break;
                default:
                    GlyphPath glyph = ((GlyphPathBuilder) unicodes.get_Item(mapper.getGlyphIndex(c))).buildPath();
                    glyph.setPen(pen);
                    glyph.setBrush(brush);

                    // Each glyph gets its own matrix, scaled first and then translated by the
                    // running advance and emSize.
                    glyph.setTransform(new AffineMatrix());
                    glyph.getTransform().scale(glyphScale, glyphScale, 0);
                    glyph.getTransform().translate(totalWidth, emSize, 0);
                    glyphText.appendChild(glyph);
                    break;
            }

            totalWidth += (float) UnitConverter.pointsToTwentieths((ttFont.getGlyphMap().getGlyph(c).getAdvanceWidth() * 1024 / ttFont
                    .getTypoDescender()));
        }
        glyphText.setPen(pen);
        glyphText.setBrush(brush);
        return glyphText;
    }

    public static GlyphPath createTextWithFont(String text, FontMetrics2 font) {
        return createText(text, font, null, null);
    }

    public Pen3 getBrush() {
        return brush;
    }

    public void setBrush(Pen3 value) {
        brush = value;
    }

    public Brush2 getPen() {
        return pen;
    }


    public void setPen(Brush2 value) {
        pen = value;
    }

    @Override
    public GlyphPath getParent3() {
        return parent3;
    }

    public void setParent3(GlyphPath value) {
        parent3 = value;
    }

    @Override
    public AffineMatrix getTransform() {
        return transform;
    }

    public void setTransform(AffineMatrix value) {
        transform = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }

    /**
     * Looks only at the last child: a figure reports its own flag, a nested path is checked
     * recursively, and an empty path or any other child type counts as open.
     */
    public boolean isClosed() {
        if (getChildCount() == 0) {
            return false;
        }

        Node2 lastNode = getChild(getChildCount() - 1);
        {
            PathFigureElement pathElement = TypeConverter.tryCast(lastNode, PathFigureElement.class);
            if (pathElement != null) {
                return pathElement.isClosed();
            }
        }
        {
            GlyphPath path = TypeConverter.tryCast(lastNode, GlyphPath.class);
            if (path != null) {
                return path.isClosed();
            }
        }

        return false;
    }

    public FontSpec getClip() {
        return clip;
    }

    public void setClip(FontSpec value) {
        clip = value;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitD(this);
        super.accept(visitor);
        visitor.leaveD(this);
    }

    /**
     * Every child must be a PathFigureElement or the cast fails; the children's points change, and
     * the transform field is not touched.
     */
    public void applyTransform(AffineMatrix transform) {
        for (int i = 0; i < getChildCount(); i++) {
            PathFigureElement child = (PathFigureElement) getChild(i);
            child.applyTransform(transform);
        }
    }

    /**
     * Brush, pen, parent3 and transform are shared by reference, level is copied, and each child
     * is copied, so editing the copy's figures leaves the original alone.
     */
    public GlyphPath copy() {
        GlyphPath copy = new GlyphPath();
        copy.brush = brush;
        copy.pen = pen;
        copy.parent3 = parent3;
        copy.transform = transform;
        copy.setLevel(getLevel());
        for (int i = 0; i < getChildCount(); i++) {
            PathFigureElement child = (PathFigureElement) getChild(i);
            copy.appendChild(child.copy());
        }
        return copy;
    }
}
