/*
 * A JPEG frame built on TiffFrameBase that keeps its own width and height, plus a JpegOptions2
 * holding the comment, exif page, JFIF header, colour mode and two ImageSource tables. The
 * metadata accessors read and write through those options. Resolution is read from exif when both
 * of its axes are present, and from the JFIF header otherwise. saveData passes this frame and its
 * metadata to the static encode. That method writes, in order, the start marker, JFIF, exif and
 * comment segments, any Adobe/ICC segments the colour mode needs, the pixel data through
 * JpegEncoder and ImageTileWriter, and the end marker.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.exceptions.RenderException;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.LongRational;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.streams.StreamOptions;
import com.belvovio.signature.internal.c.a.b.internal.imaging2.ImageSource;
import com.belvovio.signature.internal.imaging.options.JpegOptions2;
import com.belvovio.signature.internal.imaging.filters.CachedRasterImage;
import com.belvovio.signature.internal.exif.TiffPage;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorReplaceFilter;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageFrameAdapter;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.JpegSource;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.TiffFrameBase;

/**
 * Jpeg image frame. Holds jpeg image exif{@link JpegOptions2#getExifData()}, JFIF and commentary{@link JpegImage2#getComment()} metadata.
 */
public final class JpegImage2 extends TiffFrameBase
{
	/**
	 * Shared by all metadata accessors. The submitter constructor replaces it with a fresh
	 * instance.
	 */
	private JpegOptions2 options;
	private int width;
	private int height;
	private boolean legacyExif;
	private ImageSource primarySource;
	private ImageSource secondarySource;

	/**
	 * Initializes a new instance of the <see cref="JpegImage2"/> class.
	 *
	 * @param width  The image frame width
	 * @param height The image frame height
	 */
	public JpegImage2(int width, int height) 
	{
		this(new JpegOptions2(), width, height);
	}

	/**
	 * Initializes a new instance of the <see cref="JpegImage2"/> class.
	 *
	 * @param options Jpeg codec options.
	 * @param width   The image frame width
	 * @param height  The image frame height
	 */
	public JpegImage2(JpegOptions2 options, int width, int height)
	{
		this.options = options;
		this.width = width;
		this.height = height;
	}

	/**
	 * Delegates to this(width, height) first so getWidth/getHeight hold the new size before the
	 * raster is built. The raster gets the same image options as this frame.
	 */
	public JpegImage2(int width, int height, int[] data)
	{
		this(width, height);
		final CachedRasterImage raster = new CachedRasterImage(getWidth(), getHeight(), data);
		raster.setImageOptions(this.getImageOptions());
		this.setCachedImage(raster);
	}

	/**
	 * Does not chain to another constructor. initFromSubmitter must run first because it creates
	 * the options that the switch then writes to.
	 */
	public JpegImage2(int width, int height, int pixelFormat, AsyncSubmitter settings)
	{
		this.initFromSubmitter(settings, width, height);

		// maps the pixel format code to the jpeg color mode
		switch (pixelFormat)
		{
			case 0:
				options.setColorMode(0);
				break;
			case 1:
				options.setColorMode(4);
				break;
			case 3:
				options.setColorMode(1);
				break;
			case 4:
				options.setColorMode(2);
				break;
			case 5:
				options.setColorMode(3);
				break;
			default:
				throw new ArgumentOutOfRangeException2("pixelFormat");
		}
	}

	/**
	 * Gets the jpeg codec options.
	 *
	 * @value jpeg codec options.
	 */
	public JpegOptions2 getOptions()
	{
		return this.options;
	}

	/**
	 * Gets the image unit of measure, which is actually bit-depth. 
	 *
	 * @value The unit of measure.
	 */
	@Override
	public int getBitsPerPixel()
	{
		// Assumes 8 bits per channel, so a 3-channel colour space gives 24. An invalid colour mode
		// throws here through colorSpaceFor.
		return 8 * getColorSpace().getChannelCount();
	}

