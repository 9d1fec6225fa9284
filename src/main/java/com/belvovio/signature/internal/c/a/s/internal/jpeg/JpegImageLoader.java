/*
 * Reads the marker segments of a JPEG stream, from its start-of-image bytes up to the first
 * start-of-scan marker. Along the way it collects JFIF, Exif, XMP, ICC, APP14 and comment data,
 * and builds one decoder for each frame header it meets. parse drives a single loop over markers
 * on one BufferedStreamReader and feeds a shared DecodeContext, which each frame handler reads to
 * choose the size, a color-space code and a pixel format. load wraps parse, turns its LoadResult
 * into a JpegImage and copies the metadata across; createResult exposes load as the factory entry
 * point. isJpeg and findStartOfImage give a lighter check that walks segments by length without
 * decoding them.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.DirectBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegBlockDecoder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegDecoder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegScanDecoder;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.xmpexceptions.XmpConversionException;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;
import com.belvovio.signature.internal.metadata.tiff.TagGroups;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ColorModel;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageResult;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.imaging.SourceFactory;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.io.MemoryStreamBuffer;
import com.belvovio.signature.internal.codec.jpeg2.AdobeMarker;
import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.codec.jpeg2.CodingParameters;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.c.a.s.internal.jpegcodec.DecoderAdapter;
import com.belvovio.signature.internal.codec.jpeg2.IccProfileCodec;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.s.internal.jpegcodec.JpegImage;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.codec.jpeg2.Thresholds;
import com.belvovio.signature.internal.pathcallbacks.ResultFactory;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.JpegMarker;
import com.belvovio.signature.internal.c.a.s.internal.huffman.TableSet;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;
import com.belvovio.signature.internal.c.a.s.internal.io3.EncodedStreamReader;
import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.errors3.JpegColorModelException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.ValidationException;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.c.a.s.internal.xmpparsing.XmpPacketReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * All work happens in static methods, so an instance serves only as a ResultFactory; the offset
 * map below is the only state shared between calls.
 */
public class JpegImageLoader implements ResultFactory
{
	/**
	 * Shared by every instance and replaced wholesale by each call to load; it is keyed by marker
	 * byte, and each list holds stream offsets.
	 */
	private static Dictionary<Byte, List<Integer>> markerOffsets = new Dictionary<Byte, List<Integer>>();

	/**
	 * Returns the map published by the most recent load on any thread, not one tied to this
	 * instance.
	 */
	public final Dictionary<Byte, List<Integer>> getMarkerOffsets()
	{
		return markerOffsets;
	}
    /**
     * Held only while load swaps the static offset map; getMarkerOffsets does not take it.
     */
    private static final Object syncRoot = new Object();

	/** 
	 Returns the next JPEG marker value, or -1 at the end of the stream or for an unknown marker.

	 @param jpeg The stream.
	 @return The marker byte, or -1.
	*/
	public static byte nextMarker(SubStream jpeg)
	{
		// Find 0xFF byte; skip any non-0xFF bytes.
        byte[] jpegByte = new byte[] { 0 };
        // A false from readByteInto at any of the three reads below means end of stream, and the
        // method returns -1 at once.
        boolean eof = !readByteInto(jpeg, jpegByte);
        // Stays -1 unless the byte after the fill run is a code defined in JpegMarker, so an
        // unknown marker and end of stream give the same result.
        byte marker = -1;

        if (eof)
        {
            return -1;
        }

        // Bytes before the next 0xFF are discarded one at a time.
        while ((jpegByte[0] & 0xff) != 0xff)
        {
            eof = !readByteInto(jpeg, jpegByte);

            if (eof)
            {
                return -1;
            }
        }

		// Skip any 0xff fill bytes.
		do 
		{
			// After the first 0xFF, further 0xFF fill bytes are consumed so that the byte left is
			// the marker code; e.g. FF FF FF D8 leaves D8, which is -40 as a signed byte.
			eof = !readByteInto(jpeg, jpegByte);
			if (eof)
			{
				return -1;
			}
            
		}
		while ((jpegByte[0] & 0xff) == 0xff);

        // Make sure this is a valid marker.
        if (Enum.isDefined(TypeHelper.typeOf(JpegMarker.class), jpegByte[0]))
        {
            marker = jpegByte[0];
        }

        return marker;
	}

