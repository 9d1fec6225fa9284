/*
 * Exposes typed getters and setters for numbered TIFF tags, each delegating to the inherited
 * getString/getInt/getLong/getRational(s)/getInts helpers and their setters, with every setter
 * passing -1 as the last argument. toByteArray serializes the page: it copies the main and aux tag
 * arrays into lists, lets addDefaultTags append any missing entries, writes the header and the
 * main directory, and, when exifInfo is set, writes a second directory followed by the thumbnail
 * data it points to. exifInfo is the only state held here, and setExifInfo releases the object it
 * replaces.
 */
package com.belvovio.signature.internal.exif2;

import com.belvovio.signature.internal.imaging.engine.core.internal.memory.MemoryStream;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.imaging.engine.core.internal.io.ThumbnailSource;
import com.belvovio.signature.internal.imaging.engine.core.internal.io.StreamContainer;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiff.TiffRational;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDirectory;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.engine.core.internal.tags.TiffUndefinedTag;
import com.belvovio.signature.internal.imaging.engine.core.internal.tags.TiffRationalTag;
import com.belvovio.signature.internal.imaging.engine.core.internal.tags.TiffShortTag;
import com.belvovio.signature.internal.imaging.engine.core.internal.tags.TiffLongTag;
import com.belvovio.signature.internal.imaging.engine.core.internal.system.Disposable;
import com.belvovio.signature.internal.imaging.engine.core.internal.system.ArrayAdapter;
import com.belvovio.signature.internal.imaging.engine.core.internal.lang.TypeCast;
import com.belvovio.signature.internal.imaging.engine.core.internal.binary.BinaryStreamWriter;

public final class TiffPage extends ImageSource
{
	public TiffPage()
	{
	}

	public TiffPage(TiffTag[] tags)
	{
		super(tags);
	}

	public TiffPage(TiffTag[] tags, TiffTag[] extraTags, TiffTag[] originalExtraTags)
	{
		super(tags, extraTags, originalExtraTags);
	}

	public static final int BIT_MASK = 0x0000FFF8;

	public final String getArtist()
	{
		return getString(315);
	}

	public final void setArtist(String value)
	{
		setString(315, value, -1);
	}

	public final int[] getBitsPerSample()
	{
		return getInts(258);
	}

	public final void setBitsPerSample(int[] value)
	{
		setInts(258, value, -1);
	}
	public final int getCompression()
	{
		return getInt(259, 0);
	}

	public final void setCompression(int value)
	{
		setInt(259, value, -1);
	}
	public final String getCopyright()
	{
		return getString(33432);
	}

	public final void setCopyright(String value)
	{
		setString(33432, value, -1);
	}
	public final String getDateTime()
	{
		return getString(306);
	}

	public final void setDateTime(String value)
	{
		setString(306, value, -1);
	}
	public final String getImageDescription()
	{
		return getString(270);
	}

	public final void setImageDescription(String value)
	{
		setString(270, value, -1);
	}
	public final long getImageLength()
	{
		return getLong(257);
	}

	public final void setImageLength(long value)
	{
		setLong(257, value, -1);
	}
	public final long getImageWidth()
	{
		return getLong(256);
	}

	public final void setImageWidth(long value)
	{
		setLong(256, value, -1);
	}
	public final String getMake()
	{
		return getString(271);
	}

	public final void setMake(String value)
	{
		setString(271, value, -1);
	}
	public final String getModel()
	{
		return getString(272);
	}

	public final void setModel(String value)
	{
		setString(272, value, -1);
	}
	public final int getOrientation()
	{
		// Only the low 16 bits of the stored value are returned, so a stored 0x10003 reads back as
		// 3.
		return getInt(274, 1) & 0xFFFF;
	}

	public final void setOrientation(int value)
	{
		// Masking before storing keeps the value within 16 bits, matching what getOrientation
		// returns.
		value &= 0xFFFF;
		setInt(274, value, -1);
	}
	public final int getPhotometricInterpretation()
	{
		return getInt(262, 0);
	}

	public final void setPhotometricInterpretation(int value)
	{
		setInt(262, value, -1);
	}
	public final int getPlanarConfiguration()
	{
		return getInt(284, 0);
	}

	public final void setPlanarConfiguration(int value)
	{
		setInt(284, value, -1);
	}
	public final TiffRational[] getPrimaryChromaticities()
	{
		return getRationals(319);
	}

	public final void setPrimaryChromaticities(TiffRational[] value)
	{
		setRationals(319, value, -1);
	}
	public final TiffRational[] getReferenceBlackWhite()
	{
		return getRationals(532);
	}

