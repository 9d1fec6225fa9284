/*
 * Parses the marker segments of a JPEG or JPEG-LS stream up to the first start-of-scan marker and
 * turns them into an image object whose pixel decoding is left to a scan decoder. parse walks the
 * markers in order, records the latest position of each marker in a cache, and collects JFIF,
 * Exif, XMP, ICC, APP13, Adobe and comment data. On each frame header it builds the matching
 * decoder and wraps it in a JpegImage2. Color detection for a frame only sees the metadata
 * segments read before that frame header. create and loadImage run parse without scanning, copy
 * its results onto a JpegImage3 and keep the marker cache on the loader; isJpeg, hasStartOfScan
 * and findSegment work on streams or caches handed in by callers.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.errors.ImagingException;
import com.belvovio.signature.internal.imaging.engine.core.errors.InvalidChecksumException;
import com.belvovio.signature.internal.c.a.a.e.colorspace.ColorSpace2;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.engine.core.fileformats.tiff.exif.ExifBlock;
import com.belvovio.signature.internal.imaging.engine.core.handles.ColorSpaceHandle;
import com.belvovio.signature.internal.imaging.engine.core.impl.cache.ColorListCache;
import com.belvovio.signature.internal.imaging.engine.core.impl.colorlists.IndexedColorList;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.JpegScanDecoder;
import com.belvovio.signature.internal.imaging.engine.core.impl.decoders.LosslessScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.ProgressiveScanDecoder;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.engine.core.impl.encodings.TextEncoding;
import com.belvovio.signature.internal.imaging.engine.core.impl.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.engine.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.impl.exifdata.ExifData2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imaging.engine.core.impl.images.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.AdobeMarker;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.AppSegment;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.BufferedJpegInput;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.IccProfile;
import com.belvovio.signature.internal.imaging.engine.core.impl.jpeg.JfifMarker;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage3;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanParams;
import com.belvovio.signature.internal.imaging.engine.core.impl.jpegexceptions.JpegColorModelException;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.JpegMarker;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.imaging.codec.endian.BigEndianDataReader;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.ScanSettings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.lib.core.system.helpers.TextStreamHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ValidationException;
import com.belvovio.signature.internal.engine.lib.core.system.xmpparsing.XmpMetadataParser;
import com.belvovio.signature.internal.c.a.a.c.items.ItemCollection;
import com.belvovio.signature.internal.imaging.engine.core.system.ClassNames;
import com.belvovio.signature.internal.imaging.engine.core.system.EnumBase;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

import java.lang.ref.WeakReference;

/**
 * Factory that builds JpegImage3 objects and holds two pieces of per-instance state: the memory
 * scope given to decoders and the marker cache of the most recent load, so one instance reflects
 * only its latest create call.
 */
public class JpegLoader implements Factory, ReferenceHolder {
    /**
     * Starts empty and is replaced on each load by the marker-position cache built during parsing;
     * getSegmentCache returns it, so callers see the segments of the latest image only.
     */
    private ColorListCache<IndexedColorList> segmentCache = new ColorListCache<>();
    /**
     * Memory scope handed to the decoders on load; while it is null, getReference falls back to
     * MemoryScope.root.
     */
    private MemoryScope loadOptions;

    public ColorListCache<IndexedColorList> getSegmentCache() {
        return segmentCache;
    }

    @Override
    public final MemoryScope getReference() {
        return loadOptions != null ? loadOptions : MemoryScope.root;
    }

    @Override
    public final void setReference(MemoryScope value) {
        this.loadOptions = value;
    }

    /**
     * Reads a marker from the jpeg stream.
     *
     * @param jpgStream Jpeg stream
     * @return Marker byte
     */
    private static byte readMarker(StreamSlice jpgStream) {
        // Reads straight from the stream rather than through BufferedJpegInput, so it moves the
        // caller's stream position. It returns -1 both at end of data and when the code after 0xFF
        // is not a defined JpegMarker; -1 cannot be a real marker here because 0xFF fill bytes are
        // skipped below.
        byte b = (byte) 0;
        byte[] buffer = {0};
        boolean readOk = tryReadByte(jpgStream, buffer);
        b = buffer[0];
        if (!readOk) {
            return (byte) -1;
        }

        // Discards bytes until a 0xFF prefix, so stray data between segments is passed over.
        while (!((b & 255) == 255)) {
            readOk = tryReadByte(jpgStream, buffer);
            b = buffer[0];
            if (!readOk) {
                return (byte) -1;
            }
        }

        // Skips repeated 0xFF fill bytes, which read as -1 once narrowed to a byte, so the loop
        // stops at the first other byte, the marker code; e.g. FF FF D9 yields D9, which is -39.
        do {
            readOk = tryReadByte(jpgStream, buffer);
            b = buffer[0];
            if (!readOk) {
                return (byte) -1;
            }
        }
        while (b == -1);
        // Codes missing from the JpegMarker enum are reported as -1, the same value as end of
        // stream.
        if (EnumBase.isDefined(TypeUtils.typeOf(JpegMarker.class), b)) {
            return b;
        }

        return (byte) -1;
    }

