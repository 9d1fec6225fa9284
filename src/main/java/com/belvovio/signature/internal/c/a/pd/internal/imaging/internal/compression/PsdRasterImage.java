/*
 * Decodes planar channel data read from a shared stream into ARGB32 pixels or into interleaved raw
 * bytes, while subclasses supply the per-channel decompression through decodeRow. allocateBuffer
 * sets up rawBuffer and its usable length, which loadArgb32Pixels reads from.
 * loadPartialArgb32Pixels stores the processor that loadArgb32Pixels later hands the finished
 * pixels to. Channels are read one after another from the data offset and written into the pixel
 * array by the row writer, and for some color modes the result then goes through color-profile
 * conversion. bufferOffset and the pending rectangle persist between calls, so a request that
 * starts where the last one stopped can reuse bytes already decoded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.RawImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PairProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ProcessorHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.PixelRowConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.BaseColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.PixelConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loadoptions.RasterLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;

/**
 * Base raster image that decodes channel data into ARGB32 pixels or raw data.
 */
public abstract class PsdRasterImage extends RasterImageBase implements ImageDecoder {
    /**
     * Writes one channel's decoded samples into the ARGB32 array; it must also implement
     * ColorToRawChannelConverter when loadArgb32Pixels runs profile conversion.
     */
    private final ColorToRawConverter rowWriter;
    /**
     * True only for 1-bit images whose width is not a multiple of 8, where each row ends in
     * padding bits; for example, width 10 fills 2 bytes per row and leaves 6 bits unused.
     */
    private final boolean bitRowPadding;
    /**
     * Number of channel planes read: the header's channel count capped at 4 for color modes 3, 4
     * and 9, otherwise 1.
     */
    private final int channelCount;
    private final RawDataSettings2 rawDataSettings;
    private final RasterLoadOptions loadOptions;
    private PixelProcessor rectProcessor;
    private byte[] rawBuffer;
    /**
     * Usable length of rawBuffer, trimmed by allocateBuffer to a whole number of samples.
     */
    private int bufferLength;
    /**
     * Read position in rawBuffer; it survives between calls so that leftover decoded bytes can be
     * reused.
     */
    private int bufferOffset;
    /**
     * Single-row area whose bytes are still in rawBuffer after the last single-channel load; it is
     * empty when there is nothing to reuse.
     */
    private Rectangle2 pendingRect;
    /**
     * Count of valid bytes in rawBuffer at the time pendingRect was recorded.
     */
    private int pendingRow;
    private StreamHolder sourceColorSpace2;
    private StreamHolder targetColorSpace;
    /**
     * Context taken from the decode options and passed on to the color converters.
     */
    private Object sourceContext;

    /**
     * decodeOptions may be null; then no context is set and the type check below cannot fail.
     */
    public PsdRasterImage(DataWriter stream, long position, PsdHeader header, ColorToRawConverter rowWriter, StreamHolder sourceColorSpace, StreamHolder targetColorSpace, DecodeOptions decodeOptions) {
        super(stream, position, header);
        this.pendingRect = Rectangle2.getEmpty();

        this.rawDataSettings = new RawDataSettings2();

        this.rowWriter = rowWriter;
        this.bitRowPadding = header.getBitDepth() == 1 && header.getWidth() % 8 != 0;
        this.sourceColorSpace2 = sourceColorSpace;
        this.targetColorSpace = targetColorSpace;
        short colorMode = getHeader().getColorMode();
        if (colorMode == 3 || colorMode == 4 || colorMode == 9) {
            this.channelCount = MathHelper2.min(getHeader().getChannels(),  4);
        } else {
            this.channelCount = 1;
        }
        // Line size is width times the channel count of the header color space; for example, width
        // 100 with 4 channels gives 400.
        this.rawDataSettings.setLineSize(getHeader().getWidth() * getHeader().getColorSpace().getChannelsCount());
        this.rawDataSettings.setPixelDataFormat(getHeader().getColorSpace());
        if (decodeOptions != null) {
            applyLoadOptions(decodeOptions);
        }
        // tryCast yields null when the options are not RasterLoadOptions, which leaves direct
        // loading off in loadArgb32Pixels.
        this.loadOptions = TypeHelper.tryCast(decodeOptions, RasterLoadOptions.class);
        // Only the raster load options or the plain base load options are accepted.
        if (this.loadOptions == null && decodeOptions != null && TypeNameProvider.getType(decodeOptions) != TypeHelper.toType(DecodeOptions.class))
        {
            throw new DescriptorException("Must be specified only PsdLoadOptions for loading PSD image");
        }
    }

