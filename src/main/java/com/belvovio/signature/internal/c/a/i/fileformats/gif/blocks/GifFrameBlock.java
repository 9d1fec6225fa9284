package com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.GifImage;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.ArrayGrowthStrategy;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.GrowthStrategy;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.frames.IFrameDataHolder;
import com.belvovio.signature.internal.c.a.i.internal.encoding.RowProcessor;
import com.belvovio.signature.internal.c.a.i.internal.encoding.TransparentRowProcessor;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.streams.BinaryStreamIO;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.quantization.BitDepth;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.ImageFilters;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ColorKeyPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DisposableRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SolidFillPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.UnpremultiplyLoader;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Represents a block with image data.
 */
public final class GifFrameBlock extends RasterCachedImage implements IAnimationFrame, IGifBlock, IFrameDataHolder {
    public static final int EXTENSION_LABEL = 0x2C;
    public static final int IMAGE_DESCRIPTOR_SIZE = 10;

    private static final String VALUE_PARAM = "value";
    private byte bitsPerPixel;
    private int width;
    private int height;
    private int left;
    private int top;
    private byte flags;
    private GifGraphicsControlBlock controlBlock;
    /**
     * blendStart and pageIndex are written only by updateBlendIndices.
     */
    private int blendStart;
    private int pageIndex;

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified frame sizes and parameters.</p>
     *
     * @param width  {@link int} the width of the frame.
     * @param height {@link int} the height of the frame.
     */
    public GifFrameBlock(int width, int height) {
        this(0, 0, width, height);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified frame sizes and parameters.</p>
     *
     * @param left   {@link int} the offset of the frame from the image left border.
     * @param top    {@link int} the offset of the frame from the image top border.
     * @param width  {@link int} the width of the frame.
     * @param height {@link int} the height of the frame.
     */
    public GifFrameBlock(int left, int top, int width, int height) {
        // Default frames have no palette, so their flags carry no local-table bit.
        this(null, left, top, width, height, null, false, false, (byte) 8);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified frame sizes and image data.</p>
     *
     * @param left         {@link int} the offset of the frame from the image left border.
     * @param top          {@link int} the offset of the frame from the image top border.
     * @param width        {@link int} the width of the frame.
     * @param height       {@link int} the height of the frame.
     * @param palette      {@link IColorPalette} the palette of the frame.
     * @param paletteSorted is paletteSorted
     * @param interlaced   {@link boolean} Determines whether this {@link GifImage} is interlaced.
     */
    public GifFrameBlock(int left, int top, int width, int height, IColorPalette palette, boolean paletteSorted, boolean interlaced, byte bitsPerPixel) {
        this(null, left, top, width, height, palette, paletteSorted, interlaced, bitsPerPixel);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data.</p>
     *
     * @param image {@link RasterImage} the image data.
     */
    public GifFrameBlock(RasterImage image) {
        this(image, 0, 0, false, false, (byte) 8);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data, offsets From the image borders.</p>
     *
     * @param image {@link RasterImage} the image data.
     * @param left  {@link int} the offset of the frame from the image left border.
     * @param top   {@link int} the offset of the frame from the image top border.
     */
    public GifFrameBlock(RasterImage image, int left, int top) {
        this(image, left, top, false, false, (byte) 8);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data, offsets From the image borders, palette and frame interlacing.</p>
     *
     * @param image          {@link RasterImage} the image data, palette from data will be copied.
     * @param left           {@link int} the offset of the frame from the image left border.
     * @param top            {@link int} the offset of the frame from the image top border.
     * @param paletteSorted  is paletteSorted
     * @param interlaced     {@link boolean} determines whether this frame should be interlaced.
     * @param bitesPerPixels {@link byte} the bits per pixels for new block.
     */
    public GifFrameBlock(RasterImage image, int left, int top, boolean paletteSorted, boolean interlaced, byte bitesPerPixels) {
        if (image == null) throw new ArgumentNullException("image");
        initialize(new DisposableRasterImage(image), left, top, paletteSorted, interlaced, bitesPerPixels);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data.</p>
     *
     * @param stream {@link Stream} the stream with image data.
     */
    public GifFrameBlock(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data.</p>
     *
     * @param stream {@link Stream} the stream with image data.
     */
    public GifFrameBlock(Stream stream) {
        this(stream, 0, 0, false, false, (byte) 8);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data, offsets From the image borders.</p>
     *
     * @param streamWithData the input stream with image data.
     * @param left           {@link int} the offset of the frame from the image left border.
     * @param top            {@link int} the offset of the frame from the image top border.
     */
    public GifFrameBlock(InputStream streamWithData, int left, int top) {
        this(Stream.fromJava(streamWithData), left, top);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data, offsets From the image borders.</p>
     *
     * @param stream {@link Stream} the stream with image data.
     * @param left   {@link int} the offset of the frame from the image left border.
     * @param top    {@link int} the offset of the frame from the image top border.
     */
    GifFrameBlock(Stream stream, int left, int top) {
        this(stream, left, top, false, false, (byte) 8);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data, offsets From the image borders, palette and frame interlacing.</p>
     *
     * @param streamWithData the stream with image data.
     * @param left           {@link int} the offset of the frame from the image left border.
     * @param top            {@link int} the offset of the frame from the image top border.
     * @param paletteSorted  {@link boolean} determines whether gif palette is sorted.
     * @param interlaced     {@link boolean} determines whether this frame should be interlaced.
     * @param bitesPerPixels {@link byte} the bits per pixels for new block.
     */
    public GifFrameBlock(InputStream streamWithData, int left, int top, boolean paletteSorted, boolean interlaced, byte bitesPerPixels) {
        this(Stream.fromJava(streamWithData), left, top, paletteSorted, interlaced, bitesPerPixels);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data, offsets From the image borders, palette and frame interlacing.</p>
     *
     * @param stream         {@link Stream} the stream with image data.
     * @param left           {@link int} the offset of the frame from the image left border.
     * @param top            {@link int} the offset of the frame from the image top border.
     * @param paletteSorted  is palette sorted
     * @param interlaced     {@link boolean} determines whether this frame should be interlaced.
     * @param bitesPerPixels {@link byte} the bits per pixels for new block.
     */
    GifFrameBlock(Stream stream, int left, int top, boolean paletteSorted, boolean interlaced, byte bitesPerPixels) {
        if (stream == null) throw new ArgumentNullException("stream");
        initialize(new DisposableRasterImage(stream), left, top, paletteSorted, interlaced, bitesPerPixels);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data.</p>
     *
     * @param pathToImageWithSingleFrame {@link String} the path to a file containin signle frame image.
     */
    public GifFrameBlock(String pathToImageWithSingleFrame) {
        this(pathToImageWithSingleFrame, 0, 0, false, false, (byte) 8);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data, offsets From the image borders.</p>
     *
     * @param pathToImageWithSingleFrame {@link String} the path to a file containin signle frame image.
     * @param left                       {@link int} the offset of the frame from the image left border.
     * @param top                        {@link int} the offset of the frame from the image top border.
     */
    public GifFrameBlock(String pathToImageWithSingleFrame, int left, int top) {
        this(pathToImageWithSingleFrame, left, top, false, false, (byte) 8);
    }

    /**
     * <p>Initializes a new instance of the {@link GifFrameBlock} class with specified image data, offsets From the image borders.</p>
     *
     * @param pathToImageWithSingleFrame {@link String} the path to a file containin signle frame image.
     * @param left                       {@link int} the offset of the frame from the image left border.
     * @param top                        {@link int} the offset of the frame from the image top border.
     * @param paletteSorted              {@link boolean} determines whether gif palette is sorted.
     * @param interlaced                 {@link boolean} determines whether this frame should be interlaced.
     * @param bitesPerPixels             {@link byte} the bits per pixels for new block.
     */
    public GifFrameBlock(String pathToImageWithSingleFrame, int left, int top, boolean paletteSorted, boolean interlaced, byte bitesPerPixels) {
        if (pathToImageWithSingleFrame == null) throw new ArgumentNullException("path");
        initialize(new DisposableRasterImage(pathToImageWithSingleFrame), left, top, paletteSorted, interlaced, bitesPerPixels);
    }

    private GifFrameBlock(GifPixelLoader frameDataLoader, int left, int top, int width, int height, IColorPalette palette, boolean paletteSorted, boolean interlaced, byte bitsPerPixels) {
        super(palette);
        // Width and height are cut to 16 bits as stored in the descriptor, e.g. 65537 becomes 1.
        initialize(palette, left, top, width & 0xFFFF, height & 0xFFFF, paletteSorted, interlaced, bitsPerPixels);
        if (frameDataLoader != null) {
            setDataLoader(frameDataLoader);
            // The loader is linked back to this frame so it can read the frame's settings.
            frameDataLoader.setFrameBlock(this);
        }
    }

    /**
     * Creates an instance of {@link GifFrameBlock} with specified frame data loader, -sizes, offset and image palette.
     *
     * @param frameDataLoader The frame data loader, if null, the data load/save will not occur.
     * @param left            The offset of the frame from the image left border.
     * @param top             The offset of the frame from the image top border.
     * @param width           The width of the frame.
     * @param height          The height of the frame.
     * @param palette         The frame palette.
     * @param paletteSorted   Determines if palette is sorted.
     * @param interlaced      Determines whether this {@link GifImage} is interlaced.
     * @return New instance of the frame.
     */
    public static GifFrameBlock createFrame(
            GifPixelLoader frameDataLoader, int left, int top,
            int width, int height, IColorPalette palette, boolean paletteSorted, boolean interlaced, byte bitsPerPixels) {
        return new GifFrameBlock(frameDataLoader, left, top, width, height, palette, paletteSorted, interlaced, bitsPerPixels);
    }

    /**
     * Gets the color palette to be used for pixels data of the frame.
     *
     * @param framePalette The palette of the block.
     * @param imagePalette The globalColor palette of the image.
     * @return {@link IColorPalette} Not null color palette from the frame or the image.
     */
    public static IColorPalette getColorPalette(IColorPalette framePalette, IColorPalette imagePalette) {
        // The frame palette takes precedence over the image palette; having neither is an error.
        IColorPalette palette = null;
        if (framePalette != null) palette = framePalette;
        else if (imagePalette != null) palette = imagePalette;
        if (palette == null) {
            throw new GifImageException("Cannot process GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }

        return palette;
    }

    /**
     * Creates the flags byte packed data block.
     *
     * @param palette         the colour palette applied with this image block
     * @param paletteSorted is palette sorted.
     * @param interlaced      Determines whether this {@link GifImage} is interlaced
     * @return the flags byte data
     */
    public static byte createFlags(IColorPalette palette, boolean paletteSorted, boolean interlaced) {
        int val = 0;
        if (palette != null) {
            if (palette.getEntriesCount() == 1) {
                throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }

            int powers = 0;
            // The entries count must be a power of two. powers ends at log2(count) - 1, e.g. 256
            // entries gives 7, and 2 entries gives 0, matching the GIF table size 2^(n+1).
            for (int loop = palette.getEntriesCount(); loop > 2; loop >>= 1, powers++) {
                if ((loop & 0x01) == 1) {
                    throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }
            }

            // 0x80 marks a local color table, and the low three bits carry its size.
            val |= powers | 0x80;
        }

        // 0x20 is the sort flag and 0x40 the interlace flag of the GIF image descriptor.
        if (paletteSorted) val |= 0x20;
        if (interlaced) val |= 0x40;

        return (byte) val;
    }

    /**
     * <p>Writes the image descriptor to the specified container.</p>
     *
     * @param container {@link StreamContainer} the image descriptor block data container.
     * @param bounds    {@link Rectangle} the frame bounds to be written in descriptor.
     * @param flags     {@link byte} the flags to be written in descriptor.
     */
    public static void writeImageDescriptor(StreamContainer container, Rectangle bounds, byte flags) {
        // 0x2C is the GIF image separator. Together with four 16-bit fields and the flags byte it
        // makes the 10 bytes of IMAGE_DESCRIPTOR_SIZE.
        container.writeByte((byte) 0x2C);
        BinaryStreamIO binaryWriter = new BinaryStreamIO(container);
        binaryWriter.writeUInt16(bounds.getLeft());
        binaryWriter.writeUInt16(bounds.getTop());
        binaryWriter.writeUInt16(bounds.getWidth());
        binaryWriter.writeUInt16(bounds.getHeight());
        container.writeByte(flags);
    }

    /**
     * <p>Writes the frame data.</p>
     *
     * @param source        {@link RasterImage} the source raster with pixel data.
     * @param container     {@link StreamContainer} the frame block data container.
     * @param palette       {@link IColorPalette} the palette.
     * @param bitsPerPixels {@link byte} the bits per pixels of the block.
     * @param bounds        {@link Rectangle} the source raster bounds will be used for saving.
     * @param options       {@link GifOptions} the options of saving.
     */
    public static void writeFrame(RasterImage source, StreamContainer container, IColorPalette palette, byte bitsPerPixels, Rectangle bounds, GifOptions options) {
        if (palette == null) throw new ArgumentNullException("palette");
        if (options == null) throw new ArgumentNullException("gifSaveOptions");
        // MaxDiff is accepted only in the range 0..1000.
        if (options.getMaxDiff() < 0 || options.getMaxDiff() > 1000)
            throw new ArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
        // This byte precedes the image data and is read as the LZW minimum code size.
        container.writeByte(bitsPerPixels);
        encodeFrame(source, container, palette, bitsPerPixels, bounds, options);
    }

    @Override
    public void setBufferSettings(MemoryScope memoryScope, boolean shouldReserveMemory) {
        // A frame inside an image uses the container's memory settings, as getBufferSettings
        // shows, so setting its own is refused.
        if (getContainer() != null) throw new NotSupportedException("Setting a memory manager for an image-related frame is not allowed.");
        super.setBufferSettings(memoryScope, shouldReserveMemory);
    }

    private static void encodeFrame(RasterImage source, StreamContainer container, IColorPalette palette, byte bitsPerPixels, Rectangle bounds, GifOptions options) {
        FrameEncoder encoder = new FrameEncoder(source, container, palette, bitsPerPixels & 0xFF, bounds, options.getMaxDiff(),
                options.getBackgroundColor());
        try {
            Rectangle area = Rectangle.intersect(source.getBounds(), bounds);
            if (area.getWidth() > 0 && area.getHeight() > 0) {
                boolean interlaced = options.getInterlaced();
                GifFrameBlock frame = TypeHelper.castTo(source, GifFrameBlock.class);
                GifPixelLoader frameLoader = frame == null ? null
                        : TypeHelper.castTo(frame.getDataLoader(), GifPixelLoader.class);
                if (frameLoader != null) {
                    // Interlaced reordering is only requested when the source is not interlaced
                    // but the output should be. An already interlaced source, or a non-interlaced
                    // one saved non-interlaced, is read in raw mode in stored order.
                    interlaced = !frame.getInterlaced() && options.getInterlaced();
                    frameLoader.setRawDataMode(!interlaced);
                }

                if (interlaced) {
                    PartialAreaProcessor.processInterlacedRegion(area, source.getWidth(), source.getHeight(), encoder, source);
                } else {
                    PartialAreaProcessor.processRegionWithListener(area, encoder, source);
                }

                if (frameLoader != null) {
                    // Raw mode is turned off again once the region has been processed.
                    frameLoader.setRawDataMode(false);
                }
            }

            // This runs even for an empty intersection. With force set it only flushes when pixels
            // are still outstanding, so a stream that already finished via complete(false) is not
            // finished twice.
            encoder.complete(true);
        } finally {
            encoder.close();
        }
    }

    /**
     * Gets the file format of the image.
     *
     * @return {@link long} The file format of the image.
     */
    @Override
    public long getFileFormat() {
        return 4L;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getBitsPerPixel() {
        verifyNotDisposed();
        return bitsPerPixel & 0xFF;
    }

    /**
     * Gets or sets the milliseconds of time for which frame should be shown.
     *
     * @return The delay time of the frame.
     */
    @Override
    public int getFrameTime() {
        GifGraphicsControlBlock block = getControlBlock();
        if (block == null) return 10;

        // The GIF delay is in hundredths of a second, so 7 becomes 70 ms; with no control block 10
        // ms is reported.
        return (block.getDelayTime() & 0xFFFF) * 10;
    }

    public void setFrameTime(int value) {
        GifGraphicsControlBlock block = getControlBlock();
        // Integer division truncates, so 95 ms is stored as 9 and reads back as 90. Without a
        // control block the value is dropped.
        if (block != null) block.setDelayTime((value / 10) & 0xFFFF);
    }

    /**
     * <p>Determines whether this {@link GifFrameBlock} is interlaced.</p>
     *
     * @return {@link boolean} Determines whether this {@link GifFrameBlock} is interlaced.
     */
    public boolean getInterlaced() {
        verifyNotDisposed();
        return ((this.flags & 0xFF) & 0x40) != 0;
    }

    public void setInterlaced(boolean value) {
        verifyNotDisposed();
        this.flags = (byte) (value ? (this.flags & 0xFF) | 0x40 : (this.flags & 0xFF) & 0xBF);
    }

    /**
     * <p>Determines whether this {@link GifFrameBlock} is interlaced.</p>
     *
     * @return {@link boolean} Determines whether this {@link GifFrameBlock} is interlaced.
     */
    @Override
    public boolean isInterlaced() {
        return getInterlaced();
    }

    /**
     * Determines whether gif palette is sorted from most frequent to least frequent.
     *
     * @return {@link boolean} Determines whether gif palette is sorted from most frequent to least frequent.
     */
    public boolean isPaletteSorted() {
        verifyNotDisposed();
        return ((this.flags & 0xFF) & 0x20) != 0;
    }

    public void setPaletteSorted(boolean value) {
        verifyNotDisposed();
        this.flags = (byte) (value ? (this.flags & 0xFF) | 0x20 : (this.flags & 0xFF) & 0xDF);
    }

    /**
     * Gets the number of significant bits in each pixel of the frame.
     *
     * @return byte Number of significant bits in each pixel of the frame.
     */
    public byte getGifFrameBitsPerPixel() {
        verifyNotDisposed();
        return bitsPerPixel;
    }

    public void setGifFrameBitsPerPixel(byte value) {
        verifyNotDisposed();
        // Only 2 through 8 bits are accepted.
        if ((value & 0xFF) < 2 || (value & 0xFF) > 8)
            throw new ArgumentOutOfRangeException(VALUE_PARAM, StringFormatter.concat(new String[]{"GifFrameBitsPerPixel is out of range [1, 4, 8] :", ByteUtils.toByteString(value)}));

        this.bitsPerPixel = value;
    }

    /**
     * Gets the x-coordinate of the frame on the GIF image.
     *
     * @return int The x-coordinate of the frame.
     */
    public int getLeft() {
        verifyNotDisposed();
        return this.left;
    }

    public void setLeft(int value) {
        verifyNotDisposed();
        this.left = value;
    }

    /**
     * Gets the y-coordinate of the frame on the GIF image.
     *
     * @return int The y-coordinate of the frame.
     */
    public int getTop() {
        verifyNotDisposed();
        return this.top;
    }

    public void setTop(int value) {
        verifyNotDisposed();
        this.top = value;
    }

    /**
     * Gets the top frame offset (at canvas).
     *
     * @return {@link int} The top frame offset.
     */
    @Override
    public int getFrameTop() {
        // Offsets are read as unsigned 16-bit, so a stored -1 reports 65535.
        return getTop() & 0xFFFF;
    }

    /**
     * Gets the left frame offset (at canvas).
     *
     * @return {@link int} The left frame offset.
     */
    @Override
    public int getFrameLeft() {
        return getLeft() & 0xFFFF;
    }

    /**
     * Returns the disposal method of the frame.
     *
     * @return The disposal method.
     */
    @Override
    public int getDisposalMethod() {
        GifGraphicsControlBlock block = getControlBlock();
        if (block == null) return 1;

        // Control-block disposal 0 and 2 both map to 1, 3 maps to 2, and anything else maps to 0.
        switch (block.getDisposalMethod()) {
            case 0:
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Gets the GIF image block flags.
     *
     * @return {@link byte} The GIF image block flags.
     */
    public byte getFlags() {
        verifyNotDisposed();
        return this.flags;
    }

    public void setFlags(byte value) {
        verifyNotDisposed();
        // Setting the same value is a no-op and skips validation.
        if ((this.flags & 0xFF) != (value & 0xFF)) {
            if ((value & 0x80) > 0 && getPalette() == null)
                throw new ArgumentOutOfRangeException(VALUE_PARAM, "The flags are incorrect since palette is not present but flags indicate it is.");
            else if ((value & 0x80) == 0 && getPalette() != null)
                throw new ArgumentOutOfRangeException(VALUE_PARAM, "The flags are incorrect since palette is present but flags indicate it is not.");
            else if (getPalette() != null && getPalette().getEntriesCount() != 2 << (value & 0x07))
                throw new ArgumentOutOfRangeException(VALUE_PARAM, "The flags are incorrect since palette entries count do not correspond to flags entries count.");

            this.flags = (byte) value;
        }
    }

    /**
     * Gets a value indicating whether this <see cref="IRasterImage"/> has alpha.
     *
     * @return TRUE if image use blending, otherwise FALSE.
     */
    @Override
    public boolean isUseAlphaBlending() {
        return hasAlpha() || hasTransparentColor();
    }

    /**
     * Gets the control block for this frame block.
     *
     * @return {@link GifGraphicsControlBlock} the control block for this frame if exists, otherweis NULL.
     */
    public GifGraphicsControlBlock getControlBlock() {
        GifGraphicsControlBlock controlBlock1 = null;
        Image container = getContainer();
        if (container instanceof GifImage) {
            if (this.controlBlock != null) return this.controlBlock;
            IGifBlock[] blocks = ((GifImage) container).getBlocks();
            for (int index = 0; index < blocks.length; index++) {
                if (blocks[index] == this) {
                    if (index > 0) {
                        // This walks back from this frame's position and stops at the previous
                        // frame, so a control block belonging to an earlier frame is never picked
                        // up.
                        for (int i = index - 1; i >= 0; i--) {
                            IGifBlock block = blocks[i];
                            if (TypeHelper.isInstanceOf(block, GifGraphicsControlBlock.class))
                                return (GifGraphicsControlBlock) block;
                            else if (block instanceof GifFrameBlock) return controlBlock1;
                        }
                    }

                    return controlBlock1;
                }
            }
        }

        return controlBlock1;
    }

    @Override
    public boolean hasTransparentColor() {
        /// Get the control block
        GifGraphicsControlBlock controlBlock = getControlBlock();
        return controlBlock != null && controlBlock.hasTransparentColor();
    }

    @Override
    public void setTransparentColor(boolean value) {
        // Get the control block
        GifGraphicsControlBlock controlBlock = getControlBlock();
        // Check if control block exists
        if (controlBlock != null) {
            controlBlock.setTransparentColor(value);
        } else {
            // Check if image exists
            if (!(getContainer() instanceof GifImage)) {
                throw new FrameworkException("The block does not belong to any image so transparent color can not be set.");
            }

            // Get the calling object's index
            IGifBlock[] blocks = ((GifImage) getContainer()).getBlocks();
            for (int index = 0; index < blocks.length; index++) {
                if (blocks[index] == this) {
                    GifImage container = TypeHelper.castTo(getContainer(), GifImage.class);
                    GifGraphicsControlBlock ctrlBlock = new GifGraphicsControlBlock();
                    ctrlBlock.setTransparentColor(value);
                    container.setBlock(index, ctrlBlock);
                }
            }
        }
    }

    @Override
    public Color getTransparentColor() {
        // Get the control block
        GifGraphicsControlBlock controlBlock = getControlBlock();
        // Check if control block exists
        if (controlBlock == null) return Color.getEmpty();

        IColorPalette colorPalette = getEffectivePalette();
        int transparentIndex = controlBlock.getTransparentColorIndex() & 0xFF;
        // An index beyond the effective palette yields an empty color rather than an exception.
        return transparentIndex < colorPalette.getEntriesCount() ? Color.fromArgb(colorPalette.getArgb32Color(transparentIndex)) : Color.getEmpty();
    }

    @Override
    public void setTransparentColor(Color value) {
        // The color is matched to the nearest palette entry, so the stored transparent color may
        // differ from value.
        IColorPalette colorPalette = getEffectivePalette();
        applyTransparentColor(value.toArgb(), colorPalette);
    }

    @Override
    public MemoryScope getBufferSettings() {
        return getContainer() != null ? getContainer().getBufferSettings() : super.getBufferSettings();
    }

    @Override
    public Color getBackgroundColor() {
        // The background belongs to the container, so a container must be present.
        return getContainer().getBackgroundColor();
    }

    @Override
    public void setBackgroundColor(Color backgroundColor) {
        getContainer().setBackgroundColor(backgroundColor);
    }

    @Override
    public ImageOptionsBase getOriginalOptions() {
        return getContainer() != null ? ((GifImage) getContainer()).getSourceOptions() : null;
    }

    @Override
    public void adjustBrightness(int brightness) {
        // Only the frame's own palette is adjusted; with no local palette nothing changes.
        if (getPalette() != null) {
            int[] colors = getPalette().getArgb32Entries();
            ImageFilters.adjustBrightness(colors, brightness);
            setPalette(new ColorPalette(colors));
        }
    }

    @Override
    public void replaceColor(int oldColor, byte oldColorAffinity, int newColor) {
        Image image = getContainer();
        ColorKeyPixelLoader loader = new ColorKeyPixelLoader(oldColor, oldColorAffinity, newColor, this, !TypeHelper.castTo(image, GifImage.class).hasTransparentColor());
        PartialAreaProcessor.processRegionWithListener(getBounds(), loader, image);
    }

    @Override
    public void replaceNonTransparentColors(int newColor) {
        SolidFillPixelLoader loader = new SolidFillPixelLoader(newColor, this, !TypeHelper.castTo(getContainer(), GifImage.class).hasTransparentColor());
        PartialAreaProcessor.processRegion(getBounds(), loader);
    }

    @Override
    public RasterImage getFullFrame() {
        GifFrameBlock frame = composeFrame(true);
        if (frame == this) {
            return frame;
        }
        // clean-up
        frame.controlBlock = new GifGraphicsControlBlock();
        frame.controlBlock.setFlags(GifGraphicsControlBlock.createFlags(false, false, 0));
        frame.controlBlock.setTransparentColor(false);
        frame.setFrameTime(getFrameTime());
        return frame;
    }

    public void resizeFullFrame(int desiredWidth, int desiredHeight, int resizeTypeMode) {
        RasterImage fullFrame = getFullFrame();
        try {
            // This frame's pixel source is replaced by the composed full frame before resizing.
            setLoaderFromPixelLoader((IRasterImageArgb32PixelLoader) fullFrame);
            updateDimensions(fullFrame.getWidth(), fullFrame.getHeight());
            onCached();
        } finally {
            // The frame is marked modified even if the swap fails.
            setModified(true);
        }

        resize(desiredWidth, desiredHeight, resizeTypeMode);
    }

    @Override
    public IColorPalette getPaletteOrNull() {
        // Inside a container the container's palette is returned, not the frame's own.
        return getContainer() != null ? getContainer().getPalette() : getPalette();
    }

    @Override
    public boolean trySetPalette(IColorPalette colorPalette) {
        // A palette is set only on the container; a detached frame returns false and keeps its
        // palette.
        boolean changed = getContainer() != null;
        if (changed) getContainer().setPalette(colorPalette);
        return changed;
    }

    public void transformPosition(int matrixValue, Size targetImageSize) {
        int newLeft;
        int newTop;
        switch (matrixValue) {
            case 1:
            case 15:
                // Only the offsets move; this frame's own width and height are not swapped here.
                newLeft = targetImageSize.getHeight() - this.height - (this.getTop() & 0xFFFF);
                newTop = this.getLeft() & 0xFFFF;
                break;
            case 4:
            case 10:
                newLeft = targetImageSize.getWidth() - this.width - (this.getLeft() & 0xFFFF);
                newTop = this.getTop() & 0xFFFF;
                break;
            case 5:
            case 11:
                newLeft = this.getTop() & 0xFFFF;
                newTop = this.getLeft() & 0xFFFF;
                break;
            case 3:
            case 13:
                newLeft = this.getTop() & 0xFFFF;
                newTop = targetImageSize.getWidth() - this.width - (this.getLeft() & 0xFFFF);
                break;
            case 2:
            case 12:
                newLeft = targetImageSize.getWidth() - this.width - (this.getLeft() & 0xFFFF);
                newTop = targetImageSize.getHeight() - this.height - (this.getTop() & 0xFFFF);
                break;
            case 7:
            case 9:
                newLeft = targetImageSize.getHeight() - this.height - (this.getTop() & 0xFFFF);
                newTop = targetImageSize.getWidth() - this.width - (this.getLeft() & 0xFFFF);
                break;
            case 6:
            case 8:
                newLeft = this.getLeft() & 0xFFFF;
                newTop = targetImageSize.getHeight() - this.height - (this.getTop() & 0xFFFF);
                break;
            default:
                return;
        }

        // Results are wrapped to 16 bits, so an offset that would fall outside the canvas becomes
        // a large value, e.g. -3 gives 65533. Unlisted matrix values leave the position unchanged.
        this.setLeft(newLeft & 0xFFFF);
        this.setTop(newTop & 0xFFFF);
    }

    @Override
    public void loadData(Stream stream) {
        // do nothing.
    }

    @Override
    protected void saveData(Stream stream) {
        verifyNotDisposed();
        StreamContainer container = new StreamContainer(stream);
        try {
            // Offsets are written unsigned 16-bit. The palette written here is only the local one,
            // while pixels are encoded against the effective palette.
            Rectangle frameRect = new Rectangle(this.left & 0xFFFF, this.top & 0xFFFF, this.width, this.height);
            writeImageDescriptor(container, frameRect, this.flags);
            IColorPalette palette = getPalette();
            if (palette != null) GifStreamHelper.writePalette(container, palette);
            GifOptions options = new GifOptions();
            options.setInterlaced(getInterlaced());
            // MaxDiff 0 selects the plain row processor in FrameEncoder.
            options.setMaxDiff(0);
            writeFrame(this, container, getEffectivePalette(), this.bitsPerPixel, getBounds(), options);
        } finally {
            container.close();
        }
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeigth) {
        this.width = newWidth;
        this.height = newHeigth;
    }

    @Override
    protected void onPaletteChanging(IColorPalette oldColorPalette, IColorPalette newColorPalette) {
        if (hasTransparentColor()) {
            // Transparency is re-applied against the incoming palette so the transparent index
            // points at the nearest match of the same color.
            applyTransparentColor(getTransparentColor().toArgb(), newColorPalette != null ? newColorPalette : getEffectivePalette());
        }

        super.onPaletteChanging(oldColorPalette, newColorPalette);
    }

    @Override
    protected void onPaletteChanged(IColorPalette oldColorPalette, IColorPalette newColorPalette) {
        // Flags are rebuilt for the new palette, keeping the sort and interlace bits.
        this.flags = GifFrameBlock.createFlags(newColorPalette, (this.flags & 0x20) > 0, (this.flags & 0x40) > 0);
        // When auto-adjusting, bits per pixel follow the palette's needed depth.
        if (isAutoAdjustingInherited())
            setGifFrameBitsPerPixel((byte) BitDepth.bitsFor(newColorPalette != null ? newColorPalette : getEffectivePalette()));
        super.onPaletteChanged(oldColorPalette, newColorPalette);
    }

    /**
     * This throws GifImageException when neither this frame nor its container has a palette.
     */
    public IColorPalette getEffectivePalette() {
        IColorPalette imagePalette = null;
        if (this.getContainer() != null) imagePalette = this.getContainer().getPalette();

        return getColorPalette(getPalette(), imagePalette);
    }

    private void applyTransparentColor(int transparentColor, IColorPalette palette) {
        GifGraphicsControlBlock ctrlBlock = this.getControlBlock();
        if (ctrlBlock == null) {
            // Without a control block and a GifImage container there is nowhere to record the
            // transparent index.
            if (!(this.getContainer() instanceof GifImage)) {
                throw new FrameworkException("The block does not belong to any image so transparent color could not be set.");
            }

            IGifBlock[] blocks = ((GifImage) this.getContainer()).getBlocks();
            for (int index = 0; index < blocks.length; index++) {
                if (blocks[index] == this) {
                    GifImage container = (GifImage) this.getContainer();
                    GifGraphicsControlBlock block = new GifGraphicsControlBlock();
                    block.setTransparentColorIndex((byte) palette.getNearestColorIndex(transparentColor));
                    block.setTransparentColor(true);
                    container.setBlock(index, block);
                    return;
                }
            }
        } else {
            ctrlBlock.setTransparentColorIndex((byte) palette.getNearestColorIndex(transparentColor));
            ctrlBlock.setTransparentColor(true);
        }
    }

    private void initialize(IColorPalette palette, int left, int top, int width, int height, boolean paletteSorted, boolean interlaced, byte biPixels) {
        this.flags = GifFrameBlock.createFlags(palette, paletteSorted, interlaced);
        this.left = left;
        this.top = top;
        // Bits per pixel are clamped to 2..8, e.g. 1 becomes 2 and 12 becomes 8.
        if ((biPixels & 0xFF) > 8) this.bitsPerPixel = 8;
        else if ((biPixels & 0xFF) < 2) this.bitsPerPixel = 2;
        else this.bitsPerPixel = biPixels;
        this.width = (width);
        this.height = (height);
    }

    /**
     * blendStart and pageIndex are valid only after this runs. Every page is cast to
     * GifFrameBlock, and the first page always starts at 0.
     */
    private void updateBlendIndices() {
        Image container = getContainer();
        if (!(container instanceof GifImage)) return;
        Image[] pages = ((GifImage) container).getPages();
        if (pages == null) return;

        int startIndex = 0, index = 0;
        for (Image aux : pages) {
            GifFrameBlock frame = (GifFrameBlock) aux;
            if (index > 0) {
                GifGraphicsControlBlock controlBlock = frame.getControlBlock();
                if (controlBlock != null) {
                    // Disposal 0 or 2 on a later frame restarts composition at that frame.
                    // Disposal 3 moves the start back relative to this index, and other values
                    // keep the current start.
                    switch (controlBlock.getDisposalMethod()) {
                        case 0:
                        case 2:
                            startIndex = index;
                            break;
                        case 3:
                            startIndex = MathUtils.limit(0, index - 2);
                            break;
                    }
                }
            }

            frame.blendStart = startIndex;
            frame.pageIndex = index++;
        }
    }

    /**
     * Composition is recursive. The previous page is composed first, then this frame is blended at
     * its offset, so recursion depth can reach the number of pages since the last reset.
     */
    private GifFrameBlock composeFrame(boolean updateIndices) {
        // Blend indices are refreshed only at the outermost call so that every recursive step sees
        // the same blendStart and pageIndex values.
        if (updateIndices) updateBlendIndices();
        GifImage image = (GifImage) getContainer();
        // single frame quick exit
        if ((image == null) || image.getPageCount() < 2) return this;
        boolean failed = true;

        // get corresponding control block
        GifGraphicsControlBlock controlBlock = this.getControlBlock();
        // create a source surface to start composition
        GifFrameBlock sequentialFrame;
        // A control block with disposal 2 starts from a fresh canvas filled with the background
        // color row by row. A zero background leaves the new surface as created.
        if ((controlBlock != null) && (controlBlock.getDisposalMethod() == 2)) {
            // create a new surface for compose
            sequentialFrame = new GifFrameBlock(0, 0, image.getWidth() & 0xFFFF, image.getHeight() & 0xFFFF);
            try {
                int[] restoreRow = new int[sequentialFrame.width];
                int bgColor = getBackgroundColor().toArgb();
                if (bgColor != 0) {
                    Arrays.fill(restoreRow, bgColor);
                    for (int y = 0; y < sequentialFrame.height; y++) {
                        sequentialFrame.saveArgb32Pixels(
                                new Rectangle(0, y, sequentialFrame.width, 1), restoreRow);
                    }
                }

                failed = false;
            } finally {
                // The new surface is closed only if filling failed; on success it is returned to
                // the caller.
                if (failed) sequentialFrame.close();
            }

        } else if (blendStart == pageIndex) {
            sequentialFrame = new GifFrameBlock(0, 0, image.getWidth() & 0xFFFF, image.getHeight() & 0xFFFF);
        } else {
            // start From the corresponding image index
            sequentialFrame = ((GifFrameBlock) image.getPages()[pageIndex - 1]).composeFrame(false);
        }

        sequentialFrame.setTag(this.getTag());
        // Attaching the container lets the composite resolve its cached control block, background
        // and global palette.
        sequentialFrame.setContainer((Image) image);
        sequentialFrame.controlBlock = this.getControlBlock();
        // blend
        sequentialFrame.blend(new Point(this.getLeft() & 0xFFFF, this.getTop() & 0xFFFF), this, this.getBounds(), (byte) 0xFF);

        return sequentialFrame;
    }

    private void initialize(DisposableRasterImage rasterImage, int left, int top, boolean paletteSorted, boolean interlaced, byte bitesPerPixels) {
        boolean failed = true;
        try {
            // On success the frame keeps rasterImage as its data loader; on failure it is disposed
            // here.
            RasterImage image = rasterImage.getImage();
            initialize(image.getPalette(), left, top, image.getWidth(), image.getHeight(), paletteSorted, interlaced, bitesPerPixels);

            // The palette is set after the fields so that the palette-change hooks see valid flags
            // and sizes.
            this.setPalette(image.getPalette());
            this.setDataLoader(rasterImage);
            failed = false;
        } finally {
            if (failed) rasterImage.dispose();
        }
    }

    /**
     * Converts the source pixels to palette indices and passes them to the row processor for writing.
     */
    private static class FrameEncoder extends DisposableObject
            implements IAdvancedBufferProcessor, IPartialArgb32PixelLoader, IPartialRawDataLoader, PartialProcessor {
        private final StreamContainer output;
        private final IColorPalette palette;
        private final CachedColorPalette cachedPalette;
        private final RowProcessor rowProcessor;
        private final Rectangle bounds = new Rectangle();
        private final RasterImage source;
        private final GrowthStrategy<Byte> bufferStrategy;
        private final Color background = new Color();
        private final boolean hasBackground;
        private byte[] indexData;
        private int bufferPos;
        private int remaining;
        private final InterlacedArgb32Loader pixelLoader;

        public FrameEncoder(RasterImage source, StreamContainer output, IColorPalette palette, int bitsPerPixel,
                            Rectangle bounds, int diffMaxValue, Color background) {
            this.source = source;
            this.palette = palette;
            background.CloneTo(this.background);
            this.hasBackground = !background.isEmpty();
            this.output = new StreamContainer(output.getStream());
            this.output.seekBegin();
            int transparentIndex;
            // Only a positive MaxDiff selects the TransparentRowProcessor; saveData passes 0, so
            // its output uses the plain RowProcessor.
            if (diffMaxValue > 0) {
                transparentIndex = -1;
                GifFrameBlock frameBlock = TypeHelper.castTo(source, GifFrameBlock.class);
                if (frameBlock != null) {
                    GifGraphicsControlBlock ctrlBlock = frameBlock.getControlBlock();
                    // The index is read even if the transparency flag is off; -1 means the frame
                    // has no control block.
                    if (ctrlBlock != null) transparentIndex = ctrlBlock.getTransparentColorIndex() & 0xFF;
                }

                rowProcessor = new TransparentRowProcessor(this, bitsPerPixel, diffMaxValue, palette, transparentIndex);
            } else {
                rowProcessor = new RowProcessor(this, bitsPerPixel);
            }

            rowProcessor.start();
            bounds.CloneTo(this.bounds);
            remaining = bounds.getWidth() * bounds.getHeight();
            // Under a memory limit, indices are built per region in a growable buffer. Otherwise
            // one array covers the whole area, e.g. 100x50 bounds give 5000 bytes, and palette
            // lookups go through a cache.
            if (source.getBufferSettings().hasLimit()) {
                bufferStrategy = ArrayGrowthStrategy.create(byte.class, 1);
                cachedPalette = null;
            } else {
                indexData = (byte[]) AllocatorFactory.getAllocator(0).allocateArray(byte.class, (long) bounds.getWidth() * bounds.getHeight());
                cachedPalette = new CachedColorPalette(palette);
                bufferStrategy = null;
            }

            pixelLoader = new InterlacedArgb32Loader(source, this.bounds, this, palette, true);
        }

        @Override
        public void process(Rectangle region, int[] rawPixels, Point offset, Point position) {
            if (bufferStrategy != null) processPixels(region, rawPixels);
            else {
                // In the unlimited path indices accumulate across calls and are written out only
                // once remaining reaches 0.
                bufferPos = fillIndices(indexData, bufferPos, rawPixels, cachedPalette);
                remaining -= rawPixels.length;
                if (remaining == 0) complete(false);
            }
        }

        @Override
        public void process(Rectangle region, byte[] rawPixels, Point offset, Point position) {
            // Raw index bytes skip palette matching and go straight to the row processor.
            rowProcessor.processBytes(rawPixels, rawPixels.length);
            remaining -= rawPixels.length;
            if (remaining == 0) rowProcessor.finish(bounds.getHeight());
        }

        @Override
        public void process(Rectangle region, byte[] rawPixels, Point offset, Point position, LoadOptions options) {
            throw new NotImplementedException();
        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            output.write(buffer, 0, length);
        }

        @Override
        public void finishRow() {
        }

        @Override
        public void finishRows(int rows) {
        }

        @Override
        public void loadRegion(Rectangle region) {
            source.loadPartialArgb32Pixels(region, pixelLoader);
        }

        public void complete(boolean force) {
            // complete(false) is the normal end when remaining hits 0. complete(true) from
            // encodeFrame acts only if remaining > 0.
            if (!force || remaining > 0) {
                pixelLoader.flush();
                rowProcessor.processBytes(indexData, bufferPos);
                rowProcessor.finish(bounds.getHeight());
            }
        }

        private void processPixels(Rectangle region, int[] rawPixels) {
            // Each region gets its own buffer; bytes are pushed immediately except for the last
            // region, whose bytes complete() writes before finishing.
            indexData = (byte[]) bufferStrategy.get(region.getWidth() * region.getHeight());
            bufferPos = 0;
            bufferPos = fillIndices(indexData, bufferPos, rawPixels, palette);
            remaining -= rawPixels.length;
            if (remaining == 0) complete(false);
            else rowProcessor.processBytes(indexData, bufferPos);
        }

        private int fillIndices(byte[] targetBuffer, int offset, int[] rawPixels, IColorPalette palette) {
            int count = MathUtils.limit(targetBuffer.length - offset, rawPixels.length);
            int index = 0;
            int transparentIndex = -1;
            int transparentColor = 0;
            GifFrameBlock frame = TypeHelper.castTo(source, GifFrameBlock.class);
            if ((frame == null) || (frame.getControlBlock() == null) || !frame.hasTransparentColor()) {
                // With no transparency in the frame but alpha in the source, palette index 0
                // serves as the transparent index.
                if (source.hasAlpha()) transparentIndex = 0;
            } else {
                int oldTransparentIndex = frame.getControlBlock().getTransparentColorIndex() & 0xFF;
                Color oldTransparentColor = frame.getTransparentColor();
                // to avoid losing of transparent index during creating a new frame from old one,
                // try to reuse the index if allowed.
                transparentIndex = (byte) (
                        (palette.getEntriesCount() == frame.getEffectivePalette().getEntriesCount()) &&
                                (palette.getEntriesCount() > oldTransparentIndex) &&
                                (palette.getArgb32Color(oldTransparentIndex) == oldTransparentColor.toArgb())
                                ? oldTransparentIndex : palette.getNearestColorIndex(oldTransparentColor)) & 0xFF;
            }

            IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
            do {
                if (transparentIndex == -1) {
                    while (count-- > 0) {
                        // Interruption is checked per pixel, so a long encode stops with
                        // OperationInterruptedException.
                        if ((monitor != null) && monitor.isInterrupted()) {
                            throw new OperationInterruptedException("The operation has been interrupted.");
                        }

                        int argb = hasBackground ? blendOverColor(rawPixels[index++], background)
                                : toOpaqueArgb(rawPixels[index++]);
                        targetBuffer[offset++] = (byte) palette.getNearestColorIndex(argb);
                    }
                } else {
                    while (count-- > 0) {
                        if ((monitor != null) && monitor.isInterrupted()) throw new OperationInterruptedException("The operation has been interrupted.");

                        int argb = hasBackground ? blendOverColor(rawPixels[index++], background)
                                : toOpaqueArgb(rawPixels[index++]);
                        // Pixels that fell to 0 before this point were fully transparent, because
                        // toOpaqueArgb and blendOverColor both return 0 for alpha 0. Comparing
                        // against transparentColor (0) therefore sends exactly those pixels to the
                        // transparent index.
                        targetBuffer[offset++] = (argb == transparentColor)
                                ? (byte) transparentIndex
                                : (byte) palette.getNearestColorIndex(argb);
                    }
                }

                // When the target buffer is full it is pushed to the row processor and reused from
                // offset 0. A region larger than the buffer is encoded in several passes of the
                // do-loop.
                if ((targetBuffer.length - offset) == 0) {
                    rowProcessor.processBytes(targetBuffer, offset);
                    offset = 0;
                }

                // The next pass takes whichever is smaller, the free buffer space or the pixels
                // still unread; the loop ends once every pixel in rawPixels is consumed.
                count = MathUtils.limit(targetBuffer.length - offset, rawPixels.length - index);
            } while (count > 0);

            return offset;
        }

        @Override
        protected void releaseManagedResources() {
            // The encoder owns its pixel loader and the output wrapper and releases both.
            pixelLoader.dispose();
            output.dispose();
            super.releaseManagedResources();
        }

        protected static int toOpaqueArgb(int pixel) {
            if (pixel == 0) return 0;
            // The arithmetic shift keeps the sign, but only an alpha byte of 0 yields 0. Partial
            // alpha is made fully opaque without blending, e.g. 0x80FF0000 becomes 0xFFFF0000,
            // while 0x00123456 becomes 0.
            int alpha = pixel >> 24;
            return (alpha == 0) ? 0 : (pixel | 0xFF000000);
        }

        protected static int blendOverColor(int pixel, Color color) {
            int alpha = (pixel >> 24) & 0xFF;
            // Fully transparent pixels map to 0 so the transparent-index check can catch them.
            // Fully opaque pixels keep their color.
            if ((pixel == 0) || (alpha == 0)) return 0;
            if (alpha == 0xFF) return pixel | 0xFF000000;
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = (pixel) & 0xFF;
            // The pixel's channels are weighted by alpha and the background's by 255 - alpha, so
            // the result is always opaque.
            r = UnpremultiplyLoader.scaleChannel(r, alpha);
            g = UnpremultiplyLoader.scaleChannel(g, alpha);
            b = UnpremultiplyLoader.scaleChannel(b, alpha);
            r += UnpremultiplyLoader.scaleChannel(color.getR() & 0xFF, 0xFF - alpha);
            g += UnpremultiplyLoader.scaleChannel(color.getG() & 0xFF, 0xFF - alpha);
            b += UnpremultiplyLoader.scaleChannel(color.getB() & 0xFF, 0xFF - alpha);
            return 0xFF000000 | (r << 16) | (g << 8) | b;
        }
    }
}
