/*
 * Decodes JPEG streams into JpegImage2 objects by walking the marker segments up to the first
 * start-of-scan. parseJpeg reads each marker through a SegmentReader and records its offset. It
 * collects JFIF, Exif, XMP, ICC, Photoshop, Adobe and comment data, and on a frame header picks a
 * color type and pixel format, then wraps a BaselineDataDecoder, ImageContainer or
 * LosslessDataDecoder in a DecoderFrame. createImage turns that DecoderState into an image, links
 * the frame back to it through a weak reference, and publishes the marker offset table in a static
 * field shared by all instances under a lock. Segment readers return values through one-element
 * arrays used as out parameters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strings.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ScanTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cache.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.SegmentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.FrameContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ColorProfileReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.PhotoshopSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.AdobeSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.FrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ComponentSpec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.DecoderFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ScanHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.markers.JpegMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.ColorTypeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.BaselineDataDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.ImageContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.LosslessDataDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Utf8Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.XmpStringReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.XmpParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.UnsupportedColorFormatException;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.ImageDataException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorFormat;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.StreamException;
import com.belvovio.signature.internal.c.a.pd.internal.exif.TiffPage;
import com.belvovio.signature.internal.c.a.pd.internal.exif.TiffPageBase;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegLsParameters;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.lang.TypeUtils;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.BigEndianReader;

import java.lang.ref.WeakReference;

/**
 * Specifies the decoder of JPEG files
 */
public class JpegLoader implements com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ColorSpaceHolder, ImageLoader {
    /**
     * Guards the swap of the shared cache in createImage, so concurrent loads replace it one at a
     * time.
     */
    private static final Object LOCK = new Object();
    /**
     * Marker offset table from the most recent createImage call; it is shared by every loader and
     * replaced wholesale rather than merged, so it reflects only the last parsed stream.
     */
    private static ScanTable<AttributeInfo> cache = new ScanTable<AttributeInfo>();

    public static ScanTable<AttributeInfo> getCache() {
        return cache;
    }

    /**
     * Per-instance memory manager; null means getColorSpace falls back to the shared instance.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager colorSpace;

    @Override
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager getColorSpace() {
        return this.colorSpace != null ? this.colorSpace : com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager.sharedInstance;
    }

    @Override
    public final void setColorSpace(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager value) {
        this.colorSpace = value;
    }

    /**
     * Scans forward to the next marker and returns its code byte, or -1 when the stream ends or
     * the byte after the X'FF' run is not a JpegMarker constant. Example: bytes 12 FF FF D9 skip
     * 12, stop on the first FF, treat the second FF as fill and return D9 if it is defined.
     */
    private static byte readMarker(DataWriter stream) {
        boolean parseError = false;
        byte oneByte[] = {0};
        parseError = ! readByteInto(stream, oneByte);
        byte data = oneByte[0];
        if (parseError) return -1;

        while ((data & 0xff) != 0xff) {
            //search for X'FF'
            parseError = ! readByteInto(stream, oneByte);
            data = oneByte[0];
            if (parseError) return -1;
        }
        do {
            //search for marker after X'FF' (fill bytes X'FF' are skipped)
            parseError = ! readByteInto(stream, oneByte);
            data = oneByte[0];
            if (parseError) return -1;
        } while (data == -1);

        // Only codes declared in JpegMarker count; any other byte after X'FF' yields -1.
        if (EnumBase.isDefined(TypeHelper.getType(JpegMarker.class), data)) {
            return data;
        }

        return -1;
    }

    /**
     * Copies an APP1 payload into memory and hands it to parseAppSegmentData, which fills the
     * one-element arrays with an Exif page or XMP metadata; a slot is left as passed when the
     * header matches neither.
     */
    private static void readApp1Segment(SegmentReader reader, TiffPage[] currentPage, XmpMetadata[] xmpData) {
        int[] oneInt = {0};
        reader.readUInt16(oneInt);
        int length = oneInt[0];
        // The length field counts its own two bytes, so a field of 16 leaves 14 payload bytes;
        // values below 2 are rejected.
        length -= 2;  // exclude read bytes
        if (length < 0) {
            throw new BufferSizeException("Cannot parse file.", new StreamException("Invalid segment length."));
        }

        MemoryStream2 app1Segment = new MemoryStream2();
        int remained = length;
        byte[] segmentData = new byte[length];
        // The reader may return fewer bytes than asked, so the loop keeps reading into the same
        // buffer and appending each chunk until the whole payload is copied; a source with no more
        // data raises BufferSizeException instead of looping.
        while (remained > 0)
        {
            if (!reader.isDataAvailable()) {
                throw new BufferSizeException("Cannot parse file.", new StreamException("Not enough data in stream."));
            }

            int b = reader.read(segmentData, 0, remained);
            app1Segment.write(segmentData, 0, b);
            remained -= b;
        }

        parseAppSegmentData(app1Segment, currentPage, xmpData);
    }