	/**
	 * Expects the reader to sit just after the APP1 marker. It reads the 16-bit segment length,
	 * which counts its own two bytes, gathers the rest into a memory stream and hands that to
	 * parseExifOrXmp. Each one-element array is an in-out slot and keeps its passed value unless
	 * the payload matches its kind.
	 */
	public static void readApp1Segment(BufferedStreamReader reader, ExifWriter[] exif, XmpMetadata[] xmp)
	{
		int[] marker = new int[] { 0 };
		reader.readUInt16(marker);
		// E.g. a length of 16 leaves 14 payload bytes; a length of 2 or less gives zero or less,
		// so the loop is skipped and the payload is empty.
		int markerSize = marker[0] - 2;

		MemoryStream2 metadataStream = new MemoryStream2();
		int bytesRead = 0;
		while (markerSize > 0)
		{
			byte[] readBuffer = new byte[markerSize];
			// Checked before every read, so a segment cut short by the end of the stream fails
			// with a parse error; partial reads are appended, and the remaining count shrinks by
			// bytesRead.
			if (!reader.hasData())
			{
				throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Not enough data in stream."));
			}
			bytesRead = reader.readBytes(readBuffer, 0, markerSize);
			metadataStream.write(readBuffer, 0, bytesRead);
			markerSize -= bytesRead;
		}
		parseExifOrXmp(metadataStream, exif, xmp);
	}

	/**
	 * Consumes two bytes from the current position, so callers must seek to the start first and
	 * allow for the advance; true only for the start-of-image pair 0xFF 0xD8.
	 */
	public static boolean isJpeg(SubStream jpegStream)
	{
        int validHeader = jpegStream.readByte();
        int ff = jpegStream.readByte();

		return validHeader == 0xff && ff == 0xd8;
	}

    /** 
	 Attempts to load a JPEG image from a stream.

	 @param jpeg The stream.
	 @param options The load options.
	 @return The loaded image.
	*/
	public static JpegImage load(SubStream jpeg, OptionsSource options)
	{
		// Parsing stops at the first start-of-scan marker, so the image is built from header data
		// and the decoders that parse gathered.
		LoadResult loadResult = parse(jpeg, options);
        
		JpegImage loaded = JpegImage.create(loadResult.getWidth(), loadResult.getHeight(), loadResult.getColorSpace(), loadResult.getDecoders());
		// The adapter is added to the result's decoder list after the image has been created from
		// that list, and it forwards start, end and validity queries back to this image.
		loadResult.getDecoders().add(new ImageSource(loaded));

        // Replaces the shared map for every loader; the per-image offsets set just below come from
        // a separate getter on the result.
        synchronized (syncRoot)
        {
            markerOffsets = loadResult.getCachedOffsets();
        }
		loaded.setMarkerOffsets(loadResult.getMarkerOffsets());
        loaded.setJfif(loadResult.getJfif());
        loaded.setExif(loadResult.getExif());
        loaded.setAdobe(loadResult.getAdobe());
        loaded.setXmpPacket(loadResult.getXmpPacket());
        loaded.setXmp(loadResult.getXmp());

        // A null options source, or one without inner options, leaves the image's options
        // untouched.
        if (options != null && options.getOptions() != null)
        {
            loaded.setOptions(options.getOptions());
        }

        return loaded;
	}

