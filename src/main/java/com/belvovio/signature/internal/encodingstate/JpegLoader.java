/*
 * Reads a JPEG stream's marker segments up to the first start-of-scan and builds a JpegImage from
 * them. load calls parse, which checks the two-byte signature and then walks the markers in order.
 * Along the way it records each marker's position and collects JFIF, Adobe, EXIF, XMP, ICC and
 * comment data. Frame headers go to one of three frame handlers, which pick a color type and pixel
 * format and install a decoder into the CodecState. A frame handler runs as soon as its frame
 * marker is met, so only metadata segments that come before the frame header affect the color
 * type. load copies the state into the image and publishes the marker-position map in a shared
 * static field under a lock.
 */
package com.belvovio.signature.internal.encodingstate;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.DirectBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegBlockDecoder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegScanDecoder;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;
import com.belvovio.signature.internal.metadata.tiff.TagGroups;
import com.belvovio.signature.internal.c.a.s.internal.frames.FrameBuilder;
import com.belvovio.signature.internal.c.a.s.internal.huffman.TableSet;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.codec.jpeg2.AdobeMarker;
import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.codec.jpeg2.CodingParameters;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.codec.jpeg2.IccProfileCodec;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.s.internal.jpegcodec.JpegImage;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.codec.jpeg2.Thresholds;
import com.belvovio.signature.internal.c.a.s.internal.errors3.JpegColorModelException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.ValidationException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg5.ImageProcessor;
import com.belvovio.signature.internal.c.a.s.internal.jpeg5.JpegReader;
import com.belvovio.signature.internal.xmpexceptions.XmpConversionException;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.pathcallbacks.ResultFactory;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.JpegMarker;
import com.belvovio.signature.internal.c.a.s.internal.pixels.ColorFormat;
import com.belvovio.signature.internal.c.a.s.internal.pixels.DecoderFactory;
import com.belvovio.signature.internal.c.a.s.internal.pixels.ImageLoadResult;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.c.a.s.internal.pixels.PixelFormat;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.io3.EncodedStreamReader;
import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.jpeg5.TiffDirectoryReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.c.a.s.internal.xmp.XmpParser;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * All loading goes through static methods; createResult lets an instance serve as a ResultFactory.
 */
public class JpegLoader implements ResultFactory
{
	/**
	 * Holds the marker-position map of the most recent load call; load replaces the whole
	 * reference rather than merging, so it reflects only the latest image.
	 */
	private static Dictionary<Byte, List<Integer>> markerOffsets = new Dictionary<Byte, List<Integer>>();
	/**
	 * Guards the swap of markerOffsets between concurrent load calls.
	 */
	private static final Object lock = new Object();

	/**
	 Parses application marker segment 1 that contains EXIF or XMP data
	 
	 @param reader The buffered reader
	 @param exifWriter The EXIF metadata
	 @param xmp The XMP metadata
	*/
	public static void readApp1Segment(BufferedStreamReader reader, ExifWriter[] exifWriter, XmpMetadata[] xmp)
	{
		int currentByte = 0;
		int[] bytesToProcess = new int[] { currentByte };
		reader.readUInt16(bytesToProcess);
		currentByte = bytesToProcess[0];
		// The 16-bit length counts its own two bytes, so a stored 0x0010 leaves 14 payload bytes
		// to copy.
		currentByte -= 2;
		MemoryStream2 stream = new MemoryStream2();
		int read = 0;
		// readBytes may return fewer bytes than asked, so the loop keeps reading until the whole
		// payload sits in the memory stream.
		while (currentByte > 0)
		{
			byte[] buffer = new byte[currentByte];

			// Checked before each chunk, so a truncated segment fails with a parse error once the
			// reader runs dry.
			if (!reader.hasData())
			{
				throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Not enough data in stream."));
			}

			int result = reader.readBytes(buffer, 0, currentByte);
			stream.write(buffer, 0, result);

			currentByte -= result;
			read += result;
		}

		// The payload is classified by its leading bytes, and only the matching array slot is
		// written.
		parseExifOrXmp(stream, exifWriter, xmp);
	}

