package com.belvovio.signature.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.c.a.s.internal.instructions.WmfRecordPlayer;
import com.belvovio.signature.internal.pathbuild.FlagHolder;

public class Metafile
{
	private final Stream2 stream;
	private final int metafileType;
	private MetafileHeader header;
	private PlaceableHeader placeableHeader;
	private EmfBounds emfHeader;
	private int dataOffset;

	public Metafile(byte[] metafileData)
	{
		this(new MemoryStream2(metafileData));
	}

	public Metafile(Stream2 stream)
	{
		this.stream = stream;
		// The type must be known before init runs, because init branches on it to choose which
		// headers to read.
		this.metafileType = FormatDetector.detectMetafileType(stream);
		init();
	}

	private void init()
	{
		// Headers are read from offset 0 wherever type detection left the stream.
		stream.setPosition(0);
		BinaryReader reader = new BinaryReader(stream);
		if (isEmfFamily())
		{
			emfHeader = new EmfBounds();
			emfHeader.readHeader(reader);
		}
		else
		{
			// Only type 2 has a placeable header in front of the standard header. Type 1 starts
			// directly with the standard header.
			if (isWmf())
			{
				placeableHeader = new PlaceableHeader();
				placeableHeader.readFrom(reader);
			}
			header = new MetafileHeader();
			header.readFrom(reader);
		}
		// Data begins where the headers end. For EMF files, readHeader has already seeked to the
		// declared header size.
		dataOffset = (int) stream.getPosition();
	}

	public final Stream2 getStream()
	{
		return stream;
	}

	/**
	 * Reads the whole metafile data, keeping the stream position.
	 *
	 * @return The metafile data.
	 */
	public final byte[] toBytes()
	{
		// The stream has to be rewound and then restored, so non-seekable streams are rejected.
		if (!stream.canSeek())
		{
			throw new InvalidOperationException();
		}

		long streamPosition = stream.getPosition();
		stream.setPosition(0);
		byte[] buffer = StreamUtils.readAllBytes(stream);
		stream.setPosition(streamPosition);
		return buffer;
	}

	/**
	 * Gets the file offset of the metafile data.
	 *
	 * @return The metafile data offset.
	 */
	public final int getDataOffset()
	{
		return dataOffset;
	}

	/**
	 * Gets a value indicating whether this instance is of the WMF type.
	 *
	 * @return <b>true</b> if this instance is of the WMF type; <b>false</b>.
	 */
	public final boolean isWmf()
	{
		return metafileType == 2;
	}

	/**
	 * Gets a values indicating whether this instance is of EMF type (non-dual).
	 *
	 * @return <b>true</b> if this instance is of EMF type (non-dual); <b>false</b>.
	 */
	public final boolean isEmf()
	{
		return metafileType == 3;
	}

	/**
	 * Gets a values indicating whether this instance is of EMF+-only type.
	 *
	 * @return <b>true</b> if this instance is of EMF+-only type; <b>false</b>.
	 */
	public final boolean isEmfPlusOnly()
	{
		return metafileType == 5;
	}

	/**
	 * Gets a values indicating whether this instance is of EMF+-dual type.
	 *
	 * @return <b>true</b> if this instance is of EMF+-dual type; <b>false</b>.
	 */
	public final boolean isEmfPlusDual()
	{
		return metafileType == 4;
	}

	/**
	 * Gets a values indicating whether this instance is EMF+ type.
	 *
	 * @return <b>true</b> if this instance is EMF+ type; <b>false</b>.
	 */
	public final boolean isEmfPlus()
	{
		return isEmfPlusOnly() || isEmfPlusDual();
	}

	/**
	 * Gets a value indicating whether this instance is EMF type (EMF, EMF+-only or EMF+-dual).
	 *
	 * @return <b>true</b> if this instance is EMF type (EMF, EMF+-only or EMF+-dual); <b>false</b>.
	 */
	public final boolean isEmfFamily()
	{
		return isEmf() || isEmfPlus();
	}

	/**
	 * Gets horizontal DPI.
	 *
	 * @return DPI (dots per inch) value.
	 */
	public final float getHorizontalDpi()
	{
		switch (metafileType)
		{
			case 2:
			case 1:
				return getPlaceableDpi();

			case 3:
			case 4:
			case 5:
				return emfHeader.getWidthInches();

			default:
				throw new InvalidOperationException("Unknown metafile type.");
		}
	}

