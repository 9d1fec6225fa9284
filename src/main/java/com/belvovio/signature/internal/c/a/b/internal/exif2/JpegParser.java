/*
 * Reads a JPEG stream up to its first start-of-scan marker and turns the header segments into an
 * image object whose pixel decoding is left to a tile coder. parseJpeg walks the marker segments
 * in stream order and records each marker's position. It collects JFIF, Exif, XMP, ICC, Adobe and
 * comment data, and builds a decoder as soon as a frame header appears. readImage then copies the
 * result onto a JpegImage2 and links the image back to its tile coder through an adapter. The
 * marker map of the most recent read is published in a static field shared by every instance and
 * thread.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif2;

import com.belvovio.signature.internal.imaging.engine.core.internal.callbacks.ByteBlockReader;
import com.belvovio.signature.internal.drawing.callbacks.ByteBlockWriter;
import com.belvovio.signature.internal.imaging.engine.core.internal.callbacks.Segment;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.codec2.AdobeMarker;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BufferedByteReader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.FrameHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.FrameHeader2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.IccProfileCodec;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.TileCoder2;
import com.belvovio.signature.internal.xmp2.XmpDocument;
import com.belvovio.signature.internal.xmp4.XmpPacketParser;
import com.belvovio.signature.internal.imaging.engine.core.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.imaging.engine.core.internal.ms.System.Text.TextEncoding;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.RasterImageHolder;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster2.SchemaSlot;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.formats.JpegMarker;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;
import com.belvovio.signature.internal.exif2.ImageSource;
import com.belvovio.signature.internal.exif2.TiffPage;
import com.belvovio.signature.internal.imaging.engine.core.internal.options.JpegOptions;
import com.belvovio.signature.internal.imaging.engine.core.internal.decoding.JpegDataException;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.JpegHeaderInfo;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.PixelRows;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource;
import com.belvovio.signature.internal.imaging.engine.core.internal.metadata.DataReader;
import com.belvovio.signature.internal.imaging.engine.core.internal.metadata.ExifMetadata;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.b.internal.binaryio.BinaryStreamReader;

/**
 * Implements Segment so that create can act as the factory entry point; all parsing runs in static
 * methods.
 */
public class JpegParser implements Segment {

    /**
     * JFIF header reachable by subclasses through the protected accessors; parseJpeg works with
     * its own local header and does not touch this field.
     */
    private JfifHeader frame;

    /**
     * Replaced as a whole by each readImage call, so it holds the marker map of the most recently
     * read image across all instances and threads; it starts as an empty map.
     */
    private static Dictionary2<Byte, GenericList<Integer>> markerPositions = new Dictionary2<Byte, GenericList<Integer>>();

    /**
     * Monitor that readImage holds while it replaces markerPositions.
     */
    private static final Object lock = new Object();


    /**
     * Returns the shared static map rather than one tied to this instance, so the result reflects
     * whichever image was read last.
     */
    public final Dictionary2<Byte, GenericList<Integer>> getMarkerPositions() {
        return markerPositions;
    }

    protected final JfifHeader getFrame() {
        return frame;
    }

    protected final void setFrame(JfifHeader value) {
        frame = value;
    }

    /**
     * Scans forward to the next 0xFF byte, skips any further 0xFF fill bytes, and returns the
     * first following byte when JpegMarker defines it. It returns -1 both at end of stream and for
     * an undefined code, so callers cannot tell the two apart. Example: bytes 00 FF FF DA give
     * -38, the SOS code that hasStartOfScan looks for, provided JpegMarker defines it.
     */
    public static byte readMarker(OffsetStream stream) {
        byte[] tmp = new byte[]{0};
        boolean isEof = !JpegParser.readByteOrEof(stream, tmp);
        byte ff;
        byte marker;
        ff = tmp[0];
        if (isEof) {
            return -1;
        }
        // Discards bytes until a 0xFF (signed -1) is seen; a -1 byte here is data, because end of
        // stream is reported only through the flag.
        while (ff != -1) {
            tmp[0] = ff;
            isEof = !JpegParser.readByteOrEof(stream, tmp);
            ff = tmp[0];
            if (isEof) {
                return -1;
            }
        }
        // Consumes at least one byte after the 0xFF; repeated 0xFF bytes are treated as padding,
        // and the first other value becomes the marker.
        do {
            tmp[0] = ff;
            isEof = !JpegParser.readByteOrEof(stream, tmp);
            marker = tmp[0];
            ff = tmp[0];
            if (isEof) {
                return -1;
            }
        } while (ff == -1);
        // Only codes declared in JpegMarker are accepted; anything else maps to the same -1 as end
        // of stream.
        if (EnumBase.isDefined(TypeHelper.getType(JpegMarker.class), marker)) {
            return marker;
        }
        return -1;
    }

