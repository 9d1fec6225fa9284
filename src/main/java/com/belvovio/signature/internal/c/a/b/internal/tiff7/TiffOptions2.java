package com.belvovio.signature.internal.c.a.b.internal.tiff7;

import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.raster2.DoublePoint;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.raster2.Palette;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.imaging.core.shared.internal.system.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.imaging.core.shared.internal.system.TypeKind;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiffcodecs.CodecProvider;
import com.belvovio.signature.internal.imaging.core.shared.internal.tagfactories.ByteTagFactory;
import com.belvovio.signature.internal.imaging.core.shared.internal.tagfactories.LongArrayTagFactory;
import com.belvovio.signature.internal.imaging.core.shared.internal.tagfactories.RationalTagFactory;
import com.belvovio.signature.internal.imaging.core.shared.internal.tagfactories.StringTagFactory;
import com.belvovio.signature.internal.imaging.core.shared.internal.tagfactories.UShortTagFactory;
import com.belvovio.signature.internal.imaging.core.shared.internal.tagfactories.UnsignedIntTagFactory;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.ByteArrayValue2;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.LongArrayValue;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.StringValue;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.TiffRationalArrayValue;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UShortArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UndefinedTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UnsignedIntArrayValue;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.CodecType;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.ExtraSampleType;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.FillOrderType;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.OrientationType;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.PhotometricType;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.PlanarConfiguration;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.PredictorType;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.ResolutionUnitType;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.SubfileType;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffenums.ThresholdingType;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.ExifPointer;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffwriters.BitOps;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffwriters.DefaultWriter;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffwriters.GrayWriter;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffwriters.StripWriter;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffwriters.TiffRasterWriter;
import com.belvovio.signature.internal.imaging.core.shared.internal.tiffwriters.TileWriter;
import com.belvovio.signature.internal.xmp2.XmpDocument;

/**
 * The class provides structures to handle Image File Directory values of TIFF files.
 */
public class TiffOptions2 extends ImageOptionsBase2 {

	/**
	 * tagList keeps insertion order for output while tagsById gives lookup by id. addTag,
	 * removeTag and setTags lock tagList before tagsById.
	 */
	private final Dictionary2<Integer, TiffDataType2> tagsById = new Dictionary2<Integer, TiffDataType2>();
	private final GenericList<TiffDataType2> tagList = new GenericList<TiffDataType2>();
	/**
	 * Holds arrays returned by getLongArrayTag, keyed by tag id; cacheValid below tells whether
	 * its contents can be used.
	 */
	private final Dictionary2<Integer, long[]> longArrayCache = new Dictionary2<Integer, long[]>();

	// 18761 == 0x4949, the "II" byte order marker
	private int byteOrder = 18761;
	private boolean paletteColorFlag;
	private boolean keepOriginal = false;
	private DrawingColor metadata3 = DrawingColor.predefinedColor164().copy();
	private int maxTagDataSize = 100 * 1024 * 1024;
	private int layoutMode = 1;
	private boolean cacheValid = false;

	public TiffOptions2(int preset, int byteOrder)
	{
		// Presets that do not set photometric keep this 0, and any preset number not listed
		// (including 13) leaves only this value.
		setPhotometric(0);
		switch (preset)
		{
			case 1:
				setCompression(5);
				break;
			case 2:
				setCompression(5);
				setPhotometric(2);
				setBitsPerSample(new int[] { 8, 8, 8 });
				break;
			case 3:
				setCompression(5);
				setPhotometric(2);
				setBitsPerSample(new int[] { 8, 8, 8, 8 });
				setExtraSampleType(2);
				break;
			case 4:
				setCompression(5);
				setPhotometric(5);
				setBitsPerSample(new int[] { 8, 8, 8, 8 });
				break;
			case 5:
				setCompression(3);
				break;
			case 6:
				setCompression(4);
				break;
			case 7:
				setCompression(8);
				break;
			case 8:
				setCompression(8);
				setPhotometric(2);
				setBitsPerSample(new int[] { 8, 8, 8 });
				break;
			case 9:
				setPhotometric(2);
				setBitsPerSample(new int[] { 8, 8, 8, 8 });
				setExtraSampleType(2);
				break;
			case 10:
				setCompression(2);
				break;
			case 11:
				setCompression(7);
				setPhotometric(2);
				setBitsPerSample(new int[] { 8, 8, 8 });
				break;
			case 12:
				setCompression(7);
				setPhotometric(6);
				setBitsPerSample(new int[] { 8, 8, 8 });
				break;
			case 14:
				setPhotometric(2);
				setBitsPerSample(new int[] { 8, 8, 8 });
				break;
			case 15:
				setPhotometric(2);
				setBitsPerSample(new int[] { 8, 8, 8, 8 });
				setExtraSampleType(2);
				break;
			default:
				break;
		}

		// The byte order is assigned after the preset, so it is not affected by any preset setter.
		this.byteOrder = byteOrder;
	}

	public TiffOptions2(int preset)
	{
		// 18761 matches the field's default byte order.
		this(preset, 18761);
	}

	public TiffOptions2(TiffOptions2 options)
	{
		// Java requires the super call first, so the null check can only come after it.
		super(options);
		if (options == null)
		{
			throw new ArgumentNullException2("options");
		}
		if (options.tagList != null)
		{
			// Each tag goes through copy() and addTag, so this instance gets its own list and map
			// entries.
			copyTags(options.tagList.toArray(new TiffDataType2[0]));
		}
		byteOrder = options.byteOrder;
		paletteColorFlag = options.paletteColorFlag;
		keepOriginal = options.isKeepOriginal();
		options.metadata3.copyTo(metadata3);
		maxTagDataSize = options.maxTagDataSize;
		layoutMode = options.layoutMode;

		// setSettings is overridden below and also rewrites the X and Y resolution tags copied
		// above as whole numbers over 1. Null values are skipped so those tags are not touched.
		if (options.getContainer() != null)
		{
			setContainer(options.getContainer());
		}
		if (options.getSettings() != null)
		{
			setSettings(options.getSettings());
		}
		if (options.getMetadata() != null)
		{
			setMetadata(options.getMetadata());
		}
		if (options.getTransform() != null)
		{
			setTransform(options.getTransform());
		}

		// The metadata document is shared by reference with the source options.
		pixelSource = options.pixelSource;
	}

	public TiffOptions2(TiffDataType2[] tags)
	{
		if (tags == null)
		{
			throw new ArgumentNullException2("tags");
		}

		// Tags are copied one by one through addTag, so a later duplicate id replaces the earlier
		// one in the map.
		copyTags(tags);
	}

	public final int getLayoutMode()
	{
		return layoutMode;
	}

	public final void setLayoutMode(int value)
	{
		layoutMode = value;
	}

	public final int getMaxTagDataSize()
	{
		return maxTagDataSize;
	}

	public final void setMaxTagDataSize(int value)
	{
		// Zero or negative values are ignored and keep the previous limit of 100 * 1024 * 1024 =
		// 104857600.
		maxTagDataSize = value > 0 ? value : maxTagDataSize;
	}

	public final boolean isKeepOriginal()
	{
		return keepOriginal;
	}

	public final void setKeepOriginal(boolean value)
	{
		keepOriginal = value;
	}

	public final DrawingColor getMetadata2()
	{
		return metadata3;
	}

	public final void copyMetadataInto(DrawingColor cGroup)
	{
		cGroup.copyTo(metadata3);
	}

	/**
	 * Gets the metadata document.
	 *
	 * @return XmpDocument
	 */
	@Override
	public XmpDocument getPixelSource()
	{
		return pixelSource;
	}