    /**
     * Determine is signature is jpeg
     * FF D8
     *
     * @param stream
     * @return Positive if signature is jpeg.
     */
    static boolean isJpeg(DataWriter stream) {
        // Consumes the two bytes it tests, so a caller that keeps reading starts just after the
        // SOI marker X'FF' X'D8'.
        int signature = stream.readByte();
        int header = stream.readByte();
        return signature == 255 && header == 216;
    }

    /**
     * Creates Decoder image from stream
     *
     * @param stream Input stream
     * @param decodeOptions Options used while decoding
     * @param memoryManager Memory manager for the decoder
     * @return Decoder image
     */
    private static JpegImage2 createImage(DataWriter stream, DecodeOptions decodeOptions, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager memoryManager) {
        DecoderState decoder = parseJpeg(stream, decodeOptions, memoryManager);
        JpegImage2 image = JpegImage2.create(
                decoder.getWidth(),
                decoder.getHeight(),
                decoder.getDepth(),
                decoder.getColorSpace());

        // The frame gets a weak handle to the image, so it can reach the image's profiles without
        // keeping the image alive.
        decoder.getColorSpace().setRenderOptions(new WeakImageHolder(image));

        // Replaces the static table with this stream's marker offsets; with concurrent loads, the
        // last one to enter the lock wins.
        synchronized (LOCK) {
            cache = decoder.getEntries();
        }

        // The DecoderState names do not match the image properties: primary image becomes the
        // output profile, secondary image the color profile, palette the XMP data, frame info the
        // JFIF header, page info the Exif data and name the comment.
        image.setOutputProfile(decoder.getPrimaryImage());
        image.setColorProfile(decoder.getSecondaryImage());
        image.setXmpData(decoder.getPalette());
        image.setJfif(decoder.getFrameInfo());
        image.setExifData(decoder.getPageInfo());
        image.setComment(decoder.getName());
        image.setRawData(decoder.getData());

        // The data loader is copied only when options are given and carry one.
        if (decodeOptions != null && decodeOptions.getDataLoader() != null)
        {
            image.setDataLoader(decodeOptions.getDataLoader());
        }

        return image;
    }