    /**
     * Reads one APP1 segment body and hands it to readExifOrXmp, which fills exif[0] or xmp[0].
     * The single-element arrays let the caller keep the values it already has when this segment
     * holds neither. The length field counts its own two bytes, so a field of 16 leaves 14 body
     * bytes, and a field below 2 is rejected.
     */
    public static void readSegmentData(BufferedByteReader reader, TiffPage[] exif, XmpDocument[] xmp) {
        int[] tmp = new int[]{0};
        reader.readUInt16(tmp);
        int len = tmp[0];
        len -= 2;
        if (len < 0) {
            throw new XmpBaseException("Cannot parse file.", new XmpIoException("Invalid segment length."));
        }
        ByteBuffer2 data = new ByteBuffer2();
        int offset = 0;
        // Repeats reads because readBytes may return fewer bytes than requested; each pass asks
        // only for what is still missing and appends it. It fails if the reader is exhausted or a
        // read returns nothing.
        while (len > 0) {
            byte[] data0 = new byte[len];
            if (!reader.hasMoreBytes()) {
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Not enough data in stream."));
            }

            int count = reader.readBytes(data0, 0, len);
            if (count <= 0) {
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Not enough data in stream."));
            }
            data.write(data0, 0, count);
            offset += count;
            len -= count;
        }
        JpegParser.readExifOrXmp(data, exif, xmp);
    }

    /**
     * Consumes the first two bytes through getCapacity, which this class treats as a single-byte
     * read returning -1 at end of stream. Only the start-of-image pair 0xFF 0xD8 is accepted.
     * parseJpeg builds its reader right after this check without seeking back, so its marker loop
     * starts after these two bytes.
     */
    public static boolean isJpeg(OffsetStream stream) {
        int b1 = stream.getCapacity();
        int b2 = stream.getCapacity();
        return (b1 == 0xff) && (b2 == 0xd8);
    }

    /**
     * Parses the headers, then creates the JpegImage2 from the parsed size, color code and tile
     * coder. It connects the tile coder back to the image through JpegImageAdapter. Metadata from
     * settings, when present, is applied last and so replaces the parsed metadata.
     */
    public static JpegImage2 readImage(OffsetStream stream, FillSettings settings) {
        TiffImageInfo tiff = JpegParser.parseJpeg(stream, settings);
        JpegImage2 jpeg = JpegImage2.create(tiff.getHeight(), tiff.getWidth(), tiff.getColorSpace(), tiff.getTileCoder());
        tiff.getTileCoder().setImageHolder(new JpegImageAdapter(jpeg));
        // Publishes this parse's marker map into the static field; a read in another thread can
        // replace it again right afterwards.
        synchronized (lock) {
            markerPositions = tiff.getMarkerPositions();
        }
        // The exif reference passed here is set by the frame builders only when the decoder
        // context held transform data.
        jpeg.serializeExif(tiff.getExifReference());
        jpeg.setHorizontalResolution(tiff.getHorizontalResolution());
        jpeg.setJfifHeader(tiff.getJfifHeader());
        jpeg.setMetadata(tiff.getMetadata());
        jpeg.setPalette(tiff.getPalette());
        jpeg.setImageDescription(tiff.getImageDescription());
        if ((settings != null) && (settings.getMetadata() != null)) {
            jpeg.setMetadata(settings.getMetadata());
        }
        return jpeg;
    }