	/** 
	 Parses a JPEG file and returns an object representing that JPEG's contents.

	 @param jpeg The stream.
	 @param options The load options.
	 @return The parsed contents.
	*/
	public static LoadResult parse(SubStream jpeg, OptionsSource options)
	{
		// A fresh offset table is built for each call, separate from the static one, and stored in
		// the result once the loop ends.
		LoadResult result = new LoadResult();
		Dictionary<Byte, List<Integer>> markerOffsets = new Dictionary<Byte, List<Integer>>();

		IccProfileCodec iccCodec = new IccProfileCodec();
		// The whole header walk holds the stream's own lock, because it seeks to the start and
		// then reads sequentially through the stream's position.
		synchronized (jpeg.getSyncRoot())
		{
            jpeg.seek(0L, 0);
			if (!isJpeg(jpeg))
			{
				throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Not a jpeg data."));
			}

			// This one reader carries the position for the whole loop, so every case must consume
			// exactly its segment for the next readMarker to land on a marker.
			BufferedStreamReader lengthCalReader = new BufferedStreamReader(jpeg);
			DecodeContext decodeContext = new DecodeContext(lengthCalReader);
			decodeContext.setCodec(TypeHelper.asType(options, TableSet.class));
			// The context buffer is the ICC codec's output, the same object the frame handlers
			// test for length and expose as the image source.
			decodeContext.setBuffer(iccCodec.getOutput());
			ExifWriter exifProperties = null;
			JfifHeader jfifProperties = null;
			AdobeMarker adobe = null;
			XmpMetadata xmpProperties = null;

			// The only normal exit is the SOS case; the other ways out of this switch are
			// exceptions.
			boolean finished = false;
			int[] lengthCal = new int[] { 0 };
			byte[] rawXmp = null;
			while (!finished)
			{
				// Taken before each marker read, so each recorded offset is where that marker read
				// began.
				int offset = lengthCalReader.getPosition();

				byte marker = lengthCalReader.readMarker();

				addMarkerOffset(markerOffsets, marker, offset);
				switch (marker)
				{
					// SOF0, SOF1
					case -64:
					case -63:
						// Both SOF0 and SOF1 headers are parsed with the SOF0 code.
						decodeContext.setStream(CodingParameters.parseHeader(lengthCalReader, (byte) -64));
						// A frame handler sees only the JFIF, Exif, XMP and APP14 data read so
						// far; metadata segments after the frame header do not affect its
						// color-space choice.
						addFrame(result, options, decodeContext, adobe, jfifProperties, exifProperties, xmpProperties);
						break;
					// SOF2
					case -62:
						decodeContext.setStream(CodingParameters.parseHeader(lengthCalReader, (byte) -62));
						addFrame(result, options, decodeContext, adobe, jfifProperties, exifProperties, xmpProperties);
						break;
					// SOF3
					case -61:
						decodeContext.setStream(CodingParameters.parseHeader(lengthCalReader, (byte) -61));
						// Lossless frames go through addFrameChecked, which builds a
						// JpegScanDecoder and names an unsupported color code in its error.
						addFrameChecked(result, options, decodeContext, adobe, jfifProperties, exifProperties, xmpProperties);
						break;
					// SOF5 - SOF15
					case -59:
					case -58:
					case -57:
					case -55:
					case -54:
					case -53:
					case -51:
					case -50:
					case -49: 
						// These frame types are rejected outright, and the marker's enum name
						// appears in the message.
						throw new XmpRuntimeException(StringHelper.format("Format {0} is not supported", new Object[] { EnumFormatter.formatEnum(JpegMarker.class, marker) }), new NotSupportedException());
					// EOI
					case -39: 
					{
					    // Reaching end-of-image before any start-of-scan ends parsing with an
					    // error that carries the current frame's component list.
					    ValidationException ex = new ValidationException("Not enough data in stream.", 1);
					    ex.setErrors(decodeContext.getStream().getSegments());
						throw new XmpRuntimeException("Cannot parse file.", ex);
					}
					// SOS
					case -38:
						// Only a JPEG-LS frame (marker -9) has its scan header read here; for the
						// other frames the scan header is left unread.
						if (decodeContext.getStream().getMarker() == -9)
						{
							decodeContext.setHeader(ScanHeader.read(lengthCalReader, decodeContext.getStream()));
						}
						finished = true;
						break; 
					// APP0
					case -32:
						// The first APP0 wins; later ones are skipped by length so the reader
						// stays aligned.
						if (jfifProperties == null)
						{
							jfifProperties = JfifHeader.read(lengthCalReader);
						}
						else
						{
							skipSegment(lengthCalReader);
						}
					break; 
					// APP1
					case -31:
						try
						{
							// Reading goes on while Exif or XMP is still missing, so a later Exif
							// segment can replace an earlier one until XMP is found. Once both are
							// set, further APP1 segments are skipped.
							if (exifProperties == null || xmpProperties == null)
							{
								ExifWriter[] exifRef = new ExifWriter[] {exifProperties};
								XmpMetadata[] xmpRef = new XmpMetadata[] {xmpProperties};
								readApp1Segment(lengthCalReader, exifRef, xmpRef);
								exifProperties = exifRef[0];
								xmpProperties = xmpRef[0];
							}
							else
							{
								skipSegment(lengthCalReader);
							}
						}
						catch (RuntimeException ex2)
						{
							// A malformed APP1 segment is ignored.
						}
					break;
					// APP2
					case -30: 
						// No APP2 segment is skipped here; each is handed to the ICC codec, which
						// must consume the whole segment to keep the reader aligned.
						iccCodec.readIccProfile(lengthCalReader);
						break; 
					// APP14
					case -18:
						// A later APP14 segment replaces an earlier one.
						adobe = AdobeMarker.read(lengthCalReader);
						break; 
					// APP15
					case -17:
						skipSegment(lengthCalReader);
						break; 
					// SOF55 (JPEG-LS)
					case -9:
						// JPEG-LS frames use addFrameAlt and a JpegBlockDecoder; the SOS case
						// above reads their scan header.
						decodeContext.setStream(CodingParameters.parseHeader(lengthCalReader, (byte) -9));
						addFrameAlt(result, options, decodeContext, adobe, jfifProperties, exifProperties, xmpProperties);
						break;
					// LSE
					case -8: 
						lengthCalReader.skip(2); //Skipping the length. 
						lengthCalReader.readUInt8(lengthCal);
						// Only LSE type 1, the preset-parameters form, is handled; its values
						// become the context footer.
						if (lengthCal[0] != 1)
						{
							throw new XmpRuntimeException(StringHelper.concat(new String[] { "Unknown/unsupported LSE type ", Int32Helper.format(lengthCal[0]), " encountered. Only X'01' is supported." }));
						}
						decodeContext.setFooter(readThresholds(lengthCalReader));
						break; 
					// COM
					case -2:
						// The payload, which is the length minus the two length bytes (e.g. 8
						// bytes for a length of 10), is copied byte by byte and later becomes the
						// XMP packet text; a later COM segment replaces earlier bytes.
						lengthCalReader.readUInt16(lengthCal);
						if (lengthCal[0] < 2)
						{
							throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Invalid segment length."));
						}
						int xmpStreamSize = lengthCal[0] - 2;
						rawXmp = new byte[xmpStreamSize];
						for (int i = 0; i < xmpStreamSize; i++)
						{
							int[] byteData = new int[] { 0 };
							lengthCalReader.readUInt8(byteData);
							rawXmp[i] = (byte) byteData[0];
						}
						break; 
					// A -1 marker byte is handled like any other segment, by reading a length and
					// skipping past it.
					case -1:
						skipSegment(lengthCalReader);
						break;

				default: 
						// For any other marker type, skip forward.
						skipSegment(lengthCalReader);
						break; 


				}
			}

            // Width, height, color space and decoders were already set by the frame handlers; only
            // the header metadata is stored here.
            result.setMarkerOffsets(markerOffsets);
            result.setJfif(jfifProperties);
            result.setExif(exifProperties);
            result.setXmp(xmpProperties);
			if (rawXmp != null)
			{
				// The packet string is set only when a COM segment was seen; otherwise it is left
				// unset.
				result.setXmpPacket(CompactFormatter.getInstance().decode(rawXmp, 0, (int) rawXmp.length));
			}
		}

		return result;
	}


