/*
 * Turns parsed OpenDocument drawing objects (brushes, pens, fonts, transforms and markers) into
 * the renderer's drawing types. createBrush picks its output by the brush style code and passes
 * gradients to createGradientBrush, which uses createTextureBrush for the ellipsoid and radial
 * cases. createPen builds its stroke brush through createBrush, so a null brush there means no
 * pen. drawMarker renders a marker into a temporary render state and hands the resulting container
 * to the target renderer. The numeric brush, gradient and pen codes switched on here match the
 * codes OdStyleParser assigns, and every method is static with no shared state.
 */
package com.belvovio.signature.internal.c.a.i.internal.opendocument.render;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.OdTransformInfo;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdGradientBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdHatchedBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdPatternBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdSolidBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.font.OdFont;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.graphic.OdMarker;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.pen.OdPen;
import com.belvovio.signature.internal.shaded.vendor.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.odmapping.OdPathImporterFactory;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.drawing.color.GradientBrush;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Internal helper class for graphics work.
 * 
 */
public final class OdGraphicsUtil {
    /**
     * Returns at once when the marker is null. Otherwise the importer that OdPathImporterFactory
     * picks for the marker draws it into a separate RenderState, whose renderer takes target's
     * renderer as its source. That state's container is then placed, rotated and installed as
     * target's container. unixTimestamp is used as the rotation angle and
     * lastOSProgressIndicatorOnState as the anchor point.
     */
    public static void drawMarker(RenderState target, float unixTimestamp, PointF lastOSProgressIndicatorOnState, OdMarker lastOSProgressIndicatorOnRenderState, float defaultDisplayIfIndeterminate) {
        if (lastOSProgressIndicatorOnRenderState == null) {
            return;
        }
        VectorRasterizationOptions vectorOptions = new VectorRasterizationOptions();
        // The temporary state must be closed, and the finally block closes it even when rendering
        // throws.
        RenderState markerState = new RenderState(vectorOptions);
        try {
            markerState.getRenderer().setSource(target.getRenderer());
            ObjectRenderer importer = OdPathImporterFactory.getPathImporter(lastOSProgressIndicatorOnRenderState);
            // If no importer exists for this marker, nothing is drawn, but the container is still
            // positioned and handed to target.
            if (importer != null) {
                importer.render(markerState, lastOSProgressIndicatorOnRenderState);
            }

            // create a container with the marker to draw in the state and then transform this container to position in the object as specified in style.
            DrawingContainer container = markerState.getRenderer().getContainer();
            Matrix2 matrix = new Matrix2();
            container.setMatrix(matrix);
            // shift left by half of the marker width
            matrix.translate(lastOSProgressIndicatorOnState.getX() - 11.820001f / 2f, lastOSProgressIndicatorOnState.getY(), GeometryConverter.toMatrixOrder(1));
            matrix.rotate(unixTimestamp, GeometryConverter.toInternalPointF(lastOSProgressIndicatorOnState), 1);
            target.getRenderer().setContainer(container);
        } finally {
            markerState.close();
        }
    }

    /**
     * Passes the x difference as the first atan2 argument and the y difference as the second, then
     * converts radians to degrees. For window (0,0) and markerName (0,5) the x difference is 0, so
     * the result is 0 degrees.
     */
    public static float angleBetween(PointF window, PointF markerName) {
        return (float) ((MathUtils.atan2(markerName.getX() - window.getX(), markerName.getY() - window.getY()) * 180) / Math.PI);
    }

