/*
 * Renders an SVG image onto a new page whose size is the page size plus twice each border. drawSvg
 * adds a container with an optional background, then a nested page container. That page
 * container's transform comes from ImageRasterizer.applyPageTransform, and it holds only the first
 * element of the SVG document taken from the image's pixel loader. After drawing, rasterize always
 * passes the canvas to WatermarkRenderer.applyWatermark with white, and getCanvas returns the last
 * page built.
 */
package com.belvovio.signature.internal.rendering4;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.codec.api.imaging.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.codec.api.imaging.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.codec.api.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.hd.SvgPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.support.io.UnitConverter;

public class SvgImageRenderer extends WatermarkRenderer
{
	private final SvgImage svgImage;
	private final int mode;
	/**
	 * Null until rasterize runs; replaced on each call.
	 */
	private Page2 canvas;
	private Color2 background = Color2.White;

	public SvgImageRenderer(SvgImage svgImage, int mode)
	{
		this.svgImage = svgImage;
		this.mode = mode;
	}

	public int getMode()
	{
		return mode;
	}

	public Page2 getCanvas()
	{
		return canvas;
	}

	@Override
	public Page2 rasterize(VectorRasterizationOptions options, Rectangle imageSize)
	{
		castOptions(SvgRasterizationOptions.class, options);
		this.canvas = new Page2(
			(float) UnitConverter.pixelsToPoints(options.getPageWidth() + options.getBorderX() * 2),
			(float) UnitConverter.pixelsToPoints(options.getPageHeight() + options.getBorderY() * 2));
		drawSvg((SvgRasterizationOptions) options, imageSize);
		
		WatermarkRenderer.applyWatermark(this.canvas, svgImage, Color2.White);

		return this.canvas;
	}

	private void drawSvg(SvgRasterizationOptions options, Rectangle imageSize)
	{
		DrawingContainer container = new DrawingContainer();
		canvas.addElement(container);
		// Read fresh from the options on each call, replacing the white default.
		this.background = new Color2(options.getBackgroundColor().toArgb());
		// Paint the background unless it is white (mode 0) or empty (mode 1)
		if (mode == 0 && Color2.isNotEqual(this.background, Color2.White) ||
			mode == 1 && !this.background.isEmpty())
		{
			// The background covers the full unrounded canvas size and is added first, so it
			// precedes the page container.
			StyledPath backgroundPath = StyledPath.fromRect(new RectangleF2(0, 0, canvas.getWidth(), canvas.getHeight()));
			backgroundPath.setBrush(new Brush3(background));
			container.addElement((Element2) backgroundPath);
		}
		SvgPixelLoader pixelLoader = svgImage.getPixelLoader();
		// An SVG document already held by the loader is reused; a new one is created only when it
		// is null.
		Page2 page = pixelLoader.getSvgDocument() == null ? pixelLoader.createDocument() : pixelLoader.getSvgDocument();
		DrawingContainer pageDrawingContainer = new DrawingContainer();
		container.addElement(pageDrawingContainer);
		// The source rectangle starts at the origin and spans the document's rounded size,
		// converted from pixels at 96 DPI.
		RectangleF sourceRect = new RectangleF(
			0,
			0,
			(float) UnitConverter.pixelsToPointsAtDpi(page.getRoundedWidth(), 96),
			(float) UnitConverter.pixelsToPointsAtDpi(page.getRoundedHeight(), 96));
		ImageRasterizer.applyPageTransform(
			pageDrawingContainer,
			options.getPageWidth(),
			options.getPageHeight(),
			options.getBorderX(),
			options.getBorderY(),
			96,
			sourceRect,
			RectangleF.to_RectangleF(imageSize));
		// Only the element at index 0 of the document page is added.
		pageDrawingContainer.addElement(page.getElement(0));
	}
}
