/*
 * Builds a multi-page image from a TIFF stream by walking the chain of image file directories and
 * turning each one into a frame. For each directory, readPages reads the entries and derives strip
 * byte counts when they are missing or zero. It also picks up XMP, JPEG tables and EXIF/GPS
 * sub-directories, then builds a frame that decodes from the base stream. Pages whose compression
 * is not on ExifReader's supported list are decoded through RasterBitmap into uncompressed 8-bit
 * RGB frames instead; if that decode fails, a frame is built from the entries alone. A runtime
 * failure during the walk surfaces as an InvalidChecksumException.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.allocation.ElementSizeCalculator;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.exceptions.formats.ImageFormatException;
import com.belvovio.signature.internal.c.a.a.c.items.ItemCollection;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.errors.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.imaging.codec.endian.BigEndianDataReader;
import com.belvovio.signature.internal.engine.lib.core.system.helpers.TextStreamHelper;
import com.belvovio.signature.internal.engine.lib.core.system.xmpparsing.XmpMetadataParser;
import com.belvovio.signature.internal.c.a.a.g.tiffio.TiffDataApplier;
import com.belvovio.signature.internal.common.lib.core.system.imaging.PixelFormatInfo;
import com.belvovio.signature.internal.watermark.PixelReader;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.tiff.LongRational;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.streams.TiffStreamReader;
import com.belvovio.signature.internal.tiff.values.UnsignedShortArrayTag;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff5.MultiFrameTiffImage;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.tiff5.TiffFrame2;
import com.belvovio.signature.internal.tiff5.TiffFrame3;

import java.util.Arrays;

public class TiffPageReader implements Factory {

	/**
	 * Keeps the last tag whose id, masked to unsigned 16 bits, is 700. Its byte value is read as
	 * an ASCII string of getDataSize bytes and parsed as XMP. The method returns null when the tag
	 * is missing or its value is not an array.
	 */
	private static XmpMetadata readXmpPacket(TiffTag[] tags) {
		TiffTag xmpTag = null;

		for (final TiffTag tag : tags) {
			if ((tag.getId() & 0xFFFF) == 700) {
				xmpTag = tag;
			}
		}

		XmpMetadata result = null;

		if (xmpTag != null && (xmpTag.getValue() != null)
				&& (TypeUtils.isInstance(xmpTag.getValue(), SystemArray.class))) {
			final ColorSpace2 packetStream = new MemoryStream2(
					TypeUtils.cast(xmpTag.getValue(), byte[].class));
			try {
				final String xmpPacket = new TextStreamHelper(AsciiEncoding.getInstance()).readString(packetStream,
						(int) xmpTag.getDataSize());
				result = new XmpMetadataParser(xmpPacket).parse();
			} finally {
				// The in-memory stream is closed even when reading or parsing throws.
				packetStream.close();
			}
		}

		return result;
	}

	/**
	 * Writes the value of the first tag 347 into slot 0. When no such tag exists the slot is left
	 * unchanged, so the caller's earlier tables survive.
	 */
	private static void readJpegTables(TiffTag[] tags, byte[][] jpegTables) {
		for (final TiffTag tag : tags) {
			if ((tag.getId() & 0xFFFF) == 347) {
				jpegTables[0] = TypeUtils.cast(tag.getValue(), byte[].class);
				break;
			}
		}
	}

	/**
	 * Fills in stripByteCounts (tag 279) when it is missing or its first value is zero. Compressed
	 * pages use the space between this directory's tag data and the next directory; uncompressed
	 * pages use the computed strip size. Every value is masked with 4294967295L so the arithmetic
	 * stays in the unsigned 32-bit range and wraps on overflow.
	 */
	private static void fillStripByteCounts(TiffOptions2 options, TiffStreamReader dataReader, long prevIfdOffset,
			long currIfdOffset) {
		final TiffTag[] tags = options.getTags();
		long dataSize;
		final long tagCount = (long) tags.length & 4294967295L;
		long[] stripByteCounts = options.getLongArrayTag(279);
		final long[] stripOffsets = options.getLongArrayTag(273);
		long nextIfdOffset = 0;

		// Nothing is done when there are no strip offsets or the first offset is zero. Nothing is
		// done either when byte counts exist and are empty or already start with a non-zero value.
		if (stripOffsets == null || stripOffsets.length <= 0 || (stripOffsets[0] & 4294967295L) == 0L
				|| (stripByteCounts != null
						&& (stripByteCounts.length <= 0 || (stripByteCounts[0] & 4294967295L) != 0L))) {
			return;
		}

		if (stripByteCounts == null) {
			stripByteCounts = new long[stripOffsets.length];
		}

		// currIfdOffset points at the 4-byte link after the entries, so this reads where the next
		// directory starts. A zero link, or one past the end, is replaced by the stream length.
		nextIfdOffset = dataReader.readULong(currIfdOffset);

		if ((nextIfdOffset & 4294967295L) == 0L || (nextIfdOffset & 4294967295L) > dataReader.getLength()) {
			nextIfdOffset = dataReader.getLength() & 4294967295L;
		}

		if (options.getCompression() != 1) {
			// Pixel data is taken to start after this directory: 2 bytes of entry count, 12 bytes
			// per entry, the 4-byte link, then each tag's aligned data. For example, a directory
			// at 8 with 10 tags whose aligned data totals 40 gives 8 + 2 + 120 + 4 + 40 = 174.
			long imageDataOffset = (((((((prevIfdOffset & 4294967295L) + 2L) & 4294967295L)
					+ ((tagCount & 4294967295L) * 12L & 4294967295L)) & 4294967295L) + 4) & 4294967295L);

			for (final TiffTag tag : tags) {
				imageDataOffset = (imageDataOffset & 4294967295L)
						+ (tag.getAlignedDataSize() & 4294967295L) & 4294967295L;
			}

			// Continuing the example, a next directory at 1174 gives dataSize 1000. With planar
			// configuration 2 and 3 samples per pixel, each strip gets 333.
			dataSize = (nextIfdOffset & 4294967295L) - (imageDataOffset & 4294967295L) & 4294967295L;

			if (options.getPlanarConfiguration() == 2) {
				dataSize = (dataSize & 4294967295L) / (options.getSamplesPerPixel() & 65535) & 4294967295L;
			}

			// Every strip gets the same count, and then only the last strip is trimmed to end at
			// the next directory. For example, offset 800 with count 1000 would run past 1174, so
			// its count becomes 374.
			int i = 0;
			for (i = 0; i < stripByteCounts.length; i++) {
				stripByteCounts[i] = dataSize;
			}

			i--;

			if (((stripOffsets[i] & 4294967295L) + (stripByteCounts[i] & 4294967295L) & 4294967295L) > (nextIfdOffset
					& 4294967295L)) {
				stripByteCounts[i] = (nextIfdOffset & 4294967295L) - (stripOffsets[i] & 4294967295L) & 4294967295L;
			}
		} else {
			// Uncompressed strips are sized as bytes per scan line times rows per strip, the same
			// for each strip. For example, 300 × 16 gives 4800.
			dataSize = (estimateScanLineSize(options) & 4294967295L) * (TiffColorConverterBase.calculateRowsPerStrip(
					options) & 4294967295L & 4294967295L) & 4294967295L;
			Arrays.fill(stripByteCounts, dataSize);
		}

		options.setStripByteCounts(stripByteCounts);
	}

	/**
	 * Computes bytes per row from the image width, samples per pixel and the first bits-per-sample
	 * value, with extra chroma bytes when photometric is 6. Missing bits per sample, or a
	 * malformed subsampling tag, throws ImageFormatException.
	 */
	private static long estimateScanLineSize(TiffOptions2 options) {
		long scanLineSize = 0;
		int[] bitsPerSample = options.getBitsPerSample();

		if (bitsPerSample == null || bitsPerSample.length == 0) {
			throw new ImageFormatException(
					"Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
		}

		if (options.getPlanarConfiguration() == 1) {
			if (options.getPhotometric() == 6) {
				int[] subSamplingTagValue;
				TiffTag subSamplingTag = options.getTag(530);
				// Without tag 530 a horizontal factor of 2 is assumed. Only the first array value
				// is ever used.
				if (subSamplingTag == null) {
					TiffTag quadArrayTag = new UnsignedShortArrayTag(530);
					quadArrayTag.setValue(new int[] { 2 });
					subSamplingTag = quadArrayTag;
				}
				if (!TypeUtils.isInstance(subSamplingTag.getValue(), int[].class)) {
					throw new ImageFormatException(
							"Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
				}
				subSamplingTagValue = TypeUtils.cast(subSamplingTag.getValue(), int[].class);

				if (subSamplingTagValue == null || subSamplingTagValue.length == 0) {
					throw new ImageFormatException(
							"Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
				}

				final int horizontalSub = subSamplingTagValue[0];

				if ((horizontalSub & 65535) == 0) {
					throw new ImageFormatException(
							"Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
				}

				// The width is rounded up to whole groups of the horizontal factor, and a group
				// count above Integer.MAX_VALUE is reset to 0.
				long groups = ((options.getImageWidth() & 4294967295L)
						+ ((long) (horizontalSub & 65535) - 1L)) / (horizontalSub & 65535);

				if (groups > Integer.MAX_VALUE) {
					groups = 0;
				}

				// Example: width 101, factor 2 and 8 bits give 51 groups and (51·2·8 + 7) / 8 =
				// 102 bytes. The returned size adds 2 · (102 / 2) = 102 more, for a total of 204.
				scanLineSize = (((((((groups & 4294967295L) * (long) (horizontalSub & 65535)) & 4294967295L)
						* ((long) (bitsPerSample[0] & 65535))) & 4294967295L) + 7L) & 4294967295L) / 8L;
				return (scanLineSize & 4294967295L)
						+ 2L * ((scanLineSize & 4294967295L) / (long) (horizontalSub & 65535)) & 4294967295L;
			} else {
				// Chunky data with other photometrics counts samples across the row; for example,
				// width 100 with 3 samples gives 300. The planar branch counts only the width.
				scanLineSize = ((options.getImageWidth() & 4294967295L)
						* (long) (options.getSamplesPerPixel() & 65535)) & 4294967295L;
			}
		} else {
			scanLineSize = options.getImageWidth();
		}

		// Bits are rounded up to whole bytes: 300 samples at 8 bits give (2400 + 7) / 8 = 300.
		return (((((scanLineSize & 4294967295L) * (long) (bitsPerSample[0] & 65535)) & 4294967295L) + 7L)
				& 4294967295L) / 8L;
	}

	@Override
	public Image2 create(StreamSlice dataStream, LoadContext context) {
		// The reader created here is shared by the whole directory walk in readPages.
		TiffStreamReader dataReader = ExifReader.readFromSource(dataStream, true);
		final TiffFrame3[] frames = readPages(dataStream, dataReader, context);

		return new MultiFrameTiffImage(frames);
	}

	/**
	 * Collects frames in directory order. firstIfdOffset alternates between holding a directory
	 * offset and the position of the link to the next directory.
	 */
	private static TiffFrame3[] readPages(StreamSlice inputStream, TiffStreamReader dataReader, LoadContext context) {
		final ItemList2<TiffFrame3> frames = new ItemList2<TiffFrame3>();
		byte[] jpegTables = null;

		try {
			final byte[] header = new byte[2];
			dataReader.readBytes(header, 0, 0, header.length);

			int byteOrder = 0;

			// Only these two byte pairs are accepted, and the chosen value is stored on each
			// page's options.
			if ((header[0] & 255) == 73 && (header[1] & 255) == 73) {
				byteOrder = 18761;
			} else if ((header[0] & 255) == 77 && (header[1] & 255) == 77) {
				byteOrder = 19789;
			} else {
				throw new ImageFormatException("Tiff file header is corrupted.");
			}

			// The first directory link is read from offset 4. Later iterations read the link that
			// follows the previous directory's entries.
			long firstIfdOffset = 4;
			java.util.Set<Long> visitedIfds = new java.util.HashSet<Long>();
			do {
				firstIfdOffset = dataReader.readULong(firstIfdOffset) & 4294967295L;

				// The visited set ends the walk when the chain loops back to an earlier directory.
				// An offset at or past the end also ends it.
				if (firstIfdOffset >= dataReader.getLength() || !visitedIfds.add(firstIfdOffset)) {
					break;
				}

				// In a do-while loop, continue jumps to the loop condition, so a zero link ends
				// the walk here.
				if (firstIfdOffset <= 0) {
					continue;
				}

				// The directory is read with exceptions switched off, and the finally block
				// switches them back on even if readIfd throws.
				dataReader.setThrowExceptions(false);

				ExifReader.IfdTable readResult;

				try {
					readResult = ExifReader.readIfd(dataReader, context, firstIfdOffset);
				} finally {
					dataReader.setThrowExceptions(true);
				}

				final TiffOptions2 options = new TiffOptions2(readResult.entries);
				options.setByteOrder(byteOrder);

				// Sub-directories referenced by the entries are gathered for the metadata attached
				// to the frame below.
				final ExifReader.IfdGroups ifdGroups = ExifReader.collectSubIfds(readResult.entries, dataReader,
						firstIfdOffset, context);

				XmpMetadata imageStore = readXmpPacket(readResult.entries);

				final long prevIfdOffset = firstIfdOffset;

				// Skips 2 bytes of count and 12 bytes per entry to reach the link slot, which
				// fillStripByteCounts reads and the next iteration follows.
				firstIfdOffset += 12L * readResult.entryCount + 2L;
				fillStripByteCounts(options, dataReader, prevIfdOffset, firstIfdOffset);

				// A directory with no entries stops the walk without adding a frame.
				if (readResult.entries.length <= 0) {
					break;
				}

				final int height = (int) (options.getImageLength() & 4294967295L);
				final int width = (int) (options.getImageWidth() & 4294967295L);

				// jpegTables outlives each iteration, so a page without its own tables reuses the
				// last tables seen on an earlier page.
				final byte[][] jpegTablesArr = new byte[][] { jpegTables };

				readJpegTables(readResult.entries, jpegTablesArr);

				jpegTables = jpegTablesArr[0];

				// Only pages that declare a compression outside the supported list take the
				// conversion path; all other pages go to the regular frame below.
				if (options.hasTag(259)) {
					if (ExifReader.supportedCompressions.indexOf(options.getCompression()) < 0) {
						boolean perTiledFramesCreated = true;
						try {
							// The decode reads the shared base stream, so it runs while holding
							// the slice's sync root.
							synchronized (inputStream.getSyncRoot()) {
								final RasterBitmap wiValue = new RasterBitmap(inputStream.getBaseStream());
								// Unsupported compression: decode the page and keep it as an uncompressed RGB frame
								convertedFrame: {
									try {
										// When the decoder reports no more pages than the frames
										// already collected, the block is left and the page falls
										// through to the regular frame path. Otherwise the decoder
										// selects the page whose index equals the current frame
										// count.
										if (wiValue.getFormatCount(PixelFormatInfo.getPage()) <= frames.size()) {
											break convertedFrame;
										}

										wiValue.setFormatCount(PixelFormatInfo.getPage(), frames.size());

										final TiffOptions2 tiffOptions = new TiffOptions2(readResult.entries);
										tiffOptions.setPhotometric(2);
										tiffOptions.setCompression(1);
										tiffOptions.setXResolution(
												new LongRational(TypeUtils.toLong(wiValue.getDpiX()), 1));
										tiffOptions.setYResolution(
												new LongRational(TypeUtils.toLong(wiValue.getDpiY()), 1));
										tiffOptions.setBitsPerSample(new int[] { 8, 8, 8 });
										final TiffFrame3 frame = new TiffFrame3(tiffOptions, wiValue.getWidth7(),
												wiValue.getHeight7());

										// The whole page rectangle is handed to RegionProcessor,
										// which moves pixels from the decoder into the frame
										// through TiffTileSource.
										RegionProcessor.processRegion(
												new Rectangle2(0, 0, wiValue.getWidth7(), wiValue.getHeight7()),
												new TiffTileSource(wiValue, frame), context);
										frames.addItem(frame);
									} finally {
										wiValue.dispose();
									}
									// By this point the finally block has disposed the bitmap, and
									// the walk moves on to the next directory.
									continue;
								}
							}
						} catch (RuntimeException e) {
							// Any runtime failure during the decode falls back to a frame built
							// from the directory entries and the size declared in the tags.
							perTiledFramesCreated = false;
						}

						if (!perTiledFramesCreated) {
							frames.addItem(new TiffFrame3(new TiffOptions2(readResult.entries), width, height));
							continue;
						}
					}
				}

				// The base frame gets its own copy of the options while the wrapping frame keeps
				// the originals, and setTransform then links the two frames.
				final TiffOptions2 newOptions = new TiffOptions2(options);
				final TiffFrame2 baseFrame = new TiffFrame2(newOptions, width, height, inputStream.getBaseStream(),
						context);
				// JPEG tables and entries are applied to the base frame's raster reader before
				// that frame is wrapped.
				TiffDataApplier.applyData(baseFrame.getRasterReader(), null, jpegTables, readResult.entries);
				final TiffFrame3 frame = TiffFrame3.createFrame(options, width, height, baseFrame);
				baseFrame.setTransform(frame);

				// Main, EXIF and GPS entries go to the start, middle and end slots, and the
				// endianness flag follows the reader's class.
				if (ifdGroups.hasAnyEntries()) {
					final ItemCollection metadataWi = new ItemCollection();
					metadataWi.setStartItems(ifdGroups.getMainEntries());
					metadataWi.setMiddleItems(ifdGroups.getExifEntries());
					metadataWi.setEndItems(ifdGroups.getGpsEntries());
					metadataWi.setBigEndian(TypeUtils.isInstance(dataReader, BigEndianDataReader.class));
					frame.setMetadata(metadataWi);
				}

				// The XMP result is null when the directory had no usable packet.
				frame.setImageStore(imageStore);
				frames.addItem(frame);
			} while (firstIfdOffset > 0);

			final TiffFrame3[] result = new TiffFrame3[frames.size()];
			frames.copyToTArray(result, 0);

			return result;
		}

		catch (RuntimeException wiRounded) {
			throw new InvalidChecksumException(
					StringUtils.concat(new String[] { "Unable to read file. Exception: ", wiRounded.getMessage() }));
		}
	}

	/**
	 * Adapts the decoded RasterBitmap to a region processor that copies pixels into the target
	 * frame. Memory is accounted against the frame's memory manager, which cannot be replaced.
	 */
	private static class TiffTileSource implements MemoryAwareProcessor {
		private final RasterBitmap workingFile;
		private final TiffFrame3 tile;

		TiffTileSource(RasterBitmap workingFile, TiffFrame3 tile) {
			this.workingFile = workingFile;
			this.tile = tile;
		}

		@Override
		public final MemoryScope getReference() {
			return tile.getMemoryManager();
		}

		@Override
		public final void setReference(MemoryScope value) {
			throw new NotSupportedException3();
		}

		@Override
		public void process(Rectangle2 area) {
			// One int is read per pixel of the area and written into the same area of the frame.
			final int[] pixels = new int[area.getWidth() * area.getHeight()];
			PixelReader.read(workingFile, pixels, area);
			tile.setPixels(area, pixels);
		}

		@Override
		public long estimateSize(Rectangle2 area) {
			// Estimates count one Integer per pixel; for example, a 100 × 50 area needs the size
			// of 5000 values and each of its rows needs 100.
			return ElementSizeCalculator.getByteSize(Integer.class, area.getWidth() * area.getHeight());
		}

		@Override
		public long estimateRowSize(Rectangle2 area) {
			return ElementSizeCalculator.getByteSize(Integer.class, area.getWidth());
		}

		@Override
		public long estimateUnitSize() {
			return ElementSizeCalculator.getByteSize(Integer.class, 1);
		}
	}
}
