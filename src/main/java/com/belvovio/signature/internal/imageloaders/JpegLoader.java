/*
 * Reads a JPEG stream, walks its marker segments up to the first start-of-scan, and builds a
 * JpegImage whose pixels are decoded later by a raster loader. load hands the stream to loadImage,
 * which calls parseJpeg. parseJpeg collects JFIF, EXIF, XMP, ICC, APP13, Adobe and comment data,
 * estimates a quality from the quantization tables, and on a frame marker calls one of three
 * configure methods that pick a pixel format and a decoder. Results travel back in an
 * ImageLoadState, and the marker offsets seen along the way end up in the frames dictionary.
 * Because the configure methods run when the frame marker is met, only segments read before it
 * affect colour detection and the attached ICC profile.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.PixelFormat;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.JpegLoadException;
import com.belvovio.signature.internal.core.api.imaging.exif.ExifData;
import com.belvovio.signature.internal.core.api.imaging.exif.JpegExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JFIFData;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegLsPresetCodingParameters;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffBigEndianStreamReader;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.binarystream.BinaryStreamHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.collections.ByteKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.ColorModelException;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.UTF8Encoding;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegImageDecoder;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.JpegMarker;
import com.belvovio.signature.internal.jpeg4.AdobeSegment;
import com.belvovio.signature.internal.jpeg4.App13Segment;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.IccProfileChunker;
import com.belvovio.signature.internal.jpeg4.JpegDecoderState;
import com.belvovio.signature.internal.jpeg4.JpegFrameHeader;
import com.belvovio.signature.internal.jpeg4.JpegRasterLoader;
import com.belvovio.signature.internal.core.api.imaging.internal.jpegformat.JpegStreamReader;
import com.belvovio.signature.internal.jpeg4.QuantizationTable;
import com.belvovio.signature.internal.jpeg4.QuantizationTableCache;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.core.api.imaging.internal.pixels.CffFdSelect;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.api.imaging.internal.styles.FillStyle;
import com.belvovio.signature.internal.core.api.imaging.internal.xmppackages.XmpGenericPackage;
import com.belvovio.signature.internal.core.api.imaging.internal.xmppackages.XmpNames;
import com.belvovio.signature.internal.c.a.i.internal.xmpparsing.DomXmpPacketReader;
import com.belvovio.signature.internal.core.api.imaging.sources.StreamSource;
import com.belvovio.signature.internal.core.api.imaging.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.core.api.imaging.xmp.XmpPacketWrapper;

import java.lang.ref.WeakReference;

/**
 * Acts both as the image loader and as a pixel loader source; the MemoryScope it holds is passed
 * into parseJpeg as the scope given to the raster loaders.
 */
public class JpegLoader implements IImageLoader, PixelLoaderSource
{
	/**
	 * Marker-to-offset entries of the most recent load; loadImage replaces the whole dictionary
	 * with the one parseJpeg built, so it stays empty until a parse succeeds.
	 */
	private ByteKeyDictionary<FillStyle> frames = new ByteKeyDictionary<FillStyle>();

	public ByteKeyDictionary<FillStyle> getFrames()
	{
		return this.frames;
	}

	/**
	 * Left null until set; getColorProfile then falls back to MemoryScope.rootScope, which is what
	 * load passes on.
	 */
	private MemoryScope colorProfile;

	/** {@inheritDoc} */
	@Override
	public final MemoryScope getColorProfile()
	{
		return this.colorProfile != null ? this.colorProfile : MemoryScope.rootScope;
	}

	/** {@inheritDoc} */
	@Override
	public final void setColorProfile(MemoryScope value)
	{
		this.colorProfile = value;
	}

	/**
	 * Skips bytes until a 0xFF prefix, then skips any further 0xFF fill bytes, and returns the
	 * byte after them if it is a defined JpegMarker value. End of stream and an unknown code both
	 * yield -1. Example: input 00 FF FF DA returns 0xDA after four reads.
	 */
	private static byte readMarker(StreamContainer stream)
	{
		byte[] buffer = new byte[]{0x00};
		// readByteInto stores 0 on end of stream, so the failed flag, not the byte value, decides
		// whether reading may go on.
		boolean failed = (!readByteInto(stream, buffer));
		byte marker = buffer[0];
		if (failed)
		{
			return (byte) -1;
		}

		while ((marker & 0xFF) != 0xFF)
		{
			failed = (!readByteInto(stream, buffer));
			marker = buffer[0];
			if (failed)
			{
				return (byte) -1;
			}
		}

		// Skip fill bytes following the 0xFF prefix.
		do
		{
			failed = (!readByteInto(stream, buffer));
			marker = buffer[0];
			if (failed)
			{
				return (byte) -1;
			}
		}
		while (marker == (byte) 0xFF);

		// Callers cannot tell an undefined marker code from end of stream, since both come back as
		// -1.
		return com.belvovio.signature.internal.core.api.imaging.system.Enum.isDefined(
				TypeHelper.typeOf(JpegMarker.class),
				marker) ? marker : (byte) -1;
	}

	/**
	 * The length read first counts its own two bytes, so a value below 2 is rejected. The rest of
	 * the payload is copied into a memory stream and handed to parseMetadata, which fills
	 * whichever holder element matches the payload's prefix.
	 */
	private static void readApp1Segment(JpegStreamReader reader, JpegExifData[] exifData,
			XmpPacketWrapper[] xmpData)
	{
		int[] lengthHolder = new int[]{0};
		reader.readUInt16(lengthHolder);
		int length = lengthHolder[0];
		length -= 2;
		if (length < 0)
		{
			throw new FrameworkException("Cannot parse file.", new ImageLoadException("Invalid segment length."));
		}
		MemoryStream metadataStream = new MemoryStream();
		byte[] bytesToRead = new byte[length];
		// readBytes may return fewer bytes than asked for, so the loop keeps reading until the
		// whole payload is copied, and fails if the reader runs dry first.
		for (int remainingLength = length; remainingLength > 0;)
		{
			if (!reader.hasMoreBytes())
			{
                throw new FrameworkException("Cannot parse file.", new ImageLoadException("Not enough data in stream."));
            }
			int readCount = reader.readBytes(bytesToRead, 0, remainingLength);
			metadataStream.write(bytesToRead, 0, readCount);
			remainingLength -= readCount;
		}
		parseMetadata(metadataStream, exifData, xmpData);
	}

