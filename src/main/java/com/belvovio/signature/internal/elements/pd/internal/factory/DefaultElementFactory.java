/*
 * Builds drawing-model elements for rendering: images, polygons, polylines, text runs, text
 * blocks, labels, lines, groups, canvases, segments, colors, strokes, brushes and fonts. One
 * eagerly created instance is shared through getInstance, and the class holds no other fields.
 * Each text creator follows one pattern: it null-checks the text and font name, builds a font
 * through createFont, measures the string to size the bounding rectangle, and falls back to black
 * when no color is given. isOfType recognizes placeholder elements, meaning shapes with no color
 * whose points all sit at the origin, or a glyph run holding a marker character.
 */
package com.belvovio.signature.internal.elements.pd.internal.factory;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ColoredPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentShading;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ImageShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Label;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Quad;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.QuadShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Stroke2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Coordinates;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;

import java.io.IOException;
import java.util.List;

/**
 * Default Element factory.
 */
public final class DefaultElementFactory implements ElementFactory
{
    /**
     * Created when the class is initialized, so getInstance needs no locking and returns this same
     * object on every call.
     */
    private final static DefaultElementFactory instance = new DefaultElementFactory();

    /**
     * Private, so the shared instance is the only one.
     */
    private DefaultElementFactory()
    {
    }

    /**
     * Gets instance of singleton.
     *
     * @return The instance of singleton.
     */
    public final static DefaultElementFactory getInstance()
    {
        return instance;
    }

    /**
     * Reads the whole file into memory and places the bytes in an image shape at (x, y) with the
     * given width and height. A read failure reported as ArgumentException2, or running out of
     * memory on a large file, surfaces as an IllegalArgumentException naming the file's full path.
     * Other exceptions from readBytes pass through unchanged.
     */
    public ImageShape createImage(float x, float y, float width, float height, FileInfo2 file)
    {
        LatexHelper.checkNotNull(file, "file");

        byte[] imageData = null;
        try
        {
            imageData = readBytes(file);
        }
        catch (ArgumentException2 e)
        {
            throw new IllegalArgumentException("Specified file has unknown image: " + file.getFullName());
        }
        catch (OutOfMemoryError e)
        {
            throw new IllegalArgumentException("Specified file has unknown image: " + file.getFullName());
        }

        return new ImageShape(new Point2(x, y), new Rectangle2(width, height), imageData);
    }

    /**
     * Takes bytes that are already in memory. Only a null array is rejected, and the array
     * reference goes straight to the ImageShape constructor.
     */
    public ImageShape createImage(float x, float y, float width, float height, byte[] imageData)
            throws IOException
    {
        LatexHelper.checkNotNull(imageData, "imageData");

        return new ImageShape(new Point2(x, y), new Rectangle2(width, height), imageData);
    }

    /**
     * The three corners go to PolygonFactory in the order given, and that factory decides the
     * resulting QuadShape. A null color is passed through as it is.
     */
    public QuadShape createTriangle(float x1, float y1, float x2, float y2, float x3, float y3, Color2 color)
    {
        Point2[] points = new Point2[3];

        points[0] = new Point2(x1, y1);
        points[1] = new Point2(x2, y2);
        points[2] = new Point2(x3, y3);

        return com.belvovio.signature.internal.c.a.pd.internal.polygons.PolygonFactory.createPolygon(points, color);
    }

    /**
     * Hands the array and the color straight to Polyline with no checks. The overload below does
     * the same for Point2 objects.
     */
    public Polyline createPolyline(Color2 color, float... points)
    {
        return new Polyline(points, color);
    }

    public Polyline createPolyline(Color2 color, Point2... points)
    {
        return new Polyline(points, color);
    }

    /**
     * Only the name is checked for null; the shading is anchored at (x, y).
     */
    public ComponentShading createComponentShading(String name, float x, float y)
    {
        LatexHelper.checkNotNull((Object) name, "name");
        return new ComponentShading(new Point2(x, y), name);
    }

    public GlyphRun createGlyphRun(String text, Color2 color, float x, float y, String fontName, int style, float size)
    {
        // Defaults to Cartesian coordinates (Coordinates.Decartes).
        return createGlyphRun(text, color, x, y, fontName, style, size, Coordinates.Decartes);
    }

    public GlyphRun createGlyphRun(String text, Color2 color, float x, float y, String fontName, int style, float size,
                                   Coordinates coordsType)
    {
        LatexHelper.checkNotNull((Object) text, "text");
        LatexHelper.checkNotNull((Object) fontName, "fontName");

        Font2 font = createFont(fontName, size, style);
        // The bounds come from measuring the whole text with the chosen font, so they reflect its
        // size and style. The position is kept separately as (x, y).
        Rectangle2 boundRect = new Rectangle2(font.measureString(text));
        // A null color falls back to black rather than failing.
        Color2 textColor = (color != null) ? color : Color2.BLACK;

        return new GlyphRun(font, textColor, new Point2(x, y), text, boundRect, coordsType);
    }

