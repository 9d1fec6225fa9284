package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.ObjectMap;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.enums.FillMode;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontFile;
import com.belvovio.signature.internal.c.a.i.internal.fonts.GlyphMapper;
import com.belvovio.signature.internal.c.a.i.internal.fonts.GlyphMetrics;
import com.belvovio.signature.internal.c.a.i.internal.fonts.GlyphOutline;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.painting.PaintedShape;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
 * Represents styled path that contains other styled path items.
 */
@SerializableAttribute
public class StyledPath extends PaintedShape {
    /**
     * Gets or sets the pen.
     * Defines the path (vector graphics) shape using pen (frame) or brush (fill
     * colour) or both
     *
     * @return The pen.
     */
    private Pen2 pen;

    /**
     * Returns the stored pen itself, so changes made through it affect this path.
     */
    public Pen2 getPen() {
        return this.pen;
    }

    public void setPen(Pen2 value) {
        this.pen = value;
    }

    /**
     * Gets or sets the brush.
     *
     * @return The brush.
     */
    private Brush2 brush;

    public Brush2 getBrush() {
        return this.brush;
    }

    public void setBrush(Brush2 value) {
        this.brush = value;
    }

    /**
     * Gets or sets the fill mode.
     * This mode reflects the behavior in case if the shape has autointersections.
     *
     * @return The fill mode.
     */
    private int fillMode = 0;

    public int getFillMode() {
        return this.fillMode;
    }

    public void setFillMode(int value) {
        this.fillMode = value;
    }

    /**
     * Gets a value indicating whether this shape is closed.
     * If last child of the shape is not {@link PathFigure} instance then all shape items
     * should be checked up the hierarchy chain to determine shape state.
     *
     * @return {@code true} if closed.
     */
    public boolean isClosed() {
        // A path with no children counts as open.
        if (childCount() == 0) {
            return false;
        }

        /*
         * If last child of the shape is not PathFigure instance
         * then all shape items should be checked up the hierarchy chain
         * to determine shape state.
         */
        final Element2 last = getChild(childCount() - 1);

        // A null result means the last child is not a PathFigure, so the nested StyledPath case is
        // tried next.
        final PathFigure paintedPath = TypeHelper.as(last, PathFigure.class);
        if (paintedPath != null) {
            return paintedPath.getClosed();
        }

        // The last child may be a nested styled path.
        final StyledPath shape = TypeHelper.as(last, StyledPath.class);
        if (shape != null) {
            // Determine shape state using its last child
            return shape.isClosed();
        }

        // Any other type of last child counts as open.
        return false;
    }

    /**
     * Gets the translation offset.
     *
     * @return The translation offset.
     */
    private TextStyle offset;

    public TextStyle getOffset() {
        return this.offset;
    }

    public void setOffset(TextStyle value) {
        this.offset = value;
    }

    /**
     * Default constructor.
     */
    public StyledPath() {
    }

    /**
     * Initializes a new instance of the {@link StyledPath} class.
     *
     * @param pen The pen.
     */
    public StyledPath(Pen2 pen) {
        this.pen = pen;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ElementVisitor visitor) {
        // An invisible path skips its own visit, its children and the closing end call. A visible
        // one always brackets the child traversal between visit and end.
        if (isVisible()) {
            visitor.visitStyledPath(this);
            super.accept(visitor);
            visitor.endStyledPath(this);
        }
    }

    /**
     * Creates {@link StyledPath} instance from the given points collection.
     *
     * @param points The points collection.
     * @param close  if set to {@code true} [close].
     * @return The shape instance.
     */
    public static StyledPath fromPoints(FloatPoint[] points, boolean close) {
        // The result holds exactly one PathFigure child and has no pen or brush.
        final StyledPath shape = new StyledPath();
        shape.addChild(PathFigure.fromPoints(points, close));
        return shape;
    }