	/**
	 * Builds the decoder for a baseline or progressive frame. It sets the size, takes a
	 * color-space code from the options' TableSet mode or infers one, maps that code to a pixel
	 * format at the frame precision, and appends a DecoderAdapter. Each frame met before SOS adds
	 * another decoder, while size and color space are overwritten.
	 */
	private static void addFrame(LoadResult loadResult, OptionsSource options, DecodeContext context, AdobeMarker adobe, JfifHeader jfif, TagGroups exif, XmpMetadata xmp)
	{
		// Width comes from getOriginY and height from getNumLevels, each masked to an unsigned
		// 16-bit value so that sizes above 32767 stay positive.
		int width = context.getStream().getOriginY() & 0xffff;
		int height = context.getStream().getNumLevels() & 0xffff;
		loadResult.setWidth(width);
		loadResult.setHeight(height);
		int colorSpace;
		TableSet tbls = TypeHelper.asType(options, TableSet.class);
		if (tbls != null)
		{
			colorSpace = mapColorSpace(tbls.getMode());
		}
		else
		{
			colorSpace = getColorType(context.getStream(), adobe, jfif, context.getBuffer(), exif, xmp);
		}

		byte precision = context.getStream().getPrecision();

		PixelFormat2 format;
		switch (colorSpace)
		{
			case 0: 
				format = PixelFormat2.ofGrayscale(precision & 0xff);
				break; 
			// Codes 1 and 2 both mean RGB; 2 is folded to 1, so this handler never stores 2.
			case 1:
			case 2: 
				colorSpace = 1;
				format = PixelFormat2.ofRgb(precision & 0xff);
				break; 
			case 3: 
				format = PixelFormat2.ofYCbCr(precision & 0xff);
				break; 
			case 4: 
				format = PixelFormat2.ofCmyk(precision & 0xff);
				break; 
			case 5: 
				format = PixelFormat2.ofYcck(precision & 0xff);
				break; 
			default: 
				throw new ArgumentOutOfRangeException();
		}

		JpegDecoder decoder = new JpegDecoder();
		decoder.setContext(context);
		decoder.setPrecision(colorSpace);
		decoder.setTables(new RenderParams());
		decoder.getTables().setPalette(null);
		decoder.getTables().setBitsPerPixel(0);
		decoder.getTables().setTransform(null);
		// Precision times component count times width, rounded up to whole bytes; e.g. 8-bit
		// samples, 3 components and width 100 give (2400 + 7) / 8 = 300.
		decoder.getTables().setFlags((((precision & 0xff) * context.getStream().getSegments().length * (context.getStream().getOriginY() & 0xffff)) + 7) / 8);
		decoder.getTables().setPixelFormat(format);
		loadResult.addDecoder(new DecoderAdapter(decoder, tbls));
		loadResult.setColorSpace(colorSpace);
		// The context buffer is rewound and exposed as the image source only when it holds data;
		// an empty buffer leaves the result's source and factory unset.
		if (context.getBuffer().getLength() > 0)
		{
			context.getBuffer().seek(0L, 0);
			loadResult.setSource(new SourceHolder(context.getBuffer()));
			loadResult.setSourceFactory(SourceFactory.createDefault());
		}
	}