    /**
     * Returns the Euclidean distance. From (0,0) to (3,4) the squared sum is 25 and the result is
     * 5.
     */
    public static float distanceBetween(PointF window, PointF markerName) {
        float deltaX = markerName.getX() - window.getX();
        float deltaY = markerName.getY() - window.getY();
        return (float) MathUtils.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Applies transform to the matrix.
     * 
     */
    public static void applyTransform(OdTransformInfo transformInfo, Matrix2 matrix) {
        // Applies translate, rotate and skew in that order, and changing the order changes the
        // combined matrix. The skew factors are the tangents of the stored skew angles, so a skew
        // angle of 0 adds no shear.
        matrix.translate(transformInfo.getTranslateX(), transformInfo.getTranslateY());
        matrix.rotate(transformInfo.getRotateAngle());
        matrix.skew((float) MathUtils.tan(transformInfo.getSkewX()), (float) MathUtils.tan(transformInfo.getSkewY()));
    }

    /**
     * Creates GDI brush object for specified brushInfo.
     * 
     */
    public static Brush2 createBrush(OdBrush brushInfo, RectangleF boundingRect) {
        // Null brush info returns null, the same as style 0, and createPen relies on that null to
        // drop the pen.
        if (brushInfo == null) {
            return null;
        }
        switch (brushInfo.getBrushStyle()) {
            case 0: // none
                return null;
            case 4: // bitmap
                // Each case casts to the subclass its style code implies, so a brush whose code
                // and type disagree throws ClassCastException.
                OdPatternBrush patternBrushInfo = (OdPatternBrush) brushInfo;
                return new Font2(patternBrushInfo.getPattern());
            case 2: // hatched
                OdHatchedBrush hatchedInfo = (OdHatchedBrush) brushInfo;
                // Every hatched brush uses hatch style 29, with the stored colour and white as its
                // two colours.
                return new ParagraphSettings(29, new Color2(hatchedInfo.getArgb32Color()), Color2.White);
            case 3: // gradient
                return createGradientBrush((OdGradientBrush) brushInfo, boundingRect);
            case 1: // solid
                OdSolidBrush solidInfo = (OdSolidBrush) brushInfo;
                // A colour whose alpha byte is zero, such as 0x00FF0000, is replaced by the
                // transparent colour, so its RGB bits are dropped. createPen tests the same alpha
                // byte to set the pen width to zero.
                if ((solidInfo.getArgb32Color() & 0xFF000000) == 0) {
                    return new Brush3(new Color2(Color.getTransparent().toArgb()));
                }
                return new Brush3(new Color2(solidInfo.getArgb32Color()));
            default:
                // Any style code outside 0 to 4 is rejected.
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Creates gradient brush for specified brushInfo.
     * 
     */
    public static GradientBrush createGradientBrush(OdGradientBrush gradientInfo, RectangleF boundingRect) {
        // Returns null for a null gradient and for styles 0 and 6, so callers of createBrush must
        // expect a null brush for gradients.
        if (gradientInfo == null) {
            return null;
        }
        RectangleF newBoundingRect = boundingRect.Clone();
        // Grows the bounds by 5 on each side. For example, x=10, y=10, width 100, height 50
        // becomes x=5, y=5, width 110, height 60, with centre (60,35).
        newBoundingRect.setX(newBoundingRect.getX() - 5);
        newBoundingRect.setY(newBoundingRect.getY() - 5);
        newBoundingRect.setWidth(newBoundingRect.getWidth() + 10);
        newBoundingRect.setHeight(newBoundingRect.getHeight() + 10);
        PointF center = new PointF((float) (newBoundingRect.getX() + newBoundingRect.getWidth() * 0.5), (float) (newBoundingRect.getY() + newBoundingRect.getHeight() * 0.5));
        // Each brush gets a two-stop blend: the start colour at position 0 and the end colour at
        // 1. The stops are attached only after the switch, to the brushes that survive it.
        SignatureElement[] blend = new SignatureElement[2];
        blend[0] = new SignatureElement(new Color2(gradientInfo.getStartColor()), 0.0f);
        blend[1] = new SignatureElement(new Color2(gradientInfo.getEndColor()), 1.0f);
        GradientBrush gradientBrush = null;
        switch (gradientInfo.getGradientStyle()) {
            case 0: // axial
            case 6: // unknown
                return null;
            case 2: // linear
                // The linear brush takes the grown rectangle and the gradient's angle unchanged.
                gradientBrush = new LineStyle(GeometryConverter.toInternalRectangleF(newBoundingRect), gradientInfo.getAngle(), false);
                break;
            case 4: // rectangle
            case 5: // square
                // Rectangle and square produce identical brushes: a path built from the grown
                // rectangle, with that rectangle's centre passed as the centre point.
                gradientBrush = new TextSignatureData(StyledPath.fromCenter(GeometryConverter.toInternalRectangleF(newBoundingRect), null), GeometryConverter.toInternalPointF(center));
                gradientBrush.setPositions(GeometryConverter.identityValue(4));
                break;
            case 1: // ellipsoid
            case 3: // radial
                // Builds a larger rectangle around the grown bounds, whose width is the diagonal
                // plus 5% and whose height keeps the aspect ratio. For 110 by 60 the diagonal is
                // about 125.3, the width about 131.6 and the height about 71.8. x moves left by
                // about 10.8 so both rectangles share one centre.
                float aspectRatio = newBoundingRect.getWidth() / newBoundingRect.getHeight();
                float diag = (float) MathUtils.sqrt(newBoundingRect.getWidth() * newBoundingRect.getWidth() + newBoundingRect.getHeight() * newBoundingRect.getHeight());
                float newWidth = diag + diag * 0.05f;
                float newHeight = newWidth / aspectRatio;
                float x = newBoundingRect.getX() - (newWidth - newBoundingRect.getWidth()) / 2;
                float y = newBoundingRect.getY() - (newHeight - newBoundingRect.getHeight()) / 2;
                RectangleF rect = new RectangleF(x, y, newWidth, newHeight);
                PointF rectCenter = new PointF((float) (rect.getX() + rect.getWidth() * 0.5), (float) (rect.getY() + rect.getHeight() * 0.5));
                // The arc path from createTextureBrush over that enlarged rectangle gives the
                // brush its shape.
                gradientBrush = new TextSignatureData(createTextureBrush(rect), GeometryConverter.toInternalPointF(rectCenter));
                gradientBrush.setPositions(GeometryConverter.identityValue(4));
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
        // Only the linear, rectangle, square, ellipsoid and radial cases reach this point, and in
        // each of them gradientBrush is non-null.
        gradientBrush.setStops(blend);
        return gradientBrush;
    }

    /**
     * Wraps one ArcSegment spanning the given rectangle in a PathFigure and loads that figure into
     * a StyledPath. createGradientBrush uses the result for ellipsoid and radial gradients.
     */
    public static StyledPath createTextureBrush(RectangleF ticketSignatureInfo) {
        ArcSegment arc = new ArcSegment(GeometryConverter.toInternalRectangleF(ticketSignatureInfo));
        PathFigure path = new PathFigure();
        path.addSegments(arc);
        StyledPath sp = new StyledPath(null);
        sp.fromPath(path);
        return sp;
    }

    /**
     * Creates GDI pen object for specified penInfo.
     * 
     */
    public static Pen2 createPen(OdPen penInfo) {
        if (penInfo == null) {
            return null;
        }
        // The pen's brush is built with an empty bounding rectangle. If createBrush yields null
        // (no brush info, or style 0), no pen is returned at all.
        Brush2 penBrush = createBrush(penInfo.getBrush(), RectangleF.getEmpty());
        if (penBrush == null) {
            return null;
        }
        Pen2 pen = new Pen2(penBrush);
        int penWidth = penInfo.getWidth();
        int dashStyle;
        // Pen style 1 maps to dash 0 and style 2 to dash 1. Style 0 keeps dash 0 but forces the
        // width to 0, and any other code throws.
        switch (penInfo.getPenStyle()) {
            case 1: // solid
                dashStyle = 0;
                break;
            case 2: // dash
                dashStyle = 1;
                break;
            case 0: // none
                dashStyle = 0;
                penWidth = 0;
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
        pen.setDashStyle(GeometryConverter.identityCopy(dashStyle));
        // A solid brush whose alpha byte is zero also sets the width to 0, so a fully transparent
        // stroke is drawn with no width.
        if (penBrush instanceof Brush3 && (((Brush3) penBrush).getColor().toArgb() & 0xFF000000) == 0) {
            penWidth = 0;
        }
        pen.setWidth((float) penWidth);
        return pen;
    }

    /**
     * Creates GDI font object for specified fontInfo.
     * 
     */
    public static TextFont createFont(OdFont fontInfo) {
        // Builds the style bits as bold 1, italic 2 and strikeout 8, so bold struck-out text gives
        // 9. FontCatalog then makes the font from the face name, the height and these bits.
        int fontStyle = ((fontInfo.getBold() ? 1 : 0) | (fontInfo.getItalic() ? 2 : 0));
        int fontDecoration = (fontInfo.getStrikeout() ? 8 : 0);
        return FontCatalog.getInstance().createFont(fontInfo.getFacename(), fontInfo.getHeight(), GeometryConverter.identity((fontStyle | fontDecoration)));
    }

    private OdGraphicsUtil() {
    }
}
