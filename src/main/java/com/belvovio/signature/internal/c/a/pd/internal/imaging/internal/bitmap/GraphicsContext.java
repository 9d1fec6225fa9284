/*
 * Provides an abstract drawing surface for images, with factories that pick the concrete subclass
 * from the image type and many abstract drawing, clipping, text and state operations that
 * subclasses implement. The concrete transform helpers all work through the Graphics2D returned by
 * getGraphics2D, so they depend on a subclass supplying one. wrap builds a raster context from an
 * AWT Graphics2D: it copies the device size, resolution, clip, transform, rendering hints and
 * composite, then keeps the original Graphics2D. DrawOperation and StateDrawOperation run a
 * boolean test on a background task through AsyncTasks and read it back later.
 * PixelAlignedPathIterator moves path points onto pixel centres while passing iteration order
 * through unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.AsyncTasks;
import com.belvovio.signature.internal.imaging.paths.GraphicsState;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.Paint2;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ColorMatrixFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageDataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageExtendedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.system.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.system.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.Action;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;

/**
 * Subclasses implement every abstract member; only the factories, the transform helpers, wrap,
 * getNativeGraphics and createFromGraphics have bodies here, and the transform helpers need
 * getGraphics2D to return a non-null Graphics2D.
 */
public abstract class GraphicsContext implements Disposable{

    /**
     * Creates a graphics context for the given image.
     * An {@link ImageDataReader} gets a {@link WmfGraphics}, any other image a {@link RasterGraphicsContext}.
     * @param img the target image
     * @return the graphics context
     */
    public static GraphicsContext create(RasterImage2 img) {
        if (img instanceof ImageDataReader) {
            return new WmfGraphics((ImageDataReader) (img));
        }
        return new RasterGraphicsContext(img);
    }

    /**
     * Creates a graphics context for the given image.
     * An {@link ImageDataReader} gets an {@link ImageFlagBlock}, any other image a {@link RasterGraphicsContext}.
     *
     * @param img the target image
     * @return the graphics context
     */
    public static GraphicsContext createWithOptions(RasterImage2 img)
    {
        // This factory differs from create only in the subclass built for an ImageDataReader;
        // every other image gets the same RasterGraphicsContext from both factories, so callers
        // can switch between them without affecting plain raster images.
        if (img instanceof ImageDataReader)
        {
            return new ImageFlagBlock((ImageDataReader)(img));
        }
        return new RasterGraphicsContext(img);
    }

    public abstract void setPen(ArgbColor sourcePen);

    @Override
    public abstract void dispose();

    public abstract void drawImage(Pen2 sourcePen, Rectangle2 rect, float f, float f2);

    public abstract void drawImage(Pen2 pen, RectangleF2 rectangle, float f, float f2);

    public abstract void drawImageRegion(Pen2 sourcePen, int x, int y, int width, int height, int x2, int y2);

    public abstract void drawImageRegion(Pen2 sourcePen, float x, float y, float width, float height, float x2, float y2);

    public abstract void drawPatch(Pen2 sourcePen, float x, float y, float x2, float y2, float x3, float y3, float x4, float y4);

    public abstract void drawQuad(Pen2 sourcePen, PointF2 p1, PointF2 p2, PointF2 p3, PointF2 p4);

    public abstract void drawQuad(Pen2 sourcePen, PointFReaderHelper pt1, PointFReaderHelper pt2, PointFReaderHelper pt3, PointFReaderHelper pt4);

    public abstract void drawPoints(Pen2 pen, PointFReaderHelper[] pointFS);

    public abstract void drawPoints(Pen2 pen, PointF2[] pts);

    public abstract void drawPointsAlt(Pen2 pen, PointF2[] pts);

    public abstract void drawPointsAlt(Pen2 pen, PointFReaderHelper[] pointFS);

    public abstract void drawPolygon(Pen2 pen, PointFReaderHelper[] pointFS, float f, int count);

    public abstract void drawPolygon(Pen2 pen, PointF2[] pts, float x, int count);

    public abstract void fillPoints(Pen2 pen, PointFReaderHelper[] points);

    public abstract void fillPoints(Pen2 pen, PointF2[] points);

    public abstract void drawCurve(Pen2 pen, PointF2[] pts, float tension);

    public abstract void drawCurve(Pen2 pen, PointFReaderHelper[] pointFS, float tension);

    public abstract void drawPath(Pen2 pen, PointF2[] pts, int offset, int count);

