/*
 * Decodes JPEG-compressed TIFF pixel data. Decoding works in either tiles or strips and reads its
 * layout and JPEG tables from TIFF tags. parseTags must run first, because it fills every field
 * that the decoders read back through the owner reference. decodeStrip picks TiledDecoder or
 * StripDecoder from isTiled and lets PixelRegionTiler.processPartial feed region pieces to its
 * consume method. The tiled path builds a JPEG stream per tile from the tile offsets and tables.
 * The strip path decodes one JPEG stream at the interchange offset; when that stream has no
 * start-of-scan segment, it rebuilds one from the strip bytes and retries.
 */
package com.belvovio.signature.internal.c.a.s.internal.ccitt;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.xmpexceptions.XmpConversionException;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.StreamBinaryWriter;
import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.DecodedImage;
import com.belvovio.signature.internal.codec.jpeg2.JpegOutputWriter;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.JpegRegionReader;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegDecoder;
import com.belvovio.signature.internal.c.a.s.internal.jpegreader.JpegImageReader;
import com.belvovio.signature.internal.jpeg.stream.JpegStreamEncoder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.BitDepthHelper;
import com.belvovio.signature.internal.pixels2.ConcatenatedStream;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelRegionTiler;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.imaging.tiff.TiffStripCodec;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TileSource;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TiledRegionWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.errors3.ValidationException;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TiffJpegImage extends TiffStripCodec
{
	/**
	 * Handed to each JpegRegionReader created in readTile.
	 */
	private final OptionsSource source;
	/**
	 * This field and those below stay at their defaults until parseTags sees the matching tag.
	 */
	private long jpegOffset;
	/**
	 * The three table arrays are passed together to JpegStreamEncoder in the order quantization,
	 * DC, AC.
	 */
	private long[] qTables;
	private long[] dcTables;
	private long[] acTables;
	private int jpegLength;
	private int restartInterval;
	private int imageWidth;
	private int imageHeight;
	private int rowsPerStrip;
	private TiffDataType2[] tags;

	public TiffJpegImage(TiffOptions2 options, int width, int height, OptionsSource source)
	{
		super(options, width, height);
		this.source = source;
	}

	public final TiffDataType2[] getTags()
	{
		return tags;
	}

	/**
	 * Keeps the given array and scans it in order, so a repeated tag code overwrites the earlier
	 * value. A tag whose value does not cast to the expected array type leaves its field
	 * unchanged. Scalar tags use only element 0.
	 */
	public final void parseTags(TiffDataType2[] tags)
	{
		this.tags = tags;

		for (int i = 0; i < this.tags.length; i++)
		{
			switch (this.tags[i].getTagCode())
			{
				case 256: // ImageWidth
				{
					int[] values =
							TypeHelper.cast(this.tags[i].getValue(),int[].class);
					if (values != null)
					{
						// The 16-bit mask keeps the low half, so a stored 70000 becomes 4464.
						this.imageWidth = values[0] & 0xffff;
					}
					break;
				}
				case 257: // ImageLength
				{
					int[] values =
							TypeHelper.cast(this.tags[i].getValue(),int[].class);
					if (values != null)
					{
						this.imageHeight = values[0] & 0xffff;
					}
					break;
				}
				case 278: // RowsPerStrip
				{
					int[] values =
							TypeHelper.cast(this.tags[i].getValue(),int[].class);
					if (values != null)
					{
						this.rowsPerStrip = values[0] & 0xffff;
					}
					break;
				}
				case 513: // JPEGInterchangeFormat
				{
					long[] values =
							TypeHelper.cast(this.tags[i].getValue(),long[].class);
					if (values != null)
					{
						// Masking treats the value as unsigned 32-bit, so a negative long element
						// still yields a non-negative offset.
						this.jpegOffset = values[0] & 0xffffffffL;
					}
					break;
				}
				case 514: // JPEGInterchangeFormatLength
				{
					long[] values =
							TypeHelper.cast(this.tags[i].getValue(),long[].class);
					if (values != null)
					{
						this.jpegLength = (int) values[0];
					}
					break;
				}
				case 515: // JPEGRestartInterval
				{
					long[] values =
							TypeHelper.cast(this.tags[i].getValue(),long[].class);
					if (values != null)
					{
						this.restartInterval = (int) values[0];
					}
					break;
				}
				case 519: // JPEGQTables
				{
					long[] values =
							TypeHelper.cast(this.tags[i].getValue(),long[].class);
					if (values != null)
					{
						this.qTables = new long[values.length];
						// Each table field gets its own new array of the same length, filled by
						// ArrayHelper.copy.
						ArrayHelper.copy(values, this.qTables, this.qTables.length);
					}
					break;
				}
				case 520: // JPEGDCTables
				{
					long[] values =
							TypeHelper.cast(this.tags[i].getValue(),long[].class);
					if (values != null)
					{
						this.dcTables = new long[values.length];
						ArrayHelper.copy(values, this.dcTables, this.dcTables.length);
					}
					break;
				}
				case 521: // JPEGACTables
				{
					long[] values =
							TypeHelper.cast(this.tags[i].getValue(),long[].class);
					if (values != null)
					{
						this.acTables = new long[values.length];
						ArrayHelper.copy(values, this.acTables, this.acTables.length);
					}
					break;
				}
				default:
					break;
			}
		}
	}

	public final int getImageWidth()
	{
		return imageWidth;
	}

	public final int getImageHeight()
	{
		return rowsPerStrip;
	}

	public final int getJpegLength()
	{
		return jpegLength;
	}

	/**
	 * Narrows the stored offset to int; reconstructStream only checks it against zero.
	 */
	public final int getJpegOffset()
	{
		return (int) jpegOffset;
	}

	public final int getRestartInterval()
	{
		return restartInterval;
	}

	@Override
	public void decodeStrip(ByteBufferReader stream, Rectangle2 region, IntArrayVisitor visitor)
	{
		Consumer2 consumer;
		if (isTiled)
		{
			consumer = new TiledDecoder(stream, visitor, jpegOffset, this);
		}
		else
		{
			consumer = new StripDecoder(stream, visitor, jpegOffset, this);
		}

		// The consumer receives region pieces from processPartial; a copy of the region is passed
		// in.
		PixelRegionTiler.processPartial(region.copy(), consumer);
	}

	/**
	 * Reads tile-organised JPEG data, acting both as the region consumer and as the per-tile
	 * source for TiledRegionWriter.
	 */
	static class TiledDecoder implements Consumer2, TileSource
		   {
	private final IntArrayVisitor output;
	private final long offset;
	private final ByteBufferReader stream;
	private final TiffJpegImage owner;

	public TiledDecoder(ByteBufferReader stream, IntArrayVisitor output,
	long offset, TiffJpegImage owner)
	{
		this.stream = stream;
		this.output = output;
		this.offset = offset;
		this.owner = owner;
	}

	@Override
	public final void consume(Rectangle2 region)
	{
		// A new writer per consume call splits the region into tiles and calls readTile for each.
		TiledRegionWriter writer = new TiledRegionWriter(owner.getSource(), owner.tileWidth, owner.tileHeight, output);
		writer.processRegion(region.copy(), this);
	}

	@Override
	public final int[] readTile(int tileIndex, int x, int y, Rectangle2 tileBounds)
	{
		//get the actual image offsets
		int pointX = x * owner.tileWidth;
		// Converts grid coordinates to the tile's pixel origin: with tile width 256, x = 2 gives
		// 512.
		int pointY = y * owner.tileHeight;

		// Offset and byte count for this tile come from the base class arrays, narrowed to int.
		int offset = (int) owner.tileOffsets[tileIndex];
		int bytes = (int) owner.tileByteCounts[tileIndex];

		int index = BitDepthHelper.normalize(owner.getRaster().getBitDepth());

		// The substream starts at position 0, so the encoder works with absolute tile offsets.
		JpegOutputWriter writer =
				new JpegOutputWriter(this.stream.createSubStream(0).getBaseStream());

		try
		{
			BufferedStreamReader reader = new BufferedStreamReader(writer);
			DecodeContext context = new DecodeContext(reader);

			context.setCodec(new JpegStreamEncoder(writer, owner.getRaster(), owner.tileWidth, owner.tileHeight, offset, bytes, new long[][] { owner.qTables, owner.dcTables, owner.acTables }));

			RenderParams renderParams = new RenderParams();
			renderParams.setPixelFormat(toPixelFormat(index));
			JpegDecoder decoder = new JpegDecoder();
			decoder.setContext(context);
			decoder.setTables(renderParams);
			JpegRegionReader regionReader = new JpegRegionReader(decoder, owner.source);
			regionReader.setImage(owner);
			regionReader.setOrigin(new Point3(pointX, pointY));
			// Decoded pixels go straight to output, positioned by the origin set above.
			regionReader.decode(tileBounds.copy(), output);
		}
		finally
		{
			// Disposal runs even when decoding throws.
			if (writer != null)
			{
				writer.dispose();
			}
		}
		return null;
	}
	/**
	 * Maps the normalised bit-depth index: 0 to 3 select grayscale, YCbCr, CMYK and YCCK, and any
	 * other value selects packed 24-bit RGB.
	 */
	private PixelFormat2 toPixelFormat(int index)
	{
		switch (index)
		{
		case 0:
		return PixelFormat2.getGrayscale();
		case 1:
		return PixelFormat2.getYCbCr();
		case 2:
		return PixelFormat2.getCmyk();
		case 3:
		return PixelFormat2.getYcck();
		default:
		return PixelFormat2.getRgbPacked24();
		}
	}
		   }

	/**
	 * Decodes strip-organised data as one JPEG stream that starts at the interchange offset.
	 */
	static class StripDecoder implements Consumer2
		   {
	private final IntArrayVisitor output;
	private final long offset;
	private final ByteBufferReader stream;
	private final TiffJpegImage owner;

	public StripDecoder(ByteBufferReader stream, IntArrayVisitor output, long offset, TiffJpegImage owner)
	{
		this.stream = stream;
		this.output = output;
		this.offset = offset;
		this.owner = owner;
	}

	@Override
	public final void consume(Rectangle2 region)
	{
		// A fresh reader per region means the whole JPEG stream is read again for each piece.
		JpegImageReader reader = new JpegImageReader();

		DecodedImage result = null;
		try
		{
			SubStream stream = this.stream.createSubStream(offset);
			try
			{
				result = ((DecodedImage)reader.read(stream, null));
				int[] values = result.readRegion(region.copy());
				// Output gets the region together with its top-left and bottom-right corners.
				output.apply(region.copy(), values, new Point3(region.getX(), region.getY()), new Point3(region.getRight(), region.getBottom()));
			}
			catch (XmpRuntimeException ex)
			{
				// Recovery is tried only when the inner cause is a ValidationException with error
				// code 1 and the reader found no start-of-scan segment; every other failure is
				// rethrown.
				if (TypeHelper.isInstance(ex.getInnerException(),ValidationException.class))
				{
					ValidationException validationException = TypeHelper.cast(ex.getInnerException(),ValidationException.class);
					if (validationException.getErrorCode() == 1)
					{
						// 0xDA: start-of-scan marker
						byte marker = (byte) -38;
						List segments = JpegImageReader.findSegments(marker, reader.getSegments());

						if (segments == null || segments.size() == 0)
						{
							// The validation errors serve as the scan components that give the
							// sampling factors.
							SubStream streamFixed = reconstructStream(stream, marker, validationException.getErrors());

							try
							{
								if (streamFixed != null)
								{
									result = ((DecodedImage)new JpegImageReader().read(streamFixed, null));
									int[] values = result.readRegion(region.copy());
									output.apply(region.copy(), values, new Point3(region.getX(), region.getY()), new Point3(region.getRight(), region.getBottom()));
								}
							}
							finally
							{
								if (streamFixed != null)
								{
									streamFixed.dispose();
								}
							}

							// the reconstructed stream was decoded successfully
							if (streamFixed != null)
							{
								// Returns only when a rebuilt stream existed and decoded; a null
								// result falls through to rethrow the original exception.
								return;
							}
						}
					}
				}


				throw ex;
			}
			finally
			{
				// The substream is disposed after both the first attempt and any retry.
				if (stream != null)
				{
					stream.dispose();
				}
			}
		}
		finally
		{
			if (result != null)
			{
				result.dispose();
			}
		}
	}

	/**
	 * Builds a stream in which the strip bytes, joined by cycling markers, are inserted after the
	 * original header. It returns null for any marker other than start-of-scan. It also returns
	 * null when the offset or length is zero or either strip array is missing.
	 */
	private SubStream reconstructStream(SubStream stream, byte marker, JpegScanComponent[] components)
	{
		ConcatenatedStream result = null;

		switch (marker)
		{
			case -38:
			{
				if (owner.getJpegOffset() != 0 &&
						owner.getJpegLength() != 0 &&
						owner.tileOffsets != null &&
						owner.tileByteCounts != null)
				{
					SubStream copyStream = new SubStream(new MemoryStream2(), true);
					StreamBinaryWriter writer = new StreamBinaryWriter(copyStream);

					// The largest horizontal and vertical sampling factors across components set
					// the MCU size, with 1 as the floor.
					int hMax = 1;
					int vMax = 1;

					if (components != null)
					{
						for (JpegScanComponent t : components)
						{
							hMax = MathUtil.max(t.getFlagsHighNibble(), hMax);
							vMax = MathUtil.max(t.getFlagsLowNibble(), vMax);
						}
					}

					// MCU counts round up: a width of 100 with hMax 2 gives ceilDiv(100, 16) = 7.
					int mcusPerLine = IntMath.ceilDiv(owner.getImageWidth(), hMax * 8);
					int linesPerImage = IntMath.ceilDiv(owner.getImageHeight(), vMax * 8);

					// A zero restart interval treats the whole image as one interval, for example
					// 7 × 5 = 35 MCUs.
					int restartInterval = owner.getRestartInterval() == 0 ? mcusPerLine * linesPerImage : owner.getRestartInterval();

					writer.writeBytes(new byte[] {});
					// Length 4 counts the two length bytes plus the two-byte interval, as in a
					// JPEG restart-interval segment.
					writer.writeUInt16(4);
					writer.writeUInt16(restartInterval & 0xffff);

					// Eight marker entries are used in turn between consecutive strips.
					List<byte[]> rstRange = new List<byte[]>();
					rstRange.addItem(new byte[] {});
					rstRange.addItem(new byte[] {});
					rstRange.addItem(new byte[] {});
					rstRange.addItem(new byte[] {});
					rstRange.addItem(new byte[] {});
					rstRange.addItem(new byte[] {});
					rstRange.addItem(new byte[] {});
					rstRange.addItem(new byte[] {});


					int markerIndex = 0;
					// This is the last index, so markerIndex runs 0 to 7 and then wraps to 0.
					int markerCount = 7;


					long[] stripData = owner.tileOffsets;
					long[] stripSizes = owner.tileByteCounts;

					int count = stripData.length;

					SubStream stripStream = this.stream.createSubStream(0);
					for (int i = 0; i < count; i++)
					{
						long stripOffset = stripData[i];
						long stripSize = stripSizes[i];
						// Strips whose offset or size is negative or beyond int range abort the
						// reconstruction.
						if (stripOffset < 0 || stripOffset > Integer.MAX_VALUE || stripSize < 0 || stripSize > Integer.MAX_VALUE)
						{
							throw new XmpRuntimeException(StringHelper.format("Invalid strip {0}: offset = {1}, size = {2}", new Object[] { i, stripOffset, stripSize }), new XmpConversionException("Failed to reconstruct JPEG scan data segment"));
						}
						int offset = (int) stripOffset;
						int bytes = (int) stripSize;

						// Locking the sync root keeps other users from moving the shared position
						// between the seek and the reads.
						synchronized (stripStream.getSyncRoot())
						{
							stripStream.setPosition(offset);
							int cnt = 0;
							while (cnt < bytes)
							{
								// Reads in chunks of at most 65536 bytes: a 150000-byte strip is
								// read as 65536, 65536 and 18928.
								byte[] scanData = new byte[Math.min(bytes - cnt, 65536)];
								int read = stripStream.read(scanData, 0, scanData.length);
								// End of stream stops the loop early; the count check below then
								// throws.
								if (read <= 0)
								{
									break;
								}
								if (read != scanData.length)
								{
									scanData = java.util.Arrays.copyOf(scanData, read);
								}
								writer.writeBytes(scanData);
								cnt += read;
							}

							if (bytes != cnt)
							{
								throw new XmpRuntimeException(StringHelper.format("Failed to read strip data. Bytes read = {0} from {1}", new Object[] { cnt, bytes }), new XmpConversionException("Failed to reconstruct JPEG scan data segment"));
							}
						}

						//write marker for all items except last one
						if (i != count - 1)
						{
							writer.writeBytes(rstRange.get_Item(markerIndex));
						}

						markerIndex = markerIndex == markerCount ? 0 : markerIndex + 1;
					}

					result = new ConcatenatedStream(stream, true);

					// The rebuilt data is inserted at position jpegLength of the substream that
					// starts at the interchange offset.
					result.insertStream(owner.jpegLength, copyStream, true);
				}
				break;
			}
			default:
			{
				break;
			}
		}
		return result;
	}
		   }
	}
