/*
 * Models an EPS image whose raster content is a one-bit mask built from a source image. loadFrame
 * trims the source width to a multiple of 8, scales the height to match and thresholds each
 * pixel's brightness into a BitMask. It stores the packed bytes as encoded data, together with
 * page size, bounding box and data block count. A preview is rasterized lazily from the encoded
 * data, and with any cached JPEG from the base class it forms the frame list used for sizing,
 * resizing and rendering. Loading new data disposes the old preview so the next request rebuilds
 * it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript.EpsConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript.EpsRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.RasterExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p559.BitMask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ToggleLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Exportable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.ObjectList;

/**
 * Represents EPS image with raster data
 */
public class EpsRasterImage extends EpsImageBase
{
	/**
	 * Built on the first getPreview call, and disposed when loadFrame replaces the data or when
	 * resources are released.
	 */
	private RasterImage3 preview = null;

	EpsRasterImage(boolean useDefaults)
	{
		super(useDefaults);
	}

	/**
	 * Creates new instance of EpsRasterImage
	 * 
	 * @param useDefaults
	 *            set to true to use header defaults
	 */
	public static EpsRasterImage create(boolean useDefaults)
	{
		return new EpsRasterImage(useDefaults);
	}

	/**
	 * Number of channels for this image
	 * 
	 * @return channels count
	 */
	@Override
	public int getChannelCount()
	{
		return 1;
	}

	/**
	 * Gets a value indicating whether this instance has cached native size
	 * bitmapped image
	 * 
	 * @value <c>true</c> if this instance has preview; otherwise,
	 *        <c>false</c>.
	 */
	@Override
	public boolean hasPreview()
	{
		// Either source counts: non-empty encoded data, from which getPreview can rasterize, or a
		// cached JPEG.
		return (getEncodedData() != null && getEncodedData().length > 0) || getCachedImage() != null;
	}

	/**
	 * Gets the preview rasterized from the encoded data, creating it on first use.
	 */
	public RasterImage3 getPreview()
	{
		// Rasterizes once, and later calls return the same image until loadFrame clears it. The
		// result is null while there is no encoded data and no earlier preview.
		if (getEncodedData() != null && getEncodedData().length > 0 && preview == null)
		{
			preview = EpsRasterizer.rasterize(this);
		}

		return preview;
	}

	/**
	 * width of this image
	 */
	private int width;
	public int getPixelWidth()
	{
		return this.width;
	}
	public void setPixelWidth(int value)
	{
		this.width = value;
	}

	/**
	 * height of this image
	 */
	private int height;
	public int getPixelHeight()
	{
		return this.height;
	}
	public void setPixelHeight(int value)
	{
		this.height = value;
	}

	/**
	 * Gets or sets the bits per component.
	 */
	private int bitsPerComponent;
	public int getBitsPerComponent()
	{
		return this.bitsPerComponent;
	}
	public void setBitsPerComponent(int value)
	{
		this.bitsPerComponent = value;
	}

	/**
	 * number of blocks of data
	 */
	private int dataBlockCount;
	public int getDataBlockCount()
	{
		return this.dataBlockCount;
	}
	public void setDataBlockCount(int value)
	{
		this.dataBlockCount = value;
	}

	/**
	 * Gets or sets the data.
	 */
	private byte[] encodedData = getBitmapBytes();
	public byte[] getEncodedData()
	{
		return this.encodedData;
	}
	public void setEncodedData(byte[] value)
	{
		this.encodedData = value;
	}

	/**
	 * Gets or sets the bitmap bytes.
	 */
	private byte[] bitmapBytes;
	public byte[] getBitmapBytes()
	{
		return this.bitmapBytes;
	}
	public void setBitmapBytes(byte[] value)
	{
		this.bitmapBytes = value;
	}

	/**
	 * Gets or sets the bitmap.
	 */
	private BitMask bitmap;
	public BitMask getBitmap()
	{
		return this.bitmap;
	}
	public void setBitmap(BitMask value)
	{
		this.bitmap = value;
	}

	public static EpsRasterImage fromSource(ImageContainer options)
	{
		// Conversion is delegated both ways: EpsConverter builds an image from an ImageContainer,
		// and ImageContainer.fromOptions captures this one.
		return EpsConverter.toEpsBinary(options);
	}

	public ImageContainer exportSource()
	{
		return ImageContainer.fromOptions(this);
	}

	@Override
	public ObjectList<Image2> getFrameList()
	{
		// The cached JPEG comes before the preview, which decides ties in getLargestFrame. Without
		// a preview source the list is empty, and the base then renders a default frame. Calling
		// this can trigger rasterization.
		ObjectList<Image2> list = new ObjectList<Image2>();
		if (!hasPreview())
		{
			return list;
		}

		if (getCachedImage() != null)
		{
			list.addItem(getCachedImage());
		}

		if (getPreview() != null)
		{
			list.addItem(getPreview());
		}

		return list;
	}