	/**
	 * Same flow as addFrame for lossless frames, but it builds a JpegScanDecoder and names the
	 * unsupported code in its error.
	 */
	private static void addFrameChecked(LoadResult loadResult, OptionsSource options, DecodeContext context, AdobeMarker adobe, JfifHeader jfif, TagGroups exif, XmpMetadata xmp)
	{
		int width = context.getStream().getOriginY() & 0xffff;
		int height = context.getStream().getNumLevels() & 0xffff;
		loadResult.setWidth(width);
		loadResult.setHeight(height);
		int colorSpace;
		TableSet tbls = TypeHelper.asType(options, TableSet.class);
		if (tbls != null)
		{
			colorSpace = mapColorSpace(tbls.getMode());
		}
		else
		{
			colorSpace = getColorType(context.getStream(), adobe, jfif, context.getBuffer(), exif, xmp);
		}

		byte precision = context.getStream().getPrecision();

		PixelFormat2 format;
		switch (colorSpace)
		{
			case 0: 
				format = PixelFormat2.ofGrayscale(precision & 0xff);
				break; 
			case 1:
			case 2: 
				colorSpace = 1;
				format = PixelFormat2.ofRgb(precision & 0xff);
				break; 
			case 3: 
				format = PixelFormat2.ofYCbCr(precision & 0xff);
				break; 
			case 4: 
				format = PixelFormat2.ofCmyk(precision & 0xff);
				break; 
			case 5: 
				format = PixelFormat2.ofYcck(precision & 0xff);
				break; 
			default: 
				throw new ArgumentOutOfRangeException(StringHelper.concat(new String[] { EnumFormatter.formatEnum(ColorModel.class, colorSpace), " color format is not supported yet." }));
		}

		JpegScanDecoder decoder = new JpegScanDecoder();
		decoder.setContext(context);
		decoder.setPrecision(colorSpace);
		decoder.setTables(new RenderParams());
		decoder.getTables().setPalette(null);
		decoder.getTables().setBitsPerPixel(0);
		decoder.getTables().setTransform(null);
		// Unlike addFrame, this product is not rounded to bytes: 8-bit samples, 3 components and
		// width 100 give 2400.
		decoder.getTables().setFlags((context.getStream().getPrecision() & 0xff) * context.getStream().getSegments().length * (context.getStream().getOriginY() & 0xffff));
		decoder.getTables().setPixelFormat(format);
		loadResult.addDecoder(new DecoderAdapter(decoder, tbls));
		loadResult.setColorSpace(colorSpace);
		if (context.getBuffer().getLength() > 0)
		{
			context.getBuffer().seek(0L, 0);
			loadResult.setSource(new SourceHolder(context.getBuffer()));
			loadResult.setSourceFactory(SourceFactory.createDefault());
		}
	}