    /**
     * Buffers a length-prefixed APP1 body in memory and hands it to parseMetadata; the one-element
     * arrays carry the Exif and XMP values in and out, and each is replaced only when this segment
     * holds that kind of data.
     */
    private static void readApp1Data(BufferedJpegInput reader, ExifData2[] exif, XmpMetadata[] xmp) {
        int length = 0;
        int[] val1 = {length};
        reader.readUInt16(val1);
        length = val1[0];
        // The stored length counts its own two bytes, so a value of 10 leaves 8 bytes of payload
        // and a value below 2 is rejected.
        length -= 2;
        if (length < 0) {
            throw new ImagingException("Cannot parse file.", new InvalidChecksumException("Invalid segment length."));
        }
        MemoryStream2 ms = new MemoryStream2();
        int bytesRead;
        byte[] b = new byte[length];
        // read may return fewer bytes than asked, so chunks are copied until the whole payload is
        // buffered; e.g. 8 bytes could arrive as 5 then 3, with the same buffer reused for each
        // chunk.
        for (int i = length; i > 0; i -= bytesRead) {
            // Raises an error instead of looping forever when input ends before the payload is
            // complete.
            if (!reader.hasMore()) {
                throw new ImagingException("Cannot parse file.", new InvalidChecksumException("Not enough data in stream."));
            }

            bytesRead = reader.read(b, 0, i);
            ms.write(b, 0, bytesRead);
        }

        parseMetadata(ms, exif, xmp);
    }

    /**
     * Checks if the stream contains Jpeg.
     *
     * @param jpgStream Jpeg stream
     * @return Is Jpeg
     */
    static boolean isJpeg(StreamSlice jpgStream) {
        // Check for SOI marker
        int first = jpgStream.readByte();
        // Consumes two bytes from the current position, so callers must seek to the start first;
        // parse does this and then relies on the stream sitting just after the SOI marker.
        int second = jpgStream.readByte();
        boolean result = first == 255 && second == 216;
        return result;
    }

    private JpegImage3 loadImage(StreamSlice stream, LoadContext context, MemoryScope options) {
        // allowScan is false here; that flag reaches the JpegImage2 for SOF0 to SOF3 frames, while
        // the lossless path does not pass it.
        JpegParseResult parseResult = parse(stream, context, false, options);
        JpegImage3 image = JpegImage3.create(parseResult.getWidth(), parseResult.getHeight(),
                parseResult.getColorSpace(), parseResult.getHeader());
        // The header reaches back to the image only through a weak reference, so holding the
        // header does not keep the image alive.
        parseResult.getHeader().setRangeProvider(new WeakImageRef(image));
        // The loader's cache is overwritten with this load's marker positions, which
        // getSegmentCache then exposes.
        segmentCache = parseResult.getFrames();
        image.setInputStream(parseResult.getInputStream());
        image.setOutputStream(parseResult.getOutputStream());
        image.setJfif(parseResult.getJfif());
        image.setExif(parseResult.getExif());
        image.setXmp(parseResult.getXmp());
        image.setData(parseResult.getData());
        image.setLabel(parseResult.getLabel());
        // Custom data is copied only when both the context and its data are present; a null
        // context is accepted.
        if (context != null && context.getCustomData() != null) {
            image.setCustomData(context.getCustomData());
        }
        return image;
    }