    /**
     * Creates a new shape of rectangular form.
     *
     * @param rect The rectangle.
     * @return The created shape.
     */
    public static StyledPath fromRect(RectangleF2 rect) {
        final StyledPath shape = new StyledPath();
        shape.addChild(PathFigure.fromRect(rect));
        return shape;
    }

    /**
     * Creates a new shape of rectangular form.
     *
     * @param rect        The rectangle.
     * @param strokeStyle The stroke style.
     * @return The created shape.
     */
    public static StyledPath fromRectWithPen(RectangleF2 rect, Pen2 strokeStyle) {
        final StyledPath shape = StyledPath.fromRect(rect.toPath());
        // The pen is assigned by reference, so later changes to strokeStyle show in this shape.
        shape.pen = strokeStyle;
        return shape;
    }

    /**
     * Creates polygon path from the given bounding box.
     *
     * @param corner1   The first bound corner.
     * @param corner2   The second bound corner.
     * @return The shape instance.
     */
    public static StyledPath fromCorners(FloatPoint corner1, FloatPoint corner2) {
        final StyledPath shape = new StyledPath();
        shape.addChild(PathFigure.fromCorners(corner1, corner2));
        return shape;
    }

    /**
     * Creates simple path in the specified point.
     *
     * @param point       The specified point.
     * @param strokeStyle The stroke style.
     * @return The shape instance.
     */
    public static StyledPath fromCenter(FloatPoint point, Pen2 strokeStyle) {
        // Builds a 2 x 2 square centred on the point. For example, point (10, 10) gives a
        // rectangle spanning 9..11 on both axes.
        final StyledPath shape = fromRect(new RectangleF2(
                point.getX() - 1,
                point.getY() - 1, 2, 2));
        shape.pen = strokeStyle;
        return shape;
    }

    /**
     * Creates the path from the {@link TextRun} instance.
     *
     * @param pathWord The path word.
     * @return The created instance.
     */
    public static StyledPath fromPath(TextRun pathWord) {
        // The result has no brush or pen.
        return fromTextDefault(pathWord.getText(), pathWord.getFont());
    }

    /**
     * Generates path from glyph identifiers collection.
     *
     * @param glyphIndices The glyph indices collection.
     * @param font         The font.
     * @param brush        The brush.
     * @param strokeStyle  The stroke style.
     * @return The created instance.
     */
    public static StyledPath fromGlyphIndices(
            int[] glyphIndices,
            TextFont font,
            Brush2 brush,
            Pen2 strokeStyle) {
        // Convert wrong scale
        float scale = font.getSize() / 20480;

        //Prepare stroke
        if (strokeStyle != null && strokeStyle.getWidth() != 1) {
            // The width is divided by the same factor the glyph matrix later scales by, so the
            // drawn stroke keeps its width. For example, width 2 at scale 0.001 becomes 2000, and
            // scaling by 0.001 brings it back to 2. A width of exactly 1 is left as is. The
            // caller's pen is changed in place, so passing it to another call divides it again.
            strokeStyle.setWidth(strokeStyle.getWidth() / scale);
        }

        // Get the Font and names for the characters
        final FontFile ffont = font.getFont();
        final GlyphMapper mapper = new GlyphMapper(ffont, false);
        // Every glyph is mapped before buildNames, so the name map covers all of them.
        for (int letter : glyphIndices) {
            mapper.mapGlyph(letter);
        }

        final ObjectMap names = mapper.buildNames();

        // Process the string character by character
        final StyledPath result = new StyledPath();
        float offset = 0;
        for (int i = 0; i < glyphIndices.length; i++) {
            // Outlines are looked up by their one-based position i + 1, not by glyph index.
            final StyledPath wordShape = ((GlyphOutline)names.lookup(i + 1)).buildPath();
            wordShape.brush = brush;
            wordShape.pen = strokeStyle;

            // Scale symbol glyph
            final Matrix2 symbolMatrix = new Matrix2();
            wordShape.setMatrix(symbolMatrix);
            symbolMatrix.scale(scale, scale, 0);
            symbolMatrix.translate(offset, 0, 0);
            result.addChild(wordShape);

            // The offset is not advanced after the last glyph, because nothing reads it
            // afterwards. Each advance is the outline's path length, not a font metric.
            if (i < (glyphIndices.length - 1)) {
                // Update horizontal offset
                offset += new PathBuilder().add(wordShape).getLength();
            }
        }

        // The same brush and pen go on the container and on every glyph shape.
        result.brush = brush;
        result.pen = strokeStyle;

        return result;
    }