	/**
	 * Gets the commentary for image.
	 *
	 * @value The commentary.
	 */
	public String getComment()
	{
		return options.getComment();
	}

	/**
	 * Sets the commentary for image.
	 *
	 * @param value The commentary.
	 */
	public void setComment(String value)
	{
		options.setComment(value);
	}

	/**
	 * Gets the exif data for image.
	 *
	 * @value The exif.
	 */
	public TiffPage getExifData()
	{
		return options.getExifData();
	}

	/**
	 * Sets the exif data for image.
	 *
	 * @param value The exif.
	 */
	public void setExifData(TiffPage value)
	{
		options.setExifData(value);
	}

	/**
	 * Gets the frame height.
	 *
	 * @value The frame height.
	 */
	@Override
	public int getHeight()
	{
		return this.height;
	}

	/**
	 * Gets the horizontal resolution of the image.
	 *
	 * @value The x dpi.
	 */
	@Override
	public double getHorizontalResolution()
	{
		// Exif wins only when both X and Y resolution are set; a lone X value falls through to the
		// JFIF X density. The result is 0 when neither source exists.
		if (getExifData() != null && getExifData().getXResolution() != null && getExifData().getYResolution() != null)
			return getExifData().getXResolution().toDouble();
		else if (getJfifHeader() != null)
			return getJfifHeader().getXDensity();
		else return 0;
	}

	@Override
	public void setHorizontalResolution(double value)
	{
		// Always throws. Resolution is changed through the exif page or JFIF header, or through
		// the options' ResolutionSettings at encode time.
		throw new RenderException("Use Jfif or ExifData for storing resolution.");
	}

	/**
	 * Gets the JFIF header.
	 *
	 * @value The JFIF header.
	 */
	public JfifHeader getJfifHeader()
	{
		// The JFIF header is kept in the options under the progress-handler property. This is also
		// where initFromSubmitter copies it to.
		return options.getProgressHandler();
	}

	/**
	 * Sets the JFIF header.
	 *
	 * @param value The JFIF header.
	 */
	public void setJfifHeader(JfifHeader value)
	{
		options.setProgressHandler(value);
	}

	/**
	 * Gets the image color space type. 
	 *
	 * @value The color space type.
	 */
	@Override
	public ColorSpaceType getColorSpace()
	{
		return colorSpaceFor(options.getColorMode());
	}

	/**
	 * Gets the vertical resolution of the image.
	 *
	 * @value The y dpi.
	 */
	@Override
	public double getVerticalResolution()
	{
		// Uses the same precedence as getHorizontalResolution, but returns the Y values.
		if (getExifData() != null && getExifData().getXResolution() != null && getExifData().getYResolution() != null)
            return getExifData().getYResolution().toDouble();
        if (getJfifHeader() != null)
            return getJfifHeader().getYDensity();
		else return 0;
	}

	@Override
	public void setVerticalResolution(double value)
	{
		// Always throws, like setHorizontalResolution, though with a ParseException2.
		throw new ParseException2("Use Jfif or ExifData for storing resolution.");
	}

	/**
	 * Gets the current frame width in pixels.
	 *
	 * @value The frame width.
	 */
	@Override
	public int getWidth()
	{
		return this.width;
	}

	/**
	 * Gets the image source.
	 *
	 * @value The image source.
	 */
	public ImageSource getPrimarySource()
	{
		return this.primarySource;
	}

	/**
	 * Sets the image source.
	 *
	 * @param value The image source.
	 */
	public void setPrimarySource(ImageSource value)
	{
		this.primarySource = value;
	}

	/**
	 * Gets the second image source.
	 *
	 * @value The second image source.
	 */
	public ImageSource getSecondarySource()
	{
		return this.secondarySource;
	}

	/**
    * Sets the second image source.
    *
    * @param value The image source to set
	*/
	public void setSecondarySource(ImageSource value)
	{
		this.secondarySource = value;
	}