    /**
     * Returns metadata plus a configured frame decoder without decoding scan data; the
     * DecoderState keeps the reader, which is left just after the SOS marker, or after the scan
     * header for a JPEG-LS frame. Throws ImagingException for a missing SOI, a bad segment length,
     * an unsupported frame type, an LSE type other than 1, or EOI before any scan.
     */
    public static JpegParseResult parse(StreamSlice jpgStream, LoadContext loadOptions, boolean allowScan, MemoryScope reference) {
        JpegParseResult result = new JpegParseResult();
        // The flag rides on the result and is read back when the SOF0 to SOF3 frame objects are
        // built.
        result.setEnabled(allowScan);
        ColorListCache<IndexedColorList> segmentCache = new ColorListCache<IndexedColorList>();
        IccProfile profiler = new IccProfile();
        // Reading happens under the stream's sync root, so other code locking the same root cannot
        // move the position mid-parse; the seek to 0 makes parsing start at SOI even if the stream
        // was read before.
        synchronized (jpgStream.getSyncRoot()) {
            jpgStream.seek(0, 0);

            if (!isJpeg(jpgStream)) {
                throw new ImagingException("Cannot parse file.", new InvalidChecksumException("Not a jpeg data."));
            }
            // Created only after the SOI check, so the reader starts at the first marker after
            // SOI.
            BufferedJpegInput reader = new BufferedJpegInput(jpgStream);

            DecoderState decoder = new DecoderState(reader);
            decoder.setDecodeTable(TypeUtils.asType(loadOptions, ScanSettings.class));
            decoder.setProfileData(profiler.getProfileData());
            XmpMetadata xmp = null;
            ExifData2 exif = null;
            JfifMarker jfif = null;
            AppSegment jpgApp = null;
            AdobeMarker adobeMarker = null;
            // Runs until an SOS marker; every other marker fills a local or is skipped by its
            // length, and EOI or an unsupported frame type ends parsing with an exception.
            boolean startOfScan = false;
            byte[] label = null;
            while (!startOfScan) {
                // The position is taken before readMarker so the cache records where the marker
                // starts; a marker seen twice keeps only its latest position.
                int position = reader.getPosition();
                byte marker = reader.readMarker();
                updateSegment(segmentCache, marker, position);
                switch (marker) {
                    // SOF0, SOF1
                    case -64:
                    // SOF0 and SOF1 are both read with marker -64, so an extended-sequential frame
                    // is treated exactly like a baseline one.
                    case -63:
                        decoder.setHeader(FrameHeader.readHeader(reader, (byte) -64));
                        addBaselineFrame(result, loadOptions, decoder, adobeMarker, jfif, exif, xmp, reference);
                        break;
                    // SOF2
                    case -62:
                        // Progressive frames share the baseline builder; only the marker byte
                        // given to readHeader differs.
                        decoder.setHeader(FrameHeader.readHeader(reader, (byte) -62));
                        addBaselineFrame(result, loadOptions, decoder, adobeMarker, jfif, exif, xmp, reference);
                        break;
                    // SOF3
                    case -61:
                        // SOF3 goes to addExtendedFrame, which builds a ProgressiveScanDecoder.
                        decoder.setHeader(FrameHeader.readHeader(reader, (byte) -61));
                        addExtendedFrame(result, loadOptions, decoder, adobeMarker, jfif, exif, xmp, reference);
                        break;
                    // SOF5-SOF7, SOF9-SOF11, SOF13-SOF15
                    case -59:
                    case -58:
                    case -57:
                    case -55:
                    case -54:
                    case -53:
                    case -51:
                    case -50:
                    case -49:
                        // Each of these frame types ends parsing; the message names the marker by
                        // its enum name.
                        throw new ImagingException(StringUtils.format("Format {0} is not supported",
                                new Object[]{ClassNames.toString(JpegMarker.class, marker)}), new NotSupportedException3());
                    // EOI reached before a scan
                    case -39: {
                        // Reaching EOI first means no scan exists; the error carries the
                        // components of the last frame header read.
                        ValidationException error = new ValidationException("Not enough data in stream.", 1);
                        error.setErrors(decoder.getHeader().getComponents());
                        throw new ImagingException("Cannot parse file.", error);
                    }
                    // SOS
                    case -38:
                        // The scan header is read and stored here only for a JPEG-LS frame; for
                        // other frame types the reader stays right after the SOS marker code.
                        if (decoder.getHeader().getMarker() == -9) {
                            decoder.setScan(ScanHeader.readScanHeader(reader, decoder.getHeader()));
                        }
                        startOfScan = true;
                        break;
                    // APP0
                    case -32:
                        // Only the first APP0 is parsed as JFIF; later ones are skipped by length.
                        if (jfif == null) {
                            jfif = JfifMarker.read(reader);
                        } else {
                            skipSegment(reader);
                        }
                        break;
                    // APP1
                    case -31:
                        // Any runtime failure while reading or parsing the segment is swallowed,
                        // and exif and xmp keep their prior values because they are assigned only
                        // after readApp1Data returns.
                        try {
                            // Once both Exif and XMP are known, further APP1 segments are skipped;
                            // until then each is parsed, so a second Exif segment replaces the
                            // first while XMP is still missing.
                            if (exif != null && xmp != null) {
                                skipSegment(reader);
                                break;
                            }

                            ExifData2[] val1 = {exif};
                            XmpMetadata[] val2 = {xmp};
                            readApp1Data(reader, val1, val2);
                            exif = val1[0];
                            xmp = val2[0];
                        } catch (RuntimeException ex) {
                            // a broken APP1 segment is ignored
                        }
                        break;
                    // APP2
                    case -30:
                        // Read into the IccProfile created before the loop, whose profile data was
                        // handed to the decoder at that point.
                        profiler.readProfile(reader);
                        break;
                    // APP13
                    case -19:
                        // A later APP13 replaces an earlier one; only its data reaches the result.
                        jpgApp = AppSegment.read(reader);
                        break;
                    // APP14
                    case -18:
                        // The latest Adobe segment before a frame header is the one color
                        // detection sees for that frame.
                        adobeMarker = AdobeMarker.readAdobeMarker(reader);
                        break;
                    // JPEG-LS frame
                    case -9:
                        // JPEG-LS frames go to addLosslessFrame; the -9 marker stored in the
                        // header is what the SOS case and detectColorSpace test for.
                        decoder.setHeader(FrameHeader.readHeader(reader, (byte) -9));
                        addLosslessFrame(result, loadOptions, decoder, adobeMarker, jfif, exif, xmp, reference);
                        break;
                    // LSE
                    case -8: {
                        // Passes over the two length bytes without checking them, then reads the
                        // one-byte LSE type.
                        reader.skip(2);
                        int lseType = 0;
                        int[] val1 = {lseType};
                        reader.readByte(val1);
                        lseType = val1[0];
                        if (lseType != 0x01) {
                            String message = StringUtils.concat(new String[]{
                                    "Unknown/unsupported LSE type ", NumberFormatter.format(lseType),
                                    " encountered. Only X'01' is supported."});
                            throw new ImagingException(message);
                        }
                        // For type 1, the five 16-bit values that follow are stored on the decoder
                        // through readFrameInfo.
                        decoder.setFrame(readFrameInfo(reader));
                    }
                    break;
                    // COM: comment bytes
                    case -2: {
                        // Length minus 2 gives the comment size, so 7 yields 5 bytes; a later COM
                        // segment replaces the earlier one.
                        int commentLen = 0;
                        int[] val1 = {commentLen};
                        reader.readUInt16(val1);
                        commentLen = val1[0];
                        commentLen -= 2;
                        if (commentLen < 0) {
                            throw new ImagingException("Cannot parse file.", new InvalidChecksumException("Invalid segment length."));
                        }
                        label = new byte[commentLen];
                        // Bytes are read one at a time and narrowed to byte.
                        for (int j = 0; j < commentLen; j++) {
                            int val2 = 0;
                            int[] val4 = {val2};
                            reader.readByte(val4);
                            val2 = val4[0];
                            label[j] = (byte) val2;
                        }
                    }
                    break;
                    default:
                        // Every other marker, including unlisted APPn segments, is passed over
                        // using its length field.
                        skipSegment(reader);
                        break;
                }
            }
            // The collected metadata is copied onto the result only once SOS ends the loop.
            result.setFrames(segmentCache);
            result.setJfif(jfif);
            result.setExif(exif);
            result.setXmp(xmp);
            // APP13 data and the label are set only when such a segment was seen; otherwise the
            // result keeps its defaults.
            if (jpgApp != null) {
                result.setData(jpgApp.getData());
            }
            if (label != null) {
                // Comment bytes are decoded with the shared TextEncoding instance.
                result.setLabel(TextEncoding.getInstance().getString(label));
            }
        }
        return result;
    }

