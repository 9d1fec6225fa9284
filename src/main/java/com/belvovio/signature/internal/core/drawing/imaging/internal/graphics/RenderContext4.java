package com.belvovio.signature.internal.core.drawing.imaging.internal.graphics;

import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.PixelOperation;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.core.drawing.imaging.internal.util.ColorMath;
import com.belvovio.signature.internal.core.drawing.imaging.internal.util.ResolutionHints;
import com.belvovio.signature.internal.core.drawing.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.core.drawing.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.drawing.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.core.drawing.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.core.drawing.imaging.system.IDisposable;
import com.belvovio.signature.internal.core.drawing.imaging.system.MulticastDelegate;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;

/**
 * The rendering context.        <p>This class may be used to perform line and vector drawing routines over a raster image or a metafile. </p>
 */
public abstract class RenderContext4 implements IDisposable
{
    /**
     * Creates raster context for rendering vector content over specified image.
     *
     * @param image The image for drawing.
     * @return Raster context for rendering vector content over specified image.
     */
    public static RenderContext4 create(RasterImage2 image)
    {
        // Metafiles get WmfGraphics. Every other image, including null, gets AwtGraphics.
        if (image instanceof Metafile)
        {
            return new WmfGraphics((Metafile) image);
        }
        return new AwtGraphics(image);
    }

    /**
     * Creates context for rendering over metafile or bitmap.
     *
     * @param image The target image.
     * @return Context for rendering over metafile or bitmap.
     */
    public static RenderContext4 createForCompat(RasterImage2 image)
    {
        // Same dispatch as create, except that metafiles get BufferedGraphicsDrawer instead of
        // WmfGraphics.
        if (image instanceof Metafile)
        {
            return new BufferedGraphicsDrawer((Metafile) image);
        }
        return new AwtGraphics(image);
    }

    /**
     * Releases all resources used by this object.
     */
    @Override
    public abstract void dispose();


    /**
     * Sets the solid color used to fill any area enclosed within a shape.
     *
     * @param color The color of the brush
     */
    public abstract void setPaint3(Color2 color);

    public abstract void drawImage(Pen2 pen, IntRect rect, float x, float y);

    public abstract void drawImage(Pen2 pen, RectangleF2 rect, float x, float y);

    /**
     * Draws an arc from the specified ellipse.
     *
     * @param pen        The pen
     * @param x          The x-coordinate of the bounding rectangle
     * @param y          The y-coordinate of the bounding rectangle
     * @param width      The width of the bounding rectangle
     * @param height     The height of the bounding rectangle
     * @param startAngle The angle measured in degrees clockwise from the x-axis to the starting
     *                   point of the arc
     * @param sweepAngle The angle measured in degrees clockwise from the startAngle
     *                   parameter.
     */
    public abstract void drawArc(Pen2 pen, int x, int y, int width, int height, int startAngle, int sweepAngle);

    /**
     * Draws an arc from the specified ellipse.
     *
     * @param pen        The pen
     * @param x          The x-coordinate of the upper-left corner
     * @param y          The y-coordinate of the upper-left corner
     * @param width      The width of the arc
     * @param height     The height of the arc
     * @param startAngle The angle measured in degrees clockwise from the x-axis to the starting
     *                   point of the arc
     * @param sweepAngle The angle measured in degrees clockwise from the startAngle
     *                   parameter.
     */
    public abstract void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    /**
     * Draws a Bezier spline defined by four points.
     *
     * @param pen         The pen
     * @param startPoint  The point that specifies the starting point of the curve.
     * @param controlPoint1  The point that specifies the first control point of the curve.
     * @param controlPoint2  The point that specifies the second control point of the curve.
     * @param endPoint    The point that specifies the ending point of the curve.
     */
    public abstract void drawBezier(Pen2 pen, FloatPoint startPoint, FloatPoint controlPoint1, FloatPoint controlPoint2, FloatPoint endPoint);

    /**
     * Draws a Bezier spline defined by four points.
     *
     * @param pen         The pen
     * @param startPoint  The point that specifies the starting point of the curve.
     * @param controlPoint1  The point that specifies the first control point of the curve.
     * @param controlPoint2  The point that specifies the second control point of the curve.
     * @param endPoint    The point that specifies the ending point of the curve.
     */
    public abstract void drawBezier(Pen2 pen, IntPoint startPoint, IntPoint controlPoint1, IntPoint controlPoint2, IntPoint endPoint);

    /**
     * Draws a Bezier spline defined by four ordered pairs that represent points.
     *
     * @param pen         The pen
     * @param startX  The x-coordinate of the starting point of the curve.
     * @param startY  The y-coordinate of the starting point of the curve.
     * @param controlX1  The x-coordinate of the first control point of the curve.
     * @param controlY1  The y-coordinate of the first control point of the curve.
     * @param controlX2  The x-coordinate of the second control point of the curve.
     * @param controlY2  The y-coordinate of the second control point of the curve.
     * @param endX        The x-coordinate of the end point of the curve.
     * @param endY        The y-coordinate of the end point of the curve.
     */
    public abstract void drawBezier(Pen2 pen, float startX, float startY, float controlX1, float controlY1, float controlX2, float controlY2, float endX, float endY);

    /**
     * Draws a series of line segments that connect an array of points.
     *
     * @param pen         The pen
     * @param points      The points to connect.
     */
    public abstract void drawPolyline(Pen2 pen, IntPoint[] points);