	/**
	 * Same flow as addFrame for JPEG-LS frames, but it builds a JpegBlockDecoder; the flags value
	 * is the plain product, as in addFrameChecked.
	 */
	private static void addFrameAlt(LoadResult loadResult, OptionsSource options, DecodeContext context, AdobeMarker adobe, JfifHeader jfif, TagGroups exif, XmpMetadata xmp)
	{
		int width = context.getStream().getOriginY() & 0xffff;
		int height = context.getStream().getNumLevels() & 0xffff;
		loadResult.setWidth(width);
		loadResult.setHeight(height);
		int colorSpace;
		TableSet tbls = TypeHelper.asType(options, TableSet.class);
		if (tbls != null)
		{
			colorSpace = mapColorSpace(tbls.getMode());
		}
		else
		{
			colorSpace = getColorType(context.getStream(), adobe, jfif, context.getBuffer(), exif, xmp);
		}

		byte precision = context.getStream().getPrecision();

		PixelFormat2 format;
		switch (colorSpace)
		{
			case 0: 
				format = PixelFormat2.ofGrayscale(precision & 0xff);
				break; 
			case 1:
			case 2: 
				colorSpace = 1;
				format = PixelFormat2.ofRgb(precision & 0xff);
				break; 
			case 3: 
				format = PixelFormat2.ofYCbCr(precision & 0xff);
				break; 
			case 4: 
				format = PixelFormat2.ofCmyk(precision & 0xff);
				break; 
			case 5: 
				format = PixelFormat2.ofYcck(precision & 0xff);
				break; 
			default: 
				throw new ArgumentOutOfRangeException();
		}
		JpegBlockDecoder decoder = new JpegBlockDecoder();

		decoder.setContext(context);
		decoder.setPrecision(colorSpace);
		decoder.setTables(new RenderParams());
		decoder.getTables().setPalette(null);
		decoder.getTables().setBitsPerPixel(0);
		decoder.getTables().setTransform(null);
		decoder.getTables().setFlags((context.getStream().getPrecision() & 0xff) * context.getStream().getSegments().length * (context.getStream().getOriginY() & 0xffff));
		decoder.getTables().setPixelFormat(format);
		loadResult.addDecoder(new DecoderAdapter(decoder, tbls));
		loadResult.setColorSpace(colorSpace);
		if (context.getBuffer().getLength() > 0)
		{
			context.getBuffer().seek(0L, 0);
			loadResult.setSource(new SourceHolder(context.getBuffer()));
			loadResult.setSourceFactory(SourceFactory.createDefault());
		}
	}

	/**
	 * Reads the five 16-bit values that follow the LSE type byte and stores them, in order, as
	 * threshold 1, threshold 2, threshold 3, reset and maximum value.
	 */
	private static Thresholds readThresholds(BufferedStreamReader lengthCalReader)
	{
		Thresholds footer = new Thresholds();
		int[] data = new int[] { 0 };
		lengthCalReader.readUInt16(data);
		footer.setThreshold1(data[0]);
		lengthCalReader.readUInt16(data);
		footer.setThreshold2(data[0]);
		lengthCalReader.readUInt16(data);
		footer.setThreshold3(data[0]);
		lengthCalReader.readUInt16(data);
		footer.setReset(data[0]);
		lengthCalReader.readUInt16(data);
		footer.setMaxValue(data[0]);
		return footer;
	}

	// Maps the color mode of the load options to the color space code used by the decoders.
	private static int mapColorSpace(int mode)
	{
		// Mode 0 gives 0 (gray), 1 gives 3 (YCbCr), 2 gives 4 (CMYK), 3 gives 5 (YCCK) and 4 gives
		// 2 (RGB); any other mode, negative ones included, falls to 1, which the frame handlers
		// treat the same as 2.
		switch (mode)
		{

			case 0:
				return 0;
			case 1:
				return 3;
			case 2:
				return 4;
			case 3:
				return 5;
			case 4:
				return 2;
			default:
				return 1;
		}

	}

