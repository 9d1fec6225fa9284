/*
 * Draws frames, image regions, shapes, paths and text onto one vector canvas and exports the
 * result as an SvgImage2. The canvas is sized either from a pixel size and resolution or from an
 * existing SVG image's size at a resolution of 96. Each draw method first sets the pen, brush,
 * font or colour it needs on the shared GraphicsCanvas and then makes a single drawing call.
 * Drawing calls therefore build up on the same canvas until getFrame exports it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgImage2;

public class FrameRenderer
{	
	/**
	 * This one canvas receives every draw call and is what getFrame exports.
	 */
	private final GraphicsCanvas renderer;

	public FrameRenderer( int width, int height, int resolution )
	{
		// Convert the size from the given resolution to points
		int pixelWidth = TypeHelper.toInt(MathUtils.round(width * 72.0f / resolution));
		int pixelHeight = TypeHelper.toInt(MathUtils.round(height * 72.0f / resolution));
		// For example, a width of 300 at resolution 144 gives 300 * 72 / 144 = 150, so the canvas
		// is 150 wide.
		Canvas canvas = new Canvas(pixelWidth, pixelHeight);
		this.renderer = new GraphicsCanvas( canvas, resolution );
	}
	public FrameRenderer(SvgImage2 image) {
		// When the image has no size yet, the loader's defaults are set again from its own
		// getDefaults before the size is read a second time below.
		if (image.getSize11() == null) {
			image.getSvgDataLoader().setDefaults(image.getSvgDataLoader().getDefaults());
		}
		this.renderer = new GraphicsCanvas(image.getSize11(), 96);
	}
	public final void drawFrame( RasterImage3 frame, Point2 offset )
	{
		// The destination keeps the frame's own size at the given offset, so the whole frame is
		// drawn unscaled; drawFrameScaled differs only in taking the destination size as an
		// argument.
		this.renderer.drawImage(RectangleF2.to_RectangleF(frame.getBounds()), RectangleF2.to_RectangleF(new Rectangle2(offset, frame.getSize())), frame);
	}

	public final void drawFrameScaled(RasterImage3 frame, Point2 location, Size2 size)
	{
		this.renderer.drawImage(RectangleF2.to_RectangleF(frame.getBounds()), RectangleF2.to_RectangleF(new Rectangle2(location, size)), frame);
	}

	public final void drawRegion( Rectangle2 src, Rectangle2 dest, RasterImage3 source )
	{
		// Both rectangles are converted to float form and cloned before they are handed to the
		// canvas.
		this.renderer.drawImage(RectangleF2.to_RectangleF(src).Clone(), RectangleF2.to_RectangleF(dest).Clone(), source);
	}

	public final void drawImageAt(Pen2 pen, Rectangle2 bounds, float x, float y)
	{
		this.renderer.setPen(pen);
		// This method and drawClippedImageAt make the same drawTextAt call; the clipped form also
		// sets the brush and passes true instead of false.
		this.renderer.drawTextAt(bounds.Clone(), x, y, false);
	}

	public final void drawClippedImageAt(Pen2 pen, Annotation2 brush, Rectangle2 bounds, float x, float y)
	{
		this.renderer.setPen(pen);
		this.renderer.setBrush(brush);
		this.renderer.drawTextAt(bounds.Clone(), x, y, true);
	}

	public final void drawQuad(Pen2 pen, PointF2 p1, PointF2 p2, PointF2 p3, PointF2 p4)
	{
		this.renderer.setPen(pen);
		// The four points go to drawCurve in the order given.
		this.renderer.drawCurve(new PointF2[] { p1, p2, p3, p4});
	}

	public final void drawText(Font2 font, String text, Point2 position, Color2 color)
	{
		this.renderer.setFont(font);
		this.renderer.setColor(color.Clone());
		this.renderer.drawString(text, position.Clone());
	}

	public final void drawLine( Pen2 pen, int x1, int y1, int x2, int y2 )
	{
		// The line is drawn as a two-point polygon.
		PointF2[] points = { new PointF2(x1, y1), new PointF2(x2, y2) };

		this.renderer.setPen(pen);
		this.renderer.drawPolygon(points);
	}

	public final void drawPath( Pen2 pen, GraphicsPath3 path )
	{
		this.renderer.setPen(pen);
		this.renderer.drawPath(path, false);
	}

	public final void drawClippedPath(Pen2 pen, Annotation2 brush, GraphicsPath3 path)
	{
		this.renderer.setPen(pen);
		this.renderer.setBrush(brush);
		this.renderer.drawPath(path, true);
	}

	public final void drawRectangle( Pen2 pen, int x1, int y1, int x2, int y2 )
	{
		this.renderer.setPen(pen);
		// The two corners become an origin plus a size: corners (10, 20) and (50, 80) give a 40 by
		// 60 rectangle at (10, 20).
		this.renderer.drawRectangle(new RectangleF2(x1, y1, x2 - x1, y2 - y1), false);
	}

	public final void drawClippedRectangle(Pen2 pen, Annotation2 brush, int x, int y, int width, int height)
	{
		this.renderer.setPen(pen);
		this.renderer.setBrush(brush);
		// Unlike drawRectangle, this method takes the origin and size directly, so no subtraction
		// is done.
		this.renderer.drawRectangle(new RectangleF2(x, y, width, height), true);
	}

	public final SvgImage2 getFrame()
	{
		// Exports everything drawn on the canvas so far.
		return this.renderer.exportImage();
	}
}