    public abstract void drawPath(Pen2 pen, PointFReaderHelper[] pointFS, int offset, int count, float flags);

    public abstract void drawPath(Pen2 pen, PointF2[] pts, int offset, int count, float flags);

    public abstract void drawShape(Pen2 sourcePen, Rectangle2 sourceRect);

    public abstract void drawShape(Pen2 sourcePen, RectangleF2 sourceRect);

    public abstract void drawRect(Pen2 pen, int x, int y, int width, int height);

    public abstract void drawRect(Pen2 pen, float x1, float y1, float x2, float y2);

    public abstract void fillShape(ListUtil simpleWhiteColor, Rectangle2 rect);

    public abstract void fillAt(ListUtil simpleWhiteColor, int width, int height);

    public abstract void fillShapeAlt(ListUtil simpleWhiteColor, Rectangle2 rectangle);

    public abstract void drawGlyph(RasterImage2 zone, PointFReaderHelper pointFS);

    public abstract void drawGlyph(RasterImage2 zone, PointF2 point);

    public abstract void drawGlyphs(RasterImage2 zone, PointFReaderHelper[] pointFS);

    public abstract void drawGlyphs(RasterImage2 zone, PointF2[] pts);

    public abstract void drawShape(RasterImage2 zone, Rectangle2 rect);

    public abstract void drawShape(RasterImage2 zone, RectangleF2 rectangle);

    public abstract void drawLine(RasterImage2 zone, int width, int height);

    public abstract void drawLine(RasterImage2 zone, float x1, float y1);

    public abstract void drawBetween(RasterImage2 zone, Rectangle2 rect, Rectangle2 rect2, int index);

    public abstract void drawBetween(RasterImage2 zone, RectangleF2 rectangle, RectangleF2 rectangle2, int p);

    public abstract void setImageTransform(RasterImage2 img, Matrix2 transform);

    public abstract void drawGlyphRun(RasterImage2 img, PointFReaderHelper[] pointFS, Rectangle2 sourceRect, int p);
    
    public abstract void drawGlyphRun(RasterImage2 img, PointF2[] pts, RectangleF2 sourceRect, int p);
    
    public abstract void drawGlyphRunFiltered(RasterImage2 img, PointFReaderHelper[] pointFS, Rectangle2 sourceRect, int p, ColorMatrixFilter f);

    public abstract void drawGlyphRunFiltered(RasterImage2 img, PointF2[] pts, RectangleF2 sourceRect, int p, ColorMatrixFilter f);

    public abstract void drawRect(RasterImage2 img, int x, int y, int width, int height);

    public abstract void drawRect(RasterImage2 img, float x, float y, float width, float height);

    public abstract void drawAligned(RasterImage2 img, int x, int y, Rectangle2 rect, int width);

    public abstract void drawAligned(RasterImage2 img, float x1, float y1, RectangleF2 sourceRect, int mode);

    public abstract void drawArc(RasterImage2 img, Rectangle2 rect, int transAngle, int x, int y, int sO, int p);

    public abstract void drawArc(RasterImage2 img, Rectangle2 rect, float transAngle, float fx, float fy, float x, int iy);

    public abstract void drawArcFiltered(RasterImage2 img, Rectangle2 rect, int transAngle, int x, int y, int sO, int p, ColorMatrixFilter f);

    public abstract void drawArcFiltered(RasterImage2 img, Rectangle2 rect, float transAngle, float fx, float fy, float idx, int y, ColorMatrixFilter f);

    public abstract void drawGlyphRunOperation(RasterImage2 img, PointFReaderHelper[] pointFS, Rectangle2 sourceRect, int p, ColorMatrixFilter f, GraphicsContext.DrawOperation op);

    public abstract void drawGlyphRunOperation(RasterImage2 img, PointF2[] pts, RectangleF2 sourceRect, int p, ColorMatrixFilter f, GraphicsContext.DrawOperation op);

    public abstract void drawGlyphRunOperation(RasterImage2 img, PointFReaderHelper[] pointFS, Rectangle2 sourceRect, int p, ColorMatrixFilter f, GraphicsContext.DrawOperation op, int idx);

    public abstract void drawGlyphRunOperation(RasterImage2 img, PointF2[] pts, RectangleF2 sourceRect, int p, ColorMatrixFilter f, GraphicsContext.DrawOperation op, int idx);

    public abstract void drawArcOperation(RasterImage2 img, Rectangle2 rect, int transAngle, int x, int y, int sO, int p, ColorMatrixFilter f, GraphicsContext.DrawOperation op);

