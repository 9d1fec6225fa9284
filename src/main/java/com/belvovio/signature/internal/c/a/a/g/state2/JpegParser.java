/*
 * Reads the marker segments of a JPEG stream up to the start-of-scan marker and turns what it
 * finds into a JpegImage2. parseSegments checks the FF D8 start bytes, then loops on readMarker
 * from a ProgressiveJpegDecoder built over the stream. Along the way it collects JFIF, Exif,
 * Adobe, ICC and comment data and configures the decoder from the frame header; the results go on
 * a RenderContext2 that parseJpeg copies onto the image. Markers are handled in stream order, so
 * JFIF and Adobe segments only affect the color type when they come before the frame header.
 */
package com.belvovio.signature.internal.c.a.a.g.state2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwTableException;
import com.belvovio.signature.internal.streams.BaseStream;
import com.belvovio.signature.internal.streams.SeekableStream;
import com.belvovio.signature.internal.codec.PlaneFiller;
import com.belvovio.signature.internal.system.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.system.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.exif.TiffWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.imaging.HeaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.ImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.AdobeMarker;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanReader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.IccProfile;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.options.ContentOptions;
import com.belvovio.signature.internal.tables.JpegTableData;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class JpegParser {

    /**
     * Reads one APP1 segment, starting at its length field, into memory. It parses the segment as
     * Exif only when its first six bytes, read as ASCII, begin with "Exif". It returns null for
     * any other segment or when TIFF parsing throws. Once the read loop finishes, the whole body
     * has been consumed, so the caller's reader sits at the next marker.
     */
    public static TiffWriter readExifSegment(HuffmanReader decoder) {

        int segmentLen;
        {
            int[] tempRef_segmentLen = new int[]{0};
            decoder.readUnsignedShort(tempRef_segmentLen);
            segmentLen = tempRef_segmentLen[0];
        }

        // The stored length counts its own two bytes, so a value of 18 leaves 16 bytes of payload.
        // A value of 2 leaves 0, and the loop is skipped.
        segmentLen -= 2;
        int tmp = segmentLen;

        MemoryStream2 m = new MemoryStream2();
        while (segmentLen > 0) {
            // The buffer is sized for the whole payload, which is never less than the remaining
            // count, so each read fits.
            byte[] data = new byte[tmp];
            if (!decoder.hasData()) {
                throw new LzwException("Cannot parse file.", new LzwTableException("Not enough data in stream."));
            }

            int count = decoder.readBytes(data, segmentLen);
            // readBytes may return fewer bytes than asked, so the loop keeps reading until the
            // remaining count reaches zero. A zero, negative or oversized count is treated as
            // truncated data rather than looping forever.
            if (count <= 0 || count > segmentLen) {
                throw new LzwException("Cannot parse file.", new LzwTableException("Not enough data in stream."));
            }
            m.write(data, 0, count);
            segmentLen -= count;
        }

        // seek from the beginning
        m.seek(0L, 0);
        // After the rewind, these are the first six bytes of the payload, which hold the
        // identifier checked below.
        byte[] buffer = new byte[6];
        m.read(buffer, 0, buffer.length);
        AsciiEncoding en = AsciiEncoding.getInstance();
        String s = en.getString(buffer, 0, buffer.length);

        TiffWriter tiffWriter = null;
        if (StringUtils.startsWith(s, "Exif")) {
            // Any runtime failure inside the TIFF reader is reported as absent metadata instead of
            // aborting the JPEG parse.
            try {
                SeekableStream reader = TiffReader.readExif(m);
                tiffWriter = TiffReader.readMetadata(reader);
                if (tiffWriter != null) {
                    tiffWriter.setOutput(TypeUtils.isInstance(reader, BaseStream.class));
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return tiffWriter;
    }

    /**
     * Consumes the first two bytes and reports whether they are 0xFF followed by the
     * start-of-image byte 0xD8 (compared after TypeUtils.convert). The read advances the stream,
     * which parseSegments relies on when it hands the position to the decoder.
     */
    public static boolean isJpegStart(SubStream data) {
        int hdr1 = data.readByte();
        int hdr2 = data.readByte();
        return hdr1 == 0xff && hdr2 == TypeUtils.convert(Byte.valueOf((byte) 0xd8), 6);
    }

    /**
     * Runs parseSegments and copies its results onto a new JpegImage2; the header source also gets
     * a back-reference to the image. The header is only set when a frame header of type SOF0, SOF1
     * or SOF2 was read before the scan.
     */
    public static JpegImage2 parseJpeg(SubStream data, ColorScheme options) {
        RenderContext2 ctx = parseSegments(data, options);
        // Page index comes from the frame's scan count and page count from its resolution, and the
        // color type is passed as the rotation.
        JpegImage2 img = new JpegImage2(ctx.getPageIndex(), ctx.getPageCount(), ctx.getRotation(), ctx.getHeader());
        img.setPreview(ctx.getBorderStyle());
        img.setParent(ctx.getFillStyle());
        ctx.getHeader().setImage(img);
        img.setExifData(ctx.getLayout());
        img.setExifTags(ctx.getPalette());
        img.setComment(ctx.getTitle());
        return img;
    }

    /**
     * Throws if the data does not start with FF D8, or if end-of-image or an unsupported frame
     * type appears before start of scan. The loop ends on the first SOS marker without reading
     * that segment, leaving the reader just after the marker.
     */
    public static RenderContext2 parseSegments(SubStream sourceStream, ColorScheme options) {
        RenderContext2 ctx = new RenderContext2();

        IccProfile iccProfile = new IccProfile();
        // seek from the beginning
        sourceStream.seek(0L, 0);
        if (!isJpegStart(sourceStream)) {
            throw new LzwException("Cannot parse file.", new LzwTableException("Not a jpeg data."));
        }

        ProgressiveJpegDecoder parser = new ProgressiveJpegDecoder();
        parser.setBitReader(new DecoderState(sourceStream));
        if (TypeUtils.isInstance(options, JpegTableData.class)) {
            parser.getScanState().setTables(TypeUtils.cast(options, JpegTableData.class));
        }
        // Registers on the scan state the buffer of the same IccProfile object that APP2 segments
        // are read into below.
        parser.getScanState().setIccBuffer(iccProfile.getBuffer());

        // The decoder starts at the stream position just after the two start bytes.
        parser.setPosition(sourceStream.getPosition());
        TiffWriter exifMetadata = null;
        JfifHeader jfifData = null;
        AdobeMarker adobeMarkerData = null;
        // These flags make sure only the first JFIF header and the first Exif block that yields
        // metadata are kept.
        boolean exifMetadataRead = false;
        boolean jfifDataRead = false;
        boolean isFileParsed = false;
        byte[] commentBytes = null;
        while (!isFileParsed) {
            byte sg;
            {
                sg = parser.getScanState().getReader().readMarker();
            }

            switch (sg) {
                case (byte) 0xC0: // SOF0
                case (byte) 0xC1: // SOF1
                case (byte) 0xC2: { // SOF2
                    // SOF0 and SOF1 are both read with marker 0xC0; only SOF2 is read with 0xC2.
                    byte sofMarker = sg == (byte) 0xC2 ? (byte) 0xC2 : (byte) 0xC0;
                    FrameHeader frame = FrameHeader.readFrameHeader(parser.getScanState().getReader(), sofMarker);
                    int rotation;
                    // When the options are JpegTableData, its precision value picks the color type
                    // directly instead of inspecting the frame. 0 gives gray, 1 YCbCr, 2 CMYK, 3
                    // YCCK, and 4 or any other value RGB.
                    if (TypeUtils.isInstance(options, JpegTableData.class)) {
                        JpegTableData td = TypeUtils.cast(options, JpegTableData.class);
                        switch (td.getPrecision()) {
                            case 0:
                                rotation = 0;
                                break;
                            case 1:
                                rotation = 3;
                                break;
                            case 2:
                                rotation = 4;
                                break;
                            case 3:
                                rotation = 5;
                                break;
                            case 4:
                                rotation = 2;
                                break;
                            default:
                                rotation = 1;
                                break;
                        }
                    } else {
                        rotation = detectColorType(frame, adobeMarkerData, jfifData);
                    }

                    ColorModel2 colorModel;
                    // Color types 1 and 2 share the ordered 24-bit RGB model and are normalized to
                    // 1. For example, three components tagged R, G, B with no JFIF or Adobe marker
                    // give 2, which is stored as 1.
                    switch (rotation) {
                        case 0:
                            colorModel = ColorModel2.createGrayscale();
                            break;

                        case 1:
                        case 2:
                            rotation = 1;
                            colorModel = ColorModel2.createRgb24BppOrdered();
                            break;

                        case 3:
                            colorModel = ColorModel2.createYCbCr();
                            break;

                        case 4:
                            colorModel = ColorModel2.createCmyk();
                            break;

                        case 5:
                            colorModel = ColorModel2.createYcck();
                            break;

                        default:
                            throw new ArgumentOutOfRangeException2();
                    }

                    // The same color type value is stored on the context as rotation and on the
                    // decoder as current component.
                    ctx.setRotation(rotation);
                    parser.setCurrentComponent(rotation);
                    // A fresh HeaderInfo is made for each frame header, with no buffer, offset 0
                    // and no filler. Its data length is the product of precision, component count
                    // and scan count, each as returned by TypeUtils.convert.
                    parser.setHeaderInfo(new HeaderInfo());
                    parser.getHeaderInfo().setBuffer(null);
                    parser.getHeaderInfo().setOffset(0);
                    parser.getHeaderInfo().setFiller((PlaneFiller) null);
                    parser.getHeaderInfo().setDataLength(TypeUtils.convert(Byte.valueOf(frame.getPrecision()), 6)
                            * frame.getComponents().length
                            * TypeUtils.convert(Integer.valueOf(frame.getScanCount()), 8));
                    parser.getHeaderInfo().setColorModel(colorModel);
                    parser.getScanState().setFrame(frame);

                    ctx.setPageIndex(TypeUtils.convert(Integer.valueOf(frame.getScanCount()), 8));
                    ctx.setPageCount(TypeUtils.convert(Integer.valueOf(frame.getResolution()), 8));
                    ctx.setHeader(new JpegImageSource(parser));
                    // This check happens only here, so ICC data is attached only if it was
                    // collected by the time the frame header is read. It is then wrapped in
                    // ContentOptions as the preview, with the sRGB profile set as fill style.
                    if (parser.getScanState().getBuffer().getLength() > 0) {
                        parser.getScanState().getBuffer().seek(0L, 0);
                        ctx.setBorderStyle(new ContentOptions(parser.getScanState().getBuffer()));
                        ctx.setFillStyle(ColorProfiles.getSrgbProfile());
                    }
                    break;
                }

                case (byte) 0xC3: // SOF3
                case (byte) 0xC5: // SOF5
                case (byte) 0xC6: // SOF6
                case (byte) 0xC7: // SOF7
                case (byte) 0xC9: // SOF9
                case (byte) 0xCA: // SOF10
                case (byte) 0xCB: // SOF11
                case (byte) 0xCD: // SOF13
                case (byte) 0xCE: // SOF14
                case (byte) 0xCF: { // SOF15
                    // Lossless, hierarchical and arithmetic-coded frame types are rejected, with
                    // the marker byte in the message.
                    throw new LzwException(StringUtils.format("Format {0} is not supported", new Object[]{Byte.valueOf(sg)}), new NotSupportedException3());
                }
                case (byte) 0xFE: //COM
                {
                    // The comment length also counts its two length bytes, and a declared length
                    // below 2 is rejected. A later COM segment replaces an earlier one, and the
                    // bytes are decoded as ASCII only after the loop.
                    int[] segmentLen = new int[]{0};
                    parser.getScanState().getReader().readUnsignedShort(segmentLen);
                    int comLen = segmentLen[0] - 2;
                    if (comLen < 0) {
                        throw new LzwException("Cannot parse file.", new LzwTableException("Invalid segment length."));
                    }
                    commentBytes = new byte[comLen];
                    for (int idx = 0; idx < comLen; idx++) {
                        int[] currentByte = new int[]{0};
                        parser.getScanState().getReader().readUnsignedByte(currentByte);
                        commentBytes[idx] = (byte) currentByte[0];
                    }
                    break;
                }
                // A 0xFF marker value is treated like any other segment and skipped by its length.
                case (byte) 0xFF: {
                    skipSegment(parser.getScanState().getReader());
                    break;
                }
                case (byte) 0xDA: { // SOS, start of scan data
                    // Stops at the start-of-scan marker; its segment is not read here.
                    isFileParsed = true;
                    break;
                }
                case (byte) 0xE0: //APP0, jfif
                {
                    // Only the first APP0 is parsed as JFIF; later ones are skipped by length.
                    if (!jfifDataRead) {
                        jfifData = JfifHeader.readJfif(parser.getScanState().getReader());
                        jfifDataRead = true;
                    } else {
                        skipSegment(parser.getScanState().getReader());
                    }
                    break;
                }
                case (byte) 0xE1: //APP1, Exif
                {
                    // exifMetadataRead becomes true only once a segment actually yields metadata.
                    // So a non-Exif APP1, which returns null, or one that throws, lets a later
                    // APP1 be tried. Exceptions from the segment are swallowed.
                    try {
                        if (!exifMetadataRead) {
                            exifMetadata = readExifSegment(parser.getScanState().getReader());
                        } else {
                            skipSegment(parser.getScanState().getReader());
                        }
                    } catch (RuntimeException ex) {
                        // a malformed Exif segment is ignored
                    } finally {
                        exifMetadataRead = exifMetadata != null;
                    }
                    break;
                }

                case (byte) 0xE2: //APP2, ICC Profile
                    // Every APP2 segment is passed to the ICC profile.
                    iccProfile.readProfile(parser.getScanState().getReader());
                    break;

                case (byte) 0xEE: //APP14, Adobe profile
                    // Each APP14 replaces the previous Adobe marker; only the one seen before the
                    // frame header reaches detectColorType.
                    adobeMarkerData = AdobeMarker.read(parser.getScanState().getReader());
                    break;

                case (byte) 0xD9: //EOI
                    // Reaching end-of-image before any scan means there is no image data, which is
                    // reported as truncation.
                    throw new LzwException("Cannot parse file.", new LzwTableException("Not enough data in stream."));

                default: {
                    // Any other marker, including the table definitions, is skipped using its
                    // length field.
                    skipSegment(parser.getScanState().getReader());
                    break;
                }
            }
        }

        // Metadata collected in the loop is copied to the context after the scan marker; the title
        // stays null when no COM segment appeared.
        ctx.setLayout(jfifData);
        ctx.setPalette(exifMetadata);
        if (commentBytes != null) {
            ctx.setTitle(AsciiEncoding.getInstance().getString(commentBytes, 0, commentBytes.length));
        }

        return ctx;
    }

    /**
     * Reads a segment's two-byte length, which includes itself, and skips the rest; a length of 16
     * skips 14 bytes.
     */
    public static void skipSegment(HuffmanReader decoder) {
        int lenDecl;
        {
            int[] tempRef_lenDecl = new int[]{0};
            decoder.readUnsignedShort(tempRef_lenDecl);
            lenDecl = tempRef_lenDecl[0];
        }
        decoder.skipBytes(lenDecl - 2);
    }

    /**
     * Instance entry point that delegates to parseJpeg.
     */
    public ImageBase readImage(SubStream sourceStream, ColorScheme options) {
        return parseJpeg(sourceStream, options);
    }

    /**
     * Chooses the color type from the component count and the markers seen so far. One component
     * gives 0, gray. Three components give 3, YCbCr, when a JFIF header exists; otherwise the
     * Adobe transform decides, with 0 giving 1 (RGB) and anything else 3. Without either marker,
     * component ids R, G, B give 2, else 3. Four components give 4, CMYK, without an Adobe marker
     * or with transform 0, and 5, YCCK, for any other transform. Any other count throws.
     */
    private static int detectColorType(FrameHeader frame, AdobeMarker adobeMarker, JfifHeader jfif) {
        int ct;
        switch (frame.getComponents().length) {
            case 1:
                ct = 0;
                break;
            case 3: {
                if (jfif != null) {
                    ct = 3;
                } else if (adobeMarker != null) {
                    ct = (TypeUtils.convert(Byte.valueOf(adobeMarker.getTransform()), 6) == 0) ? 1 : 3;
                } else if (TypeUtils.convert(Byte.valueOf(frame.getComponents()[0].getId()), 6) == (byte) 'R'
                        && TypeUtils.convert(Byte.valueOf(frame.getComponents()[1].getId()), 6) == (byte) 'G'
                        && TypeUtils.convert(Byte.valueOf(frame.getComponents()[2].getId()), 6) == (byte) 'B') {
                    ct = 2;
                } else {
                    ct = 3;
                }
                break;
            }
            case 4: {
                if (adobeMarker != null) {
                    switch (adobeMarker.getTransform()) {
                        case 2:
                            ct = 5;
                            break;
                        case 0:
                            ct = 4;
                            break;
                        default:
                            ct = 5;
                            break;
                    }
                } else {
                    ct = 4;
                }
                break;
            }
            default: {
                throw new LzwException("Following jpeg colorspace is not supported yet.", new NotSupportedException3());
            }
        }
        return ct;
    }
}
