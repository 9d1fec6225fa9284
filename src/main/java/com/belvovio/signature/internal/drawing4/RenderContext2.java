/*
 * Declares an abstract drawing surface: a large set of abstract draw, fill, clip, text, state,
 * transform, measurement and metafile-playback operations, plus static factories that pick a
 * concrete implementation. forImage and wrap(ImageBase) send MemoryMetafile images to WmfGraphics
 * or MetafileGraphics and other images to RasterGraphics, while wrap(Graphics2D), wrapNoCheck and
 * unwrap convert between an AWT Graphics2D and this type. The few concrete methods change
 * transforms by delegating to the Graphics2D that subclasses expose through getGraphics3, so that
 * method has to return a live object before they are called. The two nested task classes let a
 * caller pass a boolean callback into image drawing and metafile playback and run it either
 * directly through check or asynchronously by pairing runAsync with complete.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.external.graphics.core.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.external.graphics.core.internal.threading.DeferredOperation;
import com.belvovio.signature.internal.external.graphics.core.internal.metafile.ImageDrawAttributes;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.external.graphics.core.internal.metafile.SymbolUtils;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.external.graphics.core.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateSnapshot;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateWrapper;
import com.belvovio.signature.internal.emf.render.EmfRecord2;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Implements Releasable, but release and release2 are both declared abstract here, so each
 * subclass decides how its resources are freed; a new subclass must implement every abstract
 * member below.
 */
public abstract class RenderContext2 implements com.belvovio.signature.internal.arrayutil.Releasable {
    // Picks the metafile or raster implementation matching the image type.
    public static RenderContext2 forImage(ImageBase image) {
        // The explicit null check comes before the instanceof tests on purpose: null fails both
        // tests, so without it a null image would reach the unsupported-type branch, where
        // image.getClass() would throw NullPointerException instead of a named argument error.
        if (image == null) {
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        }
        // A MemoryMetafile gets a WmfGraphics here, whereas wrap(ImageBase) hands the same type to
        // MetafileGraphics, so the two factories give different metafile implementations for the
        // same input.
        if (image instanceof MemoryMetafile) {
            return new WmfGraphics((MemoryMetafile) image);
        } else if (image instanceof RasterImage2) {
            // Only RasterImage2 is accepted on the raster side; any other ImageBase subtype falls
            // through to the exception below.
            return RasterGraphics.create((RasterImage2) image);
        }
        // The second argument names the offending parameter, and the message carries the runtime
        // class name, for example a custom ImageBase subclass would be reported by its fully
        // qualified name.
        throw new ArgumentException2("Unsupported image type: " + image.getClass().getName(), "image");
    }

    /**
     * Unlike forImage, this overload has no null check and no unsupported-type branch: anything
     * that is not a MemoryMetafile, including null (for which instanceof is false), goes to
     * RasterGraphics.create(ImageBase), and how that input is handled is up to that method.
     */
    public static RenderContext2 wrap(ImageBase image) {
        if (image instanceof MemoryMetafile) {
            return new MetafileGraphics((MemoryMetafile) image);
        } else {
            return RasterGraphics.create(image);
        }
    }

    public abstract void release();

    /**
     * Most operations below come in pairs that differ only in coordinate types, integer (int,
     * IntPoint, Rect2) against floating point (float, PointF2, RectangleF2), so changing one
     * signature usually means changing its partner and every implementation of both.
     */
    public abstract void setPaint2(DrawingColor color);

    public abstract void drawImage(Pen2 pen, Rect2 destRect, float srcRect, float param12);

    public abstract void drawImage(Pen2 pen, RectangleF2 destRect, float srcRect, float param12);

    public abstract void drawArc(Pen2 pen, int x, int y, int width, int height, int startAngle, int sweepAngle);

    public abstract void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    public abstract void drawBezier(Pen2 pen, PointF2 pt1, PointF2 pt2, PointF2 pt3, PointF2 pt4);

    public abstract void drawBezier(Pen2 pen, IntPoint pt1, IntPoint pt2, IntPoint pt3, IntPoint pt4);

    public abstract void drawBezier(Pen2 pen, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4);

    public abstract void drawPolyline(Pen2 pen, IntPoint[] points);

    public abstract void drawPolyline(Pen2 pen, PointF2[] points);

    public abstract void fillPolygon(Pen2 pen, PointF2[] points);