    public abstract void drawArcOperation(RasterImage2 img, Rectangle2 rect, float transAngle, float fx, float fy, float idx, int y, ColorMatrixFilter f, GraphicsContext.DrawOperation op);

    public abstract void drawArcOperation(RasterImage2 img, Rectangle2 rect, int transAngle, int x, int y, int sO, int p, ColorMatrixFilter f, GraphicsContext.DrawOperation op, NativeMemoryPointer pointer);

    public abstract void drawArcOperation(RasterImage2 img, Rectangle2 rect, float transAngle, float fx, float fy, float idx, int y, ColorMatrixFilter f, GraphicsContext.DrawOperation op, NativeMemoryPointer offset);

    public abstract void appendGlyph(RasterImage2 img, PointFReaderHelper point);

    public abstract void appendShape(RasterImage2 img, Rectangle2 rect);

    public abstract void appendAt(RasterImage2 img, int x, int y);

    public abstract void appendRect(RasterImage2 img, int x, int y, int width, int height);

    public abstract void clipShape(RasterImage2 img, Rectangle2 clipTransform);

    public abstract void drawLine(Pen2 pen, PointF2 point1, PointF2 point2);

    public abstract void drawLine(Pen2 pen, PointFReaderHelper point1, PointFReaderHelper point2);

    public abstract void fillRect(Pen2 pen, int x, int y, int w, int h);

    public abstract void fillRect(Pen2 pen, float f, float g, float w, float h);

    public abstract void fillGlyphs(Pen2 pen, PointF2[] pts);

    public abstract void fillGlyphs(Pen2 pen, PointFReaderHelper[] pointFS);

    public abstract void drawPathData(Pen2 pen, ShapePath path);

    public abstract void fillShapeAt(Pen2 pen, Rectangle2 rect, float f, float g);

    public abstract void fillShapeAt(Pen2 pen, RectangleF2 rectangle, float x, float y);

    public abstract void fillRegion(Pen2 pen, float f, float g, float width, float height, float x, float y);

    public abstract void fillRegion(Pen2 pen, int f, int g, int width, int height, int x2, int y2);

    public abstract void drawOutline(Pen2 pen, PointFReaderHelper[] pointFS);

    public abstract void drawOutline(Pen2 pen, PointF2[] pts);

    public abstract void fillShape(Pen2 pen, RectangleF2 rectangle);

    public abstract void fillShape(Pen2 pen, Rectangle2 sourceRect);

    public abstract void strokeRect(Pen2 pen, float x, float y, float width, float height);

    public abstract void strokeRect(Pen2 pen, int x, int y, int width, int height);

    public abstract void drawPolyline(Pen2 pen, RectangleF2[] rects);

    public abstract void drawPolyline(Pen2 pen, Rectangle2[] rects);

    public abstract void drawText(String text, FontInstance font, Brush brush, RectangleF2 stroke);

    public abstract void drawText(String text, FontInstance font, Brush brush, PointF2 point);

    public abstract void drawText(String text, FontInstance font, Brush brush, PointF2 point, TextOptions textLength);

    public abstract void drawText(String text, FontInstance font, Brush brush, RectangleF2 stroke, TextOptions textLength);
    
    public abstract void drawText(String text, FontInstance font, Brush brush, float x, float y);

    public abstract void drawText(String text, FontInstance font, Brush brush, float x, float y, TextOptions textLength);

    public abstract void setBackground(Paint2 clipPath);

    public abstract Paint2 getClipState();

    public abstract Paint2 createGradient(Rectangle2 rectangle, Rectangle2 rectangle2, int mode);

    public abstract Paint2 createGradient(RectangleF2 rectangle, RectangleF2 rectangle2, int mode);

    public abstract GraphicsState getFont();

    public abstract void setFont(GraphicsState state);

    public abstract void setImageData(byte[] imageData);

    public abstract void setShape(Rectangle2 rectangle);

    public abstract void setPathData(AwtRectangle shape);

    public abstract void drawGlyphs(Brush brush, PointF2[] pts);

    public abstract void drawGlyphs(Brush brush, PointFReaderHelper[] pointFS);

    public abstract void drawGlyphs(Brush brush, PointF2[] pts, int count);

    public abstract void drawGlyphs(Brush brush, PointFReaderHelper[] pointFS, int count);

    public abstract void drawGlyphs(Brush brush, PointF2[] pts, int count, float tension);