    /**
     * Processes main jpeg stream.
     *
     * @param stream Input stream.
     * @return prepared decoder
     */
    public static DecoderState parseJpeg(DataWriter stream, DecodeOptions decodeOptions, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager memoryManager) {
        // Header parsing stops at the first SOS marker; the data after it is left to the decoder
        // chosen on the frame header.
        DecoderState decoder = new DecoderState();
        ScanTable<AttributeInfo> attributes = new ScanTable<AttributeInfo>();
        ColorProfileReader iccProfile = new ColorProfileReader();

        // Locking the stream's sync root keeps other users of the same stream from moving its
        // position while segments are read.
        synchronized (stream.getSyncRoot())
        {
            // Parsing always starts from offset 0 regardless of the current position, and isJpeg
            // then consumes the SOI marker.
            stream.seek(0L, 0);

            if (!isJpeg(stream))
                throw new BufferSizeException("Cannot parse file.", new StreamException("Not a jpeg data."));

            SegmentReader reader = new SegmentReader(stream);
            // The frame context shares the reader and collects the frame header, scan header,
            // JPEG-LS parameters and color settings for the decoder built later.
            FrameContext frameContext = new FrameContext(reader);

            frameContext.setColorTypeOptions(TypeHelper.tryCast(decodeOptions, ColorTypeOptions.class));
            // The profile is taken from the new reader before any APP2 segment is read; APP2
            // segments met later go into this same reader through readSegment.
            frameContext.setColorProfile(iccProfile.getColorProfile());

            // These hold metadata seen so far; each frame header uses only the segments that
            // precede it in the stream when resolving its color type.
            XmpMetadata xmp = null;
            TiffPage page = null;
            JfifHeader frameInfo = null;
            PhotoshopSegment photoShop = null;
            AdobeSegment adobe = null;
            boolean eof = false;
            byte[] name = null;
            while (!eof)
            {
                // The offset is taken before the marker is read, so the table records where each
                // marker begins.
                int position = reader.getOffset();
                byte marker = reader.readMarkerCode();
                updateCacheEntry(attributes, marker, position);
                switch (marker)
                {
                    // SOF0 and SOF1 are both read with the baseline code -64 and decoded by
                    // BaselineDataDecoder.
                    case -64: // SOF0, Baseline
                    case -63: // SOF1
                        // Frame has started
                        frameContext.setFrameInfo(FrameInfo.read(reader, (byte) -64));
                        appendFrame(decoder, decodeOptions, frameContext, adobe, frameInfo, page, xmp, memoryManager);
                        break;
                    case -62: // SOF2, Progressive
                        // Frame has started
                        frameContext.setFrameInfo(FrameInfo.read(reader, (byte) -62));
                        appendFrame(decoder, decodeOptions, frameContext, adobe, frameInfo, page, xmp, memoryManager);
                        break;
                    // SOF3 frames are read with their own marker code but go through
                    // appendProgressiveFrame, which builds an ImageContainer.
                    case -61: // SOF3
                        // Frame has started
                        frameContext.setFrameInfo(FrameInfo.read(reader, (byte) -61));
                        appendProgressiveFrame(decoder, decodeOptions, frameContext, adobe, frameInfo, page, xmp, memoryManager);
                        break;
                    // The remaining start-of-frame codes are rejected; the message uses the
                    // marker's JpegMarker enum name, with NotSupportedException as the cause.
                    case -59:
                    case -58:
                    case -57:

                    case -55:
                    case -54:
                    case -53:

                    case -51:
                    case -50:
                    case -49:
                        throw new BufferSizeException(StringFormatter.format("Format {0} is not supported", new Object[]{TypeUtils.getEnumName(JpegMarker.class, marker)}), new NotSupportedException());
                    // Reaching EOI before any SOS means there is no scan data; the exception
                    // carries the component list of the current frame header.
                    case -39: // EOI
                    {
                        // End of file, typically SOS is missing at this point
                        ImageDataException exception = new ImageDataException("Not enough data in stream.", 1);
                        exception.setFrames(frameContext.getFrameInfo().getComponents());
                        throw new BufferSizeException("Cannot parse file.", exception);
                    }
                    // Each comment segment replaces the previous one, so only the last COM
                    // survives; its bytes are decoded as UTF-8 after the loop.
                    case -2: // COM
                    {
                        int oneInt = 0;
                        int[] oneIn = {0};
                        reader.readUInt16(oneIn);
                        int length = oneIn[0];
                        length -= 2;
                        if (length < 0) {
                            throw new BufferSizeException("Cannot parse file.", new StreamException("Invalid segment length."));
                        }
                        name = new byte[length];
                        for (int i = 0; i < name.length; i++)
                        {
                            int b = 0;
                            int byteRefResult[] = {0};reader.readByte(byteRefResult);b = byteRefResult[0];
                            name[i] = (byte)b;
                        }

                        break;
                    }

                    // Only the first JFIF header is kept; later APP0 segments are skipped by their
                    // length.
                    case -32: // APP0, JFIF

                        if (frameInfo == null) {
                            frameInfo = JfifHeader.read(reader);
                        }
                        else
                        {
                            skipSegment(reader);
                        }
                        break;

                    // Exif and XMP both arrive as APP1; once one of each has been seen, further
                    // APP1 segments are skipped. Because readApp1Segment writes through the
                    // arrays, a second Exif segment seen before any XMP replaces the first page.
                    case -31: // APP1, Exif or XMP

                        try
                        {
                            if (page != null && xmp != null)
                            {
                                // skip
                                skipSegment(reader);
                            }
                            else
                            {
                                TiffPage[] currentPageRef = {page};
                                XmpMetadata[] xmpDataRef = {xmp};
                                readApp1Segment(reader, currentPageRef, xmpDataRef);
                                page = currentPageRef[0];
                                xmp = xmpDataRef[0];
                            }
                        }
                        catch (RuntimeException ex)
                        {
                            Logger2.logMessage("Error!");
                            Logger2.logException(ex);
                        }

                        break;

                    // APP2 segments go to the ICC reader, which consumes the segment itself.
                    case -30: // APP2

                        // read ICC profile
                        iccProfile.readSegment(reader);
                        break;

                    // SOS ends the loop; only SOF55 frames have their scan header read here, for
                    // other frames the SOS header is not consumed by this method.
                    case -38: // SOS
                        // Scan has started; SOF55 frames read the scan header here
                        if (frameContext.getFrameInfo().getMarker() == -9) {
                            frameContext.setScanHeader(ScanHeader.read(reader, frameContext.getFrameInfo()));
                        }
                        eof = true;
                        break;

                    // continue acts like break here, since nothing follows the switch in the loop
                    // body; the Photoshop segment is kept for use after the loop.
                    case -19: // APP13

                        photoShop = PhotoshopSegment.read(reader);
                        continue;
                    // The Adobe segment's transform value steers resolveColorType for any frame
                    // header that follows it.
                    case -18: // APP14

                        adobe = AdobeSegment.read(reader);
                        continue;

                    // SOF55 starts a JPEG-LS frame, decoded by LosslessDataDecoder.
                    case -9: // SOF55
                        frameContext.setFrameInfo(FrameInfo.read(reader, (byte) -9));

                        appendLosslessFrame(decoder, decodeOptions, frameContext, adobe, frameInfo, page, xmp, memoryManager);
                        break;
                    // The two skipped bytes are the segment length; the next byte is the LSE ID,
                    // and only ID 1, the parameter set read by readLseInfo, is accepted, while any
                    // other ID aborts parsing.
                    case -8: // LSE
                        // JPEG-LS extension parameters.
                        reader.skip(2);
                        int oneOne = 0;
                        int[] oneIntByte = {0};reader.readByte(oneIntByte);oneOne = oneIntByte[0];
                        int lseType = oneOne;
                        if (lseType != 0x01) {
                            String message = StringFormatter.concat(new String[]{"Unknown/unsupported LSE type ", IntFormatter.toString(lseType), " encountered. Only X'01' is supported."});
                            throw new BufferSizeException(message);
                        }

                        frameContext.setJpegLsParameters(readLseInfo(reader));
                        break;

                    // Any marker not handled above is skipped using its length field.
                    default:
                        // skip the segment
                        skipSegment(reader);
                        break;
                }
            }

            // These are stored only once the loop ends at SOS; an exception leaves them unset.
            decoder.setEntries(attributes);
            decoder.setFrameInfo(frameInfo);
            decoder.setPageInfo(page);
            decoder.setPalette(xmp);

            // A Photoshop segment overrides any primary image set by the frame handlers, because
            // this runs after the loop.
            if (photoShop != null)
            {
                decoder.setPrimaryImage(photoShop.getStream());
            }

            if (name != null)
            {
                decoder.setName(Utf8Encoding.getInstance().getString(name));
            }
        }

        return decoder;
    }