    public abstract void fillPolygon(Pen2 pen, IntPoint[] points);

    public abstract void drawPolygon(Pen2 pen, IntPoint[] points, float x, int y);

    public abstract void drawPolygon(Pen2 pen, PointF2[] points, float x, int y);

    public abstract void fillPath(Pen2 pen, IntPoint[] points);

    public abstract void fillPath(Pen2 pen, PointF2[] points);

    public abstract void drawPath(Pen2 pen, PointF2[] points, float tension);

    public abstract void drawPath(Pen2 pen, IntPoint[] points, float tension);

    public abstract void drawCurve(Pen2 pen, PointF2[] points, int offset, int segments);

    public abstract void drawCurve(Pen2 pen, IntPoint[] points, int offset, int segments, float tension);

    public abstract void drawCurve(Pen2 pen, PointF2[] points, int offset, int segments, float tension);

    public abstract void drawLine(Pen2 pen, Rect2 seg);

    public abstract void drawRect(Pen2 pen, RectangleF2 rect);

    public abstract void drawRect(Pen2 pen, int left, int top, int right, int bottom);

    public abstract void drawRect(Pen2 pen, float left, float top, float right, float bottom);

    public abstract void drawGlyph(Icon glyphs, Rect2 bounds);

    public abstract void drawGlyph(Icon glyphs, int x, int y);

    public abstract void fillGlyph(Icon glyphs, Rect2 bounds);

    public abstract void drawImage(ImageBase image, IntPoint pt);

    public abstract void drawImage(ImageBase image, PointF2 pt);

    public abstract void drawImage(ImageBase image, IntPoint[] pt);

    public abstract void drawImage(ImageBase image, PointF2[] pt);

    public abstract void drawImage(ImageBase image, Rect2 rect);

    public abstract void drawImage(ImageBase image, RectangleF2 rect);

    public abstract void drawImage(ImageBase image, int x, int y);

    public abstract void drawImage(ImageBase image, float x, float y);

    public abstract void drawImage(ImageBase image, Rect2 rect1, Rect2 rect2, int unit);

    public abstract void drawImage(ImageBase image, RectangleF2 rect1, RectangleF2 rect2, int unit);

    public abstract void drawImage(ImageBase image, IntPoint[] pt, Rect2 rect, int unit);

    public abstract void drawImage(ImageBase image, PointF2[] pt, RectangleF2 rect, int unit);

    public abstract void drawImage(ImageBase image, IntPoint[] pt, Rect2 rect, int unit, ImageDrawAttributes attr);

    public abstract void drawImage(ImageBase image, PointF2[] pt, RectangleF2 rect, int unit, ImageDrawAttributes attr);

    public abstract void drawImage(ImageBase image, int x, int y, int width, int height);

    public abstract void drawImage(ImageBase image, float x, float y, float width, float height);

    public abstract void drawImage(ImageBase image, int x, int y, Rect2 bounds, int unit);

    public abstract void drawImage(ImageBase image, float x, float y, RectangleF2 bounds, int unit);

    public abstract void drawImage(ImageBase image, Rect2 bounds, int x, int y, int width, int height, int unit);

    public abstract void drawImage(ImageBase image, Rect2 bounds, float x, float y, float width, float height, int unit);

    public abstract void drawImage(ImageBase image, Rect2 bounds, int x, int y, int width, int height, int unit, ImageDrawAttributes attr);

    public abstract void drawImage(ImageBase image, Rect2 bounds, float x, float y, float width, float height, int unit, ImageDrawAttributes attr);

    /**
     * The abort argument is a BoolTask, whose check takes a Handle and returns a boolean; the
     * longest overloads further down also accept a Handle, the same type that check receives.
     */
    public abstract void drawImage(ImageBase image, IntPoint[] pt, Rect2 bounds, int unit, ImageDrawAttributes attr, BoolTask abort);

    public abstract void drawImage(ImageBase image, PointF2[] pt, RectangleF2 bounds, int unit, ImageDrawAttributes attr, BoolTask abort);

    public abstract void drawImage(ImageBase image, IntPoint[] pt, Rect2 bounds, int unit, ImageDrawAttributes attr, BoolTask abort, int p8);

    public abstract void drawImage(ImageBase image, PointF2[] pt, RectangleF2 bounds, int unit, ImageDrawAttributes attr, BoolTask abort, int p8);

