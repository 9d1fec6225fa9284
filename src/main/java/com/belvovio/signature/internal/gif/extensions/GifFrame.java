package com.belvovio.signature.internal.gif.extensions;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.c.a.b.internal.compression.LzwBlockEncoder2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.GifImage2;
import com.belvovio.signature.internal.gif.ImageStreamUtils;
import com.belvovio.signature.internal.gif.PaletteImageLoader;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AdaptiveIndexCache;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.DisposableBase;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageDataWriter;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageFrameAdapter;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.JpegSource;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.common.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.TiffFrameBase;

/// <summary>
/// Gif block describing image frame.
/// </summary>
public final class GifFrame extends TiffFrameBase implements Handler
{
    /// <summary>
    /// Image or frame separator
    /// </summary>
    public static final int IMAGE_SEPARATOR = 0x2C;

    /// <summary>
    /// Default delay between frames
    /// </summary>
    public static final int DEFAULT_DELAY = 10;

    /// <summary>
    /// Bits per pixel being saved for this gif block
    /// </summary>
    private byte bitsPerPixel;

    /// <summary>
    /// The width of this frame
    /// </summary>
    private int width;

    /// <summary>
    /// The height of this frame
    /// </summary>
    private int height;

    /// <summary>
    /// X1 offset of image on canvas
    /// </summary>
    private int left;

    /// <summary>
    /// Y1 offset of image on canvas
    /// </summary>
    private int top;

