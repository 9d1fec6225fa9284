package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lzw.LzwCompressor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteArrays;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteBuffer2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ColorEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ImageHandle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.PixelWriteOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.PixelWriterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.StreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.IndexedPixelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.RawPixelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.BlockOwnershipException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paletteerrors.PaletteNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gif2.GifImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifPaletteHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifPaletteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Represents GIF image frame block.
 */
public final class GifFrameBlock2 extends CachedRasterImage implements GifBlock {
    /**
     * Written as the first byte of every image descriptor (0x2C).
     */
    final public static int IMAGE_SEPARATOR = 44;

    /**
     * Image descriptor length: 1 separator byte, four 16-bit fields and 1 packed byte, 10 bytes in
     * all.
     */
    final public static int DEFAULT_BLOCK_SIZE = 10;

    /**
     * Bits per pixel
     */
    private byte bitsPerPixel;
    /**
     * Width of image block.
     */
    private int width;
    /**
     * Height of image block.
     */
    private int height;
    /**
     * Left offset of the image block on canvas.
     */
    private int left;
    /**
     * Top offset of the image block on canvas.
     */
    private int top;
    /**
     * Flags of image block.
     */
    private byte packedFlags;

    /**
     * Initializes new instance of GifFrameBlock class.
     *
     * @param width  Width of image.
     * @param height Height of image.
     */
    public GifFrameBlock2(int width, int height) {
        this(0, 0, width, height);
    }

    /**
     * Initializes new instance of GifFrameBlock class.
     *
     * @param left   Left position of image.
     * @param top    Top position of image.
     * @param width  Width of image.
     * @param height Height of image.
     */
    public GifFrameBlock2(int left, int top, int width, int height) {
        this(null, left, top, width, height, null, false, false, (byte) 8);
    }

    /**
     * Initializes new instance of GifFrameBlock class.
     *
     * @param left         Left position of image.
     * @param top          Top position of image.
     * @param width        Width of image.
     * @param height       Height of image.
     * @param palette      Color palette of image.
     * @param isSorted     If set to <c>true</c> is sorted.
     * @param isInterlaced If set to <c>true</c> is interlaced.
     * @param bitsPerPixel Bits per pixel.
     */
    public GifFrameBlock2(int left, int top, int width, int height, ColorPalette palette, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        this(null, left, top, width, height, palette, isSorted, isInterlaced, bitsPerPixel);
    }

    /**
     * Initializes new instance of GifFrameBlock class.
     *
     * @param image Pixel source.
     */
    public GifFrameBlock2(RasterImage image) {
        this(image, 0, 0, false, false, (byte) 8);
    }

    /**
     * Initializes new instance of GifFrameBlock class.
     *
     * @param image Pixel source.
     * @param left  Left position of image block.
     * @param top   Top position of image block.
     */
    public GifFrameBlock2(RasterImage image, int left, int top) {
        this(image, left, top, false, false, (byte) 8);
    }

    /**
     * Initializes new instance of GifFrameBlock class.
     *
     * @param image        Pixel source.
     * @param left         Left position of image block.
     * @param top          Top position of image block.
     * @param isSorted     If set to <c>true</c> is sorted.
     * @param isInterlaced If set to <c>true</c> is interlaced.
     * @param bitsPerPixel Bits per pixel of image.
     */
    public GifFrameBlock2(RasterImage image, int left, int top, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        this.initializeFromImage(new ImageHandle(image), left, top, isSorted, isInterlaced, bitsPerPixel);
    }