    public abstract void drawGlyphs(Brush brush, PointFReaderHelper[] pointFS, int count, float tension);

    public abstract void drawShape(Brush brush, Rectangle2 rect);

    public abstract void drawShape(Brush brush, RectangleF2 rectangle);

    public abstract void drawRect(Brush brush, float x, float y, float width, float height);

    public abstract void drawRect(Brush brush, int left, int top, int right, int bottom);

    public abstract void drawPathData(Brush brush, ShapePath path);

    public abstract void drawShapeAt(Brush brush, Rectangle2 rect, float x, float y);

    public abstract void drawImageRegion(Brush sourceRect, int x, int y, int width, int height, int x2, int y2);

    public abstract void drawImageRegion(Brush sourceRect, float x, float y, float width, float height, float x2, float y2);

    public abstract void fillGlyphs(Brush brush, PointF2[] pts);

    public abstract void fillGlyphs(Brush brush, PointFReaderHelper[] pointFS);

    public abstract void fillGlyphs(Brush brush, PointFReaderHelper[] pointFS, int mode);

    public abstract void fillGlyphs(Brush brush, PointF2[] pts, int mode);

    public abstract void fillShape(Brush brush, RectangleF2 rectangle);

    public abstract void fillShape(Brush brush, Rectangle2 rect);

    public abstract void fillRect(Brush brush, int x, int y, int width, int height);

    public abstract void fillRect(Brush brush, float x, float y, float width, float height);

    public abstract void drawPolyline(Brush brush, Rectangle2[] rects);

    public abstract void drawPolyline(Brush brush, RectangleF2[] rects);

    public abstract void drawPath(Brush brush, AwtRectangle polygon);

    public abstract void flush();

    public abstract void setAlpha(int alpha);

    public abstract ArgbColor transformBy(ArgbColor argbColor);

    public abstract void setClipPath(AwtRectangle clipPath);

    public abstract void setClipRect(RectangleF2 clip);

    public abstract void setClipShape(Rectangle2 clipRect);

    public abstract boolean hitTest(PointFReaderHelper pointFS);

    public abstract boolean containsRect(RectangleF2 roi);

    public abstract boolean containsPoint(PointF2 point2D);

    public abstract boolean containsShape(Rectangle2 clipRect);

    public abstract boolean isEqual(float da1, float da2);

    public abstract boolean isEqual(int da1, int da2);

    public abstract boolean isEqual(float da1, float da2, float da3, float da4);

    public abstract boolean isEqual(int da1, int da2, int da3, int da4);

    public abstract AwtRectangle[] measureText(String text, FontInstance font, RectangleF2 boundsTuner, TextOptions textLength);

    public abstract SizeF2 getFontMetrics(String text, FontInstance font);

    public abstract SizeF2 getFontMetrics(String text, FontInstance font, SizeF2 boundsSize);

    public abstract SizeF2 getFontMetrics(String text, FontInstance font, int index);

    public abstract SizeF2 getFontMetrics(String text, FontInstance font, SizeF2 boundsSize, TextOptions textLength);

    public abstract SizeF2 getFontMetrics(String text, FontInstance font, int index, TextOptions textLength);

    public abstract SizeF2 getFontMetrics(String text, FontInstance font, PointF2 position, TextOptions textLength);

    public abstract SizeF2 getFontMetrics(String text, FontInstance font, SizeF2 boundsSize, TextOptions textLength, int[] linesFilled, int[] charsFitted);

    public abstract void applyTransform(Matrix2 matrix);

    public abstract void applyTransform(Matrix2 matrix, int index);

    public abstract void resetTransform();

    public abstract void restoreState();

    public abstract void setOpacity(float opacity);

    public abstract void setOpacity(float opacity, int index);

    public abstract void translate(float translateX, float y);

    public abstract void setScale(float scaleX, float scaleY, int translateX);

    public abstract void setClipRectPath(RectangleF2 point1);

    public abstract void setPathTransform(ShapePath path);

    public abstract void setClipShapeAlt(Rectangle2 rectangle);

    public abstract void setState(GraphicsContext g);

    public abstract void setClipPathAlt(AwtRectangle clip);

    public abstract void setState(GraphicsContext graphics, int i);

    public abstract void setShapeMode(Rectangle2 clipRect, int n5);

    public abstract void setRectMode(RectangleF2 rectangle, int enum1);

    public abstract void setPathMode(AwtRectangle path, int enum1);

    public abstract void setPathMode(ShapePath path, int enum1);

