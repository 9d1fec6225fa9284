/*
 * Declares a factory for the drawing model: images, quads, polylines, shading and text elements of
 * several kinds, plus the colors, fonts, points, strokes and brushes they use. Container methods
 * take Element2 varargs, so elements made by the other methods can be nested into lines, groups,
 * canvases, segments and functions. Several names are overloaded with different parameter orders
 * and return types, so callers must pick the overload with care.
 */
package com.belvovio.signature.internal.c.a.pd.internal.factory2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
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
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.QuadShape;
import com.belvovio.signature.internal.c.a.pd.internal.model.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Stroke2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Coordinates;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.IOException;
import java.util.List;

public interface ElementFactory
{
    ImageShape createImage(float x, float y, float width, float height, Stream stream);

    /**
     * Unlike the Stream overload, reading from a byte array declares IOException, so callers must
     * handle it.
     */
    ImageShape createImage(float x, float y, float width, float height, byte[] data) throws IOException;

    /**
     * The quad overloads take four corners as eight floats, a Point2 array, or three corners as
     * six floats, and each also takes a Color2.
     */
    QuadShape createQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, Color2 color);

    QuadShape createQuad(Point2[] points, Color2 color);

    QuadShape createQuad(float x1, float y1, float x2, float y2, float x3, float y3, Color2 color);

    /**
     * Coordinates come as a flat float sequence; the Point2 overload takes points directly.
     */
    Polyline createPolyline(Color2 color, float... coordinates);

    Polyline createPolyline(Color2 color, Point2... points);

    ComponentShading createShading(String text, float x, float y);

    GlyphRun createGlyphRun(String text, Color2 color, float x, float y, String fontName, int fontStyle, float fontSize, Coordinates coordinates);

    GlyphRun createGlyphRun(String text, Color2 color, float x, float y, String fontName, int fontStyle, float fontSize);

    TextBlock createTextBlock(String text, Color2 color, float x, float y, String fontName, int fontStyle, float fontSize);

    TextBlock createTextBlock(List<Element2> elements, float x, float y, String fontName, int fontStyle, float fontSize);

    Label createLabel(String text, Color2 color, float x, float y, String fontName, int fontStyle, float fontSize);

    TextRun createTextRun(String text, Color2 color, float x, float y, String fontName, int fontStyle, float fontSize);

    TextRun createTextRun(String text, Color2 color, float x, float y, String fontName, int fontStyle, float fontSize, Coordinates coordinates);

    /**
     * Varargs parameters accept zero elements, which Java passes as an empty array rather than
     * null.
     */
    Line2 createLine(Element2... elements);

    Line2 createLine(Point2 position, SizeF2 size, Element2... elements);

    ComponentGroup createGroup(Element2... elements);

    Canvas createCanvas(float width, float height, Element2... elements);

    Canvas createCanvas(float x, float y, float width, float height, Element2... elements);

    Segment createSegment(Color2 color, Element2... elements);

    ComponentFunction createFunction(Element2... elements);

    /**
     * createElement and isOfType take a Class token bounded by Element2, so callers can create and
     * test elements by type.
     */
    Element2 createElement(Class<? extends Element2> type);

    boolean isOfType(Element2 element, Class<? extends Element2> type);

    /**
     * The parameter order differs from the other glyph-run overloads: style and size come before
     * the position, and this overload takes no color or font name.
     */
    GlyphRun createGlyphRun(String text, int fontStyle, float fontSize, float x, float y);

    /**
     * Alpha comes first, then red, green and blue.
     */
    Color2 createColor(int alpha, int red, int green, int blue);

    Font2 createFont(String name, float size, int style);

    Point2 createPoint(float x, float y);

    Color2 createColor(float red, float green, float blue);

    /**
     * Returns Color3, not Color2. With three int arguments, such as createColor(255, 0, 0), Java
     * picks this overload over the float one, which needs float arguments such as createColor(1f,
     * 0f, 0f).
     */
    Color3 createColor(int red, int green, int blue);

    Stroke2 createStroke(Brush2 brush, float width);

    Brush2 createBrush(Brush2.BrushType2 type, Color2 color);
}