	public ImageSource getLuminanceTable()
	{
		return this.options.getLuminanceTable();
	}

	public void setLuminanceTable(ImageSource value)
	{
		this.options.setLuminanceTable(value);
	}

	public ImageSource getChrominanceTable()
	{
		return this.options.getChrominanceTable();
	}

	public void setChrominanceTable(ImageSource value)
	{
		this.options.setChrominanceTable(value);
	}

	public boolean isLegacyExif()
	{
		return this.legacyExif;
	}

	public void setLegacyExif(boolean value)
	{
		this.legacyExif = value;
	}

	/**
	 * Does nothing when there is no exif page. Orientation 1 needs no transform, and 2 through 8
	 * each pick a rotateFlip code. Any other value throws before the tag is reset.
	 */
	public void normalizeOrientation()
	{
		if (getExifData() != null)
		{
			switch (getExifData().getOrientation())
			{
			case 1:
				break;
			case 2:
				this.rotateFlip(4);
				break;
			case 3:
				this.rotateFlip(12);
				break;
			case 4:
				this.rotateFlip(8);
				break;
			case 5:
				this.rotateFlip(5);
				break;
			case 6:
				this.rotateFlip(1);
				break;
			case 7:
				this.rotateFlip(9);
				break;
			case 8:
				this.rotateFlip(13);
				break;
			default:
				throw new ArgumentOutOfRangeException2();
			}

			// Resetting the tag to 1 keeps a second call, or a later viewer, from applying the
			// same transform again.
			getExifData().setOrientation(1);
		}
	}

	/**
	 * The size limit keeps the 16-bit length field in range. The field counts its own 2 bytes, the
	 * 6 identifier bytes and the payload. For example, a 1000-byte exif payload gives a length of
	 * 1008 and a 1010-byte segment once the 0xFF 0xE1 marker is added.
	 */
	static byte[] buildExifSegment(TiffPage exifData)
	{
		final byte[] exifBytes = exifData.toByteArray();

		if ((exifBytes.length > 65527)) //(65535-8)
			throw new RenderException("Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.SerializeExifData() method for result data size estimation.");

		final StreamOptions segment = new StreamOptions(new ByteBuffer2());
		segment.writeByte((byte)0xFF);
		segment.writeByte((byte)0xE1);
        segment.writeUShort(TypeHelper.castToInt(exifBytes.length + 8, 9));

        segment.writeBytes(new byte[]{69,120,105,102,0,0});
		segment.writeBytes(exifBytes);

		return segment.toByteArray();
	}