    /**
     * Generates the path from the given text string.
     *
     * @param text        The text string.
     * @param font        The font.
     * @param brush       The brush.
     * @param strokeStyle The stroke style.
     * @return The created instance.
     */
    public static StyledPath fromText(
            String text,
            TextFont font,
            Brush2 brush,
            Pen2 strokeStyle) {
        // Convert wrong scale
        final float scale = font.getSize() / 20480;

        //Prepare stroke
        if (strokeStyle != null && strokeStyle.getWidth() != 1) {
            strokeStyle.setWidth(strokeStyle.getWidth() / scale);
        }

        // Get the Font and names for the characters
        final FontFile ffont = font.getFont();
        final GlyphMapper mapper = new GlyphMapper(ffont, false);
        // Every character is mapped before buildNames, so the lookups below find their outlines.
        for (int i = 0; i < text.length(); i++) {
            mapper.getGlyphIndex(text.charAt(i));
        }

        final ObjectMap names = mapper.buildNames();

        // Process the string character by character
        final StyledPath result = new StyledPath();
        float offset = 0;
        for (int i = 0; i < text.length(); i++) {
            final char letter = text.charAt(i);
            // Regular and no-break spaces produce no shape, but they still advance the offset
            // below.
            if ('\u00A0' == letter || ' ' == letter) {
                // Ignore spaces.
            } else {
                final int glyphIndex = mapper.getGlyphIndex(letter);
                StyledPath wordShape = null;
                if (glyphIndex != -1) {
                    wordShape = ((GlyphOutline)names.lookup(glyphIndex)).buildPath();
                }

                // A character with no glyph (index -1) or no outline still gets an empty child, so
                // child order stays tied to the non-space characters.
                if (wordShape == null) {
                    wordShape = new StyledPath();
                }

                wordShape.brush = brush;
                wordShape.pen = strokeStyle;

                // Scale symbol glyph
                wordShape.setMatrix(new Matrix2());
                wordShape.getMatrix().scale(scale, scale, 0);
                // Each glyph is shifted down by 20480 as well as across by the running offset.
                wordShape.getMatrix().translate(offset, 20480, 0);
                result.addChild(wordShape);
            }

            // Update horizontal offset
            final GlyphMetrics symbolMetrics = ffont.getGlyphMap().findGlyph(letter);
            // Characters without metrics add no advance, so the next glyph overlaps them.
            if (symbolMetrics != null) {
                // Advances are normalised to 1024 units per em, then converted to twips (20 per
                // point). For example, an advance of 500 in a 1000-unit em gives 512, which is
                // 10240 twips. A full em gives 20480, the same divisor used for scale.
                final double advanceWidth = symbolMetrics.getAdvanceWidth() * 1024.0 / ffont.getUnitsPerEm();
                offset += (float)UnitConverter.pointsToTwips(advanceWidth);
            }
        }

        result.brush = brush;
        result.pen = strokeStyle;

        return result;
    }

    /**
     * Generates the path from the given text string without brush and stroke style.
     *
     * @param text The text string.
     * @param font The font.
     * @return The created instance.
     */
    public static StyledPath fromTextDefault(String text, TextFont font) {
        // The result has no brush and no pen.
        return fromText(text, font, null, null);
    }

