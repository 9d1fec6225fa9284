/*
 * Records drawing calls as metafile records instead of painting pixels, appending each record to
 * the Metafile given to the constructor. The public overloads convert their arguments to AWT
 * points and rectangles and pass them to a few private helpers. Those helpers write a pen or brush
 * record, then wrap the shape record in pushState2/popState2, which count nesting in saveDepth.
 * Clipping is kept here as a list of integer rectangles; each clip change writes the resulting
 * region and a depth marker. The transform field tracks the translate and scale records so that
 * popState can undo them. Calls that cannot be expressed this way throw NotSupportedException.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecord2.ScaledFrameRecord;
import com.belvovio.signature.internal.c.a.i.internal.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchPaint;
import com.belvovio.signature.internal.c.a.i.internal.drawing2d.TransformState;
import com.belvovio.signature.internal.c.a.i.internal.drawing2d.TransformWrapper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.records.BrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.ImageRecord;
import com.belvovio.signature.internal.c.a.i.internal.objectrecords.PenRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.SelectObjectRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.SetBkModeRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.StringRecord;
import com.belvovio.signature.internal.wmf.records2.FillSettings;
import com.belvovio.signature.internal.wmf.records2.FontRecord2;
import com.belvovio.signature.internal.wmf.records2.Region2;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.ArcRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.BitmapRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.ChordRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.EllipseRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.PolygonRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.PolylineRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.RectangleRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.ShapeAnchorRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.WindowOriginRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.BackgroundColorRecord;
import com.belvovio.signature.internal.c.a.i.internal.staterecords.EllipseRecordX;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.MapModeRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.PenStyleRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.PolylinePointsRecord;
import com.belvovio.signature.internal.c.a.i.internal.staterecords.RasterOperationRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.ScaledRectRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.TextAlignRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.TextColorRecord;
import com.belvovio.signature.internal.c.a.i.internal.units.UnitConverter;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.TextRecord;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Graphics impl for WMF
 */
class WmfGraphics extends GraphicsCanvas {

    /**
     * Target for every record written by this class. Its width and height size the initial clip,
     * the clip that pushState restores and the area setPaint3 covers.
     */
    private final Metafile metafile;
    /**
     * Holds 0 or 1 as validated by setHint and is returned by getQuality; nothing else in the
     * class reads it.
     */
    private int compositingMode = 0;
    /**
     * Mirrors the records written for offsets and scales: setSize translates it, rotate and
     * translate scale it, popState reads its current translation and scale, and getTransformR
     * wraps it.
     */
    private final AffineTransform transform = new AffineTransform();
    /**
     * Acts as the current unit: getStrokeWidth returns it, drawSpan and drawRect compare against
     * it, and drawRectCropped converts into it. Starts at 2; setStrokeCap may replace it with any
     * non-zero value.
     */
    private int interpolationMode = 2;
    /**
     * The clip is the union of these rectangles. The constructor, pushState and setClipRegion
     * leave exactly one rectangle here, and setColorMode combines new rectangles into the list.
     * The contains and bounds queries read it.
     */
    private List<IntRect> clipRegions = new List<IntRect>();
    /**
     * Nesting counter for the pushState2/popState2 brackets; the records those two write carry its
     * value.
     */
    private int saveDepth = 0;
    /**
     * The saveDepth value captured at the last clip change and written into the BitmapRecord that
     * follows the region record. It stays -1 until the first clip change.
     */
    private int clipSaveDepth = -1;
    /**
     * Outline colour last accepted by setPenColor, or white after resetPenColor. pushColorEffect
     * builds its fill from this value.
     */
    private java.awt.Color penColor = Color.WHITE;

    /**
     * Starts with one clip rectangle covering the whole metafile, so the contains checks and
     * bounds getters have an area before any clip call.
     */
    public WmfGraphics(Metafile metafile) {
        this.metafile = metafile;
        this.clipRegions.add(new IntRect(0, 0, metafile.getWidth19(), metafile.getHeight18()));
    }


    @Override
    public void dispose() {
        metafile.releaseResources();
    }

    @Override
    public void setPaint3(Color2 value) {
        // Covers the canvas with a brush-filled rectangle that starts at (-1,-1) and is one unit
        // larger than the metafile on each side. For a 100x50 metafile it passes (-1,-1,101,51) to
        // drawTextOutline, which ends in drawRectanglesWithEffect.
        drawTextOutline(new PaintSource(value), -1, -1, metafile.getWidth19() + 1, metafile.getHeight18() + 1);
    }

    @Override
    public void drawImage(Pen2 color, IntRect rectangle, float startAngle, float sweepAngle) {
        // The mix of int bounds and float angles resolves to the float drawArc overload. That
        // overload truncates every value and ends in the private int drawArc, so an ArcRecord is
        // written.
        drawArc(color, (rectangle.getX()), (rectangle.getY()), (rectangle.getWidth()), (rectangle.getHeight()), startAngle, sweepAngle);
    }