    /**
     * Adapts a JpegImage2 to RenderOptions through a weak reference; each accessor forwards to the
     * image, mapping stream to the output profile, raw data to the color profile, and both the
     * metadata-loaded and locked flags to the image's update-XMP flag.
     */
    private static class WeakImageHolder implements RenderOptions {
        private WeakReference<JpegImage2> imageRef;

        WeakImageHolder(JpegImage2 image) {
            imageRef = new WeakReference<JpegImage2>(image);
        }

        @Override
        public final StreamHolder getStream() {
            return this.imageRef.get().getOutputProfile();
        }

        @Override
        public final void setStream(StreamHolder value) {
            this.imageRef.get().setOutputProfile(value);
        }

        @Override
        public final boolean isMetadataLoaded() {
            return this.imageRef.get().isUpdateXmp();
        }

        @Override
        public final void setLocked(boolean value) {
            this.imageRef.get().setUpdateXmp(value);
        }

        @Override
        public final RasterImage3 getImage() {
            return this.imageRef.get();
        }

        @Override
        public final void setImage(RasterImage3 value) {
            // Replacing the image swaps in a new weak reference to the cast value.
            this.imageRef = new WeakReference<JpegImage2>(TypeHelper.tryCast(value, JpegImage2.class));
        }

        @Override
        public final StreamHolder getRawData() {
            return this.imageRef.get().getColorProfile();
        }

        @Override
        public final void setRawData(StreamHolder value) {
            this.imageRef.get().setColorProfile(value);
        }
    }

