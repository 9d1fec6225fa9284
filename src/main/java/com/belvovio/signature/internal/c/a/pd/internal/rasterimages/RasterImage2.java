package com.belvovio.signature.internal.c.a.pd.internal.rasterimages;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster2.ImageSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.WriterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpwriter.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.PixelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.channelencoding.ChannelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.BlockSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.ImageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.components.ChannelInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.components.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.components.OutputBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.components.TileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.Argb32Pixels;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PngImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.errors.UnsupportedPixelDepthException;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.MetadataOptions;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.InputStream;

/**
 Represents the raster image.

 Limitations:
 <ul>
 <li>
 Only 24bits per pixel is supported for creation bitmap by width/height.
 </li>
 </ul>
 */
public final class RasterImage2 extends CachedRasterImage {
    private static final int DEFAULT_BITS_PER_PIXEL = 24;
    private int width;
    private int height;
    private final ImageSettings metadata = new ImageSettings();

    private final DateConverter extras = new DateConverter();

    /**
     Initialises the object that represents the raster image and loads its from the specified file.

     @param file The filepath.
     */
    public RasterImage2(String file) {
        this(file, DEFAULT_BITS_PER_PIXEL);
    }

    /**
     Initialises the object that represents the raster image and loads its from the specified file.

     @param file The filepath.
     @param bitsPerPixel The value.
     */
    public RasterImage2(String file, int bitsPerPixel) {
        if (file == null) {
            throw new ArgumentNullException("path");
        }

        // One reader supplies both the pixel data and the initial dimensions.
        PngImageSource reader = new PngImageSource(file);
        initialize(reader, reader.getImage().getWidth(), reader.getImage().getHeight(), bitsPerPixel);
    }

    /**
     Initialises the object that represents the raster image and loads its from the specified stream.

     @param stream The stream.
     */
    public RasterImage2(InputStream stream) {
        this(BaseStream.fromJava(stream));
    }

    RasterImage2(BaseStream stream) {
        this(stream, DEFAULT_BITS_PER_PIXEL);
    }

    /**
     Initialises the object that represents the raster image and loads its from the specified stream.

     @param stream The stream.
     @param bitsPerPixel The value.
     */
    public RasterImage2(InputStream stream, int bitsPerPixel) {
        this(BaseStream.fromJava(stream), bitsPerPixel);
    }