    @Override
    public void drawImage(Pen2 color, RectangleF2 rectangle, float startAngle, float sweepAngle) {
        // Goes through the float drawArc overload, which truncates all six values before the
        // private int helper writes an ArcRecord.
        drawArc(color, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), startAngle, sweepAngle);

    }

    @Override
    public void drawArc(Pen2 pen, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        // Wraps the pen in a PenRecord and uses the private int helper, which writes an ArcRecord.
        // drawArcClipped instead reaches the private float helper, which writes a ChordRecord.
        drawArc(new PenRecord(pen), x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Every coordinate and both angles are truncated toward zero before recording. For
        // example, x 10.9 becomes 10 and a start angle of 45.7 becomes 45.
        drawArc(new PenRecord(pen), (int)x, (int)y, (int)width, (int)height, (int)startAngle, (int)sweepAngle);
    }

    @Override
    public void drawBezier(Pen2 pen, FloatPoint pt1, FloatPoint pt2, FloatPoint pt3, FloatPoint pt4) {
        // Béziers have no record of their own here. The curve is built into a GraphicsPath2 and
        // given to drawMask, and drawCurve flattens it into straight segments before writing a
        // polyline.
        GraphicsPath2 path = new GraphicsPath2();
        path.addBezier(pt1, pt2, pt3, pt4);
        drawMask(pen, path);
    }

    @Override
    public void drawBezier(Pen2 pen, IntPoint pt1, IntPoint pt2, IntPoint pt3, IntPoint pt4) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addBezier(pt1, pt2, pt3, pt4);
        drawMask(pen, path);
    }

    @Override
    public void drawBezier(Pen2 pen, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
        drawMask(pen, path);
    }

    @Override
    public void drawPolyline(Pen2 pen, IntPoint[] points) {
        // Goes through a path and drawCurve, so the points are recorded only if flattening
        // succeeds. The fillStrokes overloads write the points through the private drawPolyline
        // instead.
        GraphicsPath2 path = new GraphicsPath2();
        path.addPolyline(points);
        drawMask(pen, path);
    }

    @Override
    public void drawPolyline(Pen2 pen, FloatPoint[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addPolyline(points);
        drawMask(pen, path);
    }

    @Override
    public void drawPolygon(Pen2 pen, FloatPoint[] points) {
        // Drawn as a cardinal spline with tension 0.5 and fill mode 0 through drawGlyphs, so the
        // output is a flattened curve rather than a PolygonRecord. outlinePolygon is the overload
        // that writes PolygonRecord directly.
        drawGlyphs(pen, points, 0.5f, 0);
    }

    @Override
    public void drawPolygon(Pen2 pen, IntPoint[] points) {
        drawGlyphs(pen, points, 0.5f, 0);
    }

    @Override
    public void drawGlyphs(Pen2 pen, IntPoint[] points, float tension, int fillmode) {
        // The fill mode only selects the GraphicsPath2 constructor. The spline is then flattened
        // and written as a polyline by drawCurve through drawMask.
        GraphicsPath2 path = new GraphicsPath2(fillmode);
        path.addCardinalSpline(points, tension);
        drawMask(pen, path);
    }
    @Override
    public void drawGlyphs(Pen2 pen, FloatPoint[] points, float tension, int fillmode) {
        GraphicsPath2 path = new GraphicsPath2(fillmode);
        path.addCardinalSpline(points, tension);
        drawMask(pen, path);
    }

    @Override
    public void fillPolygon(Pen2 pen, IntPoint[] points) {
        // Goes through fillPath with tension 0.5, which records an outlined cardinal segment with
        // a pen. No brush record is written on this path.
        fillPath(pen, points, 0.5f);
    }

    @Override
    public void fillPolygon(Pen2 pen, FloatPoint[] points) {
        fillPath(pen, points, 0.5f);
    }

    @Override
    public void fillPath(Pen2 pen, FloatPoint[] points, float tension) {
        if (points == null)
            throw new ArgumentNullException("Value 'points' cannot be null");
        // Uses offset 0 and passes points.length - 1 as the length argument of addCardinalSegment.
        // For example, 5 points give offset 0 and length 4.
        drawPoints(pen, points, 0, points.length - 1, tension);
    }

    @Override
    public void fillPath(Pen2 pen, IntPoint[] points, float tension) {
        if (points == null)
            throw new ArgumentNullException("Value 'points' cannot be null");
        drawPoints(pen, points, 0, points.length - 1, tension);
    }

    @Override
    public void drawPoints(Pen2 pen, FloatPoint[] points, int offset, int length) {
        // Uses the same default tension of 0.5 as the polygon and path overloads.
        drawPoints(pen, points, offset, length, 0.5f);
    }

    @Override
    public void drawPoints(Pen2 pen, IntPoint[] points, int offset, int length, float tension) {
        GraphicsPath2 path = new GraphicsPath2();
        // Only the part of the array selected by offset and length goes into the path; the rest of
        // the points are not recorded.
        path.addCardinalSegment(points, offset, length, tension);
        drawMask(pen, path);
    }

    @Override
    public void drawPoints(Pen2 pen, FloatPoint[] points, int offset, int length, float tension) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCardinalSegment(points, offset, length, tension);
        drawMask(pen, path);
    }

    @Override
    public void drawPoint(Pen2 pen, IntRect point) {
        // Goes through fillRect and drawRectangle, which write the bounds in an EllipseRecord.
        // drawPointClipped goes through clearRect and writes a RectangleRecord instead.
        fillRect(pen, point.getX(), point.getY(), point.getWidth(), point.getHeight());
    }

    @Override
    public void drawPoint(Pen2 pen, RectangleF2 point) {
        fillRect(pen, point.getX(), point.getY(), point.getWidth(), point.getHeight());
    }

    @Override
    public void fillRect(Pen2 pen, int x, int y, int width, int height) {
        // Pen only: the rectangle is written with the given pen, and no brush record is written.
        drawRectangle(new PenRecord(pen), x, y, width, height);
    }

    @Override
    public void fillRect(Pen2 pen, float x, float y, float width, float height) {
        // Truncates toward zero, so (1.9, 2.9, 10.5, 4.2) is recorded as (1, 2, 10, 4).
        fillRect(pen, (int)x, (int)y, (int)width, (int)height);
    }

    @Override
    public void applyColor(Icon icon, IntRect bounds) {
        // The null check runs first, so a missing icon fails with ArgumentNullException before
        // toImage is called or any record is written.
        if (icon == null)
            throw new ArgumentNullException("Value of 'icon' cannot be null");
        drawAt(icon.toImage(), bounds.copy());
    }

    @Override
    public void applySize(Icon icon, int x, int y) {
        if (icon == null)
            throw new ArgumentNullException("Value of 'icon' cannot be null");
        drawAt(icon.toImage(), x, y);
    }

    @Override
    public void clearColor(Icon icon, IntRect bounds) {
        if (icon == null)
            throw new ArgumentNullException("Value of 'icon' cannot be null");
        // Unlike applyColor, this goes through drawAtClipped and drawRectClipped. There the whole
        // image is the source rectangle and bounds is passed through without clamping or flipping.
        drawAtClipped(icon.toImage(), bounds.copy());
    }

    @Override
    public void drawShape(RasterImage2 image, IntPoint location) {
        // Draws the image at its own size at the location, through drawAt, drawRect and drawSpan.
        drawAt(image, location.getX(), location.getY());
    }

    @Override
    public void drawShape(RasterImage2 image, FloatPoint location) {
        drawAt(image, location.getX(), location.getY());
    }

    @Override
    public void drawShapes(RasterImage2 image, IntPoint[] location) {
        throw new NotImplementedException();
    }

    @Override
    public void drawShapes(RasterImage2 image, FloatPoint[] pos) {
        throw new NotImplementedException();
    }

    @Override
    public void drawAt(RasterImage2 image, IntRect destBounds) {
        // The destination is the given rectangle, and the whole image is the source, by way of
        // drawRect.
        drawRect(image, destBounds.getX(), destBounds.getY(), destBounds.getWidth(), destBounds.getHeight());
    }

    @Override
    public void drawAt(RasterImage2 image, RectangleF2 destBounds) {
        drawRect(image, destBounds.getX(), destBounds.getY(), destBounds.getWidth(), destBounds.getHeight());
    }

    @Override
    public void drawAt(RasterImage2 image, int x, int y) {
        // The destination size is the image's own width and height, so the record asks for no
        // scaling.
        drawRect(image, x, y, image.getWidth19(), image.getHeight18());
    }

    @Override
    public void drawAt(RasterImage2 image, float x, float y) {
        drawAt(image, (int)x, (int)y);
    }

    @Override
    public void drawSpan(RasterImage2 image, IntRect destBounds, IntRect srcBounds, int unit) {
        // Widens both int rectangles to RectangleF2 so that both overloads share the float
        // implementation.
        drawSpan(image, RectangleF2.fromIntRect(destBounds), RectangleF2.fromIntRect(srcBounds), unit);
    }


    @Override
    public void drawSpan(RasterImage2 image, RectangleF2 destBounds, RectangleF2 srcBounds, int unit) {
        // srcBounds is used as given when unit already equals getStrokeWidth(). Otherwise it is
        // first converted from unit into that current unit.
        RectangleF2 outerRect = srcBounds;
        if (unit != getStrokeWidth())
            outerRect = UnitConverter.convert(unit, getStrokeWidth(), srcBounds);

        // Rounds to the nearest integer, with halves rounded up by Math.round: 10.5 becomes 11 and
        // 10.4 becomes 10.
        int x = Math.round(outerRect.getX());
        int y = Math.round(outerRect.getY());
        int width = Math.round(outerRect.getWidth());
        int height = Math.round(outerRect.getHeight());

        // Clamps the width so the rectangle ends at the image's right edge. For example, x 80 with
        // width 40 on a 100-wide image leaves width 20.
        if (x + width > image.getWidth19())
            width = image.getWidth19() - x;

        if (y + height > image.getHeight18())
            height = image.getHeight18() - y;

        // Re-measures y from the image's bottom edge. For an image 100 high with y 10 and height
        // 30, y becomes 100 - 40 = 60.
        y = image.getHeight18() - (y + height);

        // The image-side rectangle computed from srcBounds is passed second as destRect, and
        // destBounds, truncated rather than rounded, is passed third as srcRect. drawRectClipped
        // and fillAt use the same order: image area first, canvas area second.
        Rectangle destRect = new Rectangle(x, y, width, height);
        Rectangle srcRect = new Rectangle((int)destBounds.getX(), (int)destBounds.getY(), (int)destBounds.getWidth(), (int)destBounds.getHeight());

        // The image's pixel data is cast to BufferedImage, and a new BmpImage2 wrapper is built
        // for each record.
        ScaledFrameRecord scaledRecord = new ScaledFrameRecord(new BmpImage2((BufferedImage) image.getImageData().getBufferedImage(), true, null), destRect, srcRect);
        metafile.addRecord(scaledRecord);

    }

    @Override
    public void drawSpan(RasterImage2 image, FloatPoint[] srcPoints, RectangleF2 srcBounds, int unit) {
        throw new NotImplementedException();
    }

    @Override
    public void drawSpan(RasterImage2 image, IntPoint[] destPoints, IntRect destBounds, int unit) {
        throw new NotImplementedException();
    }

    @Override
    public void drawSpanStyled(RasterImage2 image, IntPoint[] srcPoints, IntRect srcBounds, int unit, FrameSet frameSet) {
        throw new NotImplementedException();
    }

    @Override
    public void drawSpanStyled(RasterImage2 image, FloatPoint[] srcPoints, RectangleF2 srcBounds, int unit, FrameSet frameSet) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRect(RasterImage2 image, int srcX, int srcY, int srcWidth, int srcHeight) {
        // Uses the whole image as the source and the given rectangle as the destination. The unit
        // passed is the current one, so drawSpan skips unit conversion.
        drawSpan(image, new IntRect(srcX, srcY, srcWidth, srcHeight), new IntRect(0, 0, image.getWidth19(), image.getHeight18()), getStrokeWidth());
    }

    @Override
    public void drawRect(RasterImage2 image, float srcX, float srcY, float srcWidth, float srcHeight) {
        drawRect(image, (int) srcX, (int) srcY, (int) srcWidth, (int) srcHeight);
    }

    @Override
    public void drawRectCropped(RasterImage2 image, int destX, int destY, IntRect srcBounds, int unit) {
        drawRectCropped(image, destX, destY, RectangleF2.fromIntRect(srcBounds), unit);
    }

    @Override
    public void drawRectCropped(RasterImage2 image, float destX, float destY, RectangleF2 srcBounds, int unit) {
        // srcBounds is converted into the current unit only to size the destination; destX and
        // destY are used as given. drawSpan still receives the unconverted srcBounds and converts
        // it again when unit differs.
        RectangleF2 rect = UnitConverter.convert(unit, interpolationMode, srcBounds);
        drawSpan(image, new RectangleF2(destX, destY, rect.getWidth(), rect.getHeight()), srcBounds, unit);
    }

    @Override
    public void drawRegion(RasterImage2 image, IntRect region, int srcX, int srcY, int srcWidth, int srcHeight, int unit) {
        drawRegion(image, region, (float) srcX, (float) srcY, (float) srcWidth, (float) srcHeight, unit);
    }

    @Override
    public void drawRegion(RasterImage2 image, IntRect region, float srcX, float srcY, float srcWidth, float srcHeight, int unit){
        // The int region becomes the destination rectangle and the float source values become the
        // source rectangle, both handled by drawSpan.
        drawSpan(image, RectangleF2.fromIntRect(region), new RectangleF2(srcX, srcY, srcWidth, srcHeight), unit);
    }

    @Override
    public void drawRegionStyled(RasterImage2 image, IntRect destBounds, int srcX, int srcY, int srcWidth, int srcHeight, int unit, FrameSet frameSet) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRegionStyled(RasterImage2 image, IntRect destBounds, float srcX, float srcY, float srcWidth, float srcHeight, int unit, FrameSet frameSet) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRegionEffect(RasterImage2 image, IntRect region, int srcX, int srcY, int srcWidth, int srcHeight, int unit, FrameSet frameSet, ItemPredicateDelegate itemPredicate) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRegionEffect(RasterImage2 image, IntRect region, float srcX, float srcY, float srcWidth, float srcHeight, int unit, FrameSet frameSet, ItemPredicateDelegate itemPredicate) {
        throw new NotImplementedException();
    }

    @Override
    public void drawTextStyled(RasterImage2 image, IntPoint[] srcPoints, IntRect srcBounds, int unit, FrameSet frameSet, ItemPredicateDelegate itemPredicate) {
        throw new NotImplementedException();
    }

    @Override
    public void drawTextStyled(RasterImage2 image, FloatPoint[] srcPoints, RectangleF2 srcBounds, int unit, FrameSet frameSet, ItemPredicateDelegate itemPredicate) {
        throw new NotImplementedException();
    }

    @Override
    public void drawTextStyled(RasterImage2 image, IntPoint[] srcPoints, IntRect srcBounds, int unit, FrameSet frameSet, ItemPredicateDelegate itemPredicate, int state) {
        throw new NotImplementedException();
    }

    @Override
    public void drawTextStyled(RasterImage2 image, FloatPoint[] srcPoints, RectangleF2 srcBounds, int unit, FrameSet frameSet, ItemPredicateDelegate itemPredicate, int state) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRegionEffect(RasterImage2 image, IntRect region, int srcX, int srcY, int srcWidth, int srcHeight, int unit, FrameSet frameSet, ItemPredicateDelegate itemPredicate, ImageAttributes2 imageAttributes) {
        throw new NotImplementedException();
    }

    @Override
    public void drawRegionEffect(RasterImage2 image, IntRect region, float srcX, float srcY, float srcWidth, float srcHeight, int unit, FrameSet frameSet, ItemPredicateDelegate itemPredicate, ImageAttributes2 imagesize) {
        throw new NotImplementedException();
    }

    @Override
    public void drawShapeClipped(RasterImage2 image, IntPoint location) {
        drawAtClipped(image, location.getX(), location.getY());
    }

    @Override
    public void drawAtClipped(RasterImage2 image, IntRect rc) {
        drawRectClipped(image, rc.getX(), rc.getY(), rc.getWidth(), rc.getHeight());
    }

    @Override
    public void drawAtClipped(RasterImage2 image, int x, int y) {
        // The destination is the image's own size placed at (x, y).
        drawRectClipped(image, x, y, image.getWidth19(), image.getHeight18());
    }

    @Override
    public void drawRectClipped(RasterImage2 image, int x, int y, int width, int height) {
        // Unlike drawSpan, there is no rounding, clamping or y re-measuring here. The whole image
        // is the first rectangle, and (x, y, width, height) goes in exactly as passed.
        ScaledFrameRecord scaledRecord = new ScaledFrameRecord(new BmpImage2((BufferedImage) image.getImageData().getBufferedImage(), true, null), new Rectangle(0, 0, image.getWidth19(), image.getHeight18()), new Rectangle(x, y, width, height));
        metafile.addRecord(scaledRecord);
    }

    @Override
    public void fillAt(RasterImage2 image, IntRect destClip) {
        // The source always starts at the image origin and takes destClip's size, clamped to the
        // image. A 150x40 destClip on a 100x80 image gives srcWidth 100 and srcHeight 40, and then
        // y = 80 - 40 = 40.
        int x = 0;
        int y = 0;
        int srcWidth = destClip.getWidth();
        int srcHeight = destClip.getHeight();

        if (x + srcWidth > image.getWidth19())
            srcWidth = image.getWidth19() - x;

        if (y + srcHeight > image.getHeight18())
            srcHeight = image.getHeight18() - y;

        y = image.getHeight18() - (y + srcHeight);

        Rectangle srcRect = new Rectangle(x, y, srcWidth, srcHeight);
        Rectangle dstRect = new Rectangle(destClip.getX(), destClip.getY(), destClip.getWidth(), destClip.getHeight());
        ScaledFrameRecord scaledRecord = new ScaledFrameRecord(new BmpImage2((BufferedImage) image.getImageData().getBufferedImage(), true, null), srcRect, dstRect);
        metafile.addRecord(scaledRecord);
    }

    @Override
    public void drawLine(Pen2 pen, IntPoint srcPt, IntPoint dstPt) {
        // A line is written as a two-point polyline through fillRectClipped, with srcPt first.
        fillRectClipped(pen, srcPt.getX(), srcPt.getY(), dstPt.getX(), dstPt.getY());
    }

    @Override
    public void drawLine(Pen2 pen, FloatPoint srcPt, FloatPoint dstPt) {
        fillRectClipped(pen, srcPt.getX(), srcPt.getY(), dstPt.getX(), dstPt.getY());
    }

    @Override
    public void fillRectClipped(Pen2 pen, int x1, int y1, int x2, int y2) {
        // Two points always meet drawPolyline's minimum, so this path never throws for too few
        // points.
        java.awt.Point[] points = {new java.awt.Point(x1, y1), new java.awt.Point(x2, y2)};
        drawPolyline(new PenRecord(pen), points);
    }

    @Override
    public void fillRectClipped(Pen2 pen, float x1, float y1, float x2, float y2) {
        fillRectClipped(pen, (int)x1, (int)y1, (int)x2, (int)y2);
    }

    @Override
    public void fillStrokes(Pen2 pen, FloatPoint[] points) {
        // Fewer than two points make drawPolyline throw ArgumentException after conversion but
        // before any record is written.
        drawPolyline(new PenRecord(pen), toPoints(points));
    }

    @Override
    public void fillStrokes(Pen2 pen, IntPoint[] points) {
        drawPolyline(new PenRecord(pen), toPoints(points));
    }

    @Override
    public void outlinePolygon(Pen2 pen, IntPoint[] points) {
        // Writes the truncated points straight into one PolygonRecord with the pen, without spline
        // smoothing or flattening.
        drawPolygon(new PenRecord(pen), toPoints(points));
    }

    @Override
    public void outlinePolygon(Pen2 pen, FloatPoint[] points) {
        drawPolygon(new PenRecord(pen), toPoints(points));
    }

    @Override
    public void drawArcClipped(Pen2 pen, float x, float y, float srcWidth, float srcHeight, float startAngle, float sweepAngle) {
        // Reaches the private float drawArc, which writes a ChordRecord, not the ArcRecord that
        // the public drawArc produces.
        drawArc(new PenRecord(pen), x, y, srcWidth, srcHeight, startAngle, sweepAngle);
    }

    @Override
    public void drawArcClipped(Pen2 pen, int x, int y, int srcWidth, int srcHeight, int startAngle, int sweepAngle) {
        drawArcClipped(pen, (float) x, (float) y, (float) srcWidth, (float) srcHeight, (float) startAngle, (float) sweepAngle);
    }

    @Override
    public void drawImageClipped(Pen2 pen, IntRect destRect, float x, float y) {
        // destRect supplies the bounds, and the x and y arguments are passed on as the start and
        // sweep angles.
        drawArcClipped(pen, destRect.getX(), destRect.getY(), destRect.getWidth(), destRect.getHeight(), x, y);
    }

    @Override
    public void drawImageClipped(Pen2 pen, RectangleF2 destRect, float x, float y) {
        drawArcClipped(pen, destRect.getX(), destRect.getY(), destRect.getWidth(), destRect.getHeight(), x, y);
    }

    @Override
    public void drawPointClipped(Pen2 pen, RectangleF2 point) {
        clearRect(pen, point.getX(), point.getY(), point.getWidth(), point.getHeight());
    }

    @Override
    public void drawPointClipped(Pen2 pen, IntRect point) {
        clearRect(pen, point.getX(), point.getY(), point.getWidth(), point.getHeight());
    }

    @Override
    public void clearRect(Pen2 pen, float x, float y, float width, float height) {
        clearRect(pen, (int)x, (int)y, (int)width, (int)height);
    }

    @Override
    public void clearRect(Pen2 pen, int x, int y, int width, int height) {
        // Writes one RectangleRecord with the given pen inside its own bracket. No background
        // colour or brush record is written.
        drawRectangles(new PenRecord(pen), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    @Override
    public void fillPoints(Pen2 pen, RectangleF2[] points) {
        drawRectangles(new PenRecord(pen), toRectangles(points));
    }

    @Override
    public void fillPoints(Pen2 pen, IntRect[] points) {
        drawRectangles(new PenRecord(pen), toRectangles(points));
    }

    @Override
    public void drawMask(Pen2 pen, GraphicsPath2 path) {
        // Goes through drawCurve, which writes nothing at all, not even the pen, when flattening
        // the path reports false.
        drawCurve(new PenRecord(pen), path);
    }

    @Override
    public void drawMaskClipped(Pen2 pen, GraphicsPath2 path) {

    }

    @Override
    public void drawString(String s, GdiFont font, TransformablePaint brush, RectangleF2 layoutRectangle) {
        drawString(s, font, brush, layoutRectangle, null);
    }

    @Override
    public void drawString(String s, GdiFont font, TransformablePaint brush, FloatPoint point) {
        drawString(s, font, brush, point, null);
    }

    @Override
    public void drawString(String s, GdiFont font, TransformablePaint brush, FloatPoint point, StringFormat2 format) {
        // The font is recorded before pushState2, so it sits outside the bracket that holds the
        // colour, the optional style and the text.
        FontRecord2 fontRecord = new FontRecord2(font.getNativeFont());
        StringRecord stringRecord = new StringRecord(fontRecord);
        metafile.addRecord(stringRecord);
        pushState2();

        // The text colour comes from toGraphics: a PaintSource gives its colour, a HatchPaint its
        // foreground, and any other paint gives Color2.empty().
        metafile.addRecord(new TextColorRecord(Color2.toNativeColor(toGraphics(brush))));
        // A null format adds no style record, so the text is written with whatever style is
        // already in the metafile.
        if (format != null)
            metafile.addRecord(new PenStyleRecord(format));

        // The text is encoded with the default Encoding2, and the anchor point is truncated toward
        // zero. For example, (12.8, 3.2) is written as (12, 3).
        metafile.addRecord(new ShapeAnchorRecord(new TextRecord(s, Encoding2.encode(Encoding2.getDefault()), new Point((int) point.getX(), (int) point.getY()))));
        popState2();
    }

    @Override
    public void drawString(String s, GdiFont font, TransformablePaint brush, RectangleF2 layoutRectangle, StringFormat2 format) {
        FontRecord2 fontRecord = new FontRecord2(font.getNativeFont());
        StringRecord stringRecord = new StringRecord(fontRecord);
        metafile.addRecord(stringRecord);
        pushState2();

        metafile.addRecord(new TextColorRecord(Color2.toNativeColor(toGraphics(brush))));
        if (format != null)
            metafile.addRecord(new PenStyleRecord(format));

        // Same sequence as the point overload, but the TextRecord is anchored to the layout
        // rectangle truncated to integers.
        metafile.addRecord(new ShapeAnchorRecord(new TextRecord(s, Encoding2.encode(Encoding2.getDefault()), new Rectangle((int) layoutRectangle.getX(), (int) layoutRectangle.getY(), (int) layoutRectangle.getWidth(), (int) layoutRectangle.getHeight()))));
        popState2();
    }

    @Override
    public void drawString(String s, GdiFont font, TransformablePaint brush, float x, float y) {
        drawString(s, font, brush, x, y, null);
    }

    @Override
    public void drawString(String s, GdiFont font, TransformablePaint brush, float x, float y, StringFormat2 format) {
        // Wraps x and y in a FloatPoint so the text is anchored to a point, not a rectangle.
        drawString(s, font, brush, new FloatPoint(x, y), format);
    }

    @Override
    public void setTransformA(TransformState value) {

    }

    @Override
    public TransformState getTransformA() {
        return null;
    }

    @Override
    public TransformState createGradient(IntRect srcRect, IntRect destRect, int unit) {
        return null;
    }

    @Override
    public TransformState createGradient(RectangleF2 srcRect, RectangleF2 destRect, int unit) {
        return null;
    }

    @Override
    public GraphicsState getRenderHints() {
        return null;
    }

    @Override
    public void setRenderState(GraphicsState value) {

    }

    @Override
    public void setBytes(byte[] value) {

    }

    @Override
    public void setFillPaint(IntRect value) {
        // Maps to combine mode 4 (exclude), so the rectangle is taken out of the current clip and
        // the new region is recorded.
        setColorMode(value, 4);
    }

    @Override
    public void setClip3(FontData value) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void drawTextPaths(TransformablePaint brush, FloatPoint[] playCount) {
        // Defaults orientation to 0, and the overload below defaults tension to 0.5.
        drawTextRuns(brush, playCount, 0);
    }

    @Override
    public void drawTextRuns(TransformablePaint brush, FloatPoint[] fRows, int orientation) {
        drawTextRuns(brush, fRows, orientation, 0.5f);
    }

    @Override
    public void drawTextRuns(TransformablePaint brush, FloatPoint[] fRows, int orientation, float tension) {
        // orientation is passed as the GraphicsPath2 fill mode, as in drawGlyphs. drawTextMask
        // then fills the path through drawCurveWithEffect, which closes open figures first.
        GraphicsPath2 path = new GraphicsPath2(orientation);
        path.addCardinalSpline(fRows, tension);
        drawTextMask(brush, path);
    }

    @Override
    public void drawTextRuns(TransformablePaint brush, IntPoint[] fRows) {
        drawTextRuns(brush, fRows, 0);
    }

    @Override
    public void drawTextRuns(TransformablePaint brush, IntPoint[] fRows, int orientation) {
        drawTextRuns(brush, fRows, orientation, 0.5f);
    }

    @Override
    public void drawTextRuns(TransformablePaint brush, IntPoint[] fRows, int orientation, float tension) {
        GraphicsPath2 path = new GraphicsPath2(orientation);
        path.addCardinalSpline(fRows, tension);
        drawTextMask(brush, path);
    }

    @Override
    public void drawTextRun(TransformablePaint brush, IntRect rc) {
        // Brush-filled rectangle through drawTextBox and drawRectangleWithEffect.
        drawTextBox(brush, rc.getX(), rc.getY(), rc.getWidth(), rc.getHeight());
    }

    @Override
    public void drawTextRun(TransformablePaint brush, RectangleF2 rc) {
        drawTextBox(brush, rc.getX(), rc.getY(), rc.getWidth(), rc.getHeight());
    }

    @Override
    public void drawTextBox(TransformablePaint brush, float fX, float fY, float fWidth, float fHeight) {
        drawTextBox(brush, (int)fX, (int)fY, (int)fWidth, (int)fHeight);
    }

    @Override
    public void drawTextBox(TransformablePaint brush, int x, int y, int width, int height) {
            // The brush is built with BrushRecord.fromSource. The shape itself goes through
            // drawRectangle, so it is written as an EllipseRecord with the given bounds.
            drawRectangleWithEffect(BrushRecord.fromSource(brush), x, y, width, height);
    }

    @Override
    public void drawTextClip(TransformablePaint brush, FontData rgnCollection) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void flush(int intention) {

    }

    @Override
    public Color2 getNearestColor(Color2 color) {
        throw new NotImplementedException();
    }

    @Override
    public void drawTextAt(TransformablePaint brush, IntRect bounds, float startAngle, float sweepAngle) {
        drawTextGrid(brush, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawTextGrid(TransformablePaint brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {

        // Goes through drawArcWithEffect and the private float drawArc, so a ChordRecord is
        // written with the brush selected and the angles kept as floats for the radial points.
        drawArcWithEffect(BrushRecord.fromSource(brush), x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void drawTextGrid(TransformablePaint brush, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        drawTextGrid(brush, (float)x, (float)y, (float)width, (float)height, (float)startAngle, (float)sweepAngle);
    }

    @Override
    public void drawTextPaths(TransformablePaint brush, RectangleF2[] pathPoints) {
        // All rectangles go into one bracket through drawRectanglesWithEffect, with a single brush
        // selection.
        drawRectanglesWithEffect(BrushRecord.fromSource(brush), toRectangles(pathPoints));
    }

    @Override
    public void drawTextPaths(TransformablePaint brush, IntRect[] pathPoints) {
        drawRectanglesWithEffect(BrushRecord.fromSource(brush), toRectangles(pathPoints));
    }

    @Override
    public void drawTextOutline(TransformablePaint brush, IntPoint[] stringLayout) {
        // Points are truncated to integers and filled as one polygon through
        // drawPolygonWithEffect.
        drawPolygonWithEffect(BrushRecord.fromSource(brush), toPoints(stringLayout));
    }

    @Override
    public void drawTextOutline(TransformablePaint brush, FloatPoint[] drawGrid) {
        drawPolygonWithEffect(BrushRecord.fromSource(brush), toPoints(drawGrid));
    }

    @Override
    public void drawTextOutline(TransformablePaint brush, IntPoint[] drawGrid, int drawMode) {
        // drawMode 0 or 1 adds a MapModeRecord before the brush is selected; any other value adds
        // nothing and draws as drawTextOutline(brush, points) would, plus one more trailing brush
        // record.
        drawPolygonWithMode(BrushRecord.fromSource(brush), toPoints(drawGrid), drawMode);
    }

    @Override
    public void drawTextOutline(TransformablePaint brush, FloatPoint[] drawGrid, int drawMode) {
        drawPolygonWithMode(BrushRecord.fromSource(brush), toPoints(drawGrid), drawMode);
    }

    @Override
    public void drawTextOutline(TransformablePaint brush, RectangleF2 drawMode) {
        drawTextOutline(brush, drawMode.getX(), drawMode.getY(), drawMode.getWidth(), drawMode.getHeight());
    }

    @Override
    public void drawTextOutline(TransformablePaint brush, IntRect rect) {
        drawTextOutline(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawTextOutline(TransformablePaint brush, float x, float y, float width, float height) {
        drawTextOutline(brush, (int)x, (int)y, (int)width, (int)height);
    }

    @Override
    public void drawTextOutline(TransformablePaint brush, int x, int y, int width, int height) {
            // A single rectangle on the rectangles-with-effect path, so a RectangleRecord is
            // written. drawTextBox instead reaches drawRectangle and its EllipseRecord.
            drawRectanglesWithEffect(BrushRecord.fromSource(brush), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    @Override
    public void drawTextMask(TransformablePaint brush, GraphicsPath2 drawMode) {
        // Fills the path through drawCurveWithEffect, which closes open figures on a clone before
        // flattening.
        drawCurveWithEffect(BrushRecord.fromSource(brush), drawMode);
    }

    @Override
    public void setStrokeColor(RectangleF2 value) {
        // Both setStrokeColor overloads intersect the clip with the rectangle (mode 1). The float
        // one truncates through setPaintMode.
        setPaintMode(value, 1);
    }

    @Override
    public void setStrokeColor(IntRect value) {
        setColorMode(value, 1);
    }

    @Override
    public boolean containsPoint(RectangleF2 rect) {
        return intersectsF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void intersectClip(FontData rgn) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setBrush(IntPoint value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public boolean containsShape(IntPoint point) {
        return containsPointI(point.getX(), point.getY());
    }

    @Override
    public boolean containsShape(FloatPoint point) {
        return containsPointF(point.getX(), point.getY());
    }

    @Override
    public boolean containsPointF(float x, float y) {
        // Truncates toward zero, so (-0.5, 3.9) is tested as (0, 3).
        return containsPointI((int)x, (int)y);
    }

    @Override
    public boolean containsPointI(int x, int y) {
        // A point is inside when any clip rectangle contains it. Since the clip is a union, the
        // rectangles are tested one by one, and an empty list returns false.
        for (IntRect cliprect : clipRegions) {
            if (cliprect.contains(x, y))
                return true;
        }
        return false;
    }

    @Override
    public boolean intersectsF(float x, float y, float width, float height) {
        throw new NotImplementedException();
    }

    @Override
    public boolean intersectsI(int x, int y, int width, int height) {
        return intersectsF((float)x, (float)y, (float)width, (float)height);
    }

    @Override
    public boolean containsColor(IntRect point) {
        return containsPoint(RectangleF2.fromIntRect(point));
    }

    @Override
    public FontData[] measureGlyphs(String text, GdiFont font, RectangleF2 bounds, StringFormat2 string_format) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureText(String text, GdiFont font) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureTextWith(String text, GdiFont font, SizeF2 layoutArea) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureTextWith(String text, GdiFont font, int width) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureTextWith(String text, GdiFont font, SizeF2 layoutArea, StringFormat2 stringFormat) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureTextWith(String text, GdiFont font, int width, StringFormat2 stringFormat) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureTextWith(String text, GdiFont font, FloatPoint point, StringFormat2 stringFormat) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureTextLayout(String text, GdiFont gdiFont, SizeF2 sizeF2, StringFormat2 stringFormat2, int[] codepointsFitted, int[] linesFilled) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setTransformGraphics(TransformWrapper value) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setTransformMode(TransformWrapper value, int order) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void pushState() {
        // Nothing of the current clip is kept: the list is replaced with one rectangle covering
        // the whole metafile, and then the region and marker are written as for any clip change.
        this.clipRegions = new List<IntRect>();
        this.clipRegions.add(new IntRect(0, 0, metafile.getWidth19(), metafile.getHeight18()));
        // The region record lists every rectangle now in clipRegions, which here is just the
        // full-canvas one.
        metafile.addRecord(new ImageRecord(new Region2(toRectangles(clipRegions.toArray(new IntRect[0])))));
        // Captures the depth before pushState2 increments it. With saveDepth 3, the BitmapRecord
        // carries 3 and saveDepth ends at 4, with no matching pop written here.
        clipSaveDepth = saveDepth;
        pushState2();
        metafile.addRecord(new BitmapRecord(clipSaveDepth));
    }

    @Override
    public void drawWithTransform(RasterImage2 image, TransformWrapper transform) {
        throw new NotSupportedException();
    }

    @Override
    public void popState() {
        // Writes the negated current translation, truncated toward zero, and applies the same
        // offset to transform. With only setSize(10, 20) in effect, it writes EllipseRecordX(-10,
        // -20) and the translation returns to 0.
        metafile.addRecord(new EllipseRecordX((int)-transform.getTranslateX(), (int)-transform.getTranslateY()));
        transform.translate((int) -transform.getTranslateX(), (int) -transform.getTranslateY());
        // Writes and applies the reciprocal of the current scales. Scales of 2 and 4 give 0.5 and
        // 0.25, which bring an unrotated, unsheared transform back to scale 1.
        metafile.addRecord(new ScaledRectRecord(1 / (float) transform.getScaleX(), 1 / (float) transform.getScaleY()));
        transform.scale(1 / (float) transform.getScaleX(), 1 / (float) transform.getScaleY());
    }

    @Override
    public void setScale(float value) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setScaleMode(float value, int unit) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void translate(float x, float y) {
        // translate reuses rotate with order 0, so it writes ScaledRectRecord(x, y) and scales
        // transform by x and y.
        rotate(x, y, 0);
    }

    @Override
    public void rotate(float coef1, float coef2, int order) {
        // Order 1 is rejected before anything is recorded, so the metafile and transform stay in
        // step.
        if (order == 1) {
            throw new NotImplementedException();
        }
        // The record is written before transform is updated, with the same two factors, which
        // keeps popState's reciprocal scales matching the recorded ones.
        metafile.addRecord(new ScaledRectRecord(coef1, coef2));
        transform.scale(coef1, coef2);
    }

    @Override
    public void setBackground(RectangleF2 outerRect) {
        // Coordinates are truncated and the clip is replaced through setClipRegion.
        setClipRegion(new IntRect((int) outerRect.getX(), (int) outerRect.getY(), (int) outerRect.getWidth(), (int) outerRect.getHeight()));
    }

    @Override
    public void setMask(GraphicsPath2 value) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void setClipRegion(IntRect innerRect) {

            // Replaces the clip with exactly innerRect, as setColorMode mode 0 does. The region
            // and marker are then written the same way, leaving saveDepth one higher.
            clipRegions = new List<IntRect>();
            clipRegions.add((innerRect));
            metafile.addRecord(new ImageRecord(new Region2(toRectangles(clipRegions.toArray(new IntRect[0])))));
            clipSaveDepth = saveDepth;
            pushState2();
            metafile.addRecord(new BitmapRecord(clipSaveDepth));
    }

    @Override
    public void copyFrom(GraphicsCanvas op) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void setClipMode(FontData os) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void copyFromMode(GraphicsCanvas op, int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void setColorMode(IntRect innerRect, int combineMode) {
        // Each case only rewrites clipRegions; the shared tail after the switch records the
        // result. An unknown mode throws ArgumentOutOfRangeException before any record is written.
        switch (combineMode) {
            case 0: // replace
                clipRegions.clear();
                clipRegions.addItem(innerRect);
                break;
            case 1: { // intersect
                List<IntRect> clipList = new List<IntRect>();
                // Each rectangle is intersected in place with innerRect and kept, so the rectangle
                // count does not change. Intersect mode never adds pieces.
                for (IntRect cliprect : clipRegions) {
                    IntRect rect = cliprect;
                    rect.intersect(innerRect);
                    clipList.addItem((rect));
                }
                clipRegions = clipList;
                break;
            }
            case 2: // union
                // Appended without merging or removing overlaps. Overlapping rectangles do not
                // change containsPointI or the union bounds.
                clipRegions.addItem(innerRect);
                break;
            case 3: { // xor
                // addList is the current clip minus innerRect; removeList ends as innerRect minus
                // each clip rectangle in turn; together they form the symmetric difference. Clip
                // (0,0,10,10) with inner (5,0,10,10) gives addList [(0,0,5,10)] and removeList
                // [(10,0,5,10)].
                List<IntRect> addList = subtractRect(innerRect, clipRegions);
                List<IntRect> removeList = new List<IntRect>();
                removeList.addItem(innerRect);
                for (IntRect cliprect : clipRegions) {
                    removeList = subtractRect(cliprect, removeList);
                }
                clipRegions = addList;
                clipRegions.addRange(removeList);
                break;
            }
            case 4: // exclude
                // Exclude keeps the current area minus innerRect. When innerRect covers every
                // clip rectangle, one empty rectangle is kept.
                clipRegions = subtractRect(innerRect, clipRegions);
                if (clipRegions.size() == 0)
                    clipRegions.addItem(new IntRect(0, 0, 0, 0));
                break;
            case 5: { // complement
                // Complement keeps innerRect minus the current clip. The same example, clip
                // (0,0,10,10) and inner (5,0,10,10), leaves [(10,0,5,10)]. The list is empty when
                // the clip covers innerRect.
                List<IntRect> addList = new List<IntRect>();
                addList.addItem(innerRect);
                for (IntRect cliprect : clipRegions) {
                    addList = subtractRect(cliprect, addList);
                }
                clipRegions = addList;
                break;
            }
            default:
                throw new ArgumentOutOfRangeException("combineMode");
        }
        // Every clip change writes the region of the final rectangles, then a marker with the
        // pre-push depth. Like pushState, the push is never popped here, so saveDepth grows by one
        // per call.
        metafile.addRecord(new ImageRecord(new Region2(toRectangles(clipRegions.toArray(new IntRect[0])))));
        clipSaveDepth = saveDepth;
        pushState2();
        metafile.addRecord(new BitmapRecord(clipSaveDepth));
    }

    @Override
    public void setPaintMode(RectangleF2 object, int mode) {
        // Truncates the float rectangle toward zero and forwards the combine mode unchanged.
        setColorMode(new IntRect((int) object.getX(), (int) object.getY(), (int) object.getWidth(), (int) object.getHeight()), mode);
    }

    @Override
    public void setClipShapeMode(FontData region, int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void setMaskMode(GraphicsPath2 path, int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void drawIndexed(int xScale, int yScale, FloatPoint[] points) {
        throw new NotSupportedException("Operation is not supported by WMF.");

    }

    @Override
    public void drawIndexed(int xScale, int yScale, IntPoint[] points) {
        throw new NotSupportedException("Operation is not supported by WMF.");

    }

    @Override
    public void setOffset(int flags, int depth) {
        throw new NotImplementedException();
    }

    @Override
    public void setPosition(float x, float y) {
        throw new NotImplementedException();
    }

    @Override
    public void setOrigin(float x, float y) {
        // setOrigin is a translation through setSize with order 0.
        setSize(x, y, 0);
    }

    @Override
    public void setSize(float sx, float sy, int order) {
        if (order == 1) {
            throw new NotImplementedException();
        }
        // Offsets are truncated before both the record and the transform update, so fractions are
        // dropped: (2.7, -1.2) becomes (2, -1).
        metafile.addRecord(new EllipseRecordX((int)sx, (int)sy));
        transform.translate((int) sx, (int) sy);
    }

    @Override
    public FontData getClipShape() {
        // Builds a new FontData from each clip rectangle in list order; clipRegions itself is not
        // changed.
        FontData curRegion = new FontData();

        for (IntRect IntRect : clipRegions) {
            curRegion.add(IntRect);
        }
        return curRegion;
    }

    @Override
    public RectangleF2 getPaintValue() {
        // Bounding rectangle of the whole clip, started from the first rectangle, so the list must
        // hold at least one entry. Rectangles (0,0,10,10) and (20,5,5,5) give (0,0,25,10).
        RectangleF2 totalbound = RectangleF2.fromIntRect(clipRegions.get_Item(0));

        for (int i = 1; i < clipRegions.size(); i++) {
            totalbound = RectangleF2.union(totalbound, RectangleF2.fromIntRect(clipRegions.get_Item(i)));
        }
        return totalbound;
    }

    @Override
    public int getQuality() {
        return compositingMode;
    }

    @Override
    public void setHint(int value) {
        // Only 0 and 1 are accepted. Any other value throws ArgumentException, with no record
        // written and compositingMode unchanged.
        if ((value >= 0) && (value <= 1)) {
            compositingMode = value;
            int m = -1;
            // Mode 1 writes raster operation 13 and mode 0 writes 15. The mode is stored before
            // the record is added.
            if (compositingMode == 1)
                m = 13;
            else
                m = 15;
            metafile.addRecord(new RasterOperationRecord((short) m));
        } else {
            throw new ArgumentException("invalid compositing mode");
        }
    }

    @Override
    public int getHint() {
        return 0;
    }

    @Override
    public void setAlignment(int value) {

    }

    @Override
    public float getWidthF() {
        // Returns the metafile's horizontal resolution, not a pixel width; getHeightF likewise
        // returns the vertical resolution.
        return metafile.getHorizontalResolution();
    }

    @Override
    public float getHeightF() {
        return metafile.getVerticalResolution();
    }

    @Override
    public int getWidth() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setMargin(int value) {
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
        return (float)0.0;
    }

    @Override
    public void setOpacity(float value) {

    }

    @Override
    public int getStrokeWidth() {
        // Returns interpolationMode, which drawSpan and drawRect treat as the current unit.
        return interpolationMode;
    }

    @Override
    public void setStrokeCap(int value) {
        // Only zero is rejected. Any other value, including a negative one, becomes the unit used
        // by drawSpan.
        if (value != 0) {
            interpolationMode = value;
        } else {
            throw new ArgumentException("Bad argument", "value");
        }
    }

    @Override
    public int getStrokeJoin() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setStrokeJoin(int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public IntPoint getBrush() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getInterpolation() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setRenderQuality(int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getAntialias() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setAntialias(int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getCompositeRule() {
        return 0;
    }

    @Override
    public void setCompositeRule(int value) {

    }

    @Override
    public TransformWrapper getTransformR() {
        // Wraps the accumulated transform built from setSize, rotate, translate and popState.
        return TransformWrapper.fromTransform(transform);
    }

    @Override
    public void setTransformR(TransformWrapper value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public RectangleF2 getPaintC() {
        // Same union-of-clip computation as getPaintValue, starting from the first rectangle.
        RectangleF2 totalbound = RectangleF2.fromIntRect(clipRegions.get_Item(0));

        for (int i = 1; i < clipRegions.size(); i++) {
            totalbound = RectangleF2.union(totalbound, RectangleF2.fromIntRect(clipRegions.get_Item(i)));
        }
        return totalbound;
    }

    @Override
    public void drawPathWithCallback(Metafile pathImages, FloatPoint[] points, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathWithCallback(Metafile pathImages, IntPoint[] points, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathWithCallback(Metafile pathImages, IntPoint location, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathWithCallback(Metafile pathImages, FloatPoint location, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathWithCallback(Metafile pathImages, IntRect rect, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathWithCallback(Metafile pathImages, RectangleF2 rect, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathSpan(Metafile pathImages, IntPoint location, IntRect rect, int mode, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathSpan(Metafile pathImages, FloatPoint location, RectangleF2 rect, int mode, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathSpan(Metafile pathImages, IntPoint[] location, IntRect rect, int mode, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathSpan(Metafile pathImages, FloatPoint[] location, RectangleF2 rect, int mode, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathSpan(Metafile pathImages, IntRect position, IntRect size, int mode, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public void drawPathSpan(Metafile pathImages, RectangleF2 position, RectangleF2 size, int mode, ContextPredicateDelegate drawCallback) {

    }

    @Override
    public Graphics2D getGraphics5() {
        return null;
    }

    @Override
    public Shape getShape() {
        throw new NotImplementedException();
    }

    /**
     * The pen is selected outside the bracket and the ArcRecord is written inside
     * pushState2/popState2, so saveDepth is unchanged on return.
     */
    private void drawArc(PenRecord pen, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        metafile.addRecord(pen);
        pushState2();
        // specify arc boundary
        Rectangle rc = new Rectangle(x, y, width, height);
        // The int arguments widen to float for computeArcPoints; the radial points are truncated
        // only at the end.
        Point[] arcPoints = computeArcPoints(x, y, width, height, startAngle, sweepAngle);
        metafile.addRecord(new ArcRecord(rc, arcPoints[0], arcPoints[1]));
        popState2();
    }

    private void drawRectangle(PenRecord pen, int x, int y, int width, int height) {
        // select pen object
        metafile.addRecord(pen);
        // draw filled rectangle
        pushState2();
        // The bounds go into an EllipseRecord here, while drawRectangles writes RectangleRecord
        // for the same kind of box.
        metafile.addRecord(new EllipseRecord(new Rectangle(x, y, width, height)));
        popState2();
    }

    /**
     * Sequence shared by the WithEffect helpers: brush record, push, outline colour, shape through
     * the pen helper with brush.toPenRecord(), colour reset, pop, then pushColorEffect. The pen
     * helper opens and closes its own bracket, so the net effect is saveDepth plus one.
     */
    private void drawRectangleWithEffect(BrushRecord brush, int x, int y, int width, int height) {
        // Select brush
        metafile.addRecord(brush);

        pushState2();

        setPenColor(brush.getOutlineColor());

        drawRectangle(brush.toPenRecord(), x, y, width, height);

        resetPenColor();

        popState2();

        // resetPenColor has just set penColor to white, so the trailing brush record built here is
        // always white.
        pushColorEffect();
    }

    private void drawCurveWithEffect(BrushRecord brush, GraphicsPath2 path) {
        // Closes open figures on the deepClone result rather than on path. drawCurve clones again
        // before flattening.
        GraphicsPath2 correctPath = (GraphicsPath2) path.deepClone();
        correctPath.closeOpenFigures();

        // Select brush
        metafile.addRecord(brush);

        pushState2();

        setPenColor(brush.getOutlineColor());

        drawCurve(brush.toPenRecord(), correctPath);

        resetPenColor();

        popState2();

        pushColorEffect();
    }


    /**
     * Same bracket as the int helper, but this one writes a ChordRecord. It is reached from
     * drawArcClipped and drawArcWithEffect.
     */
    private void drawArc(PenRecord pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // select pen
        metafile.addRecord(pen);

        pushState2();

        // specify arc boundary
        Rectangle rc = new Rectangle((int)x, (int)y, (int)width, (int)height);

        // The bounds are truncated, but computeArcPoints gets the float values, so the radial
        // points are computed before any truncation.
        Point[] arcPoints = computeArcPoints(x, y, width, height, startAngle, sweepAngle);
        // specify radials
        metafile.addRecord(new ChordRecord(rc, arcPoints[0], arcPoints[1]));
        popState2();

    }

    private void drawArcWithEffect(BrushRecord brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Select brush
        metafile.addRecord(brush);

        pushState2();

        setPenColor(brush.getOutlineColor());

        drawArc(brush.toPenRecord(), x, y, width, height, startAngle, sweepAngle);

        resetPenColor();

        popState2();

        pushColorEffect();
    }

    private void drawPolygon(PenRecord pen, Point[] points) {
        // Select pen
        metafile.addRecord(pen);

        pushState2();

        // The points go into the record as given; no closing point is appended here.
        PolygonRecord polygonRecord = new PolygonRecord(points);
        metafile.addRecord(polygonRecord);

        popState2();
    }

    private void drawPolygonWithEffect(BrushRecord brush, Point[] points) {
        // Select brush
        metafile.addRecord(brush);

        pushState2();
        setPenColor(brush.getOutlineColor());

        drawPolygon(brush.toPenRecord(), points);

        resetPenColor();

        popState2();

        pushColorEffect();
    }

    private void drawPolygonWithMode(BrushRecord brush, java.awt.Point[] points, int drawMode) {
        // The mode record comes before the brush and polygon. Values 0 and 1 map to 1 and 2, and
        // other values write nothing.
        if (drawMode == 0) {
            metafile.addRecord(new MapModeRecord((short) 1));
        } else if (drawMode == 1) {
            metafile.addRecord(new MapModeRecord((short) 2));
        }

        drawPolygonWithEffect(brush, points);


        // This is a second pushColorEffect after the one inside drawPolygonWithEffect, so this
        // path writes two white brush records and leaves saveDepth two higher.
        pushColorEffect();
    }

    private void drawPolyline(PenRecord pen, Point[] points) {
        // Validate parameters
        if (points.length < 2) {
            // Thrown before any record is written, so a short array leaves no partial pen or
            // bracket in the metafile.
            throw new ArgumentException("Need more points");
        }

        // select pen
        metafile.addRecord(pen);

        pushState2();

        // move current point to starting point
        metafile.addRecord(new PolylinePointsRecord(points[0].x, points[0].y));

        // do drawing
        for (int i = 1; i < points.length; i++) {
            // Each point after the first gets one WindowOriginRecord, in order. Three points give
            // one PolylinePointsRecord followed by two WindowOriginRecords.
            metafile.addRecord(new WindowOriginRecord(points[i].x, points[i].y));
        }
        popState2();
    }


    /**
     * The pen is written once and every rectangle goes into a single bracket. An empty array still
     * writes the pen and an empty bracket.
     */
    private void drawRectangles(PenRecord pen, Rectangle[] rectArray) {
        // select pen
        metafile.addRecord(pen);
        // draw list of rectangles
        pushState2();
        // do drawing
        for (Rectangle rect : rectArray) {
            metafile.addRecord(new RectangleRecord(rect));
        }
        popState2();

    }

    /**
     * Like the other WithEffect helpers, but all rectangles share one brush selection and one pen
     * bracket.
     */
    private void drawRectanglesWithEffect(BrushRecord brush, Rectangle[] rectArray) {
        // Select brush
        metafile.addRecord(brush);

        pushState2();
        setPenColor(brush.getOutlineColor());

        drawRectangles(brush.toPenRecord(), rectArray);

        resetPenColor();

        popState2();

        pushColorEffect();
    }


    private void drawCurve(PenRecord pen, GraphicsPath2 path) {
        // clone path
        GraphicsPath2 outline = (GraphicsPath2) path.deepClone();
        // flatten path
        if (outline.getNativePath().flatten(null, 25.0F)) {
            metafile.addRecord(pen);
            pushState2();
            FloatPoint[] points = outline.getPoints();
            java.awt.Point[] polygonPoints = new java.awt.Point[points.length];
            for (int i = 0; i < points.length; i++) {
                // Points are read from the clone after flattening and truncated toward zero, so
                // (3.9, -2.1) becomes (3, -2).
                polygonPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
            }
            // All points of the outline are written as one PolylineRecord inside the pen's
            // bracket.
            PolylineRecord polygonRecord = new PolylineRecord(polygonPoints);
            metafile.addRecord(polygonRecord);
            popState2();
        }
    }

    private java.awt.Rectangle[] toRectangles(IntRect[] rectangles) {
        java.awt.Rectangle[] convertedRects = new java.awt.Rectangle[rectangles.length];
        for (int i = 0; i < rectangles.length; i++) {
            // Converts each entry with IntRect.toAwtRectangle; the output has the same length and
            // order as the input.
            convertedRects[i] = IntRect.toAwtRectangle(rectangles[i]);
        }

        return convertedRects;
    }

    private java.awt.Rectangle[] toRectangles(RectangleF2[] rectangles) {
        Rectangle[] convertedRects = new Rectangle[rectangles.length];
        for (int i = 0; i < rectangles.length; i++) {
            // Each value is truncated toward zero, so (1.5, 2.7, 9.9, 4.1) becomes (1, 2, 9, 4).
            convertedRects[i] = new java.awt.Rectangle((int) rectangles[i].getX(), (int) rectangles[i].getY(), (int) rectangles[i].getWidth(), (int) rectangles[i].getHeight());
        }

        return convertedRects;
    }

    private java.awt.Point[] computeArcPoints(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Centre of the bounding box. For (0, 0, 100, 50) it is (50, 25).
        float ox = x + ((float)width / 2);
        double oy = y + ((float)height / 2);

        // keep bounding box square
        double radius = Math.min(((float)width / 2), ((float)height / 2));

        float sweep;
        float start;

        // Orders the pair so that the first point is at the larger angle and the second at the
        // smaller. Start 0 with sweep 90, and start 90 with sweep -90, both give angles 90 and 0.
        if (sweepAngle < 0) {
            sweep = startAngle;
            start = startAngle + sweepAngle;
        } else {
            sweep = startAngle + sweepAngle;
            start = startAngle;
        }

        // Degrees are converted to radians before cos and sin. With centre (50, 25) and radius 25,
        // angle 90 gives (50, 50) and angle 0 gives (75, 25), after truncation.
        java.awt.Point pt1 = new java.awt.Point((int)(ox + radius * Math.cos(sweep * Math.PI / 180)), (int)(oy + radius * Math.sin(sweep * Math.PI / 180)));
        java.awt.Point pt2 = new java.awt.Point((int)(ox + radius * Math.cos(start * Math.PI / 180)), (int)(oy + radius * Math.sin(start * Math.PI / 180)));

        return new java.awt.Point[]{pt1, pt2};
    }


    private java.awt.Point[] toPoints(IntPoint[] points) {
        java.awt.Point[] convertedPoints = new java.awt.Point[points.length];
        for (int i = 0; i < points.length; i++) {
            // Converts each entry with IntPoint.toAwtPoint, keeping length and order.
            convertedPoints[i] = IntPoint.toAwtPoint(points[i]);
        }

        return convertedPoints;
    }

    private java.awt.Point[] toPoints(FloatPoint[] points) {
        java.awt.Point[] convertedPoints = new java.awt.Point[points.length];
        for (int i = 0; i < points.length; i++) {
            // Truncates toward zero per coordinate, so (2.9, -1.7) becomes (2, -1).
            convertedPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
        }

        return convertedPoints;
    }

    private void pushState2() {
        // Post-increment: the record carries the depth before the push. At depth 0 it writes 0 and
        // leaves saveDepth at 1.
        metafile.addRecord(new SetBkModeRecord(saveDepth++));
    }

    private void popState2() {
        // Pre-decrement: the record carries the depth after the pop, so a matching push and pop
        // both write the same number, such as 0 and 0.
        metafile.addRecord(new SelectObjectRecord(--saveDepth));
    }

    private void setPenColor(Color brushColor) {
        // A null colour writes nothing and leaves penColor as it was. resetPenColor still writes
        // its TextAlignRecord afterwards either way.
        if (brushColor != null) {
            metafile.addRecord(new TextAlignRecord((short) 2));
            metafile.addRecord(new BackgroundColorRecord(brushColor));
            penColor = brushColor;
        }
    }

    private void resetPenColor() {
        metafile.addRecord(new TextAlignRecord((short) 1));
        penColor = Color.WHITE;
    }

    private void pushColorEffect() {
        // The fill is built from the current penColor, and the bracket it opens is never closed
        // here, so each call leaves saveDepth one higher.
        FillSettings fillSettings = new FillSettings(penColor);
        metafile.addRecord(new BrushRecord(fillSettings));
        pushState2();
    }

    private Color2 toGraphics(TransformablePaint paint) {
        // Color2.empty() is the result for any paint other than PaintSource or HatchPaint, and
        // drawString records it as the text colour.
        Color2 result = Color2.empty();

        if (paint instanceof PaintSource) {
            result = ((PaintSource) paint).getColor();
        } else if (paint instanceof HatchPaint) {
            result = ((HatchPaint) paint).getForeground();
        }

        return result;
    }

    /**
     * Returns clipRectangles minus rectB; the input list is not modified. A rectangle that rectB
     * misses is kept whole, and one that rectB hits is replaced by up to eight pieces around the
     * overlap.
     */
    private List<IntRect> subtractRect(IntRect rectB, List<IntRect> clipRectangles) {
        List<IntRect> outRegions = new List<IntRect>();
        for (IntRect rectA : clipRectangles) {
            IntRect intersection = rectA.copy();
            intersection.intersect(rectB);
            if (!intersection.isEmpty()) {
                // Three pieces above the overlap, two beside it and three below, with right = left
                // + width. Subtracting (3,3,4,4) from (0,0,10,10) gives (0,0,3,3), (3,0,4,3),
                // (7,0,3,3), (0,3,3,4), (7,3,3,4), (0,7,3,3), (3,7,4,3) and (7,7,3,3).
                IntRect[] subRects = {
                        new IntRect(rectA.getLeft(), rectA.getTop(), intersection.getLeft() - rectA.getLeft(), intersection.getTop() - rectA.getTop()),
                        new IntRect(intersection.getLeft(), rectA.getTop(), intersection.getWidth(), intersection.getTop() - rectA.getTop()),
                        new IntRect(intersection.getRight(), rectA.getTop(), rectA.getRight() - intersection.getRight(), intersection.getTop() - rectA.getTop()),
                        new IntRect(rectA.getLeft(), intersection.getTop(), intersection.getLeft() - rectA.getLeft(), intersection.getHeight()),
                        new IntRect(intersection.getRight(), intersection.getTop(), rectA.getRight() - intersection.getRight(), intersection.getHeight()),
                        new IntRect(rectA.getLeft(), intersection.getBottom(), intersection.getLeft() - rectA.getLeft(), rectA.getBottom() - intersection.getBottom()),
                        new IntRect(intersection.getLeft(), intersection.getBottom(), intersection.getWidth(), rectA.getBottom() - intersection.getBottom()),
                        new IntRect(intersection.getRight(), intersection.getBottom(), rectA.getRight() - intersection.getRight(), rectA.getBottom() - intersection.getBottom()),

                };
                for (IntRect subRect : subRects) {
                    // Pieces with zero or negative width or height are dropped. For example, when
                    // rectB reaches past rectA's left edge, the three left pieces have width 0.
                    if ((subRect.getWidth() > 0 && subRect.getHeight() > 0)) {
                        addIfNotContained(outRegions, subRect);
                    }
                }
            } else {
                // No overlap, so rectA is kept as it is unless a rectangle already listed contains
                // it.
                addIfNotContained(outRegions, rectA);
            }
        }
        return outRegions;
    }

    private static void addIfNotContained(List<IntRect> rectangles, IntRect subRect) {
        boolean isDublicate = false;
        for (IntRect rectToTest : rectangles) {
            // A piece is skipped when any rectangle already in the list contains it. Rectangles
            // already listed are never removed, even if the new piece contains them, so the result
            // can still hold overlaps.
            if (rectToTest.contains(subRect)) {
                isDublicate = true;
                break;
            }
        }
        if (!isDublicate) {
            rectangles.addItem(subRect);
        }
    }
}