    /**
     * Fills in size, color model and a JpegScanDecoder from the header just read. The model comes
     * from the ScanSettings when settings exist and are not progressive, else from
     * detectColorSpace with the markers seen so far. Rgb and Bgr both end up as Bgr with an RGB
     * pixel format; any model not listed throws.
     */
    private static void addBaselineFrame(JpegParseResult result, LoadContext loadOptions, DecoderState decoder, AdobeMarker adobeMarker, JfifMarker jfif, ItemCollection exif, XmpMetadata xmp, MemoryScope reference) {
        // Width is taken from the header's getYStep and height from getMcuCount, each masked to an
        // unsigned 16-bit value.
        result.setWidth(decoder.getHeader().getYStep() & 0xFFFF);
        result.setHeight(decoder.getHeader().getMcuCount() & 0xFFFF);
        ScanSettings tmp = TypeUtils.asType(loadOptions, ScanSettings.class);
        ScanSettings setts = tmp;
        ColorModel2 colorSpace = setts != null && !setts.isProgressive() ?
                mapColorSpace(setts.getColorModel()) :
                detectColorSpace(decoder.getHeader(), adobeMarker, jfif, exif, xmp);
        byte precision = decoder.getHeader().getPrecision();
        PixelFormat2 pixelFormat;

        switch (colorSpace) {
            case Grayscale:
                pixelFormat = PixelFormat2.forGrayscale(precision & 0xFF);
                break;
            case Rgb:
            case Bgr: {
                colorSpace = ColorModel2.Bgr;
                pixelFormat = PixelFormat2.forRgb(precision & 0xFF);
            }
            break;
            case YCbCr:
                pixelFormat = PixelFormat2.forYCbCr(precision & 0xFF);
                break;
            case Cmyk:
                pixelFormat = PixelFormat2.forCmyk(precision & 0xFF);
                break;
            case Ycck:
                pixelFormat = PixelFormat2.forYcckChannels(precision & 0xFF);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }

        JpegScanDecoder header = new JpegScanDecoder();
        header.setDecoderState(decoder);
        header.setColorModel(colorSpace);
        RawDataSettings2 fh = new RawDataSettings2();
        header.setFrameHeader(fh);
        header.getFrameHeader().setColorModel(null);
        header.getFrameHeader().setDataFormat(ColorConversionMode.PaletteIgnore);
        header.getFrameHeader().setTransformSettings(null);
        // Row size is the bit count rounded up to whole bytes: precision × components × width,
        // plus 7, divided by 8. 8-bit, 3 components and width 100 give (2400+7)/8 = 300; 12-bit, 1
        // component and width 5 give 67/8 = 8.
        header.getFrameHeader().setLineSize(((precision & 0xFF) * decoder.getHeader().getComponents().length *
                (decoder.getHeader().getYStep() & 0xFFFF) + 7) / 8);
        header.getFrameHeader().setPixelFormat(pixelFormat);
        result.setHeader(new JpegImage2(header, setts, result.isEnabled()));
        result.getHeader().setReference(reference);
        result.setColorSpace(colorSpace);
        // When the decoder's color model stream holds bytes, it is rewound and wrapped as the
        // input color space with the default as output; otherwise both stay unset.
        if (decoder.getColorModel().getLength() > 0) {
            decoder.getColorModel().seek(0, 0);
            result.setInputStream(new ColorSpaceHandle(decoder.getColorModel()));
            result.setOutputStream(ColorSpaces.getDefault());
        }
    }