    /**
     * Draws a series of line segments that connect an array of points.
     *
     * @param pen         The pen
     * @param points      The points to connect.
     */
    public abstract void drawPolyline(Pen2 pen, FloatPoint[] points);

    /**
     * Draws a polygon defined by an array of points.
     *
     * @param pen         The pen
     * @param points      The vertices of the polygon.
     */
    public abstract void drawPolygon(Pen2 pen, FloatPoint[] points);

    /**
     * Draws a polygon defined by an array of points.
     *
     * @param pen         The pen
     * @param points      The vertices of the polygon.
     */
    public abstract void drawPolygon(Pen2 pen, IntPoint[] points);

    public abstract void drawGlyphs(Pen2 pen, IntPoint[] points, float leftX, int rightY);

    public abstract void drawGlyphs(Pen2 pen, FloatPoint[] points, float leftX, int rightY);

    /**
     * Fills the interior of a polygon defined by an array of points.
     *
     * @param pen      The pen
     * @param points  The vertices of the polygon to fill.
     */
    public abstract void fillPolygon(Pen2 pen, IntPoint[] points);

    /**
     * Fills the interior of a polygon defined by an array of points.
     *
     * @param pen      The pen
     * @param points  The vertices of the polygon to fill.
     */
    public abstract void fillPolygon(Pen2 pen, FloatPoint[] points);

    public abstract void fillPath(Pen2 pen, FloatPoint[] points, float tension);

    public abstract void fillPath(Pen2 pen, IntPoint[] points, float tension);

    public abstract void drawPoints(Pen2 pen, FloatPoint[] points, int atX, int indexSize);

    public abstract void drawPoints(Pen2 pen, IntPoint[] points, int atX, int indexSize, float tension);

    public abstract void drawPoints(Pen2 pen, FloatPoint[] points, int atX, int indexSize, float tension);

    public abstract void drawPoint(Pen2 pen, IntRect pointRect);

    public abstract void drawPoint(Pen2 pen, RectangleF2 pointRect);

    /**
     * Fills the interior of a rectangle specified by a pair of coordinates, a width, and a height.
     *
     * @param pen      The pen
     * @param x      The x-coordinate of the upper-left corner of the rectangle to fill.
     * @param y      The y-coordinate of the upper-left corner of the rectangle to fill.
     * @param width  The width of the rectangle to fill.
     * @param height The height of the rectangle to fill.
     */
    public abstract void fillRect(Pen2 pen, int x, int y, int width, int height);

    /**
     * Fills the interior of a rectangle specified by a pair of coordinates, a width, and a height.
     *
     * @param pen      The pen
     * @param x      The x-coordinate of the upper-left corner of the rectangle to fill.
     * @param y      The y-coordinate of the upper-left corner of the rectangle to fill.
     * @param width  The width of the rectangle to fill.
     * @param height The height of the rectangle to fill.
     */
    public abstract void fillRect(Pen2 pen, float x, float y, float width, float height);

    public abstract void applyColor(Icon context, IntRect visibleBounds);

    public abstract void applySize(Icon context, int width, int height);

    public abstract void clearColor(Icon context, IntRect clip);

    public abstract void drawShape(RasterImage2 image, IntPoint mode);

    public abstract void drawShape(RasterImage2 image, FloatPoint mode);

    public abstract void drawShapes(RasterImage2 image, IntPoint[] mode);

    public abstract void drawShapes(RasterImage2 image, FloatPoint[] mode);

    public abstract void drawAt(RasterImage2 image, IntRect mode);

    public abstract void drawAt(RasterImage2 image, RectangleF2 mode);

    public abstract void drawAt(RasterImage2 image, int x, int y);

    public abstract void drawAt(RasterImage2 image, float x, float y);

    public abstract void drawSpan(RasterImage2 image, IntRect targetRect, IntRect mode, int displayMode);

    public abstract void drawSpan(RasterImage2 image, RectangleF2 targetRect, RectangleF2 bindingInfo, int displayMode);

    public abstract void drawSpan(RasterImage2 image, IntPoint[] targetRect, IntRect baseRect, int mode);

    public abstract void drawSpan(RasterImage2 image, FloatPoint[] targetRect, RectangleF2 baseRect, int mode);

    public abstract void drawSpanStyled(RasterImage2 image, IntPoint[] targetRect, IntRect publicinfo, int displayMode, FrameSet styles);

    public abstract void drawSpanStyled(RasterImage2 image, FloatPoint[] targetRect, RectangleF2 baseRect, int displayMode, FrameSet styles);

    public abstract void drawRect(RasterImage2 image, int clip, int displayMode, int imageType, int pos2);

    public abstract void drawRect(RasterImage2 image, float clip, float displayMode, float imageType, float pos2);

    public abstract void drawRectCropped(RasterImage2 image, int x, int y, IntRect cropRect, int imageType);

    public abstract void drawRectCropped(RasterImage2 image, float x, float y, RectangleF2 cropRect, int imageType);

    public abstract void drawRegion(RasterImage2 image, IntRect clip, int dictMode, int padX, int displayMode, int imageTypeValue, int pos);

    public abstract void drawRegion(RasterImage2 image, IntRect clip, float dictMode, float padX, float displayMode, float imageTypeValue, int pos);

    public abstract void drawRegionStyled(RasterImage2 image, IntRect clip, int dictMode, int padX, int displayMode, int attrs, int imageTypeValue, FrameSet pos);

    public abstract void drawRegionStyled(RasterImage2 image, IntRect clip, float dictMode, float padX, float displayMode, float attrs, int valueType, FrameSet pos);