    /**
     * Initializes new instance of GifFrameBlock class.
     *
     * @param owner        Color palette holder.
     * @param left         Left position of image block.
     * @param top          Top position of image block.
     * @param width        Width of image.
     * @param height       Height of image.
     * @param palette      Color palette of image.
     * @param isSorted     If set to <c>true</c> is sorted.
     * @param isInterlaced If set to <c>true</c> is interlaced.
     * @param bitsPerPixel Bits per pixel.
     */
    public GifFrameBlock2(GifPaletteHolder owner, int left, int top, int width, int height, ColorPalette palette, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        super(palette);

        // The descriptor stores 16-bit sizes, so width and height are masked, e.g. 70000 becomes
        // 4464 and -1 becomes 65535.
        this.initialize(palette, left, top, width & 0xFFFF, height & 0xFFFF, isSorted, isInterlaced, bitsPerPixel);

        // attach to owner
        if (owner != null) {
            this.setOwner(owner);
            owner.addBlock(this);
        }
    }

    /**
     * Gets the width of frame block.
     *
     * @return The width of frame block.
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Gets the height of frame block.
     *
     * @return The height of frame block.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Gets the bits per pixel.
     *
     * @return The bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {
        this.ensureActive();
        // Read unsigned so the result is always in 0..255.
        return this.bitsPerPixel & 0xFF;
    }

    /**
     * Specifies whether image block is interlaced or ordinary.
     *
     * @return The is interlaced.
     */
    public boolean isInterlaced() {
        this.ensureActive();
        // Bit 0x40 of the packed flags is the interlace flag.
        return (this.packedFlags & 0x40) != 0;
    }

    public void setInterlaced(boolean value) {
        this.ensureActive();

        // Sets or clears only bit 0x40 (mask 0xBF), leaving the other flag bits as they are.
        this.packedFlags = (byte) (value ? (this.packedFlags & 0xFF) | 0x40 :
                this.packedFlags & 0xBF);
    }

    /**
     * Gets a value indicating whether is sorted.
     *
     * @return The is sorted.
     */
    public boolean isSorted() {
        this.ensureActive();
        // Bit 0x20 of the packed flags is the sort flag.
        return (this.packedFlags & 0x20) != 0;
    }

    public void setSorted(boolean value) {
        this.ensureActive();

        // Sets or clears only bit 0x20 (mask 0xDF).
        this.packedFlags = (byte) (value ? (this.packedFlags & 0xFF) | 0x20 :
                this.packedFlags & 0xDF);
    }

    /**
     * Gets the bits per pixel.
     *
     * @return The bits per pixel.
     */
    public byte getRawBitsPerPixel() {
        this.ensureActive();
        return this.bitsPerPixel;
    }

    public void setBitsPerPixel(byte value) {
        this.ensureActive();

        // The value is compared as unsigned, so any negative byte counts as above 8 and is
        // rejected.
        if ((value & 0xFF) > 8) {
            throw new ArgumentOutOfRangeException("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
        }

        if ((value & 0xFF) < 2) {
            throw new ArgumentOutOfRangeException("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
        }

        this.bitsPerPixel = value;
    }

    /**
     * Gets the left position of image block.
     *
     * @return The left position of image block.
     */
    public int getLeft() {
        this.ensureActive();
        return this.left;
    }

    public void setLeft(int value) {
        this.ensureActive();
        this.left = value;
    }

    /**
     * Gets the top position of image block.
     *
     * @return The top position of image block.
     */
    public int getTop() {
        this.ensureActive();
        return this.top;
    }

    public void setTop(int value) {
        this.ensureActive();
        this.top = value;
    }

    /**
     * Gets packed flags of the block.
     *
     * @return The packed flags of the block.
     */
    public byte getPackedFlags() {
        this.ensureActive();
        return this.packedFlags;
    }

    public void setPackedFlags(byte value) {
        this.ensureActive();

        // The checks run only when the value changes, so writing back the current flags never
        // throws.
        if (this.packedFlags != value) {
            // Bit 0x80 must agree with whether this block has its own palette, in both directions.
            if ((value & 0x80) > 0 && (this.getPalette() == null)) {
                throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette is not present but flags indicate it is.");
            }

            if ((value & 0x80) == 0 && this.getPalette() != null) {
                throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette is present but flags indicate it is not.");
            }

            // The palette size must equal 2 << (low three bits), e.g. bits 3 require 16 entries
            // and bits 7 require 256.
            if (this.getPalette() != null && this.getPalette().getSize() != (2 << (value & 0x7))) {
                throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette entries count do not correspond to flags entries count.");
            }

            this.packedFlags = value;
        }
    }

    /**
     * Gets the previous graphical control block.
     *
     * @return The previous graphical control block if any.
     */
    public GraphicControlBlock getPreviousFrame() {
        // Only the block directly before this one in an owning GifImage2 counts. The result is
        // null for any other owner, for the first block, or when that neighbour is not a
        // GraphicControlBlock.
        GraphicControlBlock result = null;

        if (TypeHelper.isInstance(this.getOwner(), GifImage2.class)) {
            GifBlock[] blocks = TypeHelper.cast(this.getOwner(), GifImage2.class).getBlocks();

            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    if (i > 0) {
                        GifBlock block = blocks[i - 1];

                        if (TypeHelper.isInstance(block, GraphicControlBlock.class)) {
                            result = (GraphicControlBlock) block;
                        }
                    }

                    break;
                }
            }
        }

        return result;
    }