    /**
     * Same steps as addBaselineFrame but builds a ProgressiveScanDecoder, hands it the memory
     * scope directly and names the unsupported model in its error message.
     */
    private static void addExtendedFrame(JpegParseResult result, LoadContext loadOptions, DecoderState decoder, AdobeMarker adobeMarker, JfifMarker jfif, ItemCollection exif, XmpMetadata xmp, MemoryScope reference) {
        result.setWidth(decoder.getHeader().getYStep() & 0xFFFF);
        result.setHeight(decoder.getHeader().getMcuCount() & 0xFFFF);
        ScanSettings tmp = TypeUtils.asType(loadOptions, ScanSettings.class);
        ScanSettings setts = tmp;
        ColorModel2 colorSpace = setts != null && !setts.isProgressive() ?
                mapColorSpace(setts.getColorModel()) :
                detectColorSpace(decoder.getHeader(), adobeMarker, jfif, exif, xmp);
        byte precision = decoder.getHeader().getPrecision();
        PixelFormat2 pixelFormat;

        switch (colorSpace) {
            case Grayscale:
                pixelFormat = PixelFormat2.forGrayscale(precision & 0xFF);
                break;
            case Rgb:
            case Bgr: {
                colorSpace = ColorModel2.Bgr;
                pixelFormat = PixelFormat2.forRgb(precision & 0xFF);
                break;
            }
            case YCbCr:
                pixelFormat = PixelFormat2.forYCbCr(precision & 0xFF);
                break;
            case Cmyk:
                pixelFormat = PixelFormat2.forCmyk(precision & 0xFF);
                break;
            case Ycck:
                pixelFormat = PixelFormat2.forYcckChannels(precision & 0xFF);
                break;
            default:
                throw new ArgumentOutOfRangeException2(StringUtils.concat(new String[]{colorSpace.toString(), " color format is not supported yet."}));
        }

        ProgressiveScanDecoder progressiveDecoder = new ProgressiveScanDecoder();
        progressiveDecoder.setReference(reference);
        progressiveDecoder.setDecoderState(decoder);
        progressiveDecoder.setColorModel(colorSpace);
        RawDataSettings2 fh = new RawDataSettings2();
        progressiveDecoder.setFrameHeader(fh);
        progressiveDecoder.getFrameHeader().setColorModel(null);
        progressiveDecoder.getFrameHeader().setDataFormat(ColorConversionMode.PaletteIgnore);
        progressiveDecoder.getFrameHeader().setTransformSettings(null);
        // Same rounding as the baseline row size; e.g. 16-bit, 1 component and width 3 give
        // (48+7)/8 = 6 bytes.
        progressiveDecoder.getFrameHeader().setLineSize(((decoder.getHeader().getPrecision() & 0xFF) * decoder.getHeader().getComponents().length *
                (decoder.getHeader().getYStep() & 0xFFFF) + 7) / 8);
        progressiveDecoder.getFrameHeader().setPixelFormat(pixelFormat);
        result.setHeader(new JpegImage2(progressiveDecoder, setts, result.isEnabled()));
        result.getHeader().setReference(reference);
        result.setColorSpace(colorSpace);
        if (decoder.getColorModel().getLength() > 0) {
            decoder.getColorModel().seek(0, 0);
            result.setInputStream(new ColorSpaceHandle(decoder.getColorModel()));
            result.setOutputStream(ColorSpaces.getDefault());
        }
    }

