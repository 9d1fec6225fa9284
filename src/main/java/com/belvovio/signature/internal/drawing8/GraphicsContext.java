/*
 * Defines an abstract drawing surface: the draw, fill, measure, clip, state and transform
 * operations that any concrete subclass must implement, plus static factories that pick a concrete
 * context. fromImage chooses the context by the image's runtime type, while fromGraphics2D and
 * fromGraphics2DSized wrap an existing Java2D Graphics2D through RasterGraphics. The few
 * implemented instance methods act directly on the Graphics2D returned by the abstract
 * getNativeGraphics, so a subclass must return a usable, non-null object there before any of them
 * is called. State calls come in pairs: save returns the GraphicsState that restore takes, and
 * beginContainer returns the PathHolder that endContainer takes.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathHolder;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.WmfImage;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Implements IDisposable, so callers release a context through dispose; what dispose actually
 * frees is up to each subclass.
 */
public abstract class GraphicsContext implements IDisposable
{
    // Static methods

    public static GraphicsContext fromImage(RasterImage2 image)
    {
        // Without this check, null would fail both instanceof tests and reach the last branch,
        // where image.getClass() would throw NullPointerException instead of a clear argument
        // error.
        if (image == null)
        {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }

        // WmfImage is tested before Bitmap2, so an object matching both types gets a WmfGraphics;
        // swapping the two tests would change which context such an object receives.
        if (image instanceof WmfImage)
        {
            return new WmfGraphics((WmfImage) image);
        }
        else if (image instanceof Bitmap2)
        {
            // The context that RasterGraphics.fromImage builds for the bitmap is returned to the
            // caller unchanged.
            return RasterGraphics.fromImage((Bitmap2) image);
        }
        else
        {
            // Any other RasterImage2 subtype is rejected; the message carries the runtime class
            // name, and the second argument names the offending parameter.
            throw new ArgumentException("Unsupported image type: " + image.getClass().getName(), "image");
        }
    }

    // Abstract things

    @Override
    public abstract void dispose();

    // Vector