    /**
     * Checks the start-of-image pair, then reads marker segments one after another until the first
     * SOS. SOS ends the loop, and no scan data is read apart from the JPEG-LS scan header. The
     * frame builder called at a SOF marker sees only the JFIF, Adobe, Exif and XMP data that
     * appeared before that marker.
     */
    public static TiffImageInfo parseJpeg(OffsetStream stream, FillSettings settings) {
        TiffImageInfo result = new TiffImageInfo();
        Dictionary2<Byte, GenericList<Integer>> markerPositions = new Dictionary2<Byte, GenericList<Integer>>();
        IccProfileCodec iccProfile = new IccProfileCodec();
        // Parses that synchronize on the same object returned by stream.getValue() run one at a
        // time, so their seeks and reads do not interleave.
        synchronized (stream.getValue()) {
            stream.seek(0L, 0);
            if (!JpegParser.isJpeg(stream)) {
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Not a jpeg data."));
            }
            BufferedByteReader reader = new BufferedByteReader(stream);
            DecoderContext context = new DecoderContext(reader);
            // tryCast yields null when settings is not a JpegOptions; the frame builders make the
            // same cast and, on null, infer the color code from the headers instead.
            context.setOptions(TypeHelper.tryCast(settings, JpegOptions.class));
            context.copyBitBufferTo(iccProfile.getBuffer());
            XmpDocument xmp = null;
            TiffPage exif = null;
            JfifHeader frame = null;
            AdobeMarker transform = null;
            boolean done = false;
            byte[] header = null;
            // The loop ends normally only at SOS; EOI, unsupported frame types, bad segment
            // lengths and an unknown LSE type all throw.
            while (!done) {
                // Taken before the marker is read, so the recorded offset is where the reader
                // stood ahead of the marker.
                int position = reader.getPosition();
                byte marker = reader.readMarkerByte();
                JpegParser.addMarkerOffset(markerPositions, marker, position);
                switch (marker) {
                    case -64: // SOF0
                    case -63: // SOF1
                        // The code argument tells the frame header which SOF type it came from;
                        // SOF1 is read with the SOF0 code, so both are stored the same way.
                        context.setPalette(FrameHeader2.readFrameHeader(reader, (byte) -64));
                        JpegParser.addQuantizedFrame(result, settings, context, transform, frame, exif, xmp);
                        break;
                    case -62: // SOF2
                        context.setPalette(FrameHeader2.readFrameHeader(reader, (byte) -62));
                        JpegParser.addQuantizedFrame(result, settings, context, transform, frame, exif, xmp);
                        break;
                    case -61: // SOF3, lossless
                        context.setPalette(FrameHeader2.readFrameHeader(reader, (byte) -61));
                        // SOF3 goes to addRawFrame, which attaches a RasterSource instead of the
                        // JpegDecoder used for SOF0 to SOF2.
                        JpegParser.addRawFrame(result, settings, context, transform, frame, exif, xmp);
                        break;
                    // These frame codes are rejected with a message that names the marker through
                    // JpegMarker, and parsing stops there.
                    case -59:
                    case -58:
                    case -57:
                    case -55:
                    case -54:
                    case -53:
                    case -51:
                    case -50:
                    case -49:
                        throw new XmpBaseException(StringHelper.format("Format {0} is not supported",
                                new Object[]{EnumHelper.format(JpegMarker.class, marker)}), new NotSupportedException2());
                    // EOI before any SOS leaves no scan to decode; the error carries the
                    // components of the frame header currently in the context.
                    case -39: { // EOI reached before any scan
                        JpegDataException error = new JpegDataException("Not enough data in stream.", 1);
                        error.setComponents(context.getPalette().getComponents());
                        throw new XmpBaseException("Cannot parse file.", error);
                    }
                    case -38: // SOS
                        // Only a JPEG-LS frame (code -9) has its scan header read here, into the
                        // context's quant table; for other frames the reader stays just after the
                        // SOS marker.
                        if (context.getPalette().getFrameMarker() == -9) {
                            context.setQuantTable(ScanHeader.readScanHeader(reader, context.getPalette()));
                        }
                        done = true;
                        break;
                    case -32: // APP0
                        // Only the first APP0 is parsed as a JFIF header; later APP0 segments are
                        // skipped by their length.
                        if (frame == null) {
                            frame = JfifHeader.read(reader);
                        } else {
                            JpegParser.skipSegment(reader);
                        }
                        break;
                    case -31: /*Exif and Xmp Marker*/
                        try {
                            // Once both Exif and XMP are known, further APP1 segments are skipped
                            // unread. Otherwise the segment is parsed, and a second Exif segment
                            // can replace an earlier one while XMP is still missing.
                            if ((exif != null) && (xmp != null)) {
                                JpegParser.skipSegment(reader);
                            } else {
                                TiffPage[] tmp1 = new TiffPage[]{exif};
                                XmpDocument[] tmp2 = new XmpDocument[]{xmp};
                                JpegParser.readSegmentData(reader, tmp1, tmp2);
                                exif = tmp1[0];
                                xmp = tmp2[0];
                            }
                        } catch (RuntimeException e) {
                            // a malformed APP1 segment does not stop parsing
                        }
                        break;
                    case -30: /*Icc profile marker*/
                        // Each APP2 segment is handed to the ICC codec created at the start of the
                        // parse.
                        iccProfile.readIccProfile(reader);
                        break;
                    case -18: // APP14
                        // A later APP14 replaces an earlier Adobe marker; only the one present
                        // when the SOF is reached affects color inference.
                        transform = AdobeMarker.readAdobeMarker(reader);
                        break;
                    case -17: // APP15
                        JpegParser.skipSegment(reader);
                        break;
                    case -9: // SOF55, JPEG-LS
                        context.setPalette(FrameHeader2.readFrameHeader(reader, (byte) -9));
                        JpegParser.addPlanarFrame(result, settings, context, transform, frame, exif, xmp);
                        break;
                    case -8: { // LSE
                        // Skips the two-byte segment length and reads the LSE ID byte; only ID 1
                        // is accepted. After that, five 16-bit fields become the context's
                        // transform parameters.
                        reader.skipBytes(2);
                        int t = 0;
                        int[] tmp0 = new int[]{0};
                        reader.readByte(tmp0);
                        t = tmp0[0];
                        if (t != 1) {
                            String msg = StringHelper.concat(new String[]{"Unknown/unsupported LSE type ", Int32.toString(
                                    t), " encountered. Only X'01' is supported."});
                            throw new XmpBaseException(msg);
                        }
                        context.setTransformParams(JpegParser.readFrameHeader(reader));
                        break;
                    }
                    case -2: { // COM
                        // The comment body length is the field minus its own two bytes. Bytes are
                        // copied one at a time, and a later COM segment replaces an earlier one.
                        int jpegExtensionStreamLength = 0;
                        int[] tmp3 = new int[]{0};
                        reader.readUInt16(tmp3);
                        jpegExtensionStreamLength = tmp3[0];
                        jpegExtensionStreamLength -= 2;
                        if (jpegExtensionStreamLength < 0) {
                            throw new XmpBaseException("Cannot parse file.", new XmpIoException("Invalid segment length."));
                        }
                        byte[] commentText = new byte[jpegExtensionStreamLength];
                        for (int i = 0; i < jpegExtensionStreamLength; i++) {
                            int[] tmp4 = new int[]{0};
                            reader.readByte(tmp4);
                            commentText[i] = (byte) tmp4[0];
                        }

                        header = commentText;
                        break;
                    }
                    // A -1 marker code is skipped by its length field, exactly like the default
                    // case.
                    case -1:
                        JpegParser.skipSegment(reader);
                        break;
                    default:
                        JpegParser.skipSegment(reader);
                        break;
                }
            }
            // Results are stored after the loop, so a JFIF header, Exif or XMP found after the
            // frame still reaches TiffImageInfo, even though the frame builder did not see it.
            result.setMarkerPositions(markerPositions);
            result.setJfifHeader(frame);
            result.setExif(exif);
            result.setXmp(xmp);
            // Only a COM segment sets the image description; its bytes are decoded as UTF-8.
            if (header != null) {
                result.setImageDescription(Encoding.getUTF8().getString(header, 0, header.length));
            }
        }
        return result;
    }