	public static boolean isJpeg(SubStream stream)
	{
		// Consumes two bytes, leaving the stream just after the start-of-image marker; a caller
		// that needs position 0 must seek back.
		int byte0 = stream.readByte();
		int byte1 = stream.readByte();
		return byte0 == 0xff && byte1 == 0xd8;
	}

	public static JpegImage load(SubStream stream, OptionsSource options)
	{
		// parse does all the reading of the stream; the image is then sized from the state's byte
		// count, char count and buffer size.
		CodecState state = parse(stream, options);
		JpegImage image = JpegImage.create(state.getByteCount(), state.getCharCount(), state.getBufferSize(), state.getFallback());
		// The fallback processor gets a source view back onto the image that owns it, so it can
		// reach the image's start and end sources.
		state.getFallback().setContext(new JpegImageSource(image));

		// The lock covers only the reference swap of the shared map to this parse's marker
		// positions.
		synchronized (lock)
		{
			markerOffsets = state.getByteMap();
		}

		image.setEncoder(state.getEncoder());
		image.setDecoder(state.getDecoder());
		image.setCodec(state.getCodec());
		image.setSettings(state.getSettings());
		image.setConverter(state.getConverter());
		image.setName(state.getName());

		// When the options carry a context, it is applied to the image as the last step.
		if (options != null && options.getContext() != null)
		{
			image.setContext(options.getContext());
		}

		return image;
	}