	/*
			Parses an APP1 payload as Exif data or as an XMP packet.
	*/
	private static void parseExifOrXmp(MemoryStream2 metadataStream, ExifWriter[] exif, XmpMetadata[] xmp)
	{
		// Rewound so the signature check starts at the first payload byte.
		metadataStream.seek(0L, 0);

		String validString = "Exif";
		// "Exif" plus two more bytes gives 6, the offset where the TIFF data starts.
		int offsetWithValidString = 2 + validString.length();
		// The XMP namespace signature plus one terminator byte, 29 bytes in all; the XMP text
		// follows it.
		int xmpSignatureLength = "http://ns.adobe.com/xap/1.0/".length() + 1;

		// Payloads longer than 29 bytes read 29 for the test, and the rest read only 6, enough for
		// the Exif check; so a payload of 29 bytes or fewer never matches XMP.
		byte[] validated = new byte[(int)metadataStream.getLength() > xmpSignatureLength ? xmpSignatureLength : offsetWithValidString];
		metadataStream.read(validated, 0, validated.length);

		// Decoded with Encoding2's shared instance only to compare prefixes.
		String readValidated = Encoding2.getInstance().decode(validated, 0, validated.length);

		if (StringHelper.startsWith(readValidated,"Exif"))
		{
			try
			{
				// The reader is built over a copy of the whole payload, with the TIFF data
				// starting 6 bytes in.
				ByteBufferReader imageReader = TiffDirectoryReader.createReader(metadataStream.toArray(), offsetWithValidString);
				exif[0] = TiffDirectoryReader.readExif(imageReader);
                if (exif[0] != null)
                {
                    exif[0].setStream(TypeHelper.castTo(imageReader, DirectBufferReader.class));
                }
			}
			catch (RuntimeException e)
			{
                // Exif errors are logged and swallowed: if readExif threw, the slot keeps the
                // value passed in, while a failure after it leaves the new value in place.
                Debug.logLine(StringHelper.concat(new String[] { "Exception on JpegLoader.GetMetadata: ", e.toString() }));
			}
		}

		//Check for Xmp
		else if (StringHelper.startsWith(readValidated, "http://ns.adobe.com/xap/1.0/"))
		{
			EncodedStreamReader encReader = new EncodedStreamReader(Encoding2.getInstance());
			// Skips the signature and its terminator, so only the remaining length minus 29 bytes
			// are read and parsed; XMP parse errors are not caught here and propagate to the
			// caller.
			metadataStream.seek(xmpSignatureLength, 0);

			String xmpString = encReader.readString(metadataStream, (int) metadataStream.getLength() - xmpSignatureLength);
			xmp[0] = new XmpPacketReader(xmpString).toMetadata();
		}
	}
	/**
	 * Reads the 16-bit length, which counts its own two bytes, and skips the rest; e.g. a length
	 * of 16 skips 14 bytes. Lengths below 2 are rejected because they cannot cover the length
	 * field itself.
	 */
	private static void skipSegment(BufferedStreamReader reader)
	{
			int[] len = new int[] { 0 };
			reader.readUInt16(len);
			if (len[0] < 2)
			{
				throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Invalid segment length."));
			}
			//Skip the Segment.
			reader.skip(len[0] - 2);
	}

	/*
			Skips segments until a start-of-scan marker is found.
			Returns true if one is found, otherwise false.
	*/
	public static boolean findStartOfImage(SubStream jpegStream)
	{
		// Returns false only when the stream is already at its end on entry: once the loop runs,
		// it either finds SOS or throws, since a nextMarker that runs to the end leads to the
		// final else.
		boolean isImage = false;
		while ((jpegStream.getPosition() < jpegStream.getLength()))
		{
			// -38 is the SOS marker
			if (nextMarker(jpegStream) == -38)
			{
				isImage = true;
				break;
			}
			else if (jpegStream.getPosition() < jpegStream.getLength())
			{
				//Skip the Segment.
				int temp = jpegStream.readByte() << 8;
				temp |= (int) jpegStream.readByte();
				if (temp < 2)
				{
					throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Incorrect file format");
				}
				// Origin 1 seeks relative to the current position, past the remaining length minus
				// 2 bytes.
				jpegStream.seek(temp - 2, 1);
			}
			else
			{
				throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Incorrect file format");
			}
		}

		return isImage;
	}



    /** 
	 Creates the result.

	 @param imageStream The image stream to read from.
	 @param options The options to load the image with.
	 @return The loaded image.
	*/
	@Override
	public final ImageResult createResult(SubStream imageStream, OptionsSource options)
	{
		// Delegates to load; the returned JpegImage serves as the ImageResult.
		return load(imageStream, options);
	}

	/**
	 * Pixel source that forwards each query to the JpegImage it wraps; load creates it after the
	 * image so that it can refer back to it.
	 */
	private static class ImageSource implements PixelSource
	{
		private JpegImage image;
		public ImageSource(JpegImage image)
		{
			this.image = image;
		}

		@Override
        public final SourceHolder getEnd()
		{
			return image.getEndSource();
		}

		@Override
		public final boolean isValid()
		{
			return image.isSourceValid();
		}

		@Override
		public final SourceHolder getStart()
		{
			return image.getStartSource();
		}
	}

    /**
     * Looks up the offsets recorded for one marker byte; the one-element holder starts as null and
     * is returned as tryGetValue leaves it.
     */
    public static List<Integer> getOffsets(byte tag, Dictionary<Byte, List<Integer>> markerOffsets)
    {
        List[] offsets = new List[] { null };
        markerOffsets.tryGetValue(tag, offsets);
        return offsets[0];
    }

