/*
 * Reads JPEG header segments from an OffsetStream up to the start-of-scan marker and turns them
 * into an ImageMetadata, then into a JpegImage2. readImage calls readJpegInfo, which checks the
 * two-byte start signature and then loops over markers read through the decoder's entropy reader.
 * Each marker goes to a segment reader (frame, JFIF, EXIF, ICC, Adobe, comment) or to skipSegment.
 * The frame case picks a color code either from the RenderState page index or from the component
 * count plus any Adobe and JFIF headers seen so far. readMarker and containsEoi instead walk the
 * raw stream byte by byte, and create lets the class act as a ResourceFactory.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec2;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.JpegMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.AdobeHeader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.IccProfileSegment;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegContext;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegEntropyReader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegFrame;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.codepages.internal.errors.NullMatrixException;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.exif.TiffPage;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.callbacks.BlendOperation;
import com.belvovio.signature.internal.core.imaging.codecs.internal.resources.Palette;
import com.belvovio.signature.internal.callbacks.ResourceFactory;
import com.belvovio.signature.internal.core.imaging.codecs.internal.streams.ByteStream;
import com.belvovio.signature.internal.core.imaging.codecs.internal.streams.StreamOptions;
import com.belvovio.signature.internal.c.a.b.internal.rendering.RenderState;
import com.belvovio.signature.internal.core.imaging.codecs.internal.lang.ErrorText;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.c.a.b.internal.imaging2.ImageSource;
import com.belvovio.signature.internal.core.imaging.codecs.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.core.imaging.codecs.internal.ms.System.Text.Quadrilateral;
import com.belvovio.signature.internal.core.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.core.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.core.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.core.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.core.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.core.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;

/**
 * Stateless apart from the jfif field; every parsing method is static, and create delegates to
 * readImage.
 */
public class JpegParser implements ResourceFactory {

    /**
     * Reached only through the accessors below; readJpegInfo keeps its own local JFIF header and
     * never touches this field.
     */
    private JfifHeader jfif;

    protected JfifHeader getJfif() {
        return jfif;
    }

    protected void setJfif(JfifHeader value) {
        jfif = value;
    }

    /**
     * Returns the code byte of the next defined JpegMarker, or -1 when the stream ends first or
     * the code is not defined in JpegMarker.
     */
    public static byte readMarker(OffsetStream stream) {
        byte marker = -1;
        byte[] byteHolder = new byte[]{marker};
        // The flag becomes true when readByte reports end of stream, and then the method gives up
        // with -1.
        boolean isByteRead = !(readByte(stream, byteHolder));
        marker = byteHolder[0];

        if (isByteRead) {
            return -1;
        }
        // Discards every byte until one converts to 0xFF, so stray data between segments is
        // skipped.
        while (TypeHelper.toInt(Byte.valueOf(marker), 6) != 0xFF) {
            byteHolder[0] = marker;
            isByteRead = !(readByte(stream, byteHolder));
            marker = byteHolder[0];

            if (isByteRead) {
                return -1;
            }
        }
        // Reads past the 0xFF and any repeated 0xFF fill bytes, so for FF FF FF D8 the loop stops
        // with D8 as the candidate code.
        do {
            byteHolder[0] = marker;
            isByteRead = !(readByte(stream, byteHolder));
            marker = byteHolder[0];

            if (isByteRead) {
                return -1;
            }
        } while (TypeHelper.toInt(Byte.valueOf(marker), 6) == 0xFF);

        // Codes not defined in JpegMarker are reported as -1, just like end of stream.
        if (EnumBase.isDefined(TypeHelper.typeOf(JpegMarker.class), TypeHelper.box(marker))) {
            return TypeHelper.toByte(Byte.valueOf(marker), 6);
        } else {
            return -1;
        }
    }