	/**
	 * Consumes the first two bytes and checks for the SOI marker FF D8; the stream is left just
	 * after them, which parseJpeg relies on before building its reader.
	 */
	static boolean isJpegStart(StreamContainer stream)
	{
		int i1 = stream.readByte();
		int i2 = stream.readByte();

		return i1 == 0xFF && i2 == 0xD8;
	}

	private JpegImage loadImage(StreamContainer stream, LoadOptions options,
			MemoryScope currentScope)
	{
		// parseJpeg stops at the first SOS, so only headers are read here; the pixel data is
		// decoded later by the raster loader stored as the load state's header.
		ImageLoadState loadState = parseJpeg(stream, options, false, currentScope);
		JpegImage jpegImage = JpegImage.createFromPixels(loadState.getWidth(),
				loadState.getHeight(), loadState.getDepth(), loadState.getHeader());
		// The raster loader gets a weak back-reference to the image so it can reach its colour
		// profiles and raster.
		loadState.getHeader().setArgbBuffer(new WeakImageAdapter(jpegImage));
		this.frames = loadState.getLayers();
		// The ICC profile embedded in the file becomes the CMYK profile and sRGB becomes the RGB
		// profile; the load state only holds them when ICC bytes were collected before the frame
		// header.
		jpegImage.setCmykColorProfile(loadState.getPrimaryStream());
		jpegImage.setRgbColorProfile(loadState.getSecondaryStream());
		jpegImage.setXmpData(loadState.getXmpPacket());
		jpegImage.setJfif(loadState.getJfifData());
		jpegImage.setExifData(loadState.getExifData());
		jpegImage.setComment(loadState.getText());
		jpegImage.setAppSegmentData(loadState.getBytes());
		// A count outside 1..100, such as the 0 that estimateQuality returns when it finds no
		// match, leaves the image's default quality in place.
		final int MAX_JPEG_QUALITY = 100;
		if (loadState.getCount() > 0 && loadState.getCount() <= MAX_JPEG_QUALITY)
		{
			jpegImage.getJpegOptions().setQuality(loadState.getCount());
		}
		// A quality stored in a fixed XMP package overrides the estimate when it parses as an
		// integer; unlike the estimate, it is not range-checked.
		if (jpegImage.getXmpData() != null)
		{
			XmpGenericPackage packet = TypeHelper.tryCast(
					jpegImage.getXmpData().getPackage("https://products.aspose.com/imaging/"),
					XmpGenericPackage.class);
			if (packet != null)
			{
				String quality = (String) packet.get_Item(XmpNames.QUALITY_KEY);
				if (quality != null)
				{
					int[] parsedQuality = new int[]{0};
					boolean parsed = IntParser.tryParse(quality, parsedQuality);
					int qualityValue = parsedQuality[0];
					if (parsed)
					{
						jpegImage.getJpegOptions().setQuality(qualityValue);
					}
				}
			}
		}
		// Source settings are applied last, after every metadata field has been set.
		if (options != null && (options.getSourceSettings() != null))
		{
			jpegImage.initFromSource(options.getSourceSettings());
		}
		return jpegImage;
	}