    public abstract void drawTextStyled(RasterImage2 image, IntPoint[] clip, IntRect dictMode, int padX, FrameSet displayMode, ItemPredicateDelegate attrs);

    public abstract void drawTextStyled(RasterImage2 image, FloatPoint[] clip, RectangleF2 dictMode, int padX, FrameSet displayMode, ItemPredicateDelegate attrs);

    public abstract void drawTextStyled(RasterImage2 image, IntPoint[] clip, IntRect dictMode, int padX, FrameSet displayMode, ItemPredicateDelegate attrs, int imageTypeValue);

    public abstract void drawTextStyled(RasterImage2 image, FloatPoint[] clip, RectangleF2 dictMode, int padX, FrameSet displayMode, ItemPredicateDelegate attrs, int imageTypeValue);

    public abstract void drawRegionEffect(RasterImage2 image, IntRect clip, int imageType, int x, int y, int width, int height, FrameSet padY, ItemPredicateDelegate attr);

    public abstract void drawRegionEffect(RasterImage2 image, IntRect clip, float dictMode, float valueType, float pos, float padX, int displayMode, FrameSet imageTypeValue, ItemPredicateDelegate padY);

    public abstract void drawRegionEffect(RasterImage2 image, IntRect clip, int pos, int padX, int displayMode, int attrs, int imageTypeValue, FrameSet valueTypeValue, ItemPredicateDelegate padY, ImageAttributes2 attrValues);

    public abstract void drawRegionEffect(RasterImage2 image, IntRect clip, float dictMode, float valueType, float pos, float padX, int displayMode, FrameSet attrs, ItemPredicateDelegate padY, ImageAttributes2 imageTypeValue);

    public abstract void drawShapeClipped(RasterImage2 image, IntPoint x);

    public abstract void drawAtClipped(RasterImage2 image, IntRect clip);

    public abstract void drawAtClipped(RasterImage2 image, int x, int y);

    public abstract void drawRectClipped(RasterImage2 image, int clip, int clip2, int imageType, int pos);

    public abstract void drawInRect(RasterImage2 image, IntRect rect);

    /**
     * Draws a line connecting two points.
     *
     * @param pen   The pen
     * @param start The first point to connect.
     * @param end   The second point to connect.
     */
    public abstract void drawLine(Pen2 pen, FloatPoint start, FloatPoint end);

    /**
     * Draws a line connecting two points.
     *
     * @param pen   The pen
     * @param start The first point to connect.
     * @param end   The second point to connect.
     */
    public abstract void drawLine(Pen2 pen, IntPoint start, IntPoint end);

    /**
     * Fills the interior of a rectangle specified by a pair of coordinates, a width, and a height.
     *
     * @param pen  The pen
     * @param x  The x-coordinate of the upper-left corner of the rectangle to fill.
     * @param y  The y-coordinate of the upper-left corner of the rectangle to fill.
     * @param width  The width of the rectangle to fill.
     * @param height The height of the rectangle to fill.
     */
    public abstract void fillRectClipped(Pen2 pen, int x, int y, int width, int height);

    /**
     * Fills the interior of a rectangle specified by a pair of coordinates, a width, and a height.
     *
     * @param pen  The pen
     * @param x  The x-coordinate of the upper-left corner of the rectangle to fill.
     * @param y  The y-coordinate of the upper-left corner of the rectangle to fill.
     * @param width  The width of the rectangle to fill.
     * @param height The height of the rectangle to fill.
     */
    public abstract void fillRectClipped(Pen2 pen, float x, float y, float width, float height);

    public abstract void fillStrokes(Pen2 pen, FloatPoint[] rectF2);

    public abstract void fillStrokes(Pen2 pen, IntPoint[] pointF);

    public abstract void drawMask(Pen2 pen, GraphicsPath2 path);

    public abstract void drawImageClipped(Pen2 pen, IntRect clip, float x, float y);

    public abstract void drawImageClipped(Pen2 pen, RectangleF2 clip, float x, float y);

    public abstract void drawArcClipped(Pen2 pen, float startingPointX, float startingPointY, float width, float height, float startAngle, float sweepAngle);

    public abstract void drawArcClipped(Pen2 pen, int startingPointX, int startingPointY, int width, int height, int startAngle, int sweepAngle);

    /**
     * Draws the outline of a polygon defined by an array of points.
     *
     * @param pen   The pen
     * @param polygonVertices  The vertices of a polygon
     */
    public abstract void outlinePolygon(Pen2 pen, IntPoint[] polygonVertices);

    /**
     * Draws the outline of a polygon defined by an array of points.
     *
     * @param pen   The pen
     * @param polygonVertices  The vertices of a polygon
     */
    public abstract void outlinePolygon(Pen2 pen, FloatPoint[] polygonVertices);

    public abstract void drawPointClipped(Pen2 pen, RectangleF2 rect);

    public abstract void drawPointClipped(Pen2 pen, IntRect rect);

    public abstract void clearRect(Pen2 pen, float x, float y, float width, float height);

    public abstract void clearRect(Pen2 pen, int x, int y, int width, int height);

    public abstract void fillPoints(Pen2 pen, RectangleF2[] pointRect);

    public abstract void fillPoints(Pen2 pen, IntRect[] pointRect);

    /**
     * Draws the specified text string in the specified rectangle.
     *
     * @param text      The string to draw.
     * @param font      The font of the string.
     * @param text2     The paint that determines the color and texture of the drawn text.
     * @param rect      The layout rectangle.
     */
    public abstract void drawString(String text, GdiFont font, TransformablePaint text2, RectangleF2 rect);

