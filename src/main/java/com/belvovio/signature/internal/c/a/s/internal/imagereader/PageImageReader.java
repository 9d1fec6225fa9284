/*
 * An ImageIO reader that exposes each frame of a multi-frame TIFF document as a separate image.
 * The caller sets input with setInput, and the first query parses it through ensureLoaded, which
 * builds the frame document once and caches the page count. Every per-index method then checks the
 * index against that count. read builds a destination from the frame's single cached image type
 * and fills it through one of three pixel paths, chosen by photometric value and color model. It
 * then rebuilds the image with resolution and pixel-format properties. dispose releases both the
 * wrapping sub-stream and the input source.
 */
package com.belvovio.signature.internal.c.a.s.internal.imagereader;

import com.belvovio.signature.internal.c.a.s.internal.pixels2.LoadedImage;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.imaging.tiff.TiffImage2;
import com.belvovio.signature.internal.imaging.tiff.TiffMultiFrame;
import com.belvovio.signature.internal.imaging.tiff.TiffFrameSource;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageConverter;
import com.belvovio.signature.internal.jpeg5.TiffImageLoader;
import com.belvovio.signature.internal.c.a.s.internal.support.ResourceReleaser;
import com.belvovio.signature.internal.c.a.s.internal.imaging5.Rgb48ColorModel;
import com.belvovio.signature.internal.c.a.s.internal.rasters.RasterPixelWriter;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferShort;
import java.awt.image.DataBufferUShort;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class PageImageReader extends ImageReader
{
	private Stream2 inputSource = null;
	private boolean parsed = false;
	private TiffMultiFrame document = null;
	private int pageCount = 0;
	private boolean ignorePixels = false;
	private SubStream stream;
	/**
	 * Holds one specifier list per frame index, so the per-frame conversion runs once per input;
	 * setInput clears it because indices refer to the new document.
	 */
	private final Map<Integer, List<ImageTypeSpecifier>> imageTypeCache = new HashMap<Integer, List<ImageTypeSpecifier>>();

	public PageImageReader(ImageReaderSpi imageReaderSpi)
	{
		super(imageReaderSpi);
	}

	public void setInput(Object input)
	{
		// Clearing the flag forces the next query to reparse from the new source instead of
		// reusing the old document.
		parsed = false;
		imageTypeCache.clear();
		if (input instanceof Stream2)
		{
			inputSource = (Stream2) input;
		}
		else if (input instanceof ImageInputStream)
		{
			// A wrapping failure leaves the source null, so the check below reports it as an
			// IllegalArgumentException rather than an IOException.
			try
			{
                inputSource = ImageConverter.wrapStream((ImageInputStream) input);
            }
			catch (IOException ignored)
            {
				inputSource = null;
			}
		}
		if (inputSource == null)
		{
			throw new IllegalArgumentException("Incorrect input type!");
		}
	}

	public int getNumImages(boolean ignoreMetaData) throws IOException
	{
		ensureLoaded();
		return document.clearLoader().length;
	}

	/**
	 * Parses at most once per input; setInput must have been called first, otherwise this throws
	 * IllegalArgumentException.
	 */
	private void ensureLoaded() throws IOException
	{
		if (!parsed)
		{
			if (inputSource == null)
			{
				throw new IllegalArgumentException("input object was not set");
			}
			// The sub-stream is kept in a field so dispose can release it after the loaded image
			// has finished using it.
			stream = new SubStream(inputSource);
			LoadedImage loadedImage = (new TiffImageLoader()).createResult(stream, null);
			loadedImage.setStream(stream);
			document = (TiffMultiFrame) loadedImage;
			// Cached so checkImageIndex can compare indices without touching the document.
			pageCount = document.clearLoader().length;
			parsed = true;
		}
	}

	public void dispose()
	{
		if (stream != null)
		{
            ResourceReleaser.release(stream);
		}
		if (inputSource != null)
		{
			inputSource.dispose();
			inputSource = null;
		}
	}

	public int getWidth(int imageIndex) throws IOException
	{
		ensureLoaded();
		checkImageIndex(imageIndex, false);
		return document.clearLoader()[imageIndex].getWidth();
	}

	/**
	 * With allowEqualsToLength true, any non-negative index passes. For example, with pageCount 3,
	 * index 3 passes for read but fails for getWidth.
	 */
	private void checkImageIndex(int imageIndex, boolean allowEqualsToLength)
	{
		if (imageIndex < 0 || (imageIndex > pageCount - 1 && !allowEqualsToLength))
		{
			throw new IndexOutOfBoundsException("imageIndex < 0");
		}
	}

	public int getHeight(int imageIndex) throws IOException
	{
		ensureLoaded();
		checkImageIndex(imageIndex, false);
		return document.clearLoader()[imageIndex].getHeight();
	}

	public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException
	{
		ensureLoaded();
		checkImageIndex(imageIndex, false);
		List<ImageTypeSpecifier> list;
		Integer key = imageIndex;
		// The list always has exactly one specifier, built from the frame's options on the first
		// request for that index.
		if (imageTypeCache.containsKey(key))
		{
			list = imageTypeCache.get(key);
		}
		else
		{
			list = new ArrayList<ImageTypeSpecifier>(1);
			TiffOptions2 options = document.clearLoader()[imageIndex].releaseResources();
			ImageTypeSpecifier spe = new CharacterToken(options).toImageTypeSpecifier();
			list.add(spe);
			imageTypeCache.put(key, list);
		}
		return list.iterator();
	}

	public IIOMetadata getStreamMetadata() throws IOException
	{
		// The reader has no stream-level metadata; only per-frame metadata is offered.
		return null;
	}

	public IIOMetadata getImageMetadata(int imageIndex) throws IOException
	{
		ensureLoaded();
		checkImageIndex(imageIndex, false);
		return new TiffMetadata(document, imageIndex);
	}

	public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException
	{
		ensureLoaded();
		checkImageIndex(imageIndex, true);
		// read accepts indices past the last frame and answers them with null instead of throwing.
		if (imageIndex >= pageCount)
		{
			return null;
		}
		TiffImage2 image2 = document.clearLoader()[imageIndex];
		final int width = getWidth(imageIndex);
		final int height = getHeight(imageIndex);
		// The standard ImageReader helper uses the param and the frame's image types to create or
		// reuse a destination of width by height.
		BufferedImage outputImage = getDestination(param, getImageTypes(imageIndex), width, height);
		if (!ignorePixels)
		{
			// The photometric check comes first, so frames with photometric 5 take the byte path
			// even when the color model is 48-bit.
			if (needsCustomPixelFormat(image2))
			{
				copyArgbPixels(image2, width, height, outputImage);
			}
			else if (outputImage.getColorModel() instanceof Rgb48ColorModel)
			{
				copyRgb16Pixels(image2, width, height, outputImage);
			}
			else
			{
				RasterPixelWriter.setPixels(image2.readArgb(new Rectangle2(0, 0, width, height)), outputImage);
			}
		}
		return withResolutionMetadata(outputImage, image2);
	}

	/**
	 * Switches the frame's decode mode to -1 for the read, and the finally block sets it to 5 so
	 * the frame ends in that mode even if reading throws.
	 */
	private void copyArgbPixels(TiffImage2 image, final int width, final int height, BufferedImage outputImage)
	{
		try
		{
			((TiffFrameSource) image.getActiveLoader().getCodec()).getTiffInfo().setDecodeMode(-1);
			int[] pixels = image.readArgb(new Rectangle2(0, 0, width, height));
			// The destination must be byte-backed with four bytes per pixel; pixel 0x80FF2010 is
			// written as 0x80, 0xFF, 0x20, 0x10.
			byte[] buffer = ((DataBufferByte) outputImage.getRaster().getDataBuffer()).getData();
			int inputCounter = 0;
			int outputCounter = 0;
			for (int i = 0; i < height; i++)
			{
				for (int j = 0; j < width; j++)
				{
					int pixel = pixels[inputCounter++];
					// write ARGB
					buffer[outputCounter++] = (byte) ((pixel >> 24) & 0xFF);
					buffer[outputCounter++] = (byte) ((pixel >> 16) & 0xFF);
					buffer[outputCounter++] = (byte) ((pixel >> 8) & 0xFF);
					buffer[outputCounter++] = (byte) ((pixel >> 0) & 0xFF);
				}
			}
		}
		finally
		{
			((TiffFrameSource) image.getActiveLoader().getCodec()).getTiffInfo().setDecodeMode(5);
		}
	}

	private void copyRgb16Pixels(TiffImage2 image, final int width, final int height, BufferedImage outputImage)
	{
		// Each long carries one pixel; the layout written depends on the destination buffer's
		// element type.
		long[] pixels = image.readLongArray(new Rectangle2(0, 0, width, height));
		DataBuffer dataBuffer = outputImage.getRaster().getDataBuffer();
		if (dataBuffer.getDataType() == DataBuffer.TYPE_USHORT)
		{
			packShortSamples(pixels, ((DataBufferUShort) dataBuffer).getData());
		}
		else if (dataBuffer.getDataType() == DataBuffer.TYPE_SHORT)
		{
			packShortSamples(pixels, ((DataBufferShort) dataBuffer).getData());
		}
		else if (dataBuffer.getDataType() == DataBuffer.TYPE_BYTE)
		{
			packByteSamples(pixels, ((DataBufferByte) dataBuffer).getData());
		}
		else
		{
			throw new IllegalArgumentException("Unsupported image datatype: " + dataBuffer.getDataType());
		}
	}

	/**
	 * Writes three 16-bit samples per pixel from bits 47..32, 31..16 and 15..0, so the buffer
	 * needs three entries per pixel. Example: 0x123456789ABC gives 0x1234, 0x5678, 0x9ABC.
	 */
	private void packShortSamples(long[] pixels, short[] buffer)
	{
		int outputOffset = 0;
		for (int index = 0; index < pixels.length; index++)
		{
			long pixel = pixels[index];
			short r = (short) ((pixel >> 32) & 0xFFFF);
			short g = (short) ((pixel >> 16) & 0xFFFF);
			short b = (short) ((pixel >> 0) & 0xFFFF);

			buffer[outputOffset++] = r;
			buffer[outputOffset++] = g;
			buffer[outputOffset++] = b;
		}
	}

	/**
	 * Writes six bytes per pixel, highest byte (bits 47..40) first, so the buffer needs six
	 * entries per pixel. Example: 0x0A0B0C0D0E0F gives 0x0A through 0x0F in order.
	 */
	private void packByteSamples(long[] pixels, byte[] buffer)
	{
		int outputOffset = 0;
		for (int index = 0; index < pixels.length; index++)
		{
			long pixel = pixels[index];
			byte a = (byte) ((pixel >> 40) & 0xFF);
			byte b = (byte) ((pixel >> 32) & 0xFF);
			byte g = (byte) ((pixel >> 24) & 0xFF);
			byte r = (byte) ((pixel >> 16) & 0xFF);
			byte f = (byte) ((pixel >> 8) & 0xFF);
			byte x = (byte) ((pixel >> 0) & 0xFF);

			buffer[outputOffset++] = a;
			buffer[outputOffset++] = b;
			buffer[outputOffset++] = g;
			buffer[outputOffset++] = r;
			buffer[outputOffset++] = f;
			buffer[outputOffset++] = x;
		}
	}

	/**
	 * Both read and withResolutionMetadata call this, so the pixel path and the pixelFormat
	 * property always agree.
	 */
	private boolean needsCustomPixelFormat(TiffImage2 image)
	{
		return ImageConverter.isEnabled() && image.releaseResources().getPhotometric() == 5;
	}

	private BufferedImage withResolutionMetadata(BufferedImage outputImage, TiffImage2 activeImage)
	{
		float xDpi = getHorizontalDpi(activeImage.releaseResources());
		float yDpi = getVerticalDpi(activeImage.releaseResources());
		// A missing axis borrows the other's value. Example: x 0 and y 300 become 300 and 300; if
		// both are 0, they stay 0.
		if (xDpi == 0.0F && yDpi != 0.0F)
		{
			xDpi = yDpi;
		}
		if (yDpi == 0.0F && xDpi != 0.0F)
		{
			yDpi = xDpi;
		}
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		if (xDpi * yDpi != 0)	// dpi properties are only set when both values are non-zero
		{
			props.put("dpiX", xDpi);
			props.put("dpiY", yDpi);
		}
		if (needsCustomPixelFormat(activeImage))
		{
			props.put("pixelFormat", 8207);
		}
		// Existing image properties are copied last, so they replace any dpiX, dpiY or pixelFormat
		// values of the same name.
		if (outputImage.getPropertyNames() != null)
		{
			for (String key : outputImage.getPropertyNames())
			{
				props.put(key, outputImage.getProperty(key));
			}
		}
		if (props.isEmpty())
		{
			return outputImage;
		}
		else
		{
			// The new image shares the original raster and color model; only the property table
			// differs.
			return new BufferedImage(outputImage.getColorModel(), outputImage.getRaster(), outputImage.isAlphaPremultiplied(), props);
		}
	}

	/**
	 * A missing value or a zero denominator yields 0, which the caller treats as unknown.
	 */
	private float getHorizontalDpi(TiffOptions2 tiffOptions)
	{
		if (tiffOptions.getXResolution() != null && tiffOptions.getXResolution().getDenominator() != 0)
		{
			return tiffOptions.getXResolution().toFloat();
		}
		return 0.0F;
	}

	private float getVerticalDpi(TiffOptions2 tiffOptions)
	{
		if (tiffOptions.getYResolution() != null && tiffOptions.getYResolution().getDenominator() != 0)
		{
			return tiffOptions.getYResolution().toFloat();
		}
		return 0.0F;
	}
}