    /**
     * Gets a value indicating whether the block has transparent color.
     *
     * @return The has transparency.
     */
    @Override
    public boolean isTransparent() {
        GraphicControlBlock frame = this.getPreviousFrame();

        if (frame == null) {
            return false;
        }

        return frame.isTransparent();
    }

    /**
     * Sets the value indicating whether the block has transparent color.
     *
     * @param value True if block has transparent color.
     */
    @Override
    public void setTransparent(boolean value) {
        // Without a preceding control block, a new one is inserted at this frame's index so that
        // it precedes the frame.
        if (this.getPreviousFrame() != null) {
            this.getPreviousFrame().setTransparent(value);
        } else if (TypeHelper.isInstance(this.getOwner(), GifImage2.class)) {
            GifBlock[] blocks = TypeHelper.cast(this.getOwner(), GifImage2.class).getBlocks();

            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    GifImage2 container = TypeHelper.cast(this.getOwner(), GifImage2.class);
                    GraphicControlBlock frame = new GraphicControlBlock();
                    frame.setTransparent(value);
                    container.insertBlock(i, frame);
                }
            }
        } else {
            // A frame without an owning GifImage2 has no place to hold a control block.
            throw new BlockOwnershipException("The block does not belong to any image and transparent color could not be set.");
        }
    }

    /**
     * Gets the transparent color of the block.
     *
     * @return The a transparent color of the block.
     */
    @Override
    public int getTransparentColor() {
        // Returns 0 when there is no control block, or when the stored index (read unsigned) is
        // not below the palette size.
        GraphicControlBlock frame = this.getPreviousFrame();

        if (frame == null) {
            return 0;
        }

        // getEffectivePalette throws if neither this frame nor its owner has a palette.
        ColorPalette palette = this.getEffectivePalette();

        if (palette != null && (frame.getTransparentIndex() & 0xFF) < palette.getSize()) {
            return palette.getColor(frame.getTransparentIndex() & 0xFF);
        }

        return 0;
    }

    /**
     * Sets the transparent color of the block.
     *
     * @param value A transparent color of the block.
     */
    @Override
    public void setTransparentColor(int value) {
        GraphicControlBlock frame = this.getPreviousFrame();
        // The palette is resolved before anything is inserted, so a missing palette throws
        // PaletteNotFoundException and leaves the block list unchanged.
        ColorPalette colorPalette = this.getEffectivePalette();

        if (frame == null) {
            if (TypeHelper.isInstance(this.getOwner(), GifImage2.class)) {
                GifBlock[] blocks = TypeHelper.cast(this.getOwner(), GifImage2.class).getBlocks();

                for (int i = 0; i < blocks.length; i++) {
                    if (blocks[i] == this) {
                        GifImage2 imageObj = TypeHelper.cast(this.getOwner(), GifImage2.class);
                        GraphicControlBlock newFrame = new GraphicControlBlock();
                        // The found palette index is stored as a byte.
                        newFrame.setTransparentIndex((byte) colorPalette.findIndex(value));
                        newFrame.setTransparent(true);
                        imageObj.insertBlock(i, newFrame);
                        return;
                    }
                }
            } else {
                throw new BlockOwnershipException("The block does not belong to any image and transparent color could not be set.");
            }
        }

        if (colorPalette != null) {
            frame.setTransparentIndex((byte) colorPalette.findIndex(value));
        }
    }

    /**
     * A local palette always wins over the global one; the result is never null, because the
     * method throws when both are missing.
     */
    public static ColorPalette selectPalette(ColorPalette localPalette, ColorPalette globalPalette) {
        ColorPalette result = null;

        if (localPalette != null) {
            result = localPalette;
        } else if (globalPalette != null) {
            result = globalPalette;
        }

        if (result == null) {
            throw new PaletteNotFoundException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }

        return result;
    }

    /**
     * Computes packed flags for block.
     *
     * @param palette       Color palette.
     * @param isPaletteSort If set to <c>true</c> palette should be sorted.
     * @param isInterlaced  If set to <c>true</c> is interlaced.
     * @return Packed flags for block.
     */
    public static byte computePackedFlags(ColorPalette palette, boolean isPaletteSort, boolean isInterlaced) {
        byte flags = (byte) 0;

        if (palette != null) {
            // A single entry is rejected here because the halving loop below would not run and
            // would report 2 entries.
            if (palette.getSize() == 1) {
                throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            } else {
                byte tmp_palette_size = (byte) 0;
                int num_entries = palette.getSize();

                while (num_entries > 2) {
                    if ((num_entries & 0x1) == 1) {
                        throw new ArgumentOutOfRangeException("colorPalette",
                                "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                    }

                    num_entries >>= 1;

                    tmp_palette_size++;
                }

                // Sets bit 0x80 (local palette present) together with the size field in the low
                // three bits.
                flags = (byte) (TypeHelper.unbox(Byte.valueOf((byte) (TypeHelper.unbox(Byte.valueOf(flags), 6) | TypeHelper.unbox(Byte.valueOf(tmp_palette_size), 6))), 6) | 0x80);
            }
        }

        if (isPaletteSort) {
            flags = (byte) (TypeHelper.unbox(Byte.valueOf(flags), 6) | 0x20);
        }

        if (isInterlaced) {
            flags = (byte) (TypeHelper.unbox(Byte.valueOf(flags), 6) | 0x40);
        }

        return flags;
    }

    /**
     * Writes image descriptor to stream.
     *
     * @param sw     Stream writer.
     * @param size   Sizes of block to write.
     * @param packed Packed flags.
     */
    static void writeImageDescriptor(StreamWriter sw, ByteBuffer2 size, byte packed) {
        // Layout is separator, left, top, width, height, then packed flags, 10 bytes matching
        // DEFAULT_BLOCK_SIZE.
        sw.writeByte((byte) IMAGE_SEPARATOR);

        sw.writeBytes(ByteReader.toBytes(TypeHelper.toUInt16(Integer.valueOf(size.getLeft()), 9)));
        sw.writeBytes(ByteReader.toBytes(TypeHelper.toUInt16(Integer.valueOf(size.getTop()), 9)));
        sw.writeBytes(ByteReader.toBytes(TypeHelper.toUInt16(Integer.valueOf(size.getWidth()), 9)));
        sw.writeBytes(ByteReader.toBytes(TypeHelper.toUInt16(Integer.valueOf(size.getHeight()), 9)));

        sw.writeByte(packed);
    }

    static void writeGifFrame(RasterImage image, StreamWriter sw, ColorPalette colorPalette, byte bitsPerPixel, boolean isInterlaced) {
        if (colorPalette == null) {
            throw new ArgumentNullException("palette");
        }

        // This byte is written as the LZW minimum code size ahead of the compressed data.
        sw.writeByte(bitsPerPixel);
        encodeImageData(image, sw, colorPalette, bitsPerPixel, isInterlaced);
    }

    /**
     * Writes frame block contents into specified stream.
     *
     * @param stream Data stream to write block contents.
     */
    @Override
    protected void writeContent(BaseStream stream) {
        this.ensureActive();

        StreamWriter sw = new StreamWriter(stream);

        try {
            writeImageDescriptor(sw, new ByteBuffer2(TypeHelper.unbox(Integer.valueOf(this.left), 8), TypeHelper.unbox(Integer.valueOf(this.top), 8), this.width, this.height), this.packedFlags);

            // A local palette follows the descriptor only when this frame has one, matching bit
            // 0x80 of the packed flags.
            ColorPalette colorPalette = this.getPalette();

            if (colorPalette != null) {
                GifPaletteWriter.writePalette(sw, colorPalette);
            }

            // Pixels are encoded against the effective palette, which is the local one or else the
            // owner's global one.
            GifFrameBlock2.writeGifFrame(this, sw, this.getEffectivePalette(), this.bitsPerPixel, this.isInterlaced());
        } finally {
            // Disposed even when encoding throws.
            sw.dispose();
        }
    }

    /**
     * Called when the size of the image changes.
     *
     * @param width  New width.
     * @param height New height.
     */
    @Override
    protected void onSizeChanged(int width, int height) {
        // Sizes set here are stored as given, without the 16-bit masking the constructor applies.
        this.width = width;
        this.height = height;
    }

    /**
     * Recomputes the packed flags for the new palette and passes the palette change on.
     *
     * @param srcColors Old colors.
     * @param dstColors New colors.
     */
    @Override
    protected void copyFrom(ColorPalette srcColors, ColorPalette dstColors) {
        // Sort (0x20) and interlace (0x40) bits are kept while the palette bits are recomputed.
        // computePackedFlags throws on an invalid size before super.copyFrom runs, which leaves
        // the flags and the palette unchanged.
        this.packedFlags = computePackedFlags(dstColors, (TypeHelper.unbox(Byte.valueOf(this.packedFlags), 6) & 0x20) > 0, (TypeHelper.unbox(Byte.valueOf(this.packedFlags), 6) & 0x40) > 0);
        super.copyFrom(srcColors, dstColors);
    }

    /**
     * Encode image to frame.
     *
     * @param image       Pixel source.
     * @param dstStream   Destination image stream.
     * @param colors      Table of colors.
     * @param bitsPerCode Bits per pixel.
     * @param interlaced  If true image will be interlaced.
     */
    private static void encodeImageData(RasterImage image, StreamWriter dstStream, ColorPalette colors, byte bitsPerCode, boolean interlaced) {
        LzwPixelWriter writer = new LzwPixelWriter(image, dstStream, colors, TypeHelper.unbox(Byte.valueOf(bitsPerCode), 6), image.getWidth(), image.getHeight());

        try {
            if (interlaced) {
                // Interlaced output needs the frame size to emit rows out of order.
                ImageStringBlock.encodeInterlaced(image.getGifImage().getAddTrailer(), image.getWidth(), image.getHeight(), writer);
            } else {
                ImageStringBlock.encode(image.getGifImage().getAddTrailer(), writer);
            }
        } finally {
            // Disposing the writer also disposes its own StreamWriter.
            writer.dispose();
        }
    }

    /**
     * The owner's palette serves as the global palette; without an owner only the local palette
     * can be used.
     */
    private ColorPalette getEffectivePalette() {
        ColorPalette globalPalette = null;

        if (this.getOwner() != null) {
            globalPalette = this.getOwner().getPalette();
        }

        return selectPalette(this.getPalette(), globalPalette);
    }

    private void initialize(ColorPalette palette, int left, int top, int width, int height, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        // Flags are computed first, so an invalid palette throws before any field is assigned.
        this.packedFlags = computePackedFlags(palette, isSorted, isInterlaced);

        this.left = left;
        this.top = top;

        // Unlike setBitsPerPixel, this clamps into 2..8 instead of rejecting, e.g. 1 becomes 2 and
        // 12 becomes 8.
        if (TypeHelper.unbox(Byte.valueOf(bitsPerPixel), 6) > 8) {
            this.bitsPerPixel = 8;
        } else if (TypeHelper.unbox(Byte.valueOf(bitsPerPixel), 6) < 2) {
            this.bitsPerPixel = 2;
        } else {
            this.bitsPerPixel = bitsPerPixel;
        }

        this.width = width;
        this.height = height;
    }

    /**
     * On failure the handle is disposed before the exception is rethrown; on success attachTo
     * takes it over.
     */
    private void initializeFromImage(ImageHandle source, int left, int top, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        try {
            this.initialize(source.getImage().getPalette(), left, top, source.getImage().getWidth(), source.getImage().getHeight(), isSorted, isInterlaced, bitsPerPixel);
            this.applyPalette(source.getImage().getPalette());
            this.attachTo(source);
        } catch (RuntimeException ex) {
            source.dispose();
            throw ex;
        }
    }

    /**
     * The bit writer.
     */
    private static class LzwPixelWriter extends PixelWriterBase implements IndexedPixelWriter, RawPixelWriter, PixelSink, PaletteBlock {
        /**
         * The output stream.
         */
        private final StreamWriter output;
        /**
         * The image.
         */
        private final RasterImage image;
        /**
         * The current position in buffer.
         */
        private int bufferPos;
        /**
         * The palette.
         */
        private final ColorPalette palette;
        /**
         * Current pixels buffer.
         */
        private byte[] buffer = null;
        /**
         * The image height.
         */
        private final int pixelSize;
        /**
         * The LZW compressor.
         */
        private final LzwCompressor lzwCompressor;
        /**
         * The color encoder.
         */
        private final ColorEncoder colorEncoder;
        /**
         * The remaining pixels count.
         */
        private int remainingPixels;

        /**
         * Initializes a new instance of the <see cref="LzwPixelWriter" /> class.
         *
         * @param image        the image.
         * @param sw           the output stream.
         * @param palette      the palette.
         * @param bitsPerPixel the bits per pixel.
         * @param width        the image width.
         * @param height       the image height.
         */
        public LzwPixelWriter(RasterImage image, StreamWriter sw, ColorPalette palette, int bitsPerPixel, int width, int height) {
            this.image = image;
            this.palette = palette;
            this.colorEncoder = new ColorEncoder(palette);
            // A separate writer over the same stream, owned and disposed by this writer; the
            // caller's writer is disposed by writeContent.
            this.output = new StreamWriter(sw.getStream());
            this.output.reset();
            // The compressor sends its output back through writeBytes, so it is started before any
            // pixel is written.
            this.lzwCompressor = new LzwCompressor(this, bitsPerPixel);
            this.lzwCompressor.start();
            // Holds the image height, which is what finish receives.
            this.pixelSize = height;
            this.remainingPixels = width * height;

            // The buffer exists only when the image is not palette backed; otherwise it stays
            // null.
            if (!this.isPaletteBacked()) {
                this.buffer = ByteArrays.allocate((long) this.remainingPixels);
            }
        }

        /**
         * Writes the indexed pixels.
         *
         * @param rect      the rectangle.
         * @param srcPixels the pixels.
         * @param srcSize   the source size.
         * @param dstSize   the destination size.
         */
        @Override
        public void writeIndexedPixels(ByteBuffer2 rect, int[] srcPixels, Dimension2 srcSize, Dimension2 dstSize) {
            // The buffer holds the whole frame (width * height entries), so it is handed to the
            // compressor only when full or when the last pixel arrives. With a 4x3 frame fed 5, 5
            // and 2 pixels, line 730 writes all 12 and line 739 then writes 0 bytes before finish.
            int avail_count = MathUtils.min(this.buffer.length - this.bufferPos, srcPixels.length);
            int srcPixelInd = 0;
            do {
                for (int i = 0; i < avail_count; i++) {
                    int color = srcPixels[srcPixelInd++];

                    this.buffer[this.bufferPos++] = (byte) this.colorEncoder.encode(color);
                }

                if (this.buffer.length - this.bufferPos == 0) {
                    this.lzwCompressor.write(this.buffer, this.bufferPos);
                    this.bufferPos = 0;
                }

                avail_count = MathUtils.min(this.buffer.length - this.bufferPos, srcPixels.length - srcPixelInd);
            }
            while (avail_count > 0);
            // The count drops by the whole chunk, and finish runs only when it reaches exactly
            // zero.
            this.remainingPixels -= srcPixels.length;
            if (this.remainingPixels == 0) {
                this.lzwCompressor.write(this.buffer, this.bufferPos);
                this.lzwCompressor.finish(this.pixelSize);
            }

        }

        /**
         * Writes the raw bytes.
         *
         * @param rect      the rectangle.
         * @param srcPixels the pixels.
         * @param imgSize   the image size.
         * @param dstSize   the destination size.
         */
        @Override
        public void writeRawBytes(ByteBuffer2 rect, byte[] srcPixels, Dimension2 imgSize, Dimension2 dstSize) {
            // Raw bytes are already palette indices, so they skip the color encoder and go
            // straight to the compressor.
            this.lzwCompressor.write(srcPixels, srcPixels.length);
            this.remainingPixels -= srcPixels.length;
            if (this.remainingPixels == 0) {
                this.lzwCompressor.finish(this.pixelSize);
            }
        }

        /**
         * Not supported; always throws.
         *
         * @param rect       the rectangle.
         * @param pixels     the pixels.
         * @param size       the image size.
         * @param strideSize the destination size.
         * @param option     the write option.
         */
        @Override
        public void writeUnsupported(ByteBuffer2 rect, byte[] pixels, Dimension2 size, Dimension2 strideSize, PixelWriteOptions option) {
            throw new NotImplementedException();
        }

        /**
         * Writes compressed bytes into output stream.
         *
         * @param buffer The buffer.
         * @param length The number of bytes to write.
         */
        @Override
        public void writeBytes(byte[] buffer, int length) {
            this.output.write(buffer, 0, length);
        }

        @Override
        public void flush() {
        }

        /**
         * Called at the end of a block; nothing to do here.
         *
         * @param value The end of block value.
         */
        @Override
        public void endBlock(int value) {
        }

        /**
         * Occurs when frame writing is done.
         *
         * @param size The size of frame to write.
         */
        @Override
        public void writeFrame(ByteBuffer2 size) {
            // Palette-backed frames hand their data to the holder; other images encode the block
            // themselves.
            if (this.isPaletteBacked()) {
                ((GifPaletteHolder) this.image.getBlockSink()).writeBlockData(size.getIndex(), (PaletteBlock) this);
            } else {
                this.image.encodeBlock(size.getIndex(), this);
            }
        }

        /**
         * Releases all resources used by the image encoder.
         */
        @Override
        protected void disposeResources() {
            this.output.dispose();

            super.disposeResources();
        }

        /**
         * Gets a value indicating whether current image is palette backed image.
         *
         * @return <c>true</c> if the current image is palette backed image;
         * otherwise, <c>false</c>.
         */
        private boolean isPaletteBacked() {
            // Palette backed means the image is a GifFrameBlock2 whose block sink is a
            // GifPaletteHolder.
            return TypeHelper.isInstance(this.image, GifFrameBlock2.class) && TypeHelper.isInstance(
                    TypeHelper.cast(this.image, GifFrameBlock2.class).getBlockSink(), GifPaletteHolder.class);
        }
    }
}