    @Override
    public boolean isRawDataAvailable() {
        // Raw data is offered only for color mode 4, and never when there is no header.
        return getHeader() != null && getHeader().getColorMode() == 4;
    }

    @Override
    public RawDataSettings2 getRawDataSettings() {
        return rawDataSettings;
    }

    @Override
    public StreamHolder getSourceColorSpace() {
        return sourceColorSpace2;
    }

    @Override
    public void setSourceColorSpace(StreamHolder value) {
        sourceColorSpace2 = value;
    }

    @Override
    public StreamHolder getTargetColorSpace() {
        return targetColorSpace;
    }

    @Override
    public void setTargetColorSpace(StreamHolder value) {
        targetColorSpace = value;
    }


    /**
     * True when color mode 4 has a source profile or color mode 3 has a target profile; the &&
     * binds before the ||.
     */
    public boolean hasCustomColorSpace() {
        short colorMode = getHeader().getColorMode();
        return colorMode == 4 && sourceColorSpace2 != null || colorMode == 3 && targetColorSpace != null;
    }

    /**
     * Modes 3 and 9 use the target color space and fall back to the default RGB one, mode 4 uses
     * the source one and falls back to CMYK, and any other mode yields null.
     */
    public StreamHolder getEffectiveColorSpace() {
        StreamHolder result = null;
        switch (getHeader().getColorMode()) {
            case 3:
            case 9:
                {
                    StreamHolder value = targetColorSpace;
                    if (value == null) {
                        value = DefaultColorSpaces.getRgb();
                    }
                    result = (value);
                    break;
                }
            case 4:
                {
                    StreamHolder value = sourceColorSpace2;
                    if (value == null) {
                        value = DefaultColorSpaces.getCmyk();
                    }
                    result = (value);
                    break;
                }
        }

        return result;
    }

    public StreamHolder getDefaultColorSpace() {
        return DefaultColorSpaces.getRgb();
    }

    @Override
    public void loadRawData(Rectangle2 rect, RawDataSettings2 settings, DecoderContext context) {
        PixelDataFormat2 pixelDataFormat = settings.getPixelDataFormat();
        PsdHeader header = getHeader();
        if (pixelDataFormat == null) {
            pixelDataFormat = header.getColorSpace();
        }

        int width = header.getWidth();
        rawDataSettings.setLineSize(width * pixelDataFormat.getChannelsCount());
        // The requested format has already been captured in pixelDataFormat; after this line the
        // caller's settings report the header color space instead.
        settings.setPixelDataFormat(header.getColorSpace());

        DataWriter stream = getStream();
        synchronized (stream.getSyncRoot())
        {
            // Each call restarts reading at the image data offset, so the planes are decoded in
            // channel order from the beginning.
            stream.seek(getDataOffset(), 0);

            Point2 origin = rect.getLocation();
            Point2 bottomRight = new Point2(rect.getRight(), rect.getBottom());

            byte[][] planes = new byte[channelCount][];
            for (int i = 0; i < channelCount; i++)
            {
                // Plane size in bytes is width × height × bitDepth / 8; for example, 10×4 at 8
                // bits is 40 bytes, and at 1 bit it is 5 bytes.
                planes[i] = new byte[rect.getWidth() * rect.getHeight() * header.getBitDepth() / 8];
                int[] argValue1 = new int[]{bufferOffset};
                int[] argValue2 = new int[]{0};
                // bufferOffset travels in a one-element array so that decodeRow can advance it,
                // and the new value is stored back after the call.
                decodeRow(origin, bottomRight, i, planes[i], bufferLength, argValue1, argValue2);
                bufferOffset = argValue1[0];
            }

            // Interleave the planar channel data pixel by pixel.
            byte[] data = new byte[channelCount * (planes[0].length)];
            boolean inverted = header.getColorMode() == 4;
            int index = 0;
            // With three planes A, B and C, the output runs A0 B0 C0 A1 B1 C1 and so on.
            for (int b = 0; b  < planes[0].length  ; ++b)
            {
                for (int i = 0; i  < channelCount  ; ++i)
                {
                    data[index++] = planes[i][b];
                }
            }

            PixelDataFormat2 destFormat = header.getColorSpace();
            // Any requested format other than CMYK or CMYKA goes through a pixel converter.
            if (PixelDataFormat2.op_Inequality(pixelDataFormat, PixelDataFormat2.getCmyk()) && PixelDataFormat2.op_Inequality(pixelDataFormat, PixelDataFormat2.getCmyka()))
            {
                StreamHolder colorSpace = sourceColorSpace2;
                int height = header.getHeight();
                // When a source profile is set, the data is first converted from CMYK to RGB24
                // with the profiles, and the converter input then becomes RGB24.
                if (colorSpace != null)
                {
                    byte[] buff = new byte[3 * width * height];
                    RawImageLoader.convert(rect, data, buff, colorSpace, targetColorSpace, PixelDataFormat2.getCmyk(), PixelDataFormat2.getRgb24Bpp(), sourceContext, header);

                    destFormat = PixelDataFormat2.getRgb24Bpp();
                    data = buff;
                }

                // Builds a converter from destFormat to the requested format, using full-image
                // strides for both sides.
                BaseColorConverter converter = PixelConverterFactory.convert(width, height, width * destFormat.getChannelsCount(),  null, destFormat,
                        rect, null, pixelDataFormat, width * pixelDataFormat.getChannelsCount(),
                        0, null, null, 0, null);

                byte[] buff = new byte[width * height * pixelDataFormat.getChannelsCount()];
                converter.convertBytes(rect, data, 0, buff, 0);
                data = buff;
            }
            else
            {
                // For color mode 4 with CMYK output, every byte is bitwise inverted; for example,
                // 0x00 becomes 0xFF and 0x40 becomes 0xBF.
                if (inverted)
                {
                    for (int b = 0; b < data.length; b++)
                    {
                        data[b] = (byte) ~(data[b] & 0xFF);
                    }
                }
            }

            context.process(rect, data, origin, bottomRight);
        }
    }