    public abstract void drawImage(ImageBase image, Rect2 bounds, int x, int y, int width, int height, int unit, ImageDrawAttributes attr, BoolTask abort);

    public abstract void drawImage(ImageBase image, Rect2 bounds, float x, float y, float width, float height, int unit, ImageDrawAttributes attr, BoolTask abort);

    public abstract void drawImage(ImageBase image, Rect2 bounds, int x, int y, int width, int height, int unit, ImageDrawAttributes attr, BoolTask abort, Handle handle);

    public abstract void drawImage(ImageBase image, Rect2 bounds, float x, float y, float width, float height, int unit, ImageDrawAttributes attr, BoolTask abort, Handle handle);

    public abstract void paintImage(ImageBase image, IntPoint pt);

    public abstract void paintImage(ImageBase image, Rect2 bounds);

    public abstract void paintImage(ImageBase image, int x, int y);

    public abstract void paintImage(ImageBase image, int x, int y, int width, int height);

    public abstract void paintImage2(ImageBase image, Rect2 bounds);

    public abstract void drawSegment(Pen2 pen, PointF2 pt1, PointF2 pt2);

    public abstract void drawSegment(Pen2 pen, IntPoint pt1, IntPoint pt2);

    public abstract void fillRect(Pen2 pen, int x, int y, int width, int height);

    public abstract void fillRect(Pen2 pen, float x, float y, float width, float height);

    public abstract void fillPath2(Pen2 pen, PointF2[] polygon);

    public abstract void fillPath2(Pen2 pen, IntPoint[] polygon);

    /**
     * Takes a GraphicsPath2 rather than a point array, the same path type accepted by drawText,
     * compose and blendWith.
     */
    public abstract void drawContext(Pen2 pen, GraphicsPath2 path);

    public abstract void fillImage(Pen2 pen, Rect2 rect, float x, float y);

    public abstract void fillImage(Pen2 pen, RectangleF2 rect, float x, float y);

    public abstract void fillArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    public abstract void fillArc(Pen2 pen, int x, int y, int width, int height, int startAngle, int sweepAngle);

    public abstract void clipPath(Pen2 pen, IntPoint[] polygon);

    public abstract void clipPath(Pen2 pen, PointF2[] polygon);

    public abstract void fillShape(Pen2 pen, RectangleF2 rect);

    public abstract void fillShape(Pen2 pen, Rect2 rect);

    public abstract void fillEllipse(Pen2 pen, float x, float y, float width, float height);

    public abstract void fillEllipse(Pen2 pen, int x, int y, int width, int height);

    public abstract void drawPoints(Pen2 pen, RectangleF2[] bounds);

    public abstract void drawPoints(Pen2 pen, Rect2[] bounds);

    public abstract void drawString(String str, GraphicsFont font, Brush2 brush, RectangleF2 bounds);

    public abstract void drawString(String str, GraphicsFont font, Brush2 brush, PointF2 bounds);

    public abstract void drawString(String str, GraphicsFont font, Brush2 brush, PointF2 bounds, StringFormat2 format);

    public abstract void drawString(String str, GraphicsFont font, Brush2 brush, RectangleF2 bounds, StringFormat2 format);

    public abstract void drawString(String str, GraphicsFont font, Brush2 brush, float x, float y);

    public abstract void drawString(String str, GraphicsFont font, Brush2 brush, float x, float y, StringFormat2 format);

    /**
     * setClip2, getClip3 and both createClip overloads share the GraphicsStateWrapper type, so a
     * value returned by getClip3 or createClip can be handed back to setClip2.
     */
    public abstract void setClip2(GraphicsStateWrapper frame);

    public abstract GraphicsStateWrapper getClip3();

    public abstract GraphicsStateWrapper createClip(Rect2 bounds, Rect2 frame, int location);

    public abstract GraphicsStateWrapper createClip(RectangleF2 bounds, RectangleF2 frame, int location);

    /**
     * getComposite and setComposite exchange a GraphicsStateSnapshot, so a snapshot taken from one
     * call can be passed to the other.
     */
    public abstract GraphicsStateSnapshot getComposite();

    public abstract void setComposite(GraphicsStateSnapshot transform);

    public abstract void drawBytes(byte[] data);

    public abstract void setPosition(Rect2 origin);

    public abstract void setFont(Point3 name);