    /**
     * Draws the specified text string at the specified location.
     *
     * @param text      The string to draw.
     * @param font      The font of the string.
     * @param text2     The paint that determines the color and texture of the drawn text.
     * @param location  The upper-left corner of the drawn text.
     */
    public abstract void drawString(String text, GdiFont font, TransformablePaint text2, FloatPoint location);

    /**
     * Draws the specified text string at the specified location using the specified format.
     *
     * @param text      The string to draw.
     * @param font      The font of the string.
     * @param tag       The paint that determines the color and texture of the drawn text.
     * @param location  The upper-left corner of the drawn text.
     * @param format    The format for the text
     * */
    public abstract void drawString(String text, GdiFont font, TransformablePaint tag, FloatPoint location, StringFormat2 format);

    /**
     * Draws the specified text string in the specified rectangle using the specified format.
     *
     * @param text      The string to draw.
     * @param font      The font of the string.
     * @param text2     The paint that determines the color and texture of the drawn text.
     * @param layoutRectangle  The layout rectangle
     * @param format    The format for the text
     */
    public abstract void drawString(String text, GdiFont font, TransformablePaint text2, RectangleF2 layoutRectangle, StringFormat2 format);

    /**
     * Draws the specified text string at the specified coordinates.
     *
     * @param text      The string to draw.
     * @param font      The font of the string.
     * @param paint     The paint that determines the color and texture of the drawn text.
     * @param width     The x-coordinate of the upper-left corner of the drawn text.
     * @param newValue  The y-coordinate of the upper-left corner of the drawn text.
     */
    public abstract void drawString(String text, GdiFont font, TransformablePaint paint, float width, float newValue);

    /**
     * Draws the specified text string at the specified coordinates using the specified format.
     *
     * @param text      The string to draw.
     * @param font      The font of the string.
     * @param text2     The paint that determines the color and texture of the drawn text.
     * @param width     The x-coordinate of the upper-left corner of the drawn text.
     * @param newValue  The y-coordinate of the upper-left corner of the drawn text.
     * @param format    The format for the text
     */
    public abstract void drawString(String text, GdiFont font, TransformablePaint text2, float width, float newValue,
                                    StringFormat2 format);

    public abstract void setHatch(com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Hatch hatch);

    public abstract com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Hatch getHatch();

    public abstract com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Hatch createGradient(IntRect start, IntRect end, int mode);

    public abstract com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Hatch createGradient(RectangleF2 start, RectangleF2 end, int mode);

    public abstract GraphicsState getRenderHints();

    public abstract void setRenderState(GraphicsState state);

    public abstract void setBytes(byte[] value);

    public abstract void setFillPaint(IntRect brush);

    public abstract void setClipRegion(FontData region);

    public abstract void drawTextRuns(TransformablePaint matrix, FloatPoint[] mode);

    public abstract void drawTextRuns(TransformablePaint matrix, IntPoint[] mode);

    public abstract void drawTextRuns(TransformablePaint matrix, FloatPoint[] pen, int baseRect);

    public abstract void drawTextRuns(TransformablePaint matrix, IntPoint[] pen, int baseRect);

    public abstract void drawTextRuns(TransformablePaint matrix, FloatPoint[] pen, int indexCount, float baseRect);

    public abstract void drawTextRuns(TransformablePaint matrix, IntPoint[] pen, int indexCount, float baseRect);

    public abstract void drawTextRun(TransformablePaint matrix, IntRect mode);

    public abstract void drawTextRun(TransformablePaint matrix, RectangleF2 mode);

    public abstract void drawTextBox(TransformablePaint matrix, float mode, float baseRect, float newValue, float pos);

    public abstract void drawTextBox(TransformablePaint matrix, int mode, int baseRect, int newValue, int pos);

    public abstract void drawTextMask(TransformablePaint normalizedVector, GraphicsPath2 rotationTransform);

    public abstract void drawTextAt(TransformablePaint transform, IntRect bindingInfo, float x, float y);

    public abstract void drawTextGrid(TransformablePaint matrix, int mode, int baseRect, int newValue, int pos,
                                      int imageType, int imageType2);

    public abstract void drawTextGrid(TransformablePaint matrix, float mode, float baseRect, float newValue, float pos,
                                      float imageType, float imageType2);

    public abstract void drawTextOutline(TransformablePaint matrix, FloatPoint[] mode);

    public abstract void drawTextOutline(TransformablePaint matrix, IntPoint[] indexList);

    public abstract void drawTextOutline(TransformablePaint matrix, IntPoint[] indexList, int indexCount);

    public abstract void drawTextOutline(TransformablePaint transform, FloatPoint[] indexList, int indexCount);

    public abstract void drawTextOutline(TransformablePaint matrix, RectangleF2 mode);

    public abstract void drawTextOutline(TransformablePaint matrix, IntRect textRuns);

    public abstract void drawTextOutline(TransformablePaint matrix, int mode, int baseRect, int newValue, int pos);

    public abstract void drawTextOutline(TransformablePaint matrix, float mode, float baseRect, float newValue, float pos);

    public abstract void drawTextPaths(TransformablePaint matrix, IntRect[] paths);

    public abstract void drawTextPaths(TransformablePaint matrix, RectangleF2[] paths);

    public abstract void drawTextClip(TransformablePaint matrix, FontData clipSetup);

    public abstract void reset();

    public abstract void setQuality(int newValue);