	/**
	 * Walks the segments from the start of the stream until SOS. The flag is copied into the load
	 * state and later passed to the raster loaders of the baseline and lossless paths. It throws
	 * for non-JPEG data, unsupported frame types, EOI before SOS, segment lengths below 2, and LSE
	 * types other than 1.
	 */
	public static ImageLoadState parseJpeg(StreamContainer stream, LoadOptions options,
			final boolean flagged, final MemoryScope memoryScope)
	{
		ImageLoadState loadState = new ImageLoadState();
		loadState.setFlag(flagged);

		// Records where each marker was last seen, keyed by the marker byte; a repeated marker
		// overwrites the earlier offset.
		ByteKeyDictionary<FillStyle> frames = new ByteKeyDictionary<FillStyle>();
		// APP2 chunks accumulate in the chunker, whose output stream the decoder state shares, so
		// a configure method sees whatever profile bytes arrived before the frame header.
		IccProfileChunker iccProfileChunker = new IccProfileChunker();

		// The whole walk holds the stream's sync root, so parses that share one stream run one
		// after another.
		synchronized (stream.getSyncRoot())
		{
			// Always rewinds first; the caller's stream position has no effect.
			stream.seek(0, 0);
			if (!isJpegStart(stream))
			{
                throw new FrameworkException("Cannot parse file.", new ImageLoadException("Not a jpeg data."));
            }
			JpegStreamReader r = new JpegStreamReader(stream);
			JpegDecoderState state = new JpegDecoderState(r);
			state.setLoadOptions(TypeHelper.tryCast(options, ExtendedLoadOptions.class));
			state.setStream(iccProfileChunker.getOutput());

			XmpPacketWrapper xmp = null;
			JpegExifData exif = null;
			JFIFData jfif = null;
			App13Segment app13 = null;
			AdobeSegment adobe = null;
			boolean stop = false;
			byte[] commentData = null;
			// Single-element arrays serve as out-parameters for the reader methods.
			int[] lseType = new int[]{0};

			while (!stop)
			{
				// The offset is taken before readMarker consumes anything, so it marks where the
				// search for this marker began.
				final int offset = r.getPosition();
				final byte segment = r.readMarker();
				updateSegmentEntry(frames, segment, offset);

				int[] segmentLength = new int[]{0};

				switch (segment)
				{
					// SOF0 and SOF1 both go through the baseline path, and the header is read with
					// frame type 0xc0 for either.
					case (byte) 0xc0:
					case (byte) 0xc1:
					{
						state.setHeader(JpegFrameHeader.readHeader(r, (byte) 0xc0));

						configureBaselineFrame(loadState, options, state, adobe, jfif, exif, xmp,
								memoryScope);

						break;
					}
					// Progressive SOF2 shares the baseline configuration but keeps its own frame
					// type in the header.
					case (byte) 0xc2:
					{
						state.setHeader(JpegFrameHeader.readHeader(r, (byte) 0xc2));

						configureBaselineFrame(loadState, options, state, adobe, jfif, exif, xmp,
								memoryScope);

						break;
					}
					case (byte) 0xc3: // SOF3, Lossless encoding
					{
						state.setHeader(JpegFrameHeader.readHeader(r, (byte) 0xc3));

						configureLosslessFrame(loadState, options, state, adobe, jfif, exif, xmp,
								memoryScope);

						break;
					}
					// The remaining SOF markers, the differential and arithmetic-coded variants,
					// are rejected with the marker name in the message.
					case (byte) 0xc5:
					case (byte) 0xc6:
					case (byte) 0xc7:
                    case (byte) 0xc9:
					case (byte) 0xca:
					case (byte) 0xcb:
					case (byte) 0xcd:
					case (byte) 0xce:
					case (byte) 0xcf:
                    {
                        throw new FrameworkException(StringFormatter.format("Format {0} is not supported",
                                new Object[]{EnumExtensions.toString(JpegMarker.class, segment)}),
                                new NotSupportedException());
                    }
                    // EOI before any SOS means the file holds no scan; the exception carries the
                    // components of the frame header read earlier.
                    case (byte) 0xd9:
					{
						JpegLoadException cause = new JpegLoadException("Not enough data in stream.", 1);
						FrameComponent[] components = state.getHeader().getComponents();
						cause.setComponents(components);

						throw new FrameworkException("Cannot parse file.", cause);
					}
                    case (byte) 0xda:
                    {
                        // The scan header is parsed here only for SOF48 frames; for every other
                        // type the reader is left just after the SOS marker for the decoder. The
                        // loop ends either way, and a frame header must already have been read.
                        if (state.getHeader().getFrameType() == (byte) 0xf7)
                        {
                            state.setCurrent(ScanHeader.readScanHeader(r, state.getHeader()));
                        }

                        stop = true;
                        break;
                    }
					case (byte) 0xdb:
					{
						// Each DQT replaces the stored count, so it reflects only the tables of
						// the last DQT segment read.
						loadState.setCount(estimateQuality(QuantizationTable.readTables(r)));

						break;
					}
					case (byte) 0xe0:
					{
						// Only the first APP0 is parsed; later ones are skipped by their length.
						if (jfif == null)
						{
							jfif = JFIFData.read(r);
						}
						else
						{
							skipSegment(r);
						}
						break;
					}
					case (byte) 0xe1:
					{
						try
						{
							// Once both EXIF and XMP are known, further APP1 segments are skipped.
							// Until then a later EXIF segment can replace an earlier one while XMP
							// is still missing, and the reverse holds for XMP.
							if (exif != null && xmp != null)
							{
								skipSegment(r);
							}
							else
							{
								JpegExifData[] exifHolder = new JpegExifData[]{exif};
								XmpPacketWrapper[] xmpHolder = new XmpPacketWrapper[]{xmp};
								readApp1Segment(r, exifHolder, xmpHolder);
								exif = exifHolder[0];
								xmp = xmpHolder[0];
							}
						}
						catch (RuntimeException ex)
						{
							// Metadata errors are logged and swallowed so a damaged APP1 segment
							// does not stop the load.
							Debug2.writeLineText("Error!");
							Debug2.writeException(ex);
						}
						break;
					}
					case (byte) 0xe2:
					{
						// ICC chunks are appended to the chunker rather than replacing earlier
						// ones.
						iccProfileChunker.readIccProfile(r);
						break;
					}
					case (byte) 0xed:
					{
						// A later APP13 replaces an earlier one; only its payload reaches the load
						// state.
						app13 = App13Segment.readAppSegment(r);
						break;
					}
					case (byte) 0xee:
					{
						// The Adobe segment read last before the frame header is the one
						// detectColorFormat sees.
						adobe = AdobeSegment.readAdobeSegment(r);
						break;
					}
					case (byte) 0xf7: // SOF48, Lossless encoding with arithmetic decoding
					{
						state.setHeader(JpegFrameHeader.readHeader(r, (byte) 0xf7));

						configureArithmeticFrame(loadState, options, state, adobe, jfif, exif, xmp,
								memoryScope);

						break;
					}
					case (byte) 0xf8:
					{
						// LSE is the JPEG-LS parameter segment. Its length is skipped without a
						// check, only id 1 (preset coding parameters) is accepted, and five 16-bit
						// values follow it.
						r.skip(2); // Skip the length bytes.
						lseType[0] = 0;
						r.readUInt8(lseType);
						if (lseType[0] != 1)
						{
							throw new FrameworkException(StringFormatter.concat(new String[]{
									"Unknown/unsupported LSE type ",
									IntParser.toString(lseType[0]),
									" encountered. Only X'01' is supported."}));
						}

						state.setPresetParameters(readJpegLsParameters(r));

						break;
					}
					case (byte) 0xfe:
					{
						// The COM length counts its own two bytes; the payload is copied byte by
						// byte and decoded as UTF-8 after the walk, and a later comment replaces
						// an earlier one.
						segmentLength[0] = 0;
						r.readUInt16(segmentLength);
						int length = segmentLength[0];
						length -= 2;
						if (length < 0)
						{
							throw new FrameworkException("Cannot parse file.", new ImageLoadException("Invalid segment length."));
						}
						commentData = new byte[length];

						for (int i = 0; i < length; i++)
						{
							int[] byteValue = new int[]{0};
							r.readUInt8(byteValue);
							commentData[i] = (byte) byteValue[0];
						}
						break;
					}
					default:
					{
						// Every other marker is treated as carrying a length and is skipped by it.
						skipSegment(r);
						break;
					}
				}
			}

			// These are stored only after the walk, so unlike colour detection they include
			// segments that followed the frame header.
			loadState.setLayers(frames);
			loadState.setJfifData(jfif);
			loadState.setExifData(exif);
			loadState.setXmpPacket(xmp);

			if (app13 != null)
			{
				loadState.setBytes(app13.getPayload());
			}

			if (commentData != null)
			{
				loadState.setText(UTF8Encoding.getInstance().getString(commentData));
			}
		}

		return loadState;
	}