	/**
	 * Sets the metadata document.
	 *
	 * @param value XmpDocument
	 */
	@Override
	public void setPixelSource(XmpDocument value)
	{
		pixelSource = value;
	}

	/**
	 * Checks if Tiff options has a valid set of Ifd values.
	 *
	 * @return bool.
	 */
	public final boolean isValid()
	{
		return validate(true);
	}

	/**
	 * Gets YCbCr subsampling settings, if specified.
	 *
	 * @return int[2].
	 */
	public final int[] getYCbCrSubsampling()
	{
		// With no tag present the default {2, 2} is used; it passes every check below.
		int[] original = getIntArray(530);
		if (original == null)
		{
			original = new int[] { 2, 2 };
		}
		int[] result = original;
		if (result.length == 2)
		{
			// Each value, masked to 16 bits, must be 1, 2 or 4. For example, {3, 1} throws.
			if ((((result[0]) & 0xFFFF) == 1 || ((result[0]) & 0xFFFF) == 2 || ((result[0]) & 0xFFFF) == 4) && (((result[1]) & 0xFFFF) == 1 || ((result[1]) & 0xFFFF) == 2 || ((result[1]) & 0xFFFF) == 4))
			{
				// Vertical must not exceed horizontal: {4, 2} is returned and {2, 4} throws.
				if (((result[1]) & 0xFFFF) <= ((result[0]) & 0xFFFF))
					return result;
				else
					throw new CodedException(
							ErrorText.format("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}",
									new Object[] { Integer.valueOf(result[1]), Integer.valueOf(result[0]) }));
			}
			else
				throw new CodedException(
						ErrorText.format("Invalid YCbCrSubsampling value [{0},{1}]", new Object[] { Integer.valueOf(result[0]), Integer.valueOf(result[1]) }));
		}
		else
		{
			throw new CodedException("Invalid field length. YCbCrSubsampling field must consist of two values.");
		}

	}