	public final void setReferenceBlackWhite(TiffRational[] value)
	{
		setRationals(532, value, -1);
	}
	public final int getResolutionUnit()
	{
		// The result is cut to 16 bits like getOrientation, with 2 passed as the second argument
		// to getInt.
		return getInt(296, 2) & 0xFFFF;
	}

	public final void setResolutionUnit(int value)
	{
		value &= 0xFFFF;
		setInt(296, value, -1);
	}
	public final int getSamplesPerPixel()
	{
		return getInt(277, 0);
	}

	public final void setSamplesPerPixel(int value)
	{
		setInt(277, value, -1);
	}
	public final String getSoftware()
	{
		return getString(305);
	}

	public final void setSoftware(String value)
	{
		setString(305, value, -1);
	}

	/**
	 * The thumbnail source; when non-null, toByteArray writes a second directory and the thumbnail
	 * pixels into the output.
	 */
	private ThumbnailSource exifInfo;

	public final ThumbnailSource getExifInfo()
	{
		return this.exifInfo;
	}

	public final void setExifInfo(ThumbnailSource value)
	{
		// The previous object is released before being replaced if it is Disposable; setting the
		// same object again releases it and then keeps it.
		Disposable source = TypeCast.tryCast(this.exifInfo, Disposable.class);
		if (source != null) {
			source.release();
		}

		this.exifInfo = value;
	}
	public final int[] getTransferFunction()
	{
		return getInts(301);
	}

	public final void setTransferFunction(int[] value)
	{
		setInts(301, value, -1);
	}
	public final TiffRational getXResolution()
	{
		return getRational(282);
	}

	public final void setXResolution(TiffRational value)
	{
		setRational(282, value, -1);
	}
	public final TiffRational[] getYCbCrCoefficients()
	{
		return getRationals(529);
	}

	public final void setYCbCrCoefficients(TiffRational[] value)
	{
		setRationals(529, value, -1);
	}
	public final int getYCbCrPositioning()
	{
		// The result is cut to 16 bits, with 1 passed as the second argument to getInt.
		return getInt(531, 1) & 0xFFFF;
	}

	public final void setYCbCrPositioning(int value)
	{
		value &= 0xFFFF;
		setInt(531, value, -1);
	}
	public final int[] getYCbCrSubSampling()
	{
		return getInts(530);
	}

	public final void setYCbCrSubSampling(int[] value)
	{
		setInts(530, value, -1);
	}
	public final TiffRational getYResolution()
	{
		return getRational(283);
	}

	public final void setYResolution(TiffRational value)
	{
		setRational(283, value, -1);
	}