	@Override
	protected void applyResize(int newWidth, int newHeight, int resizeType)
	{
		if (!hasPreview())
		{
			return;
		}

		// Both frames get the same target size. getPreview may rasterize first, so a freshly built
		// preview is resized too.
		JpegImage2 cachedImage = getCachedImage();
		if (cachedImage != null)
		{
			cachedImage.resize(newWidth, newHeight, resizeType);
		}

		RasterImage3 image = getPreview();
		if (image != null)
		{
			image.resize(newWidth, newHeight, resizeType);
		}
	}

	@Override
	protected void loadFrame(Image2 source)
	{
		int padSize = 8;

		int width = source.getWidth();
		int height = source.getHeight();

		// For example, 1003 × 500 gives pw 1000 and ph round(500 × 1000 / 1003) = 499. pw is a
		// multiple of 8, so numberOfPixels / 8 drops no bits.
		int pw = width - width % padSize;
		int ph = TypeHelper.roundToInt(height * ((float)pw / (float)width));

		int numberOfPixels = pw * ph;

		// each data line holds at most 254 bytes
		int rowLength = pw / 4;

		// Rows longer than 254 are counted as 254-byte blocks, rounded up. For example, pw 1200
		// and ph 100 give rowLength 300, dataLength 30000 and 119 blocks. Otherwise there is one
		// block per row.
		if (rowLength > 254)
		{
			int dataLength = ph * rowLength;
			this.setDataBlockCount(((dataLength / 254) + (dataLength % 254 > 0 ? 1 : 0)));
		}
		else
		{
			this.setDataBlockCount(ph);
		}

		this.setOrigin(new Point2(0, 0));
		this.setPageSize(new Point2(pw, ph));
		this.setBoundingBox(StringUtils
				.format("{0} {1} {2} {3}", new Object[]{0, 0, pw, ph}));

		int bitsPrComponent = 1;
		this.setPixelHeight(ph);
		this.setPixelWidth(pw);

		this.setBitsPerComponent(bitsPrComponent);

		Color2[] pixels;

		// A raster source already at pw × ph is read directly. Any other source is round-tripped
		// through JPEG in memory and resized to pw × ph, and the decoded image and stream are
		// closed even on failure.
		if (TypeHelper.isInstance(source, RasterImage3.class) && source.getWidth() == pw
				&& source.getHeight() == ph)
		{
			pixels = TypeHelper.castTo(source, RasterImage3.class).loadPixels(source.getBounds());
		}
		else
		{
			MemoryStream2 imageStream = new MemoryStream2();
			try
			{
				source.saveTo(imageStream, new JpegOptions2(), Rectangle2.getEmpty());
				imageStream.setPosition(0L);
				JpegImage2 image = TypeHelper.castTo(Image2.loadFrom(imageStream), JpegImage2.class);

				try
				{
					if (source.getWidth() != pw || source.getHeight() != ph)
					{
						image.resize(pw, ph);
					}

					pixels = image.loadPixels(image.getBounds());
				}
				finally
				{
					if (image != null)
					{
						image.close();
					}
				}
			}
			finally
			{
				imageStream.dispose();
			}
		}

		BitMask bm = new BitMask(numberOfPixels);

		for (int x = 0; x < pw; x++)
		{
			for (int y = 0; y < ph; y++)
			{
				// Pixels are row-major with stride pw. A bit is set when brightness is at most
				// 0.5, so dark pixels become set bits.
				int index = (x + (y * pw));
				float color = pixels[index].getBrightness();
				bm.set(index, (color <= 0.5f));
			}
		}

		// The array is stored before copyTo fills it, so bitmapBytes and encodedData both end up
		// referencing the filled array.
		byte[] result = new byte[numberOfPixels / 8];

		this.setBitmap(bm);
		this.setBitmapBytes(result);

		bm.copyTo(result, 0);
		this.setEncodedData(this.getBitmapBytes());

		// Dropping the old preview makes getPreview rasterize the new data.
		if (this.preview != null)
		{
			this.preview.dispose();
			this.preview = null;
		}
	}

	/**
	 * Deinitializes managed resources
	 */
	@Override
	protected void releaseManagedResources()
	{
		// The preview is disposed here, and the base class then disposes the cached JPEG.
		if (this.preview != null)
		{
			this.preview.dispose();
		}
		super.releaseManagedResources();
	}

	@Override
	protected Image2 getImage2Export(ImageOptions exportOptions, Rectangle2 newBounds, Exportable src)
	{
		throw new UnsupportedOperationException("This method must not be called!");
	}

	@Override
	public ToggleLayer renderLayer(ImageOptions exportOptions, Rectangle2 newBounds, Exportable src)
	{
		// A flags value of 4 renders a fresh frame through exportOptions into a layer that owns
		// it. A RasterExporter source gets this image itself in a non-owning layer, and any other
		// source gets the largest stored frame.
		if (this.getFlags() == 4)
		{
			return new ToggleLayer(this.exportFrame(exportOptions), true);
		}

		return src instanceof RasterExporter ?
			new ToggleLayer((Image2)this, false) : this.getLargestFrame();
	}

	@Override
	protected void finishLoad()
	{
		//nothing to do here
	}
}
