/*
 * JpegImage is a bitmap that keeps its JPEG encoder options and metadata (Exif writer, JFIF
 * header, XMP, comment) and writes itself to a stream as a JPEG file. saveTo runs prepareMetadata
 * and then writeJpeg. writeJpeg emits the marker and metadata segments, then ICC and Adobe data
 * when the subsampling needs them. It then hands the pixels to one of three writers, chosen by the
 * restart interval, and closes with an end marker. Metadata accessors lock syncRoot and forward to
 * options. Exif streams and thumbnails that are replaced or detached are queued in disposables and
 * released only in onDisposed.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec.jpeg2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.pixels2.StreamCache;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.pixels2.SharedStream;
import com.belvovio.signature.internal.pixels2.PixelReplacer;
import com.belvovio.signature.internal.pixels2.BitmapBase;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.RasterImage2;
import com.belvovio.signature.internal.pixels2.ColorTintFilter;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.PixelWriter;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.PixelStreamSource;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DisposableItem;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DefaultProvider;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.ScanRenderData;
import com.belvovio.signature.internal.pixels2.TargetWrapper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.binary.StreamBinaryWriter;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.errors3.WrappedException;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.c.a.s.internal.quantization.QuantizationTables;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegWriter;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.PngEncoder;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

import java.util.Iterator;

/**
 * Width and height are held in this class's own fields, which getWidth, getHeight and setSize read
 * and write.
 */
public class JpegImage extends BitmapBase {
    /**
     * Every metadata accessor delegates to this object. The private constructor replaces it inside
     * initialize. setExif and setJfifHeader check it for null, but the other accessors and
     * writeJpeg dereference it directly.
     */
    private JpegEncoderOptions options;

    public final JpegEncoderOptions getOptions() {
        return options;
    }

    public JpegImage(int width, int height) {
        // Starts from a fresh JpegEncoderOptions, so subsampling, precision and restart interval
        // take that class's defaults.
        this(new JpegEncoderOptions(), width, height);
    }