    public abstract Color2 transformCopy(Color2 imageType);

    public abstract void intersectClip(FontData matrix);

    public abstract void setStrokePaint(RectangleF2 brush);

    public abstract void setStrokeColor(IntRect v);

    public abstract boolean containsShape(IntPoint value);

    public abstract boolean containsPoint(RectangleF2 person);

    public abstract boolean containsShape(FloatPoint person);

    public abstract boolean containsColor(IntRect image);

    public abstract boolean containsPointF(float x, float y);

    public abstract boolean containsPointI(int x, int y);

    public abstract boolean intersectsF(float aux, float angle, float posX, float posY);

    public abstract boolean intersectsI(int x, int hint, int font, int aux);

    public abstract FontData[] measureGlyphs(String point, GdiFont aux, RectangleF2 posY, StringFormat2 posX);

    public abstract SizeF2 measureText(String size, GdiFont angle);

    public abstract SizeF2 measureTextWith(String size, GdiFont person, SizeF2 position);

    public abstract SizeF2 measureTextWith(String position, GdiFont posX, int aux);

    public abstract SizeF2 measureTextWith(String value, GdiFont value3, SizeF2 value2, StringFormat2 y);

    public abstract SizeF2 measureTextWith(String size, GdiFont person, int dpiX, StringFormat2 font);

    public abstract SizeF2 measureTextWith(String size, GdiFont person, FloatPoint position1, StringFormat2 position);

    public abstract SizeF2 measureTextLayout(String matrix, GdiFont size, SizeF2 graphicsPath, StringFormat2 x, int[] width, int[] linesFilledValue);

    public abstract void setTransform13(com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix matrix);

    public abstract void setTransformMode(com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix matrix, int mode);

    public abstract void pushState();

    public abstract void popState();

    public abstract void setScale(float mode);

    public abstract void setScaleMode(float x, int y);

    public abstract void translate(float x, float y);

    public abstract void rotate(float x, float y, int mode);

    public abstract void setFontPaint(RectangleF2 person);

    public abstract void setMask(GraphicsPath2 person);

    public abstract void setBackground(IntRect color);

    public abstract void copyFrom(RenderContext4 parentDrawer);

    public abstract void setClipMode(FontData parent);

    public abstract void copyFromMode(RenderContext4 parentDrawer, int value);

    public abstract void setColorMode(IntRect color, int mode);

    public abstract void setPaintMode(RectangleF2 brush, int mode);

    public abstract void setClipShapeMode(FontData pathWithGeneratesText, int mode);

    public abstract void setMaskMode(GraphicsPath2 path, int mode);

    public abstract void drawIndexed(int index, int startindex, FloatPoint[] location);

    public abstract void drawIndexed(int index, int startindex, IntPoint[] location);

    public abstract void setOffset(int x, int y);

    public abstract void setPosition(float left, float top);

    public abstract void setSize(float width, float height);

    public abstract void setOrigin(float width, float height, int valueType);

    public abstract FontData getClipShape();

    public abstract RectangleF2 getPaintValue();

    public abstract int getQuality();

    public abstract void setHint(int mode);

    public abstract int getHint();

    public abstract void setAlignment(int mode);

    public abstract float getWidthF();

    public abstract float getHeightF();

    public abstract int getWidth();

    public abstract void setMargin(int mode);

    public abstract boolean isEmpty();

    public abstract boolean isInvertible() throws NoninvertibleTransformException;

    public abstract float getScale();

    public abstract void setOpacity(float opacity);

    public abstract int getStrokeWidth();

    public abstract void setStrokeCap(int startCapString);

    public abstract int getStrokeJoin();

    public abstract void setStrokeJoin(int value);

    public abstract IntPoint getBrush();

    public abstract void setBrush(IntPoint value);

    public abstract int getInterpolation();

    public abstract void setRenderQuality(int imageType);

    public abstract int getAntialias();

    public abstract void setAntialias(int value);

    public abstract int getCompositeRule();

    public abstract void setCompositeRule(int value);

    public abstract com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix getTransformR();

    public abstract void setTransformR(com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix value);

    public abstract RectangleF2 getPaintC();

    public abstract void drawPathWithCallback(Metafile metafile, FloatPoint[] record, ContextPredicateDelegate callback);

    public abstract void drawPathWithCallback(Metafile metafile, IntPoint[] record, ContextPredicateDelegate callback);

    public abstract void drawPathWithCallback(Metafile metafile, IntPoint numbers, ContextPredicateDelegate callback);

    public abstract void drawPathWithCallback(Metafile metafile, FloatPoint numbers, ContextPredicateDelegate callback);

    public abstract void drawPathWithCallback(Metafile metafile, IntRect numbers, ContextPredicateDelegate callback);

    public abstract void drawPathWithCallback(Metafile metafile, RectangleF2 numbers, ContextPredicateDelegate callback);

    public abstract void drawPathSpan(Metafile metafile, IntPoint numbers, IntRect element, int interval, ContextPredicateDelegate clipmode);

    public abstract void drawPathSpan(Metafile metafile, FloatPoint numbers, RectangleF2 element, int interval, ContextPredicateDelegate clipmode);

    public abstract void drawPathSpan(Metafile metafile, IntPoint[] numbers, IntRect element, int interval, ContextPredicateDelegate clipmode);

    public abstract void drawPathSpan(Metafile metafile, FloatPoint[] numbers, RectangleF2 element, int interval, ContextPredicateDelegate clipmode);