	public static CodecState parse(SubStream stream, OptionsSource options)
	{
		// Throws XmpRuntimeException for non-JPEG data, rejected frame types, an end marker before
		// any scan, or an LSE type other than 1.
		CodecState state = new CodecState();
		// This local map shadows the static field; it reaches the field only through load.
		Dictionary<Byte, List<Integer>> markerOffsets = new Dictionary<Byte, List<Integer>>();
		IccProfileCodec iccProfileCodec = new IccProfileCodec();

		// Holding the stream's sync root keeps other users of the same stream from moving its
		// position between the seek and the reads.
		synchronized (stream.getSyncRoot())
		{
			// Rewinds so the signature check reads the first two bytes; the reader then starts
			// right after them.
			stream.seek((long)0, 0);

			if (!JpegLoader.isJpeg(stream))
			{
				throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Not a jpeg data."));
			}

			BufferedStreamReader reader = new BufferedStreamReader(stream);
			DecodeContext context = new DecodeContext(reader);
			// A TableSet in the options goes to the context, and the frame handlers also use it to
			// override color-type detection.
			context.setTables(TypeHelper.<TableSet>getOption(options, TableSet.class));
			// ICC profile segments write into this buffer; the frame handlers test its length to
			// decide whether to attach a profile source.
			context.setBuffer(iccProfileCodec.getOutput());

			XmpMetadata xmp = null;
			ExifWriter exif = null;
			JfifHeader jfif = null;
			AdobeMarker adobe = null;
			boolean stop = false;
			byte[] extData = null;

			// Read image parameters until the start of scan is reached
			while (!stop)
			{
				// The position is taken before readMarker, so the recorded offset is where reading
				// of this marker began.
				int markerOffset = reader.getPosition();
				byte marker = reader.readMarker();
				addMarkerOffset(markerOffsets, marker, markerOffset);

				switch (marker)
				{
					// Frame markers 0xC0 and 0xC1 are both parsed as 0xC0 and get the FrameBuilder
					// set up by addFrame, as 0xC2 does with its own marker.
					case (byte)0xC0:
					case (byte)0xC1:

						context.setStream(CodingParameters.parseHeader(reader, (byte)0xC0));
						addFrame(state, options, context, adobe, jfif, exif, xmp);

						break;

					case (byte)0xC2:

						context.setStream(CodingParameters.parseHeader(reader, (byte)0xC2));
						addFrame(state, options, context, adobe, jfif, exif, xmp);

						break;

					case (byte)0xC3:

						// 0xC3 frames get the scan decoder from addFrameChecked.
						context.setStream(CodingParameters.parseHeader(reader, (byte)0xC3));
						addFrameChecked(state, options, context, adobe, jfif, exif, xmp);

						break;

					case (byte)0xC5:
					case (byte)0xC6:
					case (byte)0xC7:
					case (byte)0xC9:
					case (byte)0xCA:
					case (byte)0xCB:
					case (byte)0xCD:
					case (byte)0xCE:
					case (byte)0xCF:

						// These frame types are rejected outright; the message names the marker
						// through the JpegMarker enum.
						throw new XmpRuntimeException(StringHelper.format("Format {0} is not supported", new Object[] { EnumFormatter.format(JpegMarker.class, marker) }), new NotSupportedException());

					case (byte)0xD9:
					{
						// End of image before any scan
						ValidationException validationException = new ValidationException("Not enough data in stream.", 1);
						// The components of the frame header parsed so far are attached to the
						// error.
						validationException.setSegments(context.getStream().getSegments());
						throw new XmpRuntimeException("Cannot parse file.", validationException);
					}

					case (byte)0xDA:

						// Only frames parsed from marker 0xF7 have their scan header read here;
						// for the others the reader is left just after the marker.
						if (context.getStream().getMarker() == (byte)0xF7)
						{
							context.setHeader(ScanHeader.read(reader, context.getStream()));
						}

						// Parsing ends at the first scan marker, and nothing after it is examined.
						stop = true;

						break;

					case (byte)0xE0:

						// Only the first JFIF segment is parsed; later ones are skipped by their
						// length.
						if (jfif == null)
							jfif = JpegReader.readJpeg(reader);
						else
							skipSegment(reader);

						break;

					case (byte)0xE1:

						try
						{
							// A segment is parsed while either EXIF or XMP is still missing, so a
							// later Exif segment replaces an earlier one if XMP has not been found
							// yet.
							if (exif == null || xmp == null)
							{
								ExifWriter[] exifWriters = new ExifWriter[] { exif };
								XmpMetadata[] xmps = new XmpMetadata[] { xmp };
								JpegLoader.readApp1Segment(reader, exifWriters, xmps);
								exif = exifWriters[0];
								xmp = xmps[0];
							}
							else
							{
								JpegLoader.skipSegment(reader);
							}

						}
						catch (RuntimeException e)
						{
							// Broken metadata does not stop loading
						}

						break;

					case (byte)0xE2:

						// Every 0xE2 segment goes to the ICC codec, which fills the buffer set on
						// the context.
						iccProfileCodec.readIccProfile(reader);

						break;

					case (byte)0xEE:

						// The last 0xEE segment read is the one kept.
						adobe = AdobeMarker.read(reader);

						break;

					case (byte)0xEF:

						JpegLoader.skipSegment(reader);

						break;

					case (byte)0xF7:

						// Parsed by the same header reader, but addFrameAlt builds a block decoder
						// for it.
						context.setStream(CodingParameters.parseHeader(reader, (byte)0xF7));
						JpegLoader.addFrameAlt(state, options, context, adobe, jfif, exif, xmp);

						break;

					case (byte)0xF8:
					{
						// Skip two bytes of size data (not needed here)
						reader.skip(2);

						// Get LSE Type
						int lseType = 0;
						int[] lseTypeArray = new int[] { lseType };
						reader.readUInt8(lseTypeArray);
						lseType = lseTypeArray[0];

						// Only LSE type 1 is accepted; its body is the five 16-bit values read by
						// readExtensionData.
						if (lseType != 1)
						{
							throw new XmpRuntimeException(StringHelper.concat(new String[] { "Unknown/unsupported LSE type ", Int32Helper.format(lseType), " encountered. Only X'01' is supported." }));
						}

						context.setFooter(readExtensionData(reader));
						break;
					}
					case (byte)0xFE:
					{
						int bytesToRead = 0;
						int[] length = new int[] { bytesToRead };
						reader.readUInt16(length);
						// The length includes its own two bytes, so a stored value below 2 is
						// rejected.
						bytesToRead = length[0] - 2;

						if (bytesToRead < 0)
						{
							throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Invalid segment length."));
						}

						// Each 0xFE segment replaces extData, so only the last one becomes the
						// state's name.
						extData = new byte[bytesToRead];

						for (int i = 0; i < bytesToRead; i++)
						{
							int currentByte = 0;
							int[] currentByteArray = new int[] { currentByte };
							reader.readUInt8(currentByteArray);
							currentByte = currentByteArray[0];
							extData[i] = (byte)currentByte;
						}

						break;
					}
					case (byte)0xFF:

						// A 0xFF read as a marker is treated like any sized segment and skipped by
						// its length.
						JpegLoader.skipSegment(reader);
						break;

					default:

						// Skip unknown/reserved segments
						JpegLoader.skipSegment(reader);
						break;
				}

			}
			// Metadata gathered in the loop is stored only after it ends, whether it came before
			// or after the frame header.
			state.setByteMap(markerOffsets);
			state.setSettings(jfif);
			state.setConverter(exif);
			state.setCodec(xmp);
			if (extData != null)
			{
				// The bytes are decoded with CompactFormatter; without any 0xFE segment the name
				// is left unset.
				state.setName(CompactFormatter.getInstance().decode(extData, 0, extData.length));
			}
		}

		return state;
	}