    /**
     * Reads a whole APP1 segment into memory and parses it as TIFF only when its payload starts
     * with "Exif"; on parse failure or any other payload it returns null, but the segment has been
     * consumed either way.
     */
    public static TiffPage readExif(JpegEntropyReader reader) {
        TiffPage tiffPage = null;

        int length = 0;
        int[] _length = new int[]{length};
        reader.readUint16(_length);
        length = _length[0];

        // The stored length counts its own two bytes, so a length of 0x0010 leaves 14 payload
        // bytes; values below 2 are rejected.
        if (length < 2) {
            throw new ParseException2("Cannot parse file.", new NullMatrixException("Invalid segment length."));
        }

        length -= 2;

        ByteBuffer2 buffer2 = new ByteBuffer2();
        int position = length;
        // readBytes may return fewer bytes than requested, so the loop keeps asking for the
        // remaining count and fails if the reader runs dry before the payload is complete.
        while (position > 0) {
            byte[] bytes = new byte[length];

            if (reader.hasMoreBytes()) {
                int bytesRead = reader.readBytes(bytes, position);
                buffer2.writeRange(bytes, 0, bytesRead);
                position -= bytesRead;
            } else {
                throw new ParseException2("Cannot parse file.", new NullMatrixException("Not enough data in stream."));
            }
        }
        // The writes left the buffer at its end, so it is rewound before the tag and TIFF data are
        // read.
        buffer2.seek(0, 0);

        byte[] data = new byte[6];
        buffer2.readInto(data, 0, data.length);

        // The first six payload bytes are decoded as UTF-8 and checked only for the "Exif" prefix.
        String tag = CharsetHolder.getUTF8().getString(data, 0, data.length);

        if (ErrorText.startsWith(tag, "Exif")) {
            // Any runtime failure inside the TIFF reader yields null instead of aborting the whole
            // JPEG parse.
            try {
                ByteStream stream = TiffReader.readExif(buffer2);
                tiffPage = TiffReader.readImageInfo(stream);
                if (tiffPage != null) {
                    // Records on the page whether the stream returned by readExif is a
                    // StreamOptions instance.
                    tiffPage.setOptions(TypeHelper.isInstance(stream, StreamOptions.class));
                }
            } catch (RuntimeException ex) {
                tiffPage = null;
            }
        }

        return tiffPage;
    }

    /**
     * Consumes two bytes and is true only for 0xFF followed by 0xD8, the start-of-image marker;
     * readJpegInfo relies on it leaving the stream just past that marker.
     */
    public static boolean isJpeg(OffsetStream stream) {
        int byte1 = stream.readByte();
        int byte2 = stream.readByte();

        return byte1 == 0xFF && byte2 == TypeHelper.toInt(Byte.valueOf((byte) 0xD8), 6);
    }

    /**
     * Every field comes from readJpegInfo; the transparency source is set only in the frame case,
     * so a start-of-frame segment must come before start-of-scan.
     */
    public static JpegImage2 readImage(OffsetStream stream, ImageData2 options) {
        ImageMetadata info = readJpegInfo(stream, options);
        JpegImage2 jpegImage = new JpegImage2(info.getWidth(), info.getHeight(), info.getColorType(), info.getTransparency());
        jpegImage.setPalette(info.getPalette());
        jpegImage.setBackground(info.getBackground());
        // Hands the new image to the decoder-backed source created in readJpegInfo, linking lazy
        // pixel decoding to this image.
        info.getTransparency().setSettings(jpegImage);
        jpegImage.setImageData(info.getImageData());
        jpegImage.setColorModel(info.getColorModel());
        jpegImage.setTitle(info.getTitle());

        return jpegImage;
    }