    /**
     * Hook run at the end of allocateBuffer, after rawBuffer and bufferLength are set; the default
     * does nothing.
     */
    protected void onBufferAllocated()
    {
    }

    /**
     * Decodes part of channel channelIndex between origin and bottomRight into buffer;
     * bufferOffset and rawBufferLength are one-element in/out arrays, and loadArgb32Pixels takes
     * their new values as the read position and the count of valid bytes.
     */
    protected abstract void decodeRow(Point2 origin, Point2 bottomRight, int channelIndex, byte[] buffer, int bufferLength, int[] bufferOffset, int[] rawBufferLength);

    @Override
    public final void allocateBuffer()
    {
        // The buffer holds row size × image height bytes.
        int i = getRowSize() * getHeader().getHeight();
        rawBuffer = (byte[])RasterFactory.getInstance(0).allocate(byte.class, i);
        bufferLength = rawBuffer.length;
        // For depths above 8 bits the length is rounded down to whole samples; for example, at 16
        // bits the stride is 2 and 1001 bytes give 1000. If not even one sample fits, the length
        // is 0 and loading fails.
        if (getHeader().getBitDepth() > 8)
        {
            // Keep the usable length a whole number of samples.
            int stride = getHeader().getBitDepth() / 8;
            bufferLength = rawBuffer.length / stride * stride;
            if (bufferLength == 0)
            {
                throw new BufferSizeException("Too small bytes allocated. Cannot continue execution.");
            }
        }

        onBufferAllocated();
    }

    /**
     * Loads the ARGB32 pixels of the given area part by part.
     *
     * @param rectangle The rectangle area of pixels to load.
     * @param processor - Partial row processor
     */
    @Override
    public void loadPartialArgb32Pixels(Rectangle2 rectangle, PixelProcessor processor)
    {
        // Setting the processor and running the partial loader happen under the image lock, so a
        // concurrent call cannot swap rectProcessor mid-load.
        synchronized (getSyncRoot())
        {
            this.rectProcessor = processor;
            PartialRasterLoader.load(rectangle, this);
        }
    }

