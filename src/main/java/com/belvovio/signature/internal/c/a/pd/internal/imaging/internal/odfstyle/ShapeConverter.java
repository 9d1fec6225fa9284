/*
 * Turns parsed style data into drawing objects. createBrush maps a fill by its type code and hands
 * gradients to createGradientBrush, which uses createRectanglePath for ellipsoid and radial
 * shapes. createShapeStyle wraps createBrush in a pen, and createFont builds a font from flag
 * bits. The switch codes match those that OdfStyleParser produces. The other methods are geometry
 * helpers and line-end marker placement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.odf.imaging.mapping.ElementHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.BrushFill;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.LinearBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.settings.PngSettings;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.Insets2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.BrushBase;
import com.belvovio.signature.internal.c.a.pd.internal.fills.GradientFillData;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.HatchFillData;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.ImageFillData;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.SolidFillData;
import com.belvovio.signature.internal.c.a.pd.internal.lines.LineState;

public final class ShapeConverter {
    private ShapeConverter() {
    }

    /**
     * A null marker adds nothing. Otherwise the marker is drawn into a separate state whose layer
     * starts as a copy of the owner's. A new element with an identity matrix is then placed at the
     * line end, shifted left by half of 11.820001, given the stroke width and added to the owner's
     * layer.
     */
    public static void applyLineEnds(DrawingState owner, float width, PointF2 lineEnd, ArrayObject marker, float markerWidth) {
        if (marker == null) {
            return;
        }
        DrawingState state = new DrawingState();
        state.getLayer().copyFrom(owner.getLayer());
        ElementHandlerFactory.createHandler(marker).handle(state, marker);
        CanvasElement element = state.getLayer().addElement();
        element.setMatrix(new Matrix2());
        element.layerAndMaskInfo().setPosition(lineEnd.getX() - 11.820001F / 2.0F, lineEnd.getY(), GeometryConverter.toEnumValue(1));
        element.layerAndMaskInfo().setStroke(width, GeometryConverter.toPointData(lineEnd), 1);
        owner.getLayer().add(element);
    }

    /**
     * dx is passed as the first argument to MathUtils.atan2 and dy as the second, and the radians
     * are converted to degrees.
     */
    public static float angleBetween(PointF2 p1, PointF2 p2) {
        return (float) (MathUtils.atan2(p2.getX() - p1.getX(), p2.getY() - p1.getY()) * 180.0 / Math.PI);
    }

    /**
     * Euclidean distance, so (0,0) to (3,4) gives 5.
     */
    public static float distanceBetween(PointF2 p1, PointF2 p2) {
        float dx = p2.getX() - p1.getX();
        float dy = p2.getY() - p1.getY();
        return (float) MathUtils.sqrt(dx * dx + dy * dy);
    }

    /**
     * Y and Width translate, X rotates, and Height and Depth are skew angles turned into factors
     * with tan. The translate, rotate, skew order fixes how these compose.
     */
    public static void applyTransform(Insets2 p, Matrix2 matrix) {
        matrix.translate(p.getY(), p.getWidth());
        matrix.rotate(p.getX());
        matrix.skew((float) MathUtils.tan(p.getHeight()), (float) MathUtils.tan(p.getDepth()));
    }

    /**
     * Null and type 0 give no brush. A solid color with a zero alpha byte becomes the transparent
     * color, so a "none" fill stays invisible. Hatches become a LinearBrush with style 29, and
     * unknown types throw.
     */
    public static Brush2 createBrush(BrushBase brush, RectangleF2 bounds) {
        if (brush == null)
            return null;

        switch (brush.getType()) {
            case 0:
                return null;
            case 1: {
                SolidFillData solid = (SolidFillData) brush;
                if ((solid.getColor() & 0xFF000000) == 0) {
                    return new ColorValue(new ArgbColor(Color2.getTransparent().toArgb()));
                } else {
                    return new ColorValue(new ArgbColor(solid.getColor()));
                }
            }
            case 2: {
                HatchFillData hatch = (HatchFillData) brush;
                return new LinearBrush(29, new ArgbColor(hatch.getColor()), ArgbColor.DEFAULT_BACKGROUND);
            }
            case 3:
                return createGradientBrush((GradientFillData) brush, bounds);
            case 4: {
                ImageFillData image = (ImageFillData) brush;
                return new ImageBrush(image.getImage());
            }
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * The bounds grow by 5 on each side, so 100x50 at (0,0) becomes (-5,-5,110,60) with its center
     * at (50,25). The stops run from getBlue at 0 to getBlue2 at 1. Codes 0 and 6 return null
     * before any stops are set.
     */
    public static BrushFill createGradientBrush(GradientFillData brush, RectangleF2 bounds) {
        if (brush == null)
            return null;
        BrushFill result = null;
        RectangleF2 boundsExpanded = bounds.Clone();
        boundsExpanded.setX(boundsExpanded.getX() - 5);
        boundsExpanded.setY(boundsExpanded.getY() - 5);
        boundsExpanded.setWidth(boundsExpanded.getWidth() + 10);
        boundsExpanded.setHeight(boundsExpanded.getHeight() + 10);
        PointF2 pt = new PointF2((float) (boundsExpanded.getX() + boundsExpanded.getWidth() * 0.5),
                (float) (boundsExpanded.getY() + boundsExpanded.getHeight() * 0.5));
        GradientStop[] stops =
                {
                        new GradientStop(new ArgbColor(brush.getBlue()), 0.0f),
                        new GradientStop(new ArgbColor(brush.getBlue2()), 1.0f)
                };

        switch (brush.getRed()) {
            case 0:
                return result;
            case 1: // ellipsoid
            case 3: { // radial
                // The rectangle is made 5% wider than the diagonal and keeps the aspect ratio
                // around the same center. For 110x60 this gives a width of about 131.6, a height
                // of about 71.8 and an x of about -15.8.
                float ratio = boundsExpanded.getWidth() / boundsExpanded.getHeight();
                float length =
                        (float) MathUtils.sqrt(boundsExpanded.getWidth() * boundsExpanded.getWidth() + boundsExpanded.getHeight() * boundsExpanded.getHeight());
                float newW = length + length * 0.05f;
                float newH = newW / ratio;
                float newX = boundsExpanded.getX() - (newW - boundsExpanded.getWidth()) / 2;
                float newY = boundsExpanded.getY() - (newH - boundsExpanded.getHeight()) / 2;
                RectangleF2 boundsRadial = new RectangleF2(newX, newY, newW, newH);
                PointF2 ptRadial =
                        new PointF2((float) (boundsRadial.getX() + boundsRadial.getWidth() * 0.5),
                                (float) (boundsRadial.getY() + boundsRadial.getHeight() * 0.5));
                result = new PathGradientBrush2(createRectanglePath(boundsRadial), GeometryConverter.toPointData(ptRadial));
                result.setWrapMode(GeometryConverter.wrapMode(4));
                break;
            }
            case 2:
                result = new LinearGradientPaint2(GeometryConverter.toRectData(boundsExpanded), brush.getOpacity(), false);
                break;
            case 5:
            case 4: {
                Annotation2 path = Annotation2.create(GeometryConverter.toRectData(boundsExpanded), null);
                result = new PathGradientBrush2(path, GeometryConverter.toPointData(pt));
                result.setWrapMode(GeometryConverter.wrapMode(4));
                break;
            }
            case 6:
                return null;
            default:
                throw new ArgumentOutOfRangeException();
        }

        result.setStops(stops);
        return result;
    }

    public static Annotation2 createRectanglePath(RectangleF2 bounds) {
        Annotation2 result;
        RectanglePath path = new RectanglePath(GeometryConverter.toRectData(bounds));
        BlankElement element = new BlankElement();
        element.setPath(path);
        result = new Annotation2(null);
        result.setContent(element);
        return result;
    }

    /**
     * Null comes back when there is no line state or no brush. Only gradients use the bounds, so
     * passing empty bounds makes a gradient span just the 10x10 growth. Stroke type 0 forces width
     * 0, type 2 selects dash style 1, and other types throw.
     */
    public static Pen2 createShapeStyle(LineState lineStyle) {
        if (lineStyle == null)
            return null;
        Brush2 brush = createBrush(lineStyle.getBrush(), RectangleF2.getEmpty());
        if (brush == null)
            return null;
        Pen2 pen = new Pen2(brush);
        int dashStyle;
        int width = lineStyle.getJoin();
        switch (lineStyle.getStrokeType()) {
            case 0:
                dashStyle = 0;
                width = 0;
                break;
            case 1:
                dashStyle = 0;
                break;
            case 2:
                dashStyle = 1;
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
        pen.setDashStyle(GeometryConverter.toDashStyle(dashStyle));
        // A fully transparent color brush also gets width 0.
        if (brush instanceof ColorValue && (((ColorValue) brush).getColor().toArgb() & 0xFF000000) == 0) {
            width = 0;
        }
        pen.setWidth(width);
        return pen;
    }

    /**
     * isEnabled, isVisible and isLocked become bits 1, 2 and 8.
     */
    public static Font2 createFont(PngSettings font) {
        int flags = (font.isEnabled() ? 1 : 0) |
                (font.isVisible() ? 0x02 : 0) |
                (font.isLocked() ? 0x08 : 0);
        return FontFactory2.getInstance().createFont(font.getLabel(), font.getLevel(), GeometryConverter.toFontFlags(flags));
    }
}
