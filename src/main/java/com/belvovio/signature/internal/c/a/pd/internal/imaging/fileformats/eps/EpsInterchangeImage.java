/*
 * Holds an EPS image whose raster preview is kept as a 1-bit pixel mask, along with its width,
 * height and line count. The mask is decoded lazily into a RasterImage through EpsPreviewDecoder.
 * buildPreviewFrom rebuilds the mask from any Image, sets the bounding box to the new size and
 * drops the cached raster, so the next getRasterPreview decodes the new data. Preview listing and
 * resizing cover both the Photoshop thumbnail and the decoded raster. Export either renders
 * PostScript, hands this image to an EpsExporter or falls back to the default action, and
 * conversion to and from the binary EPS variant is delegated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IImageExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.eps.consts.EpsType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.BitArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.eps.EpsInterchangeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.eps.EpsPreviewDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exportactions.ExportAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.EpsExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extensions.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.MemoryStream;

public class EpsInterchangeImage extends EpsImage
{	
	private RasterImage rasterPreview = null;
	private int previewWidth;
	private int previewHeight;
	private int bitsPerPixel;
	private int dataLineCount;	
	private byte[] previewData = getBackingData();
	private byte[] backingData;
	private BitArray pixelMask = null;
	
	EpsInterchangeImage(boolean ignoreOldFormat) 
	{
		super(ignoreOldFormat);
	}

	public static EpsInterchangeImage create(boolean ignoreOldFormat)
	{
		return new EpsInterchangeImage(ignoreOldFormat);
	}

	@Override
	public int getEpsType()
	{
		return EpsType.Interchange;
	}

	@Override
	public boolean hasRasterPreview()
	{
		// True when preview bytes are present or a Photoshop thumbnail exists; an empty preview
		// array counts as absent.
		return (this.getPreviewData() != null && this.getPreviewData().length > 0) || this.getPhotoshopThumbnail() != null;
	}

	public RasterImage getRasterPreview()
	{
		// Decodes once and caches the result, and later calls reuse it until buildPreviewFrom
		// disposes it. With no preview data this returns null, or a raster that was cached
		// earlier.
		if (this.getPreviewData() != null && this.getPreviewData().length > 0 && rasterPreview == null)
		{
			rasterPreview = EpsPreviewDecoder.decode(this);
		}

		return rasterPreview;
	}

	public int getPreviewWidth()
	{
		return this.previewWidth;
	}
	public void setPreviewWidth(int value)
	{
		this.previewWidth = value;
	}

	public int getPreviewHeight()
	{
		return this.previewHeight;
	}
	public void setPreviewHeight(int value)
	{
		this.previewHeight = value;
	}

	public int getBitsPerPixel2()
	{
		return this.bitsPerPixel;
	}
	public void setBitsPerPixel(int value)
	{
		this.bitsPerPixel = value;
	}

	public int getDataLineCount()
	{
		return this.dataLineCount;
	}
	public void setDataLineCount(int value)
	{
		this.dataLineCount = value;
	}

	public byte[] getPreviewData()
	{
		return this.previewData;
	}
	public void setPreviewData(byte[] value)
	{
		this.previewData = value;
	}

	public byte[] getBackingData()
	{
		return this.backingData;
	}
	public void setBackingData(byte[] value)
	{
		this.backingData = value;
	}

	public BitArray getPixelMask()
	{
		return this.pixelMask;
	}
	public void setPixelMask(BitArray value)
	{
		this.pixelMask = value;
	}

	public static EpsInterchangeImage to_EpsInterchangeImage(EpsBinaryImage value)
	{
		return EpsInterchangeConverter.fromBinary(value);
	}

	public EpsBinaryImage convertToBinary()
	{
		return EpsBinaryImage.to_EpsBinaryImage(this);
	}

	@Override
	public List<Image> getPreviewImages2()
	{
		// The thumbnail is added before the decoded raster, and an image with neither gives an
		// empty list.
		List<Image> result = new List<Image>();
		if (!this.hasRasterPreview())
		{
			return result;
		}

		if (this.getPhotoshopThumbnail() != null)
		{
			result.addItem(this.getPhotoshopThumbnail());
		}
		if (this.getRasterPreview() != null)
		{
			result.addItem(this.getRasterPreview());
		}

		return result;
	}

	@Override
	protected void resizeRasterPreviews(int width, int height, int resizeType)
	{
		if (!this.hasRasterPreview())
		{
			return;
		}

		// Both previews are resized in place to the same target, and getRasterPreview may decode
		// the preview first.
		JpegImage thumbnail = this.getPhotoshopThumbnail();
		if (thumbnail != null)
		{
			thumbnail.resize(width, height, resizeType);
		}

		RasterImage preview = this.getRasterPreview();
		if (preview != null)
		{
			preview.resize(width, height, resizeType);
		}
	}

	@Override
	protected void buildPreviewFrom(Image img)
	{
		final int previewWidth = img.getWidth();
		final int previewHeight = img.getHeight();
		// Width is rounded down to a multiple of 8 and height is scaled by the same ratio, so
		// 100x50 gives w 96 and h 48. pixelCount therefore divides by 8, and each row fills whole
		// bytes.
		final int w = previewWidth - (previewWidth % 8);
		final int h = FontSizeConversion.toInt(((float)w / (float)previewWidth) * previewHeight);

		final int pixelCount = w * h;
		final int lineLength = w / 4;
		// the preview data is split into lines of at most 254 characters
		if (lineLength > 254)
		{
			// For example, w 1200 and h 600 give lineLength 300 and dataSize 180000, which is 708
			// full lines plus 168 left over, so dataLineCount is 709.
			final int dataSize = lineLength * h;
			dataLineCount = (dataSize / 254) + ((dataSize % 254 > 0) ? 1 : 0);
		}
		else
		{
			// Short rows keep one line each, so a 96-pixel width (lineLength 24) gives h lines.
			dataLineCount = h;
		}

		this.setBoundingBoxMin(new Point(0, 0));
		this.setBoundingBoxMax(new Point(w, h));
		this.setBoundingBoxText(StringExtensions.format("{0} {1} {2} {3}", new Object[] { 0, 0, w, h }));
		this.previewWidth = w;
		this.previewHeight = h;
		this.bitsPerPixel = 1;

		Color[] pixels;
		// Pixels are read directly only from a raster that already has the target size. Any other
		// image, including a raster whose width is not a multiple of 8, is encoded to JPEG in
		// memory, reloaded and resized to w x h.
		if (FontSizeConversion.isInstanceOf(img, RasterImage.class) && img.getWidth() == w && img.getHeight() == h)
		{
			pixels = FontSizeConversion.asType(img, RasterImage.class).loadPixels(img.getBounds());
		}
		else
		{
			final MemoryStream stream = new MemoryStream();
			try
			{
				img.saveData(stream, new JpegOptions(), Rectangle.getEmpty());
				stream.setPosition(0);
				try (JpegImage jpeg = FontSizeConversion.asType(Image.loadFromStream(stream), JpegImage.class))
				{
					if (img.getWidth() != w || img.getHeight() != h)
					{
						jpeg.resize(w, h);
					}

					pixels = jpeg.loadPixels(jpeg.getBounds());
				}
			}
			finally
			{
				// The memory stream is disposed even when saving or loading throws.
				stream.dispose();
			}
		}

		// dark pixels become set bits of the 1-bit preview
		BitArray bits = new BitArray(pixelCount);

		// Pixels and bits share the row-major index x + y * w, so the loop order does not change
		// the result.
		for (int x = 0; x < w; x++)
		{
			for (int y = 0; y < h; y++)
			{
				bits.set(x + y * w, pixels[(x + y * w)].getBrightness() <= 0.5f);
			}
		}

		// This is an exact byte count because pixelCount is a multiple of 8. The mask is copied
		// into backingData, which then also serves as previewData.
		final int length = pixelCount / 8;
		pixelMask = bits;

		this.backingData = new byte[length];
		this.pixelMask.copyTo(this.backingData, 0);
		this.previewData = this.getBackingData();

		// Drops the old decoded preview so the next getRasterPreview decodes the new mask.
		if (this.rasterPreview != null)
		{
			this.rasterPreview.dispose();
			this.rasterPreview = null;
		}
	}

	@Override
	protected void disposeResources()
	{
		// Releases the cached decoded preview before the base class cleans up.
		if (this.rasterPreview != null)
		{
			this.rasterPreview.dispose();
		}

		super.disposeResources();
	}

	@Override
	protected void clearResources()
	{
	}

	@Override
	protected Image exportUnsupported(ImageOptionsBase exportOptions, Rectangle interestRect, IImageExporter imageExporter)
	{
		throw new UnsupportedOperationException("This method must not be called!");
	}

	@Override
	public ExportAction exportWith(ImageOptionsBase options, Rectangle area, IImageExporter imageExporter)
	{	
		// PostScript rendering takes precedence over the exporter type. An EpsExporter receives
		// this image itself, and any other exporter gets the default action.
		if (this.getPreviewToExport() == EpsPreviewFormat.PostScriptRendering)
		{
			return new ExportAction(createPostScriptRendering(options), true);
		}
		else
		{
			if (imageExporter instanceof EpsExporter)
			{
				return new ExportAction(this, false);
			}
			else
			{
				return this.createDefaultExportAction();
			}
		}

	}

}