    RasterImage2(BaseStream stream, int bitsPerPixel) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        PngImageSource reader = new PngImageSource(stream);
        initialize(reader, reader.getImage().getWidth(), reader.getImage().getHeight(), bitsPerPixel);
    }

    /**
     Initialises the object that represents the raster image.

     @param width The image width.
     @param height The image height.
     */
    public RasterImage2(int width, int height) {
        this(width, height, DEFAULT_BITS_PER_PIXEL);
    }

    /**
     * metadataOptions must not be null. Its frame count later decides which writer saveImage uses.
     */
    public RasterImage2(int width, int height, MetadataOptions metadataOptions) {
        this(width, height, DEFAULT_BITS_PER_PIXEL);
        metadata.setTags(metadataOptions.getNames());
        metadata.setFrameCount(metadataOptions.getFrameCount());
        metadata.setResolutionSettings(metadataOptions.getResolutionSettings());
        metadata.setXmpData(metadataOptions.getXmpData());
        metadata.setForceRgb(metadataOptions.isEnabled());
    }

    /**
     Initialises the object that represents the raster image.

     @param width The image width.
     @param height The image height.
     @param bitsPerPixel The value. Only 24bits per pixel is supported at the moment for creation.
     */
    public RasterImage2(int width, int height, int bitsPerPixel) {
        // Only this constructor checks the depth. The constructors that load from a file, stream
        // or image pass bitsPerPixel through unchecked.
        if (bitsPerPixel != 24) {
            throw new UnsupportedPixelDepthException("Only 24 bits per pixel is supported at the moment.");
        }

        // Width and height are stored as given, without any range check.
        this.width = width;
        this.height = height;
        metadata.setBitsPerPixel(bitsPerPixel);
    }

    /**
     Initializes a new instance by RasterImage object
     @param rasterImage An image to render
     **/
    public RasterImage2(RasterImage3 rasterImage) {
        this(rasterImage, DEFAULT_BITS_PER_PIXEL);
    }

    /**
     Initializes a new instance by RasterImage object
     @param rasterImage An image to render
     @param bitsPerPixel The value.
     **/
    public RasterImage2(RasterImage3 rasterImage, int bitsPerPixel) {
        if (rasterImage == null) {
            throw new ArgumentNullException("rasterImage");
        }

        initialize(rasterImage, rasterImage.getWidth(), rasterImage.getHeight(), bitsPerPixel);
    }

    private RasterImage2(int width, int height, DataLoader dataLoader, int bitsPerPixel, String[] tags, XmpMetadata xmpData) {
        // The loader and dimensions are set first. The tags and XMP then overwrite whatever
        // metadata state the object started with.
        initialize(dataLoader, width, height, bitsPerPixel);
        metadata.setTags(tags);
        metadata.setXmpData(xmpData);
    }

    private RasterImage2(ImageFrame frame, String[] tags, int compression, XmpMetadata xmpData, BlockSource source,
                         DataLoader dataLoader)
    {
        ImageBlock block = frame.getBlocks()[0];
        // The product of the two values, each read as unsigned 32-bit, is narrowed to int, so only
        // its low 32 bits are kept. For example, 3 and 8 give 24.
        int blockBpp = (int) ((block.getBytesPerRow() & 0xffffffffL) * (frame.getStride() & 0xffffffffL));
        int width = (int) block.getWidth();
        int height = (int) block.getHeight();
        metadata.setTags(tags);
        // The compression value is stored in the frame count slot. getCompression reads it back,
        // and saveImage switches on it to pick a writer.
        metadata.setFrameCount(compression);
        metadata.setPalette(source.getSource().getPalette());
        metadata.setXmpData(xmpData);
        initialize(dataLoader, width, height, blockBpp);
    }

    /** Gets XMP metadata that is associated with the current image.
     @return XMP data.
     */
    @Override
    public XmpMetadata getXmpData() {
        return metadata.getXmpData();
    }

    /**Sets XMP metadata that is associated with the current image.
     @param value XMP data.
     */
    @Override
    public void setXmpData(XmpMetadata value) {
        metadata.setXmpData(value);
    }

    /**
     Gets an image format.

     @return The format.
     */
    @Override
    public long getFileFormat() {
        return 512L;
    }

    /**
     Gets a pixel format (or palette for indexed images) of raw image data (non-compressed).
     */
    @Override
    public PixelDataFormat2 getRawDataFormat() {
        PixelDataFormat2 format = PixelDataFormat2.getRgb24Bpp();
        // Any depth other than 16, 24 or 32 falls back to the 24 bpp format.
        switch (metadata.getBitsPerPixel()) {
            case 16:
                format = PixelDataFormat2.getRgb16Bpp555();
                break;
            case 24:
                format = PixelDataFormat2.getRgb24Bpp();
                break;
            case 32:
                format = PixelDataFormat2.getRgb32Bpp();
                break;
        }

        return format;
    }

    /**
     Gets the size of a raw image line in bytes (non-compressed).
     */
    @Override
    public int getRawLineSize() {
        // The division is integer division. 24 bpp with width 100 gives 300 bytes, and any depth
        // below 8 gives 0.
        return width * (metadata.getBitsPerPixel() / 8);
    }

    /**
     Gets the image width.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     Gets the image height.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     Gets a number of bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {
        return metadata.getBitsPerPixel();
    }

    /**
     Gets the horizontal resolution (DPI) of the image.
     @return The X resolution.
     */
    @Override
    public double getHorizontalResolution() {
        return metadata.getHorizontalResolution();
    }

    /**
     Sets the horizontal resolution (DPI) of the image.
     @param x The X resolution.
     */
    @Override
    public void setHorizontalResolution(double x) {
        // Setting either resolution marks the resolution settings as present, and saveImage writes
        // that flag.
        metadata.setResolutionSettingsPresent(true);
        metadata.setHorizontalResolution(x);
    }

    /**
     Gets the vertical resolution (DPI) of the image.
     @return The Y resolution.
     */
    @Override
    public double getVerticalResolution() {
        return metadata.getVerticalResolution();
    }

    /**
     Sets the vertical resolution (DPI) of the image.
     @param y The Y resolution.
     */
    @Override
    public void setVerticalResolution(double y) {
        metadata.setResolutionSettingsPresent(true);
        metadata.setVerticalResolution(y);
    }

    /**
     Gets strings that describes the image.
     @return The array of strings that describes the image.
     */
    public String[] getKeywords() {
        return metadata.getTags();
    }

    /**
     Sets strings that describes the image.
     @param value The array of strings that describes the image.
     */
    public void setKeywords(String[] value) {
        metadata.setTags(value);
    }

    /**
     Gets the compression setting used when saving.
     */
    public int getCompression() {
        return metadata.getFrameCount();
    }

    /**
     Gets additional imaging data.
     */
    public DateConverter getExtras() {
        return extras;
    }

    /**
     Sets additional imaging data by copying the given value into this image.
     */
    public void setExtras(DateConverter value) {
        // The values are copied into the existing instance, so a reference returned earlier by
        // getExtras stays current. A null value throws NullPointerException.
        value.copyTo(extras);
    }

    /**
     Creates a new instance of the class by specified parts of the image.

     @param width Image width.
     @param height Image height.
     @param dataLoader The image data loader.
     @param bitsPerPixel Image bits per pixel.
     @param keywords The list of keywords.
     @param xmpData XMP data.
     @return The <see cref="RasterImage2"/> object.
     */
    public static RasterImage2 fromParts(int width, int height, DataLoader dataLoader, int bitsPerPixel,
                                         String[] keywords, XmpMetadata xmpData)
    {
        return new RasterImage2(width, height, dataLoader, bitsPerPixel, keywords, xmpData);
    }

    public static RasterImage2 fromFrame(ImageFrame frame, String[] tags, XmpMetadata xmpData,
                                         int compression, BlockSource source, DataLoader dataLoader)
    {
        return new RasterImage2(frame, tags, compression, xmpData, source, dataLoader);
    }

    public static void saveImage(RasterImage3 image, BaseStream stream, ImageSettings config, Rectangle2 rectangle) {
        // Cancellation is checked before any buffer or channel is allocated.
        if (ThreadCancellation.isCurrentCancelled()) {
            throw new OperationInterruptedException2("The operation has been interrupted.");
        }

        OutputBuffer buffer = OutputBuffer.create();

        TileInfo blockInfo = buildChannels(image, rectangle);
        // The first byte is 1 when the tile reports three or more channels, compared as unsigned.
        buffer.write((byte) ((blockInfo.getChannelCount() & 0xffffffffL) >= 3L ? 1 : 0));
        buffer.write(config.getTags());
        buffer.writeFlag(config.isResolutionSettingsPresent());
        buffer.write(config.getResolution());
        buffer.writeBoolean(config.isForceRgb());
        int[] palette = config.getPalette();
        if (palette != null) {
            // The palette is copied into the float buffer from index 0, so the buffer ends up
            // holding exactly palette.length entries. The array from getFloats must have at least
            // that many.
            buffer.setCount(0);
            float[] data = buffer.getFloats();
            for (int i = 0; i < palette.length; i++) {
                data[i] = palette[i];
            }
            buffer.setCount(buffer.getCount() + palette.length);
        }

        // The child scope is closed in finally, so it is released even when a writer throws.
        MemoryManager memoryManager = image.getMemoryManager().createChildScope();
        try {
            int frameCount = config.getFrameCount();
            // Only frame counts 0 and 1 select a writer. Any other value writes nothing in this
            // switch.
            switch (frameCount) {
                case 0:

                    PixelWriter pixelWriter = WriterFactory.create(0).getPixelWriter();
                    PixelWriter.writeHeader(pixelWriter, buffer, blockInfo);
                    PixelWriter.writePixels(pixelWriter, blockInfo, stream, memoryManager);
                    // The raster pass uses the image's own memory manager, not the child scope.
                    PixelWriter.writeRaster(pixelWriter, stream, image.getMemoryManager());
                    PixelWriter.finish(pixelWriter, stream);
                    break;

                case 1:

                    ChannelWriter channelWriter = WriterFactory.create(2).getChannelWriter();
                    ChannelWriter.writeHeader(channelWriter, buffer, blockInfo);
                    ChannelWriter.writePixels(channelWriter, blockInfo, stream, memoryManager);
                    PixelWriter.writeRaster(channelWriter.getPixelWriter(), stream, image.getMemoryManager());
                    ChannelWriter.finish(channelWriter, stream);
                    break;

            }
        } finally {
            memoryManager.close();
        }
        // The channel blocks are closed only after the selected writer has consumed them.
        for (ChannelInfo channel : blockInfo.getChannels()) {
            channel.getBlock().close();
        }

        // XMP data is appended after the image data, and only in mode 0.
        if ((config.getXmpData() != null) && (config.getFrameCount() == 0)) {
            new ListUtil(config.getXmpData()).write(stream, true);
        }
    }

    /**
     Updates image width and height after applying image modifications such as crop, resize, rotate or flip.

     @param width The new width.
     @param height The new height.
     */
    @Override
    protected void updateDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected boolean doUseRecursion(int recursionStack) {
        // Recursion stacks 1 and 2 always return true. Any other value is decided by the base
        // class.
        return (recursionStack == 2) || (recursionStack == 1) || super.doUseRecursion(recursionStack);
    }

    /**
     Saves image data to stream.

     @param stream The stream that represents file.
     */
    @Override
    protected void saveData(BaseStream stream) {
        // updateMetadata runs before serialization, so saveImage writes its result. The writer is
        // closed even if saving throws.
        updateMetadata();
        DataWriter writer = new DataWriter(stream);
        try {
            saveImage(this, writer.getBaseStream(), metadata, getBounds());
        } finally {
            writer.close();
        }
    }

    /**
     Splits the given area of the image into three 8-bit channels (red, green, blue).
     */
    private static TileInfo buildChannels(RasterImage3 image, Rectangle2 rectangle) {
        int colorSpace = 1;
        ColorSpaceBlock[] result = new ColorSpaceBlock[3];
        for (int channel = 0; channel < 3; channel++) {
            result[channel] = new ColorSpaceBlock();
            result[channel].setBitDepth(8L);
            result[channel].setSampleSize(8L);
            result[channel].setOffset(0L);
            result[channel].setStepX(1L);
            result[channel].setStepY(1L);
            // Dimensions are widened as unsigned, so -1 would become 4294967295.
            result[channel].setWidth(rectangle.getWidth() & 0xffffffffL);
            result[channel].setHeight(rectangle.getHeight() & 0xffffffffL);
        }

        CancellationToken token = ThreadCancellation.getCurrent();
        if (token.isCancelled()) {
            throw new OperationInterruptedException2("The operation has been interrupted.");
        }

        TileInfo info = TileInfo.create(3L, result, colorSpace, image.getMemoryManager());
        info.setX(0L);
        info.setY(0L);
        info.setWidth(rectangle.getWidth() & 0xffffffffL);
        info.setHeight(rectangle.getHeight() & 0xffffffffL);
        // The intersection limits the copy to pixels the image actually has. An empty intersection
        // leaves every plane untouched.
        Rectangle2 bounds = image.getBounds();
        Rectangle2 intersected = Rectangle2.intersect(rectangle, bounds);
        int height = intersected.getHeight();
        int width = intersected.getWidth();
        if ((width > 0) && (height > 0)) {
            // The shift is the image origin minus the requested origin. Adding it moves the
            // intersection into the channel planes, which are the size of the rectangle. For
            // example, a rectangle at (-4,-2) with width 50 over an image at (0,0) gives shift
            // (4,2) and a start offset of 2*50+4 = 104.
            Point2 shift = new Point2(bounds.getX() - rectangle.getX(), bounds.getY() - rectangle.getY());
            // Pixels must be loaded before the intersection is shifted, because the loader reads
            // in image coordinates.
            int[] data = loadPixels2(image, intersected);
            intersected.setX(intersected.getX() + shift.getX());
            intersected.setY(intersected.getY() + shift.getY());
            int columnDx = rectangle.getWidth();
            int cur = 0;
            int offset = (intersected.getY() * columnDx) + intersected.getX();

            ChannelInfo[] channels = info.getChannels();
            IntCollection rval = channels[0].getBlock().getIntCollection();
            IntCollection gval = channels[1].getBlock().getIntCollection();
            IntCollection bval = channels[2].getBlock().getIntCollection();

            for (int h = 0; h < height; ++h) {
                // Cancellation is polled once every 100 rows rather than on every row.
                if ((h % 100 == 0) && token.isCancelled()) {
                    throw new OperationInterruptedException2("The operation has been interrupted.");
                }

                int coord = offset;
                for (int w = 0; w < width; ++w) {
                    // The loaded array has exactly width values per row, so cur runs on across
                    // rows with no padding.
                    int realPixel = data[cur++];
                    // Only the low 24 bits are kept and alpha is dropped. For example, 0xFF336699
                    // gives r 0x33, g 0x66 and b 0x99.
                    int r = (realPixel >> 0x10) & 0xFF;
                    int g = (realPixel >> 8) & 0xFF;
                    int b = realPixel & 0xFF;
                    rval.set(coord, r);
                    gval.set(coord, g);
                    bval.set(coord++, b);
                }

                // The offset advances by the full rectangle width, so plane cells outside the
                // image are left untouched.
                offset += columnDx;
            }
        }

        return info;
    }

    private static int[] loadPixels2(RasterImage3 rasterImage, Rectangle2 bounds) {
        int[] tmp = rasterImage.loadArgb32Pixels(bounds);
        // The loader gets a rectangle at the origin because the array is indexed from its own
        // top-left corner, not from the image position.
        PixelLoader.applyLoader(rasterImage, new Argb32Pixels(tmp), new Rectangle2(0, 0, bounds.getWidth(),
                bounds.getHeight()));
        return tmp;
    }

    private void initialize(DataLoader dataLoader, int width, int height, int bitsPerPixel) {
        setDataLoader(dataLoader);
        this.width = width;
        this.height = height;
        metadata.setBitsPerPixel(bitsPerPixel);
    }
}