    @Override
    public void loadArgb32Pixels(Rectangle2 rectangle)
    {
        int count = rectangle.getWidth() * rectangle.getHeight();
        int[] argb32Pixels = new int[count];
        PsdHeader header = getHeader();
        short colorMode = header.getColorMode();
        if (colorMode == 3 && channelCount < 4)
        {
            // No alpha channel: start from opaque pixels.
            for (int i = 0; i < count; i++)
            {
                argb32Pixels[i] = 0xFF000000;
            }
        }


        int width = header.getWidth();
        // The right edge is clipped to the image width.
        int clippedRight = MathHelper2.min(rectangle.getRight(), width);
        int left = rectangle.getLeft();
        // When the rectangle spans whole rows, a run may cross the end of a row; otherwise each
        // run is cut at clippedRight.
        boolean rectContainsRaw = left == 0 && clippedRight == width;
        short bitDepth = header.getBitDepth();
        // The token is checked before each channel and before each run, and an interruption
        // throws.
        CancellationToken token = ThreadCancellation.getCurrent();
        DataWriter stream = getStream();
        synchronized (stream.getSyncRoot()) {
            stream.seek(getDataOffset(), 0);
            int bottom = rectangle.getBottom();

            for (int i = 0; i < channelCount; i++) {
                if (token.isInterrupted()) {
                    throw new OperationInterruptedException2("The operation has been interrupted.");
                }

                int x = rectangle.getX();
                int y = rectangle.getY();

                Point2 bottomRight = new Point2(clippedRight, bottom);
                int outputOffset = 0;
                int rawLength = bufferLength;
                // Reuse data left in the buffer by the previous call when it continues at this point.
                if (!pendingRect.isEmpty() && pendingRect.contains(x, y)) {
                    rawLength = pendingRow;
                } else {
                    // Setting the offset equal to bufferLength, which is also rawLength, forces
                    // decodeRow on the first pass.
                    bufferOffset = bufferLength;
                }

                // The pending area is cleared, so stale data is reused at most once.
                Rectangle2.getEmpty().CloneTo(pendingRect);
                while (outputOffset < count) {
                    if (token.isInterrupted()) {
                        throw new OperationInterruptedException2("The operation has been interrupted.");
                    }

                    // The buffer is refilled only once the read position has reached the end of
                    // the valid bytes.
                    if (bufferOffset >= rawLength) {
                        int[] offset = new int[]{bufferOffset};
                        int[] length = new int[]{rawLength};
                        decodeRow(new Point2(x, y), bottomRight, i, rawBuffer, bufferLength, offset, length);
                        bufferOffset = offset[0];
                        rawLength = length[0];
                    }

                    int startX = x;
                    // Bit position of the first pixel inside its byte; for example, x=3 at 1 bit
                    // gives 3, and at 8 bits it is always 0.
                    int bitOffset = startX * bitDepth % 8;
                    // Pixels still available in the decoded bytes; for example, 5 bytes left with
                    // bitOffset 3 at 1 bit gives (40-3)/1 = 37.
                    int length = ((rawLength - bufferOffset) * 8 - bitOffset) / bitDepth;
                    if (bitRowPadding || !rectContainsRaw) {
                        length = MathHelper2.min(length,  clippedRight - startX);
                    }

                    length = MathHelper2.min(length, count - outputOffset);
                    rowWriter.convertRow(i, argb32Pixels, outputOffset, length, rawBuffer, bufferOffset, bitOffset);
                    outputOffset += length;
                    // Advances by the whole bytes consumed; 3 offset bits plus 37 one-bit pixels
                    // make 40 bits, which is 5 bytes.
                    bufferOffset += (bitOffset + length * bitDepth) / 8;
                    // Uses a linear index so that a run ending at the row's end wraps x to 0 on
                    // the next row.
                    int xy = x + length + y * width;
                    x = xy % width;
                    y = xy / width;
                    // Skips the padding bits at the end of a 1-bit row; for width 10 from x=0, 10
                    // bits advance the offset by 1 and this line adds 1, giving 2 bytes per row.
                    if (bitRowPadding && startX + length == width) {
                        bufferOffset++;
                    }

                    // Skip the raw bytes of the pixels outside the requested rectangle.
                    if (outputOffset < count && !rectangle.contains(x, y)) {
                        int cur = x;
                        // Past the clipped right edge, this skips from the byte holding x through
                        // the row's last byte and moves to the next row; for example, width 10 at
                        // 8 bits with x=6 skips 4 bytes.
                        if (x >= clippedRight) {
                            int raw1 = x  * bitDepth / 8;
                            int raw2 = ((width - 1) * bitDepth + bitDepth - 1) / 8;
                            bufferOffset += raw2 - raw1 + 1;
                            xy += width - x;
                            cur = 0;
                        }

                        // Then skips the bytes before left; for example, left 3 at 8 bits skips 3
                        // bytes.
                        if (cur < left) {
                            int raw1 = cur  * bitDepth / 8;
                            int raw2 = left *  bitDepth / 8;
                            bufferOffset += raw2 - raw1;
                            xy += left;
                        }

                        x = xy % width;
                        y = xy / width;
                    }
                }

                // Remember the area whose data is still in the buffer.
                if (channelCount == 1 && bufferOffset < rawLength) {
                    int pendingWidth = ((rawLength - bufferOffset) * 8 - x % 8) / bitDepth;
                    pendingRect = new Rectangle2(x, y, pendingWidth, 1);
                    pendingRow = rawLength;
                }
            }

            StreamHolder colorSpace = targetColorSpace;
            // Profile conversion runs for modes 9 and 4, and for mode 3 only when a target color
            // space is set.
            if (colorMode == 9 || colorMode == 4 || colorMode == 3 && colorSpace != null) {
                ColorToRawChannelConverter channelConverter = TypeHelper.<ColorToRawChannelConverter>tryCast(rowWriter, ColorToRawChannelConverter.class);
                if (channelConverter == null) {
                    throw new DescriptorException("The current color converter doesn't implement IColorToRawChannelConverter interface.");
                }

                // Packs the pixels back into per-channel bytes for conversion.
                byte[] buff = channelConverter.toRawChannels(argb32Pixels, 0, count);
                if (colorMode != 9) {
                    PixelDataFormat2 format = colorMode == 4 ? PixelDataFormat2.getCmyk() : PixelDataFormat2.getRgb24Bpp();
                    // The output holds 3 bytes per pixel; for example, 100 CMYK pixels give 400
                    // input bytes and 300 output bytes.
                    byte[] dstBuff = new byte[buff.length / format.getChannelsCount() * 3];
                    // Converts from the effective profile to the default RGB profile; for these
                    // modes, getEffectiveColorSpace never returns null.
                    BaseStream sourceStream = getEffectiveColorSpace().getStream();
                    BaseStream targetStream = getDefaultColorSpace().getStream();
                    DataWriter sourceData = new DataWriter(sourceStream);
                    DataWriter targetData = new DataWriter(targetStream);

                    try {
                        PixelRowConverter converter = new PixelRowConverter();

                        converter.initialize(rectangle.getWidth(), rectangle.getHeight(), rectangle.getWidth() * format.getChannelsCount(), null, format, rectangle.Clone(),
                                null, PixelDataFormat2.getRgb24Bpp(), rectangle.getWidth() * PixelDataFormat2.getRgb24Bpp().getChannelsCount(),
                                0, null, null, 0, sourceContext);

                        converter.setProfiles(sourceData, targetData, true, true);
                        converter.convertBytes(rectangle.Clone(), buff, 0, dstBuff, 0);
                    } finally {
                        StreamUtils.release(sourceData);
                        StreamUtils.release(targetData);
                    }
                    buff = dstBuff;
                }

                for (int i = 0; i < count; i++) {
                    // The pixel stride is 3 after profile conversion and channelCount for mode 9;
                    // every pixel written here is opaque.
                    int j = i * (colorMode != 9 ? 3 : channelCount);
                    argb32Pixels[i] = 0xFF000000 | (buff[j++] & 0xFF) << 16 | (buff[j++] & 0xFF) << 8 | (buff[j] & 0xFF);
                }
            }

            PixelProcessor processor = rectProcessor;
            boolean needToDispose = false;
            // With direct loading, ProcessorHolder wrappers are unwrapped so that the inner
            // processor receives the pixels.
            if (loadOptions != null && loadOptions.isDirectLoading()) {
                ProcessorHolder holder = TypeHelper.<ProcessorHolder>tryCast(rectProcessor, ProcessorHolder.class);
                if (holder != null) {
                    processor = holder.getProcessor();
                }

                PairProcessor pair = TypeHelper.<PairProcessor>tryCast(rectProcessor, PairProcessor.class);
                if (pair != null) {
                    holder = TypeHelper.<ProcessorHolder>tryCast(pair.getSecond(), ProcessorHolder.class);
                    if (holder != null) {
                        // This new pair is created here, so it is disposed after use; processors
                        // the caller supplied are not disposed.
                        processor = new PairProcessor(pair.getFirst(), holder.getProcessor());
                        needToDispose = true;
                    }
                }
            }
            // Pixels are delivered with the right edge clipped to the image width.
            processor.process(rectangle, argb32Pixels, rectangle.getLocation(), new Point2(clippedRight, bottom));
            if (needToDispose) {
                ((Disposable) processor) .dispose();
            }
        }
    }

    /**
     * Only the context is taken from the options.
     */
    private void applyLoadOptions(DecodeOptions decodeOptions) {
        sourceContext = decodeOptions.getContext();
    }
}