	// Estimates the JPEG quality (1..100) by comparing with the standard quantization tables; 0 if unknown.
	private static int estimateQuality(QuantizationTable[] quantizationTables)
	{
	    // A null table array gives 0. With zero tables the sum stays 0, neither branch below runs,
	    // and 0 is returned.
	    if (null == quantizationTables) return 0;
	    final int MAX_JPEG_QUALITY = 100;
	    
	    // get the sums of the quantization coefficients
	    int sum = 0;

	    // With one table its 64 coefficients are summed. With two or more, table 1 and table 0 are
	    // summed together as luma and chroma, and any further tables are ignored. Each coefficient
	    // is masked to 16 bits.
	    if (quantizationTables.length == 1)
	    {
	        int[] luma = quantizationTables[0].getValues();
	        for (int i = 0; i < 8 * 8; i++)
	            sum += luma[i] & 0xffff;
	    }
	    else if (quantizationTables.length >= 2)
	    {
	        int[] luma = quantizationTables[1].getValues();
	        int[] chroma = quantizationTables[0].getValues();

	        for (int i = 0; i < 8 * 8; i++)
	            sum += (luma[i] & 0xffff) + (chroma[i] & 0xffff);
	    }

	    int qualityEstimate = 0;

	    if (quantizationTables.length >= 2)
	    {
	        // The edge adds four corner coefficients: entries 1 and 62 of table 0 and entries 0
	        // and 63 of table 1. It is matched against the same positions in the cached standard
	        // tables for each quality from 1 to 100.
	        final int edge =
	            (quantizationTables[0].getValues()[1] & 0xffff) +
	                (quantizationTables[0].getValues()[62] & 0xffff) +
	                    (quantizationTables[1].getValues()[0] & 0xffff) +
	                        (quantizationTables[1].getValues()[63] & 0xffff);

	        IntKeyDictionary standardcTables = QuantizationTableCache.getChrominanceTables();
	        IntKeyDictionary standardlTables = QuantizationTableCache.getLuminanceTables();
	        IntDictionary standardcSums = QuantizationTableCache.getChrominanceSums();
	        for (int quality = 1; quality <= MAX_JPEG_QUALITY; quality++)
	        {
	            final int q_edge =
                    (((QuantizationTable) standardcTables.getValue(quality)).getValues()[1] & 0xffff) +
                        (((QuantizationTable) standardcTables.getValue(quality)).getValues()[62] & 0xffff) +
                            (((QuantizationTable) standardlTables.getValue(quality)).getValues()[0] & 0xffff) +
                                (((QuantizationTable) standardlTables.getValue(quality)).getValues()[63] & 0xffff);

	            final int q_sum = standardcSums.getValue(quality) +
                        QuantizationTableCache.getLuminanceSums().getValue(quality);

	            // Both below the standard table: try the next quality level.
	            if (edge < q_edge && sum < q_sum)
	                continue;

	            // The first level at which the file is not strictly below on both measures ends
	            // the search. That level is returned if the file is at or below it on both, or if
	            // the level is 50 or more; otherwise 0 is returned. Example: edge 40 and sum 2000
	            // against a level with 45 and 2100 continue; against a level with 38 and 1950 the
	            // search ends at that level, which is kept only if it is 50 or more.
	            if ((edge <= q_edge && sum <= q_sum) || quality >= 50)
	                qualityEstimate = quality;

	            return qualityEstimate;
	        }

	        // Reached when the file stays strictly below every level up to 100, which gives 0.
	        return qualityEstimate;
	    }

	    // The single-table path compares entries 0 and 63 of the file's table with entries 2 and
	    // 53 of the standard chrominance tables, and its sum with the chrominance sums alone,
	    // using the same stopping rule.
	    if (1 == quantizationTables.length)
	    {
	        int edge = (quantizationTables[0].getValues()[0] & 0xffff) +
                (quantizationTables[0].getValues()[63] & 0xffff);

	        IntKeyDictionary chromaTbls = QuantizationTableCache.getChrominanceTables();
	        IntDictionary chromaSums = QuantizationTableCache.getChrominanceSums();

	        for (int quality = 1; quality <= MAX_JPEG_QUALITY; quality++)
	        {
	            int q_edge =
                    (((QuantizationTable) chromaTbls.getValue(quality)).getValues()[2] & 0xffff) +
                        (((QuantizationTable) chromaTbls.getValue(quality)).getValues()[53] & 0xffff);

	            int q_sum = chromaSums.getValue(quality);

	            if (edge < q_edge && sum < q_sum)
	            {
	                continue;
	            }

	            if ((edge <= q_edge && sum <= q_sum) || quality >= 50)
	            {
                    qualityEstimate = quality;
	            }

	            return qualityEstimate;
	        }
	    }

	    return qualityEstimate;
	}