    public abstract void drawPointRange(int width, int height, PointF2[] pointFS);

    public abstract void drawPointRange(int width, int height, PointFReaderHelper[] pointFS);

    public abstract void moveTo(int x, int y);

    public abstract void lineTo(float x, float y);

    public abstract void curveTo(float x, float y);

    public abstract void arcTo(float x, float y, int mode);

    public abstract AwtRectangle getPath();

    public abstract RectangleF2 getClip();

    public abstract int getWidth();

    public abstract void setWidth(int value);

    public abstract int getHeight();

    public abstract void setHeight(int value);

    public abstract float getX();

    public abstract float getY();

    public abstract int getAlpha();

    public abstract void setAlphaMode(int mode);

    public abstract boolean isEmpty();

    public abstract boolean isInvertible() throws NoninvertibleTransformException;

    public abstract float getScale();

    public abstract void setScale(float scale);

    public abstract int getQuality();

    public abstract void setQuality(int value);

    public abstract int getSmoothing();

    public abstract void setSmoothing(int mode);

    public abstract PointFReaderHelper getFill();

    public abstract void setFill(PointFReaderHelper fill);

    public abstract int getStrokeWidth();

    public abstract void setStrokeWidth(int strokeWidth);

    public abstract int getCapStyle();

    public abstract void setCapStyle(int value);

    public abstract int getJoinStyle();

    public abstract void setJoinStyle(int value);

    public abstract Matrix2 getColor();

    public abstract void setColor(Matrix2 color);

    public abstract RectangleF2 getStroke();

    public abstract void drawPathWithState(ImageDataReader img, PointF2[] pts, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, PointFReaderHelper[] pointFS, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, PointFReaderHelper pointFS, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, PointF2 point, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, Rectangle2 rect, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, RectangleF2 rectangle, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, PointFReaderHelper pointFS, Rectangle2 rect, int jt, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, PointF2 point, RectangleF2 rectangle, int c, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, PointFReaderHelper[] pointFS, Rectangle2 rect, int jt, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, PointF2[] pts, RectangleF2 rectangle, int c, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, Rectangle2 rect, Rectangle2 rect4, int c, StateDrawOperation op);

    public abstract void drawPathWithState(ImageDataReader img, RectangleF2 rectangle, RectangleF2 rectangle4, int c, StateDrawOperation op);

    /**
     * This is the one hook that getTransform, setTransform and transform rely on, so their
     * behaviour follows whatever Graphics2D a subclass returns here.
     */
    public abstract Graphics2D getGraphics2D();

    /**
     * Reads the live AWT transform and converts it with Matrix2.fromTransform, so the result
     * reflects the transform at the moment of the call, including changes made through
     * setTransform or transform.
     */
    public Matrix2 getTransform() {
        return Matrix2.fromTransform(getGraphics2D().getTransform());
    }

    /**
     * Replaces the whole current transform; calling it with a null matrix fails with a
     * NullPointerException before the Graphics2D is touched, because toAffineTransform is invoked
     * on it.
     */
    public void setTransform(Matrix2 matrix2) {
        getGraphics2D().setTransform(matrix2.toAffineTransform());
    }

    /**
     * Concatenates instead of replacing: by the Graphics2D contract the argument acts on user
     * coordinates first and the existing transform after it. For example, with a current scale of
     * 2 and an argument translating by 10 in x, the user point (0,0) lands on device point (20,0).
     */
    public void transform(AffineTransform affineTransform) {
        getGraphics2D().transform(affineTransform);
    }

    public abstract Shape getShape();

    public abstract void fillPathData(Pen2 pen, ShapePath parsePath);

    /**
     * An Action whose result is the boolean returned by test for a memory pointer. schedule starts
     * the test on a task and run blocks on that task, so run must receive the AsyncResult that
     * schedule returned for the same operation.
     */
    public static abstract class DrawOperation extends Action {

        public abstract boolean test(NativeMemoryPointer offset);

        /**
         * The offset parameter is final so the anonymous task can capture it. The context and
         * state arguments go straight to the ActionWrapper.
         */
        public final AsyncResult schedule(final NativeMemoryPointer offset, ExecutionContext context, Object state) {
            return AsyncTasks.start(new ActionWrapper(this, context, state) {

                @Override
                public void run() {
                    // DrawOperation.this is qualified so that pushResult and test are called on
                    // the outer operation, not on the anonymous ActionWrapper. run later reads the
                    // pushed value from that same outer operation.
                    DrawOperation.this.pushResult(DrawOperation.this.test(offset));
                }
            });
        }