	/**
	 * Segment order follows the calls below, and the end marker is written only after all pixels
	 * have been pushed through the encoder.
	 */
	static void encode(JpegSource decuctData, AsyncStream output, JfifHeader jfif, TiffPage exifData, JpegOptions2 options)
	{
		JpegStreamWriter writer = new JpegStreamWriter(output);

		writeStartOfImage(writer);

		JfifHeader jfifHeader;
		// With ResolutionSettings and an exif page, the DPI goes into exif as n/1 rationals with
		// unit 2, and the JFIF header is passed on unchanged. Without exif, the densities go into
		// the given JFIF header, or into a new one when it is null.
		if (options.getResolutionSettings() != null)
		{
			if (exifData != null)
			{
				exifData.setXResolution(new LongRational(TypeHelper.castToLong(options.getResolutionSettings().getHorizontalDpi(), 14), 1));
                exifData.setYResolution(new LongRational(TypeHelper.castToLong(options.getResolutionSettings().getVerticalDpi(), 14), 1));
				exifData.setResolutionUnit(2);
				jfifHeader = jfif;
			}
			else
			{
				jfifHeader = jfif != null ? jfif : new JfifHeader();
                jfifHeader.setXDensity(TypeHelper.castToShort(options.getResolutionSettings().getHorizontalDpi(), 14));
                jfifHeader.setYDensity(TypeHelper.castToShort(options.getResolutionSettings().getVerticalDpi(), 14));
			}
		}
		else
		{
			jfifHeader = jfif;
        }
		if (jfifHeader != null)
			JfifHeader.writeJfif(jfifHeader, writer);

		writeExif(writer, exifData);

		if (options != null && !StringHelper.isNullOrEmpty(options.getComment()))
			writeComment(writer, options.getComment());

		// Mode 3 writes an ICC profile (the chrominance table, or the default CMYK profile) and an
		// Adobe header with transform 2 straight to output. It then stores that profile back as
		// the chrominance table and defaults a missing luminance table to the RGB profile.
		if (options.getColorMode() == 3)
		{
			final AsyncStream iccProfile = options.getChrominanceTable() != null ? options.getChrominanceTable().getSource() : IccProfileHelper.getDefaultCmykProfile().getSource();

			IccProfileSegment.writeIccProfile(iccProfile, output);

			final AdobeHeader adobeHeader = new AdobeHeader();
			adobeHeader.setVersion(100);
            adobeHeader.setFlags0(0);
            adobeHeader.setFlags1(0);
			adobeHeader.setTransform((byte)2);

			AdobeHeader.write(output, adobeHeader);

			options.setChrominanceTable(new ImageSource(iccProfile));

			if (options.getLuminanceTable() == null)
				options.setLuminanceTable(IccProfileHelper.getDefaultRGBProfile());
		}

		// Mode 4 writes only an Adobe header, with transform 0.
		if (options.getColorMode() == 4)
		{
			final AdobeHeader adobeHeader = new AdobeHeader();
			adobeHeader.setVersion(100);
            adobeHeader.setFlags0(0);
            adobeHeader.setFlags1(0);
			adobeHeader.setTransform((byte)0);
			AdobeHeader.write(output, adobeHeader);
		}

		final ColorPalette2 destPalette = new ColorPalette2();
		final ColorSpaceType deductedColorSpace = colorSpaceFor(options.getColorMode());
		final JpegEncoder encoder = new JpegEncoder(decuctData.getBounds().copy(), options, writer, deductedColorSpace);
		ImageTileWriter tileWriter = new ImageTileWriter(writer, options, decuctData, deductedColorSpace, encoder);

		destPalette.setColorSpace(deductedColorSpace);

		final PixelEncoder pixelEncoder = PixelEncoder.create(tileWriter, options);
		// The raw path is taken when the source has raw data and the mode is not 3. The palette
		// gets the source's raw converters, and its line size is width times channel count, e.g.
		// 100 pixels of a 3-channel space give 300.
		if (decuctData.isRawDataAvailable() && options.getColorMode() != 3)
		{
			destPalette.setPalette((IndexedPalette) null);
			destPalette.setIndexedColorConverter(decuctData.getRawIndexedColorConverter());
            destPalette.setCustomColorConverter(decuctData.getRawCustomColorConverter());
            destPalette.setFallbackIndex(decuctData.getRawFallbackIndex());
            destPalette.setLineSize(decuctData.getWidth() * destPalette.getColorSpace().getChannelCount());
			decuctData.loadRawData(decuctData.getBounds().copy(), destPalette, tileWriter);
		}
		else
		{
			// A source with a transparent colour has it replaced by the background colour in a
			// ColorReplaceFilter placed in front of the pixel encoder.
			if (decuctData.hasTransparentColor())
			{
				final ColorReplaceFilter filter = new ColorReplaceFilter(decuctData.getTransparentColor(), decuctData.getBackgroundColor(), pixelEncoder);
				decuctData.loadPixels(decuctData.getBounds().copy(), filter);
			}
			else
			{
				decuctData.loadPixels(decuctData.getBounds().copy(), pixelEncoder);
			}
		}

		writeEndOfImage(writer);
	}