	private static void configureBaselineFrame(ImageLoadState loadState, LoadOptions options,
			JpegDecoderState state, AdobeSegment adobe, JFIFData jfif, ExifData exif,
			XmpPacketWrapper xmp, MemoryScope currentScope)
	{
		// Used for SOF0, SOF1 and SOF2. Width comes from getRestartInterval and height from
		// getScanCount, both masked to 0..65535.
		loadState.setWidth(state.getHeader().getRestartInterval() & 0xFFFF);
		loadState.setHeight(state.getHeader().getScanCount() & 0xFFFF);

		final ExtendedLoadOptions extOptions = TypeHelper.tryCast(options, ExtendedLoadOptions.class);

		int deducedTransform = 0;
		// The colour code comes from the options' offset when they are ExtendedLoadOptions that
		// are not flagged; otherwise it is detected from the segments read so far.
		if (extOptions != null && !extOptions.isFlagged())
		{
			deducedTransform = mapColorTransform(extOptions.getOffset());
		}
		else
		{
			deducedTransform = detectColorFormat(state.getHeader(), adobe, jfif, exif, xmp);
		}

		byte num = state.getHeader().getPrecision();
		PixelDataFormat pixelFormat = null;

		// The code picks the pixel data format and is also given to the decoder as its bit depth
		// and stored as the load state's depth. Codes 1 and 2 both mean RGB and are folded to 1,
		// so later code sees only 1.
		switch (deducedTransform)
		{
			case 0:
			{
				pixelFormat = PixelDataFormat.getGrayscale(num & 0xFF);
				break;
			}
			case 1:
			case 2:
			{
				deducedTransform = 1;
				pixelFormat = PixelDataFormat.getRgb(num & 0xFF);
				break;
			}
			case 3:
			{
				pixelFormat = PixelDataFormat.getYCbCr(num & 0xFF);
				break;
			}
			case 4:
			{
				pixelFormat = PixelDataFormat.getCmyk(num & 0xFF);
				break;
			}
			case 5:
			{
				pixelFormat = PixelDataFormat.getYcck(num & 0xFF);
				break;
			}
			default:
			{
				// mapColorTransform and detectColorFormat return only values from 0 to 5, so this
				// branch is reached only by other values.
				throw new ArgumentOutOfRangeException();
			}
		}

		final JpegDecoder decoder = new JpegDecoder();
		decoder.setBuffer(state);
		decoder.setBitDepth(deducedTransform);
		decoder.setSettings(new RawDataSettings());
		decoder.getSettings().setColorPalette(null);
		decoder.getSettings().setDitheringMethod(0);
		decoder.getSettings().setIndexedColorConverter(null);
		// The line size in bytes rounds up: 8-bit precision, 3 components and width 101 give (2424
		// + 7) / 8 = 303.
		decoder.getSettings().setLineSize(
				((int) (num & 0xFF) * state.getHeader().getComponents().length
						* (state.getHeader().getRestartInterval() & 0xFFFF) + 7) / 8);
		decoder.getSettings().setPixelDataFormat(pixelFormat);

		// The raster loader wraps the decoder and becomes the header that loadImage passes to
		// JpegImage.createFromPixels.
		loadState.setHeader(new JpegRasterLoader(decoder, extOptions, loadState.getFlag()));
		loadState.getHeader().setScope(currentScope);
		loadState.setDepth(deducedTransform);

		// ICC bytes collected before this point are rewound and offered as the primary stream,
		// with sRGB as the secondary.
		if (state.getStream().getLength() > 0)
		{
			state.getStream().seek(0, 0);
			loadState.setPrimaryStream(new StreamSource(state.getStream()));
			loadState.setSecondaryStream(IccProfiles.getSrgbProfile());
		}
	}