    /// <summary>
    /// Flags describing image in a current block
    /// </summary>
    private byte flags;

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    public GifFrame(int width, int height) {
        this(0, 0, width, height);

    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="left">The left.</param>
    /// <param name="top">The top.</param>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    public GifFrame(int left, int top, int width, int height) {
        // There is no palette, so the flags lack bit 0x80 and the frame relies on its parent's
        // palette when written. The depth defaults to 8.
        this(null, left, top, width, height, null, false, false, (byte)8);

    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="left">The left.</param>
    /// <param name="top">The top.</param>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    /// <param name="palette">The palette.</param>
    /// <param name="sorted">if set to <c>true</c> [sorted].</param>
    /// <param name="interlaced">if set to <c>true</c> [interlaced].</param>
    /// <param name="bitsPerPixel">The bits per pixel.</param>
    public GifFrame(int left, int top, int width, int height, IndexedPalette palette, boolean sorted,
                    boolean interlaced, byte bitsPerPixel) {
        this(null, left, top, width, height, palette, sorted, interlaced, bitsPerPixel);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="image">The image.</param>
    public GifFrame(JpegSource image) {
        this(image, 0, 0, false, false, (byte)8);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="image">The image.</param>
    /// <param name="left">The left.</param>
    /// <param name="top">The top.</param>
    public GifFrame(JpegSource image, int left, int top) {
        this(image, left, top, false, false, (byte)8);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame" /> class.
    /// </summary>
    /// <param name="image">The image.</param>
    /// <param name="left">The left.</param>
    /// <param name="top">The top.</param>
    /// <param name="sorted">A value indicating whether color palette sorted by color frequency.</param>
    /// <param name="interlaced">Indicates whether this block contains interlaced image data.</param>
    /// <param name="bitsPerPixel">Color table resolution in bits per pixel. Pay attention, image might contain higher pixel resolution. If image support bits per pixel value more that 8 than 8 bits per pixel will be used.</param>
    public GifFrame(JpegSource image, int left, int top, boolean sorted,
                    boolean interlaced, byte bitsPerPixel) {
        super();
        // The null check comes before the image is wrapped, so no adapter is created for a null
        // image.
        if (image == null) {
            throw new ArgumentNullException2("image");
        }
        initializeFromImage(new ImageFrameAdapter(image), left, top, sorted, interlaced, bitsPerPixel);
    }

    public GifFrame(PaletteImageLoader loader, int left, int top, int width, int height,
                    IndexedPalette palette, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        super(palette);
        initialize(palette, left, top, TypeHelper.mask(Integer.valueOf(width), 0x8), TypeHelper.mask(Integer.valueOf(height), 0x8), sorted, interlaced, bitsPerPixel);
        // The loader is given the frame only after initialize has set its flags, position, size
        // and depth.
        if (loader != null) {
            setLoader(loader);
            loader.setFrameOptions(this);
        }

    }

    /// <summary>
    /// Gets the width of the image part covered by this gif frame.
    /// </summary>
    /// <value>
    /// The width of the frame.
    /// </value>
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Gets the height of the image part covered by this gif frame.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Gets pixel depth supported by current image
     */
    @Override
    public int getBitDepth() {
        throwIfDisposed();
        return TypeHelper.mask(bitsPerPixel, 0x6);
    }

    /// <summary>
    /// Gets a value indicating whether this <see cref="GifFrame"/> is interlaced.
    /// </summary>
    /// <value>
    ///   <c>true</c> if interlaced; otherwise, <c>false</c>.
    /// </value>
    public boolean isInterlaced() {
        throwIfDisposed();
        return (TypeHelper.mask(Byte.valueOf(flags), 0x6) & 0x40) != 0;
    }

    /// <summary>
    /// Sets a value indicating whether this <see cref="GifFrame"/> is interlaced.
    /// </summary>
    /// <value>
    ///   <c>true</c> if interlaced; otherwise, <c>false</c>.
    /// </value>
    public void setInterlaced(boolean value) {
        throwIfDisposed();
        // 0xBF clears only the interlace bit 0x40 and leaves the other flag bits unchanged.
        flags = value
                ? (byte)(TypeHelper.mask(flags, 0x6) | 0x40)
                : (byte)(TypeHelper.mask(flags, 0x6) & 0xBF);
    }

    /// <summary>
    /// Gets a value indicating whether this <see cref="GifFrame"/> is sorted.
    /// </summary>
    /// <value>
    ///   <c>true</c> if sorted; otherwise, <c>false</c>.
    /// </value>
    public boolean isSorted() {
        throwIfDisposed();
        return (TypeHelper.mask(Byte.valueOf(flags), 0x6) & 0x20) != 0;
    }

    /// <summary>
    /// Sets a value indicating whether this <see cref="GifFrame"/> is sorted.
    /// </summary>
    /// <value>
    ///   <c>true</c> if sorted; otherwise, <c>false</c>.
    /// </value>
    public void setSorted(boolean value) {
        throwIfDisposed();
        // 0xDF clears only the sorted bit 0x20 and leaves the other flag bits unchanged.
        flags = value
                ? (byte)(TypeHelper.mask(flags, 0x6) | 0x20)
                : (byte)(TypeHelper.mask(flags, 0x6) & 0xDF);
    }

    /// <summary>
    /// Gets the pixel depth.
    /// </summary>
    /// <value>
    /// The color resolution.
    /// </value>
    public byte getPixelDepth() {
        throwIfDisposed();
        return bitsPerPixel;
    }

    /// <summary>
    /// Sets the pixel depth.
    /// </summary>
    /// <value>
    /// The pixel depth.
    /// </value>
    public void setPixelDepth(byte value) {
        throwIfDisposed();
        // Accepted depths are 2 to 8 inclusive. The stored value is not otherwise changed.
        if (TypeHelper.mask(value, 0x6) > 8) {
            throw new ArgumentOutOfRangeException2("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
        }

        if (TypeHelper.mask(value, 0x6) < 2) {
            throw new ArgumentOutOfRangeException2("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
        }

        bitsPerPixel = value;
    }

    /// <summary>
    /// Gets the left.
    /// </summary>
    /// <value>
    /// The left.
    /// </value>
    public int getLeft() {
        throwIfDisposed();
        return left;
    }

    /// <summary>
    /// Sets the left.
    /// </summary>
    /// <value>
    /// The left.
    /// </value>
    public void setLeft(int value) {
        throwIfDisposed();
        left = value;
    }

    /// <summary>
    /// Gets the top.
    /// </summary>
    /// <value>
    /// The top.
    /// </value>
    public int getTop() {
        throwIfDisposed();
        return top;
    }

    /// <summary>
    /// Sets the top.
    /// </summary>
    /// <value>
    /// The top.
    /// </value>
    public void setTop(int value) {
        throwIfDisposed();
        top = value;
    }

    /// <summary>
    /// Gets bit-wise combined flags describing image in a current block
    /// </summary>
    public byte getFlags() {
        {
            throwIfDisposed();
            return flags;
        }
    }

    /// <summary>
    /// Sets bit-wise combined flags describing image in a current block
    /// </summary>
    public void setFlags(byte value) {
        throwIfDisposed();
        // Identical flags return before any check, so storing the current value again never
        // throws, even when the value would fail the checks below.
        if (TypeHelper.mask(Byte.valueOf(flags), 0x6) == TypeHelper.mask(Byte.valueOf(value), 0x6)) {
            return;
        }

        if ((TypeHelper.mask(value, 0x6) & 0x80) > 0 && getPalette() == null) {
            throw new ArgumentOutOfRangeException2("value",
                    "The flags are incorrect since palette is not present but flags indicate it is.");
        }

        if ((TypeHelper.mask(Byte.valueOf(value), 0x6) & 0x80) == 0 && getPalette() != null) {
            throw new ArgumentOutOfRangeException2("value",
                    "The flags are incorrect since palette is present but flags indicate it is not.");
        }

        // The low three bits give a table of 1 << (bits + 1) entries, so a 16-entry palette needs
        // bits of 3. Flags that would tell a reader to expect a table of another length are
        // refused.
        if (getPalette() != null && getPalette().getEntriesCount() != 1 << ((TypeHelper.mask(Byte.valueOf(value), 0x6) & 7) + 1)) {
            throw new ArgumentOutOfRangeException2("value",
                    "The flags are incorrect since palette entries count do not correspond to flags entries count.");
        }

        flags = value;
    }

    /**
     * Gets relative graphic control extension.
     *
     * @return graphic control extension block applicable for current frame
     */
    public GraphicControlExtension getGraphicControlExtension() {
        GraphicControlExtension result = null;
        // Only the block directly before this frame in the parent's block list counts as its
        // graphic control extension. The result is null when there is no GifImage2 parent, when
        // the frame is first, or when that block is something else.
        if (TypeHelper.isInstanceOf(getParent(), GifImage2.class)) {
            Handler[] blocks = TypeHelper.castTo(getParent(), GifImage2.class).getBlocks();
            for (int blockIndex = 0; blockIndex < blocks.length; blockIndex++) {
                if (blocks[blockIndex] == this) {
                    if (blockIndex > 0) {
                        Handler block = blocks[blockIndex - 1];
                        if (TypeHelper.isInstanceOf(block, GraphicControlExtension.class)) {
                            result = (GraphicControlExtension)block;
                        }
                    }

                    break;
                }
            }
        }

        return result;
    }

    /**
     * Indicates whether current frame has transparent color.
     */
    @Override
    public boolean isTransparent() {
        GraphicControlExtension gce = getGraphicControlExtension();
        if (gce == null) {
            return false;
        }

        return gce.getTransparencyFlag();
    }

    /**
     * Sets a value indicating whether this <see cref="GifFrame"/> is transparent.
     *
     * @param value The transparent value.
     */
    @Override
    public void setTransparent(boolean value) {
        if (getGraphicControlExtension() != null) {
            getGraphicControlExtension().setTransparencyFlag(value);
        } else {
            if (!TypeHelper.isInstanceOf(getParent(), GifImage2.class)) {
                throw new ParseException2("The block does not belong to any image and transparent color could not be set.");
            }

            Handler[] blocks = TypeHelper.castTo(getParent(), GifImage2.class).getBlocks();
            for (int blockIndex = 0; blockIndex < blocks.length; blockIndex++) {
                if (blocks[blockIndex] == this) {
                    GifImage2 parent = TypeHelper.castTo(getParent(), GifImage2.class);
                    GraphicControlExtension block = new GraphicControlExtension();
                    block.setTransparencyFlag(value);
                    // Inserting at this frame's index places the new extension directly before it,
                    // where getGraphicControlExtension looks for it.
                    parent.insertBlock(blockIndex, block);
                }
            }
        }
    }

    /**
     * Gets the color of the transparent.
     *
     * @return transparent color
     */
    @Override
    public int getTransparentColor() {
        GraphicControlExtension gce = getGraphicControlExtension();
        if (gce == null) {
            return 0;
        }

        IndexedPalette palette = getEffectivePalette();
        // Returns 0 both when there is no extension and when its index lies outside the effective
        // palette.
        if (palette != null && TypeHelper.mask(gce.getTransparentColorIndex(), 0x6) < palette.getEntriesCount()) {
            return palette.getColor(TypeHelper.mask(Byte.valueOf(gce.getTransparentColorIndex()), 0x6));
        }

        return 0;
    }

    /**
     * Sets the transparent color index.
     *
     * @param value The transparent color.
     */
    @Override
    public void setTransparentColor(int value) {
        GraphicControlExtension gce = getGraphicControlExtension();
        // getEffectivePalette throws ImageException2 when neither the frame nor its parent has a
        // palette, so no extension is created in that case.
        IndexedPalette palette = getEffectivePalette();
        if (gce == null) {
            if (!TypeHelper.isInstanceOf(getParent(), GifImage2.class)) {
                throw new ParseException2("The block does not belong to any image and transparent color could not be set.");
            }

            Handler[] blocks = TypeHelper.castTo(getParent(), GifImage2.class).getBlocks();
            for (int blockIndex = 0; blockIndex < blocks.length; blockIndex++) {
                // A newly created extension gets both the index and a transparency flag of true.
                // An existing one below keeps its current flag and only has its index changed.
                if (blocks[blockIndex] == this) {
                    GifImage2 parent = TypeHelper.castTo(getParent(), GifImage2.class);
                    GraphicControlExtension block = new GraphicControlExtension();
                    block.setTransparentColorIndex(TypeHelper.toByte(Integer.valueOf(palette.getColorIndex(value)), 0x9));
                    block.setTransparencyFlag(true);
                    parent.insertBlock(blockIndex, block);
                    return;
                }
            }
        }

        if (palette != null) {
            gce.setTransparentColorIndex(TypeHelper.toByte(Integer.valueOf(palette.getColorIndex(value)), 0x9));
        }
    }

    /**
     * Selects the palette to use.
     *
     * @param palette         The frame palette.
     * @param containerPalette The image container palette.
     * @return correct color table for current image
     */
    public static IndexedPalette chooseEffectivePalette(IndexedPalette palette,
                                                        IndexedPalette containerPalette) {
        // The frame's own palette takes precedence over the container palette. The result is never
        // null: when neither exists, this throws.
        IndexedPalette selectedPalette = null;
        if (palette != null) {
            selectedPalette = palette;
        } else if (containerPalette != null) {
            selectedPalette = containerPalette;
        }

        if (selectedPalette == null) {
            throw new ImageException2("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }

        return selectedPalette;
    }

    /**
     * Builds the flags.
     *
     * @param palette         The frame palette.
     * @param sorted          if set to <c>true</c> [sorted].
     * @param interlaced      if set to <c>true</c> [interlaced].
     * @return combined flags.
     */
    public static byte buildFlags(IndexedPalette palette, boolean sorted,
                                  boolean interlaced) {
        byte flags = 0;
        if (palette != null) {
            // A single entry is rejected here because the loop below would accept it and store
            // size bits of 0, which mean a table of 2 entries.
            if (palette.getEntriesCount() == 1) {
                throw new ArgumentOutOfRangeException2("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }

            byte entriesCountPowerOf2 = 0;
            // Each pass halves the count and adds one to the exponent until two entries remain, so
            // the stored size bits equal log2(entries) - 1. With 256 entries it takes seven passes
            // and gives 7, making the flags 0x87. With 2 entries the loop never runs and gives 0.
            // An odd count above 2 throws.
            for (int entriesCount = palette.getEntriesCount(); entriesCount > 2; entriesCountPowerOf2++) {
                if ((entriesCount & 1) == 1) {
                    throw new ArgumentOutOfRangeException2("colorPalette",
                            "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }

                entriesCount >>= 1; // devide by 2
            }

            // Sets the size bits together with bit 0x80. That bit tells a reader that a local
            // color table follows the descriptor, and writeTo writes one only when getPalette() is
            // not null.
            flags = (byte)(TypeHelper.mask((byte)(TypeHelper.mask(flags, 0x6) | TypeHelper.mask(entriesCountPowerOf2, 0x6)), 0x6) | 0x80);
        }

        if (sorted) {
            flags = (byte)(TypeHelper.mask(flags, 0x6) | 0x20);
        }

        if (interlaced) {
            flags = (byte)(TypeHelper.mask(flags, 0x6) | 0x40);
        }

        return flags;
    }

    /// <summary>
    /// Writes the image descriptor.
    /// </summary>
    /// <param name="output">The output.</param>
    /// <param name="rect">Coordinates of the source image block to save.</param>
    /// <param name="flags">Flags describing image in a current block.</param>
    static void writeImageDescriptor(OffsetStream output, Rectangle2 rect, byte flags) {
        // Writes the separator byte and then left, top, width and height as four 16-bit values,
        // followed by the flags byte. That makes 10 bytes in total.
        output.writeByte((byte)IMAGE_SEPARATOR);
        output.writeBytes(BinaryConverter.getBytesUInt16(TypeHelper.maskUnsigned(Integer.valueOf(rect.getLeft()), 0x9)));
        output.writeBytes(BinaryConverter.getBytesUInt16(TypeHelper.maskUnsigned(Integer.valueOf(rect.getTop()), 0x9)));
        output.writeBytes(BinaryConverter.getBytesUInt16(TypeHelper.maskUnsigned(Integer.valueOf(rect.getWidth()), 0x9)));
        output.writeBytes(BinaryConverter.getBytesUInt16(TypeHelper.maskUnsigned(Integer.valueOf(rect.getHeight()), 0x9)));
        output.writeByte(flags);
    }

    /// <summary>
    /// Writes the image data.
    /// </summary>
    /// <param name="img">Image to save.</param>
    /// <param name="output">Stream to save image data.</param>
    /// <param name="palette">The palette to use.</param>
    /// <param name="bitsPerPixel">Color table resolution in bits per pixel.
    /// Pay attention, image might contain higher pixel resolution. If image
    /// support bits per pixel value more that 8 than 8 bits per pixel will be used.</param>
    /// <param name="interlaced">if set to <c>true</c> [interlaced].</param>
    /// <exception cref="System.ArgumentNullException">palette</exception>
    static void writeImageData(JpegSource img, OffsetStream output, IndexedPalette palette,
                               byte bitsPerPixel, boolean interlaced) {
        if (palette == null) {
            throw new ArgumentNullException2("palette");
        }

        // This byte comes before the LZW data and must equal the code size passed to the encoder
        // in writeCompressedData.
        output.writeByte(bitsPerPixel);
        writeCompressedData(img, output, palette, bitsPerPixel, interlaced);
    }

    /// Writes content of current instance into <paramref name="stream"/>
    @Override
    protected void writeTo(AsyncStream stream) {
        throwIfDisposed();

        OffsetStream os = new OffsetStream(stream);

        try {
            // The order is the image descriptor, then the local color table (only when the frame
            // has its own palette, matching flag bit 0x80), then the compressed data. Compression
            // uses the effective palette, which may be the parent's.
            writeImageDescriptor(os, new Rectangle2(TypeHelper.mask(Integer.valueOf(left), 0x8), TypeHelper.mask(Integer.valueOf(top), 0x8), width,
                    height), flags);
            IndexedPalette imagePalette = getPalette();
            if (imagePalette != null) {
                ImageStreamUtils.writePalette(os, imagePalette);
            }

            writeImageData(this, os, getEffectivePalette(), bitsPerPixel, isInterlaced());
        } finally {
            // The wrapper is released even when writing throws.
            if (os != null) {
                os.release();
            }
        }
    }

    @Override
    protected void setDimensions(int newWidth, int newHeight) {
        // Only the stored size changes; the values are not checked here.
        width = newWidth;
        height = newHeight;
    }

    @Override
    protected void onPaletteChanging(IndexedPalette oldPalette, IndexedPalette newPalette) {
        // Flags are rebuilt from the new palette so that bit 0x80 and the size bits always match
        // it, while the sorted (0x20) and interlaced (0x40) bits carry over. An invalid entry
        // count throws here, before the base class is told of the change.
        flags = buildFlags(newPalette, (TypeHelper.mask(Byte.valueOf(flags), 0x6) & 0x20) > 0,
                (TypeHelper.mask(Byte.valueOf(flags), 0x6) & 0x40) > 0);
        super.onPaletteChanging(oldPalette, newPalette);
    }

    /// <summary>
    /// Writes the compressed data.
    /// </summary>
    /// <param name="img">The source image.</param>
    /// <param name="output">The output stream.</param>
    /// <param name="colorPalette">The global or local color palette.</param>
    /// <param name="bitsPerPixel">The bits per pixel.</param>
    /// <param name="interlaced">if set to <c>true</c> [interlaced].</param>
    private static void writeCompressedData(JpegSource img, OffsetStream output, IndexedPalette colorPalette,
                                            byte bitsPerPixel, boolean interlaced) {
        FrameDataWriter writer = new FrameDataWriter(img, output, colorPalette,
                TypeHelper.mask(bitsPerPixel, 0x6), img.getWidth(), img.getHeight());
        try {
            // Interlaced output needs the image size to order the rows. Both paths feed the same
            // writer.
            if (interlaced) {
                ImageDataWriter.writeInterlaced(img.getFrame().getSource(), img
                        .getWidth(), img.getHeight(), writer);
            } else {
                ImageDataWriter.write(img.getFrame().getSource(), writer);
            }
        } finally {
            // Releasing the writer also releases its own output wrapper.
            if (writer != null) {
                writer.release();
            }
        }
    }

    private IndexedPalette getEffectivePalette() {
        IndexedPalette containerPalette = null;
        // The container palette is considered only when the frame has a parent.
        if (getParent() != null) {
            containerPalette = getParent().getPalette();
        }

        return chooseEffectivePalette(getPalette(), containerPalette);
    }

    private void initialize(IndexedPalette palette, int left, int top, int width, int height, boolean sorted,
                            boolean interlaced, byte bitsPerPixel) {
        flags = buildFlags(palette, sorted, interlaced);
        this.left = left;
        this.top = top;
        // Out-of-range depths are clamped to 2..8 here, while setPixelDepth throws for the same
        // values. A depth of 1 becomes 2, and a depth of 12 becomes 8.
        if (TypeHelper.mask(bitsPerPixel, 0x6) > 8) {
            this.bitsPerPixel = 8;
        } else if (TypeHelper.mask(bitsPerPixel, 0x6) < 2) {
            this.bitsPerPixel = 2;
        } else {
            this.bitsPerPixel = bitsPerPixel;
        }

        this.width = width;
        this.height = height;
    }

    private void initializeFromImage(ImageFrameAdapter image, int left, int top,
                                     boolean sorted, boolean interlaced, byte bitsPerPixel) {
        try {
            initialize(image.getImage().getPalette(), left, top, image.getImage().getWidth(),
                    image.getImage().getHeight(), sorted, interlaced, bitsPerPixel);
            setPalette(image.getImage().getPalette());
            setImage(image);
        } catch (RuntimeException ex) {
            image.release();
            throw ex;
        }
    }

    private static class FrameDataWriter extends DisposableBase implements BytePixelCallback, IntPixelProcessor,
            StreamFlusher, Preparable {
        private final OffsetStream output;

        private final IndexedPalette palette;

        private final AdaptiveIndexCache pixelMapper;

        private final LzwBlockEncoder2 lzwEncoder;

        private final int minCodeSize;

        private byte[] buffer = null;

        private final JpegSource image;

        private int bufferPos;

        private int remaining;

        public FrameDataWriter(JpegSource image, OffsetStream output, IndexedPalette palette, int codeSize,
                               int width, int height) {
            super();
            this.image = image;
            this.palette = palette;
            this.pixelMapper = new AdaptiveIndexCache(palette);
            // Encoder output goes through a separate wrapper over the same base stream, and
            // releaseManaged releases that wrapper together with this writer.
            this.output = new OffsetStream(output.getBaseStream());

            this.output.rewind();
            this.lzwEncoder = new LzwBlockEncoder2(this, codeSize);
            this.lzwEncoder.startEncoding();
            // The frame height is stored here and is written as the final code once all pixels
            // have been encoded.
            this.minCodeSize = height;
            this.remaining = width * height;

            // The buffer is needed only by processIntPixels. When the source is a GifFrame with a
            // PaletteImageLoader, prepare routes decoding to processBytes, which passes index
            // bytes straight to the encoder. No buffer is allocated for that path.
            if (!isAsyncCapable()) {
                // The buffer holds one index byte per pixel of the whole frame, for example 8
                // bytes for a 4x2 frame.
                this.buffer = BufferFactory.createBuffer((long) remaining);
            }
        }

        @Override
        public void processIntPixels(Rectangle2 rectangle, int[] pixels, IntPoint offset,
                                     IntPoint stride) {
            // Each int pixel becomes one palette index byte through pixelMapper. The cast keeps
            // only the low 8 bits, the range a GIF color table can address.
            int bytesToCopy = MathUtil.min(buffer.length - bufferPos, pixels.length);
            int pointerShift = 0;
            do {
                for (int i = 0; i < bytesToCopy; i++) {
                    int pixel = pixels[pointerShift++];
                    int index = pixelMapper.indexOfValue(pixel);
                    buffer[bufferPos++] = (byte)index;
                }

                // A full buffer is handed to the encoder and reused from the start. For a 4x2
                // frame fed in two calls of 4 pixels, the second call fills bytes 4 to 7, flushes
                // all 8 and leaves bufferPos at 0.
                if (buffer.length - bufferPos == 0) {
                    // write buffer and reset
                    lzwEncoder.writeBuffer(buffer, bufferPos);
                    bufferPos = 0;
                }

                // The loop continues until every pixel of this call is consumed, even when it
                // spans a buffer flush.
                bytesToCopy = MathUtil.min(buffer.length - bufferPos, pixels.length - pointerShift);
            } while (bytesToCopy > 0);
            remaining -= pixels.length;

            // After the last pixel of the frame, any bytes left in the buffer go to the encoder,
            // followed by the code held in minCodeSize. In the 4x2 example the flush length is 0
            // because the buffer was just emptied.
            if (remaining == 0) {
                lzwEncoder.writeBuffer(buffer, bufferPos);
                lzwEncoder.writeCode(minCodeSize);
            }
        }

        @Override
        public void processBytes(Rectangle2 rectangle, byte[] bytes, IntPoint offset,
                                 IntPoint stride) {
            lzwEncoder.writeBuffer(bytes, bytes.length);
            remaining -= bytes.length;

            // On this path bytes are already palette indices, so they go to the encoder without
            // mapping. The same final code follows the last byte.
            if (remaining == 0) {
                lzwEncoder.writeCode(minCodeSize);
            }
        }

        @Override
        public void processBytesWithOptions(Rectangle2 rectangle, byte[] bytes, IntPoint offset,
                                            IntPoint stride, ImageData2 options) {
            throw new NotImplementedException2();
        }

        @Override
        public void write(byte[] data, int length) {
            // The LZW encoder calls this with its encoded output.
            output.writeRange(data, 0, length);
        }

        /**
         * Nothing is held back in this writer, since write passes bytes straight to output, so
         * there is nothing to flush.
         */
        @Override
        public void flush() {
            // do nothing
        }

        @Override
        public void flushCount(int count) {
            // do nothing
        }

        @Override
        public void prepare(Rectangle2 rect) {
            // On the loader path, decoded data comes back through processBytes as index bytes.
            // Otherwise the image decodes to int pixels handled by processIntPixels. The rectangle
            // is copied so the decoder gets its own instance.
            if (isAsyncCapable()) {
                ((PaletteImageLoader)((GifFrame)image).getImageLoader()).decodePixels(rect.copy(), (BytePixelCallback) this);
            } else {
                image.decodePixels(rect.copy(), this);
            }
        }

        @Override
        protected void releaseManaged() {
            output.release();
            super.releaseManaged();
        }

        private boolean isAsyncCapable() {
            // True only when the image is a GifFrame whose loader is a PaletteImageLoader.
            return TypeHelper.isInstanceOf(image, GifFrame.class)
                    && TypeHelper.isInstanceOf(TypeHelper.castTo(image, GifFrame.class).getImageLoader(), PaletteImageLoader.class);
        }
    }
}
