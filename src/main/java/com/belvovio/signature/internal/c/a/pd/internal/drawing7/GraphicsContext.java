/*
 * Declares the abstract drawing surface that callers render through: abstract draw, fill, clip,
 * transform, text-measurement and metafile-enumeration operations that concrete renderers
 * implement, plus a few concrete helpers. Two static factories pick the renderer from the runtime
 * type of the target image, sending Metafile targets to a metafile-specific class and every other
 * image to GraphicsRenderer. The concrete transform helpers and toGraphics2D all route through the
 * subclass's getGraphics2D, so a subclass must supply a Graphics2D for them to work. Nested
 * helpers provide a path iterator that snaps end points to pixel centres, a stroke that refuses to
 * outline, and two task types that run a callback asynchronously and hand back its boolean result
 * through a result stack.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ArrayConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Graphics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Painter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.Metafile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.PlaybackContext;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.ContentItem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;

public abstract class GraphicsContext implements Disposable {
    /**
     * A Stroke placeholder that can be stored wherever a Stroke is required but cannot produce an
     * outline: createStrokedShape always throws NotSupportedException3, so any code path that
     * actually strokes a shape with it fails at once rather than drawing nothing.
     */
    protected static final class DummyStroke implements Stroke {
        @Override // java.awt.Stroke
        public Shape createStrokedShape(Shape shape) {
            throw new NotSupportedException3("DummyStroke");
        }
    }

    // Snaps segment end points to the pixel grid and shifts control points by the same offsets.
    protected static final class PixelAlignedPathIterator implements PathIterator {
        /**
         * Added after floor to move a snapped coordinate from the pixel corner to the pixel
         * centre, so 7.9 becomes 7.5.
         */
        private static final float HALF = 0.5f;
        /**
         * Serves as the starting value of every offset and as the amount added before floor, which
         * leaves the value unchanged, so snapping always rounds down: 7.9 floors to 7, not 8.
         */
        private static final float ZERO = 0.0f;
        /**
         * The wrapped source; every PathIterator method except currentSegment is forwarded to it
         * unchanged, so the winding rule and segment order stay those of the source.
         */
        PathIterator iterator;
        /**
         * prevDx/prevDy hold the shift applied to the most recent end point, where the next
         * segment's first control point starts; subpathDx/subpathDy hold the shift of the last
         * move-to point so a close, which returns there, can restore it. All four start at zero,
         * so the first segment's controls see no earlier shift.
         */
        private float prevDx = ZERO, prevDy = ZERO, subpathDx = ZERO, subpathDy = ZERO;

        /**
         * Only a reference to the source is kept, so the iteration position is shared: advancing
         * the source directly also advances this iterator.
         */
        public PixelAlignedPathIterator(PathIterator pathIterator) {
            this.iterator = pathIterator;
        }

        /**
         * Maps a PathIterator segment type to the index of that segment's end point in coords:
         * SEG_MOVETO and SEG_LINETO put it at 0, SEG_QUADTO at 2 (after one control point),
         * SEG_CUBICTO at 4 (after two). SEG_CLOSE has no coordinates and, like any unknown type,
         * yields -1 so the caller skips snapping.
         */
        public static int mapSegmentType(int segmentType) {
            switch (segmentType) {
                case 0:
                    return 0;
                case 1:
                    return 0;
                case 2:
                    return 2;
                case 3:
                    return 4;
                default:
                    return -1;
            }
        }

        @Override // java.awt.geom.PathIterator
        public void next() {
            this.iterator.next();
        }

        @Override // java.awt.geom.PathIterator
        public boolean isDone() {
            return this.iterator.isDone();
        }

        @Override // java.awt.geom.PathIterator
        public int currentSegment(float[] coords) {
            // Works through a temporary double array so snapping and offset bookkeeping exist only
            // in the double overload; it matches the caller's length, which the PathIterator
            // contract requires to be at least 6.
            double[] floatCoords = new double[coords.length];
            int res = currentSegment(floatCoords);
            // Copies the adjusted values back into the caller's float array, since the double
            // overload wrote only to the temporary one.
            ArrayConverter.copy(floatCoords, coords);
            return res;
        }

        @Override // java.awt.geom.PathIterator
        public int currentSegment(double[] coords) {
            int segType = this.iterator.currentSegment(coords);
            int i = mapSegmentType(segType);
            if (i >= 0) {
                // The end point is narrowed to float before snapping, so the offsets are computed
                // in float precision.
                float fx = (float) coords[i];
                float fy = (float) coords[i + 1];
                // Floor then add half: 3.2 becomes 3.5 and -0.2 becomes -0.5, so a point always
                // lands on the centre of the pixel cell it lies in, never in a neighbouring cell.
                float newX = ((float) Math.floor(fx + ZERO)) + HALF;
                float newY = ((float) Math.floor(fy + ZERO)) + HALF;
                coords[i] = newX;
                coords[i + 1] = newY;
                // The offsets are measured from the pixel centre newX/newY written into coords.
                // For 3.2 that gives segDx = 0.3.
                float segDx = newX - fx;
                // Each offset lies in (-0.5, 0.5]: a point exactly on a pixel edge, such as 4.0,
                // moves by +0.5, while one just below the next edge moves by almost -0.5.
                float segDy = newY - fy;
                switch (segType) {
                    // A move-to starts a new subpath; remembering its shift lets a later close
                    // restore it as the previous shift.
                    case 0:
                        this.subpathDx = segDx;
                        this.subpathDy = segDy;
                        break;
                    // A quadratic's single control point sits between the previous end and this
                    // end, so it moves by the average of both shifts: a previous shift of 0.3 and
                    // this shift of -0.1 move it by 0.1.
                    case 2:
                        double[] dArr = coords;
                        dArr[0] = dArr[0] + ((segDx + this.prevDx) / 2.0f);
                        double[] dArr2 = coords;
                        dArr2[1] = dArr2[1] + ((segDy + this.prevDy) / 2.0f);
                        break;
                    // A cubic's first control point follows the previous end point and its second
                    // follows this segment's end point, so with shifts 0.3 and -0.1 they move by
                    // 0.3 and -0.1 and each handle keeps its position relative to its own end.
                    case 3:
                        coords[0] = coords[0] + this.prevDx;
                        double[] dArr3 = coords;
                        dArr3[1] = dArr3[1] + this.prevDy;
                        double[] dArr4 = coords;
                        dArr4[2] = dArr4[2] + segDx;
                        double[] dArr5 = coords;
                        dArr5[3] = dArr5[3] + segDy;
                        break;
                }
                // Line-tos have no control points and reach here with only the end point moved;
                // whatever the type, this segment's shift becomes the previous shift for the next
                // segment.
                this.prevDx = segDx;
                this.prevDy = segDy;
            } else {
                // A close carries no coordinates and returns the pen to the subpath's start, so
                // the next segment's previous shift becomes that start's shift rather than the
                // last end point's.
                this.prevDx = this.subpathDx;
                this.prevDy = this.subpathDy;
            }
            // The source's segment type is returned unchanged; only the coordinates are altered.
            return segType;
        }

        @Override // java.awt.geom.PathIterator
        public int getWindingRule() {
            return this.iterator.getWindingRule();
        }
    }

    /**
     * Runs runClipTask through AsyncRunner and stores its boolean result on the inherited result
     * stack, so startClipTask and awaitClipTask are used as a pair: start returns the AsyncResult
     * that await waits on before reading the stored value. fileMode and obj are only passed on to
     * the AsyncAction constructor together with this task.
     */
    public static abstract class ClipDrawTask extends ResultStackBase {
        /**
         * Supplied by subclasses; its return value is the one awaitClipTask later reports.
         */
        public abstract boolean runClipTask(Metafile metafile, ContentItem contentItem, GraphicsContext graphicsContext, PlaybackContext playbackContext);

        public final AsyncResult startClipTask(final Metafile metafile, final ContentItem contentItem, final GraphicsContext graphicsContext, final PlaybackContext playbackContext, FileMode fileMode, Object obj) {
            return AsyncRunner.startAsync(new AsyncAction(this, fileMode, obj) {
                @Override // com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction
                public void invoke() {
                    // The result crosses from invoke back to the caller through this task's own
                    // result stack, not through the returned AsyncResult.
                    ClipDrawTask.this.pushResult(ClipDrawTask.this.runClipTask(metafile, contentItem, graphicsContext, playbackContext));
                }
            });
        }

        public final boolean awaitClipTask(AsyncResult asyncResult) {
            // Waiting comes first so the read is ordered after the push made in invoke; the cast
            // that follows expects the Boolean pushed by runClipTask to be on top.
            AsyncRunner.waitAndRethrow(this, asyncResult);
            return ((Boolean) peekResult()).booleanValue();
        }
    }

    /**
     * Same start/await pairing as ClipDrawTask, but the callback receives only a NativeHandle; the
     * drawImage overloads that take a DrawTask accept one of these.
     */
    public static abstract class DrawTask extends ResultStackBase {
        public abstract boolean runTask(NativeHandle nativeHandle);

        public final AsyncResult startTask(final NativeHandle nativeHandle, FileMode fileMode, Object obj) {
            return AsyncRunner.startAsync(new AsyncAction(this, fileMode, obj) {
                @Override // com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction
                public void invoke() {
                    DrawTask.this.pushResult(DrawTask.this.runTask(nativeHandle));
                }
            });
        }

        public final boolean awaitTask(AsyncResult asyncResult) {
            // As in awaitClipTask, the value is read only after waiting and is the Boolean that
            // runTask returned.
            AsyncRunner.waitAndRethrow(this, asyncResult);
            return ((Boolean) peekResult()).booleanValue();
        }
    }

    /**
     * A Metafile gets a WmfGraphics over it, anything else a GraphicsRenderer. A null image fails
     * the instanceof test and so goes to GraphicsRenderer.
     */
    public static GraphicsContext createBuffered(ImageBase image) {
        if (image instanceof Metafile) {
            return new WmfGraphics((Metafile) image);
        }
        return new GraphicsRenderer(image);
    }

    /**
     * Differs from createBuffered only in the metafile case, where a BitmapRenderer is built
     * instead of a WmfGraphics; every other image gets the same GraphicsRenderer either way.
     */
    public static GraphicsContext createLayered(ImageBase image) {
        if (image instanceof Metafile) {
            return new BitmapRenderer((Metafile) image);
        }
        return new GraphicsRenderer(image);
    }

    /**
     * Null-tolerant bridge to the underlying Graphics2D: a null context yields null instead of
     * throwing, otherwise the subclass's getGraphics2D result is returned as is.
     */
    public static Graphics2D toGraphics2D(GraphicsContext graphicsContext) {
        if (graphicsContext == null) {
            return null;
        }
        return graphicsContext.getGraphics2D();
    }

    /**
     * This class holds no fields, so releasing resources is left wholly to each subclass.
     */
    @Override // com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable
    public abstract void dispose();

    public abstract void clear(Color3 color);

    public abstract void drawArc(Pen2 pen, Rectangle3 rect, float startAngle, float sweepAngle);

    public abstract void drawArc(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle);

    public abstract void drawArc(Pen2 pen, int x, int y, int width, int height, int startAngle, int sweepAngle);

    public abstract void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    public abstract void drawBezier(Pen2 pen, FloatPoint pt1, FloatPoint pt2, FloatPoint pt3, FloatPoint pt4);

    public abstract void drawBezier(Pen2 pen, Point2 pt1, Point2 pt2, Point2 pt3, Point2 pt4);

    public abstract void drawBezier(Pen2 pen, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4);

    public abstract void drawBeziers(Pen2 pen, Point2[] points);

    public abstract void drawBeziers(Pen2 pen, FloatPoint[] points);

    public abstract void drawClosedCurve(Pen2 pen, FloatPoint[] points);

    public abstract void drawClosedCurve(Pen2 pen, Point2[] points);

    public abstract void drawClosedCurve(Pen2 pen, Point2[] points, float tension, int fillMode);

    public abstract void drawClosedCurve(Pen2 pen, FloatPoint[] points, float tension, int fillMode);

    public abstract void drawCurve(Pen2 pen, Point2[] points);

    public abstract void drawCurve(Pen2 pen, FloatPoint[] points);

    public abstract void drawCurve(Pen2 pen, FloatPoint[] points, float tension);

    public abstract void drawCurve(Pen2 pen, Point2[] points, float tension);

    public abstract void drawCurve(Pen2 pen, FloatPoint[] points, int offset, int numberOfSegments);

    public abstract void drawCurve(Pen2 pen, Point2[] points, int offset, int numberOfSegments, float tension);

    public abstract void drawCurve(Pen2 pen, FloatPoint[] points, int offset, int numberOfSegments, float tension);

    public abstract void drawEllipse(Pen2 pen, Rectangle3 rect);

    public abstract void drawEllipse(Pen2 pen, Rectangle2 rect);

    public abstract void drawEllipse(Pen2 pen, int x, int y, int width, int height);

    public abstract void drawEllipse(Pen2 pen, float x, float y, float width, float height);

    public abstract void drawIcon(Icon icon, Rectangle3 targetRect);

    public abstract void drawIcon(Icon icon, int x, int y);

    public abstract void drawIconUnstretched(Icon icon, Rectangle3 targetRect);

    public abstract void drawImage(ImageBase image, Point2 point);

    public abstract void drawImage(ImageBase image, FloatPoint point);

    public abstract void drawImage(ImageBase image, Point2[] destPoints);

    public abstract void drawImage(ImageBase image, FloatPoint[] destPoints);

    public abstract void drawImage(ImageBase image, Rectangle3 rect);

    public abstract void drawImage(ImageBase image, Rectangle2 rect);

    public abstract void drawImage(ImageBase image, int x, int y);

    public abstract void drawImage(ImageBase image, float x, float y);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, Rectangle3 srcRect, int srcUnit);

    public abstract void drawImage(ImageBase image, Rectangle2 destRect, Rectangle2 srcRect, int srcUnit);

    public abstract void drawImage(ImageBase image, Point2[] destPoints, Rectangle3 srcRect, int srcUnit);

    public abstract void drawImage(ImageBase image, FloatPoint[] destPoints, Rectangle2 srcRect, int srcUnit);

    public abstract void drawImage(ImageBase image, Point2[] destPoints, Rectangle3 srcRect, int srcUnit, GraphicsState state);

    public abstract void drawImage(ImageBase image, FloatPoint[] destPoints, Rectangle2 srcRect, int srcUnit, GraphicsState state);

    public abstract void drawImage(ImageBase image, int x, int y, int width, int height);

    public abstract void drawImage(ImageBase image, float x, float y, float width, float height);

    public abstract void drawImage(ImageBase image, int x, int y, Rectangle3 srcRect, int srcUnit);

    public abstract void drawImage(ImageBase image, float x, float y, Rectangle2 srcRect, int srcUnit);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, GraphicsState state);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit, GraphicsState state);

    /**
     * These overloads accept a DrawTask whose runTask(NativeHandle) result comes back as a Boolean
     * through startTask and awaitTask; the callbackData variants differ only in the declared type
     * of that extra argument, int or NativeHandle.
     */
    public abstract void drawImage(ImageBase image, Point2[] destPoints, Rectangle3 srcRect, int srcUnit, GraphicsState state, DrawTask drawTask);

    public abstract void drawImage(ImageBase image, FloatPoint[] destPoints, Rectangle2 srcRect, int srcUnit, GraphicsState state, DrawTask drawTask);

    public abstract void drawImage(ImageBase image, Point2[] destPoints, Rectangle3 srcRect, int srcUnit, GraphicsState state, DrawTask drawTask, int callbackData);

    public abstract void drawImage(ImageBase image, FloatPoint[] destPoints, Rectangle2 srcRect, int srcUnit, GraphicsState state, DrawTask drawTask, int callbackData);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, GraphicsState state, DrawTask drawTask);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit, GraphicsState state, DrawTask drawTask);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, GraphicsState state, DrawTask drawTask, NativeHandle callbackData);

    public abstract void drawImage(ImageBase image, Rectangle3 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit, GraphicsState state, DrawTask drawTask, NativeHandle callbackData);

    public abstract void drawImageUnscaled(ImageBase image, Point2 point);

    public abstract void drawImageUnscaled(ImageBase image, Rectangle3 rect);

    public abstract void drawImageUnscaled(ImageBase image, int x, int y);

    public abstract void drawImageUnscaled(ImageBase image, int x, int y, int width, int height);

    public abstract void drawImageUnscaledAndClipped(ImageBase image, Rectangle3 rect);

    public abstract void drawLine(Pen2 pen, FloatPoint pt1, FloatPoint pt2);

    public abstract void drawLine(Pen2 pen, Point2 pt1, Point2 pt2);

    public abstract void drawLine(Pen2 pen, int x1, int y1, int x2, int y2);

    public abstract void drawLine(Pen2 pen, float x1, float y1, float x2, float y2);

    public abstract void drawLines(Pen2 pen, FloatPoint[] points);

    public abstract void drawLines(Pen2 pen, Point2[] points);

    public abstract void drawPath(Pen2 pen, VectorPath path);

    public abstract void drawPie(Pen2 pen, Rectangle3 rect, float startAngle, float sweepAngle);

    public abstract void drawPie(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle);

    public abstract void drawPie(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    public abstract void drawPie(Pen2 pen, int x, int y, int width, int height, int startAngle, int sweepAngle);

    public abstract void drawPolygon(Pen2 pen, Point2[] points);

    public abstract void drawPolygon(Pen2 pen, FloatPoint[] points);

    public abstract void drawRectangle(Pen2 pen, Rectangle2 rect);

    public abstract void drawRectangle(Pen2 pen, Rectangle3 rect);

    public abstract void drawRectangle(Pen2 pen, float x, float y, float width, float height);

    public abstract void drawRectangle(Pen2 pen, int x, int y, int width, int height);

    public abstract void drawRectangles(Pen2 pen, Rectangle2[] rects);

    public abstract void drawRectangles(Pen2 pen, Rectangle3[] rects);

    public abstract void drawString(String text, GdiFont font, AbstractPaint paint, Rectangle2 layoutRect);

    public abstract void drawString(String text, GdiFont font, AbstractPaint paint, FloatPoint point);

    public abstract void drawString(String text, GdiFont font, AbstractPaint paint, FloatPoint point, StringFormat2 format);

    public abstract void drawString(String text, GdiFont font, AbstractPaint paint, Rectangle2 layoutRect, StringFormat2 format);

    public abstract void drawString(String text, GdiFont font, AbstractPaint paint, float x, float y);

    public abstract void drawString(String text, GdiFont font, AbstractPaint paint, float x, float y, StringFormat2 format);

    /**
     * Takes the Graphics2 handle returned by one of the beginContainer overloads below, so each
     * endContainer pairs with an earlier beginContainer.
     */
    public abstract void endContainer(Graphics2 container);

    public abstract Graphics2 beginContainer();

    public abstract Graphics2 beginContainer(Rectangle3 destRect, Rectangle3 srcRect, int unit);

    public abstract Graphics2 beginContainer(Rectangle2 destRect, Rectangle2 srcRect, int unit);

    /**
     * Returns the Painter token that restore accepts; pairing save with restore is how a caller
     * returns to an earlier state.
     */
    public abstract Painter save();

    public abstract void restore(Painter state);

    public abstract void addMetafileComment(byte[] data);

    public abstract void excludeClip(Rectangle3 rect);

    public abstract void excludeClip(Region2 region);

    public abstract void fillClosedCurve(AbstractPaint paint, FloatPoint[] points);

    public abstract void fillClosedCurve(AbstractPaint paint, Point2[] points);

    public abstract void fillClosedCurve(AbstractPaint paint, FloatPoint[] points, int fillMode);

    public abstract void fillClosedCurve(AbstractPaint paint, Point2[] points, int fillMode);

    public abstract void fillClosedCurve(AbstractPaint paint, FloatPoint[] points, int fillMode, float tension);

    public abstract void fillClosedCurve(AbstractPaint paint, Point2[] points, int fillMode, float tension);

    public abstract void fillEllipse(AbstractPaint paint, Rectangle3 rect);

    public abstract void fillEllipse(AbstractPaint paint, Rectangle2 rect);

    public abstract void fillEllipse(AbstractPaint paint, float x, float y, float width, float height);

    public abstract void fillEllipse(AbstractPaint paint, int x, int y, int width, int height);

    public abstract void fillPath(AbstractPaint paint, VectorPath path);

    public abstract void fillPie(AbstractPaint paint, Rectangle3 rect, float startAngle, float sweepAngle);

    public abstract void fillPie(AbstractPaint paint, int x, int y, int width, int height, int startAngle, int sweepAngle);

    public abstract void fillPie(AbstractPaint paint, float x, float y, float width, float height, float startAngle, float sweepAngle);

    public abstract void fillPolygon(AbstractPaint paint, FloatPoint[] points);

    public abstract void fillPolygon(AbstractPaint paint, Point2[] points);

    public abstract void fillPolygon(AbstractPaint paint, Point2[] points, int fillMode);

    public abstract void fillPolygon(AbstractPaint paint, FloatPoint[] points, int fillMode);

    public abstract void fillRectangle(AbstractPaint paint, Rectangle2 rect);

    public abstract void fillRectangle(AbstractPaint paint, Rectangle3 rect);

    public abstract void fillRectangle(AbstractPaint paint, int x, int y, int width, int height);

    public abstract void fillRectangle(AbstractPaint paint, float x, float y, float width, float height);

    public abstract void fillRectangles(AbstractPaint paint, Rectangle3[] rects);

    public abstract void fillRectangles(AbstractPaint paint, Rectangle2[] rects);

    public abstract void fillRegion(AbstractPaint paint, Region2 region);

    public abstract void flush();

    public abstract void flush(int intention);

    public abstract Color3 getNearestColor(Color3 color);

    public abstract void intersectClip(Region2 region);

    public abstract void intersectClip(Rectangle2 rect);

    public abstract void intersectClip(Rectangle3 rect);

    public abstract boolean isVisible(Point2 point);

    public abstract boolean isVisible(Rectangle2 rect);

    public abstract boolean isVisible(FloatPoint point);

    public abstract boolean isVisible(Rectangle3 rect);

    public abstract boolean isVisible(float x, float y);

    public abstract boolean isVisible(int x, int y);

    public abstract boolean isVisible(float x, float y, float width, float height);

    public abstract boolean isVisible(int x, int y, int width, int height);

    public abstract Region2[] measureCharacterRanges(String text, GdiFont font, Rectangle2 layoutRect, StringFormat2 format);

    public abstract SizeF2 measureString(String text, GdiFont font);

    public abstract SizeF2 measureString(String text, GdiFont font, SizeF2 layoutArea);

    public abstract SizeF2 measureString(String text, GdiFont font, int width);

    public abstract SizeF2 measureString(String text, GdiFont font, SizeF2 layoutArea, StringFormat2 format);

    public abstract SizeF2 measureString(String text, GdiFont font, int width, StringFormat2 format);

    public abstract SizeF2 measureString(String text, GdiFont font, FloatPoint origin, StringFormat2 format);

    public abstract SizeF2 measureString(String text, GdiFont font, SizeF2 layoutArea, StringFormat2 format, int[] charactersFitted, int[] linesFilled);

    public abstract void multiplyTransform(Matrix2 matrix);

    public abstract void multiplyTransform(Matrix2 matrix, int order);

    public abstract void resetClip();

    public abstract void resetTransform();

    public abstract void rotateTransform(float angle);

    public abstract void rotateTransform(float angle, int order);

    public abstract void scaleTransform(float sx, float sy);

    public abstract void scaleTransform(float sx, float sy, int order);

    public abstract void setClip(Rectangle2 rect);

    public abstract void setClip(VectorPath path);

    public abstract void setClip(Rectangle3 rect);

    public abstract void setClip(GraphicsContext graphicsContext);

    public abstract void setClip(Region2 region);

    public abstract void setClip(GraphicsContext graphicsContext, int combineMode);

    public abstract void setClip(Rectangle3 rect, int combineMode);

    public abstract void setClip(Rectangle2 rect, int combineMode);

    public abstract void setClip(Region2 region, int combineMode);

    public abstract void setClip(VectorPath path, int combineMode);

    public abstract void transformPoints(int destSpace, int srcSpace, FloatPoint[] points);

    public abstract void transformPoints(int destSpace, int srcSpace, Point2[] points);

    public abstract void translateClip(int dx, int dy);

    public abstract void translateClip(float dx, float dy);

    public abstract void translateTransform(float dx, float dy);

    public abstract void translateTransform(float dx, float dy, int order);

    public abstract Region2 getClip();

    public abstract Rectangle2 getClipBounds();

    public abstract int getCompositingMode();

    public abstract void setCompositingMode(int mode);

    public abstract int getCompositingQuality();

    public abstract void setCompositingQuality(int quality);

    public abstract float getDpiX();

    public abstract float getDpiY();

    public abstract int getInterpolationMode();

    public abstract void setInterpolationMode(int mode);

    public abstract boolean isClipEmpty();

    /**
     * Unlike its neighbours this declares the checked NoninvertibleTransformException, so every
     * caller must catch or declare it.
     */
    public abstract boolean isVisibleClipEmpty() throws NoninvertibleTransformException;

    public abstract float getPageScale();

    public abstract void setPageScale(float scale);

    public abstract int getPageUnit();

    public abstract void setPageUnit(int unit);

    public abstract int getPixelOffsetMode();

    public abstract void setPixelOffsetMode(int mode);

    public abstract Point2 getRenderingOrigin();

    public abstract void setRenderingOrigin(Point2 origin);

    public abstract int getSmoothingMode();

    public abstract void setSmoothingMode(int mode);

    public abstract int getTextContrast();

    public abstract void setTextContrast(int contrast);

    public abstract int getTextRenderingHint();

    public abstract void setTextRenderingHint(int hint);

    public abstract Matrix2 getTransform();

    public abstract void setTransform(Matrix2 matrix);

    public abstract Rectangle2 getVisibleClipBounds();

    /**
     * Each overload takes a ClipDrawTask whose runClipTask receives the metafile, a content item,
     * a GraphicsContext and a playback context, and reports a boolean through awaitClipTask.
     */
    public abstract void enumerateMetafile(Metafile metafile, FloatPoint[] destPoints, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, Point2[] destPoints, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, Point2 destPoint, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, FloatPoint destPoint, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, Rectangle3 destRect, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, Rectangle2 destRect, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, Point2 destPoint, Rectangle3 srcRect, int srcUnit, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, FloatPoint destPoint, Rectangle2 srcRect, int srcUnit, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, Point2[] destPoints, Rectangle3 srcRect, int srcUnit, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, FloatPoint[] destPoints, Rectangle2 srcRect, int srcUnit, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, Rectangle3 destRect, Rectangle3 srcRect, int srcUnit, ClipDrawTask callback);

    public abstract void enumerateMetafile(Metafile metafile, Rectangle2 destRect, Rectangle2 srcRect, int srcUnit, ClipDrawTask callback);

    /**
     * toGraphics2D and the three transform helpers below call this on every use rather than
     * caching it, so each call sees whatever Graphics2D the subclass currently returns.
     */
    public abstract Graphics2D getGraphics2D();

    public abstract void drawImage(ImageBase image, Matrix2 matrix);

    /**
     * Graphics2D.getTransform returns a copy, so the wrapped matrix is a snapshot; changes to it
     * reach the context only through setTransformMatrix.
     */
    public Matrix2 getTransformMatrix() {
        return Matrix2.wrap(getGraphics2D().getTransform());
    }

    /**
     * Replaces the whole current transform instead of composing with it; use applyTransform to
     * combine. A null matrix2 fails with NullPointerException.
     */
    public void setTransformMatrix(Matrix2 matrix2) {
        getGraphics2D().setTransform(matrix2.getTransform());
    }

    /**
     * Composes the given transform with the current one, so it acts on coordinates before the
     * existing transform: a translation of (10, 0) applied after a scale of 2 moves drawing by 20
     * device units.
     */
    public void applyTransform(AffineTransform affineTransform) {
        getGraphics2D().transform(affineTransform);
    }

    public abstract Shape getClipShape();

    public abstract Region2 getClipRegion();

    public abstract void setClipRegion(Region2 region);

    public abstract void setClipShape(Shape shape);

    public abstract SizeF2 measureStringAt(String text, GdiFont font, int width, StringFormat2 format);

    /**
     * Fills with a Pen2 rather than an AbstractPaint; the implementing class defines how the pen's
     * settings become a fill.
     */
    public abstract void fillPath(Pen2 pen, VectorPath path);
}