	/**
	 * Used for SOF3 frames with JpegImageDecoder. Width and height are taken unmasked, and
	 * grayscale samples above 8 bits are widened.
	 */
	private static void configureLosslessFrame(ImageLoadState loadState, LoadOptions options,
			JpegDecoderState state, AdobeSegment adobe, JFIFData jfif, ExifData exif,
			XmpPacketWrapper xmp, MemoryScope currentScope)
	{
		JpegFrameHeader header = state.getHeader();
		loadState.setWidth(header.getRestartInterval());
		loadState.setHeight(header.getScanCount());

		final ExtendedLoadOptions extOptions = TypeHelper.tryCast(options, ExtendedLoadOptions.class);

		int deducedTransform = 0;
		if (extOptions != null && !extOptions.isFlagged())
		{
			deducedTransform = mapColorTransform(extOptions.getOffset());
		}
		else
		{
			deducedTransform = detectColorFormat(header, adobe, jfif, exif, xmp);
		}

		byte num = header.getPrecision();
		PixelDataFormat pixelFormat = null;

		switch (deducedTransform)
		{
			case 0:
			{
				// For example, 12-bit grayscale becomes 16 bits per sample; the other formats keep
				// the header precision.
				num = (byte) ((num & 0xFF) > 8 ? 16 : num);
				pixelFormat = PixelDataFormat.getGrayscale(num);
				break;
			}
			case 1:
			case 2:
			{
				deducedTransform = 1;
				pixelFormat = PixelDataFormat.getRgb(num & 0xFF);
				break;
			}
			case 3:
			{
				pixelFormat = PixelDataFormat.getYCbCr(num & 0xFF);
				break;
			}
			case 4:
			{
				pixelFormat = PixelDataFormat.getCmyk(num & 0xFF);
				break;
			}
			case 5:
			{
				pixelFormat = PixelDataFormat.getYcck(num & 0xFF);
				break;
			}
			default:
			{
				throw new ArgumentOutOfRangeException(
						StringFormatter.concat(new String[]{
								EnumExtensions.toString(PixelFormat.class, deducedTransform),
								" color format is not supported yet."}));
			}
		}

		RawDataSettings settings = new RawDataSettings();
		settings.setColorPalette(null);
		settings.setDitheringMethod(0);
		settings.setIndexedColorConverter(null);
		// There is no rounding here: 12-bit grayscale at width 100 gives 16 * 1 * 100 / 8 = 200
		// bytes, and a product not divisible by 8 is truncated.
		settings.setLineSize((int) (num & 0xFF) * header.getComponents().length
				* (header.getRestartInterval() & 0xFFFF) / 8);
		settings.setPixelDataFormat(pixelFormat);

		final JpegImageDecoder decoder = new JpegImageDecoder();
		// This decoder gets the scope directly as well as through the raster loader.
		decoder.setScope(currentScope);
		decoder.setBuffer(state);
		decoder.setBitDepth(deducedTransform);
		decoder.setSettings(settings);

		loadState.setHeader(new JpegRasterLoader(decoder, extOptions, loadState.getFlag()));
		loadState.getHeader().setScope(currentScope);
		loadState.setDepth(deducedTransform);

		if (state.getStream().getLength() > 0)
		{
			state.getStream().seek(0, 0);
			loadState.setPrimaryStream(new StreamSource(state.getStream()));
			loadState.setSecondaryStream(IccProfiles.getSrgbProfile());
		}
	}

	/**
	 * Used for SOF48 frames. It matches the baseline setup except that the decoder is
	 * JpegDecoder2, which also gets the scope.
	 */
	private static void configureArithmeticFrame(ImageLoadState loadState, LoadOptions options,
			JpegDecoderState state, AdobeSegment adobe, JFIFData jfif, ExifData exif,
			XmpPacketWrapper xmp, MemoryScope currentScope)
	{
		loadState.setWidth(state.getHeader().getRestartInterval() & 0xFFFF);
		loadState.setHeight(state.getHeader().getScanCount() & 0xFFFF);

		final ExtendedLoadOptions extOptions = TypeHelper.tryCast(options, ExtendedLoadOptions.class);

		int deducedTransform = 0;
		if (extOptions != null && !extOptions.isFlagged())
		{
			deducedTransform = mapColorTransform(extOptions.getOffset());
		}
		else
		{
			deducedTransform = detectColorFormat(state.getHeader(), adobe, jfif, exif, xmp);
		}

		byte num = state.getHeader().getPrecision();
		PixelDataFormat pixelFormat = null;

		switch (deducedTransform)
		{
			case 0:
			{
				pixelFormat = PixelDataFormat.getGrayscale(num & 0xFF);
				break;
			}
			case 1:
			case 2:
			{
				deducedTransform = 1;
				pixelFormat = PixelDataFormat.getRgb(num & 0xFF);
				break;
			}
			case 3:
			{
				pixelFormat = PixelDataFormat.getYCbCr(num & 0xFF);
				break;
			}
			case 4:
			{
				pixelFormat = PixelDataFormat.getCmyk(num & 0xFF);
				break;
			}
			case 5:
			{
				pixelFormat = PixelDataFormat.getYcck(num & 0xFF);
				break;
			}
			default:
			{
				throw new ArgumentOutOfRangeException();
			}
		}

		final JpegDecoder2 decoder = new JpegDecoder2();
		decoder.setScope(currentScope);
		decoder.setBuffer(state);
		decoder.setBitDepth(deducedTransform);
		decoder.setSettings(new RawDataSettings());
		decoder.getSettings().setColorPalette(null);
		decoder.getSettings().setDitheringMethod(0);
		decoder.getSettings().setIndexedColorConverter(null);
		decoder.getSettings().setLineSize(((int) (num & 0xFF) * state.getHeader().getComponents().length
				* (state.getHeader().getRestartInterval() & 0xFFFF) + 7) / 8);
		decoder.getSettings().setPixelDataFormat(pixelFormat);

		// Unlike the other two paths, the raster loader here is built without the load state's
		// flag.
		loadState.setHeader(new JpegRasterLoader(decoder, extOptions));
		loadState.getHeader().setScope(currentScope);
		loadState.setDepth(deducedTransform);

		if (state.getStream().getLength() > 0)
		{
			state.getStream().seek(0, 0);
			loadState.setPrimaryStream(new StreamSource(state.getStream()));
			loadState.setSecondaryStream(IccProfiles.getSrgbProfile());
		}
	}

	private static JpegLsPresetCodingParameters readJpegLsParameters(JpegStreamReader reader)
	{
		// Reads five 16-bit values in order: maximum sample value, three thresholds and the reset
		// value, with no range checks.
		JpegLsPresetCodingParameters preset = new JpegLsPresetCodingParameters();
		int[] valueHolder = new int[]{0};
		reader.readUInt16(valueHolder);
		int val = valueHolder[0];
		preset.setMaximumSampleValue(val);
		reader.readUInt16(valueHolder);
		val = valueHolder[0];
		preset.setThreshold1(val);
		reader.readUInt16(valueHolder);
		val = valueHolder[0];
		preset.setThreshold2(val);
		reader.readUInt16(valueHolder);
		val = valueHolder[0];
		preset.setThreshold3(val);
		reader.readUInt16(valueHolder);
		preset.setResetValue(valueHolder[0]);
		return preset;
	}