    public JpegImage(JpegEncoderOptions options, int width, int height) {
        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * initialize must run first because it creates options, which the switch then writes to.
     * rasterMode maps to subsampling as 0→0, 1→4, 3→1, 4→2, 5→3. Any other value, 2 included,
     * throws. Example: rasterMode 1 sets subsampling 4, which dctPixelFormat turns into an RGB
     * format.
     */
    private JpegImage(int width, int height, int rasterMode, Renderer data) {
        initialize(data, width, height);
        switch (rasterMode) {
            case 0: {
                options.setSubsampling(0);
                break;
            }
            case 1: {
                options.setSubsampling(4);
                break;
            }
            case 3: {
                options.setSubsampling(1);
                break;
            }
            case 4: {
                options.setSubsampling(2);
                break;
            }
            case 5: {
                options.setSubsampling(3);
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException("pixelFormat");
            }
        }
    }

    /**
     * Reads under syncRoot so a concurrent setComment cannot interleave with it.
     */
    public final String getComment() {
        synchronized (syncRoot) {
            return options.getComment();
        }
    }

    public final void setComment(String value) {
        synchronized (syncRoot) {
            options.setComment(value);
        }
    }

    /**
     * The Exif writer is stored in the options' color space slot, so this getter and setExif read
     * and write the same property.
     */
    public final ExifWriter getExif() {
        synchronized (syncRoot) {
            return options.getColorSpace();
        }
    }

    /**
     * Before the old writer is replaced, its stream is queued in disposables, so it is released in
     * onDisposed rather than immediately. The incoming value's stream is not queued here. When
     * options is null the call does nothing.
     */
    public final void setExif(ExifWriter value) {
        synchronized (syncRoot) {
            if (options != null
                    && options.getColorSpace() != null
                    && options.getColorSpace().getStream() != null) {
                disposables.addItem(options.getColorSpace().getStream());
            }
            if (options != null) {
                options.setColorSpace(value);
            }
        }
    }

    /**
     * Holds streams and thumbnails detached from metadata. Items are only added until onDisposed,
     * which disposes every entry.
     */
    private List<DisposableItem> disposables = new List<DisposableItem>();

    @Override
    public XmpMetadata getXmpMetadata() {
        synchronized (syncRoot) {
            return options.getXmpMetadata();
        }
    }

    @Override
    public void setXmpMetadata(XmpMetadata value) {
        synchronized (syncRoot) {
            options.setXmpMetadata(value);
        }
    }

    private int height;

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * The JFIF header lives in the options' sink slot, which setJfifHeader also uses.
     */
    public final JfifHeader getJfifHeader() {
        synchronized (syncRoot) {
            return options.getSink();
        }
    }

    /**
     * Works like setExif: the current header's thumbnail is queued in disposables before the new
     * header is stored. A null options leaves everything unchanged.
     */
    public final void setJfifHeader(JfifHeader value) {
        synchronized (syncRoot) {
            if (options != null
                    && options.getSink() != null
                    && options.getSink().getThumbnail() != null) {
                disposables.addItem(options.getSink().getThumbnail());
            }
            if (options != null) {
                options.setSink(value);
            }
        }
    }

    /**
     * Always uses the DCT mapping, whatever the restart interval is, so precision values other
     * than 8 and 12 make this throw NotSupportedException. Precision is masked to 0..255 first.
     * Example: subsampling 1 with precision 8 gives ofYCbCr(8).
     */
    @Override
    public PixelFormat2 getPixelFormat() {
        synchronized (syncRoot) {
            return JpegImage.dctPixelFormat(options.getSubsampling(), options.getPrecision() & 0xFF);
        }
    }

    private int width;

    @Override
    public int getWidth() {
        return width;
    }

    private SourceHolder sourceHolder;

    public final SourceHolder getSourceHolder() {
        synchronized (syncRoot) {
            return sourceHolder;
        }
    }

    public final void setSourceHolder(SourceHolder value) {
        synchronized (syncRoot) {
            sourceHolder = value;
        }
    }

    /**
     * Read by writeJpeg on the subsampling 3 path. When the options have no chroma quant table,
     * this holder's stream is used before falling back to the default provider.
     */
    private SourceHolder altSourceHolder;

    public final SourceHolder getAltSourceHolder() {
        synchronized (syncRoot) {
            return altSourceHolder;
        }
    }

    public final void setAltSourceHolder(SourceHolder value) {
        synchronized (syncRoot) {
            altSourceHolder = value;
        }
    }

    private boolean ready;

    public final boolean isReady() {
        return ready;
    }

    public final void setReady(boolean value) {
        ready = value;
    }

    /**
     * Accepts format codes 2 and 1 itself and defers every other code to the base class.
     */
    @Override
    protected boolean isSupported(int f) {
        return (f == 2)
                || (f == 1)
                || super.isSupported(f);
    }

    @Override
    protected void onDisposed() {
        // The Exif stream and the JFIF thumbnail are queued and then detached. Detaching means the
        // metadata objects no longer point at streams that are about to be disposed.
        if (getExif() != null
                && getExif().getStream() != null) {
            disposables.addItem(getExif().getStream());
            getExif().setStream((RasterImage2) null);
        }
        if (getJfifHeader() != null
                && getJfifHeader().getThumbnail() != null) {
            disposables.addItem(getJfifHeader().getThumbnail());
            getJfifHeader().setThumbnail((RasterImage2) null);
        }
        // Entries that are not IDisposable come back null from asType and are skipped.
        Iterator iterator2 = disposables.iterator();
        try {
            while (iterator2.hasNext()) {
                IDisposable disposable = TypeHelper.asType(iterator2.next(), IDisposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        } finally {
            // The iterator itself is disposed only if it implements IDisposable. This runs even
            // when an entry's dispose throws.
            if (TypeHelper.isType(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        // The base teardown runs last, after everything queued here has been released.
        super.onDisposed();
    }

    @Override
    protected void prepareMetadata() {
        if (isMetadataUpdateEnabled()) {
            try {
                ExifWriter exifData = getExif();
                if (exifData == null) {
                    exifData = new ExifWriter();
                }
                // The year, month, day, hour, minute and second of this timestamp are passed to
                // the formatter in that order.
                DateTime2 timeStamp = DateTime2.now().toLocalTime();
                exifData.setDateTime(StringHelper.format("", new Object[]{timeStamp.getYear(), timeStamp.getMonth(), timeStamp.getDay(), timeStamp.getHour(), timeStamp.getMinute(), timeStamp.getSecond()}));
                // Storing through setExif is what attaches a newly created writer to options, so
                // saveTo's later getExif call sees it.
                setExif(exifData);
            } catch (RuntimeException err) {
                Debug2.trace(StringHelper.concat(new String[]{"Exception on WaveletMap.Duplicate: ", err.toString()}));
            }
        }
        super.prepareMetadata();
    }

    /**
     * The size check allows up to 65535 - 8 = 65527 raw bytes, so the 8 + raw.length value written
     * below always fits the 16-bit length field. Example: 1000 raw bytes give a length field of
     * 1008. Anything larger throws WrappedException before any output is produced.
     */
    static byte[] buildExifSegment(ExifWriter data) {
        byte[] raw = data.toBytes();
        if (raw.length > 65535 - 8) {
            throw new WrappedException("Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.SerializeExifData() method for result data size estimation.");
        }
        // The segment is built in a memory buffer and returned as an array. The finally block
        // disposes the buffer on success and on failure alike.
        SubStream bufferStream = new SubStream(new MemoryStream2(), true);
        try {
            StreamBinaryWriter sbw = new StreamBinaryWriter(bufferStream);
            sbw.writeBytes(new byte[]{});

            int segmentSize = 8 + raw.length;
            sbw.writeUnsignedShort((segmentSize) & 0xFFFF);

            sbw.writeBytes(new byte[]{});

            sbw.writeBytes(raw);

            return bufferStream.toArray();
        } finally {
            if (bufferStream != null)
                bufferStream.dispose();
        }
    }

    /**
     * A null argument throws ArgumentNullException. Otherwise the XMP text is encoded as UTF-8 and
     * checked against maxLen. The length field then counts 2 bytes, the namespace prefix and its
     * terminating NUL (the + 1), and the XMP bytes.
     */
    static byte[] buildXmpSegment(XmpMetadata data) {
        if (data == null)
            throw new ArgumentNullException("");

        String strXMP = data.toXmpString();
        byte[] rawXMP = Encoding2.getUtf8().getBytes(strXMP);
        int maxLen = 65535 - 2 - "".length() - 1;
        // An oversize packet throws WrappedException, and the message reports maxLen.
        if ((rawXMP.length + 2 + "".length() + 1) > maxLen)
            throw new WrappedException(StringHelper.format("XMP could not be grater than {0} bytes", new Object[]{maxLen}));

        int segmentSize = 2 + "".length() + 1 + rawXMP.length;
        int blockLen = segmentSize & 0xFFFF;

        // The namespace is followed by a NUL character. That one extra byte is the + 1 in both the
        // limit and the segment size.
        String xmpNs = StringHelper.concat(new Object[]{"", Character.valueOf('\0')});
        byte[] rawNS = Encoding2.getUtf8().getBytes(xmpNs);

        SubStream bufferStream = new SubStream(new MemoryStream2(), true);
        try {
            StreamBinaryWriter sbw = new StreamBinaryWriter(bufferStream);
            sbw.writeBytes(new byte[]{});

            sbw.writeUnsignedShort((blockLen) & 0xFFFF);

            sbw.writeBytes(rawNS);

            sbw.writeBytes(rawXMP);

            return bufferStream.toArray();
        } finally {
            if (bufferStream != null)
                bufferStream.dispose();
        }
    }

    /**
     * Output order is fixed: start marker, resolution update, JFIF header, Exif, XMP, comment, ICC
     * and Adobe data (subsampling 3 or 4 only), pixel data, end marker. The jfif, exif and options
     * objects passed in may be modified in place.
     */
    static void writeJpeg(RasterImage2 image, final Stream2 target, JfifHeader jfif, ExifWriter exif, XmpMetadata xmp, JpegEncoderOptions options, Rectangle2 bounds) {
        JpegOutputWriter writer = new JpegOutputWriter(target);

        writeSoi(writer);

        // When metrics are set, resolution goes into the Exif writer if there is one, as a
        // fixed-point value over 1. Otherwise it goes into the JFIF density fields, truncated. A
        // JFIF header created here exists only for this call and is not stored back into options.
        if (options.getMetrics() != null) {
            if (exif != null) {
                exif.setXResolution(new LongRational(TypeHelper.toFixed(options.getMetrics().getXResolution(), 14), 1));
                exif.setYResolution(new LongRational(TypeHelper.toFixed(options.getMetrics().getYResolution(), 14), 1));
                exif.setUnsignedShort(2);
            } else {
                if (jfif == null) {
                    jfif = new JfifHeader();
                }
                jfif.setXDensity(TypeHelper.toFixedTruncate(options.getMetrics().getXResolution(), 14));
                jfif.setYDensity(TypeHelper.toFixedTruncate(options.getMetrics().getYResolution(), 14));
            }
        }

        if ((jfif != null)) {
            // The header is written only when one exists. The Exif and XMP helpers below do their
            // own null checks.
            JfifHeader.write(jfif, writer);
        }
        writeExifSegment(writer, exif);
        writeXmpSegment(writer, xmp);

        // Empty or null comments produce no segment.
        if (options != null && !StringHelper.isNullOrEmpty(options.getComment())) {
            writeCommentSegment(writer, options.getComment());
        }

        if (options.getSubsampling() == 2) {
        }

        // Subsampling 3 (YCCK in dctPixelFormat) writes ICC segments and an Adobe marker with
        // color transform 2. The shared stream is held from the cache for the whole block and
        // released in finally.
        if (options.getSubsampling() == 3) {
            Stream2 stream;
            if (options.getChromaQuantTable() != null) {
                stream = options.getChromaQuantTable().getStream();

            } else {
                stream = DefaultProvider.getDefault().getStream();
            }

            SharedStream sh = StreamCache.getInstance().acquire(stream);
            try {
                // Inside the lock the stream is chosen again, in this order: the options' chroma
                // quant table, then the source image's alternate holder if it is a JpegImage, then
                // the default provider.
                synchronized (sh.get()) {
                    if (options.getChromaQuantTable() != null) {
                        stream = options.getChromaQuantTable().getStream();
                    } else {
                        JpegImage jpegRaster = TypeHelper.asType(image, JpegImage.class);
                        if (jpegRaster != null && jpegRaster.getAltSourceHolder() != null) {
                            stream = jpegRaster.getAltSourceHolder().getStream();
                        } else {
                            stream = DefaultProvider.getDefault().getStream();
                        }
                    }

                    IccProfileCodec.writeIccSegments(stream, target);

                    {
                        AdobeMarker adobe = new AdobeMarker();
                        adobe.setVersion((short) 0x64);
                        adobe.setFlags0((short) 0);
                        adobe.setFlags1((short) 0);
                        adobe.setColorTransform((byte) 2);
                        AdobeMarker.write(target, adobe);
                    }
                    // The chosen stream is written back. On a later save the check at the top of
                    // this block finds the table set, so the alternate holder is no longer
                    // consulted. A missing luma quant table is filled with the default metrics.
                    options.setChromaQuantTable(new SourceHolder(stream));
                    if (options.getLumaQuantTable() == null) {
                        options.setLumaQuantTable(DefaultProvider.getDefaultMetrics());
                    }
                }
            } finally {
                StreamCache.getInstance().release(sh);
            }
        } else if (options.getSubsampling() == 4) {
            {
                // Subsampling 4 (RGB in dctPixelFormat) gets an Adobe marker with color transform
                // 0 and no ICC data.
                AdobeMarker adobe = new AdobeMarker();
                adobe.setVersion((short) 0x64);
                adobe.setFlags0((short) 0);
                adobe.setFlags1((short) 0);
                adobe.setColorTransform((byte) 0);
                AdobeMarker.write(target, adobe);
            }
        }

        // Restart interval 0 or 1 takes the multi-pass DCT writer, 2 the lossless writer and 3 the
        // JPEG-LS writer. Any other value throws ArgumentException after the headers have already
        // been written to target.
        switch (options.getRestartInterval()) {
            case 0:
            case 1: {
                writeWithScanDecoder(image, options, writer, bounds.copy());
                break;
            }
            case 2: {
                writeWithScanWriter(image, options, writer, bounds.copy());
                break;
            }
            case 3: {
                writeWithImageDecoder(image, options, writer, bounds.copy());
                break;
            }
            default: {
                throw new ArgumentException();
            }
        }
        // Reached only when the pixel writer returns normally.
        writeEoi(writer);
    }

    /**
     * Encodes in passes. passMode starts at 2. After a pass in mode 2 the quantization tables are
     * kept and the next mode is 0 if requiresSpecialFormat, else 1. After mode 0 the component
     * tables are kept and the next mode is 1. After mode 1 the loop ends. Example: with
     * requiresSpecialFormat true the passes run 2, 0, 1, and each pass reuses the tables captured
     * earlier.
     */
    public static void writeWithScanDecoder(RasterImage2 image, JpegEncoderOptions options, JpegOutputWriter target, Rectangle2 bounds) {
        ScanRenderData state = new ScanRenderData();

        PixelFormat2 pixelFormat = JpegImage.dctPixelFormat(options.getSubsampling(), options.getPrecision() & 0xFF);
        // The encoder frame starts at the origin with the size of the requested bounds, while
        // pixels come from where the image bounds and the requested bounds intersect.
        Rectangle2 frameBounds = new Rectangle2(0,
                0,
                bounds.getWidth(),
                bounds.getHeight());

        List compTables = null;
        QuantizationTables quantTables = null;

        int passMode = 2;
        boolean morePasses = true;

        // passes repeat until pass 1 has been run
        while (morePasses) {
            // A new JpegWriter is built on every pass with the current mode and any component
            // tables captured so far, and it is disposed at the end of that pass.
            JpegWriter frameEncoder = new JpegWriter(frameBounds.copy(), options, target, pixelFormat, passMode, compTables);

            try {
                JpegScanDecoder integrator = new JpegScanDecoder(target, options, frameBounds.copy(), pixelFormat, frameEncoder, passMode, quantTables);

                state.setPixelFormat(pixelFormat);
                Rectangle2 target2 = Rectangle2.intersect(image.getBounds().copy(), bounds.copy()).copy();
                // With an empty intersection no pixels are pushed, but processRows still runs and
                // the pass mode still advances.
                if (target2.getWidth() > 0 && target2.getHeight() > 0) {
                    // The direct path is taken only when the image can copy directly, its total
                    // bits equal the target format's, and subsampling is not 3. Flags hold the
                    // samples per row: bounds width 100 with 3 channels gives 300.
                    if (image.canCopyDirect() && state.getPixelFormat().getTotalBits() == image.getPixelFormat().getTotalBits() && options.getSubsampling() != 3) {
                        state.setPalette((PathData) null);
                        state.setTransform(image.getColorSpace());
                        state.setRowStride(image.getBitDepth());
                        state.setPalette(image.getPalette());
                        state.setFlags(bounds.getWidth() * state.getPixelFormat().getChannelCount());
                        {
                            PixelWriter pixelWriter = new PixelWriter(image, state, bounds.copy(), integrator);
                            try {
                                image.processIntersection(target2.copy(), target2.copy(), state, pixelWriter);
                            } finally {
                                if (pixelWriter != null)
                                    pixelWriter.dispose();
                            }
                        }
                    } else {
                        // Otherwise pixels are read through a predictive codec in front of the
                        // scan decoder. Wrappers are layered so the tint filter is outermost: with
                        // alpha and a read-only backing under optimizeHuffman the chain is
                        // ColorTintFilter(PixelReplacer(reader)).
                        PredictiveCodec pcodec = PredictiveCodec.create(integrator, options);
                        {
                            PixelStreamSource reader = new PixelStreamSource(image, bounds.copy(), pcodec, image.getCacheMode());
                            try {

                                IntArrayVisitor v = reader;
                                if (image.hasAlphaChannel()) {
                                    v = new PixelReplacer(image.getDefaultPixelFormat().getIndexed8Bpp(),
                                            image.getTransparencyPalette().getIndexed8Bpp(), reader);
                                }
                                if (image.isReadOnlyBacking() && options.isOptimizeHuffman()) {
                                    v = new ColorTintFilter(ColorValue.getDefault().getArgb(), v);
                                }
                                image.writePixelData(target2.copy(), v);

                            } finally {
                                if (reader != null)
                                    reader.dispose();
                            }
                        }
                    }
                }
                if (integrator != null) {
                    // Rows are flushed and the decoder reports the mode for the transition below,
                    // so its value replaces the one the pass started with.
                    integrator.processRows(true);
                    passMode = integrator.getPassMode();
                }
                if (passMode == 2) {
                    quantTables = integrator.getQuantTables();
                    passMode = JpegWriter.requiresSpecialFormat(options) ? 0 : 1;
                } else {
                    if (passMode == 0) {
                        compTables = frameEncoder.getComponentTables();
                        passMode = 1;
                    } else {
                        if (passMode == 1) {
                            morePasses = false;
                        }
                    }
                }
            } finally {
                if (frameEncoder != null)
                    frameEncoder.dispose();
            }
        }
    }

    /**
     * A single pass with the lossless pixel format, so precision must be 2 to 8. Pixels go through
     * a ComponentScanWriter on top of a PngEncoder, which is disposed at the end. The routing
     * matches the DCT writer, except that alpha is replaced only when the image is also locked.
     */
    public static void writeWithScanWriter(RasterImage2 image, JpegEncoderOptions options, JpegOutputWriter target, Rectangle2 bounds) {
        ScanRenderData state = new ScanRenderData();

        PixelFormat2 pixelFormat = JpegImage.losslessPixelFormat(options.getSubsampling(), options.getPrecision());
        Rectangle2 frameBounds = new Rectangle2(0,
                0,
                bounds.getWidth(),
                bounds.getHeight());

        PngEncoder frameEncoder = new PngEncoder(frameBounds.copy(), options, target);

        try {
            ComponentScanWriter integrator = new ComponentScanWriter(target, pixelFormat, frameEncoder);

            state.setPixelFormat(pixelFormat);
            Rectangle2 target2 = Rectangle2.intersect(image.getBounds().copy(), bounds.copy()).copy();
            if (target2.getWidth() > 0 && target2.getHeight() > 0) {
                if (image.canCopyDirect() && state.getPixelFormat().getTotalBits() == image.getPixelFormat().getTotalBits() && options.getSubsampling() != 3) {
                    state.setPalette((PathData) null);
                    state.setTransform(image.getColorSpace());
                    state.setRowStride(image.getBitDepth());
                    state.setPalette(image.getPalette());
                    state.setFlags(bounds.getWidth() * state.getPixelFormat().getChannelCount());
                    {
                        PixelWriter pixelWriter = new PixelWriter(image, state, bounds.copy(), integrator);
                        try {
                            image.processIntersection(target2.copy(), target2.copy(), state, pixelWriter);
                        } finally {
                            if (pixelWriter != null)
                                pixelWriter.dispose();
                        }
                    }
                } else {
                    PredictiveCodec pcodec = PredictiveCodec.create(integrator, options);
                    {
                        PixelStreamSource reader = new PixelStreamSource(image, bounds.copy(), pcodec, image.getCacheMode());
                        try {

                            IntArrayVisitor v = reader;
                            if (image.hasAlphaChannel() && image.isLocked()) {
                                v = new PixelReplacer(image.getDefaultPixelFormat().getIndexed8Bpp(),
                                        image.getTransparencyPalette().getIndexed8Bpp(), reader);
                            }
                            if (image.isReadOnlyBacking() && options.isOptimizeHuffman()) {
                                v = new ColorTintFilter(ColorValue.getDefault().getArgb(), v);
                            }
                            image.writePixelData(target2.copy(), v);
                        } finally {
                            if (reader != null)
                                reader.dispose();
                        }
                    }
                }
            }
        } finally {
            if (frameEncoder != null)
                frameEncoder.dispose();
        }
    }

    /**
     * Unlike the other two writers, the frame here is the intersection of the image bounds and the
     * requested bounds, not an origin-based rectangle. Frame fields come from options, and the
     * spectral start is set to the channel count of the JPEG-LS format.
     */
    public static void writeWithImageDecoder(RasterImage2 image, JpegEncoderOptions options, JpegOutputWriter target, Rectangle2 bounds) {
        PixelFormat2 pixelFormat = JpegImage.jpegLsPixelFormat(options.getSubsampling(), options.getPrecision());
        Rectangle2 frameBounds = Rectangle2.intersect(image.getBounds().copy(), bounds.copy()).copy();
        JpegFrameInfo frameEncoder = new JpegFrameInfo();
        frameEncoder.setWidth(frameBounds.getWidth());
        frameEncoder.setHeight(frameBounds.getHeight());
        frameEncoder.setSpectralEnd(options.getComponentCount());
        frameEncoder.setScanMode(options.getRestartCounter());
        frameEncoder.setMaxHorizontalFactor(options.getOutputFormat());
        frameEncoder.setPrecision(options.getPrecision() & 0xFF);
        frameEncoder.setSpectralStart(pixelFormat.getChannelCount());

        byte[] horzFactors = options.getDcTable();
        byte[] vertFactors = options.getAcTable();

        // Sampling arrays have one entry per channel and default to 1 when the options have no
        // table. Example: YCbCr with no DC table gives horizontal factors {1,1,1}. A table with
        // fewer entries than channels throws ArrayIndexOutOfBoundsException.
        byte[] horz = new byte[frameEncoder.getSpectralStart()];
        byte[] vert = new byte[frameEncoder.getSpectralStart()];
        for (int i = 0; i < frameEncoder.getSpectralStart(); i++) {

            horz[i] = (horzFactors == null) ? (byte) 1 : horzFactors[i];
            vert[i] = (vertFactors == null) ? (byte) 1 : vertFactors[i];
        }

        frameEncoder.setHorizontalSampling(horz);
        frameEncoder.setVerticalSampling(vert);

        // Scale tables are computed only after both sampling arrays are set, because they depend
        // on them.
        frameEncoder.computeScaleTables();

        JpegImageDecoder frameEncoder1 = new JpegImageDecoder(target, frameEncoder);
        ScanRenderData state = new ScanRenderData();

        state.setPixelFormat(pixelFormat);
        // The same direct or predictive routing as the other writers, but pixels are read from the
        // intersection frame. Flags still use the full bounds width.
        if (frameBounds.getWidth() > 0 && frameBounds.getHeight() > 0) {
            if (image.canCopyDirect() && state.getPixelFormat().getTotalBits() == image.getPixelFormat().getTotalBits() && options.getSubsampling() != 3) {
                state.setPalette((PathData) null);
                state.setTransform(image.getColorSpace());
                state.setRowStride(image.getBitDepth());
                state.setPalette(image.getPalette());
                state.setFlags(bounds.getWidth() * state.getPixelFormat().getChannelCount());
                {
                    PixelWriter pixelWriter = new PixelWriter(image, state, bounds.copy(), frameEncoder1);
                    try {
                        image.processIntersection(frameBounds.copy(), frameBounds.copy(), state, pixelWriter);
                    } finally {
                        if (pixelWriter != null)
                            pixelWriter.dispose();
                    }
                }
            } else {
                PredictiveCodec pcodec = PredictiveCodec.create(frameEncoder1, options);
                {
                    PixelStreamSource reader = new PixelStreamSource(image, bounds.copy(), pcodec, image.getCacheMode());
                    try {

                        IntArrayVisitor v = reader;
                        if (image.hasAlphaChannel() && image.isLocked()) {
                            v = new PixelReplacer(image.getDefaultPixelFormat().getIndexed8Bpp(),
                                    image.getTransparencyPalette().getIndexed8Bpp(), reader);
                        }
                        if (image.isReadOnlyBacking() && options.isOptimizeHuffman()) {
                            v = new ColorTintFilter(ColorValue.getDefault().getArgb(), v);
                        }
                        image.writePixelData(frameBounds.copy(), v);
                    } finally {
                        if (reader != null)
                            reader.dispose();
                    }
                }
            }
        }
    }

    /**
     * Precision is checked before the color type, so a bad precision is reported even when the
     * subsampling is also invalid. The mapping is 0 grayscale, 1 YCbCr, 2 CMYK, 3 YCCK, 4 RGB.
     */
    public static PixelFormat2 dctPixelFormat(int subsampling, int precision) {
        if (precision != 8 && precision != 12) {
            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per channel.");
        }
        PixelFormat2 pixelFormat;
        switch (subsampling) {
            case 0: {
                pixelFormat = PixelFormat2.ofGrayscale(precision);
                break;
            }
            case 1: {
                pixelFormat = PixelFormat2.ofYCbCr(precision);
                break;
            }
            case 2: {
                pixelFormat = PixelFormat2.ofCmyk(precision);
                break;
            }
            case 3: {
                pixelFormat = PixelFormat2.ofYcck(precision);
                break;
            }
            case 4: {
                pixelFormat = PixelFormat2.ofRgb(precision);
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException("colorType");
            }
        }
        return pixelFormat;
    }

    /**
     * The precision byte is read as unsigned, and two checks together limit it to 2..8. Example:
     * 12 passes the first check and fails the second. A byte of -56 reads as 200 and fails the
     * first.
     */
    public static PixelFormat2 losslessPixelFormat(int subsampling, byte precision) {
        if ((precision & 0xFF) < 2 || (precision & 0xFF) > 16) {
            throw new NotSupportedException("Lossless JPEG supports only 2 - 16 bits per channel");
        }
        if ((precision & 0xFF) > 8) {
            throw new NotSupportedException("More than 8 bits per channel is not supported yet.");
        }
        PixelFormat2 pixelFormat;
        switch (subsampling) {
            case 0: {
                pixelFormat = PixelFormat2.ofGrayscale(precision & 0xFF);
                break;
            }
            case 1: {
                pixelFormat = PixelFormat2.ofYCbCr(precision & 0xFF);
                break;
            }
            case 2: {
                pixelFormat = PixelFormat2.ofCmyk(precision & 0xFF);
                break;
            }
            case 3: {
                pixelFormat = PixelFormat2.ofYcck(precision & 0xFF);
                break;
            }
            case 4: {
                pixelFormat = PixelFormat2.ofRgb(precision & 0xFF);
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException("colorType");
            }
        }
        return pixelFormat;
    }

    /**
     * The same unsigned 2..8 precision limit and color mapping as the lossless variant, with
     * JPEG-LS wording in the errors.
     */
    public static PixelFormat2 jpegLsPixelFormat(int subsampling, byte precision) {
        if ((precision & 0xFF) < 2 || (precision & 0xFF) > 16) {
            throw new NotSupportedException("JPEG-LS supports only 2-16 bits per channel");
        }
        if ((precision & 0xFF) > 8) {
            throw new NotSupportedException("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
        }
        PixelFormat2 pixelFormat;
        switch (subsampling) {
            case 0: {
                pixelFormat = PixelFormat2.ofGrayscale(precision & 0xFF);
                break;
            }
            case 1: {
                pixelFormat = PixelFormat2.ofYCbCr(precision & 0xFF);
                break;
            }
            case 2: {
                pixelFormat = PixelFormat2.ofCmyk(precision & 0xFF);
                break;
            }
            case 3: {
                pixelFormat = PixelFormat2.ofYcck(precision & 0xFF);
                break;
            }
            case 4: {
                pixelFormat = PixelFormat2.ofRgb(precision & 0xFF);
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException("colorType");
            }
        }
        return pixelFormat;
    }

    @Override
    protected void saveTo(Stream2 target) {
        // Must run before the getters below, so that an Exif writer created by prepareMetadata is
        // the one passed to writeJpeg.
        prepareMetadata();

        writeJpeg(this, target, getJfifHeader(), getExif(), getXmpMetadata(), options, getBounds().copy());
    }

    @Override
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A null writer writes nothing. The whole segment is built before anything reaches ms, so an
     * oversize Exif throws without leaving partial bytes.
     */
    public static void writeExifSegment(SubStream ms, ExifWriter exifData) {
        if (exifData == null) {
            return;
        }
        byte[] buffer = buildExifSegment(exifData);
        ms.writeRange(buffer, 0, buffer.length);
    }

    /**
     * The same pattern as writeExifSegment: skipped on null, and built in full before writing.
     */
    public static void writeXmpSegment(SubStream ms, XmpMetadata xmpData) {
        if (xmpData == null) {
            return;
        }
        byte[] buffer = buildXmpSegment(xmpData);
        ms.writeRange(buffer, 0, buffer.length);
    }

    /**
     * Writes two fixed bytes. writeJpeg passes a JpegOutputWriter here, so that type must be a
     * SubStream.
     */
    public static void writeSoi(SubStream ms) {
        ms.writeByte8((byte) -1);
        ms.writeByte8((byte) -40);
    }

    /**
     * Writes the two fixed closing bytes. writeJpeg calls this only after the pixel data has been
     * written without error.
     */
    public static void writeEoi(JpegOutputWriter ms) {
        ms.writeByte8((byte) -1);
        ms.writeByte8((byte) -39);
    }

    /**
     * The length field is the UTF-8 byte count plus 2: "Hi" gives 4. There is no size check; the
     * value is masked to 16 bits, so 65534 bytes would give a field of 0.
     */
    public static void writeCommentSegment(SubStream ms, String comment) {
        if (StringHelper.isNullOrEmpty(comment)) {
            return;
        }
        byte[] rawComment = Encoding2.getUtf8().getBytes(comment);
        byte[] segment;

        SubStream bufferStream = new SubStream(new MemoryStream2(), true);
        try {
            StreamBinaryWriter sbw = new StreamBinaryWriter(bufferStream);

            sbw.writeBytes(new byte[]{});
            sbw.writeUnsignedShort(rawComment.length + 2 & 0xFFFF);
            sbw.writeBytes(rawComment);
            segment = bufferStream.toArray();
        } finally {
            if (bufferStream != null)
                bufferStream.dispose();
        }

        ms.writeRange(segment, 0, segment.length);
    }

    /**
     * Sets the base image up from data, records the size and always starts from fresh options,
     * dropping any earlier ones. Scan header details and metadata from a wrapped JpegImage are
     * then copied in.
     */
    private void initialize(Renderer data, int width, int height) {
        initialize(data);
        this.width = width;
        this.height = height;

        options = new JpegEncoderOptions();

        PropertyMember scanHeaderData = TypeHelper.asType(data, PropertyMember.class);
        if (scanHeaderData != null) {
            // Only mode 3 copies the component count, restart counter and marker bytes. Those are
            // the values writeWithImageDecoder later reads as spectral end, scan mode and related
            // frame fields.
            if (scanHeaderData.getMode() == 3) {
                options.setComponentCount(scanHeaderData.getPayload().getHeader().componentCount & 0xFF);
                options.setRestartCounter(scanHeaderData.getPayload().getHeader().restartCounter & 0xFF);
                options.setMarkerData(scanHeaderData.getPayload().getBytes());
            }
            JpegScanComponent[] components = scanHeaderData.getPayload().getComponents().getItems();

            byte[] horizontalFactors = new byte[components.length];
            byte[] verticalFactors = new byte[components.length];
            // The high nibble of each component goes into the DC table and the low nibble into the
            // AC table. writeWithImageDecoder reads them back as horizontal and vertical sampling.
            for (int i = 0; i < components.length; i++) {
                horizontalFactors[i] = components[i].getFlagsHighNibble();
                verticalFactors[i] = components[i].getFlagsLowNibble();
            }

            options.setDcTable(horizontalFactors);
            options.setAcTable(verticalFactors);
            // The mode becomes the restart interval, which picks the writer in writeJpeg. Example:
            // mode 3 routes saving to writeWithImageDecoder.
            options.setRestartInterval(scanHeaderData.getMode());

        }

        TargetWrapper wrapper = TypeHelper.asType(data, TargetWrapper.class);
        if (wrapper != null
                && wrapper.getTarget() != null) {
            JpegImage jpegRaster = TypeHelper.asType(wrapper.getTarget(), JpegImage.class);
            if (jpegRaster != null) {
                // The Exif writer, comment, JFIF header and XMP are taken from the wrapped image's
                // getters, each of which locks that image's syncRoot.
                options.setColorSpace(jpegRaster.getExif());
                options.setComment(jpegRaster.getComment());
                options.setSink(jpegRaster.getJfifHeader());
                options.setXmpMetadata(jpegRaster.getXmpMetadata());
            }
        }
    }

    /**
     * Public entry to the private constructor. A rasterMode outside 0, 1, 3, 4 and 5 throws
     * ArgumentOutOfRangeException.
     */
    public static JpegImage create(int width, int height, int rasterMode, Renderer data) {
        return new JpegImage(width, height, rasterMode, data);
    }
}