        public final boolean run(AsyncResult result) {
            // Waiting first ensures the task has pushed its value before peekResult reads it.
            // Reading without the wait could see no result yet.
            AsyncTasks.await(this, result);
            // The unboxing cast depends on the pushed value being the Boolean produced by test in
            // schedule.
            return (Boolean) peekResult();
        }
    }

    /**
     * Creates a raster graphics context that takes over the resolution, clip, transform,
     * rendering hints and composite of the given Graphics2D and draws through it.
     */
    public static GraphicsContext wrap(Graphics2D g) {
        // A null Graphics2D yields a null context instead of an exception, so callers must check
        // the result.
        if (g == null) {
            return null;
        }
        RenderingHints hints = g.getRenderingHints();
        // The backing bitmap is sized to the device configuration bounds, not to the clip, so it
        // covers the whole device even when drawing is confined to a small region.
        Rectangle rect = g.getDeviceConfiguration().getBounds();
        int w = rect.width;
        int h = rect.height;
        java.awt.image.BufferedImage bi = g.getDeviceConfiguration().createCompatibleImage(w, h);
        Bitmap2 bmp = Bitmap2.fromBufferedImage(bi);
        // Horizontal resolution comes from a custom rendering-hint key. Reading it as Number
        // accepts any numeric boxed type, and an absent hint falls back to the default horizontal
        // DPI.
        Number hrObj = (Number) hints.get(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.DpiKeys.HORIZONTAL_DPI);
        float hdpi = hrObj != null ? hrObj.floatValue()
                : com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.DpiSettings.getDefaultHorizontalDpi();
        Number vrObj = (Number) hints.get(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.DpiKeys.VERTICAL_DPI);
        // Vertical resolution follows the same rule as horizontal, so each axis falls back to its
        // own default independently.
        bmp.setResolution(hdpi, vrObj != null ? vrObj.floatValue()
                : com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.DpiSettings.getDefaultVerticalDpi());
        // The cast holds only while create takes its raster branch for this Bitmap2. If it
        // returned another subclass, the cast would throw ClassCastException.
        RasterGraphicsContext target = (RasterGraphicsContext) (create(bmp));
        AffineTransform t = g.getTransform();
        Shape clip = g.getClip();
        // A null AWT clip means drawing is unclipped, so nothing is set. Otherwise the clip shape
        // is converted to a ShapePath and applied through setClipPathAlt.
        if (clip != null) {
            target.setClipPathAlt(new AwtRectangle(ShapePath.fromShape(clip)));
        }
        if (t != null) {
            // The device transform is passed in through setColor, which takes a Matrix2. A null
            // transform leaves the target untouched.
            target.setColor(Matrix2.fromTransform(t));
        }
        // setJoinStyle(4) is applied only when text antialiasing and fractional metrics are both
        // present and both on; if either is missing or off, the target keeps its own default.
        if (hints.containsKey(RenderingHints.KEY_TEXT_ANTIALIASING) && hints.containsKey(RenderingHints.KEY_FRACTIONALMETRICS) && hints.get(RenderingHints.KEY_TEXT_ANTIALIASING).equals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON) && hints.get(RenderingHints.KEY_FRACTIONALMETRICS).equals(RenderingHints.VALUE_FRACTIONALMETRICS_ON)) {
            target.setJoinStyle(4);
        }
        // Each interpolation hint maps to one setAlphaMode value: bilinear to 3, bicubic to 7 and
        // nearest neighbour to 5. An absent or unmatched hint leaves the mode unchanged.
        if (hints.containsKey(RenderingHints.KEY_INTERPOLATION)) {
            Object interpolation = hints.get(RenderingHints.KEY_INTERPOLATION);
            if (interpolation.equals(RenderingHints.VALUE_INTERPOLATION_BILINEAR)) {
                target.setAlphaMode(3);
            }
            if (interpolation.equals(RenderingHints.VALUE_INTERPOLATION_BICUBIC)) {
                target.setAlphaMode(7);
            }
            if (interpolation.equals(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)) {
                target.setAlphaMode(5);
            }
        }
        // Rendering quality sets a stroke width value of 2 and rendering speed sets 1. The
        // antialiasing check below runs afterwards and can overwrite either value.
        if (hints.containsKey(RenderingHints.KEY_RENDERING)) {
            Object rendering = hints.get(RenderingHints.KEY_RENDERING);
            if (rendering.equals(RenderingHints.VALUE_RENDER_QUALITY)) {
                target.setStrokeWidth(2);
            }
            if (rendering.equals(RenderingHints.VALUE_RENDER_SPEED)) {
                target.setStrokeWidth(1);
            }
        }
        // Because this check comes after the rendering-hint mapping, antialiasing wins. For
        // example, quality rendering with antialiasing on first calls setStrokeWidth(2), then
        // setStrokeWidth(4), so 4 is what remains.
        if (hints.containsKey(RenderingHints.KEY_ANTIALIASING)
                && hints.get(RenderingHints.KEY_ANTIALIASING).equals(RenderingHints.VALUE_ANTIALIAS_ON)) {
            target.setStrokeWidth(4);
        }
        // Alpha interpolation quality maps to setHeight(2) and speed to setHeight(1). The default
        // value or an absent hint leaves the height as set by the target itself.
        if (hints.containsKey(RenderingHints.KEY_ALPHA_INTERPOLATION)) {
            Object alphaInterpolation = hints.get(RenderingHints.KEY_ALPHA_INTERPOLATION);
            if (alphaInterpolation.equals(RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY)) {
                target.setHeight(2);
            }
            if (alphaInterpolation.equals(RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED)) {
                target.setHeight(1);
            }
        }
        // AlphaComposite.equals compares both the rule and the extra alpha. A SrcOver composite
        // with, for example, 0.5 extra alpha therefore matches neither constant, and setWidth is
        // not called.
        if (g.getComposite() != null) {
            if (g.getComposite().equals(AlphaComposite.Src)) {
                target.setWidth(1);
            }
            if (g.getComposite().equals(AlphaComposite.SrcOver)) {
                target.setWidth(0);
            }
        }
        ((RasterGraphicsContext) target).graphics2D = g;
        // The caller's Graphics2D is stored in the graphics2D field only after every setter above
        // has run. The returned context therefore carries both the copied state and the original
        // Graphics2D.
        return target;
    }

    /**
     * A null context gives null, and otherwise this simply forwards to the subclass's
     * getGraphics2D.
     */
    public static Graphics2D getNativeGraphics(GraphicsContext gic) {
        if (gic == null) {
            return null;
        }
        return gic.getGraphics2D();
    }

    /**
     * Unlike wrap, this method does not check for null and copies no resolution, clip, transform,
     * hints or composite. It builds a 1×1 Bitmap2 with the RasterGraphicsContext constructor
     * directly and only stores the given Graphics2D.
     */
    public static GraphicsContext createFromGraphics(Graphics2D graphics2D) {
        Bitmap2 img = new Bitmap2(1, 1);
        RasterGraphicsContext result = new RasterGraphicsContext(img);
        result.graphics2D = graphics2D;
        return result;
    }

    /**
     * Follows the same schedule-then-run pattern as DrawOperation, but its test takes a source
     * reader, a stream writer, a context and a clip block instead of a pointer.
     */
    public abstract static class StateDrawOperation extends Action {
        
        public abstract boolean test(ImageDataReader source, StreamWriter2 img, GraphicsContext graphics, ImageExtendedBlock imgClipPath);

        /**
         * All four test inputs are final so the anonymous task can capture them. The order in
         * which they are passed to test matches the abstract signature.
         */
        public final AsyncResult schedule(final ImageDataReader source, final StreamWriter2 img, final GraphicsContext graphics, final ImageExtendedBlock imgClipPath, ExecutionContext context, Object state) {
            return AsyncTasks.start(new ActionWrapper(this, context, state) {
                @Override
                public void run() {
                    // As in DrawOperation, the qualified StateDrawOperation.this makes the result
                    // land on the outer operation that run reads from.
                    StateDrawOperation.this.pushResult(StateDrawOperation.this.test(source, img, graphics, imgClipPath));
                }
            });
        }

        public final boolean run(AsyncResult asyncResult) {
            // run blocks until the task started by schedule has finished, then unboxes the pushed
            // Boolean; it relies on receiving the AsyncResult from that same operation's schedule
            // call.
            AsyncTasks.await(this, asyncResult);
            return (Boolean) (peekResult());
        }
    }

    protected static final class DummyStroke implements Stroke {
        
        @Override
        public Shape createStrokedShape(Shape shape) {
            throw new NotImplementedException("DummyStroke");
        }
    }

    /**
     * Wraps a path iterator and snaps the end point of every segment to the pixel grid,
     * shifting the control points of curves by the same offsets.
     */
    protected static final class PixelAlignedPathIterator implements PathIterator {
        
        /**
         * next, isDone and getWindingRule pass straight through to this iterator, so only segment
         * coordinates are altered and segment count, order and fill rule stay the same.
         */
        PathIterator source;

        public PixelAlignedPathIterator(PathIterator source) {
            this.source = source;
        }

        /**
         * The last pair holds the shift applied to the previous segment's end point, which is
         * where the current segment starts; the start pair holds the shift applied to the most
         * recent move-to, which a close segment returns to.
         */
        private float lastDx = 0, lastDy = 0;
        private float startDx = 0, startDy = 0;
        /**
         * OFFSET is added before flooring and is zero, so flooring acts on the raw coordinate.
         * HALF then moves the result from the pixel corner to its centre.
         */
        private static final float OFFSET = 0;
        private static final float HALF = 0.5f;

        /** Returns the index of the segment's end point in the coordinate array, or -1 if it has none. */
        public static int mapSegmentType(int type) {
            int i;
            switch (type) {
                case PathIterator.SEG_CLOSE: {
                    i = -1;
                    break;
                }
                case PathIterator.SEG_CUBICTO: {
                    i = 4;
                    break;
                }
                case PathIterator.SEG_LINETO:
                case PathIterator.SEG_MOVETO: {
                    i = 0;
                    break;
                }
                case PathIterator.SEG_QUADTO: {
                    i = 2;
                    break;
                }
                default: {
                    i = -1;
                    break;
                }
            }
            return i;
        }

        @Override
        public void next() {
            // The shift state changes only inside currentSegment, so callers must call
            // currentSegment once per segment before next. A second call on the same segment would
            // use that segment's own end shift as the start shift.
            source.next();
        }

        @Override
        public boolean isDone() {
            return source.isDone();
        }

        @Override
        public int currentSegment(float[] coords) {
            // The float overload delegates through a double buffer of the same length and copies
            // the values back, so both overloads share the same shift state and alignment.
            double[] dc = new double[coords.length];
            int result = currentSegment(dc);
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.ArrayConverter.copyTo(dc, coords);
            return result;
        }

        @Override
        public int currentSegment(double[] coords) {
            // Example: a line-to at (3.2, 7.9) floors to (3, 7) and becomes (3.5, 7.5), a shift of
            // about (0.3, -0.4); a negative x of -1.2 floors to -2 and becomes -1.5.
            int type = source.currentSegment(coords);
            int coordIndex = mapSegmentType(type); 
            if (coordIndex >= 0) {
                float xCoord = (float) (coords[coordIndex]);
                float yCoord =  (float)(coords[coordIndex + 1]);
                float alignedX = (((float) (Math.floor(xCoord + OFFSET)))) + HALF;
                float alignedY = (((float) (Math.floor(yCoord + OFFSET)))) + HALF;
                coords[coordIndex] = alignedX;
                coords[coordIndex + 1] = alignedY;
                float newDx = alignedX - xCoord;
                float newDy = alignedY - yCoord;
                switch (type) {
                    case PathIterator.SEG_MOVETO: {
                        startDx = newDx;
                        startDy = newDy;
                        break;
                    }
                    case PathIterator.SEG_QUADTO: {
                        // A quad's single control point moves by the average of the start and end
                        // shifts. For example, a start shift of 0.3 and an end shift of -0.1 move
                        // it by 0.1 in x.
                        coords[0] += (newDx + lastDx) / 2;
                        coords[1] += (newDy + lastDy) / 2;
                        break;
                    }
                    case PathIterator.SEG_CUBICTO: {
                        // Each cubic control point follows the end point next to it: the first
                        // takes the start shift and the second takes the end shift, so both keep
                        // their offsets from those points.
                        coords[0] += lastDx;
                        coords[1] += lastDy;
                        coords[2] += newDx;
                        coords[3] += newDy;
                        break;
                    }
                }
                // The end shift becomes the start shift for the next segment, because that segment
                // begins where this one ended.
                lastDx = newDx;
                lastDy = newDy;
            } else {
                // After a close the pen returns to the subpath start, so the next segment's start
                // shift is the one recorded at the last move-to, not the shift of the segment
                // before the close.
                lastDx = startDx;
                lastDy = startDy;
            }
            return type;
        }

        @Override
        public int getWindingRule() {
            return source.getWindingRule();
        }
    }

}