    /**
     * drawText overloads take a Brush2 plus geometry (points, rectangles, a path or a Point3) and
     * no string; string output goes through the drawString overloads above, which take
     * GraphicsFont and StringFormat2.
     */
    public abstract void drawText(Brush2 brush, PointF2[] points);

    public abstract void drawText(Brush2 brush, IntPoint[] points);

    public abstract void drawText(Brush2 brush, PointF2[] points, int tracking);

    public abstract void drawText(Brush2 brush, IntPoint[] points, int tracking);

    public abstract void drawText(Brush2 brush, PointF2[] points, int tracking, float rotation);

    public abstract void drawText(Brush2 brush, IntPoint[] points, int tracking, float rotation);

    public abstract void drawText(Brush2 brush, Rect2 rect);

    public abstract void drawText(Brush2 brush, RectangleF2 rect);

    public abstract void drawText(Brush2 brush, float x, float y, float width, float height);

    public abstract void drawText(Brush2 brush, int x, int y, int width, int height);

    public abstract void drawText(Brush2 brush, GraphicsPath2 shape);

    public abstract void drawText(Brush2 brush, Rect2 rect, float x, float y);

    public abstract void drawText(Brush2 brush, int x, int y, int width, int height, int p6, int p7);

    public abstract void drawText(Brush2 brush, float x, float y, float width, float height, float p6, float p7);

    public abstract void fillText(Brush2 brush, PointF2[] points);

    public abstract void fillText(Brush2 brush, IntPoint[] points);

    public abstract void fillText(Brush2 brush, IntPoint[] points, int i);

    public abstract void fillText(Brush2 brush, PointF2[] points, int i);

    public abstract void fillText(Brush2 brush, RectangleF2 bounds);

    public abstract void fillText(Brush2 brush, Rect2 bounds);

    public abstract void fillText(Brush2 brush, int x, int y, int width, int height);

    public abstract void fillText(Brush2 brush, float x, float y, float width, float height);

    public abstract void drawText(Brush2 brush, Rect2[] rects);

    public abstract void drawText(Brush2 brush, RectangleF2[] rects);

    public abstract void drawText(Brush2 brush, Point3 glyph);

    /**
     * compose and blendWith each accept either another RenderContext2 or a GraphicsPath2;
     * blendWith adds an int mode that compose lacks.
     */
    public abstract void compose(RenderContext2 g);

    public abstract void compose(GraphicsPath2 other);

    public abstract void blendWith(RenderContext2 g, int compositeRule);

    public abstract void blendWith(GraphicsPath2 other, int combineMode);

    public abstract void clipRect(RectangleF2 rect);

    public abstract void clipToRect(Rect2 rect);

    public abstract void addRect(RectangleF2 rect, int by);

    public abstract void setFontSize(Point3 font, int size);

    public abstract void addPoint(Rect2 point, int line);

    public abstract void drawIndexedPath(int lb, int rb, IntPoint[] points);

    public abstract void drawIndexedPath(int lb, int rb, PointF2[] points);

    /**
     * This integer translate and the float translate further down are both abstract and separate
     * from the concrete transform helpers that act on getGraphics3.
     */
    public abstract void translate(int dx, int dy);

    public abstract void scale(float sx, float sy);

    public abstract void shear(float shx, float shy);

    public abstract void rotate(float theta, float x, int y);

    /**
     * setTransform9, setTransform8 and setTransform2 are abstract entry points taking
     * AffineMatrix, distinct from the concrete setTransform3, so implementations must keep them
     * consistent with the Graphics2D transform themselves.
     */
    public abstract void setTransform9(AffineMatrix transform);

    public abstract void setTransform8(AffineMatrix transform, int antialias);

    public abstract boolean isInside(IntPoint location);

    public abstract boolean isVisible(RectangleF2 rect);

    public abstract boolean contains2(PointF2 point);

    public abstract boolean containsPoint(Rect2 rect);

    public abstract boolean contains4(float x, float y);

    public abstract boolean contains3(int x, int y);

    public abstract boolean intersects(float x, float y, float width, float height);

    public abstract boolean intersects(int x, int y, int width, int height);

    /**
     * Returns an array of Point3 for a string laid out in a rectangle with a StringFormat2,
     * alongside the measureString overloads that return a SizeF2 for the same kind of input.
     */
    public abstract Point3[] getGlyphRuns(String text, GraphicsFont font, RectangleF2 layoutRect, StringFormat2 sf);