    public abstract void drawPathSpan(Metafile metafile, IntRect numbers, IntRect numbers2, int interval, ContextPredicateDelegate clipmode);

    public abstract void drawPathSpan(Metafile metafile, RectangleF2 position, RectangleF2 element, int interval, ContextPredicateDelegate clipmode);

    /**
     * Returns the underlying Java2D graphics.
     *
     * @return The Graphics2D object.
     */
    public abstract Graphics2D getGraphics5();

    public abstract void drawWithTransform(RasterImage2 singleLoc, com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix mode);

    /**
     * Returns the current transform of the underlying Java2D graphics.
     *
     * @return The matrix of the Java2D Graphics2D.
     */
    public com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix getTransform6() {
        // Reads the current Graphics2D on each call. The matrix is built from the copy that
        // Graphics2D.getTransform returns, so changing it does not affect drawing.
        return com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix.fromAffineTransform(getGraphics5().getTransform());
    }

    /**
     * Sets the transform of the underlying Java2D graphics.
     *
     * @param matrix the transformation matrix
     */
    public void setTransformGraphics(com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix matrix) {
        // Replaces the whole transform rather than composing with it. matrix must not be null,
        // since toAffineTransform is called on it.
        getGraphics5().setTransform(matrix.toAffineTransform());
    }

    /**
     * Concatenates the given transform with the transform of the underlying Java2D graphics.
     *
     * @param mode the transform to concatenate
     */
    public void applyTransform(AffineTransform mode) {
        // Graphics2D.transform composes last-specified-first-applied, so mode acts on user
        // coordinates before the existing transform.
        getGraphics5().transform(mode);
    }

    public abstract Shape getShape();

    public abstract void drawMaskClipped(Pen2 p, GraphicsPath2 path);


    /**
     * Returns the Java2D Graphics2D of a RenderContext4.
     *
     * @param rc
     *            the RenderContext4 to convert
     * @return the corresponding Java Graphics2D, or null if rc is null
     */
    public static Graphics2D toGraphics2D(RenderContext4 rc) {
        // A null context maps to null. Otherwise this is the same object getGraphics5 returns.
        if (rc == null) {
            return null;
        }

        Graphics2D tmp = rc.getGraphics5();

        return tmp;
    }

    /**
     * Creates a RenderContext4 for the given Java2D Graphics2D, taking over its
     * resolution hints, clip, transform, rendering hints and composite.
     *
     * @param graphics2D
     *            the Graphics2D to convert
     * @return the Graphics2D as RenderContext4, or null if graphics2D is null
     */
    public static RenderContext4 fromGraphics2D(Graphics2D graphics2D) {
        // A null Graphics2D yields null rather than a context.
        if (graphics2D == null) {
            return null;
        }

        RenderingHints rh = graphics2D.getRenderingHints();
        // The bitmap is sized to the device bounds of the caller's Graphics2D and carries the size
        // and resolution for the new context. rc.graphics is replaced by graphics2D at the end.
        Rectangle bounds = graphics2D.getDeviceConfiguration().getBounds();

        int width = bounds.width;
        int height = bounds.height;

        BufferedImage bi = graphics2D.getDeviceConfiguration().createCompatibleImage(width, height);

        Bitmap2 ri = Bitmap2.fromImage(bi);

        // Resolution is read from custom rendering-hint keys when present. A missing key falls
        // back to the default DPI for that axis, and a value that is not a Number fails the cast
        // with ClassCastException.
        Number tmp_dpiX = (Number) rh.get(ResolutionHints.DPI_X);
        float dpiX = tmp_dpiX != null ? tmp_dpiX.floatValue() : ColorMath.getDefaultDpiX();
        Number tmp_dpiY = (Number) rh.get(ResolutionHints.DPI_Y);
        float dpiY = tmp_dpiY != null ? tmp_dpiY.floatValue() : ColorMath.getDefaultDpiY();
        ri.setResolution(dpiX, dpiY);

        // The cast depends on create taking its non-Metafile branch for ri, which returns
        // AwtGraphics.
        AwtGraphics rc = ((AwtGraphics) create(ri));

        AffineTransform transform = graphics2D.getTransform();

        Shape clip = graphics2D.getClip();
        // A null clip means the Graphics2D is unclipped, so no clip region is set on the context
        // in that case.
        if (clip != null) {
            rc.setClipMode(new FontData(GraphicsPath2.fromShape(clip)));
        }

        // Graphics2D.getTransform returns a copy, so later changes to graphics2D's transform are
        // not reflected in the matrix stored here.
        if (transform != null) {
            rc.setTransformR(com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.Matrix.fromAffineTransform(transform));
        }

        // Composite rule 4 is set only when text antialiasing and fractional metrics are both
        // present and both on. Any other combination leaves the context's rule unchanged.
        if (rh.containsKey(RenderingHints.KEY_TEXT_ANTIALIASING) && rh.containsKey(RenderingHints.KEY_FRACTIONALMETRICS)) {

            if (rh.get(RenderingHints.KEY_TEXT_ANTIALIASING).equals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON) && rh.get(RenderingHints.KEY_FRACTIONALMETRICS).equals(RenderingHints.VALUE_FRACTIONALMETRICS_ON)) {
                rc.setCompositeRule(4);
            }
        }

