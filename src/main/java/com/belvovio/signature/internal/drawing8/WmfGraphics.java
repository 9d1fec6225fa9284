/*
 * Turns calls on a drawing context into a sequence of WMF-style records appended to a recorder,
 * instead of painting pixels. The public overloads convert coordinates to whole numbers and pass
 * them to private helpers. Each pen-based helper emits a ColorRecord and then places its shape
 * records between saveState and restoreState, which share the objectIndex counter. Each fill
 * helper emits a ShadingRecord, sets a background colour, reuses the matching draw helper, and
 * then pushes another shading record. The clip is held as a list of rectangles and is re-recorded
 * after every change, and scale and translate calls are mirrored in an AffineTransform so that
 * endRender can undo them.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.core.api.system.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.bitmaprecords.RectBoundsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.EllipseRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.ImageDrawRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.MoveToRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.OpenArcRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.PathDataRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.PieRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.PolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.records6.PolylineRecord;
import com.belvovio.signature.internal.core.api.system.internal.drawrecords.RectangleRecord;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.core.api.system.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathHolder;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.core.api.system.internal.imaging4.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.graphics2.ColorRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics2.FillRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics2.IndexRecord;
import com.belvovio.signature.internal.core.api.system.internal.objectrecords.PlaceRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics2.ShadingRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics2.TextRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.FontInfo;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.PenBrush;
import com.belvovio.signature.internal.core.api.system.internal.objects.RegionInfo;
import com.belvovio.signature.internal.core.api.system.internal.staterecords.BackgroundColorRecord;
import com.belvovio.signature.internal.core.api.system.internal.staterecords.BackgroundModeRecord;
import com.belvovio.signature.internal.core.api.system.internal.staterecords.PolyFillModeRecord;
import com.belvovio.signature.internal.core.api.system.internal.staterecords.RasterOperationRecord;
import com.belvovio.signature.internal.core.api.system.internal.staterecords.ScaleRecord;
import com.belvovio.signature.internal.core.api.system.internal.staterecords.StringFormatRecord;
import com.belvovio.signature.internal.core.api.system.internal.staterecords.TextColorRecord;
import com.belvovio.signature.internal.core.api.system.internal.staterecords.TranslateRecord;
import com.belvovio.signature.internal.c.a.s.internal.records9.WindowSizeRecord;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.Iterator;

class WmfGraphics extends GraphicsContext {
    /**
     * Receives every record in the order the calls are made; it also supplies the surface size
     * used to seed the clip and the reported resolutions.
     */
    private com.belvovio.signature.internal.core.api.system.internal.imaging4.WmfRecorder recorder;
    /**
     * Holds only 0 or 1, because setCompositingMode rejects any other value.
     */
    private int compositingMode = 0;
    /**
     * Tracks the scale and translate records emitted so far, so that endRender can record their
     * inverse and getTransformMatrix can report them.
     */
    private AffineTransform transform = new AffineTransform();
    /**
     * Used as the target unit when drawImage converts source rectangles from a caller's page unit;
     * setWidth rejects zero.
     */
    private int width = 2;
    /**
     * Current clip as a union of rectangles. getClipBounds and getFont read item 0, so they need
     * this list to be non-empty.
     */
    private List<Rectangle2> clipRegions = new List<Rectangle2>();
    /**
     * Running counter: saveState posts it and then increments it, and restoreState decrements it
     * and then posts it.
     */
    private int objectIndex = 0;
    /**
     * Index of the state saved right after the most recent clip record; -1 until a clip has been
     * recorded.
     */
    private int clipObjectIndex = -1;
    /**
     * Colour used by pushColor. applyColor sets it to a fill colour, and resetColor returns it to
     * white before each push.
     */
    private Color pen = Color.WHITE;

    public WmfGraphics(com.belvovio.signature.internal.core.api.system.internal.imaging4.WmfRecorder recorder) {
        this.recorder = recorder;
        // Seeds the clip with the whole recorder surface so the clip-bounds getters have an item 0
        // before any clip is set.
        this.clipRegions.add(new Rectangle2(0, 0, recorder.getWidth37(), recorder.getHeight34()));
    }

    @Override
    public void dispose() {

    }

    @Override
    public void clear(ColorValue color) {
        // Starts at -1,-1 with one extra unit in each size, so the filled box spans one unit past
        // the surface on every side.
        fillRectangles(new SolidBrush2(color), -1, -1, this.recorder.getWidth37() + 1, this.recorder.getHeight34() + 1);
    }

    @Override
    public void drawArc(Pen2 pen, Rectangle2 rectangle, float startAngle, float sweepAngle) {
        drawArc(pen, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawArc(Pen2 pen, RectangleF2 rectangle, float startAngle, float sweepAngle) {
        drawArc(pen, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Every argument, the angles included, is truncated toward zero; a start angle of 45.9
        // becomes 45.
        drawArcRecord(new ColorRecord(pen), (int) x, (int) y, (int) width, (int) height, (int) startAngle, (int) sweepAngle);
    }

    @Override
    public void drawCurve(Pen2 pen, Point3[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurves(points);
        drawPath(pen, path);
    }

    @Override
    public void drawCurveThrough(Pen2 pen, Point3[] points) {
        // Uses a tension of 0.5 when the caller gives none.
        drawCurveThrough(pen, points, 0.5f);
    }

    public void drawCurveThrough(Pen2 pen, Point3[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        // For n points, the segment count passed on is n - 1, starting at offset 0; an empty array
        // passes -1.
        drawCurveSegment(pen, points, 0, points.length - 1, tension);
    }

    public void drawCurveSegment(Pen2 pen, Point3[] points, int offset, int numberOfSegments, float tension) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurveSegment(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawCurve(Pen2 pen, PointF2[] points) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurves(points);
        drawPath(pen, path);
    }

    @Override
    public void drawCurveThrough(Pen2 pen, PointF2[] points, float tension, int fillMode) {
        // The fill mode is used only to build the path; drawPath records only the path's points.
        GraphicsPath2 path = new GraphicsPath2(fillMode);
        path.addCurveThroughPoints(points, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawCurveSegment(Pen2 pen, PointF2[] points, int offset, int numberOfSegments, float tension) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurveSegment(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawPath(Pen2 pen, GraphicsPath2 path) {
        // Pen paths go through drawPathRecord, which records a polyline of the path's points
        // truncated to integers.
        drawPathRecord(new ColorRecord(pen), path);
    }

    @Override
    public void drawLine(Pen2 pen, PointF2 firstPoint, PointF2 secondPoint) {
        drawLine(pen, firstPoint.getX(), firstPoint.getY(), secondPoint.getX(), secondPoint.getY());
    }

    @Override
    public void drawLine(Pen2 pen, Point3 firstPoint, Point3 secondPoint) {
        drawLine(pen, firstPoint.getX(), firstPoint.getY(), secondPoint.getX(), secondPoint.getY());
    }

    @Override
    public void drawLine(Pen2 pen, int x1, int y1, int x2, int y2) {
        // A line is recorded as a two-point run through drawPolygonRecord, which requires at least
        // two points.
        Point[] points = new Point[]{new Point(x1, y1), new Point(x2, y2)};
        drawPolygonRecord(new ColorRecord(pen), points);
    }

    @Override
    public void drawLine(Pen2 pen, float x1, float y1, float x2, float y2) {
        // Truncates toward zero, so a coordinate of -0.7 becomes 0.
        drawLine(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    @Override
    public void drawPolygon(Pen2 pen, PointF2[] points) {
        // Polygons and lines share drawPolygonRecord and its start-then-move-to record sequence.
        drawPolygonRecord(new ColorRecord(pen), toPoints(points));
    }

    @Override
    public void drawPolygon(Pen2 pen, Point3[] points) {
        drawPolygonRecord(new ColorRecord(pen), toPoints(points));
    }

    @Override
    public void drawPolyline(Pen2 pen, Point3[] points) {
        // Polylines go through drawPolylineRecord, which records them as a single PolygonRecord.
        drawPolylineRecord(new ColorRecord(pen), toPoints(points));
    }

    @Override
    public void drawPolyline(Pen2 pen, PointF2[] points) {
        drawPolylineRecord(new ColorRecord(pen), toPoints(points));
    }

    @Override
    public void drawRectangle(Pen2 pen, Rectangle2 rect) {
        drawRectangle(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawRectangleF(Pen2 pen, RectangleF2 rect) {
        drawRectangleF(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void drawRectangle(Pen2 pen, int x, int y, int width, int height) {
        // This integer overload goes through drawRectangleRecord, which emits an EllipseRecord for
        // the box. The float and array overloads emit RectangleRecord through
        // drawRectangleRecords.
        drawRectangleRecord(new ColorRecord(pen), x, y, width, height);
    }

    @Override
    public void drawRectangle(Pen2 pen, float x, float y, float width, float height) {
        // The float overload goes through drawRectangles, which uses RectangleRecord rather than
        // the EllipseRecord path.
        drawRectangles(pen, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void drawRectangles(Pen2 pen, Rectangle2 rect) {
        drawRectangles(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void drawRectangles(Pen2 pen, int x, int y, int width, int height) {
        // Wraps the single box in a one-item array so that it shares the multi-rectangle helper.
        drawRectangleRecords(new ColorRecord(pen), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    public void drawRectangleF(Pen2 pen, float x, float y, float width, float height) {
        // Truncates and then reaches the integer drawRectangle, and so ends in
        // drawRectangleRecord.
        drawRectangle(pen, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void drawRectangles(Pen2 pen, RectangleF2[] rects) {
        drawRectangleRecords(new ColorRecord(pen), toRectangles(rects));
    }

    @Override
    public void drawString(String text, TextFont font, Brush2 brush, RectangleF2 rect) {
        drawString(text, font, brush, rect, null);
    }

    @Override
    public void drawString(String text, TextFont font, Brush2 brush, PointF2 point) {
        drawString(text, font, brush, point, null);
    }

    @Override
    public void drawString(String text, TextFont font, Brush2 brush, PointF2 point, StringFormat2 format) {
        // The font record is emitted before saveState, so it sits outside the saved block, and the
        // text colour and format after it sit inside.
        FontInfo info = new FontInfo(font.getNativeFont());
        TextRecord textRecord = new TextRecord(info);
        this.recorder.addRecord(textRecord);
        saveState();
        // The text colour is the brush's colour for SolidBrush2, the foreground for ShapePaint,
        // and ColorValue.getDefault for any other brush type.
        this.recorder.addRecord(new TextColorRecord(ColorValue.copyOf(resolveBrushColor(brush))));
        if (format != null)
            this.recorder.addRecord(new StringFormatRecord(format));
        // Text is encoded as UTF-16LE and placed at the point truncated to integers, inside a
        // PathDataRecord.
        this.recorder.addRecord(new PathDataRecord(new com.belvovio.signature.internal.c.a.s.internal.bmp.TextOutRecord(text, Charset.forName("UTF-16LE"), new Point((int) point.getX(), (int) point.getY()))));
        restoreState();
    }

    @Override
    public void drawString(String text, TextFont font, Brush2 brush, RectangleF2 rect, StringFormat2 format) {
        FontInfo info = new FontInfo(font.getNativeFont());
        TextRecord textRecord = new TextRecord(info);
        this.recorder.addRecord(textRecord);
        saveState();
        this.recorder.addRecord(new TextColorRecord(ColorValue.copyOf(resolveBrushColor(brush))));
        if (format != null)
            this.recorder.addRecord(new StringFormatRecord(format));
        // Same sequence as the point overload, but the text is bound to the truncated rectangle
        // rather than to a point.
        this.recorder.addRecord(new PathDataRecord(new com.belvovio.signature.internal.c.a.s.internal.bmp.TextOutRecord(text, Charset.forName("UTF-16LE"), new Rectangle((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()))));
        restoreState();
    }

    @Override
    public void drawString(String s, TextFont font, Brush2 brush, float x, float y, StringFormat2 stringFormat) {
        drawString(s, font, brush, new PointF2(x, y), stringFormat);
    }

    @Override
    public void setPath(PathHolder path) {

    }

    @Override
    public PathHolder getPath() {
        // Returns null, so callers of this overload and of the windowed overload below get no path
        // from this context.
        return null;
    }

    @Override
    public PathHolder getPath(RectangleF2 window, RectangleF2 view, int mode) {
        return null;
    }

    @Override
    public GraphicsState getState() {
        // Returns null, and setState below ignores its argument, so state cannot be saved and
        // restored through these two methods.
        return null;
    }

    @Override
    public void setState(com.belvovio.signature.internal.core.api.system.internal.geometry.GraphicsState state) {

    }

    @Override
    public void fillCurveThrough(Brush2 brush, PointF2[] points, int fillMode, float tension) {
        // Builds the curve with the caller's fill mode and tension and fills it through
        // fillPathRecord, which closes the figures first.
        GraphicsPath2 path = new GraphicsPath2(fillMode);
        path.addCurveThroughPoints(points, tension);
        fillPath(brush, path);
    }

    @Override
    public void fillRectangle(Brush2 brush, Rectangle2 rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangle(Brush2 brush, RectangleF2 rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void fillRectangle(Brush2 brush, float x, float y, float width, float height) {
        // Each coordinate is truncated toward zero.
        fillRectangle(brush, (int) x, (int) y, (int) width, (int) height);
    }

    public void fillRectangle(Brush2 brush, int x, int y, int width, int height) {
        // This integer overload reaches fillRectangleRecord, which draws through the EllipseRecord
        // helper. The fillRectangles overloads use RectangleRecord instead.
        fillRectangleRecord(ShadingRecord.fromSource(brush), x, y, width, height);
    }

    @Override
    public void fillRectangleF(Brush2 brush, RectangleF2 rect) {
        fillRectangleF(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangleF(Brush2 brush, float x, float y, float width, float height) {
        // Routes to fillRectangles, so this float overload records a RectangleRecord.
        fillRectangles(brush, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void fillRectangles(Brush2 brush, Rectangle2 rect) {
        fillRectangles(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangles(Brush2 brush, int x, int y, int width, int height) {
        fillRectangleRecords(ShadingRecord.fromSource(brush), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    @Override
    public void fillRectangles(Brush2 brush, RectangleF2[] rects) {
        fillRectangleRecords(ShadingRecord.fromSource(brush), toRectangles(rects));
    }

    /**
     * Records nothing for the brush or the region.
     */
    @Override
    public void fillRegion(Brush2 brush, ClipBounds clipBounds) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void fillPath(Brush2 brush, GraphicsPath2 path) {
        // The brush is turned into a ShadingRecord, and fillPathRecord also uses that record's
        // colour for the background.
        fillPathRecord(ShadingRecord.fromSource(brush), path);
    }

    @Override
    public void fillPolygon(Brush2 brush, PointF2[] points) {
        fillPolygonRecord(ShadingRecord.fromSource(brush), toPoints(points));
    }

    @Override
    public void fillPolygon(Brush2 brush, Point3[] points, int fillMode) {
        // Passing the fill mode makes the helper emit a PolyFillModeRecord when the mode is 0 or
        // 1; any other value emits none.
        fillPolygonRecord(ShadingRecord.fromSource(brush), toPoints(points), fillMode);
    }

    @Override
    public void fillPolygon(Brush2 brush, PointF2[] points, int fillMode) {
        fillPolygonRecord(ShadingRecord.fromSource(brush), toPoints(points), fillMode);
    }

    @Override
    public void fillPie(Brush2 brush, Rectangle2 rect, float startAngle, float sweepAngle) {
        fillPie(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void fillPie(Brush2 brush, float x, float y, float w, float h, float startAngle, float sweepAngle) {
        // The float box and angles are kept as floats down to drawPieRecord, which truncates only
        // the bounding rectangle.
        fillPieRecord(ShadingRecord.fromSource(brush), x, y, w, h, startAngle, sweepAngle);
    }

    @Override
    public void drawImage(RasterImage2 image, Point3 point) {
        drawImage(image, point.getX(), point.getY());
    }

    @Override
    public void drawImage(RasterImage2 image, PointF2 point) {
        drawImage(image, point.getX(), point.getY());
    }

    @Override
    public void drawImage(RasterImage2 image, Rectangle2 destRect) {
        drawImage(image, destRect.getX(), destRect.getY(), destRect.getWidth(), destRect.getHeight());
    }

    @Override
    public void drawImage(RasterImage2 image, RectangleF2 destRect) {
        drawImage(image, destRect.getX(), destRect.getY(), destRect.getWidth(), destRect.getHeight());
    }

    @Override
    public void drawImage(RasterImage2 image, int x, int y) {
        // Draws at the image's own size, and so at a 1:1 scale.
        drawImage(image, x, y, image.getWidth37(), image.getHeight34());
    }

    public void drawImage(RasterImage2 image, float x, float y) {
        drawImage(image, (int) x, (int) y);
    }

    @Override
    public void drawImage(RasterImage2 image, Rectangle2 destRect, Rectangle2 srcRect, int pageUnit) {
        drawImage(image, RectangleF2.fromRectangle(destRect), RectangleF2.fromRectangle(srcRect), pageUnit);
    }

    @Override
    public void drawImage(RasterImage2 image, RectangleF2 destRect, RectangleF2 srcRect, int pageUnit) {
        // Despite its name, dest holds the source rectangle, converted from pageUnit into this
        // context's unit when the two differ.
        RectangleF2 dest = srcRect;
        if (pageUnit != getWidth())
            dest = GraphicsUtils.convertRectangleUnits(pageUnit, getWidth(), srcRect);
        // Math.round is used here, while the destination below is truncated; a source x of 2.5
        // becomes 3.
        int x = Math.round(dest.getX()), y = Math.round(dest.getY()),
                w = Math.round(dest.getWidth()), h = Math.round(dest.getHeight());
        // Clamps the source to the image edge; an image 100 wide with x = 80 and w = 40 gives w =
        // 20. The clamp handles only the right and bottom edges.
        if (x + w > image.getWidth37())
            w = image.getWidth37() - x;
        if (y + h > image.getHeight34())
            h = image.getHeight34() - y;
        // Turns the top-based row into a bottom-up one: an image 100 high with y = 10 and h = 30
        // gives y = 100 - 40 = 60.
        y = image.getHeight34() - (y + h);
        // The current frame is cast to BufferedImage, so a frame of any other type fails with
        // ClassCastException.
        RectBoundsRecord record = new RectBoundsRecord(
                new com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2((BufferedImage) image.getCurrentFrame().getImage(), true, null),
                new Rectangle(x, y, w, h),
                new Rectangle((int) destRect.getX(), (int) destRect.getY(), (int) destRect.getWidth(), (int) destRect.getHeight()));
        this.recorder.addRecord(record);
    }

    @Override
    public void drawImage(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int pageUnit) {
        // This destination-points overload and the two below it throw NotImplementedException
        // instead of recording anything.
        throw new NotImplementedException();
    }

    @Override
    public void drawImage(RasterImage2 image, Point3[] destPoints, Rectangle2 srcRect, int pageUnit, ImageAttributes imageAttributes) {
        throw new NotImplementedException();
    }

    @Override
    public void drawImage(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int pageUnit, ImageAttributes imageAttributes) {
        throw new NotImplementedException();
    }

    @Override
    public void drawImage(RasterImage2 image, int x, int y, int width, int height) {
        // The source is the whole image and the unit passed is getWidth(), so the main overload
        // skips unit conversion.
        drawImage(image, new Rectangle2(x, y, width, height), new Rectangle2(0, 0, image.getWidth37(), image.getHeight34()), getWidth());
    }

    @Override
    public void drawImage(RasterImage2 image, float x, float y, float width, float height) {
        drawImage(image, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void drawImage(RasterImage2 image, int x, int y, Rectangle2 srcRect, int pageUnit) {
        drawImage(image, x, y, RectangleF2.fromRectangle(srcRect), pageUnit);
    }

    public void drawImage(RasterImage2 image, float x, float y, RectangleF2 srcRect, int pageUnit) {
        // Only the converted width and height are used, as the destination size at x,y; the source
        // rectangle itself goes on unconverted.
        RectangleF2 dest = GraphicsUtils.convertRectangleUnits(pageUnit, this.width, srcRect);
        drawImage(image, new RectangleF2(x, y, dest.getWidth(), dest.getHeight()), srcRect, pageUnit);
    }

    @Override
    public void drawImage(RasterImage2 image, Rectangle2 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int pageUnit, ImageAttributes imageAttributes) {
        throw new NotImplementedException();
    }

    @Override
    public void drawImage(RasterImage2 image, Rectangle2 destRect, float srcX, float srcY, float srcWidth, float srcHeight, int pageUnit, ImageAttributes imageAttributes) {
        throw new NotImplementedException();
    }

    @Override
    public void drawImageAt(RasterImage2 image, int x, int y) {
        // Unlike drawImage, this path applies no bottom-up flip and no clamp: the whole image is
        // the source, and x,y with the image size is the target.
        drawImageRegion(image, x, y, image.getWidth37(), image.getHeight34());
    }

    public void drawImageRegion(RasterImage2 image, int x, int y, int width, int height) {
        RectBoundsRecord record = new RectBoundsRecord(
                new com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2((BufferedImage) image.getCurrentFrame().getImage(), true, null),
                new Rectangle(0, 0, image.getWidth37(), image.getHeight34()),
                new Rectangle(x, y, width, height));
        this.recorder.addRecord(record);
    }

    @Override
    public void drawPie(Pen2 pen, Rectangle2 rect, float startAngle, float sweepAngle) {
        drawPie(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawPie(Pen2 pen, RectangleF2 rect, float startAngle, float sweepAngle) {
        drawPie(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    public void drawPie(Pen2 pen, float x, float y, float width, float height, float a, float b) {
        // The parameters a and b are the start and sweep angles in degrees, passed on unchanged.
        drawPieRecord(new ColorRecord(pen), x, y, width, height, a, b);
    }

    @Override
    public void setClip(ClipBounds clip) {
        // Region clips are refused here; only rectangle clips are recorded, through
        // setClip(Rectangle2) and combineClip.
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public ClipBounds[] measureCharacterRanges(String text, TextFont font, RectangleF2 area, StringFormat2 format) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String s, TextFont font) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, TextFont font, SizeF2 size, StringFormat2 format) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, TextFont font, int width, StringFormat2 format) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, TextFont font, PointF2 origin, StringFormat2 format) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void setTransformMatrix(Matrix2 matrix) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void multiplyTransform(Matrix2 matrix) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void multiplyTransform(Matrix2 matrix2, int order) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void beginRender() {
        // Discards any earlier clip and resets it to the full recorder surface.
        this.clipRegions = new List<Rectangle2>();
        this.clipRegions.add(new Rectangle2(0, 0, this.recorder.getWidth37(), this.recorder.getHeight34()));
        // Records the clip as a region of all current rectangles, here just the surface.
        this.recorder.addRecord(new PlaceRecord(
                new RegionInfo(toRectangles(this.clipRegions.toArray(new Rectangle2[0])))));
        // The clip index is captured before saveState increments the counter, so ImageDrawRecord
        // gets the index that the following FillRecord posts. With objectIndex 3, both records
        // carry 3 and the counter moves to 4.
        this.clipObjectIndex = objectIndex;
        // The state saved here has no matching restoreState, so objectIndex stays one higher after
        // each clip record.
        saveState();
        this.recorder.addRecord(new ImageDrawRecord(this.clipObjectIndex));
    }

    @Override
    public void endRender() {
        // Records a translation by the negated current offsets; with a unit scale and translateX
        // 30, this records -30 and leaves translateX at 0.
        this.recorder.addRecord(new TranslateRecord((int) -transform.getTranslateX(), (int) -transform.getTranslateY()));
        // The same negated offsets, truncated, are applied to transform so it stays in step with
        // the records.
        transform.translate((int) -transform.getTranslateX(), (int) -transform.getTranslateY());
        // Records the reciprocal scale, so a scale of 2 becomes 0.5; applying it to transform
        // below brings that factor back to 1.
        this.recorder.addRecord(new ScaleRecord(1 / (float) transform.getScaleX(), 1 / (float) transform.getScaleY()));
        transform.scale(1 / (float) transform.getScaleX(), 1 / (float) transform.getScaleY());
    }

    @Override
    public void rotate(float angle, int order) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    @Override
    public void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    @Override
    public void scale(float sx, float sy, int order) {
        // Order 1 throws NotImplementedException; every other order value appends the scale.
        if (order == 1)
            throw new NotImplementedException();
        this.recorder.addRecord(new ScaleRecord(sx, sy));
        // The transform is updated after the record is added, so both reflect the same call order.
        transform.scale(sx, sy);
    }

    @Override
    public void setClip(RectangleF2 rect) {
        setClip(new Rectangle2((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()));
    }

    @Override
    public void setClip(Rectangle2 rect) {
        // Replaces the clip with this single rectangle and then emits the same region, save and
        // clip-index sequence as beginRender.
        this.clipRegions = new List<Rectangle2>();
        this.clipRegions.add(rect);
        this.recorder.addRecord(new PlaceRecord(
                new RegionInfo(toRectangles(this.clipRegions.toArray(new Rectangle2[0])))));
        this.clipObjectIndex = objectIndex;
        saveState();
        this.recorder.addRecord(new ImageDrawRecord(this.clipObjectIndex));
    }

    @Override
    public void intersectClip(ClipBounds clip) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void combineClip(Rectangle2 rect, int combineMode) {
        List<Rectangle2> cbRegions;
        // The modes are: 0 replace, 1 intersect, 2 append, 3 the parts covered by exactly one
        // side, 4 existing minus rect, 5 rect minus existing. Any other value throws before
        // anything is recorded.
        switch (combineMode) {
            case 0:
                // Clears the current list in place and keeps only rect.
                this.clipRegions.clear();
                this.clipRegions.addItem(rect);
                break;
            case 1:
                cbRegions = new List<Rectangle2>();
                Rectangle2 cbRectangle;
                // Calls intersectWith on each stored rectangle and collects those same objects, so
                // the list keeps its size and item count.
                for (Iterator<Rectangle2> iterator = this.clipRegions.iterator(); iterator.hasNext(); cbRegions.addItem(cbRectangle)) {
                    cbRectangle = iterator.next();
                    cbRectangle.intersectWith(rect);
                }
                this.clipRegions = cbRegions;
                break;
            case 2:
                // Appends without checking for overlap, so the union may contain overlapping
                // rectangles.
                this.clipRegions.addItem(rect);
                break;
            case 3:
                // The existing regions with rect cut out of each one.
                cbRegions = combineRegions(rect, this.clipRegions);
                // Starts from rect and cuts every existing region out of it, leaving the parts of
                // rect that no current rectangle covers.
                List<Rectangle2> cbInverted = new List<Rectangle2>();
                cbInverted.addItem(rect);
                Iterator<Rectangle2> iterator = this.clipRegions.iterator();
                while (iterator.hasNext()) {
                    Rectangle2 cbRect = (Rectangle2) iterator.next();
                    cbInverted = combineRegions(cbRect, cbInverted);
                }
                // Joining the two lists gives the area covered by exactly one of rect and the
                // current clip.
                this.clipRegions = cbRegions;
                this.clipRegions.addRange(cbInverted);
                break;
            case 4:
                this.clipRegions = combineRegions(rect, this.clipRegions);
                // When every region is cut away, a zero-size rectangle is added so the list still
                // has an item 0 for getClipBounds and getFont.
                if (this.clipRegions.size() == 0)
                    this.clipRegions.addItem(new Rectangle2(0, 0, 0, 0));
                break;
            case 5:
                // Like mode 3's second half, this leaves only the parts of rect outside every
                // current region.
                cbRegions = new List<Rectangle2>();
                cbRegions.addItem(rect);
                Iterator<Rectangle2> regionIterator = this.clipRegions.iterator();
                while (regionIterator.hasNext()) {
                    Rectangle2 region = regionIterator.next();
                    cbRegions = combineRegions(region, cbRegions);
                }
                this.clipRegions = cbRegions;
                break;
            default:
                // Raised before any record is added, so an invalid mode leaves the recorded clip
                // unchanged.
                throw new ArgumentOutOfRangeException("combineMode");
        }

        // After every valid mode, the whole resulting list is recorded again, followed by the same
        // save and clip-index pair as setClip.
        this.recorder.addRecord(new PlaceRecord(new RegionInfo(toRectangles(this.clipRegions.toArray(new Rectangle2[0])))));
        this.clipObjectIndex = this.objectIndex;
        this.saveState();
        this.recorder.addRecord(new ImageDrawRecord(this.clipObjectIndex));
    }

    @Override
    public void combineClip(RectangleF2 rect, int combineMode) {
        // Coordinates are truncated before combining; a width of 9.9 becomes 9.
        combineClip(new Rectangle2((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()), combineMode);
    }

    @Override
    public void combineClip(ClipBounds clip, int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void combineClip(GraphicsPath2 path, int combineMode) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void translate(float dx, float dy) {
        translate(dx, dy, 0);
    }

    @Override
    public void translate(float dx, float dy, int matrixOrder) {
        if (matrixOrder == 1)
            throw new NotImplementedException();
        // Both the record and the tracked transform use the truncated offsets, so translate(2.7,
        // -1.5) becomes (2, -1).
        this.recorder.addRecord(new TranslateRecord((int) dx, (int) dy));
        transform.translate((int) dx, (int) dy);
    }

    @Override
    public ClipBounds getBrush() {
        // Includes every clip rectangle in a new ClipBounds and returns that, although the method
        // is named for a brush.
        ClipBounds result = new ClipBounds();
        Rectangle2 rect;
        for (Iterator<Rectangle2> iterator = this.clipRegions.iterator(); iterator.hasNext(); result.include(rect))
            rect = (Rectangle2) iterator.next();
        return result;
    }

    @Override
    public RectangleF2 getFont() {
        // Returns the bounding union of every clip rectangle, the same value as getClipBounds,
        // despite the method's name.
        RectangleF2 result = RectangleF2.fromRectangle(this.clipRegions.get_Item(0));
        for (int i = 1; i < this.clipRegions.size(); ++i)
            result = RectangleF2.union(result, RectangleF2.fromRectangle(this.clipRegions.get_Item(i)));
        return result;
    }

    @Override
    public int getCompositingMode() {
        return this.compositingMode;
    }

    @Override
    public void setCompositingMode(int compositingMode) {
        // Accepts only 0 and 1; any other value throws ArgumentException and records nothing.
        if (compositingMode >= 0 && compositingMode <= 1) {
            this.compositingMode = compositingMode;
            int mode = 0;
            if (this.compositingMode == 1)
                mode = 13;
            else
                mode = 15;
            // Records raster-operation code 13 for mode 1 and 15 for mode 0.
            this.recorder.addRecord(new RasterOperationRecord((short) mode));
        } else
            throw new ArgumentException("invalid compositing mode");
    }

    @Override
    public int getRenderHints() {
        return 0;
    }

    @Override
    public void setRenderHints(int renderHints) {

    }

    @Override
    public float getHorizontalResolution() {
        return this.recorder.getHorizontalResolution();
    }

    @Override
    public float getVerticalResolution() {
        return this.recorder.getVerticalResolution();
    }

    @Override
    public int getInterpolationMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setInterpolationMode(int interpolationMode) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public float getScale() {
        return 0.0f;
    }

    @Override
    public void setScale(float scale) {

    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int value) {
        // Only zero is rejected; a negative value is stored as given.
        if (value == 0)
            throw new ArgumentException("Bad argument", "value");
        else
            width = value;
    }

    @Override
    public int getSmoothingMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setSmoothingMode(int smoothingMode) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public Point3 getRenderingOrigin() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setRenderingOrigin(Point3 renderingOrigin) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getTextRenderingHint() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setTextRenderingHint(int smr) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getPixelOffsetMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public void setPixelOffsetMode(int pixelOffsetMode) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    @Override
    public int getTextContrast() {
        return 0;
    }

    @Override
    public void setTextContrast(int textContrast) {

    }

    @Override
    public Matrix2 getTransformMatrix() {
        // Wraps the transform that scale, translate and endRender maintain; rotation and matrix
        // setting throw, so only those three change it.
        return Matrix2.wrap(transform);
    }

    @Override
    public RectangleF2 getClipBounds() {
        // Folds the rectangles into one box with RectangleF2.union. For clips (0,0,10,10) and
        // (20,5,5,5), this gives (0,0,25,10).
        RectangleF2 result = RectangleF2.fromRectangle(this.clipRegions.get_Item(0));
        for (int i = 1; i < this.clipRegions.size(); ++i)
            result = RectangleF2.union(result, RectangleF2.fromRectangle(this.clipRegions.get_Item(i)));
        return result;
    }

    @Override
    public Graphics2D getGraphics2D() {
        return null;
    }

    @Override
    public Shape getClip5() {
        throw new NotImplementedException();
    }


    /**
     * Pen colour first, then the arc bracketed by a save and restore; the arc's end points come
     * from arcEndpoints.
     */
    private void drawArcRecord(ColorRecord brush, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        this.recorder.addRecord(brush);
        this.saveState();
        Rectangle rectangle = new Rectangle(x, y, width, height);
        Point[] angles = this.arcEndpoints(x, y, width, height, (float) startAngle, (float) sweepAngle);
        this.recorder.addRecord(new OpenArcRecord(rectangle, angles[0], angles[1]));
        this.restoreState();
    }

    private void drawRectangleRecord(ColorRecord brush, int x, int y, int width, int height) {
        this.recorder.addRecord(brush);
        this.saveState();
        // This helper emits an EllipseRecord for the box; both the integer drawRectangle and
        // fillRectangle reach it.
        this.recorder.addRecord(new EllipseRecord(new Rectangle(x, y, width, height)));
        this.restoreState();
    }

    private void fillRectangleRecord(ShadingRecord shadingBrush, int x, int y, int width, int height) {
        // Fill sequence: shading, save, background colour, inner draw, colour reset, restore, then
        // pushColor. Starting from index n, the counter ends at n + 1 because of the push.
        this.recorder.addRecord(shadingBrush);
        this.saveState();
        this.applyColor(shadingBrush.getColor());
        this.drawRectangleRecord(shadingBrush.toColorRecord(), x, y, width, height);
        this.resetColor();
        this.restoreState();
        this.pushColor();
    }

    private void drawPathRecord(ColorRecord brush, GraphicsPath2 path) {
        // The caller's path is deep-cloned before being read.
        GraphicsPath2 actualPath = (GraphicsPath2) path.deepClone();
        // Records nothing unless the native path's isVisible check with a null Graphics2D and 25.0
        // returns true.
        if (actualPath.getNativePath().isVisible((Graphics2D) null, 25.0F)) {
            this.recorder.addRecord(brush);
            this.saveState();
            // Every path point is truncated to integers and recorded as one PolylineRecord, with
            // no separate figures or point types.
            PointF2[] pointF2s = actualPath.getPoints();
            Point[] points = new Point[pointF2s.length];
            for (int i = 0; i < pointF2s.length; ++i) {
                points[i] = new Point((int) pointF2s[i].getX(), (int) pointF2s[i].getY());
            }
            this.recorder.addRecord(new PolylineRecord(points));
            this.restoreState();
        }
    }

    private void fillPathRecord(ShadingRecord shadingBrush, GraphicsPath2 path) {
        GraphicsPath2 fillPath = (GraphicsPath2) path.deepClone();
        // Closes the figures on the clone, so the caller's path is left open.
        fillPath.closeFigures();
        this.recorder.addRecord(shadingBrush);
        this.saveState();
        this.applyColor(shadingBrush.getColor());
        this.drawPathRecord(shadingBrush.toColorRecord(), fillPath);
        this.resetColor();
        this.restoreState();
        this.pushColor();
    }

    private void drawPieRecord(ColorRecord brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        this.recorder.addRecord(brush);
        this.saveState();
        // Only the bounding rectangle is truncated; the end points are worked out from the float
        // values.
        Rectangle rectangle = new Rectangle((int) x, (int) y, (int) width, (int) height);
        Point[] angles = this.arcEndpoints(x, y, width, height, startAngle, sweepAngle);
        this.recorder.addRecord(new PieRecord(rectangle, angles[0], angles[1]));
        this.restoreState();
    }

    private void fillPieRecord(ShadingRecord shadingBrush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        this.recorder.addRecord(shadingBrush);
        this.saveState();
        this.applyColor(shadingBrush.getColor());
        this.drawPieRecord(shadingBrush.toColorRecord(), x, y, width, height, startAngle, sweepAngle);
        this.resetColor();
        this.restoreState();
        this.pushColor();
    }

    private void drawPolylineRecord(ColorRecord brush, Point[] points) {
        this.recorder.addRecord(brush);
        this.saveState();
        // Records a PolygonRecord here, although this helper serves polylines and polygon fills.
        this.recorder.addRecord(new PolygonRecord(points));
        this.restoreState();
    }

    private void fillPolygonRecord(ShadingRecord shadingBrush, Point[] points) {
        this.recorder.addRecord(shadingBrush);
        this.saveState();
        this.applyColor(shadingBrush.getColor());
        this.drawPolylineRecord(shadingBrush.toColorRecord(), points);
        this.resetColor();
        this.restoreState();
        this.pushColor();
    }

    private void fillPolygonRecord(ShadingRecord shadingBrush, Point[] points, int fillMode) {
        // Fill mode 0 records PolyFillModeRecord 1 and mode 1 records 2; any other mode records
        // neither.
        if (fillMode == 0)
            this.recorder.addRecord(new PolyFillModeRecord((short) 1));
        else if (fillMode == 1)
            this.recorder.addRecord(new PolyFillModeRecord((short) 2));
        this.fillPolygonRecord(shadingBrush, points);
        // A second pushColor after the one in the inner fill, so this path leaves objectIndex two
        // higher than before.
        this.pushColor();
    }

    private void drawPolygonRecord(ColorRecord brush, Point[] points) {
        // Rejects arrays with fewer than two points before any record is added.
        if (points.length < 2)
            throw new ArgumentException("Need more points");
        this.recorder.addRecord(brush);
        this.saveState();
        // The first point goes into a WindowSizeRecord and each later point into a MoveToRecord.
        // Three points give one WindowSizeRecord and two MoveToRecords.
        this.recorder.addRecord(new WindowSizeRecord(points[0].x, points[0].y));
        for (int i = 1; i < points.length; ++i)
            this.recorder.addRecord(new MoveToRecord(points[i].x, points[i].y));
        this.restoreState();
    }

    private void drawRectangleRecords(ColorRecord brush, Rectangle[] points) {
        this.recorder.addRecord(brush);
        this.saveState();
        // One RectangleRecord per box, all inside one save and restore pair.
        for (int i = 0; i < points.length; ++i)
            this.recorder.addRecord(new RectangleRecord(points[i]));
        this.restoreState();
    }

    private void fillRectangleRecords(ShadingRecord shadingBrush, Rectangle[] points) {
        this.recorder.addRecord(shadingBrush);
        this.saveState();
        this.applyColor(shadingBrush.getColor());
        this.drawRectangleRecords(shadingBrush.toColorRecord(), points);
        this.resetColor();
        this.restoreState();
        this.pushColor();
    }

    private Rectangle[] toRectangles(Rectangle2[] rects) {
        Rectangle[] destRects = new Rectangle[rects.length];
        for (int i = 0; i < rects.length; ++i)
            destRects[i] = Rectangle2.toRectangle(rects[i]);
        return destRects;
    }

    private Rectangle[] toRectangles(RectangleF2[] rects) {
        Rectangle[] destRects = new Rectangle[rects.length];
        for (int i = 0; i < rects.length; ++i)
            destRects[i] = new Rectangle((int) rects[i].getX(), (int) rects[i].getY(), (int) rects[i].getWidth(), (int) rects[i].getHeight());
        return destRects;
    }

    // End points of an arc on the circle inscribed in the box; angles are in degrees.
    private Point[] arcEndpoints(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // x and y become the box centre, and radius is the half of the smaller side.
        x += width / 2.0F;
        y += height / 2.0F;
        double radius = Math.min(width / 2.0F, height / 2.0F);
        // a1 is always the larger of the two angles and a2 the smaller, whatever the sign of
        // sweepAngle.
        float a1 = sweepAngle < 0 ? startAngle : startAngle + sweepAngle;
        float a2 = sweepAngle < 0 ? startAngle + sweepAngle : startAngle;
        // For the box (0,0,100,50) with start 0 and sweep 90, the centre is (50,25) and the radius
        // is 25, so p1 = (50,50) and p2 = (75,25) after truncation.
        Point p1 = new Point((int) (x + radius * Math.cos(a1 * Math.PI / 180)), (int) (y + radius * Math.sin(a1 * Math.PI / 180)));
        Point p2 = new Point((int) (x + radius * Math.cos(a2 * Math.PI / 180)), (int) (y + radius * Math.sin(a2 * Math.PI / 180)));

        return new Point[]{p1, p2};
    }

    private Point[] toPoints(Point3[] points) {
        Point[] destPoints = new Point[points.length];
        for (int i = 0; i < points.length; ++i)
            destPoints[i] = Point3.toPoint(points[i]);
        return destPoints;
    }

    private Point[] toPoints(PointF2[] points) {
        Point[] destPoints = new Point[points.length];
        for (int i = 0; i < points.length; ++i)
            destPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
        return destPoints;
    }

    /**
     * Posts the current index in a FillRecord and then increments it.
     */
    private void saveState() {
        this.recorder.addRecord(new FillRecord(this.objectIndex++));
    }

    /**
     * Decrements first, so it posts the same index that the matching saveState posted.
     */
    private void restoreState() {
        this.recorder.addRecord(new IndexRecord(--this.objectIndex));
    }

    /**
     * A null colour records nothing and leaves pen unchanged.
     */
    private void applyColor(Color color) {
        if (color != null) {
            this.recorder.addRecord(new BackgroundModeRecord((short) 2));
            this.recorder.addRecord(new BackgroundColorRecord(color));
            this.pen = color;
        }
    }

    private void resetColor() {
        // Sets pen back to white, so the pushColor that follows in each fill helper records a
        // white PenBrush.
        this.recorder.addRecord(new BackgroundModeRecord((short) 1));
        this.pen = Color.WHITE;
    }

    private void pushColor() {
        // Followed by a saveState with no restore, so each push leaves objectIndex one higher.
        this.recorder.addRecord(new ShadingRecord(new PenBrush(this.pen)));
        saveState();
    }

    /**
     * Falls back to ColorValue.getDefault for any brush that is neither a SolidBrush2 nor a
     * ShapePaint.
     */
    private ColorValue resolveBrushColor(Brush2 brush) {
        ColorValue result = ColorValue.getDefault();
        if (brush instanceof SolidBrush2)
            result = ((SolidBrush2) brush).getColor();
        else if (brush instanceof ShapePaint)
            result = ((ShapePaint) brush).getForeground();
        return result;
    }

    private static void addRegionIfNew(List<Rectangle2> regions, Rectangle2 newRegion) {
        boolean containsCurrentRegion = false;
        Iterator<Rectangle2> iterator = regions.iterator();

        while (iterator.hasNext()) {
            Rectangle2 region = iterator.next();
            // Skips the new rectangle only if an existing entry contains it; a larger new
            // rectangle does not remove smaller entries already in the list.
            if (region.containsRectangle(newRegion)) {
                containsCurrentRegion = true;
                break;
            }
        }

        if (!containsCurrentRegion) {
            regions.addItem(newRegion);
        }
    }

    // Cuts region out of every rectangle in regions, keeping up to eight pieces around each overlap.
    private List<Rectangle2> combineRegions(Rectangle2 region, List<Rectangle2> regions) {
        // Regions that do not touch region are kept whole; for those that do, the overlap is
        // removed and the surrounding pieces stay.
        List<Rectangle2> newRegions = new List<Rectangle2>();
        Iterator<Rectangle2> iterator = regions.iterator();
        while (iterator.hasNext()) {
            Rectangle2 currentRegion = iterator.next();
            Rectangle2 intersection = currentRegion.copy();
            intersection.intersectWith(region);
            if (!intersection.isEmpty()) {
                // The eight pieces are the top-left, top, top-right, left, right, bottom-left,
                // bottom and bottom-right strips. A 10 by 10 region with a 2 by 2 cut at (4,4)
                // yields eight pieces of 4 by 4, 2 by 4 or 4 by 2.
                Rectangle2[] cutRects = new Rectangle2[]{new Rectangle2(currentRegion.getLeft(), currentRegion.getTop(), intersection.getLeft() - currentRegion.getLeft(), intersection.getTop() - currentRegion.getTop()), new Rectangle2(intersection.getLeft(), currentRegion.getTop(), intersection.getWidth(), intersection.getTop() - currentRegion.getTop()), new Rectangle2(intersection.getRight(), currentRegion.getTop(), currentRegion.getRight() - intersection.getRight(), intersection.getTop() - currentRegion.getTop()), new Rectangle2(currentRegion.getLeft(), intersection.getTop(), intersection.getLeft() - currentRegion.getLeft(), intersection.getHeight()), new Rectangle2(intersection.getRight(), intersection.getTop(), currentRegion.getRight() - intersection.getRight(), intersection.getHeight()), new Rectangle2(currentRegion.getLeft(), intersection.getBottom(), intersection.getLeft() - currentRegion.getLeft(), currentRegion.getBottom() - intersection.getBottom()), new Rectangle2(intersection.getLeft(), intersection.getBottom(), intersection.getWidth(), currentRegion.getBottom() - intersection.getBottom()), new Rectangle2(intersection.getRight(), intersection.getBottom(), currentRegion.getRight() - intersection.getRight(), currentRegion.getBottom() - intersection.getBottom())};
                Rectangle2[] pieces = cutRects;
                int pieceCount = cutRects.length;

                for (int i = 0; i < pieceCount; ++i) {
                    Rectangle2 cutRect = pieces[i];
                    // Pieces with zero size are dropped. Cutting (-5,0,8,10) from a 10 by 10
                    // region at the origin leaves only the right strip (3,0,7,10).
                    if (cutRect.getWidth() > 0 && cutRect.getHeight() > 0) {
                        addRegionIfNew(newRegions, cutRect);
                    }
                }
            } else {
                // Untouched regions also go through addRegionIfNew, so a region that an earlier
                // kept rectangle contains is dropped.
                addRegionIfNew(newRegions, currentRegion);
            }
        }

        return newRegions;
    }
}