    /**
     * Same steps again with a LosslessScanDecoder, which also receives the memory scope directly.
     */
    private static void addLosslessFrame(JpegParseResult result, LoadContext loadOptions, DecoderState decoder, AdobeMarker adobeMarker, JfifMarker jfif, ItemCollection exif, XmpMetadata xmp, MemoryScope reference) {
        result.setWidth(decoder.getHeader().getYStep() & 0xFFFF);
        result.setHeight(decoder.getHeader().getMcuCount() & 0xFFFF);
        ScanSettings tmp = TypeUtils.asType(loadOptions, ScanSettings.class);
        ScanSettings setts = tmp;
        ColorModel2 colorSpace = setts != null && !setts.isProgressive() ?
                mapColorSpace(setts.getColorModel()) :
                detectColorSpace(decoder.getHeader(), adobeMarker, jfif, exif, xmp);
        byte precision = decoder.getHeader().getPrecision();
        PixelFormat2 pixelFormat;

        switch (colorSpace) {
            case Grayscale:
                pixelFormat = PixelFormat2.forGrayscale(precision & 0xFF);
                break;
            case Rgb:
            case Bgr: {
                colorSpace = ColorModel2.Bgr;
                pixelFormat = PixelFormat2.forRgb(precision & 0xFF);
            }
            break;
            case YCbCr:
                pixelFormat = PixelFormat2.forYCbCr(precision & 0xFF);
                break;
            case Cmyk:
                pixelFormat = PixelFormat2.forCmyk(precision & 0xFF);
                break;
            case Ycck:
                pixelFormat = PixelFormat2.forYcckChannels(precision & 0xFF);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }

        LosslessScanDecoder losslessDecoder = new LosslessScanDecoder();
        losslessDecoder.setReference(reference);
        losslessDecoder.setDecoderState(decoder);
        losslessDecoder.setColorModel(colorSpace);
        RawDataSettings2 fh = new RawDataSettings2();
        losslessDecoder.setFrameHeader(fh);
        losslessDecoder.getFrameHeader().setColorModel(null);
        losslessDecoder.getFrameHeader().setDataFormat(ColorConversionMode.PaletteIgnore);
        losslessDecoder.getFrameHeader().setTransformSettings(null);
        losslessDecoder.getFrameHeader().setLineSize(((decoder.getHeader().getPrecision() & 0xFF) * decoder.getHeader().getComponents().length *
                (decoder.getHeader().getYStep() & 0xFFFF) + 7) / 8);
        losslessDecoder.getFrameHeader().setPixelFormat(pixelFormat);
        // Only this builder uses the two-argument JpegImage2 constructor, so the result's scanning
        // flag is not passed on.
        result.setHeader(new JpegImage2(losslessDecoder, setts));
        result.getHeader().setReference(reference);
        result.setColorSpace(colorSpace);
        if (decoder.getColorModel().getLength() > 0) {
            decoder.getColorModel().seek(0, 0);
            result.setInputStream(new ColorSpaceHandle(decoder.getColorModel()));
            result.setOutputStream(ColorSpaces.getDefault());
        }
    }

    /**
     * Reads five consecutive 16-bit values in a fixed order into the ScanParams, reusing one array
     * slot for each read.
     */
    private static ScanParams readFrameInfo(BufferedJpegInput reader) {
        ScanParams result = new ScanParams();
        int val = 0;
        int[] val2 = {val};
        reader.readUInt16(val2);
        result.setOffsetX(val2[0]);
        reader.readUInt16(val2);
        result.setOffsetY(val2[0]);
        reader.readUInt16(val2);
        result.setStepX(val2[0]);
        reader.readUInt16(val2);
        result.setStepY(val2[0]);
        reader.readUInt16(val2);
        result.setLength(val2[0]);
        return result;
    }

    /**
     * Translates the settings' color space into the model used to choose pixel formats; any value
     * not listed, Bgr included, maps to Bgr, which the frame builders treat like Rgb.
     */
    private static ColorModel2 mapColorSpace(ColorSpace2 colorSpace) {
        switch (colorSpace) {
            case Grayscale:
                return ColorModel2.Grayscale;
            case YCbCr:
                return ColorModel2.YCbCr;
            case Cmyk:
                return ColorModel2.Cmyk;
            case Ycck:
                return ColorModel2.Ycck;
            case Rgb:
                return ColorModel2.Rgb;
            default:
                return ColorModel2.Bgr;
        }
    }

    private static void parseMetadata(MemoryStream2 stream, ExifData2[] exif, XmpMetadata[] xmp) {
        stream.seek(0, 0);
        // The Exif header is the four letters plus two bytes, 6 in all; the XMP header is the
        // 28-character namespace plus a terminating zero byte, 29 in all.
        int exifHeaderLength = 2 + "Exif".length();
        int xmpHeaderLength = 1 + "http://ns.adobe.com/xap/1.0/".length(); // includes the trailing null byte
        // A payload longer than 29 bytes has the 29-byte header read, a shorter one only 6, so a
        // payload of 29 bytes or less can match Exif but never XMP; e.g. a 20-byte payload reads 6
        // bytes.
        byte[] headerData = new byte[(int) stream.getLength() > xmpHeaderLength ? xmpHeaderLength : exifHeaderLength];
        stream.read(headerData, 0, headerData.length);
        String exIdentifier = AsciiEncoding.getInstance().getString(headerData, 0, headerData.length);
        if (StringUtils.startsWith(exIdentifier, "Exif")) {
            try {
                // Exif parsing works on the whole buffered payload from offset 6, independent of
                // where the header read left the stream.
                ExifBlock exifBlock = ExifReader.parseExif(stream.toArray(), exifHeaderLength);
                exif[0] = ExifReader.readExifData(exifBlock);
                if (exif[0] != null) {
                    // Byte order is recorded as big-endian when the parsed block is a
                    // BigEndianDataReader.
                    exif[0].setBigEndian(TypeUtils.isType(exifBlock, BigEndianDataReader.class));
                }
            } catch (RuntimeException ex) {
                // Exif failures are logged and leave exif unchanged; XMP failures are not caught
                // here and reach the caller, where parse discards them.
                Debug2.logLine(StringUtils.concat(new String[]{"Exception on JpegLoader.GetMetadata: ", ex.toString()}));
            }
        } else if (StringUtils.startsWith(exIdentifier, "http://ns.adobe.com/xap/1.0/")) {
            TextStreamHelper helper = new TextStreamHelper(AsciiEncoding.getInstance());
            // Everything after the 29-byte header is read as ASCII text and given to the XMP
            // parser.
            stream.seek(xmpHeaderLength, 0);
            String xmpString = helper.readString(stream, (int) stream.getLength() - xmpHeaderLength);
            XmpMetadataParser parser = new XmpMetadataParser(xmpString);
            xmp[0] = parser.parse();
        }
    }