    /**
     * At end of stream (readByte gives -1) it stores 0 and returns false, so a 0xFF scan never
     * mistakes end of stream for a marker prefix.
     */
    private static boolean readByteInto(SubStream jpeg, byte[] jpegByte)
    {
        int b = jpeg.readByte();
        if (b == -1)
        {
            jpegByte[0] = 0;
            return false;
        }
        else
        {
            jpegByte[0] = (byte) b;
            return true;
        }
    }

    /*
            Color space codes: 0 grayscale, 1 and 2 RGB, 3 YCbCr, 4 CMYK, 5 YCCK.
    */
    private static int getColorType(
            CodingParameters stream, AdobeMarker adobe, JfifHeader jfif, MemoryStreamBuffer buffer, TagGroups exif,
            XmpMetadata xmp)
    {

        // Decides in a fixed order: a JFIF header settles 1 or 3 components, then an APP14
        // transform value decides or throws, then the component count and ids, and last the
        // sampling nibbles. E.g. three components with ids 1, 2, 3 and no JFIF or APP14 give 3,
        // YCbCr.
        JpegScanComponent[] segments = stream.getSegments();
        int numberOfComponent = stream.getSegments().length;

        // With JFIF present but a component count other than 1 or 3, the APP14 and later checks
        // still run.
        if (jfif != null)
        {
            if(numberOfComponent == 1)
            {
                // grayscale
                return 0;
            }
            else if(numberOfComponent == 3)
            {
                // JFIF stores three components as YCbCr
                return 3;
            }
        }

        if (adobe != null)
        {
            // Transform 2 with 4 components gives YCCK, 1 with 3 gives YCbCr, and 0 is read by
            // count as gray, RGB or CMYK.
            if ((adobe.getColorTransform() & 0xff) == 2 && numberOfComponent == 4)
            {
                return 5;
            }
            else if ((adobe.getColorTransform() & 0xff) == 1 && numberOfComponent == 3)
            {
                return 3;
            }
            else if ((adobe.getColorTransform() & 0xff) == 0)
            {
                if (numberOfComponent == 1)
                {
                    return 0;
                }
                else if (numberOfComponent == 3)
                {
                    return 2;
                }
                else if (numberOfComponent == 4)
                {
                    return 4;
                }
            }

            // Once an APP14 marker is present, any other combination, e.g. transform 1 with 4
            // components, throws instead of reaching the id and sampling tests.
            throw new JpegColorModelException(stream, buffer, adobe, jfif, exif, xmp);
        }
        else if (numberOfComponent == 1)
        {
            return 0;
        }
        else if (numberOfComponent == 3)
        {
            if ((segments[0].getTag() & 0xff) == 1 && (segments[1].getTag() & 0xff) == 2 && (segments[2].getTag() & 0xff) == 3)
            {
                return 3;
            }

            // Component ids spelling R, G, B give code 2, RGB.
            if ((segments[0].getTag() & 0xff) == 'R' && (segments[1].getTag() & 0xff) == 'G' && (segments[2].getTag() & 0xff) == 'B')
            {
                return 2;
            }
        }

        // Any high or low nibble above 1 makes 3 components YCbCr and 4 YCCK; with every nibble at
        // 1 or less, they give RGB and CMYK.
        boolean hasSample = false;
        for (int i = 0; i < numberOfComponent; i++)
        {
            if (
                    ((segments[i].getFlagsHighNibble() & 0xff) > 1)
                            || ((segments[i].getFlagsLowNibble() & 0xff) > 1)
            )
            {
                hasSample = true;
                break;
            }
        }

        if(hasSample)
        {
            if (numberOfComponent == 3)
            {
                return 3;
            }
            else if (numberOfComponent == 4)
            {
                return 5;
            }
        }
        else
        {
            if (numberOfComponent == 3)
            {
                return 2;
            }
            else if (numberOfComponent == 4)
            {
                return 4;
            }
        }

        // Reached with no APP14 marker when the count is not 1, 3 or 4, e.g. 2 components.
        throw new JpegColorModelException(stream, buffer, adobe, jfif, exif, xmp);
    }

	/**
	 * Appends the offset to the list for this marker byte, creating and registering the list on
	 * first sight, so a repeated marker keeps every position in stream order.
	 */
	private static void addMarkerOffset(Dictionary<Byte, List<Integer>> offsetsTable, byte tag, int offset)
	{
		List[] found = new List[] { null };

        boolean create = !offsetsTable.tryGetValue(tag, found);
        List<Integer> offsets = found[0];

        if (create)
        {
            offsets = new List<Integer>();
            offsetsTable.addItem(tag, offsets);
        }

        offsets.addItem(offset);
	}
}