        // The interpolation hint maps to a margin code: bilinear 3, bicubic 7, nearest neighbour
        // 5. The values are distinct, so at most one branch matches, and an unlisted value leaves
        // the margin as it was.
        if (rh.containsKey(RenderingHints.KEY_INTERPOLATION)) {
            Object tmp = rh.get(RenderingHints.KEY_INTERPOLATION);

            if (tmp.equals(RenderingHints.VALUE_INTERPOLATION_BILINEAR)) {
                rc.setMargin(3);
            }

            if (tmp.equals(RenderingHints.VALUE_INTERPOLATION_BICUBIC)) {
                rc.setMargin(7);
            }

            if (tmp.equals(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)) {
                rc.setMargin(5);
            }
        }

        if (rh.containsKey(RenderingHints.KEY_RENDERING)) {
            Object tmp = rh.get(RenderingHints.KEY_RENDERING);

            // Quality maps to 2 and speed to 1. The default rendering value sets nothing, which
            // leaves the context's own setting in place.
            if (tmp.equals(RenderingHints.VALUE_RENDER_QUALITY)) {
                rc.setRenderQuality(2);
            }

            if (tmp.equals(RenderingHints.VALUE_RENDER_SPEED)) {
                rc.setRenderQuality(1);
            }
        }

        // Runs after the KEY_RENDERING block, so antialiasing on overwrites the 2 or 1 set there
        // with 4. Moving this block above it would change which value wins.
        if (rh.containsKey(RenderingHints.KEY_ANTIALIASING)) {
            if (rh.get(RenderingHints.KEY_ANTIALIASING).equals(RenderingHints.VALUE_ANTIALIAS_ON)) {
                rc.setRenderQuality(4);
            }
        }

        if (rh.containsKey(RenderingHints.KEY_ALPHA_INTERPOLATION)) {
            Object tmp = rh.get(RenderingHints.KEY_ALPHA_INTERPOLATION);

            // Alpha interpolation quality maps to alignment 2 and speed to 1. The default value
            // sets nothing.
            if (tmp.equals(RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY)) {
                rc.setAlignment(2);
            }

            if (tmp.equals(RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED)) {
                rc.setAlignment(1);
            }
        }

        // AlphaComposite.equals compares both the rule and the extra alpha, so only plain Src and
        // SrcOver match. A SrcOver with reduced alpha, or any other Composite, leaves the hint
        // unchanged.
        if (graphics2D.getComposite() != null) {
            if (graphics2D.getComposite().equals(AlphaComposite.Src)) {
                rc.setHint(1);
            }

            if (graphics2D.getComposite().equals(AlphaComposite.SrcOver)) {
                rc.setHint(0);
            }
        }

        // Assigned last, after every setter above has run on the context built for ri. From here
        // on rc uses the caller's Graphics2D.
        rc.graphics = graphics2D;