    /**
     * measureString overloads vary the layout constraint: none, a SizeF2 area, an int width or a
     * PointF2 origin, each with or without a StringFormat2.
     */
    public abstract SizeF2 measureString(String text, GraphicsFont font);

    public abstract SizeF2 measureString(String str, GraphicsFont font, SizeF2 layoutArea);

    public abstract SizeF2 measureString(String text, GraphicsFont font, int width);

    public abstract SizeF2 measureString(String text, GraphicsFont font, SizeF2 layoutArea, StringFormat2 stringFormat);

    public abstract SizeF2 measureString(String text, GraphicsFont font, int width, StringFormat2 stringFormat);

    public abstract SizeF2 measureString(String text, GraphicsFont font, PointF2 p, StringFormat2 sf);

    public abstract SizeF2 measureString(String str, GraphicsFont font, SizeF2 layoutArea, StringFormat2 fmt, int[] m, int[] n);

    public abstract void release2();

    public abstract void reset();

    public abstract void setLineWidth(float width);

    public abstract void setLineCap(float endcap, int linejoin);

    public abstract void translate(float x, float y);

    public abstract void setDashPhase(float endcap, float linejoin, int phase);

    /**
     * Getter and setter pairs from here down carry no shared default in this class; every value
     * they read or write lives in the implementation.
     */
    public abstract float getMiterLimit();

    public abstract void setMiterLimit(float miterLimit);

    public abstract void setTransform2(AffineMatrix transform);

    public abstract void clipTo(RectangleF2 p1);

    public abstract void setOrigin(Rect2 frame);

    public abstract void setQuality(int value);

    public abstract int getAlpha();

    public abstract void setAlpha(int colors);

    public abstract int getStrokeCap();

    public abstract void setStrokeCap(int cap);

    public abstract int getLineJoin();

    public abstract void setLineJoin(int join);

    public abstract int getFillRule();

    public abstract void setFillRule(int fillRule);

    public abstract int getCompositeRule();

    public abstract void setCompositeRule(int rule);

    public abstract int getTextAlign();

    public abstract void setTextAlign(int align);

    public abstract int getTextBaseline();

    public abstract void setTextBaseline(int baseline);

    public abstract int getStrokeStyle();

    public abstract void setStrokeStyle(int style);

    public abstract IntPoint getPositionTo();

    public abstract void setPositionTo(IntPoint p);

    public abstract void setStyle(Point3 style);

    public abstract void setFontStyle(Point3 other);

    public abstract DrawingColor withPaint(DrawingColor color);

    /**
     * Takes no snapshot argument, unlike setComposite, so whatever state it restores is tracked by
     * the implementation.
     */
    public abstract void restoreState();

    public abstract AffineMatrix getGraphics4();

    public abstract Point3 getRegion();

    public abstract RectangleF2 getBounds();

    public abstract RectangleF2 getVisibleBounds();

    /**
     * Resolution and bounds queries are abstract with no default, so each implementation reports
     * them from its own backing surface.
     */
    public abstract float getHorizontalResolution();

    public abstract float getVerticalResolution();

    public abstract boolean isEmpty();

    public abstract boolean isVisibleEmpty();

    /**
     * Every playMetafile overload takes an ImageTask callback, whose check receives the metafile,
     * an EmfRecord2, a RenderContext2 output and a SymbolUtils value and returns a boolean.
     */
    public abstract void playMetafile(MemoryMetafile metafile, PointF2[] points, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, IntPoint[] points, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, IntPoint point, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, PointF2 point, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, Rect2 rect, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, RectangleF2 rect, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, IntPoint point, Rect2 srcRect, int unit, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, PointF2 point, RectangleF2 srcRect, int unit, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, IntPoint[] points, Rect2 srcRect, int unit, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, PointF2[] points, RectangleF2 srcRect, int unit, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, Rect2 destRect, Rect2 srcRect, int unit, ImageTask callback);

    public abstract void playMetafile(MemoryMetafile metafile, RectangleF2 destRect, RectangleF2 srcRect, int unit, ImageTask callback);

    /**
     * Graphics2D.getTransform returns a copy by the AWT contract, so editing the returned matrix
     * does not change this context until it is passed to setTransform3.
     */
    public AffineMatrix getTransform2() {
        return AffineMatrix.wrap(getGraphics3().getTransform());
    }