	/**
	* Stores the frame parameters and creates the default frame decoder.
	*/
	private static void addFrame(CodecState state, OptionsSource options, DecodeContext context, AdobeMarker adobe, JfifHeader jfif, TagGroups exif, XmpMetadata metadata)
	{
		// Width and level count are masked to unsigned 16-bit, so a stored 0xFFFF yields 65535
		// rather than a negative value.
		state.setByteCount((int)context.getStream().getWidth() & 0xFFFF);
		state.setCharCount((int)context.getStream().getNumLevels() & 0xFFFF);

		int colorType = 0;
		// A TableSet option forces the color type through mapColorSpace; otherwise getColorType
		// infers it from the components and the markers read so far.
		TableSet ts = TypeHelper.<TableSet>getOption(options, TableSet.class);
		if (ts != null)
		{
			colorType = mapColorSpace(ts.getMode());
		}
		else
		{
			colorType = JpegLoader.getColorType(context.getStream(), adobe, jfif, context.getBuffer(), exif, metadata);
		}
		// Precision is a byte and is masked with 0xFF wherever it is used, giving 0 to 255.
		byte bpc = context.getStream().getPrecision();
		PixelFormat pixelFormat;

		switch (colorType)
		{
			case 0:
				// Grayscale
				pixelFormat = PixelFormat.ofGrayscale((int)bpc & 0xFF);

				break;

			case 1:
			case 2:
			{
				// RGB
				colorType = 1;
				pixelFormat = PixelFormat.ofRgb((int)bpc & 0xFF);
				break;
			}
			case 3:
				//YCbCr
				pixelFormat = PixelFormat.ofYCbCr((int)bpc & 0xFF);
				break;
			case 4:
				//CMYK
				pixelFormat = PixelFormat.ofCmyk((int)bpc & 0xFF);
				break;

			case 5:
				//YCCK
				pixelFormat = PixelFormat.ofYcck((int)bpc & 0xFF);
				break;

			default:
				// Unknown
				throw new ArgumentOutOfRangeException();
		}

		FrameBuilder frameBuilder = new FrameBuilder();
		frameBuilder.setContext(context);
		frameBuilder.setPrecision(colorType);
		frameBuilder.setTables(new RenderParams());
		frameBuilder.getTables().setPalette(null);
		frameBuilder.getTables().setBitsPerPixel(0);
		frameBuilder.getTables().setTransform(null);

		// Row size in bytes, rounded up: 8-bit precision, 3 components and width 100 give
		// (8*3*100+7)/8 = 300.
		frameBuilder.getTables().setFlags((((int)bpc & 0xFF) * context.getStream().getSegments().length * ((int)context.getStream().getWidth() & 0xFFFF) + 7) / 8);
		frameBuilder.getTables().setPixelFormat(pixelFormat);

		// The processor wraps the builder together with the same TableSet; load later points its
		// context at the image.
		state.setFallback(new ImageProcessor(frameBuilder, ts));
		// The final color code is stored as the buffer size that JpegImage.create later receives.
		state.setBufferSize(colorType);

		// A profile source and decoder are attached only when ICC data was collected, and the
		// buffer is rewound first so reading starts at its beginning.
		if (context.getBuffer().getLength() > 0)
		{
			context.getBuffer().seek((long)0, 0);
			state.setEncoder(new SourceHolder(context.getBuffer()));
			state.setDecoder(DecoderFactory.create());
		}
	}