    /**
     * Applies the specified transformation matrix to all points utilized by the shape.
     *
     * @param transform The transformation matrix.
     */
    public void applyTransform(Matrix2 transform) {
        // Apply transformation to all shape items.
        final int count = childCount();
        // A PathFigure is transformed directly; any other child is a nested StyledPath and is
        // transformed recursively.
        for (int i = 0; i < count; i++) {
            final PathFigure figure = TypeHelper.as(getChild(i), PathFigure.class);
            if (figure != null) {
                figure.applyTransform(transform);
            } else {
                ((StyledPath)getChild(i)).applyTransform(transform);
            }
        }
    }

    /**
     * Creates new {@link StyledPath} instance containing the points equal to points
     * of the current one.
     *
     * @return The created shape.
     */
    public StyledPath copy() {
        final StyledPath result = new StyledPath();
        // Pen, brush, target, matrix and offset are shared with the source by reference. Only the children
        // are deep-copied.
        result.pen = this.pen;
        result.brush = this.brush;
        result.target = this.target;
        result.matrix = this.matrix;
        result.offset = this.offset;
        result.fillMode = this.fillMode;

        final int count = childCount();
        for (int i = 0; i < count; i++) {
            // Each child must be a PathFigure or a StyledPath (see flattenPart).
            result.addChild(flattenPart(getChild(i)));
        }

        return result;
    }

    /**
     * Prepares the shape for further manipulations. The ranges it occupies
     * will be evaluated.
     *
     * @param minPoint  The min point.
     * @param maxPoint  The max point.
     * @param transform The transform.
     */
    @Override
    public void prepare(/* ref */ FloatPoint[] minPoint, /* ref */ FloatPoint[] maxPoint, Matrix2 transform) {
        // start and end are reused across children, so each child after the first receives the
        // previous child's result as its starting values.
        final FloatPoint start = new FloatPoint(0, 0);
        final FloatPoint end = new FloatPoint(0, 0);
        final int count = childCount();
        for (int i = 0; i < count; i++) {
            // One-element arrays act as by-reference arguments. The child may replace the point,
            // so the result is copied back from the array, not from start or end.
            final FloatPoint[] ref1 = new FloatPoint[]{start};
            final FloatPoint[] ref2 = new FloatPoint[]{end};
            getChild(i).prepare(ref1, ref2, transform);
            ref1[0].copyTo(start);
            ref2[0].copyTo(end);

            // The first child initialises both bounds. With no children, minPoint and maxPoint are
            // left untouched.
            if (i == 0) {
                minPoint[0].setX(start.getX());
                minPoint[0].setY(start.getY());
                maxPoint[0].setX(end.getX());
                maxPoint[0].setY(end.getY());
            } else {
                if (minPoint[0].getX() > start.getX()) {
                    minPoint[0].setX(start.getX());
                }

                if (minPoint[0].getY() > start.getY()) {
                    minPoint[0].setY(start.getY());
                }

                if (maxPoint[0].getX() < end.getX()) {
                    maxPoint[0].setX(end.getX());
                }

                if (maxPoint[0].getY() < end.getY()) {
                    maxPoint[0].setY(end.getY());
                }
            }
        }
    }

    /**
     * Converts this ApsPath object to its string representation.
     *
     * @return A System.String instance that represents this ApsPath object.
     */
    @Override
    public String toString() {
        //Compose the path representation
        return StringFormatter.format("ApsPath Pen = \"{0}\", Brush = \"{1}\", FillMode =\"{2}\"",
                                      new Object[]{getPen(),
                                      getBrush(),
                                      FillMode.toString(FillMode.class, fillMode)});
    }

    /**
     * Flattens the part.
     *
     * @param part The part.
     * @return Flattened element.
     */
    private static Element2 flattenPart(Element2 part) {
        // A PathFigure is copied directly. Any other type must be a StyledPath, or the cast fails.
        final PathFigure path = TypeHelper.as(part, PathFigure.class);
        if (path != null) {
            return path.copy();
        }

        // Otherwise, the part is a nested styled path.
        return ((StyledPath)part).copy();
    }

}