    /**
     * Puts the size and color code into info and attaches a JpegDecoder, wrapped in TileCoder2,
     * for SOF0, SOF1 and SOF2 frames. The color code comes from JpegOptions when given, otherwise
     * from getPixelFormat. Codes 1 and 2 both become 1 with an RGB pixel format, so the decoder
     * never receives 2.
     */
    private static void addQuantizedFrame(TiffImageInfo info, FillSettings settings,
                                          DecoderContext context, AdobeMarker marker,
                                          JfifHeader h,
                                          ImageSource transformedStream,
                                          XmpDocument xmp) {
        // Masked to 16 bits, so a header value read as a negative short such as -1 becomes 65535.
        info.setHeight((int) (context.getPalette().getHeight() & 0xffff));
        info.setWidth((int) (context.getPalette().getWidth() & 0xffff));
        JpegOptions jpegOptions = TypeHelper.tryCast(settings, JpegOptions.class);
        int pixelFormat;
        if (jpegOptions != null) {
            pixelFormat = JpegParser.mapColorSpace(jpegOptions.getColorType());
        } else {
            pixelFormat = JpegParser.getPixelFormat(context.getPalette(), marker, h, context.getTransform(), transformedStream, xmp);
        }

        // Precision is a byte, masked to 0-255 before it sizes the pixel format and the buffer.
        byte colorSize = context.getPalette().getPrecision();
        PixelFormat2 pixelFormatObj;
        switch (pixelFormat) {
            case 0:
                pixelFormatObj = PixelFormat2.ofGrayscale(colorSize & 0xff);
                break;
            case 1:
            case 2:
                pixelFormatObj = PixelFormat2.ofRgb(colorSize & 0xff);
                pixelFormat = 1;
                break;
            case 3:
                pixelFormatObj = PixelFormat2.ofYcbcr(colorSize & 0xff);
                break;
            case 4:
                pixelFormatObj = PixelFormat2.ofCmyk(colorSize & 0xff);
                break;
            case 5:
                pixelFormatObj = PixelFormat2.ofYcck(colorSize & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
        JpegDecoder decoder = new JpegDecoder();
        decoder.setContext(context);
        decoder.setColorSpace(pixelFormat);
        decoder.setState(new ContextState());
        decoder.getState().setReader((ByteBlockReader) null);
        decoder.getState().setOffset(0);
        decoder.getState().setWriter((ByteBlockWriter) null);
        // Buffer size is precision times component count times height in bits, rounded up to whole
        // bytes: precision 8, 3 components and height 100 give (2400 + 7) / 8 = 300.
        decoder.getState().setBufferSize(((((colorSize & 0xff) * context.getPalette().getComponents().length) * (context.getPalette().getHeight() & 0xffff)) + 7) / 8);
        decoder.getState().setPixelFormat(pixelFormatObj);
        info.setTileCoder(new TileCoder2(decoder, jpegOptions));
        info.setColorSpace(pixelFormat);
        // When the decoder context holds transform data, that data is rewound so readers start at
        // its beginning, then wrapped as the palette. The default ICC profile is set as the exif
        // reference that readImage later passes to serializeExif.
        if (context.getTransform().getLength() > 0L) {
            context.getTransform().seek(0L, 0);
            info.setPalette(new ObjectReference(context.getTransform()));
            info.setExifReference(IccProfiles.getDefaultProfile());
        }
    }

    /**
     * Follows the same steps as addQuantizedFrame but attaches a RasterSource for SOF3 frames; its
     * error for an unknown color code names the value through SchemaSlot.
     */
    private static void addRawFrame(TiffImageInfo info,
                                    FillSettings settings, DecoderContext context,
                                    AdobeMarker marker, JfifHeader h,
                                    ImageSource transformedStream, XmpDocument xmp) {
        info.setHeight((int) (context.getPalette().getHeight() & 0xffff));
        info.setWidth((int) (context.getPalette().getWidth() & 0xffff));
        JpegOptions jpegOptions = TypeHelper.tryCast(settings, JpegOptions.class);
        int pixelFormat;
        if (jpegOptions != null) {
            pixelFormat = JpegParser.mapColorSpace(jpegOptions.getColorType());
        } else {
            pixelFormat = JpegParser.getPixelFormat(context.getPalette(), marker, h, context.getTransform(), transformedStream, xmp);
        }

        byte colorSize = context.getPalette().getPrecision();
        PixelFormat2 pixelFormatObj;
        switch (pixelFormat) {
            case 0:
                pixelFormatObj = PixelFormat2.ofGrayscale(colorSize & 0xff);
                break;
            case 1:
            case 2:
                pixelFormatObj = PixelFormat2.ofRgb(colorSize & 0xff);
                pixelFormat = 1;
                break;
            case 3:
                pixelFormatObj = PixelFormat2.ofYcbcr(colorSize & 0xff);
                break;
            case 4:
                pixelFormatObj = PixelFormat2.ofCmyk(colorSize & 0xff);
                break;
            case 5:
                pixelFormatObj = PixelFormat2.ofYcck(colorSize & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException2(StringHelper.concat(new String[]{EnumHelper.format(SchemaSlot.class, pixelFormat),
                        " color format is not supported yet."}));
        }
        RasterSource rawSource = new RasterSource();
        rawSource.setContext(context);
        rawSource.setColorSpace(pixelFormat);
        rawSource.setState(new ContextState());
        rawSource.getState().setReader((ByteBlockReader) null);
        rawSource.getState().setOffset(0);
        rawSource.getState().setWriter((ByteBlockWriter) null);
        // Unlike addQuantizedFrame, the size is the bit product with no rounding to bytes, so the
        // frame with precision 8, 3 components and height 100 gives 2400.
        rawSource.getState().setBufferSize((((colorSize & 0xff) * context.getPalette().getComponents().length) * (context.getPalette().getHeight() & 0xffff)));
        rawSource.getState().setPixelFormat(pixelFormatObj);
        info.setTileCoder(new TileCoder2(rawSource, jpegOptions));
        info.setColorSpace(pixelFormat);
        if (context.getTransform().getLength() > 0L) {
            context.getTransform().seek(0L, 0);
            info.setPalette(new ObjectReference(context.getTransform()));
            info.setExifReference(IccProfiles.getDefaultProfile());
        }
    }

    /**
     * Follows the same steps for JPEG-LS (SOF55) frames and attaches PixelRows as the decoder,
     * with the same unrounded buffer size as addRawFrame.
     */
    private static void addPlanarFrame(TiffImageInfo info, FillSettings settings,
                                       DecoderContext context, AdobeMarker marker,
                                       JfifHeader h,
                                       ImageSource transformedStream,
                                       XmpDocument xmp) {
        info.setHeight((int) (context.getPalette().getHeight() & 0xffff));
        info.setWidth((int) (context.getPalette().getWidth() & 0xffff));
        JpegOptions jpegOptions = TypeHelper.tryCast(settings, JpegOptions.class);
        int pixelFormat;
        if (jpegOptions != null) {
            pixelFormat = JpegParser.mapColorSpace(jpegOptions.getColorType());
        } else {
            pixelFormat = JpegParser.getPixelFormat(context.getPalette(), marker, h, context.getTransform(), transformedStream, xmp);
        }

        byte colorSize = context.getPalette().getPrecision();
        PixelFormat2 pixelFormatObj;

        switch (pixelFormat) {
            case 0:
                pixelFormatObj = PixelFormat2.ofGrayscale(colorSize & 0xff);
                break;
            case 1:
            case 2:
                pixelFormatObj = PixelFormat2.ofRgb(colorSize & 0xff);
                pixelFormat = 1;
                break;
            case 3:
                pixelFormatObj = PixelFormat2.ofYcbcr(colorSize & 0xff);
                break;
            case 4:
                pixelFormatObj = PixelFormat2.ofCmyk(colorSize & 0xff);
                break;
            case 5:
                pixelFormatObj = PixelFormat2.ofYcck(colorSize & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }

        PixelRows decoder = new PixelRows();
        decoder.setContext(context);
        decoder.setColorSpace(pixelFormat);
        decoder.setState(new ContextState());
        decoder.getState().setReader((ByteBlockReader) null);
        decoder.getState().setOffset(0);
        decoder.getState().setWriter((ByteBlockWriter) null);
        decoder.getState().setBufferSize((((colorSize & 0xff) * context.getPalette().getComponents().length) * (context.getPalette().getHeight() & 0xffff)));
        decoder.getState().setPixelFormat(pixelFormatObj);
        info.setTileCoder(new TileCoder2(decoder, jpegOptions));
        info.setColorSpace(pixelFormat);
        if (context.getTransform().getLength() > 0L) {
            context.getTransform().seek(0L, 0);
            info.setPalette(new ObjectReference(context.getTransform()));
            info.setExifReference(IccProfiles.getDefaultProfile());
        }
    }

    /**
     * Reads five consecutive 16-bit values from an LSE segment, in the order precision, line
     * count, samples per line, component count and restart interval, reusing one temporary array
     * for every read.
     */
    private static FrameHeader readFrameHeader(BufferedByteReader reader) {
        FrameHeader frame = new FrameHeader();
        int[] tmp = new int[]{0};
        reader.readUInt16(tmp);
        int d = tmp[0];
        frame.setPrecision(d);
        reader.readUInt16(tmp);
        d = tmp[0];
        frame.setLineCount(d);
        reader.readUInt16(tmp);
        d = tmp[0];
        frame.setSamplesPerLine(d);
        reader.readUInt16(tmp);
        d = tmp[0];
        frame.setComponentCount(d);
        reader.readUInt16(tmp);
        d = tmp[0];
        frame.setRestartInterval(d);
        return frame;
    }

    /**
     * Translates a JpegOptions color type into the internal code the frame builders switch on. 0
     * stays 0 (grayscale), 1 gives 3 (YCbCr), 2 gives 4 (CMYK) and 3 gives 5 (YCCK). 4 maps to 2
     * and any other value maps to 1, and the builders turn both into RGB.
     */
    private static int mapColorSpace(int value) {
        switch (value) {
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

    /**
     * Identifies an APP1 body by its leading text. A body starting with "Exif" is parsed from
     * offset 6 as Exif, and one starting with the XMP namespace is parsed from offset 29 as an XMP
     * packet. Any other body leaves both outputs unchanged.
     */
    private static void readExifOrXmp(ByteBuffer2 buffer, TiffPage[] page,
                                      XmpDocument[] xmp) {
        buffer.seek(0, 0);
        byte[] app = null;
        String app1Tag = "Exif";
        // The four-character tag plus two bytes gives the 6-byte header that the Exif reader
        // skips.
        int app1HeaderSize = ((app1Tag.length() + 1) + 1);
        String Http_ADDRESS = "http://ns.adobe.com/xap/1.0/";
        // The namespace has 28 characters, so the XMP header is 29 bytes including its trailing
        // byte.
        int Http_ADDRESS_Size = (Http_ADDRESS.length() + 1);
        // A body of 29 bytes or fewer gets only 6 bytes read, so it can match the Exif tag but
        // never the 28-character namespace.
        app = new byte[((int) buffer.getLength() > Http_ADDRESS_Size) ? Http_ADDRESS_Size : app1HeaderSize];
        buffer.read(app, 0, app.length);
        String tag = TextEncoding.getUTF8().getString(app, 0, app.length);
        if (StringHelper.startsWith(tag, app1Tag)) {
            // Exif parse failures are only logged through Debug2; XMP failures propagate to the
            // APP1 handler in parseJpeg, which drops them.
            try {
                DataReader exifReader = null;
                exifReader = ExifReader.readExif(buffer.toArray(), app1HeaderSize);
                page[0] = ExifReader.readMetadata(exifReader);
                if (page[0] != null) {
                    // Attaches the reader, cast to ExifMetadata, to the page, and only when
                    // readMetadata returned a page.
                    page[0].setExifMetadata(TypeHelper.cast(exifReader, ExifMetadata.class));
                }
            } catch (RuntimeException ex) {
                Debug2.debug(StringHelper.concat(new String[]{"Exception on JpegLoader.GetMetadata: ", ex.toString()}));
            }
        } else if (StringHelper.startsWith(tag, Http_ADDRESS)) {
            BinaryStreamReader reader = new BinaryStreamReader(TextEncoding.getUTF8());
            // Starts after the 29-byte header and reads the remaining length minus 29 as a UTF-8
            // string, which XmpPacketParser turns into the document.
            buffer.seek(Http_ADDRESS_Size, 0);
            XmpPacketParser parser = new XmpPacketParser(reader.readString(buffer, (int) buffer.getLength() -
                    Http_ADDRESS_Size));
            xmp[0] = parser.parse();
        }
    }

    /**
     * Skips a segment by its own length field, which counts its two bytes: a field of 2 skips
     * nothing, a field of 10 skips 8, and a field under 2 is rejected.
     */
    private static void skipSegment(BufferedByteReader reader) {
        int[] len = new int[]{0};
        reader.readUInt16(len);
        if (len[0] < 2) {
            throw new XmpBaseException("Cannot parse file.", new XmpIoException("Invalid segment length."));
        }
        reader.skipBytes(len[0] - 2);
    }

    /**
     * Walks markers with readMarker and reports whether an SOS (-38) appears before the stream
     * ends. Every other marker is treated as carrying a two-byte length, which is read and
     * skipped. A marker at the very end of the stream, or a length under 2, raises
     * SystemException3. The stream position is left wherever the walk stopped.
     */
    public static boolean hasStartOfScan(OffsetStream stream) {
        boolean res = false;
        while (stream.getPosition() < stream.getLength()) {
            byte marker = JpegParser.readMarker(stream);
            if (marker == -38) {
                res = true;
                break;
            } else if (stream.getPosition() < stream.getLength()) {
                // Combines two byte reads into a big-endian 16-bit length: bytes 00 10 give 16, so
                // 14 bytes are then skipped with a relative seek.
                int bufferSize = (stream.getCapacity() << 8) | stream.getCapacity();
                if (bufferSize < 2) {
                    throw new SystemException3("Incorrect file format");
                }
                bufferSize -= 2;
                stream.seek(bufferSize, 1);
            } else {
                throw new SystemException3("Incorrect file format");
            }
        }
        return res;
    }

    /**
     * Entry point for Segment; it delegates to readImage, so each call also replaces the shared
     * marker map.
     */
    public final RasterImage2 create(OffsetStream stream, FillSettings settings) {
        return JpegParser.readImage(stream, settings);
    }

    /**
     * Looks up the positions recorded for one marker code in the given map; the result keeps its
     * initial null when tryGetValue finds no entry.
     */
    public static GenericList<Integer> getMarkerList(byte key,
                                                     Dictionary2<Byte, GenericList<Integer>> markers) {
        GenericList<Integer>[] result = new GenericList[]{null};
        markers.tryGetValue(key, result);
        return result[0];
    }

    /**
     * Try to read a byte.
     *
     * @param strm The stream to read.
     * @param b1   The byte which take the result.
     * @return flag: if is succeeded.
     */
    private static boolean readByteOrEof(OffsetStream strm, byte[] b1) {
        // On end of stream the byte slot is set to 0, so callers must rely on the returned flag
        // rather than on the byte.
        int b;
        b = strm.getCapacity();
        if (b == -1) {
            b1[0] = 0;
            return false;
        } else {
            b1[0] = (byte) b;
            return true;
        }
    }

    /**
     * Infers the internal color code from the headers in a fixed order: a JFIF header decides for
     * 1 or 3 components, then an Adobe marker decides by its transform value, then component
     * values decide. The stream, image source and XMP arguments are used only in the
     * JpegHeaderInfo thrown when no rule matches.
     */
    private static int getPixelFormat(FrameHeader2 frame,
                                      AdobeMarker marker,
                                      JfifHeader h,
                                      AsyncStream transformedStream,
                                      ImageSource i,
                                      XmpDocument xmp) {
        BlockHeader[] componentSpecs = frame.getComponents();
        int componentCount = frame.getComponents().length;
        // With JFIF present, 1 component gives 0 and 3 components give 3; other counts fall
        // through to the Adobe and component checks.
        if (h != null) {
            if (componentCount == 1) {
                return 0;
            } else if (componentCount == 3) {
                return 3;
            }
        }

        // Once an Adobe marker is present its decision is final. Transform 2 with 4 components
        // gives 5, and transform 1 with 3 components gives 3. Transform 0 gives 0, 2 or 4 for 1, 3
        // or 4 components. Every other pairing throws instead of trying the checks below.
        if (marker != null) {
            if ((marker.getTransform() & 0xff) == 2) {
                if (componentCount == 4) {
                    return 5;
                }
            }

            if ((marker.getTransform() & 0xff) == 1) {
                if (componentCount == 3) {
                    return 3;
                }
            }

            if ((marker.getTransform() & 0xff) == 0) {
                if (componentCount == 1) {
                    return 0;
                }

                if (componentCount == 3) {
                    return 2;
                }

                if (componentCount == 4) {
                    return 4;
                }
            }

            throw new JpegHeaderInfo(frame, transformedStream, marker, h, i, xmp);
        }
        if (componentCount == 1) {
            return 0;
        } else if (componentCount == 3) {
            // Without JFIF or Adobe data, three components whose getGuardBits values are 'R', 'G',
            // 'B' give 2, and values 1, 2, 3 give 3; any other values fall to the sampling test.
            if (((componentSpecs[0].getGuardBits() & 0xff) == 'R' &&
                    (componentSpecs[1].getGuardBits() & 0xff) == 'G' &&
                    (componentSpecs[2].getGuardBits() & 0xff) == 'B')) {
                return 2;
            } else if (((componentSpecs[0].getGuardBits() & 0xff) == 1 &&
                    (componentSpecs[1].getGuardBits() & 0xff) == 2 &&
                    (componentSpecs[2].getGuardBits() & 0xff) == 3)) {
                return 3;
            }
        }

        // Sets large when any component has getFlagsHigh or getQuantStyleLow above 1. Three
        // components then give 3 if large or 2 if not, and four components give 5 or 4; any other
        // count reaches the throw.
        boolean large = false;
        for (int i1 = 0; i1 < componentCount; ++i1) {
            if (((componentSpecs[i1].getFlagsHigh() & 0xff) > 1) ||
                    (componentSpecs[i1].getQuantStyleLow() & 0xff) > 1) {
                large = true;
                break;
            }
        }
        if (large) {
            if (componentCount == 3) {
                return 3;
            } else if (componentCount == 4) {
                return 5;
            }
        } else {
            if (componentCount == 3) {
                return 2;
            } else if (componentCount == 4) {
                return 4;
            }
        }
        throw new JpegHeaderInfo(frame, transformedStream, marker, h, i, xmp);
    }


    /**
     * Appends the position to the list for the marker, creating the list on first sight, so a
     * marker that occurs several times keeps all its positions in stream order.
     */
    private static void addMarkerOffset(Dictionary2<Byte,
            GenericList<Integer>> markerPositions,
                                        byte marker, int position) {
        GenericList<Integer>[] positions = new GenericList[]{null};
        boolean tmp = !markerPositions.tryGetValue(marker, positions);
        GenericList<Integer> marks = positions[0];
        if (tmp) {
            marks = new GenericList<Integer>();
            markerPositions.set(marker, marks);
        }

        marks.add(position);
    }

    /**
     * Presents a JpegImage2 as a RasterImageHolder for the tile coder. Foreground is read from
     * getQuantizationTableB and written through serializeExif. Background is read from
     * getQuantizationTableA and written through setPalette. Transparency maps to the modified2
     * flag.
     */
    private static class JpegImageAdapter implements RasterImageHolder {

        private JpegImage2 wrapped;

        public JpegImageAdapter(JpegImage2 wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public final ObjectReference getForeground() {
            return wrapped.getQuantizationTableB();
        }

        @Override
        public final void setForeground(ObjectReference value) {
            wrapped.serializeExif(value);
        }

        @Override
        public final boolean isTransparent() {
            return wrapped.isModified2();
        }

        @Override
        public final void setTransparent(boolean value) {
            wrapped.setModified2(value);
        }

        @Override
        public final RasterImageBase getImage() {
            return wrapped;
        }

        @Override
        public final void setImage(RasterImageBase value) {
            wrapped = TypeHelper.tryCast(value, JpegImage2.class);
        }

        @Override
        public final ObjectReference getBackground() {
            return wrapped.getQuantizationTableA();
        }

        @Override
        public final void setBackground(ObjectReference value) {
            wrapped.setPalette(value);
        }
    }
}
