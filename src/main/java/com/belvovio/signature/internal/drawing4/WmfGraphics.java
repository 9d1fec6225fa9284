/*
 * Acts as a drawing surface that writes metafile records instead of painting pixels, appending
 * every record in call order to the MemoryMetafile given to the constructor. Public overloads only
 * normalise their arguments, truncating floats to ints and splitting rectangles and points into
 * coordinates, then pass a pen block or brush block to a private write helper. Each helper appends
 * the object record, selects it through beginLayer, appends the shape records and deletes it
 * through endLayer, so the stateDepth counter serves as the object index for the matching select
 * and delete records. Clip changes keep a list of rectangles, write it as one region record and
 * leave that region selected. Translation and scaling are mirrored in an AffineTransform for
 * getTransform, while rotation, arbitrary matrices, text measuring and non-rectangular clips throw
 * NotSupportedException2.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.bitmaps.StretchBitmapRecord;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.TextRecord;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing2.BrushRecord;
import com.belvovio.signature.internal.drawing2.FontRecord;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateSnapshot;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateWrapper;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PatternPaint;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.imaging.ImageDrawContext;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.metafile.ImageAttributes;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.BlendInfoBlock;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.objects.BrushBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.ColorSpaceBlock;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.objects.DeleteObjectBlock;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.objects.RegionBlock;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.objects.SelectObjectBlock;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.records5.BackgroundModeRecord;
import com.belvovio.signature.internal.metafile.records5.BrushColorRecord;
import com.belvovio.signature.internal.metafile.records5.ColorRecord;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.records5.FillModeRecord;
import com.belvovio.signature.internal.metafile.records5.FlagsRecord;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.records5.MoveToRecord;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.records5.OffsetRecord;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.records5.RasterOpRecord;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.records5.ScaleRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.ArcRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.EllipseRecord;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.wmf3.LineToRecord;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.wmf3.PieRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PolygonRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PolylineRecord;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.wmf3.RectangleRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.ShapeClipRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.TextOutRecord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * Package-private RenderContext2 implementation whose state lives in the fields below; no pixel
 * buffer exists, so anything that would need one either throws or returns a fixed value.
 */
class WmfGraphics extends RenderContext2 {
	/**
	 * Receives every record this class produces; its width and height also give the initial and
	 * the reset clip rectangle.
	 */
	private MemoryMetafile metafile;
	/**
	 * Only 0 or 1 can be stored here, because setCompositingMode rejects every other value before
	 * assigning.
	 */
	private int compositingMode = 0;
	/**
	 * Mirrors each offset and scale record as it is written, so getTransform and resetTransform
	 * can read the accumulated translation and scale without parsing the metafile.
	 */
	private AffineTransform transform = new AffineTransform();
	/**
	 * Holds the page unit returned by getPageUnit; drawImage compares source units against it and
	 * converts source rectangles into it.
	 */
	private int drawMode = 2;
	/**
	 * Current clip as a list of rectangles whose union is the visible area; isVisible and the
	 * clip-bound getters read it, and every clip change rewrites it and writes it out as one
	 * region record.
	 */
	private GenericList<Rect2> clipRegions = new GenericList<>();
	/**
	 * Number of objects selected through beginLayer and not yet deleted through endLayer; its
	 * current value is the index written into the next select record.
	 */
	private int stateDepth = 0;
	private GraphicsFont font;
	private Brush2 brush;
	private Pen2 graphics;

	/**
	 * stateDepth value captured at the last clip change; it is written into the ShapeClipRecord so
	 * the clip record refers to the region that beginLayer selects right after.
	 */
	private int layerIndex = -1;
	/**
	 * Background colour written by the last setBackgroundColor; resetBackgroundMode puts it back
	 * to white, and restoreDefaultBrush writes a brush record with whatever value it holds at that
	 * moment.
	 */
	private Color fillColor = Color.WHITE;

	/**
	 * Writes no records; it only seeds the clip list with the full surface, so isVisible and
	 * getClipBounds work before any clip call.
	 */
	public WmfGraphics(MemoryMetafile metafile) {
		this.metafile = metafile;
		clipRegions.add(new Rect2(0, 0, metafile.getWidth12(), metafile.getHeight12()));
	}

	@Override
	public void release() {

	}

	/**
	 * Covers the whole surface by filling a rectangle that starts one unit before the origin and
	 * is one unit wider and taller than the metafile, e.g. a 100 by 50 surface gets a fill at (-1,
	 * -1) sized 101 by 51.
	 */
	@Override
	public void setPaint2(DrawingColor drawingColor) {
		fillRectangle(
			new SolidBrush2(drawingColor),
			-1, -1,
			metafile.getWidth12() + 1,
			metafile.getHeight12() + 1);
	}

	@Override
	public void drawArc(Pen2 p, Rect2 r, float startAngle, float sweepAngle) {
		drawArc(p, r.getX(), r.getY(), r.getWidth(), r.getHeight(), startAngle, sweepAngle);
	}

	@Override
	public void drawArc(Pen2 p, RectangleF2 rect, float startAngle, float sweepAngle) {
		drawArc(p, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
	}

	@Override
	public void drawArc(Pen2 p, int x, int y, int width, int height, int startAngle, int sweepAngle) {
		writeArc(new BlendInfoBlock(p), x, y, width, height, startAngle, sweepAngle);
	}

	/**
	 * Every argument, angles included, is truncated toward zero, so a sweep of 45.9 degrees is
	 * written as 45 and a start of -0.5 as 0.
	 */
	@Override
	public void drawArc(Pen2 p, float x, float y, float width, float height, float s, float t) {
		writeArc(new BlendInfoBlock(p), (int) x, (int) y, (int) width, (int) height, (int) s, (int) t);
	}

	/**
	 * Bezier curves have no dedicated record here; each overload builds a GraphicsPath2 and relies
	 * on drawPath, which flattens the curve into a polyline.
	 */
	@Override
	public void drawBezier(Pen2 pen, PointF2 p1, PointF2 p2, PointF2 p3, PointF2 p4) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addBezier(p1, p2, p3, p4);
		drawPath(pen, path);
	}