	/**
	 * Builds the whole TIFF byte image in memory; the container is released in the finally block
	 * whether writing succeeds or throws.
	 */
	public final byte[] toByteArray()
	{

		StreamContainer pixels = new StreamContainer(new MemoryStream(), true);
		try
		{

			BinaryStreamWriter writer = new BinaryStreamWriter(pixels);

			// Copies the tag arrays into lists so that addDefaultTags can append to them without
			// changing the page's own tags.
			GenericList<TiffTag> mainTags = new GenericList<TiffTag>(ArrayAdapter.asEnumerable(this.getMainTags()));
			GenericList<TiffTag> auxTags = new GenericList<TiffTag>(ArrayAdapter.asEnumerable(this.getAuxTags()));
			TiffTag[] metaTags = this.getMetaTags();
			this.addDefaultTags(mainTags, auxTags);
			// The main directory is built only after defaults are added, so its size includes
			// them.
			TiffDirectory mainDir = new TiffDirectory((TiffTag[])mainTags.toArray(new TiffTag[0]), (TiffTag[])auxTags.toArray(new TiffTag[0]), metaTags, null);

			TiffDirectory.writeHeader(writer);

			// The main directory's offset argument is the position just past the directory itself;
			// its last argument is true only when no thumbnail directory follows.
			long size = mainDir.getSize();
			mainDir.write(writer, writer.getPosition() + size, this.exifInfo == null);
			if (this.exifInfo != null)
			{
				// Second directory describing the JPEG thumbnail stored after it
				TiffTag[] thumbTags = new TiffTag[6];

				TiffShortTag compressionTag = new TiffShortTag(259);
				compressionTag.setValues(new int[] { 6 });
				TiffRationalTag xResTag = new TiffRationalTag(282);
				xResTag.setValues(new TiffRational[] { new TiffRational(72L, 1L) });
				TiffRationalTag yResTag = new TiffRationalTag(283);
				yResTag.setValues(new TiffRational[] { new TiffRational(72L, 1L) });
				TiffShortTag resUnitTag = new TiffShortTag(296);
				resUnitTag.setValues(new int[] { 2 });
				TiffLongTag jpegOffsetTag = new TiffLongTag(513);
				// The offset and length start at 0 so the directory size can be measured before
				// the real values are known; one LONG each keeps that size unchanged once they are
				// filled in.
				jpegOffsetTag.setLongs(new long[] { 0 });
				TiffLongTag jpegLengthTag = new TiffLongTag(514);
				jpegLengthTag.setLongs(new long[] { 0 });

				thumbTags[0] = compressionTag;
				thumbTags[1] = xResTag;
				thumbTags[2] = yResTag;
				thumbTags[3] = resUnitTag;
				thumbTags[4] = jpegOffsetTag;
				thumbTags[5] = jpegLengthTag;

				TiffDirectory thumbDir = new TiffDirectory(thumbTags, null, null, null);
				// The thumbnail data goes directly after this directory, so its start is the
				// current position plus the directory size.
				long exifSize = thumbDir.getSize();
				long startPos = writer.getPosition();
				long dataPos = startPos + exifSize;
				// Pads the data start up to a multiple of 4, e.g. dataPos 1234 gives tail 2 and
				// becomes 1236, while 1236 gives tail 0 and stays unchanged.
				long tail = dataPos % 4;

				if ((4 - tail) != 4)
				{

					// Align the thumbnail data to a 4-byte boundary
					dataPos += (4 - tail);
				}
				// Skips over the space the directory will occupy so that the thumbnail is written
				// first, at the aligned offset.
				pixels.setPosition(dataPos);

				this.exifInfo.setPixelSource(pixels.getBaseStream());

				// The thumbnail length is how far the stream position moved while setPixelSource
				// wrote into the base stream.
				long width = pixels.getPosition() - dataPos;
				// Offset and length are kept to 32 bits, since they are stored in LONG tags.
				long val = dataPos & 0xFFFFFFFFL;
				jpegOffsetTag.setLongs(new long[] { val });

				val = width & 0xFFFFFFFFL;
				jpegLengthTag.setLongs(new long[] { val });

				long endPos = dataPos + width;

				// Rewinds to the reserved gap and writes the directory there, now that the offset
				// and length tags hold their real values; the data end is passed as the following
				// position.
				writer.setPosition(startPos);
				thumbDir.write(writer, endPos, true);
			}
			// The array is taken before the finally block releases the container.
			return pixels.toArray();
		}
		finally
		{
			if (pixels != null)
			{
				pixels.release();
			}
		}
	}

	/**
	 * Appends an entry only when hasTag reports the tag absent, so values already on the page are
	 * never overwritten, and appended entries follow the existing ones.
	 */
	private void addDefaultTags(GenericList<TiffTag> mainTags, GenericList<TiffTag> auxTags)
	{
		if (!this.hasTag(282))
		{
			TiffRationalTag tag = new TiffRationalTag(282);
			// Default resolution is 96, built with the one-argument TiffRational constructor,
			// unlike the 72/1 written into the thumbnail directory.
			tag.setValues(new TiffRational[] { new TiffRational(96L) });
			mainTags.append(tag);
		}

		if (!this.hasTag(283))
		{
			TiffRationalTag tag = new TiffRationalTag(283);
			tag.setValues(new TiffRational[] { new TiffRational(96L) });
			mainTags.append(tag);
		}

		if (!this.hasTag(296))
		{
			TiffShortTag tag = new TiffShortTag(296);
			tag.setValues(new int[] { 2 });
			mainTags.append(tag);
		}

		if (!this.hasTag(531))
		{
			TiffShortTag tag = new TiffShortTag(531);
			tag.setValues(new int[] { 1 });
			mainTags.append(tag);
		}

		// The three higher-numbered defaults go into the aux list instead of the main one; the
		// first two are undefined-type tags with empty byte values.
		if (!this.hasTag(36864))
		{
			TiffUndefinedTag tag = new TiffUndefinedTag(36864);
			tag.setValues(new byte[] {  });
			auxTags.append(tag);
		}

		if (!this.hasTag(37121))
		{
			TiffUndefinedTag tag = new TiffUndefinedTag(37121);
			tag.setValues(new byte[] {  });
			auxTags.append(tag);
		}

		if (!this.hasTag(40961))
		{
			TiffShortTag tag = new TiffShortTag(40961);
			tag.setValues(new int[] { 1 });
			auxTags.append(tag);
		}
	}
}