    public abstract void clear(ColorValue color);
    /**
     * The three overloads give the arc's bounding box as an int rectangle, a float rectangle or
     * four separate floats, each followed by the same start and sweep angles.
     */
    public abstract void drawArc(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle);
    public abstract void drawArc(Pen2 pen, RectangleF2 rect, float startAngle, float sweepAngle);
    public abstract void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle);
    public abstract void drawBeziers(Pen2 pen, Point3[] points);
    public abstract void drawBeziers(Pen2 pen, PointF2[] points);
    /**
     * Here tension comes before fillMode, while fillClosedCurve takes fillMode before tension;
     * because an int converts silently to float, a call with the two swapped can still compile
     * with the values in the wrong slots.
     */
    public abstract void drawClosedCurve(Pen2 pen, PointF2[] points, float tension, int fillMode);
    public abstract void drawCurve(Pen2 pen, Point3[] points);
    public abstract void drawCurve(Pen2 pen, PointF2[] points, int offset, int numberOfSegments, float tension);
    public abstract void drawEllipse(Pen2 pen, Rectangle2 rect);
    public abstract void drawEllipse(Pen2 pen, RectangleF2 rect);

    // Raster

    public abstract void drawImage(RasterImage2 image, Point3 destPoint);
    public abstract void drawImage(RasterImage2 image, PointF2 destPoint);
    public abstract void drawImage(RasterImage2 image, Rectangle2 destRect);
    public abstract void drawImage(RasterImage2 image, RectangleF2 destRect);
    public abstract void drawImage(RasterImage2 image, int x, int y);
    /**
     * From here the overloads take a source region plus an int srcUnit code; nothing at this level
     * checks that int, so which codes are valid is decided by each implementation.
     */
    public abstract void drawImage(RasterImage2 image, Rectangle2 destRect, Rectangle2 srcRect, int srcUnit);
    public abstract void drawImage(RasterImage2 image, RectangleF2 destRect, RectangleF2 srcRect, int srcUnit);
    public abstract void drawImage(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit);
    public abstract void drawImage(RasterImage2 image, Point3[] destPoints, Rectangle2 srcRect, int srcUnit, ImageAttributes imageAttr);
    public abstract void drawImage(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, ImageAttributes imageAttr);
    public abstract void drawImage(RasterImage2 image, int x, int y, int width, int height);
    public abstract void drawImage(RasterImage2 image, float x, float y, float width, float height);
    public abstract void drawImage(RasterImage2 image, int x, int y, Rectangle2 srcRect, int srcUnit);
    public abstract void drawImage(RasterImage2 image, Rectangle2 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, ImageAttributes imageAttr);
    public abstract void drawImage(RasterImage2 image, Rectangle2 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit, ImageAttributes imageAttr);
    public abstract void drawImageUnscaled(RasterImage2 image, int x, int y);

    /**
     * With all-int arguments, as in drawLine(pen, 0, 0, 10, 10), Java picks the int overload; a
     * single float literal such as 10f makes only the float overload applicable.
     */
    public abstract void drawLine(Pen2 pen, PointF2 pt1, PointF2 pt2);
    public abstract void drawLine(Pen2 pen, Point3 pt1, Point3 pt2);
    public abstract void drawLine(Pen2 pen, int x1, int y1, int x2, int y2);
    public abstract void drawLine(Pen2 pen, float x1, float y1, float x2, float y2);
    public abstract void drawLines(Pen2 pen, PointF2[] points);
    public abstract void drawLines(Pen2 pen, Point3[] points);
    public abstract void drawPath(Pen2 pen, GraphicsPath2 path);
    public abstract void drawPie(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle);
    public abstract void drawPie(Pen2 pen, RectangleF2 rect, float startAngle, float sweepAngle);
    public abstract void drawPolygon(Pen2 pen, Point3[] points);
    public abstract void drawPolygon(Pen2 pen, PointF2[] points);
    public abstract void drawRectangle(Pen2 pen, Rectangle2 rect);
    public abstract void drawRectangle(Pen2 pen, float x, float y, float width, float height);
    public abstract void drawRectangles(Pen2 pen, RectangleF2[] rects);
    public abstract void drawString(String text, TextFont font, Brush2 brush, RectangleF2 layoutRect);
    public abstract void drawString(String text, TextFont font, Brush2 brush, PointF2 point);
    public abstract void drawString(String text, TextFont font, Brush2 brush, PointF2 point, StringFormat2 format);
    public abstract void drawString(String Text, TextFont font, Brush2 brush, RectangleF2 layoutRect, StringFormat2 format);
    public abstract void drawString(String text, TextFont font, Brush2 brush, float x, float y, StringFormat2 format);
    /**
     * endContainer closes what beginContainer opens: it takes the PathHolder that one of the
     * beginContainer overloads returned.
     */
    public abstract void endContainer(PathHolder path);

    // State

    public abstract PathHolder beginContainer();
    public abstract PathHolder beginContainer(RectangleF2 srcRegion, RectangleF2 srcWorldUnits, int destPageUnits);
    public abstract GraphicsState save();
    public abstract void restore(GraphicsState state);

    public abstract void fillClosedCurve(Brush2 brush, PointF2[] points, int fillMode, float tension);
    public abstract void fillEllipse(Brush2 brush, Rectangle2 rect);
    public abstract void fillEllipse(Brush2 brush, RectangleF2 rect);
    public abstract void fillPath(Brush2 brush, GraphicsPath2 path);
    public abstract void fillPie(Brush2 brush, Rectangle2 rect, float startAngle, float sweepAngle);
    public abstract void fillPie(Brush2 brush, float x, float y, float width, float height, float startAngle, float sweepAngle);
    public abstract void fillPolygon(Brush2 brush, PointF2[] points);
    public abstract void fillPolygon(Brush2 brush, Point3[] points, int fillMode);
    public abstract void fillPolygon(Brush2 brush, PointF2[] points, int fillMode);
    public abstract void fillRectangle(Brush2 brush, RectangleF2 rect);
    public abstract void fillRectangle(Brush2 brush, Rectangle2 rect);
    public abstract void fillRectangle(Brush2 brush, int x, int y, int width, int height);
    public abstract void fillRectangle(Brush2 brush, float x, float y, float width, float height);
    public abstract void fillRectangles(Brush2 brush, RectangleF2[] rects);
    /**
     * fillRegion, intersectClip, setClip and getClip use ClipBounds as the region type, while
     * getClipBounds and getVisibleClipBounds return plain RectangleF2 boxes.
     */
    public abstract void fillRegion(Brush2 brush, ClipBounds region);
    public abstract void flush();
    public abstract void intersectClip(ClipBounds region);
    public abstract ClipBounds[] measureCharacterRanges(String text, TextFont font, RectangleF2 layoutRect, StringFormat2 format);
    /**
     * The measureString overloads differ only in the layout constraint they accept: none, a SizeF2
     * area, an int width, or a PointF2 origin with a format.
     */
    public abstract SizeF2 measureString(String text, TextFont font);
    public abstract SizeF2 measureString(String text, TextFont font, SizeF2 layoutArea, StringFormat2 format);
    public abstract SizeF2 measureString(String text, TextFont font, int width, StringFormat2 format);
    public abstract SizeF2 measureString(String text, TextFont font, PointF2 origin, StringFormat2 format);

    public abstract void multiplyTransform(Matrix2 matrix);
    public abstract void multiplyTransform(Matrix2 matrix, int order);
    public abstract void resetClip();
    public abstract void resetTransform();
    public abstract void rotateTransform(float angle, int order);
    public abstract void scaleTransform(float sx, float sy);
    public abstract void scaleTransform(float sx, float sy, int order);
    public abstract void setClip(RectangleF2 rect);
    public abstract void setClip(Rectangle2 rect);
    public abstract void setClip(ClipBounds region);
    public abstract void setClip(Rectangle2 rect, int combineMode);
    public abstract void setClip(RectangleF2 rect, int combineMode);
    public abstract void setClip(ClipBounds region, int combineMode);
    /**
     * GraphicsPath2 is accepted as a clip only together with a combineMode code; there is no
     * single-argument path overload.
     */
    public abstract void setClip(GraphicsPath2 path, int combineMode);
    public abstract void translateTransform(float dx, float dy);
    public abstract void translateTransform(float dx, float dy, int order);
    public abstract ClipBounds getClip();
    public abstract RectangleF2 getClipBounds();
    /**
     * The rendering settings below are exchanged as raw int codes through get/set pairs; the
     * abstract layer does no range check, so any int reaches the subclass unchanged.
     */
    public abstract int getCompositingMode();
    public abstract void setCompositingMode(int value);
    public abstract int getCompositingQuality();
    public abstract void setCompositingQuality(int value);
    /**
     * DPI has getters only and cannot be changed through this contract.
     */
    public abstract float getDpiX();
    public abstract float getDpiY();
    public abstract int getInterpolationMode();
    public abstract void setInterpolationMode(int value);
    public abstract float getPageScale();
    public abstract void setPageScale(float value);
    public abstract int getPageUnit();
    public abstract void setPageUnit(int value);
    public abstract int getPixelOffsetMode();
    public abstract void setPixelOffsetMode(int value);
    public abstract Point3 getRenderingOrigin();
    public abstract void setRenderingOrigin(Point3 value);
    public abstract int getSmoothingMode();
    public abstract void setSmoothingMode(int value);
    public abstract int getTextContrast();
    public abstract void setTextContrast(int value);
    public abstract int getTextRenderingHint();
    public abstract void setTextRenderingHint(int value);
    /**
     * getTransform and setTransform are subclass-defined and separate from getGraphicsTransform
     * and setGraphicsTransform below, which bypass them and work on the Graphics2D directly.
     */
    public abstract Matrix2 getTransform();
    public abstract void setTransform(Matrix2 matrix);
    public abstract RectangleF2 getVisibleClipBounds();

    // Implemented things

    /**
     * Wraps the current transform of the underlying Graphics2D.
     */
    public Matrix2 getGraphicsTransform()
    {
        // Graphics2D.getTransform returns a copy, so edits to the returned Matrix2 do not alter
        // drawing until it is passed back through setGraphicsTransform.
        return Matrix2.wrap(getNativeGraphics().getTransform());
    }

    public void setGraphicsTransform(Matrix2 value)
    {
        // This replaces the whole current transform instead of composing with it; a null value
        // throws NullPointerException at value.getTransform() before the graphics is touched.
        getNativeGraphics().setTransform(value.getTransform());
    }

    public void applyTransform(AffineTransform affineTransform)
    {
        // Unlike setGraphicsTransform, this composes: the given transform is applied to
        // coordinates first and the existing one after it. Example: with a current translation of
        // 10 on x, applying a scale of 2 maps point (1,1) to (2,2) and then to (12,2).
        getNativeGraphics().transform(affineTransform);
    }

    /**
     * Returns the clip as a java.awt.Shape, whereas getClip returns it as ClipBounds.
     */
    public abstract Shape getClipShape();

    // Raw accessor

    public abstract Graphics2D getNativeGraphics();

    /**
     * A null context gives null instead of throwing, so callers can pass an optional context
     * straight through.
     */
    public static Graphics2D toGraphics2D(GraphicsContext value)
    {
        if (value == null)
        {
            return null;
        }
        else
        {
            return value.getNativeGraphics();
        }
    }

    /**
     * Mirrors toGraphics2D: null in gives null out, and any other Graphics2D is wrapped by
     * RasterGraphics.fromGraphics.
     */
    public static GraphicsContext fromGraphics2D(Graphics2D g2)
    {
        if (g2 == null)
        {
            return null;
        }
        else
        {
            return RasterGraphics.fromGraphics(g2);
        }
    }

    /**
     * Unlike fromGraphics2D, there is no null check here; any argument, null included, goes
     * straight to RasterGraphics.forGraphicsSized, which decides the outcome.
     */
    public static GraphicsContext fromGraphics2DSized(Graphics2D graphics)
    {
        return RasterGraphics.forGraphicsSized(graphics);
    }

    /**
     * Internal delegate.
     */
    public abstract static class ImageRenderer extends MulticastDelegate2
    {
        /**
         * Concrete subclasses supply invoke, which receives the WmfImage, a MetafileRecord, the
         * target GraphicsContext and an ImageBase, and returns a boolean to whoever calls the
         * delegate.
         */
        public abstract boolean invoke(
                WmfImage image,
                MetafileRecord frame,
                GraphicsContext graphics,
                ImageBase destRect);
    }
}