    /**
     * Markers are processed in stream order, so Adobe and JFIF headers influence the color space
     * only when they precede the frame marker.
     */
    public static ImageMetadata readJpegInfo(OffsetStream stream, ImageData2 options) {
        ImageMetadata info = new ImageMetadata();
        JpegFrame jpegFrame;

        IccProfileSegment iccProfileSegment = new IccProfileSegment();
        // Parsing always starts from the beginning of the stream, whatever its current position.
        stream.seek(0, 0);

        if (!isJpeg(stream)) {
            throw new ParseException2("Cannot parse file.", new NullMatrixException("Not a jpeg data."));
        }

        JpegProgressiveDecoder decoder = new JpegProgressiveDecoder();
        decoder.setFrame(new JpegContext(stream));
        if (TypeHelper.isInstance(options, RenderState.class)) {
            decoder.getFrame().setBuffer(TypeHelper.cast(options, RenderState.class));
        }
        // The ICC segment's buffer becomes the frame buffer; the frame case later turns a
        // non-empty buffer into the palette and default RGB background.
        decoder.getFrame().setBuffer(iccProfileSegment.getBuffer());
        // After isJpeg this is the position just past the start-of-image marker.
        decoder.setOffset(stream.getPosition());

        // only the first JFIF segment and the first readable EXIF segment are used, later ones are skipped
        boolean isJfifSegmentFound = false;
        boolean isExifSegmentFound = false;
        TiffPage tiffImage = null;
        JfifHeader jfifHeader = null;
        AdobeHeader adobe = null;

        boolean areAllSegmentsFound = false;

        byte[] titleBuffer = null;

        // The loop ends only at start-of-scan; end-of-image or an unsupported frame type throws
        // instead.
        while (!areAllSegmentsFound) {
            byte segmentType = decoder.getFrame().getReader().readMarker();

            switch (segmentType) {
                case (byte) 0xC0:
                case (byte) 0xC1:
                case (byte) 0xC2:
                    // Baseline and extended sequential frames (0xC0, 0xC1) are both read as 0xC0,
                    // while progressive frames keep 0xC2.
                    byte type = segmentType == (byte) 0xC2 ? (byte) 0xC2 : (byte) 0xC0;
                    jpegFrame = JpegFrame.readFrame(decoder.getFrame().getReader(), type);
                    int colorType;
                    if (TypeHelper.isInstance(options, RenderState.class)) {

                        // Page index maps to a color code: 0 to 0, 1 to 3, 2 to 4, 3 to 5, 4 to 2,
                        // anything else to 1; codes 2 and 1 both end up as RGB below.
                        switch (TypeHelper.cast(options, RenderState.class).getPageIndex()) {
                            case 0:
                                colorType = 0;
                                break;
                            case 1:
                                colorType = 3;
                                break;
                            case 2:
                                colorType = 4;
                                break;
                            case 3:
                                colorType = 5;
                                break;
                            case 4:
                                colorType = 2;
                                break;
                            default:
                                colorType = 1;
                                break;
                        }
                    } else {
                        colorType = determineColorSpace(jpegFrame, adobe, jfifHeader);
                    }

                    ColorSpaceType cst;

                    // Codes are 0 grayscale, 1 or 2 RGB, 3 YCbCr, 4 CMYK and 5 YCCK; code 2 is
                    // folded into 1, so info never stores 2.
                    switch (colorType) {
                        case 0:
                            cst = ColorSpaceType.getGrayscale();
                            break;
                        case 1:
                        case 2:
                            colorType = 1;
                            cst = ColorSpaceType.getRgb();
                            break;
                        case 3:
                            cst = ColorSpaceType.getYCbCr();
                            break;
                        case 4:
                            cst = ColorSpaceType.getCmyk();
                            break;
                        case 5:
                            cst = ColorSpaceType.getYcck();
                            break;
                        default:
                            throw new ArgumentOutOfRangeException2();
                    }
                    info.setColorType(colorType);
                    // The same color code is passed to the decoder together with a fresh header
                    // describing the frame.
                    decoder.setScanIndex(colorType);
                    decoder.setHeader(new ColorPalette2());
                    decoder.getHeader().setPalette((Palette) null);
                    decoder.getHeader().setBackgroundColor(0);
                    decoder.getHeader().setBlendOperation((BlendOperation) null);
                    // Precision times component count times width, for example 8 × 3 × 100 = 2400
                    // bits in one row.
                    decoder.getHeader().setLength(TypeHelper.toInt(Byte.valueOf(jpegFrame.getPrecision()), 6) * jpegFrame.getComponents().length * TypeHelper.toInt(Integer.valueOf(jpegFrame.getWidth()), 8));
                    decoder.getHeader().setColorSpace(cst);
                    decoder.getFrame().setFrameHeader(jpegFrame);
                    info.setWidth(TypeHelper.toInt(Integer.valueOf(jpegFrame.getWidth()), 8));
                    info.setHeight(TypeHelper.toInt(Integer.valueOf(jpegFrame.getHeight()), 8));
                    // Wraps the configured decoder, whose frame header was just set, as the
                    // image's pixel source.
                    info.setTransparency(new JpegImageSource(decoder));
                    // Only a non-empty buffer is used, rewound first so it is read from its start.
                    if (decoder.getFrame().getBuffer().getLength() > 0L) {
                        decoder.getFrame().getBuffer().seek(0L, 0);
                        info.setPalette(new ImageSource(decoder.getFrame().getBuffer()));
                        info.setBackground(IccProfileHelper.getDefaultRGBProfile());
                    }
                    break;
                case (byte) 0xC3:
                case (byte) 0xC5:
                case (byte) 0xC6:
                case (byte) 0xC7:
                case (byte) 0xC9:
                case (byte) 0xCA:
                case (byte) 0xCB:
                case (byte) 0xCD:
                case (byte) 0xCE:
                case (byte) 0xCF:
                    // The remaining start-of-frame codes (lossless, differential and
                    // arithmetic-coded) are rejected with the marker in the message.
                    throw new ParseException2(ErrorText.format("Format {0} is not supported", new Object[]{TypeHelper.box(segmentType)}), new NotSupportedException2());
                case (byte) 0xD9:
                    // End-of-image before any scan means there is no image data to decode.
                    throw new ParseException2("Cannot parse file.", new NullMatrixException("Not enough data in stream."));
                case (byte) 0xDA:
                    // Start-of-scan ends header parsing, leaving the reader at the scan segment.
                    areAllSegmentsFound = true;
                    break;
                case (byte) 0xE0:
                    // APP0: only the first one is parsed as a JFIF header; later ones are skipped
                    // by length.
                    if (!isJfifSegmentFound) {
                        jfifHeader = JfifHeader.read(decoder.getFrame().getReader());
                        isJfifSegmentFound = true;
                    } else {
                        skipSegment(decoder.getFrame().getReader());
                    }
                    break;
                case (byte) 0xE1:
                    // The found flag is set only after a page was produced, so an APP1 that is not
                    // Exif or fails to parse leaves later APP1 segments eligible.
                    try {
                        if (!isExifSegmentFound) {
                            tiffImage = readExif(decoder.getFrame().getReader());
                        } else {
                            skipSegment(decoder.getFrame().getReader());
                        }
                    } catch (RuntimeException ex) {
                        // a damaged EXIF segment does not stop parsing
                    } finally {
                        if (tiffImage != null) {
                            isExifSegmentFound = true;
                        }
                    }
                    break;
                case (byte) 0xE2:
                    // Every APP2 segment, not only the first, goes to the same IccProfileSegment.
                    iccProfileSegment.readIccProfile(decoder.getFrame().getReader());
                    break;
                case (byte) 0xEE:
                    // APP14: a later Adobe segment replaces an earlier one.
                    adobe = AdobeHeader.read(decoder.getFrame().getReader());
                    break;
                case (byte) 0xEF:
                    skipSegment(decoder.getFrame().getReader());
                    break;
                // Comment segment: the payload is copied byte by byte, and a later comment
                // replaces an earlier one.
                case (byte) 0xFE: {
                    int titleLength = 0;
                    int[] _titleLength = new int[]{titleLength};
                    decoder.getFrame().getReader().readUint16(_titleLength);
                    titleLength = _titleLength[0];

                    // As with other segments, the length includes its own two bytes and must be at
                    // least 2.
                    if (titleLength < 2) {
                        throw new ParseException2("Cannot parse file.", new NullMatrixException("Invalid segment length."));
                    }

                    titleLength -= 2;

                    titleBuffer = new byte[titleLength];
                    for (int i = 0; i < titleLength; i++) {
                        int value = 0;
                        int[] _value = new int[]{value};
                        decoder.getFrame().getReader().readByte(_value);
                        value = _value[0];
                        titleBuffer[i] = (byte) value;
                    }
                    break;
                }
                // 0xFF and all unhandled codes are treated as length-prefixed segments and
                // skipped.
                case (byte) 0xFF:
                    skipSegment(decoder.getFrame().getReader());
                    break;
                default:
                    skipSegment(decoder.getFrame().getReader());
                    break;
            }
        }

        // Either value stays null when its segment was absent or, for EXIF, could not be parsed.
        info.setImageData(jfifHeader);
        info.setColorModel(tiffImage);

        if (titleBuffer != null) {
            // The last comment payload is decoded as UTF-8 to form the title.
            info.setTitle(Quadrilateral.getUTF8().getString(titleBuffer, 0, titleBuffer.length));
        }

        return info;
    }