    /**
     * Skips segment data.
     *
     * @param reader Jpeg stream
     */
    private static void skipSegment(BufferedJpegInput reader) {
        // Skip data for most segments.
        int length = 0;
        // The length field counts itself, so 16 skips 14 more bytes; a value below 2 is an error.
        int[] val1 = {length};
        reader.readUInt16(val1);
        length = val1[0];
        if (length < 2) {
            throw new ImagingException("Cannot parse file.", new InvalidChecksumException("Invalid segment length."));
        }
        reader.skip(length - 2);
    }

    /**
     * Checks if the stream has the start of scan marker.
     *
     * @param jpgStream Jpeg stream
     * @return Has SOS
     */
    static boolean hasStartOfScan(StreamSlice jpgStream) {
        // Walks raw markers from the stream's current position, not from the start, and moves the
        // stream; it returns true at the first SOS (-38) and false when data runs out first.
        boolean result = false;

        while (jpgStream.getPosition() < jpgStream.getLength()) {
            byte marker = readMarker(jpgStream);
            if (marker == -38) {
                result = true;
                break;
            }

            // A marker at the very end has no length after it, so the loop stops with false.
            if (jpgStream.getPosition() >= jpgStream.getLength()) {
                break;
            }

            // Skip segment.
            int length = (jpgStream.readByte() << 8) | jpgStream.readByte();
            // The big-endian length just read counts its own two bytes, so the seek with origin 1
            // passes length - 2 bytes, the rest of the segment; e.g. 0x0010 skips 14.
            jpgStream.seek(length - 2L, 1);
        }

        return result;
    }

    @Override
    public final Image2 create(StreamSlice stream, LoadContext context) {
        // Factory entry point; uses the assigned memory scope or, when none is set, the root
        // scope.
        return loadImage(stream, context, getReference());
    }

    public static IndexedColorList findSegment(byte marker, ColorListCache<IndexedColorList> segmentCache) {
        // Returns the entry holding the latest recorded position of the marker, or null if the
        // parse that built the cache never saw it.
        IndexedColorList[] segment = {null};
        segmentCache.tryGet(marker, segment);
        return segment[0];
    }

    private static boolean tryReadByte(StreamSlice stream, byte[] b) {
        // readByte returns -1 at end of data; otherwise its 0 to 255 value is stored narrowed to a
        // byte, so 0xFF becomes -1 in the array while the method still returns true.
        int v = stream.readByte();
        if (v == -1) {
            b[0] = 0;
            return false;
        } else {
            b[0] = (byte) v;
            return true;
        }
    }