	@Override
	public void drawBezier(Pen2 pen, IntPoint p1, IntPoint p2, IntPoint p3, IntPoint p4) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addBezier(p1, p2, p3, p4);
		drawPath(pen, path);
	}

	@Override
	public void drawBezier(Pen2 pen, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
		drawPath(pen, path);
	}

	@Override
	public void drawBeziers(Pen2 pen, IntPoint[] points) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addBeziers(points);
		drawPath(pen, path);
	}

	@Override
	public void drawBeziers(Pen2 pen, PointF2[] points) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addBeziers(points);
		drawPath(pen, path);
	}

	/**
	 * Closed-curve shortcuts use tension 0.5 and fill mode 0, the same defaults the
	 * fillClosedCurve shortcuts pass.
	 */
	@Override
	public void drawClosedCurve(Pen2 pen, PointF2[] points) {
		drawClosedCurve(pen, points, 0.5f, 0);
	}

	@Override
	public void drawClosedCurve(Pen2 pen, IntPoint[] points) {
		drawClosedCurve(pen, points, 0.5f, 0);
	}

	@Override
	public void drawClosedCurve(Pen2 pen, IntPoint[] points, float tension, int fillMode) {
		GraphicsPath2 path = new GraphicsPath2(fillMode);
		path.addClosedCurve(points, tension);
		drawPath(pen, path);
	}

	@Override
	public void drawClosedCurve(Pen2 pen, PointF2[] points, float tension, int fillMode) {
		GraphicsPath2 path = new GraphicsPath2(fillMode);
		path.addClosedCurve(points, tension);
		drawPath(pen, path);
	}

	@Override
	public void drawCurve(Pen2 pen, IntPoint[] points) {
		drawCurve(pen, points, 0.5f);
	}

	@Override
	public void drawCurve(Pen2 pen, PointF2[] points) {
		drawCurve(pen, points, 0.5f);
	}

	/**
	 * The null check must come before points.length is read; with offset 0 and length - 1
	 * segments, every consecutive pair of points is joined, e.g. 4 points give 3 segments.
	 */
	@Override
	public void drawCurve(Pen2 p, PointF2[] points, float tension) {
		if (points == null)
			throw new ArgumentNullException2("Value 'points' cannot be null");
		drawCurve(p, points, 0, points.length - 1, tension);
	}

	@Override
	public void drawCurve(Pen2 p, IntPoint[] points, float tension) {
		if (points == null)
			throw new ArgumentNullException2("Value 'points' cannot be null");

		drawCurve(p, points, 0, points.length - 1, tension);
	}

	/**
	 * Supplies the same 0.5 tension the other curve shortcuts use before reaching the
	 * path-building overload.
	 */
	@Override
	public void drawCurve(Pen2 pen, PointF2[] points, int offset, int numberOfSegments) {
		drawCurve(pen, points, offset, numberOfSegments, 0.5f);
	}

	/**
	 * The selected range of the curve is added to a fresh path, then drawn through drawPath like
	 * the Bezier overloads, so it also ends up as a flattened polyline.
	 */
	@Override
	public void drawCurve(Pen2 pen, IntPoint[] points, int offset, int numberOfSegments, float tension) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addCurveSegment(points, offset, numberOfSegments, tension);
		drawPath(pen, path);
	}

	@Override
	public void drawCurve(Pen2 pen, PointF2[] points, int offset, int numberOfSegments, float tension) {
		GraphicsPath2 path = new GraphicsPath2();
		path.addCurveSegment(points, offset, numberOfSegments, tension);
		drawPath(pen, path);
	}

	@Override
	public void drawEllipse(Pen2 p, Rect2 rect) {
		drawEllipse(p, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void drawEllipse(Pen2 p, RectangleF2 rect) {
		drawEllipse(p, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/**
	 * Ellipses are written as a single ellipse record around a pen selection; the float overload
	 * reaches this method after truncating its coordinates.
	 */
	@Override
	public void drawEllipse(Pen2 p, int x, int y, int width, int height) {
		writeEllipse(new BlendInfoBlock(p), x, y, width, height);
	}

	@Override
	public void drawEllipse(Pen2 p, float x, float y, float width, float height) {
		drawEllipse(p, (int) x, (int) y, (int) width, (int) height);
	}

	/**
	 * Icons are drawn by converting them to a bitmap and going through the ordinary drawImage
	 * path, so they end up as stretch-bitmap records too.
	 */
	@Override
	public void drawIcon(Icon2 icon, Rect2 rect) {
		if (icon == null)
			throw new ArgumentNullException2("Value of 'icon' cannot be null");
		drawImage(icon.toBitmap(), rect.copy());
	}

	@Override
	public void drawIcon(Icon2 icon, int x, int y) {
		if (icon == null)
			throw new ArgumentNullException2("Value of 'icon' cannot be null");
		drawImage(icon.toBitmap(), x, y);
	}

	@Override
	public void drawIconUnstretched(Icon2 icon, Rect2 rect) {
		if (icon == null)
			throw new ArgumentNullException2("Value of 'icon' cannot be null");
		drawImageUnscaled(icon.toBitmap(), rect.copy());
	}

	@Override
	public void drawImage(Image2 image, IntPoint point) {
		drawImage(image, point.getX(), point.getY());
	}

	@Override
	public void drawImage(Image2 image, PointF2 point) {
		drawImage(image, point.getX(), point.getY());
	}

	@Override
	public void drawImage(Image2 image, IntPoint[] destPoints) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, PointF2[] destPoints) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, Rect2 rect) {
		drawImage(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void drawImage(Image2 image, RectangleF2 rect) {
		drawImage(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/**
	 * Uses the image's own width and height as the destination size, so the bitmap is written at
	 * its natural size.
	 */
	@Override
	public void drawImage(Image2 image, int x, int y) {
		drawImage(image, x, y, image.getWidth(), image.getHeight());
	}

	@Override
	public void drawImage(Image2 image, float x, float y) {
		drawImage(image, (int) x, (int) y);
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, Rect2 srcRect, int srcUnit) {
		drawImage(image, RectangleF2.fromRect(destRect), RectangleF2.fromRect(srcRect), srcUnit);
	}

	/**
	 * Converts the source rectangle into the page unit when needed, rounds it to whole pixels,
	 * clamps it to the image and flips it before writing a stretch-bitmap record; the image data
	 * must be a BufferedImage or the cast fails.
	 */
	@Override
	public void drawImage(Image2 image, RectangleF2 destRect, RectangleF2 srcRect, int srcUnit) {
		RectangleF2 source = srcRect;
		// No conversion is done when the units already match, so overloads that pass getPageUnit()
		// keep the source rectangle exactly as given.
		if (srcUnit != getPageUnit()) {
			source = GraphicsHelper.convertUnits(srcUnit, getPageUnit(), srcRect);
		}
		// Source values are rounded while the destination below is truncated, e.g. a source x of
		// 2.5 becomes 3 but a destination x of 2.5 becomes 2.
		int srcX = Math.round(source.getX());
		int srcY = Math.round(source.getY());
		int srcWidth = Math.round(source.getWidth());
		int srcHeight = Math.round(source.getHeight());
		// Clamping only shrinks the rectangle at the right and bottom edges, e.g. width 80 with
		// srcX 50 and srcWidth 40 leaves srcWidth 30; a negative origin is passed on unchanged.
		if (srcX + srcWidth > image.getWidth()) {
			srcWidth = image.getWidth() - srcX;
		}
		if (srcY + srcHeight > image.getHeight()) {
			srcHeight = image.getHeight() - srcY;
		}
		// bitmap rows are stored bottom-up, so the source rectangle is flipped vertically
		int flippedY = image.getHeight() - (srcY + srcHeight);
		StretchBitmapRecord record = new StretchBitmapRecord(new BmpImage2((BufferedImage) image.getImageData()
				.getNativeImage(), true, null), new Rectangle(srcX, flippedY, srcWidth, srcHeight),
				new Rectangle((int) destRect.getX(), (int) destRect.getY(), (int) destRect.getWidth(), (int) destRect.getHeight()));
		metafile.addRecord(record);
	}

	@Override
	public void drawImage(Image2 image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit,
			ImageAttributes imageAttributes) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit,
			ImageAttributes imageAttributes) {
		throw new NotImplementedException2();
	}

	/**
	 * The whole image is the source and its unit is the current page unit, so the main overload
	 * skips unit conversion and only scales the image into the given box.
	 */
	@Override
	public void drawImage(Image2 image, int x, int y, int width, int height) {
		drawImage(image, new Rect2(x, y, width, height), new Rect2(0, 0, image.getWidth(), image.getHeight()), getPageUnit());
	}

	@Override
	public void drawImage(Image2 image, float x, float y, float width, float height) {
		drawImage(image, (int) x, (int) y, (int) width, (int) height);
	}

	@Override
	public void drawImage(Image2 image, int x, int y, Rect2 srcRect, int srcUnit) {
		drawImage(image, x, y, RectangleF2.fromRect(srcRect), srcUnit);
	}

	/**
	 * Only the destination size is taken from the converted rectangle; the original srcRect and
	 * srcUnit are handed on, so the main overload converts the source again on its own.
	 */
	@Override
	public void drawImage(Image2 image, float x, float y, RectangleF2 srcRect, int srcUnit) {
		RectangleF2 converted = GraphicsHelper.convertUnits(srcUnit, drawMode, srcRect);
		drawImage(image, new RectangleF2(x, y, converted.getWidth(), converted.getHeight()), srcRect, srcUnit);
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit) {
		// Integer source coordinates are widened to float and follow the same route as the float
		// overload below.
		drawImage(image, destRect, (float) srcX, (float) srcY, (float) srcWidth, (float) srcHeight, srcUnit);
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, float srcX, float srcY, float srcWidth, float srcHeight,
			int srcUnit) {
		drawImage(image, RectangleF2.fromRect(destRect), new RectangleF2(srcX, srcY, srcWidth, srcHeight), srcUnit);
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit,
			ImageAttributes imageAttributes) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, float srcX, float srcY, float srcWidth, float srcHeight,
			int srcUnit, ImageAttributes imageAttributes) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit,
			ImageAttributes imageAttributes, RenderContext2.DrawAbortCallback callback) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit,
			ImageAttributes imageAttributes, RenderContext2.DrawAbortCallback callback) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit,
			ImageAttributes imageAttributes, RenderContext2.DrawAbortCallback callback, int callbackData) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit,
			ImageAttributes imageAttributes, RenderContext2.DrawAbortCallback callback, int callbackData) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit,
			ImageAttributes imageAttributes, RenderContext2.DrawAbortCallback callback) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, float srcX, float srcY, float srcWidth, float srcHeight,
			int srcUnit, ImageAttributes imageAttributes, RenderContext2.DrawAbortCallback callback) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit,
			ImageAttributes imageAttributes, RenderContext2.DrawAbortCallback callback, ImageDrawContext context) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImage(Image2 image, Rect2 destRect, float srcX, float srcY, float srcWidth, float srcHeight,
			int srcUnit, ImageAttributes imageAttributes, RenderContext2.DrawAbortCallback callback,
			ImageDrawContext context) {
		throw new NotImplementedException2();
	}

	@Override
	public void drawImageUnscaled(Image2 image, IntPoint point) {
		drawImageUnscaled(image, point.getX(), point.getY());
	}

	@Override
	public void drawImageUnscaled(Image2 image, Rect2 rect) {
		drawImageUnscaled(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void drawImageUnscaled(Image2 image, int x, int y) {
		drawImageUnscaled(image, x, y, image.getWidth(), image.getHeight());
	}

	/**
	 * The source is always the full image, so no flip or clamping is needed; the record stretches
	 * it into the given box, which has the image's own size when reached from the x, y overload.
	 */
	@Override
	public void drawImageUnscaled(Image2 image, int x, int y, int width, int height) {
		StretchBitmapRecord record = new StretchBitmapRecord(new BmpImage2((BufferedImage) image.getImageData()
				.getNativeImage(), true, null), new Rectangle(0, 0, image.getWidth(), image.getHeight()),
				new Rectangle(x, y, width, height));
		metafile.addRecord(record);
	}

	/**
	 * Takes the source from the image's top-left corner with the size of rect, clamped to the
	 * image, while the destination keeps the full rect size.
	 */
	@Override
	public void drawImageUnscaledAndClipped(Image2 image, Rect2 rect) {
		int srcX = 0;
		int srcY = 0;
		int width = rect.getWidth();
		int height = rect.getHeight();
		if (srcX + width > image.getWidth()) {
			width = image.getWidth() - srcX;
		}
		if (srcY + height > image.getHeight()) {
			height = image.getHeight() - srcY;
		}
		// Example: a 50 by 40 image and a 60 by 30 rect at (5, 5) give source (0, 10, 50, 30)
		// after the flip and destination (5, 5, 60, 30).
		int flippedY = image.getHeight() - (srcY + height);
		StretchBitmapRecord record = new StretchBitmapRecord(new BmpImage2((BufferedImage) image.getImageData()
				.getNativeImage(), true, null), new Rectangle(srcX, flippedY, width, height),
				new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
		metafile.addRecord(record);
	}

	@Override
	public void drawLine(Pen2 p, PointF2 start, PointF2 end) {
		drawLine(p, start.getX(), start.getY(), end.getX(), end.getY());
	}

	@Override
	public void drawLine(Pen2 p, IntPoint start, IntPoint end) {
		drawLine(p, start.getX(), start.getY(), end.getX(), end.getY());
	}

	/**
	 * A line is written as one move-to and one line-to record inside a single pen selection,
	 * through the same helper as drawLines.
	 */
	@Override
	public void drawLine(Pen2 p, int x1, int y1, int x2, int y2) {
		Point[] points =
		{
			new Point(x1, y1),
			new Point(x2, y2)
		};
		writeLines(new BlendInfoBlock(p), points);
	}

	@Override
	public void drawLine(Pen2 p, float x1, float y1, float x2, float y2) {
		drawLine(p, (int) x1, (int) y1, (int) x2, (int) y2);
	}

	/**
	 * Points are truncated toward zero before writing, so (1.9, -1.9) becomes (1, -1); fewer than
	 * two points makes writeLines throw.
	 */
	@Override
	public void drawLines(Pen2 p, PointF2[] points) {
		writeLines(new BlendInfoBlock(p), toPoints(points));
	}

	@Override
	public void drawLines(Pen2 p, IntPoint[] points) {
		writeLines(new BlendInfoBlock(p), toPoints(points));
	}

	@Override
	public void drawPath(Pen2 p, GraphicsPath2 path) {
		writePath(new BlendInfoBlock(p), path);
	}

	@Override
	public void drawPie(Pen2 p, Rect2 rect, float startAngle, float sweepAngle) {
		drawPie(p, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
	}

	@Override
	public void drawPie(Pen2 p, RectangleF2 rect, float startAngle, float sweepAngle) {
		drawPie(p, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
	}

	@Override
	public void drawPie(Pen2 p, float x, float y, float width, float height, float s, float t) {
		// Keeps float precision: writePie truncates only the bounding rectangle and computes the
		// end points from the float values.
		writePie(new BlendInfoBlock(p), x, y, width, height, s, t);
	}

	@Override
	public void drawPie(Pen2 p, int x, int y, int width, int height, int startAngle, int sweepAngle) {
		drawPie(p, (float) x, (float) y, (float) width, (float) height, (float) startAngle, (float) sweepAngle);
	}

	/**
	 * Polygon outlines use a polygon record, which draws the figure closed without a repeated
	 * first point.
	 */
	@Override
	public void drawPolygon(Pen2 p, IntPoint[] points) {
		writePolygon(new BlendInfoBlock(p), toPoints(points));
	}

	@Override
	public void drawPolygon(Pen2 p, PointF2[] points) {
		writePolygon(new BlendInfoBlock(p), toPoints(points));
	}

	@Override
	public void drawRectangle(Pen2 p, RectangleF2 rect) {
		drawRectangle(p, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void drawRectangle(Pen2 p, Rect2 rect) {
		drawRectangle(p, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void drawRectangle(Pen2 p, float x, float y, float width, float height) {
		drawRectangle(p, (int) x, (int) y, (int) width, (int) height);
	}

	/**
	 * A single rectangle is wrapped in a one-element array so it shares writeRectangles with
	 * drawRectangles.
	 */
	@Override
	public void drawRectangle(Pen2 p, int x, int y, int width, int height) {
		writeRectangles(new BlendInfoBlock(p),
				new Rectangle[]{new Rectangle(x, y, width, height)});
	}

	@Override
	public void drawRectangles(Pen2 p, RectangleF2[] rect) {
		writeRectangles(new BlendInfoBlock(p), toRectangles(rect));
	}

	@Override
	public void drawRectangles(Pen2 p, Rect2[] rect) {
		writeRectangles(new BlendInfoBlock(p), toRectangles(rect));
	}

	@Override
	public void drawString(String s, GraphicsFont font, Brush2 b, RectangleF2 rect) {
		drawString(s, font, b, rect, null);
	}

	@Override
	public void drawString(String s, GraphicsFont font, Brush2 b, PointF2 rect) {
		drawString(s, font, b, rect, null);
	}

	/**
	 * The font record is appended before beginLayer so the select record refers to it; the brush
	 * is reduced to one colour by toColor and the text is encoded as UTF-16LE at the truncated
	 * point.
	 */
	@Override
	public void drawString(String s, GraphicsFont font, Brush2 b, PointF2 rect,
			StringFormat2 stringFormat) {
		FontRecord fr = new FontRecord(font.getFont());
		ColorSpaceBlock cr = new ColorSpaceBlock(fr);
		metafile.addRecord(cr);

		beginLayer();

		DrawingColor color = toColor(b);
		metafile.addRecord(new BrushColorRecord(DrawingColor.toNullableColor(color)));

		// A flags record is written only when a format is given; without one the text record
		// follows the brush colour directly.
		if (stringFormat != null)
			metafile.addRecord(new FlagsRecord(stringFormat));

		metafile.addRecord(new TextOutRecord(new TextRecord(s,
			Charset.forName("UTF-16LE"),
			new Point((int) rect.getX(), (int) rect.getY()))));
		endLayer();
	}

	/**
	 * Same record sequence as the point overload, except the text record receives the truncated
	 * layout rectangle instead of a start point.
	 */
	@Override
	public void drawString(String s, GraphicsFont font, Brush2 b, RectangleF2 layoutRectangle,
			StringFormat2 stringFormat) {
		FontRecord fontRecord = new FontRecord(font.getFont());
		ColorSpaceBlock colorSpaceBlock = new ColorSpaceBlock(fontRecord);
		metafile.addRecord(colorSpaceBlock);

		beginLayer();

		DrawingColor color = toColor(b);
		metafile.addRecord(new BrushColorRecord(DrawingColor.toNullableColor(color)));

		if (stringFormat != null)
			metafile.addRecord(new FlagsRecord(stringFormat));

		metafile.addRecord(new TextOutRecord(new TextRecord(s,
				Charset.forName("UTF-16LE"),
				new Rectangle((int) layoutRectangle.getX(), (int) layoutRectangle.getY(),
						(int) layoutRectangle.getWidth(), (int) layoutRectangle.getHeight()))));

		endLayer();
	}

	@Override
	public void drawString(String s, GraphicsFont font, Brush2 b, float x, float y) {
		drawString(s, font, b, x, y, null);
	}

	@Override
	public void drawString(String s, GraphicsFont font, Brush2 b, float x, float y,
			StringFormat2 stringFormat) {
		drawString(s, font, b, new PointF2(x, y), stringFormat);
	}

	@Override
	public void endContainer(GraphicsStateWrapper container) {

	}

	@Override
	public GraphicsStateWrapper beginContainer() {
		return null;
	}

	@Override
	public GraphicsStateWrapper beginContainer(Rect2 source, Rect2 target,
			int optimization) {
		return null;
	}

	@Override
	public GraphicsStateWrapper beginContainer(RectangleF2 source,
			RectangleF2 target, int optimization) {
		return null;
	}

	@Override
	public GraphicsStateSnapshot save() {
		return null;
	}

	@Override
	public void restore(GraphicsStateSnapshot state) {

	}

	@Override
	public void addMetafileComment(byte[] bytes) {

	}

	/**
	 * Routes through setClip with combine mode 4, which subtracts the rectangle from the current
	 * clip list.
	 */
	@Override
	public void excludeClip(Rect2 rect) {
		setClip(rect, 4);
	}

	@Override
	public void excludeClip(Point3 region) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	/**
	 * These overloads add fill mode 0 and tension 0.5 before the path is built, mirroring the
	 * drawClosedCurve shortcuts.
	 */
	@Override
	public void fillClosedCurve(Brush2 brush, PointF2[] points) {
		fillClosedCurve(brush, points, 0);
	}

	@Override
	public void fillClosedCurve(Brush2 brush, IntPoint[] points) {
		fillClosedCurve(brush, points, 0);
	}

	@Override
	public void fillClosedCurve(Brush2 brush, PointF2[] points, int fillMode) {
		fillClosedCurve(brush, points, fillMode, 0.5f);
	}

	@Override
	public void fillClosedCurve(Brush2 brush, IntPoint[] points, int fillMode) {
		fillClosedCurve(brush, points, fillMode, 0.5f);
	}

	@Override
	public void fillClosedCurve(Brush2 brush, PointF2[] points, int fillMode, float tension) {
		// The fill mode is given to the path's constructor; the curve then reaches the metafile as
		// a closed polyline through fillPath.
		GraphicsPath2 path = new GraphicsPath2(fillMode);
		path.addClosedCurve(points, tension);
		fillPath(brush, path);
	}

	@Override
	public void fillClosedCurve(Brush2 brush, IntPoint[] points, int fillMode, float tension) {
		GraphicsPath2 path = new GraphicsPath2(fillMode);
		path.addClosedCurve(points, tension);
		fillPath(brush, path);
	}

	@Override
	public void fillEllipse(Brush2 brush, Rect2 rect) {
		fillEllipse(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void fillEllipse(Brush2 brush, RectangleF2 rect) {
		fillEllipse(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void fillEllipse(Brush2 brush, float x, float y, float width, float height) {
		fillEllipse(brush, (int) x, (int) y, (int) width, (int) height);
	}

	/**
	 * Every fill goes through BrushBlock.fromBrush, which supplies the brush record, its
	 * background colour and the pen block used to draw the outline.
	 */
	@Override
	public void fillEllipse(Brush2 brush, int x, int y, int width, int height) {
		writeFilledEllipse(BrushBlock.fromBrush(brush), x, y, width, height);
	}

	@Override
	public void fillPath(Brush2 brush, GraphicsPath2 path) {
		writeFilledPath(BrushBlock.fromBrush(brush), path);
	}

	@Override
	public void fillPie(Brush2 brush, Rect2 rect, float startAngle, float sweepAngle) {
		fillPie(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
	}

	@Override
	public void fillPie(Brush2 brush, int x, int y, int width, int height, int startAngle, int sweepAngle) {
		fillPie(brush, (float) x, (float) y, (float) width, (float) height, (float) startAngle, (float) sweepAngle);
	}

	@Override
	public void fillPie(Brush2 brush, float x, float y, float width, float height, float s, float t) {
		writeFilledPie(BrushBlock.fromBrush(brush), x, y, width, height, s, t);
	}

	@Override
	public void fillPolygon(Brush2 brush, PointF2[] points) {
		writeFilledPolygon(BrushBlock.fromBrush(brush), toPoints(points));
	}

	@Override
	public void fillPolygon(Brush2 brush, IntPoint[] points) {
		writeFilledPolygon(BrushBlock.fromBrush(brush), toPoints(points));
	}

	/**
	 * Only the fill-mode overloads write a fill-mode record; the two-argument fillPolygon leaves
	 * whatever mode was written before.
	 */
	@Override
	public void fillPolygon(Brush2 brush, IntPoint[] points, int fillMode) {
		writeFilledPolygon(BrushBlock.fromBrush(brush), toPoints(points), fillMode);
	}

	@Override
	public void fillPolygon(Brush2 brush, PointF2[] points, int fillMode) {
		writeFilledPolygon(BrushBlock.fromBrush(brush), toPoints(points), fillMode);
	}

	@Override
	public void fillRectangle(Brush2 brush, RectangleF2 rect) {
		fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void fillRectangle(Brush2 brush, Rect2 rect) {
		fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/**
	 * Other fillRectangle overloads truncate their values and end here, wrapping the single
	 * rectangle in an array.
	 */
	@Override
	public void fillRectangle(Brush2 brush, int x, int y, int width, int height) {
		writeFilledRectangles(BrushBlock.fromBrush(brush), new Rectangle[]{new Rectangle(x, y, width, height)});
	}

	@Override
	public void fillRectangle(Brush2 brush, float x, float y, float width, float height) {
		fillRectangle(brush, (int) x, (int) y, (int) width, (int) height);
	}

	@Override
	public void fillRectangles(Brush2 brush, Rect2[] rects) {
		writeFilledRectangles(BrushBlock.fromBrush(brush), toRectangles(rects));
	}

	@Override
	public void fillRectangles(Brush2 brush, RectangleF2[] rects) {
		writeFilledRectangles(BrushBlock.fromBrush(brush), toRectangles(rects));
	}

	@Override
	public void fillRegion(Brush2 brush, Point3 region) {

	}

	@Override
	public void flush() {

	}

	@Override
	public void flush(int intention) {

	}

	@Override
	public DrawingColor getNearestColor(DrawingColor color) {
		throw new NotImplementedException2();
	}

	@Override
	public void intersectClip(Point3 region) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	/**
	 * Both intersectClip overloads use combine mode 1, which intersects every stored clip
	 * rectangle with the argument.
	 */
	@Override
	public void intersectClip(RectangleF2 rect) {
		setClip(rect, 1);
	}

	@Override
	public void intersectClip(Rect2 rect) {
		setClip(rect, 1);
	}

	@Override
	public boolean isVisible(IntPoint point) {
		return isVisible(point.getX(), point.getY());
	}

	@Override
	public boolean isVisible(RectangleF2 rect) {
		return isVisible(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public boolean isVisible(PointF2 point) {
		return isVisible(point.getX(), point.getY());
	}

	@Override
	public boolean isVisible(Rect2 rect) {
		return isVisible(RectangleF2.fromRect(rect));
	}

	@Override
	public boolean isVisible(float x, float y) {
		return isVisible((int) x, (int) y);
	}

	/**
	 * True when any stored clip rectangle contains the point; an empty list therefore gives false.
	 * The float overload truncates first, so (-0.5, 3) is tested as (0, 3).
	 */
	@Override
	public boolean isVisible(int x, int y) {
		Iterator iterator = clipRegions.iterate();
		while (iterator.hasNext()) {
			if (((Rect2) iterator.next()).contains(x, y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isVisible(float x, float y, float width, float height) {
		throw new NotImplementedException2();
	}

	@Override
	public boolean isVisible(int x, int y, int width, int height) {
		return isVisible((float) x, (float) y, (float) width, (float) height);
	}

	@Override
	public Point3[] measureCharacterRanges(String s, GraphicsFont font, RectangleF2 layoutRect,
			StringFormat2 stringFormat) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public SizeF2 measureString(String s, GraphicsFont font) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public SizeF2 measureString(String s, GraphicsFont font, SizeF2 layoutArea) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public SizeF2 measureString(String s, GraphicsFont font, int width) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public SizeF2 measureString(String s, GraphicsFont font, SizeF2 layoutArea, StringFormat2 stringFormat) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public SizeF2 measureString(String s, GraphicsFont font, int width, StringFormat2 stringFormat) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public SizeF2 measureString(String s, GraphicsFont font, PointF2 origin, StringFormat2 stringFormat) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public SizeF2 measureString(String s, GraphicsFont font, SizeF2 layoutArea, StringFormat2 stringFormat,
			int[] charactersFitted, int[] linesFilled) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public void multiplyTransform(AffineMatrix matrix) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public void multiplyTransform(AffineMatrix matrix, int order) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	/**
	 * Replaces the clip with the full metafile area, writes it as a region record and selects it
	 * without a matching endLayer, so stateDepth stays one higher after each clip change.
	 */
	@Override
	public void resetClip() {
		clipRegions = new GenericList<>();
		clipRegions.add(new Rect2(0, 0, metafile.getWidth12(), metafile.getHeight12()));
		metafile.addRecord(new RegionBlock(new RegionShape(toRectangles(clipRegions.toArray(new Rect2[0])))));
		layerIndex = stateDepth;
		beginLayer();
		metafile.addRecord(new ShapeClipRecord(layerIndex));
	}

	/**
	 * Writes an offset record that negates the tracked translation and a scale record with the
	 * reciprocal of the tracked scale, updating the transform after each record; for a tracked
	 * scale of 2 the record carries 0.5.
	 */
	@Override
	public void resetTransform() {
		metafile.addRecord(new OffsetRecord((int) -transform.getTranslateX(),
				(int) -transform.getTranslateY()));
		transform.translate((int) -transform.getTranslateX(), (int) -transform.getTranslateY());
		metafile.addRecord(new ScaleRecord(1.0F / (float) transform.getScaleX(),
				1.0F / (float) transform.getScaleY()));
		transform.scale(1.0F / (float) transform.getScaleX(), 1.0F / (float) transform.getScaleY());
	}

	/**
	 * Only translation and scaling have records here; rotation and matrix operations throw instead
	 * of changing the tracked transform.
	 */
	@Override
	public void rotateTransform(float angle) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public void rotateTransform(float angle, int order) {
		throw new NotSupportedException2("Operation is not supported by WMF");
	}

	@Override
	public void scaleTransform(float sx, float sy) {
		scaleTransform(sx, sy, 0);
	}

	/**
	 * Order 1 is rejected; otherwise the scale record is written and applied to the tracked
	 * transform, where scales multiply, e.g. 2 then 3 gives a tracked scale of 6.
	 */
	@Override
	public void scaleTransform(float sx, float sy, int order) {
		if (order == 1) {
			throw new NotImplementedException2();
		}
		metafile.addRecord(new ScaleRecord(sx, sy));
		transform.scale(sx, sy);
	}

	@Override
	public void setClip(RectangleF2 rect) {
		// Float rectangles are truncated toward zero before use, so (0.9, 0.9, 10.5, 10.5) becomes
		// (0, 0, 10, 10).
		setClip(new Rect2((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()));
	}

	/**
	 * Clips that are not rectangles throw; only rectangle lists can be written as the region
	 * records this class produces.
	 */
	@Override
	public void setClip(GraphicsPath2 path) {
		throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
	}

	/**
	 * Replaces the whole clip list with this one rectangle, then writes the same region, select
	 * and clip record sequence as resetClip.
	 */
	@Override
	public void setClip(Rect2 rect) {
		clipRegions = new GenericList<>();
		clipRegions.add(rect);
		metafile.addRecord(new RegionBlock(new RegionShape(toRectangles(clipRegions.toArray(new Rect2[0])))));
		layerIndex = stateDepth;
		beginLayer();
		metafile.addRecord(new ShapeClipRecord(layerIndex));
	}

	@Override
	public void setClip(RenderContext2 g) {
		throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
	}

	@Override
	public void setClip(Point3 region) {
		throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
	}

	@Override
	public void setClip(RenderContext2 g, int combineMode) {
		throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
	}

	/**
	 * Updates the clip list according to combineMode 0 to 5, then writes the result; any other
	 * mode throws before a record is written or the list changes.
	 */
	@Override
	public void setClip(Rect2 rect, int combineMode) {
		switch (combineMode) {
			case 0:
				// replace
				clipRegions.clear();
				clipRegions.addItem(rect);
				break;
			// Each stored rectangle is intersected in place and added to the new list whether or
			// not the intersection is empty, e.g. (0, 0, 100, 100) with rect (50, 50, 100, 100)
			// becomes (50, 50, 50, 50).
			case 1:
				{
					// intersect
					GenericList intersected = new GenericList<>();
					Iterator iterator = clipRegions.iterate();
					while (iterator.hasNext()) {
						Rect2 region = (Rect2) iterator.next();
						region.intersect(rect);
						intersected.addItem(region);
					}
					clipRegions = intersected;
					break;
				}
			// The rectangle is appended as it is; overlaps with existing entries stay in the list.
			case 2:
				// union
				clipRegions.addItem(rect);
				break;
			case 3:
				{
					// xor: the old clip without the rectangle plus the rectangle without the old clip
					GenericList outside = subtractRect(rect, clipRegions);
					GenericList remaining = new GenericList<>();
					remaining.addItem(rect);
					Iterator iterator = clipRegions.iterate();
					while (iterator.hasNext()) {
						remaining = subtractRect((Rect2) iterator.next(), remaining);
					}
					clipRegions = outside;
					clipRegions.addRange((Iterable) remaining);
					break;
				}
			case 4:
				// exclude
				clipRegions = subtractRect(rect, clipRegions);
				// Keeps the list non-empty with a zero-size rectangle, since getClipBounds and
				// getVisibleClipBounds start from the first entry.
				if (clipRegions.size() == 0)
					clipRegions.addItem(new Rect2(0, 0, 0, 0));
				break;
			case 5:
				{
					// complement: the rectangle without the old clip
					GenericList remaining = new GenericList<>();
					remaining.addItem(rect);
					Iterator iterator = clipRegions.iterate();
					while (iterator.hasNext()) {
						remaining = subtractRect((Rect2) iterator.next(), remaining);
					}
					clipRegions = remaining;
					break;
				}
			default:
				throw new ArgumentOutOfRangeException2("combineMode");
		}
		// Whatever the mode, the full list becomes one region record that is selected and
		// referenced by a clip record, as in setClip(Rect2).
		metafile.addRecord(new RegionBlock(new RegionShape(toRectangles(clipRegions.toArray(new Rect2[0])))));
		layerIndex = stateDepth;
		beginLayer();
		metafile.addRecord(new ShapeClipRecord(layerIndex));
	}

	@Override
	public void setClip(RectangleF2 rect, int combineMode) {
		setClip(new Rect2((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()), combineMode);
	}

	@Override
	public void setClip(Point3 region, int combineMode) {
		throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
	}

	@Override
	public void setClip(GraphicsPath2 path, int combineMode) {
		throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
	}

	@Override
	public void transformPoints(int destSpace, int srcSpace, PointF2[] points) {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public void transformPoints(int destSpace, int srcSpace, IntPoint[] points) {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public void translateClip(int dx, int dy) {
		throw new NotImplementedException2();
	}

	@Override
	public void translateClip(float dx, float dy) {
		throw new NotImplementedException2();
	}

	@Override
	public void translateTransform(float dx, float dy) {
		translateTransform(dx, dy, 0);
	}

	/**
	 * Order 1 is rejected; otherwise the offsets are truncated both in the record and in the
	 * tracked transform, so (2.7, -1.2) is applied as (2, -1).
	 */
	@Override
	public void translateTransform(float dx, float dy, int order) {
		if (order == 1) {
			throw new NotImplementedException2();
		}
		metafile.addRecord(new OffsetRecord((int) dx, (int) dy));
		transform.translate((int) dx, (int) dy);
	}

	/**
	 * Builds a region by uniting every stored clip rectangle into a new Point3; no record is
	 * written.
	 */
	@Override
	public Point3 getClip() {
		Point3 region = new Point3();
		Iterator iterator = clipRegions.iterate();
		while (iterator.hasNext()) {
			region.union((Rect2) iterator.next());
		}
		return region;
	}

	/**
	 * Bounding box of all clip rectangles, starting from the first entry, e.g. (0, 0, 10, 10) and
	 * (20, 5, 10, 10) give (0, 0, 30, 15); the tracked transform is not applied.
	 */
	@Override
	public RectangleF2 getClipBounds() {
		RectangleF2 bounds = RectangleF2.fromRect(clipRegions.getItem(0));
		for (int i = 1; i < clipRegions.size(); i++) {
			bounds = RectangleF2.union(bounds, RectangleF2.fromRect(clipRegions.getItem(i)));
		}
		return bounds;
	}

	@Override
	public int getCompositingMode() {
		return compositingMode;
	}

	@Override
	public void setCompositingMode(int compositingMode) {
		// Values outside 0 and 1 skip the assignment and the record and reach the exception below.
		if (compositingMode >= 0 && compositingMode <= 1) {
			this.compositingMode = compositingMode;
			int i = 0;
			int rasterOperation;
			// Mode 1 writes raster operation 13 and mode 0 writes 15; the record is written even
			// when the mode does not change.
			if (this.compositingMode == 1) {
				rasterOperation = 13;
			} else {
				rasterOperation = 15;
			}
			metafile.addRecord(new RasterOpRecord((short) rasterOperation));
			return;
		}
		throw new ArgumentException2("invalid compositing mode");
	}

	@Override
	public int getCompositingQuality() {
		return 0;
	}

	@Override
	public void setCompositingQuality(int compositingQuality) {

	}

	/**
	 * Both resolutions come straight from the metafile, so they match its recorded resolution
	 * rather than any device.
	 */
	@Override
	public float getDpiX() {
		return metafile.getHorizontalResolution();
	}

	@Override
	public float getDpiY() {
		return metafile.getVerticalResolution();
	}

	@Override
	public int getInterpolationMode() {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public void setInterpolationMode(int interpolationMode) {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public boolean isClipEmpty() {
		return false;
	}

	@Override
	public boolean isVisibleClipEmpty() {
		return false;
	}

	@Override
	public float getPageScale() {
		return 0.0F;
	}

	@Override
	public void setPageScale(float pageScale) {

	}

	@Override
	public int getPageUnit() {
		return drawMode;
	}

	/**
	 * Only zero is rejected; the new unit writes no record and affects later drawImage unit
	 * conversions.
	 */
	@Override
	public void setPageUnit(int drawMode) {
		if (drawMode == 0) {
			throw new ArgumentException2("Bad argument", "value");
		}
		this.drawMode = drawMode;
	}

	@Override
	public int getPixelOffsetMode() {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public void setPixelOffsetMode(int pixelOffsetMode) {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public IntPoint getRenderingOrigin() {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public void setRenderingOrigin(IntPoint origin) {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public int getSmoothingMode() {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public void setSmoothingMode(int smoothingMode) {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public int getTextContrast() {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public void setTextContrast(int textContrast) {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	@Override
	public int getTextRenderingHint() {
		return 0;
	}

	@Override
	public void setTextRenderingHint(int textRenderingHint) {

	}

	/**
	 * Builds the matrix from the tracked transform, so it reflects only the scale and translation
	 * calls recorded here.
	 */
	@Override
	public AffineMatrix getTransform() {
		return AffineMatrix.fromTransform(transform);
	}

	@Override
	public void setTransform(AffineMatrix matrix) {
		throw new NotSupportedException2("Operation is not supported by WMF.");
	}

	/**
	 * Computes the same bounding box as getClipBounds, from the same list and starting with its
	 * first entry.
	 */
	@Override
	public RectangleF2 getVisibleClipBounds() {
		RectangleF2 bounds = RectangleF2.fromRect(clipRegions.getItem(0));
		for (int i = 1; i < clipRegions.size(); i++) {
			bounds = RectangleF2.union(bounds, RectangleF2.fromRect(clipRegions.getItem(i)));
		}
		return bounds;
	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, PointF2[] destPoints,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, IntPoint[] destPoints,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, IntPoint destPoint,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, PointF2 destPoint,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, Rect2 destRect,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, RectangleF2 destRect,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, IntPoint destPoint, Rect2 srcRect, int srcUnit,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, PointF2 destPoint, RectangleF2 srcRect, int srcUnit,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, IntPoint[] destPoints, Rect2 srcRect, int srcUnit,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, Rect2 destRect, Rect2 srcRect, int srcUnit,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public void enumerateMetafile(MemoryMetafile source, RectangleF2 destRect, RectangleF2 srcRect, int srcUnit,
			RenderContext2.EnumerateMetafileCallback callback) {

	}

	@Override
	public Graphics2D getGraphics2D() {
		return null;
	}

	public void drawImage(Image2 image, AffineMatrix matrix) {
		throw new NotSupportedException2();
	}

	@Override
	public Shape getClipShape() {
		throw new NotImplementedException2();
	}

	public SizeF2 measureText(String s, GraphicsFont font, int width, StringFormat2 stringFormat) {
		return null;
	}

	public void strokePath(Pen2 p, GraphicsPath2 path) {

	}

	/**
	 * The integer box and angles are widened to float for arcEndpoints; the arc record gets the
	 * bounding rectangle and both end points inside one pen selection.
	 */
	private void writeArc(BlendInfoBlock penBlock, int x, int y, int width, int height, int startAngle,
			int sweepAngle) {
		metafile.addRecord(penBlock);
		beginLayer();
		Rectangle rectangle = new Rectangle(x, y, width, height);
		Point[] points = arcEndpoints(x, y, width, height, startAngle, sweepAngle);
		metafile.addRecord(new ArcRecord(rectangle, points[0], points[1]));
		endLayer();
	}

	private void writeEllipse(BlendInfoBlock penBlock, int x, int y, int width, int height) {
		metafile.addRecord(penBlock);
		beginLayer();
		metafile.addRecord(new EllipseRecord(new Rectangle(x, y, width, height)));
		endLayer();
	}

	/**
	 * Shared pattern of all filled writers: select the brush, set its background colour, draw the
	 * outline with its pen block, reset the background, delete the brush selection, then write and
	 * select a new brush.
	 */
	private void writeFilledEllipse(BrushBlock brushBlock, int x, int y, int width, int height) {
		metafile.addRecord(brushBlock);
		beginLayer();
		setBackgroundColor(brushBlock.getBackgroundColor());
		// The nested helper selects and deletes its own pen, so stateDepth here goes d+1, d+2,
		// back to d+1, and the endLayer below returns it to d.
		writeEllipse(brushBlock.getPenBlock(), x, y, width, height);
		resetBackgroundMode();
		endLayer();
		// resetBackgroundMode has already set fillColor to white, so this brush record always
		// carries white and stays selected, leaving stateDepth one higher than before.
		restoreDefaultBrush();
	}

	private void writePath(BlendInfoBlock penBlock, GraphicsPath2 path) {
		// Flattening is done on the value returned by deepClone rather than on the argument, so
		// the caller's path keeps its curves.
		GraphicsPath2 copy = (GraphicsPath2) path.deepClone();
		// Records are written only when flatten reports true; otherwise nothing is appended, not
		// even the pen block.
		if (copy.getPathData().flatten(null, 25.0F)) {
			metafile.addRecord(penBlock);
			beginLayer();
			PointF2[] pathPoints = copy.getPathPoints();
			Point[] points = new Point[pathPoints.length];
			for (int i = 0; i < pathPoints.length; i++) {
				// Flattened points are truncated toward zero, and every figure is written as one
				// polyline record.
				points[i] = new Point((int) pathPoints[i].getX(), (int) pathPoints[i].getY());
			}
			metafile.addRecord(new PolylineRecord(points));
			endLayer();
		}
	}

	private void writeFilledPath(BrushBlock brushBlock, GraphicsPath2 path) {
		// All figures are closed on the clone before flattening, so each polyline ends back at its
		// start point.
		GraphicsPath2 closed = (GraphicsPath2) path.deepClone();
		closed.closeAllFigures();
		metafile.addRecord(brushBlock);
		beginLayer();
		setBackgroundColor(brushBlock.getBackgroundColor());
		writePath(brushBlock.getPenBlock(), closed);
		resetBackgroundMode();
		endLayer();
		restoreDefaultBrush();
	}

	/**
	 * The bounding rectangle is truncated while the end points use the float values, so a box at x
	 * 10.7 is recorded at 10 but its end points are computed around the unrounded centre.
	 */
	private void writePie(BlendInfoBlock penBlock, float x, float y, float width, float height,
			float startAngle, float sweepAngle) {
		metafile.addRecord(penBlock);
		beginLayer();
		Rectangle rectangle = new Rectangle((int) x, (int) y, (int) width, (int) height);
		Point[] points = arcEndpoints(x, y, width, height, startAngle, sweepAngle);
		metafile.addRecord(new PieRecord(rectangle, points[0], points[1]));
		endLayer();
	}

	/**
	 * Same brush, background and outline order as writeFilledEllipse, drawing the outline as a pie
	 * record.
	 */
	private void writeFilledPie(BrushBlock brushBlock, float x, float y, float width, float height,
			float startAngle, float sweepAngle) {
		metafile.addRecord(brushBlock);
		beginLayer();
		setBackgroundColor(brushBlock.getBackgroundColor());
		writePie(brushBlock.getPenBlock(), x, y, width, height, startAngle, sweepAngle);
		resetBackgroundMode();
		endLayer();
		restoreDefaultBrush();
	}

	/**
	 * One polygon record per call, inside a single pen selection that is deleted right after.
	 */
	private void writePolygon(BlendInfoBlock penBlock, Point[] points) {
		metafile.addRecord(penBlock);
		beginLayer();
		metafile.addRecord(new PolygonRecord(points));
		endLayer();
	}

	private void writeFilledPolygon(BrushBlock brushBlock, Point[] points) {
		metafile.addRecord(brushBlock);
		beginLayer();
		setBackgroundColor(brushBlock.getBackgroundColor());
		writePolygon(brushBlock.getPenBlock(), points);
		resetBackgroundMode();
		endLayer();
		restoreDefaultBrush();
	}

	private void writeFilledPolygon(BrushBlock brushBlock, Point[] points, int fillMode) {
		// fill mode 0 is written as ALTERNATE, 1 as WINDING
		if (fillMode == 0) {
			metafile.addRecord(new FillModeRecord((short) 1));
		} else if (fillMode == 1) {
			metafile.addRecord(new FillModeRecord((short) 2));
		}
		writeFilledPolygon(brushBlock, points);
		restoreDefaultBrush();
	}

	/**
	 * Fewer than two points throws before any record is written; otherwise three points give one
	 * move-to and two line-to records.
	 */
	private void writeLines(BlendInfoBlock penBlock, Point[] points) {
		if (points.length < 2) {
			throw new ArgumentException2("Need more points");
		}
		metafile.addRecord(penBlock);
		beginLayer();
		metafile.addRecord(new MoveToRecord(points[0].x, points[0].y));
		for (int i = 1; i < points.length; i++) {
			metafile.addRecord(new LineToRecord(points[i].x, points[i].y));
		}
		endLayer();
	}

	/**
	 * All rectangles share one pen selection; an empty array still writes the pen, select and
	 * delete records.
	 */
	private void writeRectangles(BlendInfoBlock penBlock, Rectangle[] rectangles) {
		metafile.addRecord(penBlock);
		beginLayer();
		for (int i = 0; i < rectangles.length; i++) {
			metafile.addRecord(new RectangleRecord(rectangles[i]));
		}
		endLayer();
	}

	private void writeFilledRectangles(BrushBlock brushBlock, Rectangle[] rectangles) {
		metafile.addRecord(brushBlock);
		beginLayer();
		setBackgroundColor(brushBlock.getBackgroundColor());
		writeRectangles(brushBlock.getPenBlock(), rectangles);
		resetBackgroundMode();
		endLayer();
		restoreDefaultBrush();
	}

	/**
	 * Converts each entry with Rect2.toRectangle, keeping the array order, which setClip relies on
	 * when writing the region record.
	 */
	private Rectangle[] toRectangles(Rect2[] rects) {
		Rectangle[] rectangles = new Rectangle[rects.length];
		for (int i = 0; i < rects.length; i++) {
			rectangles[i] = Rect2.toRectangle(rects[i]);
		}
		return rectangles;
	}

	/**
	 * Each value is truncated toward zero on its own, so a width of 10.9 becomes 10 whatever the x
	 * value.
	 */
	private Rectangle[] toRectangles(RectangleF2[] rects) {
		Rectangle[] rectangles = new Rectangle[rects.length];
		for (int i = 0; i < rects.length; i++) {
			rectangles[i] = new Rectangle((int) rects[i].getX(), (int) rects[i].getY(),
					(int) rects[i].getWidth(), (int) rects[i].getHeight());
		}
		return rectangles;
	}

	// end points of an arc on the circle inscribed in the given bounds
	private Point[] arcEndpoints(float x, float y, float width, float height, float startAngle, float sweepAngle) {
		// The radius is the smaller half-side, so a 100 by 60 box uses radius 30 around centre
		// (50, 30); angles are degrees converted to radians.
		float centerX = x + width / 2.0F;
		double centerY = y + height / 2.0F;
		double radius = Math.min(width / 2.0F, height / 2.0F);
		float firstAngle;
		float secondAngle;
		// Positive sweeps put the end angle first and the start angle second, negative sweeps the
		// reverse; e.g. box (0, 0, 100, 100), start 0, sweep 90 gives first (50, 100) and second
		// (100, 50).
		if (sweepAngle < 0.0F) {
			firstAngle = startAngle;
			secondAngle = startAngle + sweepAngle;
		} else {
			firstAngle = startAngle + sweepAngle;
			secondAngle = startAngle;
		}
		// Each coordinate is truncated after adding the offset to the centre, so tiny floating
		// errors such as cos(90 degrees) still give the centre coordinate.
		Point first = new Point((int) (centerX + radius * Math.cos(firstAngle * 3.141592653589793 / 180.0)),
				(int) (centerY + radius * Math.sin(firstAngle * 3.141592653589793 / 180.0)));
		Point second = new Point((int) (centerX + radius * Math.cos(secondAngle * 3.141592653589793 / 180.0)),
				(int) (centerY + radius * Math.sin(secondAngle * 3.141592653589793 / 180.0)));
		return new Point[]{first, second};
	}

	/**
	 * Converts each point with IntPoint.toPoint, keeping the array order and length.
	 */
	private Point[] toPoints(IntPoint[] points) {
		Point[] result = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			result[i] = IntPoint.toPoint(points[i]);
		}
		return result;
	}

	/**
	 * Each coordinate is truncated toward zero, so (-1.5, 2.5) becomes (-1, 2).
	 */
	private Point[] toPoints(PointF2[] points) {
		Point[] result = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			result[i] = new Point((int) points[i].getX(), (int) points[i].getY());
		}
		return result;
	}

	// selects the most recently created object
	private void beginLayer() {
		metafile.addRecord(new SelectObjectBlock(stateDepth++));
	}

	/**
	 * Decrements before writing so it deletes the index the matching beginLayer selected: a select
	 * at depth 3 raises it to 4, and this call deletes 3 and returns it to 3.
	 */
	private void endLayer() {
		metafile.addRecord(new DeleteObjectBlock(--stateDepth));
	}

	/**
	 * A null colour writes nothing and leaves fillColor as it was; otherwise background mode 2 is
	 * written with the colour.
	 */
	private void setBackgroundColor(Color color) {
		if (color != null) {
			metafile.addRecord(new BackgroundModeRecord((short) 2));
			metafile.addRecord(new ColorRecord(color));
			this.fillColor = color;
		}
	}

	/**
	 * Writes background mode 1 whether or not a colour was set before, and puts fillColor back to
	 * white.
	 */
	private void resetBackgroundMode() {
		metafile.addRecord(new BackgroundModeRecord((short) 1));
		fillColor = Color.WHITE;
	}

	/**
	 * Writes a brush of the current fillColor and selects it without a matching endLayer, so each
	 * call leaves stateDepth one higher.
	 */
	private void restoreDefaultBrush() {
		metafile.addRecord(new BrushBlock(new BrushRecord(fillColor)));
		beginLayer();
	}

	/**
	 * Solid brushes give their colour and pattern paints their foreground colour; any other brush
	 * yields DrawingColor.getEmpty().
	 */
	private DrawingColor toColor(Brush2 brush) {
		DrawingColor color = DrawingColor.getEmpty();
		if (brush instanceof SolidBrush2) {
			color = ((SolidBrush2) brush).getColor();
		} else if (brush instanceof PatternPaint) {
			color = ((PatternPaint) brush).getForegroundColor();
		}
		return color;
	}

	// removes the rectangle from every region, splitting each overlapped region into the pieces around the overlap
	private GenericList<Rect2> subtractRect(Rect2 rect, GenericList<Rect2> regions) {
		GenericList result = new GenericList<>();
		Iterator iterator = regions.iterate();
		while (iterator.hasNext()) {
			Rect2 region = (Rect2) iterator.next();
			Rect2 overlap = region.copy();
			overlap.intersect(rect);
			if (!overlap.isEmpty()) {
				// Pieces 0 to 2 lie above the overlap, 3 and 4 beside it and 5 to 7 below it; the
				// sizes come from the gaps between the region's edges and the overlap's edges.
				Rect2[] pieces = new Rect2[8];
				pieces[0] = new Rect2(region.getLeft(), region.getTop(), overlap.getLeft() - region.getLeft(),
						overlap.getTop() - region.getTop());
				pieces[1] = new Rect2(overlap.getLeft(), region.getTop(), overlap.getWidth(),
						overlap.getTop() - region.getTop());
				pieces[2] = new Rect2(overlap.getRight(), region.getTop(), region.getRight() - overlap.getRight(),
						overlap.getTop() - region.getTop());
				pieces[3] = new Rect2(region.getLeft(), overlap.getTop(), overlap.getLeft() - region.getLeft(),
						overlap.getHeight());
				pieces[4] = new Rect2(overlap.getRight(), overlap.getTop(), region.getRight() - overlap.getRight(),
						overlap.getHeight());
				pieces[5] = new Rect2(region.getLeft(), overlap.getBottom(), overlap.getLeft() - region.getLeft(),
						region.getBottom() - overlap.getBottom());
				pieces[6] = new Rect2(overlap.getLeft(), overlap.getBottom(), overlap.getWidth(),
						region.getBottom() - overlap.getBottom());
				pieces[7] = new Rect2(overlap.getRight(), overlap.getBottom(), region.getRight() - overlap.getRight(),
						region.getBottom() - overlap.getBottom());
				for (int i = 0; i < pieces.length; i++) {
					// Pieces without positive size are dropped, e.g. when the rectangle covers the
					// left half of a region, only the piece right of the overlap remains.
					if (pieces[i].getWidth() > 0 && pieces[i].getHeight() > 0) {
						addUnique(result, pieces[i]);
					}
				}
				continue;
			}
			addUnique(result, region);
		}
		return result;
	}

	/**
	 * A rectangle is skipped when an existing entry contains it, so duplicates are dropped; a
	 * larger rectangle added later does not remove smaller ones added earlier.
	 */
	private static void addUnique(GenericList<Rect2> list, Rect2 rect) {
		int found = 0;
		Iterator iterator = list.iterate();
		while (iterator.hasNext()) {
			if (((Rect2) iterator.next()).contains(rect)) {
				found = 1;
				break;
			}
		}
		if (found == 0) {
			list.addItem(rect);
		}
	}
}
