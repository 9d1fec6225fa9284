/*
 * Renders a RenderResult target into an image whose kind is chosen by the save format code in
 * ImageSaveOptions, and writes it to a stream. The static entry points each build a short-lived
 * instance holding the target, the packed size, the options and the context, then call into it.
 * Format 44 goes through a DocumentWriter record and format 103 is drawn straight to the stream by
 * a CanvasRenderer. Formats 100, 101, 102, 104 and 105 first rasterize into a BitmapReader through
 * createRenderedBitmap, then write it with a format-specific call and dispose it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.AbstractRenderStep;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.CanvasRenderer;
import com.belvovio.signature.internal.document.layout.internal.DocumentWriter;
import com.belvovio.signature.internal.document.layout.internal.GraphicsSurface;
import com.belvovio.signature.internal.document.layout.internal.NumberTest;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderContext3;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class BitmapRenderer
{
	private RenderResult target;
	private long sizeBits = 0L;
	private ImageSaveOptions saveOptions;
	private RenderContext3 context;

	private BitmapRenderer(RenderResult target, long sizeBits, ImageSaveOptions options, RenderContext3 context)
	{
		this.target = target;
		this.sizeBits = sizeBits;
		saveOptions = options;
		this.context = context;
	}

	static void save(RenderResult target, long sizeBits, XmlInput stream, ImageSaveOptions options, RenderContext3 context) throws Exception
	{
		BitmapRenderer p = new BitmapRenderer(target, sizeBits, options, context);
		p.dispatchSave(stream);
	}

	/**
	 * The returned bitmap belongs to the caller, who must dispose it.
	 */
	static BitmapReader createBitmap(RenderResult target, long sizeBits, ImageSaveOptions options, RenderContext3 context) throws Exception
	{
		BitmapRenderer p = new BitmapRenderer(target, sizeBits, options, context);
		return p.createRenderedBitmap();
	}

	/**
	 * Format code 104 uses ObjectUtil.scaleJpeg and every other code uses scaleOther; either way
	 * the result is packed the same way createRenderedBitmap unpacks it.
	 */
	static long computeScaledSize(long sizeBits, float scale, float hRes, float vRes, int fileFormat)
	{
		return (fileFormat == 104) ? ObjectUtil.scaleJpeg(sizeBits, scale, hRes, vRes) : ObjectUtil.scaleOther(sizeBits, scale, hRes, vRes);
	}

	/**
	 * Each bitmap branch disposes its bitmap in a finally block, so it is released even when the
	 * write throws; an unknown format code ends in IllegalStateException.
	 */
	private void dispatchSave(XmlInput stream) throws Exception
	{
		switch (saveOptions.getSaveFormat())
		{
			case 44:
			{
				saveMetafile(stream);
				break;
			}
			case 100:
			{
				BitmapReader bitmap = createRenderedBitmap();
				try
				{
					int colorMode = saveOptions.getColorMode();
					int paletteSize = saveOptions.getPaletteSize();
					byte threshold = saveOptions.getThresholdForFloydSteinbergDithering();
					saveOptions.hasAlpha();
					bitmap.writeDithered(stream, colorMode, paletteSize, threshold);
				}
				finally
				{
					bitmap.dispose();
				}
				break;
			}
			case 101:
			{
				BitmapReader bitmap = createRenderedBitmap();
				try
				{
					bitmap.write(stream);
				}
				finally
				{
					bitmap.dispose();
				}
				break;
			}
			case 102:
			{
				BitmapReader bitmap = createRenderedBitmap();
				try
				{
					bitmap.writeCompressed(stream);
				}
				finally
				{
					bitmap.dispose();
				}
				break;
			}
			case 104:
			{
				BitmapReader bitmap = createRenderedBitmap();
				try
				{
					bitmap.write(stream, saveOptions.getJpegQuality());
				}
				finally
				{
					bitmap.dispose();
				}
				break;
			}
			case 105:
			{
				BitmapReader bitmap = createRenderedBitmap();
				try
				{
					bitmap.writeRaw(stream);
				}
				finally
				{
					bitmap.dispose();
				}
				break;
			}
			case 103:
			{
				renderImage(stream);
				break;
			}
			default:
			{
				throw new IllegalStateException("Unexpected image save format requested.");
			}
		}
	}

	/**
	 * For example, a packed output size of 0x0000012C00000258 gives width 0x258 = 600 and height
	 * 0x12C = 300 pixels.
	 */
	private BitmapReader createRenderedBitmap() throws Exception
	{
		long outputSize = computeScaledSize(sizeBits, saveOptions.getScale(), saveOptions.getHorizontalResolution(), saveOptions.getVerticalResolution(), saveOptions.getSaveFormat());
		// The packed size holds the width in the low 32 bits and the height in the high 32 bits.
		int width  = (int)(outputSize & 0xFFFFFFFFL);
		int height = (int)(outputSize >>> 32);
		BitmapReader result = new BitmapReader(width, height, saveOptions.getHorizontalResolution(), saveOptions.getVerticalResolution(), saveOptions.hasAlpha());
		// The surface is disposed once drawing ends, before the color transform is set on the
		// bitmap.
		GraphicsSurface surface = new GraphicsSurface(result);
		try
		{
			applyRenderSettings(surface, outputSize);
		}
		finally
		{
			surface.dispose();
		}
		result.setColorTransform(new NumberTest(saveOptions.getTintColor(), saveOptions.getImageBrightness(), saveOptions.getImageContrast()));
		// When conversion applies, the returned bitmap is a flattened one built from the drawn
		// pixels, not the bitmap drawn into.
		if(needsPixelConversion())
		{
			BitmapReader tmp = new BitmapReader(result.getPixels());
			tmp.flatten();
			result = tmp;
		}
		return result;
	}

	/**
	 * All four conditions must hold: for example save format 101, pixel format 10 and color mode 0
	 * gives true, while save format 100 or color mode 3 gives false.
	 */
	private boolean needsPixelConversion()
	{
		return (saveOptions.getPixelFormat() == 10 && saveOptions.getSaveFormat() != 100 && saveOptions.getColorMode() != 3 && saveOptions.getColorMode() != 4);
	}

	/**
	 * Unlike the bitmap paths, the low 32 bits of sizeBits are reinterpreted as float bits here,
	 * not read as an integer.
	 */
	private void saveMetafile(XmlInput stream) throws Exception
	{
		BaseRecord img = new BaseRecord(Float.intBitsToFloat((int)(sizeBits & 0xFFFFFFFFL)), BitConverter2.getHighWord(sizeBits));
		img.setTarget(target);
		WriterOptions writerOptions = saveOptions.createWriterOptions(context);
		DocumentWriter renderer = new DocumentWriter(stream, writerOptions, null, TextEncoding.getDefault());
		renderer.open();
		renderer.writeRecord(img);
		renderer.close();
	}

	/**
	 * Smoothing, quality, background and scale are all set after begin and before the target
	 * draws, so they take effect on everything drawn.
	 */
	private void renderImage(XmlInput stream) throws Exception
	{
		CanvasRenderer renderer = new CanvasRenderer(stream, sizeBits, saveOptions.getHorizontalResolution(), saveOptions.getVerticalResolution());
		renderer.begin();
		if(saveOptions.getUseAntiAliasing())
		{
			renderer.setSmoothing(2);
		}
		if(saveOptions.getUseHighQualityRendering())
		{
			renderer.setQuality(7);
		}
		if(saveOptions.hasBackground())
		{
			renderer.setBackground(saveOptions.getBackgroundColor());
		}
		renderer.setScale(saveOptions.getScale());
		target.render(renderer);
		renderer.end();
	}

	/**
	 * initialize must come first; the background is filled over the full unscaled output width and
	 * height before setScale is applied, so it covers the whole bitmap.
	 */
	private void applyRenderSettings(GraphicsSurface surface, long outputSize) throws Exception
	{
		surface.initialize();
		if(saveOptions.getUseAntiAliasing())
		{
			surface.enableAntiAliasing();
		}
		if(saveOptions.getUseHighQualityRendering())
		{
			surface.enableHighQuality();
		}
		if(saveOptions.hasBackground())
		{
			surface.fillBackground(saveOptions.getBackgroundColor(), 0.0F, 0.0F, (int)(outputSize & 0xFFFFFFFFL), (int)(outputSize >>> 32));
		}
		surface.setScale(saveOptions.getScale());
		// When no graphics quality options are set, null is passed as the quality settings.
		AbstractRenderStep executor = new AbstractRenderStep(context.getFontProvider(), saveOptions.getMetafileRenderingOptions().resolve(context, saveOptions.getOptimizeOutput()), (saveOptions.getGraphicsQualityOptions() != null) ? saveOptions.getGraphicsQualityOptions().getQualitySettings() : null);
		executor.execute(target, surface);
	}
}
