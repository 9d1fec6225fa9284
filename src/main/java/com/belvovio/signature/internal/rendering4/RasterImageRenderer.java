/*
 * Renders a raster image onto a new page sized from the rasterization options. rasterize builds
 * the canvas from the page size plus twice each border, then renderSvg adds one transformed
 * container to it. That container holds an optional solid background and then the image. The image
 * is exported to an in-memory stream and wrapped as a raster element whose box is the image's own
 * pixel size, so the container's matrix alone maps it onto the page. The canvas and background
 * fields are rewritten on every rasterize call, and renderSvg reads canvas, so it must run after
 * the canvas is made.
 */
package com.belvovio.signature.internal.rendering4;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.codec.api.imaging.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.codec.api.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.codec.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageOptionsRegistry;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class RasterImageRenderer extends WatermarkRenderer
{
	private final RasterImage sourceImage;
	private final int mode;
	/**
	 * Null until rasterize runs; each call replaces it with a fresh page.
	 */
	private Page2 canvas;
	private Color2 background = Color2.White;
	
	public RasterImageRenderer(RasterImage sourceImage, int mode)
	{
		// Only the image is checked; mode is stored as given, and any value other than 0 or 1
		// turns the background off.
		if (sourceImage == null)
		{
			throw new ArgumentNullException("sourceImage");
		}
		this.sourceImage = sourceImage;
		this.mode = mode;
	}

	@Override
	public Page2 rasterize(VectorRasterizationOptions options, Rectangle imageSize)
	{
		SvgRasterizationOptions rasterizationOptions = castOptions(SvgRasterizationOptions.class, options);
		// The width is the page width plus a border on each side, for example 200 + 10 * 2 = 220
		// pixels, converted at 96 DPI; imageSize is not read anywhere in this method.
		float thisWidth = (float) UnitConverter.pixelsToPointsAtDpi(options.getPageWidth() + options.getBorderX() * 2f, 96);
		float thisHeight = (float) UnitConverter.pixelsToPointsAtDpi(options.getPageHeight() + options.getBorderY() * 2f, 96);
		this.canvas = new Page2(thisWidth, thisHeight);
		renderSvg(rasterizationOptions);
		return canvas;
	}

	private void renderSvg(SvgRasterizationOptions options)
	{
		float svgWidthF = (float)sourceImage.getWidth();
		float svgHeightF = (float)sourceImage.getHeight();
		this.background = new Color2(options.getBackgroundColor().toArgb());
		DrawingContainer container = new DrawingContainer();
		RectangleF srcRect = new RectangleF(0, 0, svgWidthF, svgHeightF);
		// The scale maps image pixels onto the page area without borders: a 400-pixel-wide image
		// on a 200-wide page gives 0.5.
		float xScaleFactor = options.getPageWidth() / srcRect.getWidth();
		float yScaleFactor = options.getPageHeight() / srcRect.getHeight();
		container.setTransform(new Matrix2(xScaleFactor, 0, 0, yScaleFactor, 0, 0));
		container.getMatrix().translate(-srcRect.getX(), -srcRect.getY(), 0);
		// Borders are divided by the scale so that, once scaled, they shift the image by the
		// border in page units: a border of 10 at scale 0.5 becomes 20 here.
		container.getMatrix().translate(options.getBorderX() / xScaleFactor, options.getBorderY() / yScaleFactor, 0);
		// This is the ratio of exact to rounded canvas size, and it is 1 when the canvas size is
		// already whole.
		float xCanvasScaleFactor = canvas.getWidth() / canvas.getRoundedWidth();
		float yCanvasScaleFactor = canvas.getHeight() / canvas.getRoundedHeight();
		container.getMatrix().scale(xCanvasScaleFactor, yCanvasScaleFactor);
		canvas.addElement(container);
		// Paint the background unless it is white (mode 0) or empty (mode 1)
		if (mode == 0 && Color2.isNotEqual(this.background, Color2.White) ||
		        mode == 1 && !this.background.isEmpty())
		{
			// The background gets its own container with an identity matrix and covers the rounded
			// canvas size. It is added before the image, so it sits first in the outer container.
			DrawingContainer backgroundContainer = new DrawingContainer();
			StyledPath backgroundPath = new StyledPath();
			backgroundPath.setBrush(new Brush3(background));
			PathFigure figure = new PathFigure();
			backgroundContainer.setTransform(new Matrix2());
			figure.addPolyline(new FloatPoint[] {
					new FloatPoint(0, 0),
					new FloatPoint(0, canvas.getRoundedHeight()),
					new FloatPoint(canvas.getRoundedWidth(), canvas.getRoundedHeight()),
					new FloatPoint(canvas.getRoundedWidth(), 0)
			});
			backgroundPath.addFigure(figure);
			backgroundContainer.addElement((Element2) backgroundPath);
			container.addElement(backgroundContainer);
		}
		drawRasterImage(
			container,
			new IntRect(
				0,
				0,
				sourceImage.getWidth(),
				sourceImage.getHeight()),
			this.sourceImage);
	}

	/**
	 * Exports the whole image bounds into a memory stream with the registry's options and places
	 * the result at the view box origin with the view box size. It turns raw-data use off on the
	 * passed image and leaves it off afterwards.
	 */
	private static void drawRasterImage(RenderSink sink, IntRect viewBox, RasterImage image)
	{
		MemoryStream memoryStream = new MemoryStream();
		ImageOptionsBase imageOptions = ImageOptionsRegistry.getOptionsForFormats(16L);
		image.setUseRawData(false);
		image.exportToStream(memoryStream, imageOptions, image.getBounds());
		Raster2 raster = new Raster2(new FloatPoint(viewBox.getX(), viewBox.getY()), new SizeF2(viewBox.getWidth(), viewBox.getHeight()), memoryStream);
		sink.addElement(raster);
	}
}
