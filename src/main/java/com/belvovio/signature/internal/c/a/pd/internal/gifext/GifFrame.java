package com.belvovio.signature.internal.c.a.pd.internal.gifext;

import com.belvovio.signature.internal.c.a.pd.internal.codec2.LzwBlockEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifFrameBlock;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifImage2;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedColorMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RegionTiler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imagedata.ImageDataException;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.pixels.ByteSink;
import com.belvovio.signature.internal.c.a.pd.internal.pixels.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.pixels.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.pixels.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.pixels.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/// <summary>
/// GIF image frame class.
/// </summary>
public final class GifFrame extends CachedRasterImage implements GifBlock {
    public static final int IMAGE_SEPARATOR = 0x2C;
    public static final int DEFAULT_EXTRA_LIMIT = 10;
    private byte bitsPerPixel;
    private int width;
    private int height;
    private int left;
    private int top;
    private byte flags;

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="width">A width of the frame canvas.</param>
    /// <param name="height">A height of the frame canvas.</param>
    public GifFrame(int width, int height) {
        // Places the frame at the origin with no palette, unsorted, not interlaced and with 8 bits
        // per pixel.
        this(0, 0, width, height);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="left">The top left X-corner of the frame.</param>
    /// <param name="top">The top left Y-corner of the frame.</param>
    /// <param name="width">A width of the frame canvas.</param>
    /// <param name="height">A height of the frame canvas.</param>
    public GifFrame(int left, int top, int width, int height) {
        this((GifFrameBlock) null, left, top, width, height, (ColorPalette2) null, false, false, (byte) 8);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="left">The top left X-corner of the frame.</param>
    /// <param name="top">The top left Y-corner of the frame.</param>
    /// <param name="width">A width of the frame canvas.</param>
    /// <param name="height">A height of the frame canvas.</param>
    /// <param name="colorPalette">Color palette of the frame.</param>
    /// <param name="sorted">If set to <c>true</c> the palette is sorted.</param>
    /// <param name="interlaced">If set to <c>true</c> the frame is interlaced.</param>
    /// <param name="bitsPerPixel">The bits per pixel.</param>
    public GifFrame(int left, int top, int width, int height, ColorPalette2 colorPalette, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        this((GifFrameBlock) null, left, top, width, height, colorPalette, sorted, interlaced, bitsPerPixel);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="image">Image data for the frame.</param>
    public GifFrame(RasterImage3 image) {
        this(image, 0, 0, false, false, (byte) 8);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="image">Image data for the frame.</param>
    /// <param name="left">The top left X-corner of the frame.</param>
    /// <param name="top">The top left Y-corner of the frame.</param>
    public GifFrame(RasterImage3 image, int left, int top) {
        this(image, left, top, false, false, (byte) 8);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="image">The image.</param>
    /// <param name="left">The left position of the frame.</param>
    /// <param name="top">The top position of the frame.</param>
    /// <param name="sorted">If set to <c>true</c> the palette is sorted.</param>
    /// <param name="interlaced">If set to <c>true</c> the frame is interlaced.</param>
    /// <param name="bitsPerPixel">The bits per pixel.</param>
    public GifFrame(RasterImage3 image, int left, int top, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        // Null is rejected before the wrapper is built, so no wrapper needs disposing on this
        // path.
        if (image == null) {
            throw new ArgumentNullException2("image");
        }

        this.initFromImage(new ImageWrapper(image), left, top, sorted, interlaced, bitsPerPixel);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GifFrame"/> class.
    /// </summary>
    /// <param name="dataBlock">Data block of the frame.</param>
    /// <param name="left">The left position of the frame.</param>
    /// <param name="top">The top position of the frame.</param>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    /// <param name="colorPalette">The palette for the frame.</param>
    /// <param name="sorted">If set to <c>true</c> the palette is sorted.</param>
    /// <param name="interlaced">If set to <c>true</c> the frame is interlaced.</param>
    /// <param name="bitsPerPixel">The bits per pixel.</param>
    public GifFrame(GifFrameBlock dataBlock, int left, int top, int width, int height, ColorPalette2 colorPalette, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        super(colorPalette);
        this.initialize(colorPalette, left, top, TypeConverter.toInt32(Integer.valueOf(width), 8), TypeConverter.toInt32(Integer.valueOf(height), 8), sorted, interlaced, bitsPerPixel);
        // The frame and the block are linked both ways only when a block is given. Frames made
        // from a size alone have none.
        if (dataBlock != null) {
            this.setBlock(dataBlock);
            dataBlock.setGraphicControl(this);
        }
    }

    /// <summary>
    /// Gets the width.
    /// </summary>
    /// <value>
    /// The width.
    /// </value>
    @Override
    public int getWidth() {
        return this.width;
    }

    /// <summary>
    /// Gets the height.
    /// </summary>
    /// <value>
    /// The height.
    /// </value>
    @Override
    public int getHeight() {
        return this.height;
    }

    /// <summary>
    /// Gets the bits per pixel (BPP) of the data.
    /// </summary>
    /// <value>
    /// The bits per pixel.
    /// </value>
    @Override
    public int getBitsPerPixel() {
        this.checkNotDisposed();
        return TypeConverter.byteToInt32(this.bitsPerPixel, 6);
    }

    /// <summary>
    /// Gets or sets a value indicating whether rows are interlaced.
    /// </summary>
    /// <value>
    /// <c>true</c> if interlaced; otherwise, <c>false</c>.
    /// </value>
    public boolean isInterlaced() {
        this.checkNotDisposed();
        return (TypeConverter.toInt32(Byte.valueOf(this.flags), 6) & 0x40) != 0;
    }

    public void setInterlaced(boolean value) {
        this.checkNotDisposed();
        // 0xBF clears only the interlaced bit 0x40 and keeps every other bit.
        this.flags = (value ? (byte) (TypeConverter.byteToInt32(this.flags, 6) | 0x40) : (byte) (TypeConverter.byteToInt32(this.flags, 6) & 0xBF));
    }

    /// <summary>
    /// Gets or sets a value indicating whether color entries are sorted.
    /// </summary>
    /// <value>
    /// <c>true</c> if sorted; otherwise, <c>false</c>.
    /// </value>
    public boolean isSorted() {
        this.checkNotDisposed();
        return (TypeConverter.toInt32(Byte.valueOf(this.flags), 6) & 0x20) != 0;
    }

    public void setSorted(boolean value) {
        this.checkNotDisposed();
        // 0xDF clears only the sorted bit 0x20 and keeps every other bit.
        this.flags = (value ? (byte) (TypeConverter.byteToInt32(this.flags, 6) | 0x20) : (byte) (TypeConverter.byteToInt32(this.flags, 6) & 0xDF));
    }

    /// <summary>
    /// Gets or sets the bits per pixel (BPP) of the data. Allowed values are from 2 to 8.
    /// </summary>
    /// <value>
    /// The bits per pixel.
    /// </value>
    public byte getBitsPerPixel3() {
        this.checkNotDisposed();
        return this.bitsPerPixel;
    }

    public void setBitsPerPixel(byte value) {
        this.checkNotDisposed();
        // The accepted range is 2 to 8 inclusive, and the field is left unchanged when either
        // check fails.
        if (TypeConverter.byteToInt32(value, 6) > 8) {
            throw new ArgumentOutOfRangeException2("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
        }

        if (TypeConverter.byteToInt32(value, 6) < 2) {
            throw new ArgumentOutOfRangeException2("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
        }

        this.bitsPerPixel = value;
    }

    /// <summary>
    /// Gets or sets the top left X-corner of the frame.
    /// </summary>
    /// <value>
    /// The left x-coordinate.
    /// </value>
    public int getLeft() {
        this.checkNotDisposed();
        return this.left;
    }

    public void setLeft(int value) {
        this.checkNotDisposed();
        this.left = value;
    }

    /// <summary>
    /// Gets or sets the top left Y-corner of the frame.
    /// </summary>
    /// <value>
    /// The top y-coordinate.
    /// </value>
    public int getTop() {
        this.checkNotDisposed();
        return this.top;
    }

    public void setTop(int value) {
        this.checkNotDisposed();
        this.top = value;
    }

    public byte getFlags() {
        this.checkNotDisposed();
        return this.flags;
    }

    public void setFlags(byte value) {
        this.checkNotDisposed();
        // Validation runs only when the value changes, so setting the current flags again never
        // throws.
        if (TypeConverter.toInt32(Byte.valueOf(this.flags), 6) != TypeConverter.toInt32(Byte.valueOf(value), 6)) {
            // Bit 0x80 must match whether the frame has its own palette, in both directions.
            if ((TypeConverter.byteToInt32(value, 6) & 0x80) > 0 && this.getColorSpace() == null) {
                throw new ArgumentOutOfRangeException2("value", "The flags are incorrect since palette is not present but flags indicate it is.");
            }

            if ((TypeConverter.toInt32(Byte.valueOf(value), 6) & 0x80) == 0 && this.getColorSpace() != null) {
                throw new ArgumentOutOfRangeException2("value", "The flags are incorrect since palette is present but flags indicate it is not.");
            }

            if (this.getColorSpace() != null) {
                // The low three bits encode 2 << size entries, so size 3 means 16 entries and size
                // 7 means 256. A palette of any other length is refused.
                if (this.getColorSpace().getEntriesCount() != 2 << (TypeConverter.toInt32(Byte.valueOf(value), 6) & 7)) {
                    throw new ArgumentOutOfRangeException2("value", "The flags are incorrect since palette entries count do not correspond to flags entries count.");
                }
            }

            this.flags = value;
        }
    }

    /// <summary>
    /// Gets the graphic control block which belongs to the frame.
    /// </summary>
    public GraphicControlExtension getGraphicControlBlock() {
        GifBlock previousBlock = null;
        GraphicControlExtension graphicControlBlock = null;
        if (TypeConverter.isInstanceOf(this.getParent(), GifImage2.class)) {
            GifBlock[] blocks = TypeConverter.castTo(this.getParent(), GifImage2.class).getBlocks();
            for (int idx = 0; idx < blocks.length; idx++) {
                // A graphic control extension belongs to this frame only when it is the block
                // directly before it in the parent's list. The result is null when the parent is
                // not a GifImage2, when the frame is the first block, or when the preceding block
                // is of another type.
                if (blocks[idx] == this) {
                    if (idx > 0) {
                        previousBlock = blocks[idx - 1];
                        if (TypeConverter.isInstanceOf(previousBlock, GraphicControlExtension.class)) {
                            graphicControlBlock = (GraphicControlExtension) previousBlock;
                        }
                    }

                    break;
                }
            }
        }

        return graphicControlBlock;
    }

    /// <summary>
    /// Gets or sets a value indicating whether the graphic control block of this <see cref="GifFrame" />
    /// has a transparent color.
    /// </summary>
    /// <value>
    /// <c>true</c> if the transparent color is set; otherwise, <c>false</c>.
    /// </value>
    @Override
    public boolean isIndexed() {
        GraphicControlExtension block = this.getGraphicControlBlock();
        // Without a preceding control extension the frame has no transparent color.
        if (block == null) {
            return false;
        }

        return block.hasTransparentColor();
    }

    @Override
    public void setIndexed(boolean value) {
        if (this.getGraphicControlBlock() != null) {
            this.getGraphicControlBlock().setTransparentColor(value);
        } else {
            // Without a GifImage2 parent there is no block list to insert a control extension
            // into.
            if (!TypeConverter.isInstanceOf(this.getParent(), GifImage2.class)) {
                throw new ParseException2("The block does not belong to any image and transparent color could not be set.");
            }

            GifBlock[] blocks = TypeConverter.castTo(this.getParent(), GifImage2.class).getBlocks();
            for (int idx = 0; idx < blocks.length; idx++) {
                if (blocks[idx] == this) {
                    GifImage2 image = TypeConverter.castTo(this.getParent(), GifImage2.class);
                    GraphicControlExtension parent = new GraphicControlExtension();
                    parent.setTransparentColor(value);
                    // Inserting at the frame's own index places the new extension directly before
                    // the frame, which is where getGraphicControlBlock looks for it. A new
                    // extension is inserted even when value is false.
                    image.insertBlock(idx, parent);
                }
            }
        }
    }

    /// <summary>
    /// Gets or sets the transparent color of the frame, stored as an index into the effective palette
    /// in the graphic control block.
    /// </summary>
    /// <value>
    /// The transparent color, or 0 when there is none.
    /// </value>
    @Override
    public int getBorderWidth() {
        // This returns the ARGB color of the palette entry named by the transparent index, not a
        // width. It is 0 when there is no control block or when the index lies beyond the palette.
        // getEffectivePalette throws when neither the frame nor the parent has a palette.
        GraphicControlExtension controlBlock = this.getGraphicControlBlock();
        if (controlBlock == null) {
            return 0;
        }

        ColorPalette2 palette = this.getEffectivePalette();
        if ((palette != null) && (TypeConverter.byteToInt32(controlBlock.getTransparentIndex(), 6) < palette.getEntriesCount())) {
            return palette.getArgb32Color(TypeConverter.toInt32(Byte.valueOf(controlBlock.getTransparentIndex()), 6));
        }

        return 0;
    }

    @Override
    public void setBorderWidth(int value) {
        GraphicControlExtension controlBlock = this.getGraphicControlBlock();
        // The palette is resolved before anything else, so a frame with no palette anywhere throws
        // ImageDataException and no block is inserted.
        ColorPalette2 palette = this.getEffectivePalette();

        if (controlBlock == null) {
            if (!TypeConverter.isInstanceOf(this.getParent(), GifImage2.class)) {
                throw new ParseException2("The block does not belong to any image and transparent color could not be set.");
            }

            GifBlock[] blocks = TypeConverter.castTo(this.getParent(), GifImage2.class).getBlocks();
            for (int idx = 0; idx < blocks.length; idx++) {
                if (blocks[idx] == this) {
                    GifImage2 image = TypeConverter.castTo(this.getParent(), GifImage2.class);
                    GraphicControlExtension parent = new GraphicControlExtension();
                    // The color is stored as the index of the nearest palette entry, so a color
                    // absent from the palette selects its closest match.
                    parent.setTransparentIndex(TypeConverter.toByte(Integer.valueOf(palette.getNearestColorIndex(value)), 9));
                    parent.setTransparentColor(true);
                    image.insertBlock(idx, parent);
                    return;
                }
            }
        }

        if (palette != null) {
            controlBlock.setTransparentIndex(TypeConverter.toByte(Integer.valueOf(palette.getNearestColorIndex(value)), 9));
        }
    }

    /// <summary>
    /// Reveals effective palette of specified <paramref name="frame" /> and <paramref name="container" />.
    /// Frame palette has bigger priority over container (i.e. whole image) palette.
    /// </summary>
    /// <param name="frame">The frame.</param>
    /// <param name="container">The container.</param>
    /// <returns>The effective palette.</returns>
    public static ColorPalette2 resolvePalette(ColorPalette2 frame, ColorPalette2 container) {
        ColorPalette2 effectivePalette = null;
        // The frame's own palette takes priority, and the container palette is used only when the
        // frame has none.
        if (frame != null) {
            effectivePalette = frame;
        } else if (container != null) {
            effectivePalette = container;
        }

        if (effectivePalette == null) {
            throw new ImageDataException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }

        return effectivePalette;
    }

    /// <summary>
    /// Reveals flags byte by color palette and bools.
    /// </summary>
    /// <param name="colorPalette">Color palette.</param>
    /// <param name="sorted">if set to <c>true</c>.</param>
    /// <param name="interlaced">if set to <c>true</c>.</param>
    /// <returns>The flags.</returns>
    public static byte buildFlags(ColorPalette2 colorPalette, boolean sorted, boolean interlaced) {
        byte flags = 0;
        if (colorPalette != null) {
            if (colorPalette.getEntriesCount() == 1) {
                throw new ArgumentOutOfRangeException2("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }

            byte size = 0;
            int count = colorPalette.getEntriesCount();
            // Each halving adds one to size until two entries remain, so the low three bits end as
            // log2(count) - 1. For example, 2 entries give 0, 16 give 3 and 256 give 7. An odd
            // count above 2 is rejected, and a count of 1 is rejected above.
            while (count > 2) {
                if ((count & 1) == 1) {
                    throw new ArgumentOutOfRangeException2("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }

                count >>= 1;
                size++;
            }

            flags = (byte) (TypeConverter.byteToInt32(flags, 6) | TypeConverter.byteToInt32(size, 6));
            flags = (byte) (TypeConverter.byteToInt32(flags, 6) | 0x80);
        }

        if (sorted) {
            flags = (byte) (TypeConverter.byteToInt32(flags, 6) | 0x20);
        }

        if (interlaced) {
            flags = (byte) (TypeConverter.byteToInt32(flags, 6) | 0x40);
        }

        return flags;
    }

    /// <summary>
    /// Writes an image descriptor.
    /// </summary>
    /// <param name="stream">The stream.</param>
    /// <param name="bounds">Image bounds.</param>
    /// <param name="flags">Flags of the image.</param>
    static void writeImageDescriptor(BoundedStream stream, Rectangle2 bounds, byte flags) {
        // The descriptor is ten bytes: the 0x2C separator, then left, top, width and height as
        // 16-bit values, then the packed flags byte.
        stream.writeByte((byte) IMAGE_SEPARATOR);
        stream.writeBytes(BitConverter2.getBytesFromInt16(TypeConverter.toInt16(Integer.valueOf(bounds.getLeft()), 9)));
        stream.writeBytes(BitConverter2.getBytesFromInt16(TypeConverter.toInt16(Integer.valueOf(bounds.getTop()), 9)));
        stream.writeBytes(BitConverter2.getBytesFromInt16(TypeConverter.toInt16(Integer.valueOf(bounds.getWidth()), 9)));
        stream.writeBytes(BitConverter2.getBytesFromInt16(TypeConverter.toInt16(Integer.valueOf(bounds.getHeight()), 9)));
        stream.writeByte(flags);
    }

    static void writeImageBlock(RasterImage3 image, BoundedStream stream, ColorPalette2 palette, byte initialCodeSize, boolean interlaced) {
        if (palette == null) {
            throw new ArgumentNullException2("palette");
        }

        // The minimum code size byte precedes the LZW data, because the decoder needs it before
        // the first code.
        stream.writeByte(initialCodeSize);
        writeCompressedData(image, stream, palette, initialCodeSize, interlaced);
    }

    /// <summary>
    /// Writes the frame data to a <paramref name="target"/> stream.
    /// </summary>
    /// <param name="target">The target stream to write data to.</param>
    @Override
    protected void assignStream(Stream target) {
        this.checkNotDisposed();
        {
            // The wrapper is disposed in the finally block whether or not writing succeeds.
            BoundedStream stream = new BoundedStream(target);
            try {
                writeImageDescriptor(stream, new Rectangle2(TypeConverter.toInt32(Integer.valueOf(this.left), 8), TypeConverter.toInt32(Integer.valueOf(this.top), 8), this.width, this.height), this.flags);
                // A local palette is written only when the frame owns one, and it must follow the
                // descriptor directly because the 0x80 flag announces it. Otherwise readers use
                // the global palette.
                if (this.getColorSpace() != null) {
                    ImageStreamHelper.writePalette(stream, this.getColorSpace());
                }

                // bitsPerPixel, kept between 2 and 8, serves as the initial code size. Encoding
                // uses the effective palette, which may be the parent's.
                writeImageBlock(this, stream, this.getEffectivePalette(), this.bitsPerPixel, this.isInterlaced());
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
    }

    /// <summary>
    /// Sets the frame size.
    /// </summary>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    @Override
    protected void fillBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Rebuilds the flags for the new palette, keeping the sorted and interlaced bits.
    @Override
    protected void onColorSpaceChanged(ColorPalette2 prevPalette, ColorPalette2 newPalette) {
        // The palette-size bits and the 0x80 local-palette bit are rebuilt from the new palette,
        // while the sorted (0x20) and interlaced (0x40) bits are carried over. A new palette whose
        // entry count is not a power of two throws here, before the base class sees the change.
        this.flags = buildFlags(newPalette, (TypeConverter.toInt32(Byte.valueOf(this.flags), 6) & 0x20) > 0, (TypeConverter.toInt32(Byte.valueOf(this.flags), 6) & 0x40) > 0);
        super.onColorSpaceChanged(prevPalette, newPalette);
    }

    private static void writeCompressedData(RasterImage3 image, BoundedStream stream, ColorPalette2 palette, byte initialCodeSize, boolean interlaced) {
        PixelWriter dynamicDataEncoder = new PixelWriter(image, stream, palette, TypeConverter.byteToInt32(initialCodeSize, 6), image.getWidth(), image.getHeight());
        try {
            // Interlaced frames are processed with processRegionWithin, given the full image size,
            // and other frames with processRegion over the bounds.
            if (interlaced) {
                RegionTiler.processRegionWithin(image.getBounds().copy(), image.getWidth(), image.getHeight(), dynamicDataEncoder);
            } else {
                RegionTiler.processRegion(image.getBounds().copy(), dynamicDataEncoder);
            }
        } finally {
            if (dynamicDataEncoder != null) {
                dynamicDataEncoder.dispose();
            }
        }
    }

    private ColorPalette2 getEffectivePalette() {
        ColorPalette2 container = null;
        if (this.getParent() != null) {
            container = this.getParent().getColorSpace();
        }

        return resolvePalette(this.getColorSpace(), container);
    }

    private void initialize(ColorPalette2 colorPalette, int left, int top, int width, int height, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        // buildFlags throws for a palette whose size is not a power of two, so an invalid palette
        // fails construction before any other field is set.
        this.flags = buildFlags(colorPalette, sorted, interlaced);
        this.left = left;
        this.top = top;
        // Out-of-range values are clamped silently here, so 1 becomes 2 and 12 becomes 8, whereas
        // setBitsPerPixel throws for the same input.
        if (TypeConverter.byteToInt32(bitsPerPixel, 6) > 8) {
            this.bitsPerPixel = 8;
        } else if (TypeConverter.byteToInt32(bitsPerPixel, 6) < 2) {
            this.bitsPerPixel = 2;
        } else {
            this.bitsPerPixel = bitsPerPixel;
        }

        this.width = width;
        this.height = height;
    }

    /// <summary>
    /// Initializes this instance from an image.
    /// </summary>
    /// <param name="sourceImage">The source image.</param>
    /// <param name="left">The left position of the frame.</param>
    /// <param name="top">The top position of the frame.</param>
    /// <param name="sorted">If set to <c>true</c> the palette is sorted.</param>
    /// <param name="interlaced">If set to <c>true</c> the frame is interlaced.</param>
    /// <param name="bitsPerPixel">The bits per pixel.</param>
    private void initFromImage(ImageWrapper sourceImage, int left, int top, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        try {
            this.initialize(sourceImage.getRasterImage().getColorSpace(), left, top, sourceImage.getRasterImage().getWidth(), sourceImage.getRasterImage().getHeight(), sorted, interlaced, bitsPerPixel);
            // initialize must run before this call, because onColorSpaceChanged rebuilds flags
            // from the sorted and interlaced bits already stored in the field.
            this.setColorSpace(sourceImage.getRasterImage().getColorSpace());
            this.setImageWrapper(sourceImage);
        } catch (RuntimeException ex) {
            sourceImage.dispose();
            throw ex;
        }
    }

    /**
     * Encodes one frame's pixels as LZW data, taking either ARGB pixels or palette indices, and
     * passes finished blocks to the output stream.
     */
    private static class PixelWriter extends DisposableBase implements ByteSink, RowDataSink, PixelSink, ByteSink2 {
        private final BoundedStream output;
        private final ColorPalette2 palette;
        private final CachedColorMap indexer;
        private final LzwBlockEncoder encoder;
        private final int codeSize;
        private byte[] buffer = null;
        private final RasterImage3 image;
        private int bufferPos;
        private int remainingRows;

        public PixelWriter(RasterImage3 image, BoundedStream output, ColorPalette2 palette, int colorCount, int width, int height) {
            this.image = image;
            this.palette = palette;
            this.indexer = new CachedColorMap(palette);
            this.output = new BoundedStream(output.getBaseStream());
            this.output.rewind();
            this.encoder = new LzwBlockEncoder(this, colorCount);
            this.encoder.startEncoding();
            this.codeSize = height;
            // remainingRows starts at the total pixel count, so a 10 x 4 frame gives 40. Each
            // write subtracts the number of pixels or bytes received, and the encoder is flushed
            // once the count reaches exactly zero.
            this.remainingRows = width * height;
            // A buffer of palette indices is needed only when pixels arrive as ARGB colors. An
            // indexed source feeds bytes to the encoder directly.
            if (!usesIndexedSource()) {
                this.buffer = BufferAllocator.allocate((long) this.remainingRows);
            }
        }

        // Maps the pixels to palette indices and encodes the buffer each time it is full.
        @Override
        public void writePixels(Rectangle2 bounds, int[] data, Point2 location, Point2 size) {
            // Colors are mapped to the nearest palette index through the cached map. Whenever the
            // buffer fills it is encoded and refilled from the start, and the loop continues until
            // all of data is consumed.
            int count = MathHelper.min(this.buffer.length - this.bufferPos, data.length);
            for (int dataOffset = 0; ; ) {
                for (int idx = 0; idx < count; idx++) {
                    {
                        int data1 = data[dataOffset++];
                        this.buffer[this.bufferPos++] = TypeConverter.toByte(Integer.valueOf(this.indexer.getNearestIndex(data1)), 9);
                    }
                }

                if (this.buffer.length - this.bufferPos == 0) {
                    this.encoder.encode(this.buffer, this.bufferPos);
                    this.bufferPos = 0;
                }

                count = MathHelper.min(this.buffer.length - this.bufferPos, data.length - dataOffset);
                if (count <= 0) {
                    break;
                }
            }

            this.remainingRows -= data.length;
            // After the last pixel the partly filled buffer is encoded before flushing, so
            // trailing indices are not lost.
            if (this.remainingRows == 0) {
                this.encoder.encode(this.buffer, this.bufferPos);
                this.encoder.flush(this.codeSize);
            }
        }

        @Override
        public void writeBytes(Rectangle2 rect, byte[] data, Point2 offset, Point2 imageSize) {
            // Bytes from an indexed source are already palette indices and go to the encoder
            // unchanged.
            this.encoder.encode(data, data.length);
            this.remainingRows -= data.length;
            if (this.remainingRows == 0) {
                this.encoder.flush(this.codeSize);
            }
        }

        @Override
        public void writeUnsupported(Rectangle2 rect, byte[] data, Point2 offset, Point2 imageSize, DecodeOptions options) {
            throw new NotSupportedException3();
        }

        @Override
        public void writeBlock(byte[] data, int length) {
            // The encoder calls this with each finished data block, and the bytes go straight to
            // the output stream.
            this.output.write(data, 0, length);
        }

        @Override
        public void flushCodes() {
        }

        @Override
        public void onClearCode(int code) {
        }

        @Override
        public void writeRows(Rectangle2 rectangle) {
            // An indexed frame block draws its stored indices into writeBytes, while any other
            // image loads ARGB pixels into writePixels.
            if (this.usesIndexedSource()) {
                ((GifFrameBlock) ((GifFrame) this.image).getBlock()).drawFrame(rectangle.copy(), this);
            } else {
                this.image.loadPartialPixels(rectangle.copy(), this);
            }
        }

        @Override
        protected void disposeManagedResources() {
            this.output.dispose();
            super.disposeManagedResources();
        }

        private boolean usesIndexedSource() {
            // This is true only when the image is a GifFrame whose block is a GifFrameBlock.
            return TypeConverter.isInstanceOf(this.image, GifFrame.class)
                    && TypeConverter.isInstanceOf(TypeConverter.castTo(this.image, GifFrame.class).getBlock(),
                    GifFrameBlock.class);
        }
    }
}