    /**
     * Sets size, color type and pixel format for the frame and installs a BaselineDataDecoder,
     * wrapped in a DecoderFrame, as the decoder's color space; parseJpeg calls it for SOF0, SOF1
     * and SOF2.
     */
    private static void appendFrame(DecoderState decoder, DecodeOptions decodeOptions, FrameContext frameContext, AdobeSegment adobe, JfifHeader jfif, TiffPageBase page, XmpMetadata xmp, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager memoryManager) {
        // Width and height are masked to 16 unsigned bits, so a stored short of -1 becomes 65535.
        decoder.setWidth(frameContext.getFrameInfo().getWidth() & 0xffff);
        decoder.setHeight(frameContext.getFrameInfo().getHeight() & 0xffff);

        // A ColorTypeOptions in the decode options overrides detection; mapColorType translates
        // its value into the internal codes used below.
        ColorTypeOptions colorTypeOptions = TypeHelper.tryCast(decodeOptions, ColorTypeOptions.class);
        int colorType = 0;
        if (colorTypeOptions != null)
        {
            colorType = mapColorType(colorTypeOptions.getColorType());
        }
        else
        {
            colorType = resolveColorType(frameContext.getFrameInfo(), adobe, jfif, page, xmp);
        }

        byte precision = frameContext.getFrameInfo().getPrecision();

        PixelFormat2 pixelFormat;
        // Internal codes, by the PixelFormat2 factory each picks: 0 grayscale, 1 and 2 RGB, 3
        // YCbCr, 4 CMYK, 5 YCCK; 2 is folded into 1 so the decoder and depth see a single RGB
        // code.
        switch (colorType)
        {
            case 0:

                pixelFormat = PixelFormat2.getGrayscale(precision & 0xff);
                break;
            case 1:
            case 2:

                colorType = 1;
                pixelFormat = PixelFormat2.getRgb(precision & 0xff);
                break;
            case 3:

                pixelFormat = PixelFormat2.getYCbCr(precision & 0xff);
                break;
            case 4:

                pixelFormat = PixelFormat2.getCmyk(precision & 0xff);
                break;
            case 5:

                pixelFormat = PixelFormat2.getYcck(precision & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }

        BaselineDataDecoder baseline = new BaselineDataDecoder();
        baseline.setFrameContext(frameContext);
        baseline.setColorType(colorType);
        baseline.setRawDataSettings(new RawDataSettings2());
        baseline.getRawDataSettings().setColorPalette(null);
        baseline.getRawDataSettings().setDitheringMethod(0);
        baseline.getRawDataSettings().setIndexedColorConverter(null);
        // Line size is bits per line rounded up to whole bytes: 8-bit precision, 3 components and
        // width 100 give (2400+7)/8 = 300 bytes; 12-bit, 1 component and width 5 give (60+7)/8 =
        // 8.
        baseline.getRawDataSettings().setLineSize((((precision & 0xff) * frameContext.getFrameInfo().getComponents().length) * (frameContext.getFrameInfo().getWidth() & 0xffff) + 7) / 8);
        baseline.getRawDataSettings().setPixelDataFormat(pixelFormat);

        // The DecoderFrame also receives the color options, then gets the caller's memory manager.
        decoder.setColorSpace(new DecoderFrame(baseline, colorTypeOptions));
        decoder.getColorSpace().setColorSpace(memoryManager);

        // Depth carries the color type code, which createImage passes to JpegImage2.create.
        decoder.setDepth(colorType);

        // If the frame context gathered data in its stream, the stream is rewound and exposed as
        // the primary image, with the default stream as secondary; with an empty stream neither is
        // set here.
        if (frameContext.getStream().getLength() > 0L)
        {
            frameContext.getStream().seek(0L, 0);
            decoder.setPrimaryImage(new StreamHolder(frameContext.getStream()));
            decoder.setSecondaryImage(DefaultColorSpaces.getDefaultStream());
        }
    }

    /**
     * Same steps as appendFrame but with an ImageContainer, which also gets the memory manager;
     * parseJpeg calls it for SOF3, and an unsupported color code reports its ColorFormat enum
     * name.
     */
    private static void appendProgressiveFrame(DecoderState decoder, DecodeOptions decodeOptions, FrameContext frameContext, AdobeSegment adobe, JfifHeader jfif, TiffPageBase page, XmpMetadata xmp, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager memoryManager) {
        decoder.setWidth(frameContext.getFrameInfo().getWidth() & 0xffff);
        decoder.setHeight(frameContext.getFrameInfo().getHeight() & 0xffff);

        ColorTypeOptions colorTypeOptions = TypeHelper.tryCast(decodeOptions, ColorTypeOptions.class);
        int colorType = 0;
        if (colorTypeOptions != null)
        {
            colorType = mapColorType(colorTypeOptions.getColorType());
        }
        else
        {
            colorType = resolveColorType(frameContext.getFrameInfo(), adobe, jfif, page, xmp);
        }

        byte precision = frameContext.getFrameInfo().getPrecision();

        PixelFormat2 pixelFormat;
        switch (colorType)
        {
            case 0:

                pixelFormat = PixelFormat2.getGrayscale(precision & 0xff);
                break;
            case 1:
            case 2:

                colorType = 1;
                pixelFormat = PixelFormat2.getRgb(precision & 0xff);
                break;
            case 3:

                pixelFormat = PixelFormat2.getYCbCr(precision & 0xff);
                break;
            case 4:

                pixelFormat = PixelFormat2.getCmyk(precision & 0xff);
                break;
            case 5:

                pixelFormat = PixelFormat2.getYcck(precision & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[]{TypeUtils.getEnumName(ColorFormat.class, colorType), " color format is not supported yet."}));
        }

        ImageContainer baseline = new ImageContainer();
        baseline.setMemoryManager(memoryManager);
        baseline.setFrameContext(frameContext);
        baseline.setColorType(colorType);
        baseline.setRawDataSettings(new RawDataSettings2());
        baseline.getRawDataSettings().setColorPalette(null);
        baseline.getRawDataSettings().setDitheringMethod(0);
        baseline.getRawDataSettings().setIndexedColorConverter(null);
        // As in appendFrame, the line size is rounded up from bits to whole bytes.
        baseline.getRawDataSettings().setLineSize((((precision & 0xff) * frameContext.getFrameInfo().getComponents().length) * (frameContext.getFrameInfo().getWidth() & 0xffff) + 7) / 8);
        baseline.getRawDataSettings().setPixelDataFormat(pixelFormat);

        decoder.setColorSpace(new DecoderFrame(baseline, colorTypeOptions));
        decoder.getColorSpace().setColorSpace(memoryManager);

        decoder.setDepth(colorType);

        if (frameContext.getStream().getLength() > 0L)
        {
            frameContext.getStream().seek(0L, 0);
            decoder.setPrimaryImage(new StreamHolder(frameContext.getStream()));
            decoder.setSecondaryImage(DefaultColorSpaces.getDefaultStream());
        }
    }