    public TextBlock createTextBlock(String text, Color2 color, float x, float y, String fontName, int style, float size)
    {
        LatexHelper.checkNotNull((Object) text, "text");
        LatexHelper.checkNotNull((Object) fontName, "fontName");

        Font2 font = createFont(fontName, size, style);
        Rectangle2 boundRect = new Rectangle2(font.measureString(text));
        Color2 textColor = (color != null) ? color : Color2.BLACK;

        TextBlock textBlock = new TextBlock();
        // Builds a block holding a single run. Unlike createGlyphRun, this run always uses screen
        // coordinates.
        textBlock.add(new GlyphRun(font, textColor, new Point2(x, y), text, boundRect, Coordinates.Screen));

        return textBlock;
    }

    public TextBlock createTextBlock(List<Element2> objects, float x, float y, String fontName, int style, float size)
    {
        LatexHelper.checkNotNull(objects, "nodes");
        LatexHelper.checkNotNull((Object) fontName, "fontName");

        TextBlock textBlock = new TextBlock();
        // Elements are added in list order, and each one then gets the block as its parent. This
        // lets later code walk from a child back to its block.
        for (Element2 run : objects)
        {
            textBlock.add(run);
            run.setParent(textBlock);
        }
        return textBlock;
    }

    public Label createLabel(String text, Color2 color, float x, float y, String fontName, int style, float size)
    {
        LatexHelper.checkNotNull((Object) text, "text");
        LatexHelper.checkNotNull((Object) fontName, "fontName");

        Font2 font = createFont(fontName, size, style);
        Rectangle2 boundRect = new Rectangle2(font.measureString(text));
        Color2 textColor = (color != null) ? color : Color2.BLACK;

        return new Label(font, textColor, new Point2(x, y), text, boundRect);
    }

    public TextRun createTextRun(String text, Color2 color, float x, float y, String fontName, int style, float size)
    {
        // Defaults to Cartesian coordinates, like createGlyphRun.
        return createTextRun(text, color, x, y, fontName, style, size, Coordinates.Decartes);
    }

    public TextRun createTextRun(String text,
                                 Color2 color,
                                 float x,
                                 float y,
                                 String fontName,
                                 int style,
                                 float size,
                                 Coordinates coordsType
    )
    {
        LatexHelper.checkNotNull((Object) text, "text");
        LatexHelper.checkNotNull((Object) fontName, "fontName");

        Font2 font = createFont(fontName, size, style);
        Rectangle2 boundRect = new Rectangle2(font.measureString(text));
        Color2 textColor = color != null ? color : Color2.BLACK;

        return new TextRun(font, textColor, new Point2(x, y), text, boundRect);
    }

    public Line2 createLine(Element2... elements)
    {
        Line2 line = new Line2();
        line.addAll(elements);
        return line;
    }

    /**
     * The location is copied into a fresh Point2, so moving the caller's point later does not move
     * the line; the size is taken as size.duplicate(). Both must be non-null, or the call fails
     * with a NullPointerException when they are dereferenced.
     */
    public Line2 createLine(Point2 location, SizeF2 size, Element2... elements)
    {
        Line2 line = new Line2(new Point2(location.x, location.y), size.duplicate());
        line.addAll(elements);
        return line;
    }

    public ComponentGroup createComponentGroup(Element2... elements)
    {
        ComponentGroup componentGroup = new ComponentGroup();
        componentGroup.addAll(elements);
        return componentGroup;
    }

    public Canvas createCanvas(float width, float height, Element2... elements)
    {
        Canvas canvas = new Canvas(width, height);
        canvas.addAll(elements);
        return canvas;
    }