	/**
	* Stores the frame parameters and creates the scan decoder for lossless frames.
	*/
	private static void addFrameChecked(CodecState state, OptionsSource options, DecodeContext context, AdobeMarker adobe, JfifHeader jfif, TagGroups exif, XmpMetadata metadata)
	{
		state.setByteCount((int)context.getStream().getWidth() & 0xFFFF);
		state.setCharCount((int)context.getStream().getNumLevels() & 0xFFFF);

		int colorType = 0;
		TableSet ts = TypeHelper.<TableSet>getOption(options, TableSet.class);
		if (ts != null)
		{
			colorType = mapColorSpace(ts.getMode());
		}
		else
		{
			colorType = JpegLoader.getColorType(context.getStream(), adobe, jfif, context.getBuffer(), exif, metadata);
		}
		byte bpc = context.getStream().getPrecision();
		PixelFormat pixelFormat;

		switch (colorType)
		{
			case 0:
				// Grayscale
				pixelFormat = PixelFormat.ofGrayscale((int)bpc & 0xFF);

				break;

			case 1:
			case 2:
			{
				// RGB
				colorType = 1;
				pixelFormat = PixelFormat.ofRgb((int)bpc & 0xFF);
				break;
			}
			case 3:
				//YCbCr
				pixelFormat = PixelFormat.ofYCbCr((int)bpc & 0xFF);
				break;
			case 4:
				//CMYK
				pixelFormat = PixelFormat.ofCmyk((int)bpc & 0xFF);
				break;

			case 5:
				//YCCK
				pixelFormat = PixelFormat.ofYcck((int)bpc & 0xFF);
				break;

			default:
				// Unknown
				throw new ArgumentOutOfRangeException(StringHelper.concat(new String[] { EnumFormatter.format(ColorFormat.class, colorType), " color format is not supported yet." }));
		}

		// Setup mirrors addFrame, but a JpegScanDecoder is wrapped instead of a FrameBuilder.
		JpegScanDecoder decoder = new JpegScanDecoder();
		decoder.setContext(context);
		decoder.setPrecision(colorType);
		decoder.setTables(new RenderParams());
		decoder.getTables().setPalette(null);
		decoder.getTables().setBitsPerPixel(0);
		decoder.getTables().setTransform(null);

		// Here the product is not divided by 8: 8-bit precision, 3 components and width 100 give
		// 2400.
		decoder.getTables().setFlags(((int)bpc & 0xFF) * context.getStream().getSegments().length * ((int)context.getStream().getWidth() & 0xFFFF));
		decoder.getTables().setPixelFormat(pixelFormat);

		state.setFallback(new ImageProcessor(decoder, ts));
		state.setBufferSize(colorType);

		if (context.getBuffer().getLength() > 0)
		{
			context.getBuffer().seek((long)0, 0);
			state.setEncoder(new SourceHolder(context.getBuffer()));
			state.setDecoder(DecoderFactory.create());
		}
	}

