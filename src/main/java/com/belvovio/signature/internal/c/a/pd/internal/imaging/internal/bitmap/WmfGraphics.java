/*
 * Turns calls on a GraphicsContext into a sequence of metafile drawing records appended to an
 * ImageDataReader, rather than painting pixels. Most public overloads truncate float coordinates
 * to int and pass them to a small set of private emitters. Each emitter writes a pen or brush
 * record, opens a container, writes the shape record and closes the container. Brush emitters also
 * switch the brush mode and colour, then write a solid brush record and open one more container.
 * The clip is kept as a list of rectangles, combined in setShapeMode and written out again after
 * every change. Translations and scales are written as records and also applied to a local
 * AffineTransform, which restoreState reads back to write their inverses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.awt.AwtBitmap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.awt.StringDrawData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaprecords.DrawImageRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.Background;
import com.belvovio.signature.internal.imaging.paths.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.ImageBrush;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.ArcRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.ClipDepthRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.FillRectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.LineToRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.PieRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.PolygonRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.PolylineRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.RectangleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawingrecords.StringRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectdata.ClipRegionData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectdata.NativeFont;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectdata.SolidBrushData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectrecords.BeginContainerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectrecords.BrushRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectrecords.ClipRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectrecords.EndContainerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectrecords.FontSelectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectrecords.PenRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.ColorMatrixFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.ImageDataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.BrushColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.BrushModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.CompositingModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.MoveToRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.PolyFillModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.ScaleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.TextColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.TextOptionsRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.staterecords.TranslateRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.DpiSettings;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class WmfGraphics extends GraphicsContext {
    /**
     * Receives every record this class writes and is closed by dispose; its width and height also
     * give the starting clip rectangle in the constructor and in resetTransform.
     */
    private final ImageDataReader output;
    /**
     * Holds 0 or 1, set and checked by setWidth and returned by getWidth.
     */
    private int compositingMode = 0;
    /**
     * Follows every TranslateRecord and ScaleRecord written here, so restoreState can compute
     * inverse records from it and getColor can report it.
     */
    private final AffineTransform transform = new AffineTransform();
    /**
     * Returned by getQuality; drawBetween converts a source rectangle only when its quality
     * differs from this value, and drawAligned converts to it. Starts at 2, and setQuality refuses
     * 0.
     */
    private int penWidth = 2;
    /**
     * The current clip, as a union of rectangles. The constructor seeds it with the full output
     * bounds, so hit tests, getClip and getStroke have an element from the start.
     */
    private ObjectList<Rectangle2> clipRegions = new ObjectList<Rectangle2>();
    /**
     * Container nesting level. beginContainer writes the value and then increments it, and
     * endContainer decrements it and then writes it, so a matched pair carries the same number.
     * Clip changes and restoreBrush open containers without closing them, so the level can keep
     * rising.
     */
    private int containerDepth = 0;
    /**
     * The nesting level recorded just before the container that follows each ClipRecord; -1 until
     * the first clip change.
     */
    private int pendingClipDepth = -1;
    /**
     * Colour that restoreBrush writes as a solid brush. applyBrushColor sets it and resetBrush
     * puts it back to white, and resetBrush runs before restoreBrush in each brush emitter.
     */
    private Color brushColor = Color.WHITE;

    /**
     * The clip starts as the whole output area, (0, 0, width, height), so every point on the
     * surface passes the containment tests until a clip call narrows it.
     */
    public WmfGraphics(ImageDataReader writer) {
        this.output = writer;
        clipRegions.add(new Rectangle2(0, 0, writer.getWidth(), writer.getHeight()));
    }

    @Override
    public void dispose() {
        output.close();
    }

    @Override
    public void setPen(ArgbColor colorObject) {
        // Fills a rectangle from (-1, -1) with size width + 1 by height + 1 using a solid brush of
        // the colour. For a 100 x 50 output that is (-1, -1, 101, 51), which reaches one pixel
        // past the left and top edges. The fill goes through fillRect and the brush rectangle
        // emitter.
        fillRect(new ColorBrush(colorObject), -1, -1, output.getWidth() + 1, output.getHeight() + 1);
    }

    /**
     * Passes the rectangle's position and size on, with left and top as the final pair of values.
     */
    @Override
    public void drawImage(Pen2 pen, Rectangle2 rectF, float left, float top) {
        drawImageRegion(pen, rectF.getX(), rectF.getY(), rectF.getWidth(), rectF.getHeight(), left, top);
    }

    @Override
    public void drawImage(Pen2 pen, RectangleF2 rectF, float left, float top) {
        drawImageRegion(pen, rectF.getX(), rectF.getY(), rectF.getWidth(), rectF.getHeight(), left, top);
    }

    /**
     * Wraps the pen and writes an arc record. The first four values become the bounding box, and
     * dstX and dstY become the angle pair that computeArcPoints turns into endpoints.
     */
    @Override
    public void drawImageRegion(Pen2 pen, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY) {
        PenRecord record = new PenRecord(pen);
        drawArc(record, srcX, srcY, srcWidth, srcHeight, dstX, dstY);
    }

    @Override
    public void drawImageRegion(Pen2 pen, float srcX, float srcY, float srcWidth, float srcHeight, float dstX, float dstY) {
        PenRecord record = new PenRecord(pen);
        drawArc(record, (int)srcX, (int)srcY, (int)srcWidth, (int)srcHeight, (int)dstX, (int)dstY);
    }

    /**
     * Builds one Bezier segment from the four points and writes it as a pen polygon through
     * drawPathData.
     */
    @Override
    public void drawQuad(Pen2 pen, PointF2 
            topRight0, PointF2 
            topRight, PointF2 bottomRight, PointF2 bottomLeft) {
        ShapePath path = new ShapePath();
        path.addBezier(topRight0, topRight, bottomRight, bottomLeft);
        drawPathData(pen, path);
    }

    @Override
    public void drawQuad(Pen2 pen, 
            PointFReaderHelper topLeft, PointFReaderHelper topRight, 
            PointFReaderHelper bottomRight, PointFReaderHelper bottomLeft) {
        ShapePath path = new ShapePath();
        path.addBezier(topLeft, topRight, bottomRight, bottomLeft);
        drawPathData(pen, path);
    }

    /**
     * Same as drawQuad, but the four control points are given as coordinate pairs.
     */
    @Override
    public void drawPatch(Pen2 pen, float x1, float y1, 
            float x2, float y2, float x3, float y3, float x4, float y4) {
        ShapePath path = new ShapePath();
        path.addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
        drawPathData(pen, path);
    }

    /**
     * Adds the whole point array as a chain of Bezier segments and writes the result as one pen
     * polygon.
     */
    @Override
    public void drawPoints(Pen2 pen, PointFReaderHelper[] points) {
        ShapePath path = new ShapePath();
        path.addBeziers(points);
        drawPathData(pen, path);
    }

    @Override
    public void drawPoints(Pen2 pen, PointF2[] points) {
        ShapePath path = new ShapePath();
        path.addBeziers(points);
        drawPathData(pen, path);
    }

    /**
     * Uses a closed curve with the default tension 0.5 and fill mode 0.
     */
    @Override
    public void drawPointsAlt(Pen2 pen, PointF2[] points) {
        this.drawPolygon(pen, points, (float)0.5, 0);
    }

    @Override
    public void drawPointsAlt(Pen2 pen, PointFReaderHelper[] points) {
        this.drawPolygon(pen, points, (float)0.5, 0);
    }

    /**
     * The fill mode only reaches the ShapePath constructor; the PolygonRecord written by the pen
     * path emitter carries no fill mode of its own.
     */
    @Override
    public void drawPolygon(Pen2 pen, PointFReaderHelper[] points, float tension, int fillMode) {
        ShapePath path = new ShapePath(fillMode);
        path.addClosedCurve(points, tension);
        drawPathData(pen, path);
    }

    @Override
    public void drawPolygon(Pen2 pen, PointF2[] points, float tension, int fillMode) {
        ShapePath path = new ShapePath(fillMode);
        path.addClosedCurve(points, tension);
        drawPathData(pen, path);
    }

    /**
     * Draws an open curve through all points with tension 0.5, through the null-checked drawCurve.
     */
    @Override
    public void fillPoints(Pen2 pen, PointFReaderHelper[] points) {
        this.drawCurve(pen, points, (float)0.5);
    }

    @Override
    public void fillPoints(Pen2 pen, PointF2[] points) {
        this.drawCurve(pen, points, (float)0.5);
    }

    /**
     * Uses every point from index 0, with one segment fewer than the number of points; for
     * example, 4 points give 3 segments. A null array throws ArgumentNullException before anything
     * is written.
     */
    @Override
    public void drawCurve(Pen2 pen, PointF2[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        this.drawPath(pen, points, 0, points.length - 1, tension);
    }

    @Override
    public void drawCurve(Pen2 pen, PointFReaderHelper[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        this.drawPath(pen, points, 0, points.length - 1, tension);
    }

    /**
     * Uses the default tension 0.5.
     */
    @Override
    public void drawPath(Pen2 pen, PointF2[] points, int offset, int numberOfSegments) {
        this.drawPath(pen, points, offset, numberOfSegments, (float)0.5);
    }

    @Override
    public void drawPath(Pen2 pen, PointFReaderHelper[] points, int offset, int numberOfSegments, float tension) {
        ShapePath path = new ShapePath();
        path.addCurve(points, offset, numberOfSegments, tension);
        drawPathData(pen, path);
    }

    @Override
    public void drawPath(Pen2 pen, PointF2[] points, int offset, int numberOfSegments, float tension) {
        ShapePath path = new ShapePath();
        path.addCurve(points, offset, numberOfSegments, tension);
        drawPathData(pen, path);
    }

    /**
     * Draws the rectangle as an outline through the pen RectangleRecord emitter.
     */
    @Override
    public void drawShape(Pen2 pen, Rectangle2 bounds) {
        this.drawRect(pen, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public void drawShape(Pen2 pen, RectangleF2 bounds) {
        this.drawRect(pen, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Writes the pen record, a container, one RectangleRecord and the closing container.
     */
    @Override
    public void drawRect(Pen2 pen, int x, int y, int width, int height) {
        PenRecord record = new PenRecord(pen);
        this.drawRect(record, x, y, width, height);
    }

    /**
     * Truncates each value toward zero, so (1.9, 2.9, 10.5, 4.99) becomes (1, 2, 10, 4).
     */
    @Override
    public void drawRect(Pen2 pen, float x, float y, float width, float height) {
        this.drawRect(pen, (int)x, (int)y, (int)width, (int)height);
    }

    /**
     * Scales the icon's raster into the target rectangle through drawShape, drawRect and
     * drawBetween; a null icon throws before any record is written.
     */
    @Override
    public void drawIcon(Texture icon, Rectangle2 targetRect) {
        if (icon == null) {
            throw new ArgumentNullException("Value of 'icon' cannot be null");
        }
        this.drawShape(icon.getRaster(), targetRect.copy());
    }

    /**
     * Draws the icon's raster at its own size, with its top-left corner at (x, y).
     */
    @Override
    public void drawIcon(Texture icon, int x, int y) {
        if (icon == null) {
            throw new ArgumentNullException("Value of 'icon' cannot be null");
        }
        this.drawLine(icon.getRaster(), x, y);
    }

    /**
     * Writes the raster with the whole image as source and the target rectangle as destination,
     * through drawUnscaled.
     */
    @Override
    public void fillIcon(Texture icon, Rectangle2 targetRect) {
        if (icon == null) {
            throw new ArgumentNullException("Value of 'icon' cannot be null");
        }
        this.drawUnscaled(icon.getRaster(), targetRect.copy());
    }

    /**
     * Places the glyph at its own pixel size at the truncated location.
     */
    @Override
    public void drawGlyph(RasterImage2 glyph, PointFReaderHelper location) {
        this.drawLine(glyph, location.getX(), location.getY());
    }

    @Override
    public void drawGlyph(RasterImage2 glyph, PointF2 location) {
        this.drawLine(glyph, location.getX(), location.getY());
    }

    @Override
    public void drawGlyphs(RasterImage2 image, PointFReaderHelper[] destinationPoints) {
        throw new NotImplementedException();
    }

    @Override
    public void drawGlyphs(RasterImage2 image, PointF2[] destinationPoints) {
        throw new NotImplementedException();
    }

    /**
     * Stretches the whole image into the given rectangle; the rectangle is the destination,
     * despite the parameter name.
     */
    @Override
    public void drawShape(RasterImage2 image, Rectangle2 source) {
        this.drawRect(image, source.getX(), source.getY(), source.getWidth(), source.getHeight());
    }

    @Override
    public void drawShape(RasterImage2 image, RectangleF2 source) {
        this.drawRect(image, source.getX(), source.getY(), source.getWidth(), source.getHeight());
    }

    /**
     * Uses the image's own width and height as the destination size, so there is no scaling.
     */
    @Override
    public void drawLine(RasterImage2 glyph, int x, int y) {
        this.drawRect(glyph, x, y, glyph.getWidth(), glyph.getHeight());
    }

    @Override
    public void drawLine(RasterImage2 glyph, float x, float y) {
        this.drawLine(glyph, (int)x, (int)y);
    }

    /**
     * Converts both integer rectangles to float form and uses the float overload.
     */
    @Override
    public void drawBetween(RasterImage2 image, Rectangle2 destination, Rectangle2 source, int quality) {
        this.drawBetween(image, RectangleF2.fromRectangle(destination), RectangleF2.fromRectangle(source), quality);
    }

    /**
     * The source rectangle is converted with DpiSettings only when quality differs from
     * getQuality(), so a call at the current quality keeps it as given. The destination is never
     * converted.
     */
    @Override
    public void drawBetween(RasterImage2 image, RectangleF2 destination, RectangleF2 source, int quality) {
        RectangleF2 finalDestination = source;
        if (quality != getQuality()) {
            finalDestination = DpiSettings.convert(quality, getQuality(), source);
        }
        // Rounds to the nearest int here, unlike the truncation used elsewhere; 2.5 becomes 3.
        int x = Math.round(finalDestination.getX());
        int y = Math.round(finalDestination.getY());
        int width = Math.round(finalDestination.getWidth());
        int height = Math.round(finalDestination.getHeight());
        // Only the right and bottom edges are clamped to the image. For example, in an image 80
        // wide, x = 50 with width 40 becomes width 30.
        if (x + width > image.getWidth()) {
            width = image.getWidth() - x;
        }
        if (y + height > image.getHeight()) {
            height = image.getHeight() - y;
        }
        // Flips y because the record counts source rows from the bottom. For a 100-tall image, a
        // source at y = 10 with height 30 becomes y = 100 - 40 = 60.
        y = image.getHeight() - (y + height);
        // The current frame must hold a BufferedImage; any other image type makes the cast throw
        // ClassCastException. The destination is truncated, not rounded.
        DrawImageRecord record = new DrawImageRecord(new AwtBitmap((BufferedImage)image.getCurrentFrame().getImage(), true, null), 
                new Rectangle(x, y, width, height),
                new Rectangle((int)destination.getX(), (int)destination.getY(), (int)destination.getWidth(), (int)destination.getHeight()));
        output.add(record);
    }

    @Override
    public void drawGlyphRun(RasterImage2 image, PointFReaderHelper[] source, Rectangle2 modes, int quality) {
        throw new NotImplementedException();
    }

    @Override
    public void drawGlyphRun(RasterImage2 image, PointF2[] source, RectangleF2 modes, int quality) {
        throw new NotImplementedException();
    }

    @Override
    public void drawGlyphRun(RasterImage2 image, PointFReaderHelper[] source, Rectangle2 modes, int quality, ColorMatrixFilter matrixFilter) {
        throw new NotImplementedException();
    }

    @Override
    public void drawGlyphRun(RasterImage2 image, PointF2[] source, RectangleF2 modes, int quality, ColorMatrixFilter matrixFilter) {
        throw new NotImplementedException();
    }

    /**
     * Draws the whole image into the given rectangle at the current quality, so drawBetween skips
     * the DPI conversion.
     */
    @Override
    public void drawRect(RasterImage2 src, int x, int y, int width, int height) {
        this.drawBetween(src, new Rectangle2(x, y, width, height), new Rectangle2(0, 0, src.getWidth(), src.getHeight()), getQuality());
    }

    @Override
    public void drawRect(RasterImage2 src, float x, float y, float width, float height) {
        this.drawRect(src, (int)x, (int)y, (int)width, (int)height);
    }

    @Override
    public void drawAligned(RasterImage2 image, int x, int y, Rectangle2 alignRect, int quality) {
        this.drawAligned(image, x, y, RectangleF2.fromRectangle(alignRect), quality);
    }

    /**
     * The destination size is alignRect converted from quality to penWidth, placed at (x, y). The
     * source is alignRect itself, which drawBetween converts again when quality differs from
     * penWidth.
     */
    @Override
    public void drawAligned(RasterImage2 image, float x, float y, RectangleF2 alignRect, int quality) {
        RectangleF2 convertedSize = DpiSettings.convert(quality, penWidth, alignRect);
        drawBetween(
                image,
                new RectangleF2(x, y, convertedSize.getWidth(), convertedSize.getHeight()),
                alignRect,
                quality
        );
    }

    @Override
    public void drawArc(RasterImage2 image, Rectangle2 source, int angleOffset, int angleWidth, int depth, int x, int quality) {
        this.drawArc(image, source, (float)angleOffset, (float)angleWidth, (float)depth, (float)x, quality);
    }

    /**
     * The four numbers form the source rectangle in the order x, y, width, height, and the
     * rectangle argument becomes the destination.
     */
    @Override
    public void drawArc(RasterImage2 image, Rectangle2 source, float angleOffset, float angleWidth, float depth, float x, int quality) {
        this.drawBetween(image, RectangleF2.fromRectangle(source), new RectangleF2(angleOffset, angleWidth, depth, x), quality);
    }

    @Override
    public void drawArc(RasterImage2 image, Rectangle2 source, int angleOffset, int angleWidth, int depth, int x, int quality, ColorMatrixFilter matrixFilter) {
        throw new NotImplementedException();
    }

    @Override
    public void drawArc(RasterImage2 image, Rectangle2 source, float angleOffset, float angleWidth, float depth, float x, int quality, ColorMatrixFilter matrixFilter) {
        throw new NotImplementedException();
    }

    @Override
    public void drawGlyphRun(RasterImage2 image, PointFReaderHelper[] source, Rectangle2 modes, int quality, ColorMatrixFilter matrixFilter, DrawOperation operation) {
        throw new NotImplementedException();
    }

    @Override
    public void drawGlyphRun(RasterImage2 image, PointF2[] source, RectangleF2 modes, int quality, ColorMatrixFilter matrixFilter, DrawOperation operation) {
        throw new NotImplementedException();
    }

    @Override
    public void drawGlyphRun(RasterImage2 image, PointFReaderHelper[] source, Rectangle2 modes, int quality, ColorMatrixFilter matrixFilter, DrawOperation operation, int offset) {
        throw new NotImplementedException();
    }

    @Override
    public void drawGlyphRun(RasterImage2 image, PointF2[] source, RectangleF2 modes, int quality, ColorMatrixFilter matrixFilter, DrawOperation operation, int offset) {
        throw new NotImplementedException();
    }

    @Override
    public void drawArc(RasterImage2 image, Rectangle2 source, int angleOffset, int angleWidth, int depth, int x, int quality, ColorMatrixFilter matrixFilter, DrawOperation operation) {
        throw new NotImplementedException();
    }

    @Override
    public void drawArc(RasterImage2 image, Rectangle2 source, float angleOffset, float angleWidth, float depth, float x, int quality, ColorMatrixFilter matrixFilter, DrawOperation operation) {
        throw new NotImplementedException();
    }

    @Override
    public void drawArc(RasterImage2 image, Rectangle2 source, int angleOffset, int angleWidth, int depth, int x, int quality, ColorMatrixFilter matrixFilter, DrawOperation operation, NativeMemoryPointer data) {
        throw new NotImplementedException();
    }

    @Override
    public void drawArc(RasterImage2 image, Rectangle2 source, float angleOffset, float angleWidth, float depth, float x, int quality, ColorMatrixFilter matrixFilter, DrawOperation operation, NativeMemoryPointer data) {
        throw new NotImplementedException();
    }

    @Override
    public void drawUnscaled(RasterImage2 image, PointFReaderHelper location) {
        this.drawUnscaled(image, location.getX(), location.getY());
    }

    @Override
    public void drawUnscaled(RasterImage2 image, Rectangle2 rect) {
        this.drawUnscaled(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawUnscaled(RasterImage2 image, int x, int y) {
        this.drawUnscaled(image, x, y, image.getWidth(), image.getHeight());
    }

    /**
     * Uses the whole image as the source, with no bottom-up flip of y, unlike drawBetween and
     * drawClipped. The destination size can differ from the image size.
     */
    @Override
    public void drawUnscaled(RasterImage2 image, int x, int y, int width, int height) {
        DrawImageRecord record = new DrawImageRecord(new AwtBitmap((BufferedImage)image.getCurrentFrame().getImage(), true, null),
                new Rectangle(0, 0, image.getWidth(), image.getHeight()), new Rectangle(x, y, width, height));
        output.add(record);
    }

    @Override
    public void drawClipped(RasterImage2 image, Rectangle2 rect) {
        // The source always starts at the image origin; only its size comes from the rectangle.
        int x = 0;
        int y = 0;
        int width = rect.getWidth();
        int height = rect.getHeight();
        // Clamps the size to the image, then flips y. For a 100 x 100 image and rect (5, 5, 40,
        // 30), the source is (0, 70, 40, 30) and the destination is (5, 5, 40, 30).
        if (x + width > image.getWidth()) {
            width = image.getWidth() - x;
        }
        if (y + height > image.getHeight()) {
            height = image.getHeight() - y;
        }
        // source rows are counted from the bottom of the image
        int sourceY = image.getHeight() - (y + height);
        DrawImageRecord record = new DrawImageRecord(new AwtBitmap((BufferedImage)image.getCurrentFrame().getImage(), true, null),
                new Rectangle(x, sourceY, width, height), new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
        output.add(record);
    }

    @Override
    public void drawLine(Pen2 pen, PointF2 pt1, PointF2 pt2) {
        this.drawLine(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    @Override
    public void drawLine(Pen2 pen, PointFReaderHelper pt1, PointFReaderHelper pt2) {
        this.drawLine(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    /**
     * Writes a MoveTo to the first point and a LineTo to the second, inside one pen container.
     */
    @Override
    public void drawLine(Pen2 pen, int x1, int y1, int x2, int y2) {
        Point[] points = new Point[]{new Point(x1, y1), new Point(x2, y2)};
        PenRecord record = new PenRecord(pen);
        this.drawLinesTo(record, points);
    }

    @Override
    public void drawLine(Pen2 pen, float x1, float y1, float x2, float y2) {
        this.drawLine(pen, (int)x1, (int)y1, (int)x2, (int)y2);
    }

    /**
     * Connects the points in order with one MoveTo and a LineTo per later point; fewer than two
     * points throws ArgumentException from drawLinesTo.
     */
    @Override
    public void fillGlyphs(Pen2 image, PointF2[] path) {
        PenRecord record = new PenRecord(image);
        this.drawLinesTo(record, toPoints(path));
    }

    @Override
    public void fillGlyphs(Pen2 image, PointFReaderHelper[] path) {
        PenRecord record = new PenRecord(image);
        this.drawLinesTo(record, toPoints(path));
    }

    /**
     * Goes to the pen path emitter, which writes nothing at all when the cloned path fails its
     * visibility test.
     */
    @Override
    public void drawPathData(Pen2 pen, ShapePath path) {
        drawPath(new PenRecord(pen), path);
    }

    @Override
    public void fillShapeAt(Pen2 image, Rectangle2 rect, float startAngle, float sweepAngle) {
        this.fillShapeAt(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void fillShapeAt(Pen2 image, RectangleF2 rect, float startAngle, float sweepAngle) {
        this.fillShapeAt(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Writes a PieRecord. The bounding box is truncated, but the arc endpoints are computed from
     * the float values.
     */
    @Override
    public void fillShapeAt(Pen2 image, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        PenRecord record = new PenRecord(image);
        drawPie(record, x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void fillShapeAt(Pen2 image, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        // Widens every int to float and uses the float overload, so no precision is lost.
        this.fillShapeAt(image, (float)x, (float)y, (float)width, (float)height, (float)startAngle, (float)sweepAngle);
    }

    /**
     * Writes the points, truncated to int, as a single open PolylineRecord.
     */
    @Override
    public void drawOutline(Pen2 image, PointFReaderHelper[] path) {
        PenRecord record = new PenRecord(image);
        this.drawPolyline(record, toPoints(path));
    }

    @Override
    public void drawOutline(Pen2 image, PointF2[] path) {
        PenRecord record = new PenRecord(image);
        this.drawPolyline(record, toPoints(path));
    }

    /**
     * Writes the rectangle as a FillRectRecord inside the pen's container; no brush state is
     * changed.
     */
    @Override
    public void fillShape(Pen2 image, RectangleF2 rect) {
        this.strokeRect(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillShape(Pen2 image, Rectangle2 rect) {
        this.strokeRect(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void strokeRect(Pen2 image, float x, float y, float width, float height) {
        this.strokeRect(image, (int)x, (int)y, (int)width, (int)height);
    }

    /**
     * Wraps a single rectangle into the array form, so it shares the emitter used for several
     * rectangles.
     */
    @Override
    public void strokeRect(Pen2 image, int x, int y, int width, int height) {
        PenRecord record = new PenRecord(image);
        this.drawRectangles(record, new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    /**
     * Writes one FillRectRecord per rectangle, all inside the same pen container.
     */
    @Override
    public void drawPolyline(Pen2 image, RectangleF2[] rect) {
        this.drawRectangles(new PenRecord(image), toRectangles(rect));
    }

    @Override
    public void drawPolyline(Pen2 image, Rectangle2[] rect) {
        this.drawRectangles(new PenRecord(image), toRectangles(rect));
    }

    /**
     * Draws the text with no TextOptionsRecord.
     */
    @Override
    public void drawString(String text, FontInstance font, Brush brush, RectangleF2 position) {
        drawString(text, font, brush, position, null);
    }

    @Override
    public void drawString(String text, FontInstance font, Brush brush, PointF2 position) {
        this.drawString(text, font, brush, position, null);
    }

    /**
     * The font selection record is written before the container opens, so it stays in effect after
     * the string's container closes.
     */
    @Override
    public void drawString(String text, FontInstance font, Brush brush, PointF2 position, TextOptions options) {
        NativeFont nativeFont =
                new NativeFont(font.getNativeFont());
        FontSelectRecord fontSelectRecord
                = new FontSelectRecord(nativeFont);
        this.output.add(fontSelectRecord);
        beginContainer();
        // The text colour comes from a ColorBrush or ImageBrush; any other brush type gets the
        // default ArgbColor.
        TextColorRecord colorRecord = new TextColorRecord(ArgbColor.toColor(toArgbColor(brush)));
        this.output.add(colorRecord);
        if (options != null) {
            this.output.add(new TextOptionsRecord(options));
        }
        // The text is encoded with the platform's default code page, and the anchor point is
        // truncated to int.
        StringRecord stringRecord = new StringRecord(new StringDrawData(text, Encoding2.fromCodePage(Encoding2.getDefaultCodePage()), new Point((int)position.getX(), (int)position.getY())));
        this.output.add(stringRecord);
        endContainer();
    }

    /**
     * Same record order as the point overload, but the StringDrawData gets a truncated layout
     * rectangle instead of an anchor point.
     */
    @Override
    public void drawString(String text, FontInstance font, Brush brush, RectangleF2 position, TextOptions options) {
        NativeFont nativeFont =
                new NativeFont(font.getNativeFont());
        FontSelectRecord fontSelectRecord =
                new FontSelectRecord(nativeFont);
        this.output.add(fontSelectRecord);
        beginContainer();
        TextColorRecord colorRecord = new TextColorRecord(ArgbColor.toColor(toArgbColor(brush)));
        this.output.add(colorRecord);
        if (options != null) {
            this.output.add(new TextOptionsRecord(options));
        }
        StringRecord stringRecord = new StringRecord(new StringDrawData(text, Encoding2.fromCodePage(Encoding2.getDefaultCodePage()), new Rectangle((int)position.getX(), (int)position.getY(), (int)position.getWidth(), (int)position.getHeight())));
        this.output.add(stringRecord);
        endContainer();
    }

    @Override
    public void drawString(String text, FontInstance font, Brush brush, float x, float y) {
        this.drawString(text, font, brush, x, y, null);
    }

    /**
     * Wraps the coordinates in a PointF2 and uses the point overload.
     */
    @Override
    public void drawString(String text, FontInstance font, Brush brush, float x, float y, TextOptions options) {
        this.drawString(text, font, brush, new PointF2(x, y), options);
    }

    @Override
    public void setClipState(Background data) {
    }

    @Override
    public Background getClipState() {
        return null;
    }

    @Override
    public Background createGradient(Rectangle2 rect, Rectangle2 source, int mode) {
        return null;
    }

    @Override
    public Background createGradient(RectangleF2 rect, RectangleF2 source, int mode) {
        return null;
    }

    @Override
    public GraphicsState getStrokeState() {
        return null;
    }

    @Override
    public void setFont(GraphicsState state) {
    }

    @Override
    public void setImageData(byte[] data) {
    }

    @Override
    public void setShape(Rectangle2 rect) {
        // Value 4 selects the Exclude case in setShapeMode, so the rectangle is removed from the
        // current clip.
        setShapeMode(rect, 4); // Exclude
    }

    @Override
    public void setPathData(Region path) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void drawGlyphs(Brush image, PointF2[] clippingRect) {
        this.drawGlyphs(image, clippingRect, 0);
    }

    @Override
    public void drawGlyphs(Brush image, PointFReaderHelper[] clippingRect) {
        this.drawGlyphs(image, clippingRect, 0);
    }

    /**
     * Uses tension 0.5. The quality value is passed to ShapePath as its fill mode.
     */
    @Override
    public void drawGlyphs(Brush image, PointF2[] clippingRect, int quality) {
        drawGlyphs(image, clippingRect, quality, 0.5f);
    }

    @Override
    public void drawGlyphs(Brush image, PointFReaderHelper[] clippingRect, int quality) {
        drawGlyphs(image, clippingRect, quality, 0.5f);
    }

    @Override
    public void drawGlyphs(Brush image, PointF2[] clippingRect, int quality, float tension) {
        // The closed curve goes to the brush path emitter, which wraps it in brush mode, colour
        // and restore records.
        ShapePath path = new ShapePath(quality);
        path.addClosedCurve(clippingRect, tension);
        this.drawPathData(image, path);
    }

    @Override
    public void drawGlyphs(Brush image, PointFReaderHelper[] clippingRect, int quality, float tension) {
        ShapePath path = new ShapePath(quality);
        path.addClosedCurve(clippingRect, tension);
        this.drawPathData(image, path);
    }

    @Override
    public void drawRect(Brush image, Rectangle2 destinationRect) {
        this.drawRect(image, destinationRect.getX(), destinationRect.getY(), destinationRect.getWidth(), destinationRect.getHeight());
    }

    @Override
    public void drawRect(Brush image, RectangleF2 destinationRect) {
        this.drawRect(image, destinationRect.getX(), destinationRect.getY(), destinationRect.getWidth(), destinationRect.getHeight());
    }

    @Override
    public void drawRect(Brush image, float x, float y, float width, float height) {
        this.drawRect(image, (int)x, (int)y, (int)width, (int)height);
    }

    /**
     * Builds the brush state through BrushRecord.fromBrush. The shape itself is written through
     * the record's inner pen record inside the brush wrapper.
     */
    @Override
    public void drawRect(Brush image, int x, int y, int width, int height) {
        BrushRecord record = BrushRecord.fromBrush(image);
        this.drawRect(record, x, y, width, height);
    }

    @Override
    public void drawPathData(Brush image, ShapePath path) {
        BrushRecord record = BrushRecord.fromBrush(image);
        drawPath(record, path);
    }

    /**
     * Ends up in the brush pie emitter. The rectangle becomes the bounding box, and left and top
     * are used as the angle pair.
     */
    @Override
    public void drawImage(Brush image, Rectangle2 rectF, float left, float top) {
        this.drawImageRegion(image, rectF.getX(), rectF.getY(), rectF.getWidth(), rectF.getHeight(), left, top);
    }

    /**
     * Widens to float. The six values are passed on as bounding box x, y, width, height and then
     * the two angles.
     */
    @Override
    public void drawImage(Brush image, int srcX, int srcY, int x1, int y1, int x2, int y2) {
        this.drawImageRegion(image, (float)srcX, (float)srcY, (float)x1, (float)y1, (float)x2, (float)y2);
    }

    /**
     * Writes a PieRecord wrapped in brush state. p and x are the start angle and sweep passed to
     * computeArcPoints.
     */
    @Override
    public void drawImageRegion(Brush image, float x1, float y1, float x2, float y2, float p, float x) {
        BrushRecord record = BrushRecord.fromBrush(image);
        drawPie(record, x1, y1, x2, y2, p, x);
    }

    /**
     * Writes the points as an open PolylineRecord wrapped in brush state.
     */
    @Override
    public void fillGlyphs(Brush image, PointF2[] points) {
        this.drawPolyline(BrushRecord.fromBrush(image), toPoints(points));
    }

    @Override
    public void fillGlyphs(Brush image, PointFReaderHelper[] points) {
        this.drawPolyline(BrushRecord.fromBrush(image), toPoints(points));
    }

    /**
     * Writes a fill-mode record for modes 0 and 1 only, then the brush polyline.
     */
    @Override
    public void fillGlyphs(Brush image, PointFReaderHelper[] points, int quality) {
        this.drawPolygon(BrushRecord.fromBrush(image), toPoints(points), quality);
    }

    @Override
    public void fillGlyphs(Brush image, PointF2[] points, int quality) {
        this.drawPolygon(BrushRecord.fromBrush(image), toPoints(points), quality);
    }

    @Override
    public void fillShape(Brush image, RectangleF2 rectD) {
        this.fillRect(image, rectD.getX(), rectD.getY(), rectD.getWidth(), rectD.getHeight());
    }

    @Override
    public void fillShape(Brush image, Rectangle2 rectD) {
        this.fillRect(image, rectD.getX(), rectD.getY(), rectD.getWidth(), rectD.getHeight());
    }

    /**
     * Writes one FillRectRecord wrapped in brush mode, colour and restore records.
     */
    @Override
    public void fillRect(Brush image, int x, int y, int width, int height) {
        this.drawRectangles(BrushRecord.fromBrush(image), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    @Override
    public void fillRect(Brush image, float x, float y, float width, float height) {
        this.fillRect(image, (int)x, (int)y, (int)width, (int)height);
    }

    /**
     * All rectangles share one brush wrapper and one inner container.
     */
    @Override
    public void drawPolyline(Brush image, Rectangle2[] rect) {
        this.drawRectangles(BrushRecord.fromBrush(image), toRectangles(rect));
    }

    @Override
    public void drawPolyline(Brush image, RectangleF2[] rect) {
        this.drawRectangles(BrushRecord.fromBrush(image), toRectangles(rect));
    }

    @Override
    public void fillRegion(Brush brush, Region region) {
    }

    @Override
    public void flush() {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public ArgbColor mapColor(ArgbColor color) {
        throw new NotImplementedException();
    }

    @Override
    public void setRegionMode(Region path) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setRectMode(RectangleF2 rect) {
        // Value 1 selects the Intersect case; setClipRect truncates the float rectangle first.
        setClipRect(rect, 1); // Intersect
    }

    @Override
    public void setRectMode(Rectangle2 rect) {
        setShapeMode(rect, 1); // Intersect
    }

    /**
     * The point is truncated and tested against each clip rectangle; being inside any one
     * rectangle is enough.
     */
    @Override
    public boolean hitTest(PointFReaderHelper point) {
        return (this.isEqual(point.getX(), point.getY()));
    }

    @Override
    public boolean containsRect(RectangleF2 rect) {
        return (this.isEqual(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    @Override
    public boolean containsPoint(PointF2 point) {
        return (this.isEqual(point.getX(), point.getY()));
    }

    @Override
    public boolean containsShape(Rectangle2 region) {
        RectangleF2 rect = RectangleF2.fromRectangle(region);
        return (containsRect(rect));
    }

    @Override
    public boolean isEqual(float x, float y) {
        return this.isEqual((int)x, (int)y);
    }

    /**
     * Tests the union of the clip list. It returns false only when no rectangle contains the
     * point, which includes an empty list.
     */
    @Override
    public boolean isEqual(int x, int y) {
        for (Rectangle2 region : clipRegions) {
            if (region.contains(x, y)) return true;
        }
        return false;
    }

    @Override
    public boolean isEqual(float x, float y, float width, float height) {
        throw new NotImplementedException();
    }

    @Override
    public boolean isEqual(int x, int y, int width, int height) {
        return (this.isEqual((float)x, (float)y, (float)width, (float)height));
    }

    @Override
    public Region[] measureText(String text, FontInstance font, RectangleF2 layoutArea, TextOptions options) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public FontMetrics2 getFontMetrics(String text, FontInstance font) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public FontMetrics2 getFontMetrics(String text, FontInstance font, FontMetrics2 layoutArea) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public FontMetrics2 getFontMetrics(String text, FontInstance font, int quality) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public FontMetrics2 getFontMetrics(String text, FontInstance font, FontMetrics2 layoutArea, TextOptions options) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public FontMetrics2 getFontMetrics(String text, FontInstance font, int quality, TextOptions options) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public FontMetrics2 getFontMetrics(String text, FontInstance font, PointF2 position, TextOptions options) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public FontMetrics2 getFontMetrics(String text, FontInstance font, FontMetrics2 measurements, TextOptions options, int[] charactersFitted, int[] linesFilled) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void multiplyTransform(Matrix2 matrix) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void multiplyTransform(Matrix2 matrix, int order) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    /**
     * Only the clip is reset here, to the full output bounds; transform is left unchanged. The
     * sequence of clip record, container and depth record is the same as in setShapeMode.
     */
    @Override
    public void resetTransform() {
        clipRegions = new ObjectList<Rectangle2>();
        clipRegions.add(new Rectangle2(0, 0, output.getWidth(), output.getHeight()));
        ClipRecord clipRecord = new ClipRecord(
                new ClipRegionData(toRectangles(clipRegions.toArray(new Rectangle2[0]))));
        output.add(clipRecord);
        // Stores the depth before beginContainer raises it, so the ClipDepthRecord names the level
        // the clip was applied at.
        pendingClipDepth = containerDepth;
        beginContainer();
        output.add(new ClipDepthRecord(pendingClipDepth));
    }

    @Override
    public void restoreState() {
        // Writes a translation by the negated current offset, truncated to int, and applies the
        // same step to transform. With a scale of 1 and an offset of (10, 20), it writes
        // Translate(-10, -20) and the offset becomes 0.
        output.add(new TranslateRecord((int)-transform.getTranslateX(), (int)-transform.getTranslateY()));
        transform.translate(
                (int)-transform.getTranslateX(), (int)-transform.getTranslateY());
        // Writes the reciprocal of the current scale and applies it. A scale of (2, 4) gives
        // Scale(0.5, 0.25), which brings transform back to unit scale.
        output.add(new ScaleRecord((float)1 / (float)transform.getScaleX(),
                (float)1 / (float)transform.getScaleY()));
        transform.scale((float)1 / (float)transform.getScaleX(),
                (float)1 / (float)transform.getScaleY());
    }

    @Override
    public void setOpacity(float opacity) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setOpacity(float opacity, int unit) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setScale(float sx, float sy) {
        this.setScale(sx, sy, 0);
    }

    /**
     * Order 0 writes the record and concatenates the scale onto transform, so scaling by 2 and
     * then by 3 leaves a scaleX of 6 for restoreState to undo.
     */
    @Override
    public void setScale(float sx, float sy, int order) {
        if (order == 1) {
            throw new NotImplementedException();
        }
        output.add(new ScaleRecord(sx, sy));
        transform.scale(sx, sy);
    }

    @Override
    public void setClipRectPath(RectangleF2 path) {
        // Truncates the float rectangle and replaces the whole clip with it.
        setClipShapeAlt(new Rectangle2((int)path.getX(),(int)path.getY(), (int)path.getWidth(), (int)path.getHeight()));
    }

    @Override
    public void setPathTransform(ShapePath path) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void setClipShapeAlt(Rectangle2 path) {
        // Replaces the clip list with this single rectangle. The clip record, open container and
        // depth record follow in the same order as in setShapeMode.
        clipRegions = new ObjectList<Rectangle2>();
        clipRegions.add(path);
        ClipRecord clipRecord = new ClipRecord(
                new ClipRegionData(toRectangles(clipRegions.toArray(new Rectangle2[0]))));
        output.add(clipRecord);
        pendingClipDepth = containerDepth;
        beginContainer();
        output.add(new ClipDepthRecord(pendingClipDepth));
    }

    @Override
    public void setState(GraphicsContext graphics) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void setClipPathAlt(Region clip) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void setState(GraphicsContext graphics, int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void setShapeMode(Rectangle2 path, int combineMode) {
        // Modes 0 to 5 change clipRegions. The resulting list is then written as a single
        // ClipRecord, and any other mode throws ArgumentOutOfRangeException before anything is
        // written.
        switch (combineMode) { // combine mode
            case 0: // Replace
                clipRegions.clear();
                clipRegions.addItem(path);
                break;
            case 1: // Intersect
                // Every stored rectangle goes through intersect with path and is kept in the new
                // list; none are dropped here.
                ObjectList<Rectangle2> newClipRegions = new ObjectList<Rectangle2>();
                for (Rectangle2 region : clipRegions) {
                    region.intersect(path);
                    newClipRegions.addItem(region);
                }
                clipRegions = newClipRegions;
                break;
            case 2: // Union
                // Appends without merging, so overlapping rectangles can sit side by side in the
                // list.
                clipRegions.addItem(path);
                break;
            case 3: // Xor
                // Keeps the parts of the old clip outside path, plus the parts of path outside
                // every old rectangle. For clip (0, 0, 10, 10) and path (5, 0, 10, 10), this gives
                // (0, 0, 5, 10) and (10, 0, 5, 10).
                newClipRegions = subtract(path, clipRegions);
                ObjectList<Rectangle2> inverseRegions = new ObjectList<Rectangle2>();
                inverseRegions.addItem(path);
                for (Rectangle2 region : clipRegions) {
                    inverseRegions = subtract(region, inverseRegions);
                }
                clipRegions = newClipRegions;
                clipRegions.addRange(inverseRegions);
                break;
            case 4: // Exclude
                // When path covers the whole clip, the list would be empty; a zero-size rectangle
                // is added so that getClip and getStroke still find an element at index 0.
                clipRegions = subtract(path, clipRegions);
                if (clipRegions.size() == 0)
                    clipRegions.addItem(new Rectangle2(0, 0, 0, 0));
                break;
            case 5: // Complement
                // The new clip is the part of path outside all old rectangles. For clip (0, 0, 10,
                // 10) and path (5, 0, 10, 10), it is (10, 0, 5, 10). This case can leave the list
                // empty.
                ObjectList<Rectangle2> temp = new ObjectList<Rectangle2>();
                temp.addItem(path);
                for (Rectangle2 region : clipRegions) {
                    temp = subtract(region, temp);
                }
                clipRegions = temp;
                break;
            default:
                throw new ArgumentOutOfRangeException("combineMode");
        }
        ClipRecord clipRecord = new ClipRecord(
                new ClipRegionData(toRectangles(clipRegions.toArray(new Rectangle2[0]))));
        output.add(clipRecord);
        pendingClipDepth = containerDepth;
        // The container opened here is not closed by this method, so each clip change raises
        // containerDepth by one.
        beginContainer();
        output.add(new ClipDepthRecord(pendingClipDepth));
    }

    @Override
    public void setClipRect(RectangleF2 path, int combineMode) {
        // Truncates the float rectangle toward zero before combining it with the clip.
        setShapeMode(
                new Rectangle2((int)path.getX(),(int)path.getY(), (int)path.getWidth(), (int)path.getHeight()),
                combineMode);
    }

    @Override
    public void setPathMode(Region path, int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void setPathMode(ShapePath path, int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void drawGlyphs(int x, int y, PointF2[] modes) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void drawGlyphs(int x, int y, PointFReaderHelper[] modes) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }


    @Override
    public void moveTo(int y, int width) {
        throw new NotImplementedException();
    }

    @Override
    public void lineTo(float height, float tension) {
        throw new NotImplementedException();
    }

    @Override
    public void curveTo(float tension, float mode) {
        // Translates with order 0.
        this.arcTo(tension, mode, 0);
    }

    @Override
    public void arcTo(float tension, float mode, int quality) {
        if (quality == 1) {
            throw new NotImplementedException();
        }
        // Truncates both offsets for the record and for transform, so (3.7, -2.2) becomes a
        // translation of (3, -2).
        output.add(new TranslateRecord((int) tension, (int) mode));
        transform.translate((int) tension, (int) mode);
    }

    @Override
    public Region getPath() {
        // Adds each clip rectangle to a new Region, so the result covers their union.
        Region region = new Region();
        for (Rectangle2 rect : clipRegions) {
            region.add(rect);
        }
        return region;
    }

    @Override
    public RectangleF2 getClip() {
        // Returns the bounding box of all clip rectangles. For (0, 0, 5, 10) and (10, 0, 5, 10) it
        // is (0, 0, 15, 10). An empty list fails when element 0 is read.
        RectangleF2 rect = RectangleF2.fromRectangle(clipRegions.get_Item(0));
        for (int i = 1; i < clipRegions.size(); i++) {
            rect = RectangleF2.union(rect, RectangleF2.fromRectangle(clipRegions.get_Item(i)));
        }
        return rect;
    }

    @Override
    public int getWidth() {
        // Returns the mode stored by setWidth.
        return compositingMode;
    }

    @Override
    public void setWidth(int width) {
        // Accepts only 0 or 1. Mode 1 is written as record value 13 and mode 0 as 15, and the
        // record is written only after the range check passes.
        if (width < 0 || width > 1)
            throw new ArgumentException("invalid compositing mode");
        this.compositingMode = width;
        int mode = this.compositingMode == 1 ? 13 : 15;
        CompositingModeRecord compositingModeRecord = new CompositingModeRecord((short)mode);
        output.add(compositingModeRecord);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setHeight(int height) {
    }

    @Override
    public float getX() {
        // The position comes from the output target, not from transform.
        return output.getX();
    }

    @Override
    public float getY() {
        return output.getY();
    }

    @Override
    public int getAlpha() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setAlphaMode(int mode) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isInvertible() {
        return false;
    }

    @Override
    public float getScale() {
        return 0;
    }

    @Override
    public void setScale(float scale) {

    }

    @Override
    public int getQuality() {
        // Returns penWidth, the value drawBetween compares against and drawAligned converts to.
        return penWidth;
    }

    @Override
    public void setQuality(int value) {
        // Only zero is refused; negative values are stored as given.
        if (value == 0) {
            throw new ArgumentException("Bad argument", "value");
        }
        this.penWidth = value;
    }

    @Override
    public int getSmoothing() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setSmoothing(int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public PointFReaderHelper getFill() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setFill(PointFReaderHelper value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getStrokeWidth() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setStrokeWidth(int width) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getCapStyle() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setCapStyle(int mode) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getJoinStyle() {
        return 0;
    }

    @Override
    public void setJoinStyle(int mode) {

    }

    @Override
    public Matrix2 getColor() {
        // Reports the accumulated translation and scale as a Matrix2.
        return Matrix2.fromTransform(transform);
    }

    @Override
    public void setColor(Matrix2 matrix) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public RectangleF2 getStroke() {
        // Computes the same bounding box of the clip list as getClip, and fails the same way on an
        // empty list.
        RectangleF2 rect = RectangleF2.fromRectangle(clipRegions.get_Item(0));
        for (int i = 1; i < clipRegions.size(); i++) {
            rect = RectangleF2.union(rect, RectangleF2.fromRectangle(clipRegions.get_Item(i)));
        }
        return rect;
    }

    /**
     * This overload and the other ImageDataReader drawRect overloads ignore their arguments and
     * write nothing.
     */
    @Override
    public void drawRect(ImageDataReader dest, PointF2[] path, DrawSettings state) {

    }

    @Override
    public void drawRect(ImageDataReader dest, PointFReaderHelper[] path, DrawSettings state) {

    }

    @Override
    public void drawRect(ImageDataReader dest, PointFReaderHelper path, DrawSettings state) {

    }

    @Override
    public void drawRect(ImageDataReader base, PointF2 state, DrawSettings color) {

    }

    @Override
    public void drawRect(ImageDataReader base, Rectangle2 state, DrawSettings color) {

    }

    @Override
    public void drawRect(ImageDataReader base, RectangleF2 state, DrawSettings color) {

    }

    @Override
    public void drawRect(ImageDataReader base, PointFReaderHelper state, Rectangle2 color, int mode, DrawSettings state1) {

    }

    @Override
    public void drawRect(ImageDataReader base, PointF2 state, RectangleF2 color, int mode, DrawSettings state1) {

    }

    @Override
    public void drawRect(ImageDataReader base, PointFReaderHelper[] state, Rectangle2 color, int mode, DrawSettings state1) {

    }

    @Override
    public void drawRect(ImageDataReader base, PointF2[] state, RectangleF2 color, int mode, DrawSettings state1) {

    }

    @Override
    public void drawRect(ImageDataReader base, Rectangle2 rect, Rectangle2 color, int mode, DrawSettings state) {

    }

    @Override
    public void drawRect(ImageDataReader base, RectangleF2 state, RectangleF2 color, int mode, DrawSettings colorTexture) {

    }

    @Override
    public Graphics2D getGraphics2D() {
        // No Graphics2D exists behind this context, so callers get null.
        return null;
    }

    @Override
    public void setState(RasterImage2 bitmap, Matrix2 matrix) {
        throw new NotSupportedException();
    }

    @Override
    public Shape getShape() {
        throw new NotImplementedException();
    }

    @Override
    public void fillPathData(Pen2 pen, ShapePath path) {
    }

    /**
     * The bounding rectangle and the two endpoints from computeArcPoints form a single ArcRecord
     * inside the pen container.
     */
    private void drawArc(PenRecord pen, int x, int y, int width, int height, int startAngle, int endAngle) {
        output.add(pen);
        beginContainer();
        Rectangle rectangle = new Rectangle(x, y, width, height);
        Point[] arcPoints = computeArcPoints(x, y, width, height, startAngle, endAngle);
        ArcRecord record = new ArcRecord(rectangle, arcPoints[0], arcPoints[1]);
        output.add(record);
        endContainer();
    }

    private void drawRect(PenRecord pen, int x, int y, int width, int height) {
        output.add(pen);
        beginContainer();
        RectangleRecord rectangleRecord =
                new RectangleRecord(new Rectangle(x, y, width, height));
        output.add(rectangleRecord);
        endContainer();
    }

    /**
     * Order matters: brush record, container, optional mode and colour, the shape with the inner
     * pen, brush mode 1 and white, closing container, then restoreBrush. restoreBrush opens one
     * more container, so containerDepth ends one higher than before the call.
     */
    private void drawRect(BrushRecord brush, int x, int y, int width, int height) {
        output.add(brush);
        beginContainer();
        applyBrushColor(brush.getColor());
        drawRect(brush.getRecord(), x, y, width, height);
        resetBrush();
        endContainer();
        restoreBrush();
    }

    private void drawPath(PenRecord pen, ShapePath path) {
        // Works on a deep clone of the path. If the clone's isVisible call with null and 25.0
        // returns false, nothing is written, not even the pen record.
        ShapePath clonedPath = (ShapePath) path.deepClone();
        if (clonedPath.getPath().isVisible(null, 25.0F)) {
            output.add(pen);
            beginContainer();
            PointF2[] pathPoints = clonedPath.getPoints();
            Point[] points = new Point[pathPoints.length];
            // Points are truncated to int and written as one closed PolygonRecord, with no curve
            // records.
            for (int i = 0; i < pathPoints.length; ++i) {
                points[i] = new Point((int) pathPoints[i].getX(), (int) pathPoints[i].getY());
            }
            PolygonRecord polygonRecord =
                    new PolygonRecord(points);
            output.add(polygonRecord);
            endContainer();
        }
    }

    /**
     * Same wrapper order as the brush rectangle emitter. The inner pen emitter receives the
     * caller's path and makes its own clone.
     */
    private void drawPath(BrushRecord brush, ShapePath path) {
        ShapePath pathToRender = (ShapePath) path.deepClone();
        pathToRender.closePath();
        output.add(brush);
        beginContainer();
        applyBrushColor(brush.getColor());
        drawPath(brush.getRecord(), path);
        resetBrush();
        endContainer();
        restoreBrush();
    }

    /**
     * The rectangle is truncated to int, while the arc endpoints are computed from the unrounded
     * floats.
     */
    private void drawPie(PenRecord pen, float x, float y, float width, float height, float startAngle,
                         float endAngle) {
        output.add(pen);
        beginContainer();
        Rectangle rectangle = new Rectangle((int)x, (int)y, (int)width, (int)height);
        Point[] arcPoints = computeArcPoints(x, y, width, height, startAngle, endAngle);
        PieRecord record = new PieRecord(rectangle, arcPoints[0], arcPoints[1]);
        output.add(record);
        endContainer();
    }

    /**
     * Uses the same brush wrapper sequence around the pen pie emitter.
     */
    private void drawPie(BrushRecord brush, float x, float y, float width, float height, float startAngle,
                         float endAngle) {
        output.add(brush);
        beginContainer();
        applyBrushColor(brush.getColor());
        drawPie(brush.getRecord(), x, y, width, height, startAngle, endAngle);
        resetBrush();
        endContainer();
        restoreBrush();
    }

    private void drawPolyline(PenRecord pen, Point[] points) {
        output.add(pen);
        beginContainer();
        PolylineRecord polylineRecord = new PolylineRecord(points);
        output.add(polylineRecord);
        endContainer();
    }

    private void drawPolyline(BrushRecord brush, Point[] points) {
        output.add(brush);
        beginContainer();
        applyBrushColor(brush.getColor());
        drawPolyline(brush.getRecord(), points);
        resetBrush();
        endContainer();
        restoreBrush();
    }

    /**
     * Mode 0 writes PolyFillModeRecord 1 and mode 1 writes 2. Other values write no fill-mode
     * record, so an earlier setting stays in force.
     */
    private void drawPolygon(BrushRecord brush, Point[] points, int fillMode) {
        if (fillMode == 0) // alternate
        {
            PolyFillModeRecord polyFillModeRecord = new PolyFillModeRecord((short) 1);
            output.add(polyFillModeRecord);
        } else if (fillMode == 1) // winding
        {
            PolyFillModeRecord polyFillModeRecord = new PolyFillModeRecord((short) 2);
            output.add(polyFillModeRecord);
        }
        // The brush polyline already ends with restoreBrush, so the call that follows writes a
        // second solid-brush record and opens a second container.
        drawPolyline(brush, points);
        restoreBrush();
    }

    private void drawLinesTo(PenRecord pen, Point[] points) {
        // The point count is checked before anything is written, so a short array leaves the
        // output unchanged.
        if (points.length < 2) throw new ArgumentException("Need more points");
        output.add(pen);
        beginContainer();
        // The first point only sets the current position; each later point adds a LineToRecord
        // from the one before it.
        output.add(new MoveToRecord(points[0].x, points[0].y));
        for (int i = 1; i < points.length; ++i) {
            output.add(new LineToRecord(points[i].x, points[i].y));
        }
        endContainer();
    }

    /**
     * An empty array still writes the pen record and an empty container pair.
     */
    private void drawRectangles(PenRecord pen, Rectangle[] rectangles) {
        output.add(pen);
        beginContainer();
        for (Rectangle rect : rectangles) {
            FillRectRecord fillRectRecord = new FillRectRecord(rect);
            output.add(fillRectRecord);
        }
        endContainer();
    }

    private void drawRectangles(BrushRecord brush, Rectangle[] rectangles) {
        output.add(brush);
        beginContainer();
        applyBrushColor(brush.getColor());
        drawRectangles(brush.getRecord(), rectangles);
        resetBrush();
        endContainer();
        restoreBrush();
    }

    private Rectangle[] toRectangles(Rectangle2[] rectangles) {
        Rectangle[] result = new Rectangle[rectangles.length];
        for (int i = 0; i < rectangles.length; ++i) {
            result[i] = Rectangle2.toRectangle(rectangles[i]);
        }
        return result;
    }

    /**
     * Truncates each float field toward zero.
     */
    private Rectangle[] toRectangles(RectangleF2[] rectangles) {
        Rectangle[] result = new Rectangle[rectangles.length];
        for (int i = 0; i < rectangles.length; ++i) {
            result[i] = new Rectangle((int)rectangles[i].getX(), (int)rectangles[i].getY(),
                    (int)rectangles[i].getWidth(), (int)rectangles[i].getHeight());
        }
        return result;
    }

    /**
     * The radius is half the smaller side, so the endpoints lie on a circle inscribed in the box,
     * not on the ellipse. Angles are in degrees.
     */
    private Point[] computeArcPoints(float x, float y, float width, float height, float startAngle, float
            sweepAngle) {
        float centerX = x + width / 2;
        double centerY = y + height / 2;
        double radius = Math.min(width / 2, height / 2);
        float startPointAngle;
        float endPointAngle;
        // With a non-negative sweep, the first point is at start + sweep and the second at start;
        // with a negative sweep, the order is reversed. For box (0, 0, 100, 60), start 0 and sweep
        // 90: centre (50, 30), radius 30, points (50, 60) then (80, 30).
        if (sweepAngle < 0) {
            startPointAngle = startAngle;
            endPointAngle = startAngle + sweepAngle;
        } else {
            startPointAngle = startAngle + sweepAngle;
            endPointAngle = startAngle;
        }
        // The int casts truncate toward zero, so a cosine result of 50.0000001 gives 50.
        Point startPoint = new Point((int) (centerX + radius * Math.cos(startPointAngle * Math.PI / 180)),
                (int) (centerY + radius * Math.sin(startPointAngle * Math.PI / 180)));
        Point endPoint = new Point((int) (centerX + radius * Math.cos(endPointAngle * Math.PI / 180)),
                (int) (centerY + radius * Math.sin(endPointAngle * Math.PI / 180)));
        return new Point[]{startPoint, endPoint};
    }

    /**
     * Conversion uses the helper's own toPoint for each element.
     */
    private Point[] toPoints(PointFReaderHelper[] path) {
        Point[] points = new Point[path.length];
        for (int i = 0; i < path.length; ++i) {
            points[i] = PointFReaderHelper.toPoint(path[i]);
        }
        return points;
    }

    /**
     * Truncates each coordinate toward zero.
     */
    private Point[] toPoints(PointF2[] path) {
        Point[] points = new Point[path.length];
        for (int i = 0; i < path.length; ++i) {
            points[i] = new Point((int) path[i].getX(), (int) path[i].getY());
        }
        return points;
    }

    private void beginContainer() {
        // Writes the current depth and then increments it, so the first container at depth 0 is
        // written as 0.
        BeginContainerRecord record = new BeginContainerRecord(containerDepth++);
        output.add(record);
    }

    private void endContainer() {
        // Decrements first, so the closing record matches the number written by the paired
        // beginContainer.
        EndContainerRecord record = new EndContainerRecord(--containerDepth);
        output.add(record);
    }

    private void applyBrushColor(Color color) {
        // A null colour writes nothing and leaves brushColor unchanged, so the brush record's own
        // settings apply.
        if (color != null) {
            output.add(new BrushModeRecord((short)2));
            output.add(new BrushColorRecord(color));
            brushColor = color;
        }
    }

    private void resetBrush() {
        // Writes brush mode 1 and sets brushColor to white, which is the colour the following
        // restoreBrush writes.
        output.add(new BrushModeRecord((short)1));
        brushColor = Color.WHITE;
    }

    private void restoreBrush() {
        // Writes a solid brush in brushColor and opens a container that the calling emitter does
        // not close.
        output.add(new BrushRecord(new SolidBrushData(brushColor)));
        beginContainer();
    }

    private ArgbColor toArgbColor(Brush brush) {
        // Starts from the default colour, so brush types other than ColorBrush and ImageBrush keep
        // it.
        ArgbColor color = ArgbColor.getDefault();
        if (brush instanceof ColorBrush) {
            color = ((ColorBrush) brush).getColor();
        } else if (brush instanceof ImageBrush) {
            color = ((ImageBrush) brush).getColor();
        }
        return color;
    }

    // Splits each region around its overlap with the given rectangle and keeps the parts outside it.
    private ObjectList<Rectangle2> subtract(final Rectangle2 second, ObjectList<Rectangle2> first) {
        // Each region that does not overlap the rectangle is kept whole. An overlapping region is
        // cut into a three-by-three grid around the overlap, and the eight cells other than the
        // overlap itself are kept.
        ObjectList<Rectangle2> result = new ObjectList<Rectangle2>();
        for (Rectangle2 region : first) {
            Rectangle2 intersection = region.copy();
            intersection.intersect(second);
            if (!intersection.isEmpty()) {
                // The order is top-left, top, top-right, left, right, bottom-left, bottom,
                // bottom-right. The cells do not overlap, so together they cover the region minus
                // the intersection. For region (0, 0, 10, 10) and overlap (5, 0, 5, 10), only the
                // left cell (0, 0, 5, 10) has a positive size.
                Rectangle2[] additions = new Rectangle2[]{
                        new Rectangle2(region.getLeft(), region.getTop(), intersection.getLeft() - region.getLeft(),
                                intersection.getTop() - region.getTop()),
                        new Rectangle2(intersection.getLeft(), region.getTop(), intersection.getWidth(),
                                intersection.getTop() - region.getTop()),
                        new Rectangle2(intersection.getRight(), region.getTop(),
                                region.getRight() - intersection.getRight(), intersection.getTop() - region.getTop()),
                        new Rectangle2(region.getLeft(), intersection.getTop(), intersection.getLeft() - region.getLeft(),
                                intersection.getHeight()),
                        new Rectangle2(intersection.getRight(), intersection.getTop(),
                                region.getRight() - intersection.getRight(), intersection.getHeight()),
                        new Rectangle2(region.getLeft(), intersection.getBottom(),
                                intersection.getLeft() - region.getLeft(), region.getBottom() - intersection.getBottom()),
                        new Rectangle2(intersection.getLeft(), intersection.getBottom(), intersection.getWidth(),
                                region.getBottom() - intersection.getBottom()),
                        new Rectangle2(intersection.getRight(), intersection.getBottom(),
                                region.getRight() - intersection.getRight(), region.getBottom() - intersection.getBottom())};
                for (Rectangle2 addition : additions) {
                    // Cells with zero or negative width or height, which occur when the overlap
                    // touches an edge of the region, are dropped.
                    if (addition.getWidth() > 0 && addition.getHeight() > 0) {
                        addIfNotContained(result, addition);
                    }
                }
            } else {
                addIfNotContained(result, region);
            }
        }
        return result;
    }

    private static void addIfNotContained(ObjectList<Rectangle2> list, Rectangle2 region) {
        // A rectangle is skipped when some rectangle already in the list contains it. Smaller
        // rectangles added earlier are never removed, so the list can still hold overlaps.
        boolean insideAny = false;
        for (Rectangle2 r : list) {
            if (r.contains(region)) {
                insideAny = true;
                break;
            }
        }
        if (!insideAny) list.addItem(region);
    }
}