	/**
	 * Maps the options' offset onto the codes used by the configure switches: 0 stays grayscale, 1
	 * becomes YCbCr (3), 2 CMYK (4), 3 YCCK (5) and 4 RGB (2). Any other value, including a
	 * negative one, yields 1, which also means RGB.
	 */
	private static int mapColorTransform(int transformSetting)
	{
		int deducedTransform = 0;

		switch (transformSetting)
		{
			case 0:
			{
				deducedTransform = 0;
				break;
			}
			case 1:
			{
				deducedTransform = 3;
				break;
			}
			case 2:
			{
				deducedTransform = 4;
				break;
			}
			case 3:
			{
				deducedTransform = 5;
				break;
			}
			case 4:
			{
				deducedTransform = 2;
				break;
			}
			default:
			{
				deducedTransform = 1;
				break;
			}
		}

		return deducedTransform;
	}

	private static void parseMetadata(MemoryStream stream, JpegExifData[] exifData,
			XmpPacketWrapper[] xmp)
	{
		stream.seek(0, 0);
		final int EXIF_MARKER = "Exif".length() + 2;
		final int XMP_MARKER = "http://ns.adobe.com/xap/1.0/".length() + 1;

		// Payloads longer than 29 bytes (the 28-character XMP namespace plus the byte after it)
		// read a 29-byte prefix; shorter ones read only 6 bytes, "Exif" plus two. A 20-byte
		// payload therefore reads 6 bytes. When neither prefix matches, both holders are left
		// untouched.
		int markerLength = (int) stream.getLength() > XMP_MARKER ? XMP_MARKER : EXIF_MARKER;
		int marker = markerLength;
		byte[] markerData = new byte[marker];
		stream.read(markerData, 0, markerData.length);

		String markerString = Encoding2.getInstance().getString(markerData, 0, markerData.length);

		if (StringFormatter.startsWith(markerString, "Exif"))
		{
			try
			{
				// The TIFF reader spans the whole payload starting at offset 6, and the byte order
				// is recorded from the reader's class. A failure is logged and leaves the holder
				// as it was.
				TiffStreamReader reader = ExifParser.createReader(stream.toArray(), EXIF_MARKER);
				exifData[0] = ExifParser.readExifData(reader);
				if (exifData[0] != null)
					exifData[0].setBigEndian(TypeHelper.is(reader, TiffBigEndianStreamReader.class));
			}
			catch (RuntimeException ex)
			{
				Debug2.writeMessage(
						StringFormatter.concat(new String[]{"Exception on JpegLoader.GetMetadata: ", ex.toString()}));
			}
		}
		else if (StringFormatter.startsWith(markerString, "http://ns.adobe.com/xap/1.0/"))
		{
			BinaryStreamHelper streamHelper = new BinaryStreamHelper(Encoding2.getInstance());
			// The text after the 29-byte prefix is parsed as XMP; parse errors propagate to
			// parseJpeg, which logs them.
			stream.seek(XMP_MARKER, 0);
			String xmlData = streamHelper.readString(stream, (int) stream.getLength() - XMP_MARKER);
			xmp[0] = new DomXmpPacketReader(xmlData).parse();
		}
	}

	private static void skipSegment(JpegStreamReader stream)
	{
		int[] lengthHolder = new int[]{0};
		stream.readUInt16(lengthHolder);
		int length = lengthHolder[0];
		// The length counts its own two bytes, so length - 2 payload bytes remain to skip.
		stream.skip(length - 2);
	}

    static boolean findEndOfImage(StreamContainer stream)
	{
		// Starting at the current position, steps from marker to marker by segment length; it
		// returns true on reaching SOS and false when the stream ends first.
		boolean imageEnd = false;

		while (stream.getPosition() < stream.getLength())
		{
			if (readMarker(stream) == (byte) 0xda)
			{
				imageEnd = true;
				break;
			}
			else
			{
				if (stream.getPosition() >= stream.getLength())
					break;

				// Read the segment length.
				int b1 = stream.readByte();
				int b2 = stream.readByte();
				// The length is big-endian and the seek is relative to the current position,
				// skipping length - 2 because both length bytes were just read; bytes 00 10 skip
				// 14 bytes.
				int length = (int) ((b1 << 8) | b2);
				stream.seek((long) (length - 2), 1);
			}
		}

		return imageEnd;
	}

	/** {@inheritDoc} */
	@Override
	public final Image load(StreamContainer stream, LoadOptions options)
	{
		return loadImage(stream, options, getColorProfile());
	}

	/**
	 * Returns the entry recorded for the marker, or null when that marker was never seen.
	 */
	public static FillStyle lookupSegment(byte marker, ByteKeyDictionary<FillStyle> segments)
	{
		FillStyle value = null;
		FillStyle[] found = new FillStyle[]{value};
		segments.tryGetValue(marker, found);
		value = found[0];
		return value;
	}

	private static boolean readByteInto(StreamContainer stream, byte[] value)
	{
		int data = stream.readByte();
		if (-1 == data)
		{
			value[0] = (byte) 0;
			return false;
		}
		value[0] = (byte)data;
		return true;
	}

