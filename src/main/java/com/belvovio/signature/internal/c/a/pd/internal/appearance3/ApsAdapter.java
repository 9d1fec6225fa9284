/*
 * Converts a tree of rendering nodes into drawing model elements, all built through one shared
 * element factory. The public adapt method dispatches on each node's runtime type. Leaf nodes such
 * as glyph runs, images, bezier segments, polylines and bookmarks each become one element
 * directly. Composite nodes first have all their children adapted recursively, and are then
 * wrapped in the matching group, canvas, line, segment or function element. Helper methods convert
 * colors, brushes and pens along the way, passing null through as null, while unsupported node or
 * brush kinds raise IllegalArgumentException and image failures raise AdaptationException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance3;

import com.belvovio.signature.internal.elements.pd.internal.factory.DefaultElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.errors.AdaptationException;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.CanvasNode;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.CubicBezier;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.model.BezierCurve;
import com.belvovio.signature.internal.c.a.pd.internal.model.BookmarkElement;
import com.belvovio.signature.internal.c.a.pd.internal.model.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ImageShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Stroke2;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.RgbColor;

import java.io.IOException;
import java.util.List;

public class ApsAdapter {
    /**
     * Every conversion goes through this one static factory instance; because the field is not
     * final, replacing it changes the factory used by all later conversions.
     */
    private static ElementFactory factory = DefaultElementFactory.getInstance();

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private ApsAdapter() {
    }

    /**
     * Leaf types are tested before CompositeNode, and for composites the children are converted
     * before the parent type is matched, so the result is built bottom-up in child order. A
     * composite matching none of the five subtypes still has its children adapted before the
     * exception below is thrown, and a failure in any child propagates out of the whole call.
     */
    public static Element2 adapt(ApsNode node) {
        if (node instanceof BezierSegment2) {
            return adaptPatch((BezierSegment2) node);
        }
        if (node instanceof GlyphRun) {
            return adaptFill((GlyphRun) node);
        }
        if (node instanceof ImageNode) {
            return adaptImage((ImageNode) node);
        }
        if (node instanceof PolyLineSegment) {
            return adaptPoint((PolyLineSegment) node);
        }
        if (node instanceof Bookmark) {
            return adaptGradient((Bookmark) node);
        }

        if (node instanceof CompositeNode) {
            Element2[] children = adaptChildren((CompositeNode) node);

            if (node instanceof GroupNode) {
                return adaptGroup((GroupNode) node, children);
            }
            if (node instanceof Page2) {
                return adaptForm((Page2) node, children);
            }
            if (node instanceof CanvasNode) {
                return adaptContainer((CanvasNode) node, children);
            }
            if (node instanceof ApsPath) {
                return adaptStyled((ApsPath) node, children);
            }
            if (node instanceof PathFigure) {
                return adaptText((PathFigure) node, children);
            }
        }
        throw new IllegalArgumentException("Specified APS primitive can not be adapted: " + node);
    }

    private static TextElement adaptFill(GlyphRun glyph) {
        TextStyle textStyle = glyph.getFont();
        // The font family lookup receives the size truncated to an int, so 10.7 becomes 10, while
        // the text element itself keeps the original fractional size.
        String fontName = LatexFonts.resolveFontFamily(textStyle.getFontName(), (int) textStyle.getSize(), textStyle.getStyle());
        // A glyph run with a null fill color yields text with a null color, because adaptColor
        // passes null through.
        Color2 color = adaptColor(glyph.getFillColor());
        FloatPoint location = glyph.getLocation().copy();
        return factory.createText(
                glyph.getText(),
                color,
                location.getX(), location.getY(),
                fontName, textStyle.getStyle(), textStyle.getSize());
    }

    private static BookmarkElement adaptGradient(Bookmark bookmark) {
        return factory.createBookmark(bookmark.getName(), bookmark.getPosition().getX(), bookmark.getPosition().getY());
    }

    private static ImageShape adaptImage(ImageNode image) {
        FloatPoint origin = image.getContext();
        // An IOException raised while the factory builds the image is wrapped in the unchecked
        // AdaptationException, which keeps the original exception as its cause.
        try {
            return factory.createImage(
                    origin.getX(), origin.getY(),
                    image.getBounds().getWidth(), image.getBounds().getHeight(),
                    image.getImageData());
        } catch (IOException e) {
            throw new AdaptationException("ApsImage can not be adapted to corresponding component format", e);
        }
    }

    /**
     * The group node itself is not read; only its already adapted children go into the new group.
     */
    private static ComponentGroup adaptGroup(GroupNode group, Element2[] children) {
        return factory.createGroup(children);
    }

    /**
     * The array is sized to the child count, so a node with no children gives an empty array, and
     * each slot holds the recursively adapted child at the same index.
     */
    private static Element2[] adaptChildren(CompositeNode node) {
        Element2[] children = new Element2[node.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = adapt(node.getChild(i));
        }
        return children;
    }

    private static Color2 adaptColor(DrColor color) {
        if (color == null)
            return null;
        // The factory takes alpha first, then red, green and blue.
        return factory.createColor(color.getA(), color.getR(), color.getG(), color.getB());
    }

    private static BezierCurve adaptPatch(BezierSegment2 bezier) {
        CubicBezier cubic = bezier.getCurve();
        FloatPoint start = cubic.getStartPoint();
        FloatPoint control1 = cubic.getControlPoint1();
        FloatPoint control2 = cubic.getControlPoint2();
        FloatPoint end = cubic.getEndPoint();
        // The factory receives the points as one array in the order start, first control point,
        // second control point, end.
        Point2[] points = new Point2[]{
                adaptFloatPoint(start),
                adaptFloatPoint(control1),
                adaptFloatPoint(control2),
                adaptFloatPoint(end),
        };
        return factory.createBezier(points, adaptColor(bezier.getColor()));
    }

    private static Point2 adaptFloatPoint(FloatPoint point) {
        return factory.createPoint(point.getX(), point.getY());
    }

    private static Polyline adaptPoint(PolyLineSegment polyLine) {
        // The list is raw, so each entry is cast to FloatPoint, and an entry of any other type
        // throws ClassCastException; an empty list gives a polyline with no points.
        List segmentPoints = polyLine.getPoints();
        Point2[] points = new Point2[segmentPoints.size()];
        for (int i = 0; i < segmentPoints.size(); i++) {
            points[i] = adaptFloatPoint((FloatPoint) segmentPoints.get(i));
        }

        return factory.createPolyline(adaptColor(polyLine.getColor()), points);
    }

    /**
     * Maps the integer codes 0, 1, 2, 3 and 5 to their enum values, while 4 and any other code
     * throw IllegalArgumentException.
     */
    private static Brush2.BrushType2 adaptBrushType(int type) {
        switch (type) {
            case 0:
                return Brush2.BrushType2.Solid;
            case 1:
                return Brush2.BrushType2.Hatch;
            case 2:
                return Brush2.BrushType2.Texture;
            case 3:
                return Brush2.BrushType2.LinearGradient;
            case 5:
                return Brush2.BrushType2.PathGradient;
            default:
                throw new IllegalArgumentException("Invalid parameter:" + type);
        }
    }

    private static RgbColor adaptRgbColor(Color2 color) {
        return factory.createRgbColor(color.getRed(), color.getGreen(), color.getBlue());
    }

    private static Brush2 adaptBrush(DrBrush brush) {
        if (brush == null)
            return null;

        // Calling adaptBrushType first rejects unknown codes with its own message. The switch
        // below then accepts only code 0, so codes 1, 2, 3 and 5 pass the first check but fail
        // here.
        Brush2.BrushType2 type = adaptBrushType(brush.getBrushType());
        Brush2 result = null;
        switch (brush.getBrushType()) {
            case 0:
                // Code 0 is cast to SolidBrush2; a solid brush whose color is null yields no brush
                // at all rather than a brush with a null color.
                Color2 color = adaptColor(((SolidBrush2) brush).getColor());
                if (color == null)
                    return null;

                return factory.createBrush(type, color);
            default:
                throw new IllegalArgumentException("Invalid brush type:" + brush.getBrushType());
        }
    }

    private static Stroke2 adaptPen(StrokeStyle pen) {
        if (pen == null)
            return null;

        // The pen's brush goes through adaptBrush, so a pen with a non-solid brush makes the whole
        // pen conversion throw, and a pen with no brush gets a null brush.
        Brush2 brush = adaptBrush(pen.getBrush());
        Stroke2 stroke = factory.createStroke(brush, pen.getLineCap());
        stroke.setDashStyle(pen.getDashStyle());

        // the dash array is only carried over for dash style 5
        if (pen.getDashStyle() == 5) {
            stroke.setDashArray(pen.getDashArray());
        }

        // The remaining pen properties are copied unchanged whatever the dash style.
        stroke.setLineJoin(pen.getLineJoin());
        stroke.setWidth(pen.getWidth());
        stroke.setDashPhase(pen.getDashPhase());
        stroke.setMiterLimit(pen.getMiterLimit());
        return stroke;
    }

    private static ComponentFunction adaptText(PathFigure figure, Element2[] children) {
        // The function element is created from the adapted children first, and the figure's
        // function value is set on it afterwards.
        ComponentFunction function = factory.createFunction(children);
        function.setFunction(figure.getFunction());
        return function;
    }

    private static Segment adaptStyled(ApsPath path, Element2[] children) {
        // The segment starts with black as its color. The pen, brush and fill mode are then stored
        // as spacer, style and index, and a null pen or brush is stored as null.
        Segment segment = factory.createSegment(Color2.BLACK, children);
        segment.setSpacer(adaptPen(path.getPen()));
        segment.setStyle(adaptBrush(path.getBrush()));
        segment.setIndex(path.getFillMode());
        return segment;
    }


    /**
     * Only the page width and height are carried over, along with the adapted children.
     */
    private static Canvas adaptForm(Page2 page, Element2[] children) {
        return factory.createCanvas(page.getWidth(), page.getHeight(), children);
    }

    private static Line2 adaptContainer(CanvasNode canvas, Element2[] children) {
        Line2 line = factory.createLine(children);
        // Without a clip, the line holds only the adapted content children.
        if (canvas.getClip() == null)
            return line;

        // The clip is treated as a group node. Its children are adapted separately and appended to
        // the line as one extra group, after the content children.
        Element2[] childElements = adaptChildren(canvas.getClip());
        line.add(adaptGroup(canvas.getClip(), childElements));
        // The setParent call on the line's owner runs only when a clip is present.
        line.getOwner().setParent(line);
        return line;
    }
}