        return rc;
    }

    /**
     * This method wraps a RenderContext4 around a Java Graphics2D.
     *
     * @param g2d The Graphics2D that is wrapped into a RenderContext4
     * @return The wrapped g2d that can be used as RenderContext4
     */
    public static RenderContext4 wrapGraphics2D(Graphics2D g2d) {
        // A 1x1 bitmap gives the context a target image. Unlike fromGraphics2D, no resolution,
        // clip, transform, hints or composite are copied, and g2d is used exactly as given.
        Bitmap2 ri = new Bitmap2(1, 1);
        AwtGraphics rc = new AwtGraphics(ri);
        rc.graphics = g2d;

        return rc;
    }

    /**
     * A stroke that does not support creating stroked shapes.
     */
    protected static final class DummyStroke implements Stroke {
        /**
         * Any attempt to stroke with this throws NotImplementedException. It fits only where a
         * Stroke must be set but is never used to build an outline.
         */
        @Override
        public Shape createStrokedShape(Shape p) {
            throw new NotImplementedException("DummyStroke");
        }
    }


    /**
     * Path iterator that moves segment end points onto the pixel grid and
     * shifts the control points by the resulting offsets.
     */
    protected static final class PathSnapIterator implements PathIterator {
        /**
         * The wrapped iterator owns the traversal. next, isDone and the winding rule are forwarded
         * unchanged; only coordinates are adjusted.
         */
        PathIterator iterator;

        public PathSnapIterator(PathIterator iterator) {
            this.iterator = iterator;
        }

        @Override
        public void next() {
            iterator.next();
        }

        @Override
        public boolean isDone() {
            return iterator.isDone();
        }

        @Override
        public int currentSegment(float[] coords) {
            // Delegates to the double version so snapping and delta tracking happen in one place.
            // dbl matches the caller's length, which is at least six per the PathIterator
            // contract.
            double[] dbl = new double[coords.length];
            int ret = currentSegment(dbl);
            com.belvovio.signature.internal.core.drawing.imaging.internal.util.ArrayConversion.copy(dbl, coords);
            return ret;
        }

        private static final float HALF_PIXEL = 0.5f;
        private static final float ZERO = 0.0f;
        /**
         * Snapping state carried from one segment to the next. It starts at zero, so a path that
         * does not open with SEG_MOVETO treats the missing previous point as unshifted. An
         * instance is tied to one traversal of one path.
         */
        private float prevDeltaX = 0;
        private float prevDeltaY = 0;
        private float startDeltaX = 0;
        private float startDeltaY = 0;

        @Override
        public int currentSegment(double[] coords) {
            final int segPos = this.iterator.currentSegment(coords);
            final int coordPos = mapSegmentType(segPos);
            if (coordPos >= 0) {
                // Coordinates pass through float here, so double values beyond float precision are
                // rounded before snapping.
                final float srcX = (float) coords[coordPos];
                final float srcY = (float) coords[coordPos + 1];
                // The end point is moved to the centre of the pixel that contains it, by taking
                // the floor and adding HALF_PIXEL. For srcX = 3.2 this gives 3.5 and dx = 0.3. For
                // srcX = -2.3 it gives -2.5 and dx = -0.2. Adding ZERO leaves the value unchanged.
                float ceilX = (float) Math.floor(srcX + ZERO);
                float ceilY = (float) Math.floor(srcY + ZERO);
                ceilX += HALF_PIXEL;
                ceilY += HALF_PIXEL;
                coords[coordPos] = ceilX;
                coords[coordPos + 1] = ceilY;
                final float dx = ceilX - srcX;
                final float dy = ceilY - srcY;
                // The cases are the PathIterator constants: 0 is SEG_MOVETO, 2 SEG_QUADTO and 3
                // SEG_CUBICTO. SEG_LINETO (1) has no control points, so it only updates the
                // previous delta below.
                switch (segPos) {
                    case 0:
                        // Remembered so that a later SEG_CLOSE can restore the start point's delta
                        // as the previous delta.
                        startDeltaX = dx;
                        startDeltaY = dy;
                        break;
                    case 3:
                        // The first cubic control point belongs to the previous end point, so it
                        // moves by that point's delta. The second belongs to this segment's end
                        // point and moves by dx, dy. With prevDeltaX = 0.3 and dx = -0.1, control
                        // x values 10 and 20 become 10.3 and 19.9.
                        coords[0] += prevDeltaX;
                        coords[1] += prevDeltaY;
                        coords[2] += dx;
                        coords[3] += dy;
                        break;
                    case 2:
                        // A quadratic has one control point shared by both ends, so it moves by
                        // the average of the previous and current deltas. With prevDeltaX = 0.4
                        // and dx = 0.2 it shifts by 0.3.
                        coords[0] += (dx + prevDeltaX) / 2;
                        coords[1] += (dy + prevDeltaY) / 2;
                        break;
                }
                // Every call advances this state, so currentSegment must be called exactly once
                // per segment. A second call on the same segment would treat that segment's own
                // delta as the previous one.
                prevDeltaX = dx;
                prevDeltaY = dy;
                return segPos;
            } else {
                // SEG_CLOSE carries no coordinates and returns to the subpath start. The next
                // segment therefore continues from the start point's delta, not from the last end
                // point's.
                prevDeltaX = startDeltaX;
                prevDeltaY = startDeltaY;
            }
            return segPos;
        }

        @Override
        public int getWindingRule() {
            return iterator.getWindingRule();
        }

        /**
         * Returns the index of the end point's x-coordinate for the segment type, or -1 if it has none.
         */
        public static int mapSegmentType(int segType) {
            // Returns the index of the segment's end point. Moves and lines hold it at 0,
            // quadratics at 2 after one control point, and cubics at 4 after two.
            switch (segType) {
                case PathIterator.SEG_MOVETO:
                    return 0;
                case PathIterator.SEG_LINETO:
                    return 0;
                case PathIterator.SEG_QUADTO:
                    return 2;
                case PathIterator.SEG_CUBICTO:
                    return 4;
                // Unknown segment types fall through to the SEG_CLOSE result. Their coordinates
                // pass unchanged and they reset the delta as a close does.
                default:
                case PathIterator.SEG_CLOSE:
                    return -1;
            }
        }
    }

    public static abstract class ItemPredicateDelegate extends MulticastDelegate {
        public abstract boolean invoke(ImageAttributes2 imageAttrsType);

        /**
         * The argument is final so the anonymous operation can capture it. invoke runs inside the
         * dispatcher, and its result is stored with pushResult.
         */
        public final IAsyncResult beginInvoke(final ImageAttributes2 imageAttrsType, AsyncCallback callback, Object object) {
            return AsyncDispatcher.begin(new AsyncOperation(this, callback, object) {
                @Override
                public void execute() {
                    ItemPredicateDelegate.this.pushResult(ItemPredicateDelegate.this.invoke(imageAttrsType));
                }
            });
        }

        /**
         * Pass the IAsyncResult that beginInvoke returned. After AsyncDispatcher.end the stored
         * result is unboxed, so a null result throws NullPointerException.
         */
        public final boolean endInvoke(IAsyncResult asyncResult) {
            AsyncDispatcher.end(this, asyncResult);
            return (boolean) peekResult();
        }
    }

    public static abstract class ContextPredicateDelegate extends MulticastDelegate {
        public abstract boolean invoke(Metafile p, MetafileRecord p1, RenderContext4 p2, PixelOperation x);

        /**
         * All four arguments are captured by the operation and passed to invoke unchanged; the
         * result is stored with pushResult.
         */
        public final IAsyncResult beginInvoke(final Metafile p, final MetafileRecord p1, final RenderContext4 p2, final PixelOperation x,
                                              AsyncCallback asyncCallback, Object state) {
            return AsyncDispatcher.begin(new AsyncOperation(this, asyncCallback, state) {
                @Override
                public void execute() {
                    ContextPredicateDelegate.this.pushResult(ContextPredicateDelegate.this.invoke(p, p1, p2, x));
                }
            });
        }

        /**
         * Pass the IAsyncResult that beginInvoke returned. After AsyncDispatcher.end the stored
         * result is unboxed, so a null result throws NullPointerException.
         */
        public final boolean endInvoke(IAsyncResult asyncResult) {
            AsyncDispatcher.end(this, asyncResult);
            return (boolean) peekResult();
        }
    }
}
