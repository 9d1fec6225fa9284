package com.belvovio.signature.internal.c.a.a.g.gif;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.libs.bundle.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.libs.bundle.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.extensions.GifFrame;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.libs.bundle.core.graphics.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.SourceImage;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Iterator;

/**
 * A GIF image made up of a list of blocks.
 */
public final class GifImage2 extends PixelRenderer {
    /**
     * The header is written first on save, and its color table fields follow the palette through
     * onPaletteChanged.
     */
    private final GifLogicalScreen descriptor;
    private final ItemList2<Block> blocks = new ItemList2<Block>();
    private GifFrame frame;
    private boolean trailer;

    /**
     * Initializes a new instance of the {@link GifImage2} class with specified screen descriptor, blocks, palette and active frame.
     *
     * @param descriptor The logical screen descriptor.
     * @param blocks     The list of blocks making up this image.
     * @param colors     The global color table.
     * @param trailer    Whether to write trailer after blocks list and before the end of stream.
     * @param frame      The active frame.
     */
    public GifImage2(GifLogicalScreen descriptor, Block[] blocks, PixelSource colors, boolean trailer, GifFrame frame) {
        super(colors);
        this.descriptor = descriptor;

        // Blocks passed here are re-parented without the ownership check that addBlock and
        // insertBlock make. A null array throws here before anything is stored.
        for (int contextDepth = 0; contextDepth < blocks.length; contextDepth++) {
            ImageBase imageBase = TypeUtils.as(blocks[contextDepth], ImageBase.class);
            if (imageBase != null) {
                imageBase.setParent(this);
            }
        }
        this.blocks.addRange(SystemArray.fromArray(blocks));
        this.trailer = trailer;
        this.frame = frame;
        // The adapter reads this.frame on every call, so it follows later changes to the active
        // frame.
        this.setFrameDecoder(new FrameAdapter(this));
    }

    /**
     * Gets the image width.
     *
     * @return The image width.
     */
    @Override
    public int getWidth() {
        // Masking keeps only the low 16 bits as an unsigned value, so a stored -1 reads as 65535.
        return this.descriptor.getWidth() & 0xFFFF;
    }

    /**
     * Gets the image height.
     *
     * @return The image height.
     */
    @Override
    public int getHeight() {
        return this.descriptor.getHeight() & 0xFFFF;
    }

    /**
     * Gets the blocks inside of this GIF image.
     *
     * @return The list of blocks inside of this GIF image.
     */
    public Block[] getBlocks() {
        return this.blocks.toArray(new Block[0]);
    }

    /**
     * Gets the background color from the palette.
     *
     * @return The background color, or 0 when there is no palette or the index is outside of it.
     */
    @Override
    public int getBackgroundColor() {
        int result = 0x00000000;
        // The index is taken unsigned, so a stored -1 means 255. With a 128-entry palette that is
        // out of range and gives 0.
        if ((this.getPalette() == null) || ((this.descriptor.getBackgroundIndex() & 0xFF) >= this.getPalette().getEntriesCount())) {
            return result;
        }
        return this.getPalette().getColor(this.descriptor.getBackgroundIndex() & 0xFF);
    }