    public Canvas createCanvas(float width, float height, float offsetX, float offsetY, Element2... elements)
    {
        Canvas canvas = new Canvas(width, height);
        Line2 line = new Line2();
        // Adds a matrix with unit scale, no shear and the offsets as its last two entries. It
        // becomes the line's first child, ahead of the elements.
        line.add(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, offsetX, offsetY));
        // The line is attached to the canvas before it is filled. It is the same object, so the
        // elements added next still end up inside the canvas.
        canvas.add(line);
        line.addAll(elements);
        return canvas;
    }

    public Segment createSegment(final Color2 color, Element2... elements)
    {
        Segment segment = new Segment();
        segment.addAll(elements);
        // The color becomes a Stroke2 that is set as the segment's spacer after the elements are
        // added.
        segment.setSpacer(new Stroke2(color));
        return segment;
    }

    public ComponentFunction createComponentFunction(Element2... elements)
    {
        ComponentFunction component = new ComponentFunction();
        component.addAll(elements);
        return component;
    }

    /**
     * Supports only QuadShape and Polyline, building each with zero coordinates and no color. Any
     * other class throws IllegalArgumentException.
     */
    public Element2 createElement(Class<? extends Element2> cls)
    {
        if (cls == QuadShape.class)
        {
            return createTriangle(0, 0, 0, 0, 0, 0, null);
        }
        if (cls == Polyline.class)
        {
            // Passes four zero floats and no color.
            return createPolyline(null, 0, 0, 0, 0);
        }
        throw new IllegalArgumentException("Specified Class argument haven't implemented yet");
    }

    /**
     * Compares exact values, not within a tolerance. A class other than the three handled here
     * throws IllegalArgumentException, even when the element really is of that class.
     */
    public boolean isOfType(Element2 element, Class<? extends Element2> cls)
    {
        if (cls == QuadShape.class)
        {
            if (!(element instanceof QuadShape))
            {
                return false;
            }
            QuadShape qs = (QuadShape) element;
            Quad quad = qs.getQuad();
            Point2 pt = new Point2(0, 0);
            // A quad matches only if it has no color and all four corners equal the origin. The
            // chained equals calls make the corners equal to each other, and the last call ties
            // them to (0, 0). For example, corners (0,0), (0,0), (0,0), (1,0) fail at the third
            // comparison.
            return qs.getColor() == null && quad.getPoint1().equals(quad.getPoint2()) &&
                    quad.getPoint2().equals(quad.getPoint3()) && quad.getPoint3().equals(quad.getPoint4()) &&
                    quad.getPoint4().equals(pt);
        }
        if (cls == Polyline.class)
        {
            if (!(element instanceof Polyline))
            {
                return false;
            }
            Polyline polyline = (Polyline) element;
            List<Point2> points = polyline.getPoints();
            // Requires exactly two points, both at (0, 0). A polyline with three origin points, or
            // with one point at (0, 1), does not match.
            return points.size() == 2 && points.get(0).x == 0.0f && points.get(0).y == 0.0f &&
                    points.get(1).x == 0.0f && points.get(1).y == 0.0f;
        }
        if (cls == GlyphRun.class)
        {
            if (!(element instanceof GlyphRun))
            {
                return false;
            }
            GlyphRun run = (GlyphRun) element;
            String text = run.getText();
            // Matches only when the text is exactly the one-character marker that the
            // five-argument createGlyphRun below uses.
            return "\uffff".equals(text);
        }
        throw new IllegalArgumentException("Specified Class argument haven't implemented yet");
    }

    /**
     * Builds a marker run in black at (x, y) and still measures it with the requested font, so its
     * bounds have a real size. isOfType checks for this marker text.
     */
    public GlyphRun createGlyphRun(String fontName, int style, float size, float x, float y)
    {
        return createGlyphRun("\uffff", Color2.BLACK, x, y, fontName, style, size);
    }

    /**
     * The corners go straight to QuadShape in argument order, unlike createTriangle, which goes
     * through PolygonFactory.
     */
    public QuadShape createQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
                                Color2 color)
    {
        Point2 pt1 = new Point2(x1, y1);
        Point2 pt2 = new Point2(x2, y2);
        Point2 pt3 = new Point2(x3, y3);
        Point2 pt4 = new Point2(x4, y4);
        Point2[] pts = {pt1, pt2, pt3, pt4};

        return new QuadShape(pts, color);
    }

    public Color3 createColor3(int red, int green, int blue)
    {
        return Color3.createColor3(red, green, blue);
    }

    public QuadShape createQuadShape(Point2[] points, Color2 color)
    {
        return new QuadShape(points, color);
    }

    public Stroke2 createStroke(Brush2 brush, float width)
    {
        return new Stroke2(brush, width);
    }

    public Brush2 createBrush(Brush2.BrushType2 brushType, Color2 color)
    {
        // Only Solid is handled, and it yields a ColoredPaint of the given color. Every other
        // brush type reaches the throw below, and a null brushType throws NullPointerException at
        // the switch.
        switch (brushType)
        {
            case Solid:
                return new ColoredPaint(color);
        }
        throw new IllegalArgumentException(StringHelper.format("Invalid paramter: ", brushType));
    }

    private static byte[] readBytes(FileInfo2 file)
    {
        byte[] data = null;
        FileStream2 fs = null;
        try
        {
            // The stream is opened on the file's full path. The finally block closes it even if
            // sizing or reading fails, and any exception still reaches the caller.
            fs = new FileStream2(file.getFullName(), 3);
            // The buffer is sized from the stream length, cast to int.
            data = new byte[(int) fs.getLength()];
            fs.read(data, 0, ValueConverter.toInt(fs.getLength()));
        }
        finally
        {
            if (fs != null)
            {
                fs.close();
            }
        }
        return data;
    }

    public Color2 createColor(float red, float green, float blue)
    {
        // Each component is multiplied by 255 and truncated toward zero by the int cast. For
        // example, 0.5 gives 127 because 127.5 is cut down, and 1.0 gives 255.
        return new Color2((int)(red * 255), (int)(green * 255), (int)(blue * 255));
    }

    /**
     * Takes int components, alpha included, with no scaling.
     */
    public Color2 createColor(int red, int green, int blue, int alpha)
    {
        return new Color2(red, green, blue, alpha);
    }

    /**
     * Size comes before style here, while the text creators take style before size and swap the
     * two when they call this method.
     */
    public Font2 createFont(String name, float size, int style)
    {
        return new Font2(name, size, style);
    }

    public Point2 createPoint(float x, float y)
    {
        return new Point2(x, y);
    }
}
