/*
 * Renders a WMF image either onto a full page or into an existing sink. rasterize sizes a page
 * from the options, and drawMetafile layers an optional background and a page container. The page
 * container receives the vector content that MetafileRenderer plays back into an EmfRenderer, and
 * is then scaled with ImageRasterizer.applyPageTransform. The static drawWmf and convertToMetafile
 * do the same playback without a page, using default options. The mode field picks the background
 * test and, when it is 1, skips the watermark step.
 */
package com.belvovio.signature.internal.rendering4;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.codec.api.imaging.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.codec.api.imaging.imageoptions.MetafileRasterizationOptions;
import com.belvovio.signature.internal.codec.api.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.codec.api.imaging.imageoptions.WmfRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.EmfHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render2.MetafileRenderer;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.geometry2.PathBuilder;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.support.io.UnitConverter;

public class WmfImageRenderer extends WatermarkRenderer
{

	private final WmfImage wmfImage;
	private final int mode;
	/**
	 * Null until rasterize runs; replaced on each call.
	 */
	private Page2 canvas;
	private Color2 background = Color2.White;

	public WmfImageRenderer(WmfImage wmfImage, int mode)
	{
		this.wmfImage = wmfImage;
		this.mode = mode;
	}
	
	public int getMode()
	{
		return this.mode;
	}
	
	public Page2 getCanvas()
	{
		return this.canvas;
	}

	public WmfImage getWmfImage()
	{
		return wmfImage;
	}

    /**
     * Adds the container produced by convertToMetafile to the given sink; no background, page
     * transform or watermark is applied.
     */
    public static void drawWmf(RenderSink renderer, WmfImage wmf, int mode)
    {
    	PathBuilder builder = convertToMetafile(wmf, mode);
    	renderer.addElement(builder.getContainer());
    }
    
    /**
     * Plays the image through a MetafileRenderer into an EmfRenderer built from the image header
     * and default options. It returns that EmfRenderer after initialize has run, so its container
     * is already filled. Here mode goes straight to the MetafileRenderer.
     */
    public static PathBuilder convertToMetafile(WmfImage image, int mode)
    {
    	EmfHeader header = image.getHeader();
    	EmfRenderer renderer = new EmfRenderer(header, new VectorRasterizationOptions());
    	MetafileRenderer metafileRenderer = new MetafileRenderer(image, renderer, mode);
    	metafileRenderer.initialize();
    	return renderer;
    }

    @Override
	public Page2 rasterize(VectorRasterizationOptions options, Rectangle imageSize)
	{
		MetafileRasterizationOptions rasterizationOptions = castOptions(MetafileRasterizationOptions.class, options);
		this.canvas = 
			new Page2(
				(float) UnitConverter.pixelsToPointsAtDpi(options.getPageWidth() + options.getBorderX() * 2, 96),
				(float) UnitConverter.pixelsToPointsAtDpi(options.getPageHeight() + options.getBorderY() * 2, 96));
		drawMetafile(rasterizationOptions, imageSize);
		// Mode 1 skips the watermark; every other value, including 0, applies it.
		if(mode != 1)
		{
			WatermarkRenderer.applyWatermark(canvas, wmfImage, Color2.White);
		}
		return this.canvas;
	}
	
	/**
	 * Must run after canvas is set; the background covers the unrounded canvas size and is added
	 * before the page container.
	 */
	private void drawMetafile(MetafileRasterizationOptions options, Rectangle imageSize)
	{
		EmfHeader header = wmfImage.getHeader();
		DrawingContainer container = new DrawingContainer();
		canvas.addElement(container);
		this.background = new Color2(options.getBackgroundColor().toArgb());
		// Paint the background unless it is white (mode 0) or empty (mode 1)
		if (mode == 0 && Color2.isNotEqual(this.background, Color2.White) ||
			mode == 1 && !this.background.isEmpty())
		{
			StyledPath backgroundPath = StyledPath.fromRect(new RectangleF2(0, 0, canvas.getWidth(), canvas.getHeight()));
			backgroundPath.setBrush(new Brush3(background));
			container.addElement((Element2) backgroundPath);
		}
		DrawingContainer pageDrawingContainer = new DrawingContainer();
		container.addElement(pageDrawingContainer);
		// The source bounds start as the header's device bounds. For a valid header the origin is
		// reset to (0, 0) and the size is kept, so a box at (50, 50) sized 100 by 80 becomes (0,
		// 0, 100, 80).
		RectangleF boundsRect = RectangleF.to_RectangleF(header.getDevice().getBounds());
		if (header.getValid())
		{
			boundsRect = new RectangleF(PointF.getEmpty(), boundsRect.getSize());
		}
		// imageSize is mapped through the header device into metafile space before use.
		RectangleF clipRect = RectangleF.to_RectangleF(header.getDevice().mapRectangle(RectangleF.to_RectangleF(imageSize)));
		EmfRenderer emfRenderer = new EmfRenderer(header, options);
		WmfRasterizationOptions rasterizationOptions = TypeHelper.castTo(options, WmfRasterizationOptions.class);
		// The playback mode comes from the options only when the cast yields a
		// WmfRasterizationOptions; otherwise it is 0. The mode field plays no part here.
		int wmfMode = (rasterizationOptions == null) ? 0 : rasterizationOptions.getRenderMode();
		MetafileRenderer metafileRenderer = new MetafileRenderer(this.wmfImage, emfRenderer, wmfMode);
		metafileRenderer.initialize();
		// initialize has already run, so the container added here holds the played-back content,
		// and the renderer state read below is the state it left.
		pageDrawingContainer.addElement(emfRenderer.getContainer());
		ImageRasterizer.applyPageTransform(
			pageDrawingContainer,
			options.getPageWidth(),
			options.getPageHeight(),
			options.getBorderX(),
			options.getBorderY(),
			96,
			boundsRect.Clone(),
			clipRect.Clone());
		// Clear the translation part of the page transform when the metafile transform is offset
		if (!header.getValid() && (emfRenderer.getState4().getTransform().getDx() != 0f || emfRenderer.getState4().getTransform().getDy() != 0f))
		{
			// A page matrix of (0.5, 0, 0, 0.5, 10, 10) becomes (0.5, 0, 0, 0.5, 0, 0). This
			// happens only for an invalid header.
			Matrix2 m = pageDrawingContainer.getMatrix();
			pageDrawingContainer.setTransform(new Matrix2(m.getM11(), m.getM12(), m.getM21(), m.getM22(), 0f, 0f));
		}
	}
}