	/**
	 * Gets vertical DPI.
	 *
	 * @return DPI (dots per inch) value.
	 */
	public final float getVerticalDpi()
	{
		switch (metafileType)
		{
			case 2:
			case 1:
				return getPlaceableDpi();

			case 3:
			case 4:
			case 5:
				return emfHeader.getHeightInches();

			default:
				throw new InvalidOperationException("Unknown metafile type.");
		}
	}

	/**
	 * Gets the metafile bounds.
	 *
	 * @return The bounds.
	 */
	public final RectangleF2 getBounds()
	{
		switch (metafileType)
		{
			case 1:
				// Type 1 carries no bounds in its headers, so they come from playing every record
				// once.
				return loadBounds();

			case 2:
				// A WMF whose width or height is zero or negative falls back to DEFAULT_BOUNDS,
				// which is 1280 by 1024.
				return placeableHeader.hasPositiveArea()
						? placeableHeader.getBounds()
						: DEFAULT_BOUNDS;

			case 3:
			case 4:
			case 5:
				return emfHeader.getBounds();

			default:
				throw new InvalidOperationException("Unknown metafile type.");
		}
	}

	/**
	 * Gets the size of the metafile.
	 *
	 * @return The size of the metafile.
	 */
	public final SizeF2 getSize()
	{
		return getBounds().getSize();
	}

	/**
	 * Gets the size of the metafile in pixels.
	 *
	 * @return The size of the metafile.
	 */
	public final SizeF2 getPixelSize()
	{
		// Each axis is scaled with its own DPI, so non-square resolutions produce non-square pixel
		// sizes.
		return new SizeF2(
				(float) UnitConverter.scalePoints(getSize().getWidth(), getHorizontalDpi()),
				(float) UnitConverter.scalePoints(getSize().getHeight(), getVerticalDpi()));
	}

	private boolean boundsLoaded = false;
	private RectangleF2 bounds = RectangleF2.EMPTY.copy();
	private boolean cacheValid = false;
	private int recordCount = 0;

	/**
	 * Gets the metafile type.
	 *
	 * @return The metafile type.
	 */
	public final int getMetafileType()
	{
		return metafileType;
	}

	/**
	 * Gets the count of metafile records.
	 *
	 * @return The header's object count for old-style metafiles (WMF or placeable); zero for EMFs.
	 */
	public final int getRecordCount()
	{
		if (isEmfFamily())
		{
			return 0;
		}

		return header.getObjectCount();
	}

	/**
	 * Gets the default bounds of the WMF metafile with invalid bounds.
	 */
	public static final RectangleF2 DEFAULT_BOUNDS = new RectangleF2(0, 0, 1280, 1024);

	/**
	 * Type 1 has no placeable header, so it always reports 96.
	 */
	private float getPlaceableDpi()
	{
		if (isWmf())
		{
			return placeableHeader.getUnitsPerInch();
		}

		return 96;
	}

	/**
	 * Parsing happens on the first call only. Later calls return the same cached instance, so
	 * changing it changes every later result.
	 */
	private RectangleF2 loadBounds()
	{
		if (!boundsLoaded)
		{
			parseBounds();
			boundsLoaded = true;
		}

		return bounds;
	}

	private void parseBounds()
	{
		WmfRecordPlayer parser = new WmfRecordPlayer();
		MetafileBoundsScanner scanner = new MetafileBoundsScanner(parser);
		FlagHolder flags = new FlagHolder();
		// The records are played against a page at the origin of defaultPageSize, 1280 by 1024.
		// The player gets a copy, not the field itself.
		parser.play(this, scanner, flags, new RectangleF2(PointF2.EMPTY.copy(), getDefaultPageSize().copy()));
		// The scan result is copied into the existing bounds instance.
		scanner.getBounds().copyTo(bounds);
		hasPixelInfo = scanner.isSpacingUsed();
		recordCount = scanner.getTextRunCount();
	}

	private SizeF2 defaultPageSize = new SizeF2(1280.0F, 1024.0F);

	public final SizeF2 getDefaultPageSize()
	{
		return defaultPageSize;
	}

	private boolean emfPlusFlag = false;
	private boolean hasPixelInfo = false;
}