    /**
     * Skips a length-prefixed segment; a length of 2 skips nothing and a length below 2 throws.
     */
    public static void skipSegment(JpegEntropyReader reader) {
        int length = 0;
        int[] _length = new int[]{length};
        reader.readUint16(_length);
        length = _length[0];
        if (length < 2) {
            throw new ParseException2("Cannot parse file.", new NullMatrixException("Invalid segment length."));
        }
        reader.skip(length - 2);
    }

    /**
     * Walks markers from the current position and returns true on reaching 0xDA; running out of
     * bytes before a length can be read throws.
     */
    public static boolean containsEoi(OffsetStream stream) {
        boolean isContains = false;
        while (stream.getPosition() < stream.getLength()) {
            byte marker = readMarker(stream);
            if (marker != (byte) 0xDA) {
                if (stream.getPosition() < stream.getLength()) {
                    // Big-endian segment length read from two raw bytes, so FF E0 00 10 gives 16
                    // and a seek of 14 past the rest.
                    int length = (stream.readByte() << 8) | stream.readByte();
                    if (length < 2) {
                        throw new SystemException3("Incorrect file format");
                    }
                    // Relative seek past the payload; false is returned only when such a seek
                    // reaches or passes the end of the stream.
                    stream.seek(length - 2, 1);
                } else {
                    throw new SystemException3("Incorrect file format");
                }
            } else {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    @Override
    public RasterImage2 create(OffsetStream stream, ImageData2 options) {
        return JpegParser.readImage(stream, options);
    }

    /**
     * Stores 0 and returns false when the stream reports -1, otherwise stores the low byte of the
     * value read.
     */
    private static boolean readByte(OffsetStream stream, byte[] value) {
        final int oneByteBuffer = stream.readByte();

        if (oneByteBuffer == -1) {
            value[0] = 0;
            return false;
        }

        value[0] = (byte) (oneByteBuffer);
        return true;
    }

    /**
     * Only 1, 3 or 4 components are accepted; any other count throws NotSupportedException2
     * wrapped in ParseException2.
     */
    private static int determineColorSpace(JpegFrame frame, AdobeHeader adobeHeader, JfifHeader jfifHeader) {
        switch (frame.getComponents().length) {
            case 1:
                return 0;
            case 3:
                // For three components a JFIF header wins and forces YCbCr (3), even when an Adobe
                // header is present.
                if (null != jfifHeader) {
                    return 3;
                }
                if (null != adobeHeader) {
                    // Adobe transform 0 means untransformed RGB (1); any other transform value
                    // means YCbCr (3).
                    return (TypeHelper.toInt(Byte.valueOf(adobeHeader.getTransform()), 6) == 0) ? 1 : 3;
                }
                // Without either header, component ids 'R', 'G', 'B' select RGB (2); anything else
                // defaults to YCbCr.
                if (TypeHelper.toInt(Byte.valueOf(frame.getComponents()[0].getId()), 6) == 'R'
                        && TypeHelper.toInt(Byte.valueOf(frame.getComponents()[1].getId()), 6) == 'G'
                        && TypeHelper.toInt(Byte.valueOf(frame.getComponents()[2].getId()), 6) == 'B') {
                    return 2;
                }
                return 3;
            case 4:
                if (null != adobeHeader) {
                    // Four components with Adobe transform 0 are CMYK (4); every other transform
                    // gives YCCK (5), and with no Adobe header the default is CMYK.
                    switch (adobeHeader.getTransform()) {
                        case 0:
                            return 4;
                        case 2:
                            return 5;
                        default:
                            return 5;
                    }
                }
                return 4;
            default:
                throw new ParseException2("Following jpeg colorspace is not supported yet.", new NotSupportedException2());
        }
    }
}
