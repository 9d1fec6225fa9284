/*
 * Reads JPEG marker segments up to the first start-of-scan and records what they hold in a
 * JpegMetadata, then builds a JpegImage2 from that metadata around the configured decoder.
 * parseJpeg handles each marker in stream order, so APP0 and APP14 segments influence color
 * detection only if they come before the frame header. The color space comes from JpegLoadOptions
 * when those are given, and otherwise from the frame's components and the JFIF and Adobe data.
 * readMarker and seekToSoi work directly on a BoundedStream, while parseJpeg reads through the
 * decoder's JpegStreamReader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.exif3.TiffIfd;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.JpegTableDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.AdobeMarker;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.IccProfileWriter;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegCodec;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegFrame;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseCause;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.JpegMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imageloading.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.png3.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imageloading.ImageSink;
import com.belvovio.signature.internal.c.a.pd.internal.loadoptions.JpegLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.bytedata.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.bytedata.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.colorspaces.ColorSpaceSpec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class JpegReader implements ImageLoader {
    /**
     * Only reached through the accessors; the static parse path carries JFIF data in JpegMetadata
     * instead.
     */
    private JfifHeader jfif;

    protected JfifHeader getJfif() {
        return jfif;
    }

    protected void setJfif(JfifHeader value) {
        jfif = value;
    }

    // skips to the next 0xFF prefix and returns the following marker code, or -1 at end of stream or for an unknown marker
    public static byte readMarker(BoundedStream stream) {
        int value = 0;
        byte[] holder = new byte[]{0};
        boolean failed = !readByteInto(stream, holder);
        byte current = holder[0];
        if (failed) {
            return -1;
        } else {
            // Any bytes before the next 0xFF are discarded.
            while ((current & 255) != 255) {
                holder[0] = current;
                failed = !readByteInto(stream, holder);
                current = holder[0];
                if (failed) {
                    return -1;
                }
            }

            // Runs of 0xFF fill bytes are skipped, so 0xFF 0xFF 0xD8 yields 0xD8, the byte -40.
            do {
                holder[0] = current;
                failed = !readByteInto(stream, holder);
                current = holder[0];
                if (failed) {
                    return -1;
                }
            } while ((current & 255) == 255);

            // After the loop the code cannot be 0xFF, so returning -1 here means only end of
            // stream or an unknown marker.
            return !EnumBase.isDefined(TypeConverter.toObject(JpegMarker.class), TypeConverter.toObject(current)) ? -1 : current;
        }
    }

    public static TiffIfd readExifSegment(JpegStreamReader reader) {
        int bytesRead = 0;
        int[] lengthHolder = new int[]{0};
        reader.readLength(lengthHolder);
        // The stored length counts its own two bytes; for example, a length of 100 leaves 98
        // payload bytes.
        int segmentLength = lengthHolder[0] - 2;
        int remaining = segmentLength;

        MemoryStream2 buffer;
        // Reads in pieces until the whole payload is buffered, and throws once the reader has
        // nothing left while bytes are still owed.
        for (buffer = new MemoryStream2(); remaining > 0; remaining -= bytesRead) {
            byte[] chunk = new byte[segmentLength];
            if (!reader.hasRemaining()) {
                throw new ParseException2("Cannot parse file.", new ParseCause("Not enough data in stream."));
            }

            bytesRead = reader.read(chunk, remaining);
            buffer.write(chunk, 0, bytesRead);
        }

        // Rewinds so the 6-byte signature is taken from the payload start; a payload not starting
        // with "Exif" gives null.
        buffer.seek(0L, 0);
        byte[] signature = new byte[6];
        buffer.read(signature, 0, signature.length);
        String signatureText = EncodingHelper.getEncoding().getString(signature, 0, signature.length);
        TiffIfd ifd = null;
        if (StringHelper.startsWith(signatureText, "Exif")) {
            try {
                ByteWriter writer = ExifReader.createWriter(buffer);
                ifd = ExifReader.read(writer);
                ifd.setStream(TypeConverter.isInstance(writer, ByteStream.class));
            } catch (RuntimeException e) {
                return null;
            }
        }

        return ifd;
    }

    public static boolean isJpegStart(BoundedStream stream) {
        // Consumes two bytes and is true only for 0xFF followed by 0xD8.
        int first = stream.readByte();
        int second = stream.readByte();
        return first == 255 && second == 216;
    }

    public static JpegImage2 readImage(BoundedStream stream, DecodeOptions options) {
        JpegMetadata metadata = parseJpeg(stream, options);
        // The frame decoder is present only when an SOF0, SOF1 or SOF2 segment came before the
        // scan.
        JpegImage2 image = new JpegImage2(metadata.getHeight(), metadata.getWidth(), metadata.getColorSpace(), metadata.getFrameDecoder());
        image.setPreview(metadata.getImageStream());
        image.replaceCache(metadata.getDataStream());
        // The codec is built before the image exists, so the link back to the image is made
        // afterwards.
        metadata.getFrameDecoder().setImage(image);
        image.setJfif(metadata.getJfif());
        image.setColorSpace(metadata.getExif());
        image.isSameFile(metadata.getComment());
        return image;
    }

    public static JpegMetadata parseJpeg(BoundedStream stream, DecodeOptions options) {
        JpegMetadata metadata = new JpegMetadata();
        IccProfileWriter profileWriter = new IccProfileWriter();
        // Rewinds first, so the caller's stream position does not matter.
        stream.seek(0L, 0);
        if (!isJpegStart(stream)) {
            throw new ParseException2("Cannot parse file.", new ParseCause("Not a jpeg data."));
        } else {
            JpegDecoder decoder = new JpegDecoder();
            decoder.setState(new DecoderContext(stream));
            if (TypeConverter.isInstance(options, JpegLoadOptions.class)) {
                decoder.getState().setOptions(TypeConverter.cast(options, JpegLoadOptions.class));
            }

            decoder.getState().setProfile(profileWriter.getProfile());
            decoder.setStreamPosition(stream.getPosition());
            JfifHeader jfifHeader = null;
            TiffIfd exif = null;
            AdobeMarker adobe = null;
            boolean jfifRead = false;
            boolean exifRead = false;
            boolean scanReached = false;
            char[] commentChars = null;

            // Runs until the start-of-scan marker; EOI and unsupported frame types end it by
            // throwing.
            while (!scanReached) {
                byte marker = decoder.getState().getReader().readMarkerCode();
                int commentLength;
                int colorSpace;
                switch (marker) {
                    // SOF0, SOF1, SOF2
                    case -64:
                    case -63:
                    case -62:
                        // SOF1 is read as SOF0, and only SOF2 keeps its own code.
                        byte frameMarker = -64;
                        if (marker == -62) {
                            frameMarker = -62;
                        }

                        JpegFrame frame = JpegFrame.readFrame(decoder.getState().getReader(), frameMarker);
                        metadata.setFrameHeader(frame);
                        if (TypeConverter.isInstance(options, JpegLoadOptions.class)) {
                            // Maps the option's color type to an index: 0→0, 1→3, 2→4, 3→5, 4→2,
                            // and anything else →1.
                            switch (TypeConverter.cast(options, JpegLoadOptions.class).getColorType()) {
                                case 0:
                                    colorSpace = 0;
                                    break;
                                case 1:
                                    colorSpace = 3;
                                    break;
                                case 2:
                                    colorSpace = 4;
                                    break;
                                case 3:
                                    colorSpace = 5;
                                    break;
                                case 4:
                                    colorSpace = 2;
                                    break;
                                default:
                                    colorSpace = 1;
                            }
                        } else {
                            colorSpace = detectColorSpace(frame, adobe, jfifHeader);
                        }

                        ColorModel3 colorModel;
                        // Index 2 is folded into 1, and its model depends on the component count:
                        // for example, 4 components give CMYK and 3 give RGB.
                        switch (colorSpace) {
                            case 0:
                                colorModel = ColorModel3.gray();
                                break;
                            case 1:
                            case 2:
                                colorSpace = 1;
                                colorModel = frame.getComponents().length == 4 ? ColorModel3.cmyk() : ColorModel3.rgb();
                                break;
                            case 3:
                                colorModel = ColorModel3.ycbcr();
                                break;
                            case 4:
                                colorModel = ColorModel3.bgr();
                                break;
                            case 5:
                                colorModel = ColorModel3.ycck();
                                break;
                            default:
                                throw new ArgumentOutOfRangeException2();
                        }

                        metadata.setColorSpace(colorSpace);
                        decoder.setColorSpaceIndex(colorSpace);
                        decoder.setColorSpace(new ImageOptions());
                        decoder.getColorSpace().setPalette((ColorPalette2) null);
                        decoder.getColorSpace().setQuality(0);
                        decoder.getColorSpace().setCompression((ImageSink) null);
                        // Precision times component count times spectral start; for example, 8 × 3
                        // × 100 = 2400.
                        decoder.getColorSpace().setYResolution((frame.getPrecision() & 255) * frame.getComponents().length * (frame.getSpectralStart() & '\uffff'));
                        decoder.getColorSpace().setFilter(colorModel);
                        decoder.getState().setFrame(frame);
                        metadata.setHeight(frame.getSpectralStart() & '\uffff');
                        metadata.setWidth(frame.getSpectralEnd() & '\uffff');
                        metadata.setFrameDecoder(new JpegCodec(decoder));
                        // The buffer is rewound before it is wrapped, so the preview stream reads
                        // from its start.
                        if (decoder.getState().getBuffer().getLength() > 0L) {
                            decoder.getState().getBuffer().seek(0L, 0);
                            metadata.setImageStream(new ColorSpaceSpec(decoder.getState().getBuffer()));
                            metadata.setDataStream(JpegTableDefaults.getDefault());
                        }
                        break;
                    // other start-of-frame types
                    case -61:
                    case -59:
                    case -58:
                    case -57:
                    case -55:
                    case -54:
                    case -53:
                    case -51:
                    case -50:
                    case -49:
                        // Every other frame type is rejected, and the raw marker value is shown in
                        // the message.
                        throw new NotSupportedException2(StringHelper.format("Format {0} is not supported", new Object[]{marker}));
                    // EOI before any scan
                    case -39:
                        // Reaching end-of-image before any scan means there is no image data.
                        throw new ParseException2("Cannot parse file.", new ParseCause("Not enough data in stream."));
                    // SOS: image data follows
                    case -38:
                        scanReached = true;
                        break;
                    // APP0 (JFIF)
                    case -32:
                        // Only the first APP0 is parsed; later ones are skipped by their length.
                        if (!jfifRead) {
                            jfifHeader = JfifHeader.read(decoder.getState().getReader());
                            jfifRead = true;
                        } else {
                            skipSegment(decoder.getState().getReader());
                        }
                        break;
                    // APP1 (Exif)
                    case -31:
                        // exifRead becomes true only once a non-null IFD is obtained, so a failed
                        // or non-Exif APP1 leaves room for a later one to be parsed.
                        try {
                            if (!exifRead) {
                                exif = readExifSegment(decoder.getState().getReader());
                            } else {
                                skipSegment(decoder.getState().getReader());
                            }
                        } catch (RuntimeException e) {
                            exifRead = exif != null;
                            // The finally block still runs before continuing, so the flag is set
                            // the same way on both paths.
                            continue;
                        } finally {
                            exifRead = exif != null;
                        }
                        break;
                    // APP2 (ICC profile)
                    case -30:
                        // Every APP2 segment is passed to the same profile writer.
                        profileWriter.readProfile(decoder.getState().getReader());
                        break;
                    // APP14 (Adobe)
                    case -18:
                        // A later APP14 replaces any earlier one.
                        adobe = AdobeMarker.read(decoder.getState().getReader());
                        break;
                    case -17:
                        skipSegment(decoder.getState().getReader());
                        break;
                    // COM
                    case -2:
                        // The length includes its two length bytes, so a length of 10 gives 8
                        // characters. Each byte read becomes one char, and a later COM segment
                        // replaces an earlier one.
                        commentLength = 0;
                        int[] lengthHolder = new int[]{0};
                        decoder.getState().getReader().readLength(lengthHolder);
                        commentLength = lengthHolder[0];
                        commentLength -= 2;
                        if (commentLength < 0) {
                            throw new ParseException2("Cannot parse file.", new ParseCause("Invalid comment segment length."));
                        }

                        commentChars = new char[commentLength];

                        for (int index = 0; index < commentLength; ++index) {
                            int value = 0;
                            int[] valueHolder = new int[]{0};
                            decoder.getState().getReader().readValue(valueHolder);
                            commentChars[index] = (char) valueHolder[0];
                        }
                        break;
                    case -1:
                        skipSegment(decoder.getState().getReader());
                        break;
                    // Code 1 consumes nothing, and the loop goes straight to the next marker.
                    case 1:
                        break;
                    default:
                        // Any other marker is assumed to carry a length and is skipped by it.
                        skipSegment(decoder.getState().getReader());
                }
            }

            metadata.setJfif(jfifHeader);
            metadata.setExif(exif);
            metadata.setComment(StringHelper.fromChars(commentChars));
            return metadata;
        }
    }

    public static void skipSegment(JpegStreamReader reader) {
        int length = 0;
        int[] lengthHolder = new int[]{0};
        // The length counts its own two bytes; for example, 16 skips 14 more.
        reader.readLength(lengthHolder);
        length = lengthHolder[0];
        reader.skip(length - 2);
    }

    // walks the segments until the start-of-scan marker; returns whether it was found
    public static boolean seekToSoi(BoundedStream stream) {
        boolean found = false;

        while (stream.getPosition() < stream.getLength()) {
            byte marker = readMarker(stream);
            if (marker == -38) {
                found = true;
                break;
            }

            // The length is big-endian: 0x00 0x10 gives 16, and the relative seek then skips the
            // 14 payload bytes.
            int length = stream.readByte() << 8 | stream.readByte();
            stream.seek(length - 2, 1);
        }

        return found;
    }

    @Override
    public RasterImage2 load(BoundedStream stream, DecodeOptions options) {
        JpegImage2 image = readImage(stream, options);
        return image;
    }

    private static boolean readByteInto(BoundedStream stream, byte[] holder) {
        int value = 0;
        value = stream.readByte();
        // Returns false with the holder zeroed when the stream reports -1 at its end.
        if (value == -1) {
            holder[0] = 0;
            return false;
        } else {
            holder[0] = (byte) value;
            return true;
        }
    }

    /**
     * Picks a color index from the component count. One component gives gray (0). Three components
     * give 3 when JFIF is present; with Adobe data only, transform 0 gives 1 and any other
     * transform gives 3; otherwise component ids 'R','G','B' give 2 and anything else gives 3.
     * Four components give 4 without Adobe data or with transform 0, and 5 for any other
     * transform. Any other component count throws.
     */
    private static int detectColorSpace(JpegFrame frame, AdobeMarker adobe, JfifHeader jfifHeader) {
        int colorSpace = 2;
        switch (frame.getComponents().length) {
            case 1:
                colorSpace = 0;
                break;
            case 2:
            default:
                throw new NotSupportedException2("Following jpeg colorspace is not supported yet.");
            case 3:
                if (jfifHeader != null) {
                    colorSpace = 3;
                } else if (adobe != null) {
                    colorSpace = (adobe.getTransform() & 255) == 0 ? 1 : 3;
                } else {
                    int firstId = frame.getComponents()[0].getId() & 255;
                    int secondId = frame.getComponents()[1].getId() & 255;
                    int thirdId = frame.getComponents()[2].getId() & 255;
                    // component ids 'R', 'G', 'B'
                    if (firstId == 82 && secondId == 71 && thirdId == 66) {
                        colorSpace = 2;
                    } else {
                        colorSpace = 3;
                    }
                }
                break;
            case 4:
                if (adobe != null) {
                    switch (adobe.getTransform()) {
                        case 0:
                            colorSpace = 4;
                            break;
                        case 2:
                            colorSpace = 5;
                            break;
                        default:
                            colorSpace = 5;
                    }
                } else {
                    colorSpace = 4;
                }
        }

        return colorSpace;
    }
}