    public void setTransform3(AffineMatrix transform) {
        // Replaces the whole current transform rather than composing with it: after a translate by
        // (10, 20), setting an identity matrix here drops that offset. The argument is
        // dereferenced, so a null transform throws NullPointerException.
        getGraphics3().setTransform(transform.getTransform());
    }

    public void transform4(AffineTransform transform) {
        // Graphics2D.transform composes with the current transform so the new one is applied
        // first: with a current scale of 2, composing a translate of 5 in x maps a point at x = 0
        // to device x = 10.
        getGraphics3().transform(transform);
    }

    /**
     * Abstract with no default; nothing in this class calls it.
     */
    public abstract Shape getShape();

    /**
     * Backing Graphics2D for the concrete transform helpers and for unwrap; they call it on every
     * use, so an implementation that returns null makes those methods throw NullPointerException.
     */
    public abstract Graphics2D getGraphics3();

    public static Graphics2D unwrap(RenderContext2 graphics) {
        // A null context yields null instead of throwing, so callers can unwrap an optional
        // context without a separate check.
        if (graphics == null) {
            return null;
        }
        return graphics.getGraphics3();
    }

    public static RenderContext2 wrap(Graphics2D graphics) {
        // Same null passthrough as unwrap; a non-null Graphics2D is wrapped through
        // RasterGraphics.fromGraphics.
        if (graphics == null) {
            return null;
        }
        return RasterGraphics.fromGraphics(graphics);
    }

    public static RenderContext2 wrapNoCheck(Graphics2D graphics) {
        // Unlike wrap(Graphics2D) there is no null check, and a different factory,
        // createOffscreen, is used, so null goes straight to that method.
        return RasterGraphics.createOffscreen(graphics);
    }


    // Boolean callback that can also be run asynchronously through a deferred operation.
    public abstract static class BoolTask extends AsyncBase {

        /**
         * Synchronous form of the callback; runAsync calls this same method inside the deferred
         * operation, so both paths give the same answer for the same handle.
         */
        public abstract boolean check(Handle abort);

        /**
         * abort is final so the anonymous DeferredOperation can capture it; this task, the
         * completion callback and asyncState are passed to the DeferredOperation constructor.
         */
        public final AsyncOperation runAsync(final Handle abort, AsyncAction completion, Object asyncState) {
            return AsyncCompletion.begin(new DeferredOperation(this, completion, asyncState) {
                @Override
                public void execute() {
                    // The boolean is boxed and stored on the task object itself, not on the
                    // returned operation, so complete reads it back from the task and one task
                    // instance holds a single result at a time.
                    BoolTask.this.setResult(Boolean.valueOf(BoolTask.this.check(abort)));
                }
            });
        }

        public final boolean complete(AsyncOperation operation) {
            // end runs before the result is read, so callers pass the operation returned by
            // runAsync; if no Boolean was stored, the cast and unboxing on return throw
            // NullPointerException.
            AsyncCompletion.end(this, operation);
            return (Boolean) getResult();
        }
    }


    // Per-record metafile callback that can also be run asynchronously through a deferred operation.
    public abstract static class ImageTask extends AsyncBase {

        /**
         * Called by metafile playback with the metafile, an EmfRecord2, the RenderContext2 it
         * draws to and a SymbolUtils value; runAsync forwards exactly these four arguments.
         */
        public abstract boolean check(MemoryMetafile image, EmfRecord2 drawn, RenderContext2 output, SymbolUtils destinationErrors);

        /**
         * All four callback arguments are final so the anonymous DeferredOperation can capture
         * them and pass them unchanged to check when execute runs.
         */
        public final AsyncOperation runAsync(final MemoryMetafile image, final EmfRecord2 drawn, final RenderContext2 output, final SymbolUtils destinationErrors, AsyncAction completion, Object asyncState) {
            return AsyncCompletion.begin(new DeferredOperation(this, completion, asyncState) {
                @Override
                public void execute() {
                    // As in BoolTask, the boxed result is kept on this task through setResult,
                    // which is where complete later reads it.
                    ImageTask.this.setResult(Boolean.valueOf(ImageTask.this.check(image, drawn, output, destinationErrors)));
                }
            });
        }

        public final boolean complete(AsyncOperation operation) {
            // end is called before getResult for the same reason as in BoolTask, and a missing
            // result makes the unboxing cast throw NullPointerException.
            AsyncCompletion.end(this, operation);
            return (Boolean) getResult();
        }
    }
}