    /**
     * Gets a value indicating whether image data is cached.
     *
     * @return Whether image data is cached.
     */
    @Override
    public final boolean isCached() {
        // With no source image blocks the image counts as cached. The first uncached block ends
        // the scan.
        boolean result = true;
        Block[] array = this.getBlocks();
        for (int contextDepth = 0; contextDepth < array.length; contextDepth++) {
            if (TypeUtils.is(array[contextDepth], SourceImage.class)) {
                result = TypeUtils.as(array[contextDepth], SourceImage.class).isCached();
                if (!result) {
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    public boolean getFrameFlag() {
        return this.frame.getFrameFlag();
    }

    @Override
    public void setFrameFlag(boolean value) {
        this.frame.setFrameFlag(value);
    }

    @Override
    public int getFrameValue() {
        return this.frame.getFrameValue();
    }

    /**
     * Gets a value indicating whether the background color differs from 0.
     *
     * @return <c>true</c> if the background color is not 0; <c>false</c> otherwise
     */
    @Override
    public boolean isIndexed() {
        // A palette entry that is itself 0 gives false, the same as having no palette.
        return this.getBackgroundColor() != 0x00000000;
    }

    /**
     * Resets every block that is a source image.
     */
    @Override
    public final void reset() {
        Block[] array = this.getBlocks();
        for (int contextDepth = 0; contextDepth < array.length; contextDepth++) {
            if (TypeUtils.is(array[contextDepth], SourceImage.class)) {
                TypeUtils.as(array[contextDepth], SourceImage.class).reset();
            }
        }
    }

    /**
     * Removes all blocks and clears the active frame.
     */
    public void reset2() {
        // Blocks are only dropped here, not disposed as in onDispose.
        this.ensureNotDisposed();
        this.blocks.clear();
        this.frame = null;
    }

    /**
     * Inserts a block into the block list of this GIF image.
     *
     * @param index The zero-based index at which <c>block</c> should be inserted.
     * @param block The block to be inserted.
     */
    public void insertBlock(int index, Block block) {
        this.ensureNotDisposed();
        if (block == null) {
            throw new ArgumentNullException2("block");
        }
        ImageBase imageBase = TypeUtils.as(block, ImageBase.class);
        // A block already owned by this image passes, so the same block can sit in the list twice.
        if ((imageBase != null) && (imageBase.getParent() != null) && (imageBase.getParent() != this)) {
            throw new ArgumentOutOfRangeException2("block", "The block belongs to other image and cannot be inserted into this GIF image.");
        }
        // The parent is set only after the insert succeeds, so a bad index leaves the block's
        // parent unchanged.
        this.blocks.insertItem(index, block);
        if (imageBase != null) {
            imageBase.setParent(this);
        }
    }

    /**
     * Appends a block to the end of the block list of this GIF image.
     *
     * @param block The block to append.
     */
    public void addBlock(Block block) {
        this.ensureNotDisposed();
        if (block == null) {
            throw new ArgumentNullException2("block");
        }
        ImageBase imageBase = TypeUtils.as(block, ImageBase.class);
        // Same ownership rule as insertBlock: only unowned blocks or blocks of this image are
        // accepted.
        if ((imageBase != null) && (imageBase.getParent() != null) && (imageBase.getParent() != this)) {
            throw new ArgumentOutOfRangeException2("block", "The block belongs to other image and cannot be added to this GIF image.");
        }
        this.blocks.addItem(block);
        if (imageBase != null) {
            imageBase.setParent(this);
        }
    }

    /**
     * Called when saving/writing raw data to specified output stream.
     *
     * @param stream The output stream.
     */
    @Override
    protected void readFrom(ColorSpace2 stream) {
        this.ensureNotDisposed();
        SubStream subStream = new SubStream(stream);
        try {
            // Order is fixed by the GIF layout: screen descriptor, then the global color table,
            // then the blocks, then the trailer.
            this.descriptor.write(subStream);
            if (this.getPalette() != null) {
                GifIo.writePalette(subStream, this.getPalette());
            }
            Iterator<Block> enumerator = this.blocks.getEnumerator();
            try {
                while (enumerator.hasNext()) {
                    enumerator.next().write(subStream.getBaseStream());
                }
            }
            finally {
                // The enumerator is released even when a block's write throws.
                if (TypeUtils.canCast(enumerator, Disposable.class)) {
                    ((Disposable) enumerator).dispose();
                }
            }
            if (this.trailer) {
                // 0x3B is the GIF trailer byte that ends the data stream.
                subStream.writeByte((byte) 0x3B);
            }
            // This trims any bytes left past the new end when the stream held longer data before.
            subStream.setLength(subStream.getPosition());
        }
        finally {
            subStream.dispose();
        }
    }

    /**
     * Sets specified pixels to the active frame.
     *
     * @param region The region of image to set.
     * @param colors The pixels of specified region.
     */
    @Override
    protected void processRegion(ColorModel3 region, int[] colors) {
        // Without an active frame there is nowhere to put the pixels, for instance after reset2 or
        // dispose.
        if (this.frame == null) {
            throw new EncoderStateException("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
        }
        this.frame.savePixels(region.getRectangle(), colors);
    }

    /**
     * Occurs when the palette of image is changing.
     *
     * @param oldValue The old palette of image.
     * @param newValue The new palette of image.
     */
    @Override
    protected void onPaletteChanging(PixelSource oldValue, PixelSource newValue) {
        if (newValue != null) {
            int count = newValue.getEntriesCount();
            // GIF color tables hold 2 to the power n entries, n from 1 to 8. Other sizes cannot be
            // described in the header.
            if ((count != 2) && (count != 4) && (count != 8) && (count != 16) && (count != 32) && (count != 64) && (count != 128) && (count != 256)) {
                throw new EncoderStateException("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }
        }
        // The check runs before the base call, so a rejected palette is never handed on.
        super.onPaletteChanging(oldValue, newValue);
    }

    /**
     * Occurs when the palette of image is changed.
     *
     * @param oldValue The old palette of image.
     * @param newValue The new palette of image.
     */
    @Override
    protected void onPaletteChanged(PixelSource oldValue, PixelSource newValue) {
        // Keeps the header's global color table flag in step with the palette. A null palette
        // clears it and leaves the old size field.
        this.descriptor.setGlobalColorTable(newValue != null);
        if (newValue != null) {
            this.descriptor.setColorTableSize(newValue.getEntriesCount());
        }
        super.onPaletteChanged(oldValue, newValue);
    }

    /**
     * Disposes the blocks and clears the block list and the active frame.
     */
    @Override
    protected void onDispose() {
        // Only blocks that are Disposable are released. Others are just dropped by the clear
        // below.
        Iterator<Block> enumerator = this.blocks.getEnumerator();
        try {
            while (enumerator.hasNext()) {
                Disposable disposable = TypeUtils.as(enumerator.next(), Disposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }
        finally {
            if (TypeUtils.canCast(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        this.blocks.clear();
        this.frame = null;
        // Own blocks are released before the base class disposes.
        super.onDispose();
    }

    public GifLogicalScreen getDescriptor() {
        return this.descriptor;
    }

    /**
     * Forwards frame decoding to the owner's current active frame.
     */
    private static class FrameAdapter implements FrameDecoder {
        private final GifImage2 owner;

        /**
         * Initializes a new instance of the {@link FrameAdapter} class with owner GIF image.
         *
         * @param owner The owner GIF image.
         */
        public FrameAdapter(GifImage2 owner) {
            this.owner = owner;
        }

        @Override
        public boolean hasTransparency() {
            return this.owner.frame.hasTransparency();
        }

        @Override
        public Rectangle getBounds() {
            return this.owner.frame.getBounds();
        }

        /**
         * Called when loading pixels from specified region.
         *
         * @param region The region to load.
         * @param scan   Scan line decoder.
         */
        @Override
        public void loadPixels(ColorModel3 region, ScanDecoder scan) {
            // Same guard as processRegion, so loading without a frame fails with a clear message.
            if (this.owner.frame == null) {
                throw new EncoderStateException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
            }
            this.owner.frame.loadPixels(region.getRectangle(), scan);
        }

        /**
         * Called when loading pixels from specified region together with a mask.
         *
         * @param region  The region to load.
         * @param region3 The bounds passed on to the frame.
         * @param mask    Mask reader.
         */
        @Override
        public void loadPixelsWithMask(ColorModel3 region, Rectangle region3, MaskReader mask) {
            this.owner.frame.loadPixelsWithMask(region.getRectangle(), region3, mask);
        }
    }
}