	/**
	* Stores the frame parameters and creates the block decoder.
	*/
	private static void addFrameAlt(CodecState state, OptionsSource options, DecodeContext context, AdobeMarker adobe, JfifHeader jfif, TagGroups exif, XmpMetadata metadata)
	{
		state.setByteCount((int)context.getStream().getWidth() & 0xFFFF);
		state.setCharCount((int)context.getStream().getNumLevels() & 0xFFFF);

		int colorType = 0;
		TableSet ts = TypeHelper.<TableSet>getOption(options, TableSet.class);
		if (ts != null)
		{
			colorType = mapColorSpace(ts.getMode());
		}
		else
		{
			colorType = JpegLoader.getColorType(context.getStream(), adobe, jfif, context.getBuffer(), exif, metadata);
		}
		byte bpc = context.getStream().getPrecision();
		PixelFormat pixelFormat;

		switch (colorType)
		{
			case 0:
				// Grayscale
				pixelFormat = PixelFormat.ofGrayscale((int)bpc & 0xFF);

				break;

			case 1:
			case 2:
			{
				// RGB
				colorType = 1;
				pixelFormat = PixelFormat.ofRgb((int)bpc & 0xFF);
				break;
			}
			case 3:
				//YCbCr
				pixelFormat = PixelFormat.ofYCbCr((int)bpc & 0xFF);
				break;
			case 4:
				//CMYK
				pixelFormat = PixelFormat.ofCmyk((int)bpc & 0xFF);
				break;

			case 5:
				//YCCK
				pixelFormat = PixelFormat.ofYcck((int)bpc & 0xFF);
				break;

			default:
				// Unknown
				throw new ArgumentOutOfRangeException();
		}

		// The block decoder receives the same DecodeContext object that parse later gives the scan
		// header and the LSE data.
		JpegBlockDecoder decoder = new JpegBlockDecoder();
		decoder.setContext(context);
		decoder.setPrecision(colorType);
		decoder.setTables(new RenderParams());
		decoder.getTables().setPalette(null);
		decoder.getTables().setBitsPerPixel(0);
		decoder.getTables().setTransform(null);

		// Same undivided product as in addFrameChecked.
		decoder.getTables().setFlags(((int)bpc & 0xFF) * context.getStream().getSegments().length * ((int)context.getStream().getWidth() & 0xFFFF));
		decoder.getTables().setPixelFormat(pixelFormat);

		state.setFallback(new ImageProcessor(decoder, ts));
		state.setBufferSize(colorType);

		if (context.getBuffer().getLength() > 0)
		{
			context.getBuffer().seek((long)0, 0);
			state.setEncoder(new SourceHolder(context.getBuffer()));
			state.setDecoder(DecoderFactory.create());
		}
	}

	private static Thresholds readExtensionData(BufferedStreamReader reader)
	{
		// Reads five consecutive 16-bit values in a fixed order: three thresholds, the reset
		// value, then the maximum value; reordering the reads would misassign them.
		Thresholds data = new Thresholds();

		int threshold = 0;
		int[] thresholdArray = new int[] { threshold };
		reader.readUInt16(thresholdArray);
		threshold = thresholdArray[0];
		data.setThreshold1(threshold);
		thresholdArray[0] = threshold;

		reader.readUInt16(thresholdArray);
		threshold = thresholdArray[0];
		data.setThreshold2(threshold);
		thresholdArray[0] = threshold;

		reader.readUInt16(thresholdArray);
		threshold = thresholdArray[0];
		data.setThreshold3(threshold);
		thresholdArray[0] = threshold;

		reader.readUInt16(thresholdArray);
		threshold = thresholdArray[0];
		data.setReset(threshold);
		thresholdArray[0] = threshold;

		reader.readUInt16(thresholdArray);
		data.setMaxValue(thresholdArray[0]);

		return data;
	}