    /**
     * Detects the color space of the image.
     *
     * @param header     Frame header
     * @param adobe      Adobe marker
     * @param jfif       Jfif marker
     * @param exif       Exif data
     * @param xmpMeta    Xmp metadata
     * @return Image color space
     */
    private static ColorModel2 detectColorSpace(FrameHeader header, AdobeMarker adobe, JfifMarker jfif, ItemCollection exif, XmpMetadata xmpMeta) {
        // Tries its rules in order and returns the first match: JFIF, then Adobe, then single
        // component, then the JPEG-LS Exif check, then component values, then subsampling.
        FrameComponent[] fc = header.getComponents();
        final int componentCount = fc.length;

        // JFIF allows only grayscale or YCbCr.
        if (jfif != null) {
            // With JFIF present, 1 and 3 components are settled here; other counts fall through to
            // the later rules.
            if (componentCount == 1) {
                return ColorModel2.Grayscale;
            }
            if (componentCount == 3) {
                return ColorModel2.YCbCr;
            }
        }

        // Adobe transform flag: 2 - YCCK, 1 - YCbCr, 0 - no transform.
        if (adobe != null) {
            // Once an Adobe segment exists the decision is final: a transform and component count
            // matching none of these cases throw instead of falling back; e.g. transform 1 with 4
            // components throws.
            if ((adobe.getTransform() & 0xFF) == 2 && componentCount == 4) {
                return ColorModel2.Ycck;
            }
            if ((adobe.getTransform() & 0xFF) == 1 && componentCount == 3) {
                return ColorModel2.YCbCr;
            }
            if ((adobe.getTransform() & 0xFF) == 0) {
                if (componentCount == 1) {
                    return ColorModel2.Grayscale;
                }
                if (componentCount == 3) {
                    return ColorModel2.Rgb;
                }
                if (componentCount == 4) {
                    return ColorModel2.Cmyk;
                }
            }
            throw new JpegColorModelException(adobe, jfif, exif, xmpMeta);
        }

        if (componentCount == 1) {
            return ColorModel2.Grayscale;
        }

        // JPEG-LS frame: RGB unless the Exif data carries YCbCr tags.
        if (header.getMarker() == -9 && componentCount == 3) {
            // For a 3-component JPEG-LS frame, missing Exif means RGB; ExifData2 without tags 529,
            // 530 or 531 also means RGB; otherwise the later rules decide.
            if (exif == null) {
                return ColorModel2.Rgb;
            }
            ExifData2 exifData = TypeUtils.asType(exif, ExifData2.class);
            if (exifData != null) {
                boolean yCbCr = false;
                for (TiffTag tag : exifData.getTags()) {
                    if (tag.getTagId() == 531 || tag.getTagId() == 529 || tag.getTagId() == 530) {
                        yCbCr = true;
                        break;
                    }
                }

                if (!yCbCr) {
                    return ColorModel2.Rgb;
                }
            }
        }

        // Component ids 1, 2, 3 or 'R', 'G', 'B'.
        if (componentCount == 3) {
            // The compared values come from getPrecision of the first three components; 1, 2, 3
            // gives YCbCr and 0x52, 0x47, 0x42 gives RGB.
            if ((fc[0].getPrecision() & 0xFF) == 0x1 &&
                    (fc[1].getPrecision() & 0xFF) == 0x2 &&
                    (fc[2].getPrecision() & 0xFF) == 0x3) {
                return ColorModel2.YCbCr;
            }
            if ((fc[0].getPrecision() & 0xFF) == 0x52 &&
                    (fc[1].getPrecision() & 0xFF) == 0x47 &&
                    (fc[2].getPrecision() & 0xFF) == 0x42) {
                return ColorModel2.Rgb;
            }
        }

        // A component sampled above 1 in either direction marks the frame as subsampled.
        boolean hasSubSampling = false;
        for (FrameComponent frameComponent : fc) {
            if ((frameComponent.getScanHorizontal() & 0xFF) > 1 || (frameComponent.getScanVertical() & 0xFF) > 1) {
                hasSubSampling = true;
                break;
            }
        }

        // E.g. three components with the first at 2×2 give YCbCr and three all at 1×1 give RGB;
        // four split the same way into YCCK and CMYK. Counts other than 1, 3 and 4 reach the throw
        // below.
        if (hasSubSampling) {
            if (componentCount == 3) {
                return ColorModel2.YCbCr;
            }
            if (componentCount == 4) {
                return ColorModel2.Ycck;
            }
        } else {
            if (componentCount == 3) {
                return ColorModel2.Rgb;
            }
            if (componentCount == 4) {
                return ColorModel2.Cmyk;
            }
        }

        throw new JpegColorModelException(adobe, jfif, exif, xmpMeta);
    }

    /**
     * Updates segment data or adds a new one.
     *
     * @param currentThreshold Segment data
     * @param marker           Marker
     * @param position         Position
     */
    private static void updateSegment(ColorListCache<IndexedColorList> currentThreshold, byte marker, int position) {
        // Adds an entry the first time a marker appears and in every case overwrites its position,
        // so the cache holds the latest offset per marker.
        IndexedColorList[] segment = {null};
        boolean tmp = !currentThreshold.tryGet(marker, segment);
        if (tmp) {
            segment[0] = new IndexedColorList();
            currentThreshold.put(marker, segment[0]);
        }
        segment[0].setPosition(position);
    }

    /**
     * Lets the frame header ask the image for its color spaces and progressive flag without
     * keeping the image reachable; each method dereferences the referent directly, so it depends
     * on the image still being held elsewhere.
     */
    private static class WeakImageRef implements RangeProvider {
        private WeakReference<JpegImage3> imageRef;

        WeakImageRef(JpegImage3 image) {
            imageRef = new WeakReference<>(image);
        }

        @Override
        public final ColorSpaceHandle getSecondary() {
            return imageRef.get().getIccColorSpace();
        }

        @Override
        public final boolean isValid() {
            // Reports the image's progressive flag as validity.
            return imageRef.get().isProgressive();
        }

        @Override
        public final ColorSpaceHandle getPrimary() {
            return imageRef.get().getColorSpace();
        }
    }
}