	/**
	 * Maps colour mode codes 0-4 to grayscale, YCbCr, CMYK, YCCK and RGB. Any other code throws,
	 * which also makes getColorSpace and getBitsPerPixel throw.
	 */
	public static ColorSpaceType colorSpaceFor(int colorType)
	{
		final ColorSpaceType colorSpace;
		switch (colorType)
		{
			case 0:
				colorSpace = ColorSpaceType.getGrayscale();
				break;
			case 1:
				colorSpace = ColorSpaceType.getYCbCr();
				break;
			case 2:
				colorSpace = ColorSpaceType.getCmyk();
				break;
			case 3:
				colorSpace = ColorSpaceType.getYcck();
				break;
			case 4:
				colorSpace = ColorSpaceType.getRgb();
				break;
			default:
				throw new ArgumentOutOfRangeException2("colorType");
		}
		return colorSpace;
	}

	@Override protected void saveData(AsyncStream output)
	{
		// The frame acts as its own pixel source and passes in its own JFIF, exif and options.
		encode(this, output, this.getJfifHeader(), this.getExifData(), this.options);
	}

	/**
	 * Only the stored size changes here. The pixel data is not touched.
	 */
	@Override protected void updateSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * A null page writes nothing, so images without exif get no APP1 segment.
	 */
	public static void writeExif(OffsetStream writer, TiffPage exifData)
	{
		if (exifData == null)
			return;

		byte[] exifSegment = buildExifSegment(exifData);
		writer.writeRange(exifSegment, 0, exifSegment.length);
	}

	public static void writeStartOfImage(OffsetStream writer)
	{
		// Start of image writing
		// ff d8
		// SOI 			0xD8  no payload  Start Of Image
		writer.writeByte((byte)0xFF);
		writer.writeByte((byte)0xD8);
	}

	/**
	 * Writes the 0xFF 0xD9 end-of-image marker, matching writeStartOfImage.
	 */
	public static void writeEndOfImage(JpegStreamWriter writer)
	{
		writer.writeByte((byte)0xFF);
		writer.writeByte((byte)0xD9);
	}

	/**
	 * Null or empty text writes nothing. Otherwise the text is UTF-8 encoded and the length field
	 * is 2 plus the byte count, e.g. "abc" gives 5.
	 */
	private static void writeComment(OffsetStream writer, String text)
	{
		if (StringHelper.isNullOrEmpty(text))
			return;

		byte[] textBytes = CharsetHolder.getUTF8().getBytes(text);

		StreamOptions marker = new StreamOptions(new ByteBuffer2());
		marker.writeByte((byte)0xFF);
		marker.writeByte((byte)0xFE);
		marker.writeUShort(TypeHelper.castToInt(2 + textBytes.length, 9));
		marker.writeBytes(textBytes);
		byte[] sourceBytes = marker.toByteArray();

		writer.writeRange(sourceBytes, 0, sourceBytes.length);
	}

	private void applyFrame(ImageFrameAdapter item)
	{
		// Loads the adapter's frame with that frame's own width and height, not this frame's size.
		this.loadFrame(item, item.getFrame().getWidth(), item.getFrame().getHeight());
	}

	/**
	 * Always starts from fresh options. Exif, comment and JFIF header are taken over only when
	 * settings is an ImageFrameAdapter wrapping another JpegImage2; otherwise they stay at their
	 * defaults.
	 */
	private void initFromSubmitter(AsyncSubmitter settings, int width, int height)
	{
		this.setSubmitter(settings);

		this.height = height;
		this.width = width;

		this.options = new JpegOptions2();

		final ImageFrameAdapter frame = TypeHelper.tryCast(settings, ImageFrameAdapter.class);
		if (frame != null && frame.getFrame() != null)
		{
			final JpegImage2 derivedFrame = TypeHelper.tryCast(frame.getFrame(), JpegImage2.class);

			if (derivedFrame != null)
			{
				this.options.setExifData(derivedFrame.getExifData());
				this.options.setComment(derivedFrame.getComment());
				this.options.setProgressHandler(derivedFrame.getJfifHeader());
			}
		}
	}
}