	/**
	 * Only null is rejected here; the range checks run when the value is read back.
	 */
	public final void setYCbCrSubsampling(int[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		putInts(530, value);
	}

	public final Rational[] getRgbCoefficients()
	{
		// Coefficients exist only for photometric value 6. Any other value returns null even if
		// the tag is stored.
		if (getPhotometric() == 6)
		{
			Rational[] values = getRationalArray(529);
			if (values != null)
			{
				if (values.length != 3)
				{
					throw new CodedException("Invalid count of rational coefficient values. Must be equal to 3.");
				}
				return values;
			}
			// These defaults are 299/1000, 587/1000 and 114/1000, which sum to 1000/1000.
			return new Rational[] { new Rational(299L, 1000L), new Rational(587L, 1000L), new Rational(114L, 1000L) };
		}

		return null;

	}

	public final void setRgbCoefficients(Rational[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		if (value.length != 3)
		{
			throw new CodedException("Invalid count of rational coefficient values. Must be equal to 3.");
		}
		putRationals(529, value);
	}

	/**
	 * Indicates if data are organized in tiles.
	 *
	 * @return bool.
	 */
	public final boolean isTiled()
	{
		// All four tile tags must be present, and the tile width and length values must be
		// non-empty arrays.
		if (hasTag(324) && hasTag(325) && hasTag(322) && hasTag(323))
		{
			int[] offsets = TypeHelper.<int[]>cast(getTag(322).getValue(), int[].class);
			if (offsets == null || offsets.length == 0)
			{
				return false;
			}
			int[] counts = TypeHelper.<int[]>cast(getTag(323).getValue(), int[].class);
			if (counts == null || counts.length == 0)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Gets the person who created the image.
	 *
	 * @return String.
	 */
	public final String getArtist()
	{

		return getStringTag(315);
	}

	/**
	 * Sets the person who created the image.
	 *
	 * @param value .
	 */
	public final void setArtist(String value)
	{

		putString(315, value);
	}

	public final boolean hasTag(int tagId)
	{
		boolean result = false;
		synchronized (tagsById)
		{
			if (tagsById.containsKey(tagId))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Gets the order that bytes are stored within the TIFF file.
	 *
	 * @return int.
	 */
	public final int getByteOrder()
	{
		return byteOrder;
	}

	/**
	 * Sets the order that bytes are stored within the TIFF file.
	 *
	 * @param value .
	 */
	public final void setByteOrder(int value)
	{
		byteOrder = value;
	}

	/**
	 * Gets an image's ICC profile.
	 *
	 * @return byte[].
	 */
	public final byte[] getIccProfile()
	{
		ByteBuffer2 data = getIccProfileData();
		return data == null ? null : data.getBytes();
	}

	public ByteBuffer2 getIccProfileData()
	{
		ByteBuffer2 result = null;
		// Any array-valued tag is accepted; each element goes through TypeConverter.toByte.
		byte[] data = readByteArray(34675);
		if (data != null)
		{
			result = new ByteBuffer2(data);
		}
		return result;
	}

	/**
	 * Sets an image's ICC profile.
	 *
	 * @param value .
	 */
	public final void setIccProfile(byte[] value)
	{

		setIccProfileData(new ByteBuffer2(value));
	}

	void setIccProfileData(ByteBuffer2 value)
	{
		// Null leaves an existing profile in place rather than removing it.
		if (value != null)
		{
			putBytes(34675, value.getBytes());
		}
	}

	/**
	 * Gets the number of bits per component, in the same order as the components themselves.
	 * The default is 1. For RGB and YCbCr images with fewer values than samples per pixel,
	 * the missing extra samples are reported as 8 bits.
	 *
	 * @return int[] array of int
	 */
	public final int[] getBitsPerSample()
	{
		int[] bits = getIntArray(258);
		if (bits == null)
		{
			// When the tag is absent the default is a single 1-bit sample.
			bits = new int[] { 1 };
		}
		else if (bits.length < (int)(getSamplesPerPixel() & 0xFFFF) && (getPhotometric() == 2 || getPhotometric() == 6))
		{
			// The array is widened to samples per pixel, and only the last ExtraSamples-count
			// slots are set to 8. For example, bits {8,8,8}, 4 samples and one extra sample give
			// {8,8,8,8}; with no ExtraSamples tag the added slots stay 0.
			int[] new_bits = new int[(int)(getSamplesPerPixel() & 0xFFFF)];
			DotNetArray.copyTo(bits, new_bits, bits.length);
			TiffDataType2 tag = getTag(338);
			int extra_samples_count = 0;
			if (TypeHelper.isInstance(tag, UShortArrayTag.class))
			{
				UShortArrayTag cast_tag = TypeHelper.<UShortArrayTag>cast(tag, UShortArrayTag.class);
				if (cast_tag.getValues() != null)
				{
					extra_samples_count = cast_tag.getValues().length;
				}
			}
			for (int counter = extra_samples_count; counter > 0; counter--)
			{
				new_bits[new_bits.length - counter] = 8;
			}

			bits = new_bits;
		}

		return bits;
	}

	/**
	 * Sets the number of bits per component, in the same order as the components themselves.
	 * Also sets the samples per pixel to the array length.
	 *
	 * @param value int[] array of int
	 */
	public final void setBitsPerSample(int[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		if (value.length == 0)
		{
			throw new ArgumentOutOfRangeException2("value", "At least single array value must be specified.");
		}
		putInts(258, value);
		// Samples per pixel always follows the array length, e.g. {8,8,8,8} gives 4. This is why
		// presets and callers must set bits before anything checked against samples per pixel.
		putIntChecked(277, null, value.length & 0xFFFF);
	}

	/**
	 * Gets the extra components.
	 *
	 * @return int[] array of int
	 */
	final int[] getExtraSamples()
	{
		int[] samples = getIntArray(338);
		if (samples != null)
		{
			// More extra samples than bit values or than samples per pixel is rejected.
			int[] pixelFormat = getIntArray(258);
			int extrasCount = samples.length;
			if (pixelFormat.length < extrasCount || extrasCount > (int)(getSamplesPerPixel() & 0xFFFF))
			{
				throw new CodedException(ErrorText.format("Invalid length of extra components. ExtraSamples.Length = {0}", new Object[] { Integer.valueOf(extrasCount) }));
			}
		}
		return samples;
	}

	/**
	 * Sets the extra components; null removes them.
	 *
	 * @param value int[] array of int
	 */
	final void setExtraSamples(int[] value)
	{
		if (value == null)
		{
			// Null removes the tag, while an empty array throws. This keeps an empty ExtraSamples
			// tag from ever being stored.
			removeTag(338);
			return;
		}
		if (value.length == 0)
		{
			throw new ArgumentOutOfRangeException2("value", "At least single array value must be specified.");
		}
		putInts(338, value);
	}

	public final int getCompression()
	{
		return getIntOrDefault(259, 1) & 0xFFFF;
	}

	public final void setCompression(int value)
	{
		// The value is masked to 16 bits before the CodecType check, so 65541 is checked and
		// stored as 5.
		putIntChecked(259, TypeHelper.<CodecType>typeOf(CodecType.class), value & 0xFFFF);
	}

	/**
	 * Gets a copyright notice.
	 *
	 * @return String.
	 */
	public final String getCopyright()
	{

		return getStringTag(33432);
	}

	/**
	 * Sets a copyright notice.
	 *
	 * @param value .
	 */
	public final void setCopyright(String value)
	{

		putString(33432, value);
	}

	/**
	 * Gets a palette of colors.
	 *
	 * @return The color map; its length is 3 * 2**BitsPerSample.
	 */
	public final int[] getColorMap()
	{
		return getIntArray(320);
	}

	/**
	 * Sets a palette of colors.
	 * Palette color may be defined for samples per pixel equal to 1 only.
	 *
	 * @param value The color map; its length must be 3 * 2**BitsPerSample.
	 */
	public final void setColorMap(int[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		// A color map requires exactly one sample per pixel, so BitsPerSample must be set before
		// this call.
		if ((int)(getSamplesPerPixel() & 0xFFFF) != 1)
		{
			throw new CodedException("The color map may be defined for samples per pixel equal to 1 only.");
		}
		// The required length is 3 * 2^totalBits. For example, 8 bits needs 768 entries and 4 bits
		// needs 48.
		int totalBits = getTotalBitsPerPixel();
		if (totalBits == 0)
		{
			throw new CodedException("The bits per sample are not defined.");
		}
		int r = TypeHelper.round(3.0 * MathUtil.pow(2.0, totalBits), 14);

		if (value.length != r)
		{
			throw new ArgumentOutOfRangeException2("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
		}
		putInts(320, value);
	}

	/**
	 * Gets the palette built from the color map.
	 *
	 * @return the palette, or null if no color map is defined.
	 */
	@Override
	public TileData getSourceInfo()
	{
		return buildColorMapObject();
	}

	/**
	 * Sets the color map from a palette; a null or empty palette removes the color map.
	 *
	 * @param value the palette.
	 */
	@Override
	public void setSourceInfo(TileData value)
	{
		// A null palette or one of zero width removes the color map instead of writing an empty
		// one.
		if (value == null || value.getWidth() == 0)
		{
			removeTag(320);
		}
		else
		{
			int[] indices = value.getOffsets();
			int size = value.getWidth();
			int totalBits = getTotalBitsPerPixel();
			if (totalBits == 0)
			{
				throw new CodedException("The bits per sample are not defined. Please specify the BitsPerSample first.");
			}
			int bitDepth = TypeHelper.round(MathUtil.pow(2.0, totalBits), 14);
			// The three channels are laid out as blocks of bitDepth entries. For 8 bits per pixel,
			// bitDepth is 256 and the map holds 768 entries.
			int[] colorMap = new int[3 * bitDepth];
			int actualCount = MathUtil.min(size, bitDepth);

			for (int i = 0; i < actualCount; i++)
			{
				int color = indices[i];
				int r = (color >> 16) & 0xFF;
				int g = (color >> 8) & 0xFF;
				int b = color & 0xFF;

				// Red, green and blue for index i go to offsets i, i + bitDepth and i + 2 *
				// bitDepth, each kept to 0-255.
				colorMap[i] = (byte)(r) & 0xFF;
				colorMap[i + bitDepth] = (byte)(g) & 0xFF;
				colorMap[i + 2 * bitDepth] = (byte)(b) & 0xFF;
			}
			setColorMap(colorMap);
			paletteColorFlag = value.isEmpty();
		}
	}

	/**
	 * Gets date and time of image creation.
	 *
	 * @return String.
	 */
	public final String getDateTime()
	{

		return getStringTag(306);
	}

	/**
	 * Sets date and time of image creation.
	 *
	 * @param value .
	 */
	public final void setDateTime(String value)
	{

		putString(306, value);
	}

	/**
	 * Gets a name of the document from which this image was scanned.
	 *
	 * @return String.
	 */
	public final String getDocumentName()
	{

		return getStringTag(269);
	}

	/**
	 * Sets a name of the document from which this image was scanned.
	 *
	 * @param value .
	 */
	public final void setDocumentName(String value)
	{

		putString(269, value);
	}

	/**
	 * Gets the first extra sample value, or 0 if none is defined.
	 *
	 * @return Integer.
	 */
	public final int getExtraSampleCount()
	{
		return getIntOrDefault(338, 0) & 0xFFFF;
	}

	/**
	 * Sets a type of extra sample presented.
	 *
	 * @param value Integer.
	 */
	public final void setExtraSampleType(int value)
	{
		putIntChecked(338, TypeHelper.<ExtraSampleType>typeOf(ExtraSampleType.class), value & 0xFFFF);
	}

	/**
	 * Gets value indicating if certain extra samples are defined.
	 *
	 * @return bool.
	 */
	public final boolean hasExtraSamples()
	{

		// 65535 stands for an absent tag, so a stored first value of 65535 also reads as no extra
		// samples.
		return (65535) != (getIntOrDefault(338, 65535) & 0xFFFF);
	}

	/**
	 * Gets the value of tag 266. Default value is 1.
	 *
	 * @return int.
	 */
	public final int getCellWidth()
	{
		return getIntOrDefault(266, 1) & 0xFFFF;
	}

	/**
	 * Sets the value of tag 266.
	 *
	 * @param value int.
	 */
	public final void setCellWidth(int value)
	{
		putIntChecked(266, TypeHelper.<FillOrderType>typeOf(FillOrderType.class), value & 0xFFFF);
	}

	/**
	 * Gets halftone hints array.
	 *
	 * @return The array of two values: the shadow and the highlight color indices.
	 */
	public final int[] getHalftoneHints()
	{
		return getIntArray(321);
	}

	/**
	 * Sets halftone hints array.
	 *
	 * @param value The array of two values: the shadow and the highlight color indices.
	 */
	public final void setHalftoneHints(int[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		if (value.length != 2)
		{
			throw new ArgumentOutOfRangeException2("value", "Halftone hints array length must be equal to 2.");
		}
		putInts(321, value);
	}

	/**
	 * Gets a string that describes the subject of the image.
	 *
	 * @return String.
	 */
	public final String getImageDescription()
	{

		return getStringTag(270);
	}

	/**
	 * Sets a string that describes the subject of the image.
	 *
	 * @param value .
	 */
	public final void setImageDescription(String value)
	{

		putString(270, value);
	}

	/**
	 * Gets the names of the inks.
	 *
	 * @return String.
	 */
	public final String getInkNames()
	{

		return getStringTag(333);
	}

	/**
	 * Sets the names of the inks.
	 *
	 * @param value .
	 */
	public final void setInkNames(String value)
	{

		putString(333, value);
	}

	/**
	 * Gets a scanner manufacturer.
	 *
	 * @return String.
	 */
	public final String getMake()
	{

		return getStringTag(271);
	}

	/**
	 * Sets a scanner manufacturer.
	 *
	 * @param value .
	 */
	public final void setMake(String value)
	{

		putString(271, value);
	}

	/**
	 * Gets the maximum component value used.
	 * Value of 2**BitsPerSample - 1 is the default per channel.
	 *
	 * @return int[] indicates the maximum sample values. array of int
	 */
	public final int[] getMaxSampleValues()
	{
		int[] val = getIntArray(281);
		if (val == null)
		{
			// Each default is 2^bits - 1 masked to 16 bits, e.g. {8,8,8} gives {255,255,255}. Its
			// length follows getBitsPerSample, including any padding.
			int[] bps = getBitsPerSample();
			val = new int[bps.length];
			for (int counter = 0; counter < bps.length; counter++)
			{
				int valuesCount = TypeHelper.round(MathUtil.pow(2.0, (int)(bps[counter] & 0xFFFF)), 14);

				val[counter] = (valuesCount - 1) & 0xFFFF;
			}
		}

		return val;
	}

	/**
	 * Sets the maximum component value used.
	 *
	 * @param value indicates the maximum sample values. array of int
	 */
	public final void setMaxSampleValues(int[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		// The length is checked against samples per pixel, which setBitsPerSample defines, so that
		// must run first.
		if (value.length != (int)(getSamplesPerPixel() & 0xFFFF))
		{
			throw new ArgumentOutOfRangeException2("value", "The array length must correspond to the samples per pixel count.");
		}
		putInts(281, value);
	}

	/**
	 * Gets the minimum component value used.
	 * Default is an array of zeros.
	 *
	 * @return int[] indicates the minimum sample values. array of int
	 */
	public final int[] getMinSampleValues()
	{
		int[] v = getIntArray(280);
		if (v == null)
		{
			// The default is all zeros, one per sample.
			v = new int[getSamplesPerPixel()];
		}
		return v;
	}

	/**
	 * Sets the minimum component value used.
	 *
	 * @param value indicates the minimum sample values. array of int
	 */
	public final void setMinSampleValues(int[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		if (value.length != (int)(getSamplesPerPixel() & 0xFFFF))
		{
			throw new ArgumentOutOfRangeException2("value", "The array length must correspond to the samples per pixel count.");
		}
		putInts(280, value);
	}

	/**
	 * Gets a scanner model name or number.
	 *
	 * @return String.
	 */
	public final String getModel()
	{

		return getStringTag(272);
	}

	/**
	 * Sets a scanner model name or number.
	 *
	 * @param value .
	 */
	public final void setModel(String value)
	{

		putString(272, value);
	}

	/**
	 * Gets an orientation of the image with respect to the rows and columns. Default is 1.
	 *
	 * @return int.
	 */
	public final int getOrientation()
	{
		return getIntOrDefault(274, 1) & 0xFFFF;
	}

	/**
	 * Sets an orientation of the image with respect to the rows and columns.
	 *
	 * @param value int.
	 */
	public final void setOrientation(int value)
	{
		putIntChecked(274, TypeHelper.<OrientationType>typeOf(OrientationType.class), value & 0xFFFF);
	}

	/**
	 * Gets name of the page.
	 *
	 * @return String.
	 */
	public final String getPageName()
	{

		return getStringTag(285);
	}

	/**
	 * Sets name of the page.
	 *
	 * @param value .
	 */
	public final void setPageName(String value)
	{

		putString(285, value);
	}

	/**
	 * Gets the page number and the total number of pages in the document.
	 *
	 * @return int[] array of two values: the page number and the total page count.
	 */
	public final int[] getPageNumber()
	{
		return getIntArray(297);
	}

	/**
	 * Sets the page number and the total number of pages in the document.
	 *
	 * @param value array of two values: the page number and the total page count.
	 */
	public final void setPageNumber(int[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		if (value.length != 2)
		{
			throw new ArgumentOutOfRangeException2("value", "Expected 2 values in the array: PageNumber[0] is the page number and PageNumber[1] is the total number of pages in the document.");
		}
		putInts(297, value);
	}

	/**
	 * Gets the photometric interpretation.
	 *
	 * @return int.
	 */
	public final int getPhotometric()
	{
		// Unlike most getters here, the result is not masked to 16 bits.
		return getIntOrDefault(262, 0);
	}

	/**
	 * Sets the photometric interpretation.
	 *
	 * @param value .
	 */
	public final void setPhotometric(int value)
	{
		putIntChecked(262, TypeHelper.<PhotometricType>typeOf(PhotometricType.class), value);
	}

	/**
	 * Gets the PlanarConfiguration of samples per pixel. Default is 1.
	 *
	 * @return int.
	 */
	public final int getPlanarConfiguration()
	{
		return getIntOrDefault(284, 1) & 0xFFFF;
	}

	/**
	 * Sets the PlanarConfiguration of samples per pixel.
	 *
	 * @param value int.
	 */
	public final void setPlanarConfiguration(int value)
	{
		putIntChecked(284, TypeHelper.<PlanarConfiguration>typeOf(PlanarConfiguration.class), value & 0xFFFF);
	}

	/**
	 * Gets the resolution unit of measure. Default is 2.
	 * Changing it does not adjust the XResolution and YResolution values.
	 *
	 * @return int.
	 */
	public final int getResolutionUnit()
	{
		return getIntOrDefault(296, 2) & 0xFFFF;
	}

	/**
	 * Sets the resolution unit of measure.
	 * Changing it does not adjust the XResolution and YResolution values.
	 *
	 * @param value int.
	 */
	public final void setResolutionUnit(int value)
	{
		putIntChecked(296, TypeHelper.<ResolutionUnitType>typeOf(ResolutionUnitType.class), value & 0xFFFF);
	}

	/**
	 * Gets a number of rows per strip of data. The default is 2**32 - 1.
	 *
	 * @return long.
	 */
	public final long getRowsPerStrip()
	{
		return getLongValueOrDefault(278, 0xFFFFFFFFL);
	}

	/**
	 * Sets a number of rows per strip of data.
	 *
	 * @param value .
	 */
	public final void setRowsPerStrip(long value)
	{
		// Stored with 16-bit values when it fits, otherwise with 32-bit values; never as bytes.
		putLongs(278, new long[] { value }, false);
	}

	/**
	 * Gets the pixel width of our tile.
	 *
	 * @return long.
	 */
	public final long getTileWidth()
	{
		return getLongValueOrDefault(322, 0xFFFFFFFFL);
	}

	/**
	 * Sets the pixel width of our tile.
	 *
	 * @param value The width in pixels of the tiles.
	 */
	public final void setTileWidth(long value)
	{
		putLongs(322, new long[] { value }, false);
	}

	/**
	 * Gets the pixel height of our tile.
	 *
	 * @return long.
	 */
	public final long getTileLength()
	{
		return getLongValueOrDefault(323, 0xFFFFFFFFL);
	}

	/**
	 * Sets the pixel height of our tile.
	 *
	 * @param value The height in pixels of the tiles.
	 */
	public final void setTileLength(long value)
	{
		putLongs(323, new long[] { value }, false);
	}

	/**
	 * Gets data sample format array of int.
	 *
	 * @return int[] array of int
	 */
	public final int[] getSampleFormats()
	{
		int[] values = getIntArray(339);
		int[] d;
		if (values == null)
		{
			// The default is format 1 for every sample, with the length equal to samples per
			// pixel.
			d = new int[getSamplesPerPixel()];
			for (int counter = 0; counter < d.length; counter++)
			{
				d[counter] = 1;
			}
		}
		else
		{
			d = new int[values.length];
			for (int counter = 0; counter < values.length; counter++)
			{
				d[counter] = values[counter] & 0xFFFF;
			}
		}

		return d;
	}

	/**
	 * Sets data sample format array of int.
	 *
	 * @param value array of int
	 */
	public final void setSampleFormats(int[] value)
	{
		checkArrayLength(DotNetArray.wrap(value), (int)(getSamplesPerPixel() & 0xFFFF), "samples per pixel.");
		int[] converted = new int[value.length];
		for (int counter = 0; counter < value.length; counter++)
		{
			converted[counter] = value[counter] & 0xFFFF;
		}
		putInts(339, converted);
	}

	/**
	 * Gets a number of samples per pixel. The default is 1.
	 *
	 * @return int.
	 */
	public final int getSamplesPerPixel()
	{
		return getIntOrDefault(277, 1);
	}

	/**
	 * Gets minimum data sample value array.
	 *
	 * @return long[] minimum data sample values for each channel.
	 */
	public final long[] getSMinSampleValue()
	{
		return getLongsOrDefault(341, 0xFFFFFFFFL, (int)(getSamplesPerPixel() & 0xFFFF));
	}

	/**
	 * Sets minimum data sample value array.
	 *
	 * @param value long[] minimum data sample values for each channel.
	 */
	public final void setSMinSampleValue(long[] value)
	{
		checkArrayLength(DotNetArray.wrap(value), (int)(getSamplesPerPixel() & 0xFFFF), "samples per pixel.");
		// Small per-channel values may be stored as bytes; every getter reads any array type back.
		putLongs(341, value, true);
	}

	/**
	 * Gets maximum data sample value array.
	 *
	 * @return long[] maximum data sample values for each channel.
	 */
	public final long[] getSMaxSampleValue()
	{
		return getLongsOrDefault(340, 0L, (int)(getSamplesPerPixel() & 0xFFFF));
	}

	/**
	 * Sets maximum data sample value array.
	 *
	 * @param value long[] maximum data sample values for each channel.
	 */
	public final void setSMaxSampleValue(long[] value)
	{
		checkArrayLength(DotNetArray.wrap(value), (int)(getSamplesPerPixel() & 0xFFFF), "samples per pixel.");
		putLongs(340, value, true);
	}

	/**
	 * Gets a name and version number of the software that created the image.
	 *
	 * @return String.
	 */
	public final String getSoftware()
	{

		return getStringTag(305);
	}

	/**
	 * Sets a name and version number of the software that created the image.
	 *
	 * @param value .
	 */
	public final void setSoftware(String value)
	{

		putString(305, value);
	}

	/**
	 * Gets array of bytes in each strip.
	 *
	 * @return long[].
	 */
	public final long[] getStripByteCounts()
	{
		return readLongArray(279);
	}

	/**
	 * Sets array of bytes in each strip.
	 *
	 * @param value .
	 */
	public final void setStripByteCounts(long[] value)
	{
		putLongs(279, value, false);
	}

	/**
	 * Gets offsets in a file for stripes.
	 *
	 * @return long[].
	 */
	public final long[] getStripOffsets()
	{
		return readLongArray(273);
	}

	/**
	 * Sets offsets in a file for stripes.
	 *
	 * @param value .
	 */
	public final void setStripOffsets(long[] value)
	{
		putLongs(273, value, false);
	}

	/**
	 * Gets the array of byte sizes in each tile.
	 *
	 * @return long[].
	 */
	public final long[] getTileByteCounts()
	{
		return readLongArray(325);
	}

	/**
	 * Sets the array of byte sizes in each tile.
	 *
	 * @param value .
	 */
	public final void setTileByteCounts(long[] value)
	{
		putLongs(325, value, false);
	}

	/**
	 * Gets the file offsets for each tile.
	 *
	 * @return long[].
	 */
	public final long[] getTileOffsets()
	{
		return readLongArray(324);
	}

	/**
	 * Sets the file offsets for each tile.
	 *
	 * @param value .
	 */
	public final void setTileOffsets(long[] value)
	{
		putLongs(324, value, false);
	}

	/**
	 * Gets a kind of data stored in image.
	 *
	 * @return long.
	 */
	public final long getSubfileType()
	{
		// This reads only a 32-bit tag, which is what setSubfileType writes.
		return getUnsignedLongOrDefault(254, 0L) & 0xFFFFFFFFL;
	}

	/**
	 * Sets a kind of data stored in image.
	 *
	 * @param value .
	 */
	public final void setSubfileType(long value)
	{
		putLongChecked(254, TypeHelper.<SubfileType>typeOf(SubfileType.class), value & 0xFFFFFFFFL);
	}

	/**
	 * Gets a name of target printer.
	 *
	 * @return String.
	 */
	public final String getTargetPrinter()
	{

		return getStringTag(337);
	}

	/**
	 * Sets a name of target printer.
	 *
	 * @param value .
	 */
	public final void setTargetPrinter(String value)
	{

		putString(337, value);
	}

	/**
	 * Gets kind of thresholding used. Default is 1.
	 *
	 * @return int.
	 */
	public final int getThreshholding()
	{
		return getIntOrDefault(263, 1) & 0xFFFF;
	}

	/**
	 * Sets kind of thresholding used.
	 *
	 * @param value .
	 */
	public final void setThreshholding(int value)
	{
		putIntChecked(263, TypeHelper.<ThresholdingType>typeOf(ThresholdingType.class), value & 0xFFFF);
	}

	/**
	 * Gets the total number of pages from the page number tag, or 0 if it is not defined.
	 *
	 * @return int.
	 */
	public final int getTotalPages()
	{
		int totalPages = 0;

		UShortArrayTag pnTag = TypeHelper.<UShortArrayTag>cast(getTag(297), UShortArrayTag.class);
		if (pnTag != null && pnTag.getValues() != null && pnTag.getValues().length > 1)
		{
			// The second value of the page number tag is the total page count; fewer than two
			// values give 0.
			totalPages = pnTag.getValues()[1];
		}
		return totalPages;
	}

	/**
	 * Gets the X offset from left side of the page to the upper-left corner of the image.
	 *
	 * @return Rational.
	 */
	public final Rational getXPosition()
	{

		return getRationalTag(286);
	}

	/**
	 * Sets the X offset from left side of the page to the upper-left corner of the image.
	 *
	 * @param value .
	 */
	public final void setXPosition(Rational value)
	{

		putRationalChecked(286, null, value);
	}

	/**
	 * Gets the resolution.
	 *
	 * @return DoublePoint.
	 */
	@Override
	public DoublePoint getSettings()
	{
		return super.getSettings();
	}

	/**
	 * Sets the resolution and updates the X and Y resolution tags.
	 *
	 * @param value .
	 */
	@Override
	public void setSettings(DoublePoint value)
	{
		super.setSettings(value);

		if (value != null)
		{
			// The resolution is converted to a whole number over 1, e.g. 96.0 becomes 96/1.
			setXResolution(new Rational(TypeHelper.castToLong(Double.valueOf(value.getX()), 14), 1L));
			setYResolution(new Rational(TypeHelper.castToLong(Double.valueOf(value.getY()), 14), 1L));
		}
		else
		{
			// A null resolution writes null rationals into the X and Y resolution tags.
			setXResolution((Rational)null);
			setYResolution((Rational)null);
		}
	}

	/**
	 * Gets the DPI of the horizontal scanner.
	 *
	 * @return Rational.
	 */
	public final Rational getXResolution()
	{

		return getRationalTag(282);
	}

	/**
	 * Sets the DPI of the horizontal scanner.
	 *
	 * @param value .
	 */
	public final void setXResolution(Rational value)
	{

		putRationalChecked(282, null, value);
	}

	/**
	 * Gets the Y offset from top side of the page to the upper-left corner of the image.
	 *
	 * @return Rational.
	 */
	public final Rational getYPosition()
	{

		return getRationalTag(287);
	}

	/**
	 * Sets Y offset from top side of the page to the upper-left corner of the image.
	 *
	 * @param value .
	 */
	public final void setYPosition(Rational value)
	{

		putRationalChecked(287, null, value);
	}

	/**
	 * Gets the DPI of the vertical scanner.
	 *
	 * @return Rational.
	 */
	public final Rational getYResolution()
	{

		return getRationalTag(283);
	}

	/**
	 * Sets DPI of the vertical scanner.
	 *
	 * @param value .
	 */
	public final void setYResolution(Rational value)
	{

		putRationalChecked(283, null, value);
	}

	/**
	 * Gets the T4Options, bit flags of the CCITT Group 3 compression.
	 *
	 * @return long.
	 */
	public final long getT4Options()
	{
		return getUnsignedLongOrDefault(292, 0L) & 0xFFFFFFFFL;
	}

	/**
	 * Sets the T4Options, bit flags of the CCITT Group 3 compression.
	 *
	 * @param value .
	 */
	public final void setT4Options(long value)
	{
		// Always stored with 32-bit values, even when a narrower type would fit.
		putLongArray(292, new long[] { value & 0xFFFFFFFFL });
	}

	/**
	 * Gets predictor to compression algorithm.
	 *
	 * @return int.
	 */
	public final int getPredictor()
	{
		return getIntOrDefault(317, 1) & 0xFFFF;
	}

	/**
	 * Sets predictor to compression algorithm.
	 *
	 * @param value .
	 */
	public final void setPredictor(int value)
	{
		putIntChecked(317, TypeHelper.<PredictorType>typeOf(PredictorType.class), value & 0xFFFF);
	}

	/**
	 * Gets a number of rows of image.
	 *
	 * @return long.
	 */
	public final long getImageLength()
	{
		return getLongValueOrDefault(257, 0L);
	}

	/**
	 * Sets a number of rows of image.
	 *
	 * @param value .
	 */
	public final void setImageLength(long value)
	{
		putLongs(257, new long[] { value }, false);
	}

	/**
	 * Gets a number of columns of image.
	 *
	 * @return long.
	 */
	public final long getImageWidth()
	{
		return getLongValueOrDefault(256, 0L);
	}

	/**
	 * Sets a number of columns of image.
	 *
	 * @param value .
	 */
	public final void setImageWidth(long value)
	{
		putLongs(256, new long[] { value }, false);
	}

	/**
	 * <p>The IFD offset within the Exif metadata to the Exif private IFD.</p>
	 */
	public final ExifPointer getExifIfd()
	{
		long offset = getLongValueOrDefault(34665, 0xFFFFFFFFL);
		// 0xFFFFFFFF means no stored offset and yields an ExifPointer without a pointer.
		return (0xFFFFFFFFL != (offset & 0xFFFFFFFFL)) ? new ExifPointer(offset) : new ExifPointer();
	}

	final void setExifIfd(ExifPointer value)
	{
		ExifPointer pv = (value);
		// Null or a pointer-less value leaves any existing tag unchanged.
		if (pv != null && pv.hasPointer())
		{
			putExifIfd(34665, pv);
		}
	}

	public final TiffDataType2[] getTags()
	{
		synchronized (tagList)
		{
			// Returns a snapshot array in insertion order; later changes do not affect it.
			return tagList.toArray(new TiffDataType2[0]);
		}
	}

	public final void setTags(TiffDataType2[] value)
	{
		synchronized (tagList)
		{
			synchronized (tagsById)
			{
				// Both views are cleared together under both locks, so readers never see one view
				// emptied and the other still full. A null array leaves no tags.
				tagList.clear();
				tagsById.clear();
				if (value != null)
				{
					for (int counter = 0; counter < value.length; counter++)
					{
						addTag(value[counter]);
					}
				}
			}
		}
	}

	/**
	 * Gets the number of tags that are defined and have values.
	 *
	 * @return int.
	 */
	public final int getTagCount()
	{
		TiffDataType2[] arr;
		synchronized (tagList)
		{
			arr = tagList.toArray(new TiffDataType2[0]);
		}
		// Counting runs on the snapshot outside the lock.
		return countDefinedTags(arr);
	}

	/**
	 * Gets count of bits occupied by data in each pixel.
	 *
	 * @return int.
	 */
	public final int getTotalBitsPerPixel()
	{
		int totalBits = 0;
		int[] bits = getBitsPerSample();
		if (bits != null)
		{
			for (int i = 0; i < bits.length; i++)
			{
				totalBits += (int)(bits[i] & 0xFFFF);
			}
		}
		return totalBits;
	}

	public static int countDefinedTags(TiffDataType2[] t)
	{
		int total = 0;
		if (t != null)
		{
			for (TiffDataType2 tag : t)
			{
				// Null entries, UndefinedTag instances and tags without values are not counted; a
				// null array counts as 0.
				if (tag != null && !TypeHelper.isInstance(tag, UndefinedTag.class))
				{
					if (tag.hasValues())
					{
						total++;
					}
				}
			}
		}
		return total;
	}

	/**
	 * Removes a tag from the options set.
	 *
	 * @return bool.
	 */
	public final boolean removeTag(int tagId)
	{
		clearCache();
		boolean result = false;
		synchronized (tagList)
		{
			synchronized (tagsById)
			{
				if (tagsById.containsKey(tagId))
				{
					TiffDataType2 tag = tagsById.get(tagId);
					tagsById.remove(tagId);
					tagList.remove(tag);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Validates the options without throwing on failure.
	 */
	public final void invalidate()
	{
		// The validity result is discarded.
		validate(false);
	}

	/**
	 * Adds a set of tags.
	 *
	 * @param tagsToAdd .
	 */
	public final void addTags(TiffDataType2[] tagsToAdd)
	{
		if (tagsToAdd == null)
		{
			throw new ArgumentNullException2("tagsToAdd");
		}
		for (int counter = 0; counter < tagsToAdd.length; counter++)
		{
			addTag(tagsToAdd[counter]);
		}
	}

	/**
	 * Adds an Image File Directory value, replacing a tag with the same id.
	 *
	 * @param tagToAdd .
	 */
	public final void addTag(TiffDataType2 tagToAdd)
	{
		// The cache is dropped before anything else, even when the null check below then throws,
		// so no cached array outlives a tag change made here.
		clearCache();
		if (tagToAdd == null)
		{
			throw new ArgumentNullException2("tagToAdd");
		}
		synchronized (tagList)
		{
			synchronized (tagsById)
			{
				// A new id is appended, which keeps insertion order; a known id keeps its place,
				// with the new object replacing the old one in the list and the map.
				if (!tagsById.containsKey(tagToAdd.getTagId()))
				{
					tagList.append(tagToAdd);
				}
				else
				{
					TiffDataType2 old = tagsById.get(tagToAdd.getTagId());
					TiffDataType2[] items = tagList.toArray(new TiffDataType2[0]);
					tagList.clear();
					for (TiffDataType2 item : items)
					{
						tagList.append(item == old ? tagToAdd : item);
					}
				}
				tagsById.put(tagToAdd.getTagId(), tagToAdd);
			}
		}
	}

	/**
	 * Gets a tag by its id.
	 *
	 * @return the tag, or null if it is not present.
	 */
	public final TiffDataType2 getTag(int tagId)
	{
		TiffDataType2 result = null;
		synchronized (tagsById)
		{
			if (tagsById.containsKey(tagId))
			{
				result = tagsById.get(tagId);
			}
		}
		return result;
	}

	public final long[] getLongArrayTag(int tagId)
	{
		long[] res;
		// tagsById before the cache, the order setTags takes them in through addTag.
		synchronized (tagsById)
		{
			synchronized (longArrayCache)
			{
				// Both missing and present tags are cached, and a null result is stored too. Every
				// addTag and removeTag empties the cache.
				if (cacheValid && longArrayCache.containsKey(tagId))
				{
					res = longArrayCache.get(tagId);
				}
				else
				{
					res = readLongArray(tagId);
					// The flag becomes true after the first read that misses the cache and stays true
					// until the next clearCache.
					cacheValid = true;
					longArrayCache.put(tagId, res);
				}
			}
		}
		return res;
	}

	private void clearCache()
	{
		synchronized (longArrayCache)
		{
			cacheValid = false;
			longArrayCache.clear();
		}
	}

	private TileData buildColorMapObject()
	{
		Palette palette = null;
		int[] colorMap = getColorMap();
		if (colorMap != null)
		{
			boolean content16bit = false;

			for (int counter = 0; counter < colorMap.length; counter++)
			{
				if ((colorMap[counter] & 0xFFFF) > 255)
				{
					content16bit = true;
					break;
				}
			}

			int[] bytesMap = colorMap;
			if (content16bit)
			{
				int[] new_colorMap = new int[colorMap.length];
				for (int counter = 0; counter < new_colorMap.length; counter++)
				{
					// 16-bit entries keep only their high byte, e.g. 0xFF00 becomes 0xFF and
					// 0x1234 becomes 0x12. The switch happens as soon as any entry exceeds 255.
					new_colorMap[counter] = (colorMap[counter] & 0xFFFF) >> 8 & 0xFF & 0xFFFF;
				}

				bytesMap = new_colorMap;
			}

			// The map holds all reds, then all greens, then all blues. A 768-entry map gives 256
			// colors, and a map shorter than 3 entries gives a null palette.
			int length = bytesMap.length / 3;
			if (length > 0)
			{
				int[] array = new int[length];
				for (int counter = 0; counter < array.length; counter++)
				{
					// Each color is packed as opaque ARGB: red from index i, green from i +
					// length, blue from i + 2 * length.
					array[counter] = (0xFF000000 | (((int)(int)(byte)(bytesMap[counter])) & 0xFF) << 16 | (((int)(int)(byte) (bytesMap[counter + length])) & 0xFF) << 8 | (((int)(byte)(bytesMap[counter + length * 2])) & 0xFF));
				}

				palette = new Palette(array, paletteColorFlag);
			}
		}

		return palette;
	}

	private void checkArrayLength(DotNetArray array, int length, String errorMessage)
	{
		if (array == null)
		{
			throw new ArgumentNullException2("array");
		}
		if (array.getLength() != length)
		{
			throw new ArgumentOutOfRangeException2("array",
					ErrorText.concat4(new String[] { "The array length is not valid. Expected length equal to ", errorMessage }));
		}
	}

	private long[] readLongArray(int tagId)
	{
		// Null when the tag is absent or its value is not an array; otherwise each element is
		// widened to long.
		long[] result = null;
		TiffDataType2 tag = getTag(tagId);
		if (tag != null && TypeHelper.isInstance(tag.getValue(), DotNetArray.class))
		{
			DotNetArray arr = TypeHelper.<DotNetArray>cast(tag.getValue(), DotNetArray.class);
			result = new long[arr.getLength()];
			for (int counter = 0; counter < arr.getLength(); counter++)
			{
				result[counter] = TypeConverter.toLong(arr.getElement(counter));
			}
		}
		return result;
	}

	private byte[] readByteArray(int tagId)
	{
		byte[] result = null;
		TiffDataType2 tag = getTag(tagId);
		if (tag != null && TypeHelper.isInstance(tag.getValue(), DotNetArray.class))
		{
			DotNetArray arr = TypeHelper.<DotNetArray>cast(tag.getValue(), DotNetArray.class);
			result = new byte[arr.getLength()];
			for (int counter = 0; counter < arr.getLength(); counter++)
			{
				result[counter] = TypeConverter.toByte(arr.getElement(counter));
			}
		}
		return result;
	}

	private long[] getLongsOrDefault(int tagId, long defaultValue, int arrayLength)
	{
		long[] r = readLongArray(tagId);
		if (r == null)
		{
			r = new long[arrayLength];
			for (int counter = 0; counter < r.length; counter++)
			{
				r[counter] = defaultValue;
			}
		}
		return r;
	}

	// Stores the values in the smallest tag type that fits the largest value.
	private void putLongs(int tagId, long[] tagValue, boolean allow8Bit)
	{
		// Picks the narrowest tag type that holds the largest value, comparing as unsigned 32-bit
		// numbers. For example, {10, 300} with allow8Bit false is stored as 16-bit values, and {0,
		// 200} with allow8Bit true is stored as bytes.
		long maxValue = 0L;

		for (int counter = 0; counter < tagValue.length; counter++)
		{
			if ((tagValue[counter] & 0xFFFFFFFFL) > (maxValue & 0xFFFFFFFFL))
			{
				maxValue = tagValue[counter];
			}
		}

		// Byte storage is used only when the caller allows it; the SMin/SMax setters allow it,
		// while strip, tile and size setters never do.
		if (allow8Bit && (maxValue & 0xFFFFFFFFL) <= 255)
		{
			byte[] resTag = new byte[tagValue.length];

			for (int counter = 0; counter < tagValue.length; counter++)
			{
				resTag[counter] = (byte)(tagValue[counter]);
			}

			TiffDataType2 tag = getTag(tagId);
			if (tag != null && tag.getType() != 1)
			{
				removeTag(tagId);
			}

			putBytes(tagId, resTag);
		}
		else
		{
			// Values up to 65535 fit in 16 bits, so the 0xFFFF mask below drops nothing. For
			// example, rows per strip of 16 gives a 16-bit tag, and 70000 gives a 32-bit tag.
			if ((maxValue & 0xFFFFFFFFL) <= 65535)
			{
				int[] resTag = new int[tagValue.length];

				for (int counter = 0; counter < tagValue.length; counter++)
				{
					resTag[counter] = (int)(tagValue[counter] & 0xFFFF);
				}

				TiffDataType2 tag = getTag(tagId);
				if (tag != null && tag.getType() != 3)
				{
					removeTag(tagId);
				}

				putInts(tagId, resTag);
			}
			else
			{
				// An existing tag stored with a different type is dropped first, so the put helper
				// starts from a tag of the new type instead of reusing the old one.
				TiffDataType2 tag = getTag(tagId);
				if (tag != null && tag.getType() != 4)
				{
					removeTag(tagId);
				}

				putLongArray(tagId, tagValue);
			}
		}
	}

	private void copyTags(TiffDataType2[] value)
	{
		// Each tag is added via copy(), not the passed object.
		for (TiffDataType2 tag : value)
		{
			addTag(tag.copy());
		}
	}

	private void putBytes(int tagId, byte[] bytes)
	{
		// The tag is updated in place when resolveTag returns the existing one. addTag then only
		// refreshes the map entry, so the tag keeps its place in tagList.
		ByteArrayValue2 rationaltag = (ByteArrayValue2)resolveTag(tagId, new ByteTagFactory());
		rationaltag.setBytes(bytes);
		addTag(rationaltag);
	}

	private void putInts(int tagId, int[] tagValue)
	{
		UShortArrayTag rationaltag = (UShortArrayTag)resolveTag(tagId, new UShortTagFactory());
		rationaltag.setValues(tagValue);
		addTag(rationaltag);
	}

	private void putLongArray(int tagId, long[] tagValue)
	{
		UnsignedIntArrayValue rationaltag = (UnsignedIntArrayValue)resolveTag(tagId, new UnsignedIntTagFactory());
		rationaltag.setLongs(tagValue);
		addTag(rationaltag);
	}

	private void putExifIfd(int tagId, ExifPointer[] tagValue)
	{
		GenericList<Long> pointer = new GenericList<Long>();

		// A null array writes nothing. Pointer-less entries are dropped, and if none remain no tag
		// is written.
		if (tagValue == null)
			return;
		for (ExifPointer val : tagValue)
		{
			// Only pointers that are set are written.
			if (val.hasPointer())
			{
				pointer.append(Long.valueOf(val.getPointer()));
			}
		}

		if (pointer.size() > 0)
		{
			LongArrayValue rationaltag = (LongArrayValue)resolveTag(tagId, new LongArrayTagFactory());

			long[] newvalues = new long[pointer.size()];
			for (int counter = 0; counter < newvalues.length; counter++)
			{
				newvalues[counter] = pointer.get(counter);
			}

			rationaltag.setValues(newvalues);
			addTag(rationaltag);
		}
	}

	private void putRationals(int tagId, Rational[] tagValue)
	{
		TiffRationalArrayValue rationaltag = (TiffRationalArrayValue)resolveTag(tagId, new RationalTagFactory());
		rationaltag.setValues(tagValue);
		addTag(rationaltag);
	}

	private void putIntChecked(int tagId, TypeKind definedValue, int tagValue)
	{
		// A null type skips the enum check; samples per pixel is written this way.
		if (definedValue != null)
		{
			if (!EnumBase.isDefined(definedValue, tagValue))
			{
				throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
			}
		}

		putInts(tagId, new int[] { tagValue });
	}

	private void putLongChecked(int tagId, TypeKind definedValue, long tagValue)
	{
		if (definedValue != null)
		{
			if (!EnumBase.isDefined(definedValue, tagValue))
			{
				throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
			}
		}

		putLongArray(tagId, new long[] { tagValue });
	}

	private void putExifIfd(int tagId, ExifPointer ifdPointer)
	{
		putExifIfd(tagId, new ExifPointer[] { ifdPointer });
	}

	private void putRationalChecked(int tagId, TypeKind definedValue, Rational tagValue)
	{
		if (definedValue != null)
		{
			if (!EnumBase.isDefined(definedValue, tagValue))
			{
				throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
			}
		}

		putRationals(tagId, new Rational[] { tagValue });
	}

	private int[] getIntArray(int tagId)
	{
		int[] result = null;
		// Only a UShortArrayTag is read, so a tag stored as bytes or 32-bit values gives null
		// here.
		UShortArrayTag tag = TypeHelper.<UShortArrayTag>cast(getTag(tagId), UShortArrayTag.class);
		if (tag != null)
		{
			result = tag.getValues();
		}
		return result;
	}

	private int getIntOrDefault(int tagId, int defaultValue)
	{
		int result = defaultValue;
		UShortArrayTag tag = TypeHelper.<UShortArrayTag>cast(getTag(tagId), UShortArrayTag.class);
		// Only the first value is read, and an empty array falls back to the default.
		if (tag != null && tag.getValues() != null && tag.getValues().length > 0)
		{
			result = tag.getValues()[0];
		}
		return result;
	}

	private long getUnsignedLongOrDefault(int tagId, long defaultValue)
	{
		long result = defaultValue;
		UnsignedIntArrayValue tag = TypeHelper.<UnsignedIntArrayValue>cast(getTag(tagId), UnsignedIntArrayValue.class);
		if (tag != null && tag.getLongs() != null && tag.getLongs().length > 0)
		{
			result = tag.getLongs()[0];
		}
		return result;
	}

	private long getLongValueOrDefault(int tagId, long defaultValue)
	{
		long result = defaultValue;
		TiffDataType2 tag = getTag(tagId);
		// Any array-valued tag is read here, so byte, 16-bit and 32-bit storage all return their
		// first element.
		if (tag != null && tag.getValue() != null && TypeHelper.isInstance(tag.getValue(), DotNetArray.class) && TypeHelper.<DotNetArray>cast(tag.getValue(), DotNetArray.class).getLength() > 0)
		{
			result = TypeConverter.toLong((Object) TypeHelper.<DotNetArray>cast(tag.getValue(), DotNetArray.class).getElement(0));
		}
		return result;
	}

	private void putString(int tagId, String value)
	{
		StringValue text = (StringValue)resolveTag(tagId, new StringTagFactory());
		text.setText(value);
		addTag(text);
	}

	private Rational getRationalTag(int tagId)
	{
		Rational result = null;
		TiffRationalArrayValue tag = TypeHelper.<TiffRationalArrayValue>cast(getTag(tagId), TiffRationalArrayValue.class);
		if (tag != null && tag.getValues() != null && tag.getValues().length > 0)
		{
			result = tag.getValues()[0];
		}
		return result;
	}

	private Rational[] getRationalArray(int tagId)
	{
		Rational[] result = null;
		TiffRationalArrayValue tag = TypeHelper.<TiffRationalArrayValue>cast(getTag(tagId), TiffRationalArrayValue.class);
		if (tag != null && tag.getValues() != null && tag.getValues().length > 0)
		{
			result = new Rational[tag.getValues().length];
			DotNetArray.copyTo(tag.getValues(), result, tag.getValues().length);
		}
		return result;
	}

	private String getStringTag(int tagId)
	{
		String result = null;
		StringValue tag = TypeHelper.<StringValue>cast(getTag(tagId), StringValue.class);
		if (tag != null)
		{
			result = tag.getText();
		}
		return result;
	}

	// Returns the existing tag when its type matches the factory's, otherwise a new one.
	private TiffDataType2 resolveTag(int tagId, CodecProvider factory)
	{
		// A fresh tag is built on every call just to learn the factory's type; it is returned only
		// when no tag with a matching type exists.
		TiffDataType2 tag = factory.create(tagId & 0xFFFF);
		TiffDataType2 result = null;
		synchronized (tagsById)
		{
			if (tagsById.containsKey(tagId))
			{
				result = tagsById.get(tagId);
			}
		}
		// On a type mismatch the old tag is removed, so a value can change storage width,
		// e.g. from 16-bit to 32-bit, without two entries sharing one id. This runs outside the
		// tagsById lock, because removeTag first clears the cache under its own lock and releases
		// it, then takes tagList, then tagsById.
		if (result != null && result.getType() != tag.getType())
		{
			removeTag(tagId);
			result = null;
		}
		if (result == null)
		{
			result = tag;
		}
		return result;
	}

	static TiffRasterWriter createWriter(TiffOptions2 imageOptions)
	{
		// Layout mode 0 always selects DefaultWriter. Compression 7 with photometric 1, 2 or 6
		// selects a specific writer, and every other combination falls back to GrayWriter.
		if (imageOptions.getLayoutMode() == 0)
		{
			return new DefaultWriter(imageOptions);
		}
		else if (imageOptions.getCompression() == 7)
		{
			switch (imageOptions.getPhotometric())
			{
				case 1:
					return new StripWriter(imageOptions);

				case 2:
					return new TileWriter(imageOptions);

				case 6:
					return new BitOps(imageOptions);

				default:
					break;
			}
		}

		return new GrayWriter(imageOptions);
	}

	private boolean validate(boolean throwException)
	{
		// A writer is built for the current settings on every call, and validity is decided by
		// that writer.
		TiffRasterWriter writer = createWriter(this);
		return writer.isValid(throwException);
	}
}