    /**
     * Same steps as appendFrame for SOF55 frames, with a LosslessDataDecoder that also gets the
     * memory manager; JPEG-LS parameters from an earlier LSE segment reach it through the frame
     * context.
     */
    private static void appendLosslessFrame(DecoderState decoder, DecodeOptions decodeOptions, FrameContext frameContext, AdobeSegment adobe, JfifHeader jfif, TiffPageBase page, XmpMetadata xmp, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager memoryManager) {
        decoder.setWidth(frameContext.getFrameInfo().getWidth() & 0xffff);
        decoder.setHeight(frameContext.getFrameInfo().getHeight() & 0xffff);

        ColorTypeOptions colorTypeOptions = TypeHelper.tryCast(decodeOptions, ColorTypeOptions.class);
        int colorType = 0;
        if (colorTypeOptions != null)
        {
            colorType = mapColorType(colorTypeOptions.getColorType());
        }
        else
        {
            colorType = resolveColorType(frameContext.getFrameInfo(), adobe, jfif, page, xmp);
        }

        byte precision = frameContext.getFrameInfo().getPrecision();

        PixelFormat2 pixelFormat;
        switch (colorType)
        {
            case 0:

                pixelFormat = PixelFormat2.getGrayscale(precision & 0xff);
                break;
            case 1:
            case 2:

                colorType = 1;
                pixelFormat = PixelFormat2.getRgb(precision & 0xff);
                break;
            case 3:

                pixelFormat = PixelFormat2.getYCbCr(precision & 0xff);
                break;
            case 4:

                pixelFormat = PixelFormat2.getCmyk(precision & 0xff);
                break;
            case 5:

                pixelFormat = PixelFormat2.getYcck(precision & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }

        LosslessDataDecoder baseline = new LosslessDataDecoder();
        baseline.setMemoryManager(memoryManager);
        baseline.setFrameContext(frameContext);
        baseline.setColorType(colorType);
        baseline.setRawDataSettings(new RawDataSettings2());
        baseline.getRawDataSettings().setColorPalette(null);
        baseline.getRawDataSettings().setDitheringMethod(0);
        baseline.getRawDataSettings().setIndexedColorConverter(null);
        baseline.getRawDataSettings().setLineSize(((precision & 0xff) * frameContext.getFrameInfo().getComponents().length * (frameContext.getFrameInfo().getWidth() & 0xffff) + 7) / 8);
        baseline.getRawDataSettings().setPixelDataFormat(pixelFormat);

        decoder.setColorSpace(new DecoderFrame(baseline, colorTypeOptions));
        decoder.getColorSpace().setColorSpace(memoryManager);

        decoder.setDepth(colorType);

        if (frameContext.getStream().getLength() > 0L)
        {
            frameContext.getStream().seek(0L, 0);
            decoder.setPrimaryImage(new StreamHolder(frameContext.getStream()));
            decoder.setSecondaryImage(DefaultColorSpaces.getDefaultStream());
        }
    }

    /**
     * Reads five 16-bit fields in the order MAXVAL, T1, T2, T3, RESET; the reader must already be
     * past the segment length and the ID byte.
     */
    private static JpegLsParameters readLseInfo(SegmentReader reader) {
        //	MAXVAL    : Specifies the maximum possible value for samples in the
        //				scan.
        //	T1, T2, T3: Threshold values for the gradients Q1, Q2, and Q3.
        //	RESET     : The Reset value.

        JpegLsParameters parameters = new JpegLsParameters();

        int oneOne = 0;
        int[] oneIntUInt16 = {0};reader.readUInt16(oneIntUInt16);oneOne = oneIntUInt16[0];
        parameters.setMaxValue(oneOne);

        oneIntUInt16[0] = oneOne;reader.readUInt16(oneIntUInt16);oneOne = oneIntUInt16[0];
        parameters.setThreshold1(oneOne);

        oneIntUInt16[0] = oneOne;reader.readUInt16(oneIntUInt16);oneOne = oneIntUInt16[0];
        parameters.setThreshold2(oneOne);

        oneIntUInt16[0] = oneOne;reader.readUInt16(oneIntUInt16);oneOne = oneIntUInt16[0];
        parameters.setThreshold3(oneOne);

        oneIntUInt16[0] = oneOne;reader.readUInt16(oneIntUInt16);oneOne = oneIntUInt16[0];
        parameters.setResetValue(oneOne);

        return parameters;
    }

    /**
     * Translates a ColorTypeOptions value into the internal code: 0 to grayscale 0, 1 to YCbCr 3,
     * 2 to CMYK 4, 3 to YCCK 5, 4 to RGB 2; any other value falls back to RGB 1.
     */
    private static int mapColorType(int colorType) {
        switch (colorType)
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

    /**
     * Tells Exif from XMP by the leading bytes of an APP1 payload and decodes the matching one
     * into the caller's array slot; a payload matching neither leaves both slots untouched.
     */
    private static void parseAppSegmentData(MemoryStream2 stream, TiffPage[] currentPage, XmpMetadata[] xmpData) {
        stream.seek(0L, 0);

        String exifHeader = "Exif";
        String xmpHeader = "http://ns.adobe.com/xap/1.0/";

        // Exif payloads start with "Exif" plus two more bytes, so the TIFF data begins at offset
        // 6; XMP payloads start with the 28-character namespace plus one terminator byte, 29 bytes
        // in all.
        int readHeaderBytesCount = exifHeader.length() + 2;
        int xmpHeaderLength = xmpHeader.length() + 1;

        // Payloads longer than 29 bytes read a 29-byte header, which still starts with "Exif" for
        // Exif data; payloads of 29 bytes or fewer read only 6 bytes and so can only match Exif.
        readHeaderBytesCount = (int)stream.getLength() > xmpHeaderLength ? xmpHeaderLength : readHeaderBytesCount;

        byte[] app1Header = new byte[readHeaderBytesCount];
        stream.read(app1Header, 0, app1Header.length);

        String headerString = Encoding2.getInstance().getString(app1Header, 0, app1Header.length);

        if (StringFormatter.startsWith(headerString, exifHeader))
        {
            try
            {
                // The TIFF reader starts at offset 6, past the Exif prefix; a page that is read
                // keeps the reader, cast to BigEndianReader.
                StreamReader2 streamReader = TiffIfdReader.createReader(stream.toArray(), exifHeader.length() + 2);
                currentPage[0] = TiffIfdReader.readPage(streamReader);
                if (currentPage[0] != null)
                {
                    currentPage[0].setStreamReader(TypeHelper.cast(streamReader, BigEndianReader.class));
                }
            }
            catch (RuntimeException ex)
            {
                Logger2.logError(StringFormatter.concat(new String[]{"Exception on JpegLoader.GetMetadata: ", ex.toString()}));
            }
        }
        else
        {
            if (StringFormatter.startsWith(headerString, xmpHeader))
            {
                XmpStringReader xmpStringReader = new XmpStringReader(Encoding2.getInstance());
                // The XMP packet text starts right after the 29-byte header and runs to the end of
                // the payload.
                stream.seek(xmpHeaderLength, 0);
                String xmp = xmpStringReader.readText(stream, (int)stream.getLength() - xmpHeaderLength);

                xmpData[0] = new XmpParser(xmp).parse();
            }
        }
    }

    /**
     * Skips a segment whose marker has been read: the length counts its own two bytes, so a value
     * of 2 skips nothing and a value under 2 is rejected.
     */
    private static void skipSegment(SegmentReader reader) {
        int lengthMinusTwo = 0;
        int[] lengthMinusTwoUInt16 = {0};reader.readUInt16(lengthMinusTwoUInt16);lengthMinusTwo = lengthMinusTwoUInt16[0];

        lengthMinusTwo -= 2;
        if (lengthMinusTwo < 0) {
            throw new BufferSizeException("Cannot parse file.", new StreamException("Invalid segment length."));
        }
        reader.skip(lengthMinusTwo);
    }

    /**
     * Search for the presence of a start-of-scan (SOS) marker in the stream.
     *
     * @param stream Input stream to validate
     * @return True if the marker was found
     */
    static boolean containsEoiMarker(DataWriter stream) {
        // Scans from the stream's current position, hopping from marker to marker by segment
        // length, and reports whether a marker with code -38, SOS, appears.
        boolean present = false;

        while (stream.getPosition() < stream.getLength())
        {
            if (readMarker(stream) == -38)
            {
                present = true;
                break;
            }

            if (stream.getPosition() >= stream.getLength())
            {
                break;
            }

            // At end of stream readByte gives -1, so the length turns negative and the check below
            // ends the scan.
            int length = (stream.readByte() << 8) | stream.readByte();
            if (length < 2)
            {
                break;
            }
            // Skips the rest of the segment from the current position; a length of 2 moves
            // nowhere.
            stream.seek(length - 2L, 1);
        }

        return present;
    }

    /**
     * Loads an image from data stream, with the specified load options.
     *
     * @param stream  The stream containing image data.
     * @param options The options to use when loading an image.
     * @return A new {@link Image2} containing the image data in the stream.
     */
    @Override
    public final Image2 load(DataWriter stream, DecodeOptions options) {
        // Uses this loader's memory manager, or the shared one when none was set.
        return createImage(stream, options, this.getColorSpace());
    }

    /**
     * Returns the entry tryGet places in the slot for the marker code, or the slot's initial null
     * if it places none.
     */
    public static AttributeInfo getCachedEntry(byte oneByte, ScanTable<AttributeInfo> attributes) {
        AttributeInfo[] tempRefEntry = {null};
        attributes.tryGet(oneByte, tempRefEntry);
        AttributeInfo entry = tempRefEntry[0];
        return entry;
    }

    /**
     * Wraps readByte's -1 end-of-stream signal: at the end it stores 0 and returns false,
     * otherwise it stores the byte and returns true.
     */
    private static boolean readByteInto(DataWriter stream, byte[] oneByte) {
        int data = stream.readByte();
        if (data == -1) {
            oneByte[0] = 0;
            return false;
        }
        oneByte[0] = (byte)data;
        return true;
    }

    /**
     * Picks an internal color code from the component count, the JFIF and Adobe segments, and the
     * component IDs and sampling; the checks run in a fixed order and the first match wins.
     */
    private static int resolveColorType(FrameInfo frameInfo, AdobeSegment adobe, JfifHeader jfif, TiffPageBase page, XmpMetadata xmp) {
        ComponentSpec[] components = frameInfo.getComponents();
        int componentCount = components.length;

        // A JFIF header decides only for 1 or 3 components; other counts fall through to the Adobe
        // and heuristic checks.
        if (jfif != null)
        {
            if (componentCount == 1) {
                // monochrome
                return 0;
            }

            if (componentCount == 3) {
                // YCbCr
                return 3;
            }
        }

        // Once an Adobe segment exists, its transform must decide: 2 with 4 components is YCCK, 1
        // with 3 is YCbCr, and 0 maps 1, 3 or 4 components to gray, RGB or CMYK; any other pairing
        // throws rather than trying the checks below.
        if (adobe != null)
        {
            if (((adobe.getTransform() & 0xff) == 2) && componentCount == 4)
            {
                return 5;
            }

            if (((adobe.getTransform() & 0xff) == 1) && componentCount == 3)
            {
                return 3;
            }

            if (((adobe.getTransform() & 0xff) == 0))
            {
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

            throw new UnsupportedColorFormatException(adobe, jfif, page, xmp);
        }

        if (componentCount == 1) {
            return 0;
        }

        if (componentCount == 3)
        {
            // Component IDs 1, 2, 3 are taken as YCbCr.
            if ((components[0].getId() & 0xff) == 1 && (components[1].getId() & 0xff) == 2 && (components[2].getId() & 0xff) == 3)
            {
                return 3;
            }

            // 82 71 66 in ASCII is 'R', 'G', 'B'
            if ((components[0].getId() & 0xff) == 82 && (components[1].getId() & 0xff) == 71 && (components[2].getId() & 0xff) == 66)
            {
                return 2;
            }
        }

        // Without a deciding segment or ID pattern, subsampling decides: any component sampled
        // above 1 in either direction means YCbCr for 3 components or YCCK for 4, otherwise RGB or
        // CMYK. Example: 3 components sampled 2x2, 1x1, 1x1 give YCbCr.
        boolean subsample = false;

        for (ComponentSpec component : components)
        {
            if ((component.getHorizontalSampling() & 0xff) > 1 || (component.getVerticalSampling() & 0xff) > 1)
            {
                subsample = true;
                break;
            }
        }

        if (subsample)
        {
            if (componentCount == 3) {
                return 3;
            }

            if (componentCount == 4) {
                return 5;
            }
        }
        else
        {
            if (componentCount == 3) {
                return 2;
            }

            if (componentCount == 4) {
                return 4;
            }
        }

        // Only component counts other than 1, 3 and 4 reach this throw.
        throw new UnsupportedColorFormatException(adobe, jfif, page, xmp);
    }

    /**
     * Records the offset of a marker's latest occurrence: the first sighting creates an entry, and
     * later ones only overwrite its offset.
     */
    private static void updateCacheEntry(ScanTable<AttributeInfo> attributes, byte marker, int position) {
        //cache entry.
        AttributeInfo[] tempRefEntry = {null};
        boolean isNewEntry = !attributes.tryGet(marker, tempRefEntry);
        AttributeInfo entry = tempRefEntry[0];
        if (isNewEntry)
        {
            entry = new AttributeInfo();
            attributes.put(marker, entry);
        }

        entry.setOffset(position);
    }
}