	/**
	 * Returns the colour code used by the configure switches. JFIF is checked first, then the
	 * Adobe segment, then SOF48-specific EXIF hints, then the component values, and finally the
	 * sampling factors.
	 */
	private static int detectColorFormat(JpegFrameHeader header, AdobeSegment adobe, JFIFData jfif,
			ExifData exif, XmpPacketWrapper xmp)
	{
		FrameComponent[] components = header.getComponents();
		int componentCount = components.length;
		boolean subsample = false;

		// A JFIF segment decides 1 and 3 components outright; other counts fall through to the
		// later checks.
		if (jfif != null)
		{
			if (componentCount == 1)
			{
				return 0;
			}
			else if (componentCount == 3)
			{
				return 3;
			}
		}

		if (adobe != null)
		{
			// With an Adobe segment, transform 2 with 4 components gives YCCK, transform 1 with 3
			// gives YCbCr, and transform 0 keeps 1, 3 or 4 components as grayscale, RGB or CMYK.
			// Any other combination throws instead of falling through.
			if ((adobe.getTransform() & 0xFF) == 2 && componentCount == 4)
			{
				// YCCK
				return 5;
			}
			else if ((adobe.getTransform() & 0xFF) == 1 && componentCount == 3)
			{
				// YCbCr
				return 3;
			}
			else if ((adobe.getTransform() & 0xFF) == 0)
			{
				if (componentCount == 1)
				{
					return 0;
				}
				else if (componentCount == 3)
				{
					return 2;
				}
				else if (componentCount == 4)
				{
					return 4;
				}
			}

            throw new ColorModelException(adobe, jfif, exif, xmp);
		}

		if (componentCount == 1)
		{
			return 0;
		}
		else if (header.getFrameType() == (byte) 0xf7 && componentCount == 3)
		{
			// Three-component SOF48 frames default to RGB unless the EXIF data holds one of the
			// TIFF YCbCr tags 0x0211, 0x0212 or 0x0213; EXIF of another type falls through to the
			// checks below.
			if (exif == null)
				return 2;

			JpegExifData asExifData = TypeHelper.tryCast(exif, JpegExifData.class);
			if (null != asExifData)
			{
				boolean hasSubsample = false;
				for(TiffDataType d:asExifData.getCommonTags())
				{
					if (d.getTagId() == 0x0213 || d.getTagId() == 0x0211 || d.getTagId() == 0x0212)
					{
						hasSubsample = true;

						break;
					}
				}
				if (!hasSubsample)
					return 2;
			}
		}

		if (componentCount == 3)
		{
			// Component values 1, 2, 3 select YCbCr and 82, 71, 66 select RGB; any other set falls
			// through to the sampling test.
			if ((components[0].getPrecision() & 0xFF) == 1
					&& (components[1].getPrecision() & 0xFF) == 2
					&& (components[2].getPrecision() & 0xFF) == 3)
			{
				return 3;
			}
			else if ((components[0].getPrecision() & 0xFF) == 82
					&& (components[1].getPrecision() & 0xFF) == 71
					&& (components[2].getPrecision() & 0xFF) == 66)
			{
				return 2;
			}
		}

		// Otherwise decide by whether any component is subsampled.
		for(FrameComponent c:components)
		{
			// A sampling factor above 1 on any component means YCbCr for 3 components or YCCK for
			// 4; with none, the result is RGB or CMYK. Example: 3 components with 2x2 on the first
			// give 3.
			if ((c.getHorizontalSampling() & 0xFF) > 1 || (c.getVerticalSampling() & 0xFF) > 1)
			{
				subsample = true;

				break;
			}
		}

		if (subsample)
		{
			if (componentCount == 3)
			{
				return 3;
			}
			else if (componentCount == 4)
			{
				return 5;
			}
		}
		else
		{
			if (componentCount == 3)
			{
				return 2;
			}
			else if (componentCount == 4)
			{
				return 4;
			}
		}

        // Reached for component counts the checks above do not cover, such as 2 components with no
        // Adobe segment.
        throw new ColorModelException(adobe, jfif, exif, xmp);
	}

	private static void updateSegmentEntry(ByteKeyDictionary<FillStyle> segments, byte marker,
			int length)
	{
		// Creates the entry the first time a marker is seen and then stores the offset passed in
		// as length, so the last occurrence wins.
		FillStyle[] found = new FillStyle[]{null};

		if ((!segments.tryGetValue(marker, found)))
		{
			found[0] = new FillStyle();
			segments.put(marker, found[0]);
		}

		found[0].setPosition(length);
	}

	/**
	 * Holds the image only weakly, so the raster loader's back-reference does not by itself keep
	 * the image reachable.
	 */
	private static class WeakImageAdapter implements CffFdSelect
	{
		private WeakReference<JpegImage> image;

		WeakImageAdapter(JpegImage image)
		{
			this.image = new WeakReference<JpegImage>(image);
		}

		/** {@inheritDoc} */
		@Override
		public final StreamSource getCmykProfile()
		{
			// Every accessor dereferences the weak reference directly, so it must be called only
			// while the image is still strongly held elsewhere.
			return this.image.get().getCmykColorProfile();
		}

		/** {@inheritDoc} */
		@Override
		public final void setCmykProfile(StreamSource value)
		{
			this.image.get().setCmykColorProfile(value);
		}

		/** {@inheritDoc} */
		@Override
		public final boolean getIgnoreEmbeddedProfile()
		{
			return this.image.get().getIgnoreEmbeddedColorProfile();
		}

		/** {@inheritDoc} */
		@Override
		public final void setIgnoreEmbeddedProfile(boolean value)
		{
			this.image.get().setIgnoreEmbeddedColorProfile(value);
		}

		/** {@inheritDoc} */
		@Override
		public final RasterImage getRasterImage()
		{
			return this.image.get();
		}

		/** {@inheritDoc} */
		@Override
		public final void setRasterImage(RasterImage value)
		{
			// Replaces the reference with one to the given raster cast to JpegImage.
			this.image = new WeakReference<JpegImage>(TypeHelper.tryCast(value, JpegImage.class));
		}

		/** {@inheritDoc} */
		@Override
		public final StreamSource getRgbProfile()
		{
			return this.image.get().getRgbColorProfile();
		}

		/** {@inheritDoc} */
		@Override
		public final void setRgbProfile(StreamSource value)
		{
			this.image.get().setRgbColorProfile(value);
		}
	}
}