	private static int mapColorSpace(int colorSpace)
	{
		// Maps a TableSet mode to the handlers' color codes: 0 stays grayscale, 1 becomes YCbCr
		// (3), 2 CMYK (4), 3 YCCK (5), 4 becomes code 2, which the handlers fold into RGB, and any
		// other mode becomes RGB (1).
		switch (colorSpace)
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

	private static void parseExifOrXmp(MemoryStream2 stream, ExifWriter[] exifWriters, XmpMetadata[] xmps)
	{
		// Expects the payload of a 0xE1 segment without its length field.
		stream.seek((long)0, 0);
		String exifIdString = "Exif";
		// EXIF reading starts at offset 6: four identifier bytes plus two more.
		int length = exifIdString.length() + 2;
		// The XMP namespace string is 28 characters, so XMP text starts at offset 29.
		int xmpOffset = "http://ns.adobe.com/xap/1.0/".length() + 1; // one additional byte to skip
		// Reads 29 bytes when the payload is longer than 29, and otherwise 6, which is enough to
		// test for the Exif prefix.
		byte[] buffer = new byte[(int)stream.getLength() > xmpOffset ? xmpOffset : length];
		stream.read(buffer, 0, buffer.length);

		String header = Encoding2.getInstance().decode(buffer, 0, buffer.length);

		// A payload matching neither prefix leaves both slots untouched.
		if (StringHelper.startsWith(header, exifIdString))
		{
			try
			{
				// TIFF directory reading works on the whole payload array, starting at offset 6.
				ByteBufferReader exifReader = TiffDirectoryReader.create(stream.toArray(), length);
				exifWriters[0] = TiffDirectoryReader.read(exifReader);

				if (exifWriters[0] != null)
				{
					// The reader used for parsing is kept on the writer, cast to
					// DirectBufferReader.
					exifWriters[0].setStream(TypeHelper.<DirectBufferReader>cast(exifReader, DirectBufferReader.class));
				}
			}
			catch (RuntimeException e)
			{
				// An exception from TiffDirectoryReader is only logged, and the slot keeps its
				// prior value.
				Debug2.logLine(StringHelper.concat(new String[] { "Exception on JpegLoader.GetMetadata: ", e.toString() }));
			}

		}
		else if (StringHelper.startsWith(header, "http://ns.adobe.com/xap/1.0/"))
		{
			EncodedStreamReader reader = new EncodedStreamReader(Encoding2.getInstance());
			// Skips the namespace and its trailing byte, then reads the rest of the payload as
			// text for the XMP parser.
			stream.seek(xmpOffset, 0);
			String xmpData = reader.readString(stream, (int)stream.getLength() - xmpOffset);
			xmps[0] = new XmpParser(xmpData).getMetadata();
		}

	}

	private static void skipSegment(BufferedStreamReader reader)
	{
		int bytesToRead = 0;
		int[] length = new int[] { bytesToRead };
		// The length counts its own two bytes, so a stored 0x0010 skips 14 more.
		reader.readUInt16(length);
		bytesToRead = length[0];
		reader.skip(bytesToRead - 2);
	}

	@Override
	public final ImageLoadResult createResult(SubStream stream, OptionsSource options)
	{
		// The loaded JpegImage is returned as the ImageLoadResult.
		return load(stream, options);
	}

	public static int getColorType(CodingParameters stream, AdobeMarker adobe, JfifHeader jfif, Stream2 buffer, TagGroups exif, XmpMetadata metadata)
	{
		// Decides in priority order: JFIF with 1 or 3 components, then the Adobe transform, then
		// component ids, then component count. The codes are 0 gray, 2 RGB, 3 YCbCr, 4 CMYK and 5
		// YCCK, and it never returns 1.
		JpegScanComponent[] segments = stream.getSegments();
		int num = stream.getSegments().length;

		// A JFIF segment with 2 or 4 components falls through to the later checks.
		if (jfif != null)
		{
			if (num == 1)
			{
				// Grayscale
				return 0;
			}

			if (num == 3)
			{
				// YCbCr
				return 3;
			}
		}

		// When an Adobe segment is present, any transform and count pair not listed throws, and
		// the id and count checks are never reached; transform 1 with 4 components, for example,
		// throws.
		if (adobe != null)
		{
			// Adobe color transform: 2 is YCCK, 1 is YCbCr, 0 is no transform
			if (((int)adobe.getColorTransform() & 0xFF) == 2 && num == 4)
			{
				return 5;
			}

			if (((int)adobe.getColorTransform() & 0xFF) == 1 && num == 3)
			{
				return 3;
			}

			if (((int)adobe.getColorTransform() & 0xFF) == 0)
			{
				if (num == 1)
				{
					return 0;
				}

				if (num == 3)
				{
					return 2;
				}

				if (num == 4)
				{
					return 4;
				}
			}

			throw new JpegColorModelException(stream, buffer, adobe, jfif, exif, metadata);
		}

		// Three components whose ids match neither pattern fall through to the count checks below.
		if (num == 1)
		{
			return 0;
		}
		else if (num == 3)
		{
			// Component ids 1, 2, 3 mean YCbCr
			if (((int)segments[0].getTag() & 0xFF) == 1 && ((int)segments[1].getTag() & 0xFF) == 2 && ((int)segments[2].getTag() & 0xFF) == 3)
			{
				return 3;
			}
			// Component ids 'R', 'G', 'B' mean RGB
			else if (((int)segments[0].getTag() & 0xFF) == 82 && ((int)segments[1].getTag() & 0xFF) == 71 && ((int)segments[2].getTag() & 0xFF) == 66)
			{
				return 2;
			}
		}

		boolean subsampled = false;

		for (int i = 0; i < num; i++)
		{
			// A component counts as subsampled when either of its sampling nibbles exceeds 1.
			if (((int)segments[i].getFlagsHighNibble() & 0xFF) > 1 || ((int)segments[i].getFlagsLowNibble() & 0xFF) > 1)
			{
				// Subsampled image found
				subsampled = true;
				break;
			}

		}

		// Both branches give 3 for three components and 4 for four, so any other count, such as 2,
		// reaches the throw.
		if (subsampled)
		{
			if (num == 3)
			{
				return 3;
			}
			else if (num == 4)
			{
				return 4;
			}
		}
		else
		{
			if (num == 3)
			{
				return 3;
			}
			else if (num == 4)
			{
				return 4;
			}
		}

		throw new JpegColorModelException(stream, buffer, adobe, jfif, exif, metadata);
	}

	private static void addMarkerOffset(Dictionary<Byte, List<Integer>> markerOffsets, byte marker, int offset)
	{
		// Uses the single-slot array as the out value of tryGetValue.
		List<Integer>[] found = new List[] { null };
		boolean addOffset = !markerOffsets.tryGetValue(Byte.valueOf(marker), found);
		List<Integer> offsets = found[0];

		if (addOffset)
		{
			offsets = new List<Integer>();
			markerOffsets.addItem(Byte.valueOf(marker), offsets);
		}

		// The list is created on first sight of a marker, so a repeated marker keeps all of its
		// offsets in reading order.
		offsets.addItem(offset);
	}

	/**
	* Jpeg image source.
	*/
	private static class JpegImageSource implements PixelSource
	{
		/**
		 * Each accessor queries the image at call time, so it reflects the image's current
		 * sources.
		 */
		private JpegImage image;

		public JpegImageSource(JpegImage image)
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
			return image.isValid();
		}

		@Override
		public final SourceHolder getStart()
		{
			return image.getStartSource();
		}

	}
}
