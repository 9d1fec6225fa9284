/*
 * Models a GIF image as a header, an optional global palette and an ordered list of blocks
 * (frames, graphic control and other extension blocks), and applies edits across all of its
 * frames. Resize, scale and crop change each frame's pixels and then rewrite the header width and
 * height. The color operations (grayscale, threshold, brightness, contrast, gamma) rewrite either
 * a frame's own palette or the shared global one, and contrast and gamma also remap that frame's
 * pixels. Single-frame pixel access goes through activeFrame, either directly or through
 * FrameBridge. writeTo emits the header, the global palette, each block in list order and an
 * optional trailer byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArgbPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedColorMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.StreamBackedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imagedata.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.imagedata.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imagedata.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.imagedata.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException;
import com.belvovio.signature.internal.c.a.pd.internal.cache.CacheException;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ColorAdjust;
import com.belvovio.signature.internal.c.a.pd.internal.gifext.ExtensionBlock;
import com.belvovio.signature.internal.c.a.pd.internal.gifext.GifFrame;
import com.belvovio.signature.internal.c.a.pd.internal.gifext.GraphicControlExtension;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Represents the GIF image. GIF image can consist of multiple blocks: frames and extensions.
 */
public final class GifImage2 extends RasterImage3 {

    /**
     * Holds the width, height, packed flags, palette size and aspect ratio; writeTo emits it
     * first, and the resize, scale, crop and fill methods rewrite its width and height after
     * changing the frames.
     */
    private final GifHeader header;
    /**
     * Blocks in the order writeTo emits them; RasterImage2 blocks in here have this image as
     * parent, which the add, insert and remove methods check.
     */
    private final GenericList<GifBlock> blocks = new GenericList<GifBlock>();
    /**
     * Target of per-frame calls such as isIndexed, fill, writeRegion and FrameBridge; becomes null
     * after clearFrames, after removeBlock of that frame and after disposal.
     */
    private GifFrame activeFrame;
    /**
     * When true, writeTo appends the GIF trailer byte after the last block.
     */
    private boolean writeTrailer;

    /**
     * Initializes a new instance of the {@link GifImage2} class.
     *
     * @param firstFrame The first frame.
     * @param palette    The palette. If null and the first frame has no palette, a default palette is used.
     */
    public GifImage2(GifFrame firstFrame, ColorPalette2 palette) {
        // Defaults: no transparency, background index 0, resolution 0, pixel aspect 0, and the
        // trailer is written.
        this(firstFrame, palette, false, (byte) 0, (byte) 0, (byte) 0, true);
    }

    /**
     * Initializes a new instance of the {@link GifImage2} class.
     *
     * @param firstFrame The first frame.
     */
    public GifImage2(GifFrame firstFrame) {
        // A null palette makes the full constructor use the first frame's own palette if it has
        // one, or a default global palette otherwise.
        this(firstFrame, null);
    }

    /**
     * Initializes a new instance of the {@link GifImage2} class.
     *
     * @param firstFrame    The first frame.
     * @param palette       The palette.
     * @param transparency  if set to {@code true} [transparency].
     * @param backgroundIdx Index of the background.
     * @param resolution    The resolution.
     * @param pixelAspect   The pixel aspect.
     */
    public GifImage2(
            GifFrame firstFrame,
            ColorPalette2 palette,
            boolean transparency,
            byte backgroundIdx,
            byte resolution,
            byte pixelAspect,
            boolean writeTrailer) {

        if (firstFrame == null) {
            throw new ArgumentNullException2("firstFrame");
        }

        // A frame already owned by another image is rejected, so each frame belongs to at most one
        // image.
        if (firstFrame.getParent() != null) {
            throw new ArgumentException3("The first frame already belongs to some other image. Check the Container property.", "firstFrame");
        }

        // Three cases decide the global palette: an explicit palette wins; with none and no frame
        // palette, the default palette is used; if only the frame has a palette, no global table
        // is declared and the global palette stays null.
        ColorPalette2 framePalette = firstFrame.getColorSpace();
        int paletteSize = 0;
        byte header = 0;
        if (palette != null) {
            paletteSize = palette.size();
            // The explicit palette is the only case where the caller's transparency and background
            // index go into the packed flags.
            header = GifHeader.packFlags(paletteSize, true, transparency, backgroundIdx);
        } else if (framePalette == null) {
            palette = ImageDefaults.defaultPalette();
            paletteSize = palette.size();
            header = GifHeader.packFlags(paletteSize, true, false, (byte) 0);
        } else {
            // A size of 0 with the global-table flag off describes an image that relies on the
            // frame's local palette.
            header = GifHeader.packFlags(0, false, false, (byte) 0);
        }

        // The logical screen size is taken from the first frame; later edits keep it in step
        // through the header setters.
        GifHeader newHeader = new GifHeader(TypeConverter.toShort(firstFrame.getWidth(), 9), TypeConverter.toShort(firstFrame.getHeight(), 9), header, resolution, pixelAspect);

        // The header reports a palette size derived from the packed flags; if that differs from
        // the real entry count (for example a 100-entry palette), the palette is rejected. A size
        // of 0, the frame-palette case, is not checked.
        if (newHeader.getPaletteSize() != paletteSize && paletteSize > 0) {
            throw new ImageDataException("The palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
        }

        this.header = newHeader;
        // The frame is added, given this image as parent and made active, so setActiveFrame's
        // ownership check holds for it from the start.
        this.blocks.addItem(firstFrame);
        firstFrame.setParent(this);
        this.activeFrame = firstFrame;

        this.writeTrailer = writeTrailer;
        // Runs after the header exists, because onColorSpaceChanged writes the global-table flag
        // and palette size into the header.
        setColorSpace(palette);
        // Pixel access for the base image is routed through FrameBridge, which always reads the
        // current activeFrame.
        setSurface(new FrameBridge(this));
    }

    public GifImage2(GifHeader previousHeader, GifBlock[] toArray, ColorPalette2 globalColorTable, boolean writeTrailer, GifFrame activeFrame) {
        // Rebuilds an image from existing parts: the global palette goes straight to the base
        // constructor, and the header and block order are reused as given.
        super(globalColorTable);
        this.header = previousHeader;
        // Only blocks that cast to RasterImage2 get a parent; other block kinds carry no
        // ownership.
        for (int i = 0; i < toArray.length; i++) {
            RasterImage2 container = TypeConverter.castTo(toArray[i], RasterImage2.class);
            if (container != null) {
                container.setParent(this);
            }
        }

        this.blocks.addRange(ArrayHelper.asList(toArray));
        this.writeTrailer = writeTrailer;
        // The active frame is taken as given and is not checked against the block list here.
        this.activeFrame = activeFrame;
        setSurface(new FrameBridge(this));
    }

    /**
     * Gets a value indicating whether end of file trailer should be written (0x3B) the end of the GIF stream.
     * The default value is {@code true}.
     *
     * @return {@code true} if need write trailer; otherwise, {@code false}.
     */
    public boolean getWriteTrailer() {
        return writeTrailer;
    }

    public void setWriteTrailer(boolean value) {
        writeTrailer = value;
    }

    /**
     * Gets a value indicating whether the image has at least one fully transparency color.
     */
    public boolean isTransparencyFlag() {
        // The value is the header's isSorted flag; setTransparencyFlag writes that same flag.
        return header.isSorted();
    }

    public void setTransparencyFlag(boolean value) {
        header.setSorted(value);
    }

    /**
     * Gets the index in the palette which is of background color i.e. invisible (transparent) color.
     */
    public byte getBackgroundIndex() {
        // The value is the header's color-resolution field, and setBackgroundIndex writes that
        // same field.
        return header.getColorResolution();
    }

    public void setBackgroundIndex(byte value) {
        header.setColorResolution(value);
    }

    /**
     * Gets the width of the image.
     */
    @Override
    public int getWidth() {
        // Width comes from the header rather than the active frame, so it reflects the last
        // resize, scale, crop or fill.
        return TypeConverter.toInt(header.getWidth(), 8);
    }

    /**
     * Gets the height of the image.
     */
    @Override
    public int getHeight() {
        return TypeConverter.toInt(header.getHeight(), 8);
    }

    /**
     * Gets the number of bits per pixel for this image.
     */
    @Override
    public int getBitsPerPixel() {
        int result = 0;
        // Returns 0 when no frame is active, for example after clearFrames.
        if (activeFrame != null) {
            result = activeFrame.getBitsPerPixel();
        }

        return result;
    }

    /**
     * Gets the blocks inside the GIF image.
     */
    public GifBlock[] getBlocks() {
        // Callers get an array, not the list, so blocks are added or removed only through the
        // methods below, which keep parents and activeFrame consistent.
        return blocks.toArray(new GifBlock[0]);
    }

    /**
     * Gets the active frame.
     *
     * @see GifFrame
     */
    public GifFrame getActiveFrame() {
        return activeFrame;
    }

    public void setActiveFrame(GifFrame value) {
        // Only a frame whose parent is this image may become active; null is allowed and clears
        // the selection.
        if (value != null && (value.getParent() == null || value.getParent() != this)) {
            throw new ImageDataException("The frame does not belong to the current GIF image.");
        }
        activeFrame = value;
    }

    @Override
    public int getBackgroundArgb() {
        int result = 0;
        // The header's background index is looked up in the global palette; with 4 entries, index
        // 5 gives 0, and so does having no global palette.
        if (getColorSpace() != null && (TypeConverter.toInt(header.getBackgroundIndex(), 6) < getColorSpace().size())) {
            result = getColorSpace().entryAt(TypeConverter.toInt(header.getBackgroundIndex(), 6));
        }
        return result;
    }

    @Override
    public void setBackgroundArgb(int value) {
        if (getColorSpace() != null) {
            // The header index becomes the position of the given color in the global palette;
            // nothing changes when there is no global palette.
            header.setBackgroundIndex(TypeConverter.toByte(getColorSpace().indexOf(value), 9));
        }
    }

    public byte getFlags() {
        // Reads the same header field that getBackgroundArgb uses as a palette index.
        return header.getBackgroundIndex();
    }

    public void setFlags(byte value) {
        header.setBackgroundIndex(value);
    }

    public byte getPixelAspectRatio() {
        return header.getAspectRatio();
    }

    public void setPixelAspectRatio(byte value) {
        header.setAspectRatio(value);
    }

    @Override
    public final boolean canSaveInPlace() {
        // Starts true, so a list with no StreamBackedImage blocks can be saved in place; the first
        // such block that says no ends the scan with false.
        boolean result = true;
        GifBlock[] allItems = getBlocks();
        for (int i = 0; i < allItems.length; i++) {
            if (TypeConverter.isInstance(allItems[i], StreamBackedImage.class)) {
                result = TypeConverter.castTo(allItems[i], StreamBackedImage.class).canSaveInPlace();
                if (!result) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Gets a value indicating whether the active frame is indexed with a color palette.
     */
    @Override
    public boolean isIndexed() {
        // Needs an active frame; this, setIndexed and getBorderWidth dereference activeFrame
        // without a null check.
        return activeFrame.isIndexed();
    }

    /**
     * Sets a value indicating whether the active frame is indexed with a color palette.
     */
    @Override
    public void setIndexed(boolean value) {
        activeFrame.setIndexed(value);
    }

    /**
     * Gets the width of the image border.
     */
    @Override
    public int getBorderWidth() {
        return activeFrame.getBorderWidth();
    }

    /**
     * Returns whether the background color is non-zero.
     */
    @Override
    public boolean isReadOnly() {
        // True only when the background lookup yields a nonzero ARGB value, so no global palette
        // or an out-of-range background index gives false.
        return getBackgroundArgb() != 0;
    }

    @Override
    public final void saveContent() {
        // Only blocks that are StreamBackedImage instances save their content; other blocks are
        // left alone.
        GifBlock[] c = getBlocks();
        for (int i = 0; i < c.length; i++) {
            if (TypeConverter.isInstance(c[i], StreamBackedImage.class)) {
                TypeConverter.castTo(c[i], StreamBackedImage.class).saveContent();
            }
        }
    }

    /**
     * Calls {@code fill} on every frame and updates the header size from the active frame.
     *
     * @param value the value passed to each frame.
     */
    public void setAllFrameDelays(int value) {
        // Calls fill with the same value on each frame in block order, then copies the active
        // frame's size into the header, so activeFrame must be set.
        checkNotDisposed();

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                if (TypeConverter.isInstance(gifBlock, GifFrame.class)) {
                    TypeConverter.castTo(gifBlock, GifFrame.class).fill(value);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The header follows the active frame's size, not the frames in general.
        header.setWidth(TypeConverter.toShort(activeFrame.getWidth(), 9));
        header.setHeight(TypeConverter.toShort(activeFrame.getHeight(), 9));
    }

    /**
     * Removes graphic control blocks that repeat before the next frame or extension block.
     */
    public void removeGraphicControlBlocks() {
        checkNotDisposed();

        // Indexes are collected first and removed afterwards so the scan's positions stay valid
        // while it runs.
        GenericList<Integer> indexesToRemove = new GenericList<Integer>();
        for (int i = 0; i < blocks.size(); i++) {
            if (TypeConverter.isInstance(blocks.get_Item(i), GraphicControlExtension.class)) {
                // Collects later graphic control blocks that come before the next frame or
                // extension block; the first graphic control block of the run is kept.
                GenericList<Integer> tempIndexesToRemove = new GenericList<Integer>();

                int j = i + 1;
                while (j < blocks.size()) {
                    GifBlock b = blocks.get_Item(j);
                    if (TypeConverter.isInstance(b, GraphicControlExtension.class)) {
                        // Blocks of any other kind between them are skipped over and are neither
                        // kept as a stop nor removed.
                        tempIndexesToRemove.addItem(j);
                    } else if (TypeConverter.isInstance(b, GifFrame.class) || TypeConverter.isInstance(b, ExtensionBlock.class)) {
                        // Example: blocks [GCE, GCE, GCE, Frame] commit indexes 1 and 2, keeping
                        // the GCE at index 0 that precedes the frame.
                        indexesToRemove.addRange(tempIndexesToRemove);
                        // Resumes the outer scan after the frame or extension block, since the
                        // loop's increment moves i past j.
                        i = j;
                        break;
                    }

                    j++;
                }

                // No frame or extension block follows, so nothing more can be removed.
                if (j == blocks.size()) {
                    break;
                }
            }
        }

        // Indexes were collected in ascending order, so removing from the end keeps the smaller
        // indexes pointing at the same blocks.
        for (int i = indexesToRemove.size() - 1; i >= 0; i--) {
            int idx = indexesToRemove.get_Item(i);
            RasterImage2 il = TypeConverter.castTo(blocks.get_Item(idx), RasterImage2.class);
            if (il != null) {
                // The removed block loses its parent, so it can be added to another image later.
                il.setParent(null);
            }

            blocks.removeAt(idx);
        }
    }

    /**
     * Removes all blocks from the image.
     */
    public void clearFrames() {
        checkNotDisposed();
        // Empties the block list and clears the active frame.
        blocks.clear();
        activeFrame = null;
    }

    /**
     * Inserts the block to the image. Block CANNOT be already added to any other image.
     *
     * @param block The block.
     * @param index The index.
     */
    public void insertBlock(int index, GifBlock block) {
        checkNotDisposed();

        if (block == null) {
            throw new ArgumentNullException2("block");
        }

        // Only RasterImage2 blocks carry a parent; any other block is inserted without an
        // ownership check.
        RasterImage2 il = TypeConverter.castTo(block, RasterImage2.class);
        // A block already owned by this image passes the check, as does an unowned one.
        if (il != null && il.getParent() != null && il.getParent() != this) {
            throw new ArgumentOutOfRangeException2("block", "The block belongs to other image and cannot be inserted into this GIF image.");
        }

        // The parent is set only after insertItem returns, so if the insert throws, the block's
        // parent is left unchanged.
        blocks.insertItem(index, block);
        if (il != null) {
            il.setParent(this);
        }
    }

    /**
     * Adds the block to the end of the blocks. Block CANNOT be already added to any other image.
     *
     * @param block The block.
     */
    public void addBlock(GifBlock block) {
        checkNotDisposed();

        if (block == null) {
            throw new ArgumentNullException2("block");
        }

        // Same ownership rule as insertBlock: an unowned block, or one already owned by this
        // image, is accepted.
        RasterImage2 il = TypeConverter.castTo(block, RasterImage2.class);
        if (il != null && il.getParent() != null && il.getParent() != this) {
            throw new ArgumentOutOfRangeException2("block", "The block belongs to other image and cannot be added to this GIF image.");
        }

        blocks.addItem(block);
        if (il != null) {
            il.setParent(this);
        }
    }

    /**
     * Removes the specified block from the blocks.
     *
     * @param block The block.
     */
    public void removeBlock(GifBlock block) {
        checkNotDisposed();

        if (block == null) {
            throw new ArgumentNullException2("block");
        }

        RasterImage2 il = TypeConverter.castTo(block, RasterImage2.class);
        // A RasterImage2 block must be owned by this image; other block kinds are removed without
        // this check.
        if (il != null && il.getParent() != this) {
            throw new ArgumentOutOfRangeException2("block", "The block does not belong to the current GIF image.");
        }

        blocks.removeItem(block);
        if (il != null) {
            il.setParent(null);
        }

        // If the active frame is removed it is unset, leaving getBitsPerPixel at 0 until another
        // frame is made active.
        if (activeFrame == block) {
            activeFrame = null;
        }
    }

    @Override
    public void fill(int color) {
        checkNotDisposed();
        // Only the active frame is filled; the header then takes that frame's width and height.
        activeFrame.fill(color);
        header.setWidth(TypeConverter.toShort(activeFrame.getWidth(), 9));
        header.setHeight(TypeConverter.toShort(activeFrame.getHeight(), 9));
    }

    @Override
    public void setPixel(int newWidth, int newHeight, int resizeType) {
        checkNotDisposed();

        // Both sizes must be at least 1 before any frame is touched, so a rejected call changes
        // nothing.
        if (newWidth <= 0) {
            throw new ArgumentOutOfRangeException2("newWidth", "The new width should be positive number and at least 1.");
        }

        if (newHeight <= 0) {
            throw new ArgumentOutOfRangeException2("newHeight", "The new height should be positive number and at least 1.");
        }

        // Each frame is resized to exactly the same width and height, whatever its size was
        // before.
        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame gifFrame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (gifFrame != null) {
                    gifFrame.setPixel(newWidth, newHeight, resizeType);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The header gets the requested size after all frames succeed; an exception from a frame
        // leaves the header at its old size.
        header.setWidth(TypeConverter.toShort(newWidth, 9));
        header.setHeight(TypeConverter.toShort(newHeight, 9));
    }

    public void scale(int newWidth, int newHeight, int resizeType) {
        checkNotDisposed();

        // The ratios come from the header size; with width 200 and newWidth 100, scaleX is 0.5.
        double scaleX = TypeConverter.toDouble(newWidth, 9) / getWidth();
        double scaleY = TypeConverter.toDouble(newHeight, 9) / getHeight();

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame gifFrame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (gifFrame != null) {
                    // Each frame keeps its size relative to the image: with scale 0.5, a 61x31
                    // frame becomes 31x16, since 30.5 + 0.5 = 31.0 and 15.5 + 0.5 = 16.0.
                    gifFrame.setPixel(TypeConverter.toInt((scaleX * gifFrame.getWidth()) + 0.5, 14), TypeConverter.toInt((scaleY * gifFrame.getHeight()) + 0.5, 14), resizeType);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The header takes the requested size, even when rounding leaves some frames slightly off
        // from the exact ratio.
        header.setWidth(TypeConverter.toShort(newWidth, 9));
        header.setHeight(TypeConverter.toShort(newHeight, 9));
    }

    /**
     * Crops all frames according to the bounds specified. The bounds cannot be empty or fall outside the
     * bounds of the current image.
     *
     * @param value the cropping region.
     */
    @Override
    public void setBounds(Rectangle2 value) {
        int index = 0;

        checkNotDisposed();
        // Empty rectangles and negative positions or sizes are rejected before the containment
        // check.
        if (value.isEmpty() || value.getX() < 0 || value.getY() < 0 || value.getWidth() < 0 || value.getHeight() < 0) {
            throw new ArgumentException3("Rectangle incorrect.", "rectangle");
        }

        // The rectangle must lie within getBounds, so a crop can only shrink the image.
        if (!getBounds().contains(value.copy())) {
            throw new ArgumentException3("Rectangle must be contained in the image bounds.", "rectangle");
        }

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame frame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (frame != null) {
                    try {
                        // Every frame gets the same crop rectangle, in image coordinates.
                        frame.setBounds(value.copy());
                    } catch (RuntimeException exp) {
                        // The index counts frames only, not other blocks: with [GCE, Frame, GCE,
                        // Frame], a failure on the second frame reports index 1.
                        throw new CacheException(StringHelper.concat(new String[]{"Can't crop image. Frame index: ", IntParser.toString(index)}), exp);
                    }
                    index++;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The header takes the crop size only after all frames have been cropped.
        header.setWidth(TypeConverter.toShort(value.getWidth(), 9));
        header.setHeight(TypeConverter.toShort(value.getHeight(), 9));
    }

    @Override
    public void reset() {
        checkNotDisposed();

        int index = 0;

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame gifFrame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        // A frame with its own palette is converted there; otherwise the global
                        // palette is converted, and no pixel data is rewritten.
                        int[] colors = null;
                        if (gifFrame.getColorSpace() != null) {
                            colors = gifFrame.getColorSpace().entries();
                        } else {
                            colors = getColorSpace().entries();
                        }

                        for (int i = 0; i < colors.length; i++) {
                            int color = colors[i];
                            // The luminance uses the BT.709 weights; for 0xFF804020 it is
                            // 0.2126*128 + 0.7152*64 + 0.0722*32 = 75.3.
                            byte lum = TypeConverter.toByte((0.2126d * (color >> 16 & 0xFF)) + (0.7152d * (color >> 8 & 0xFF)) + (0.0722d * (color & 0xFF)), 14);
                            // The mask ~0xFFFFFF keeps the alpha byte, and the same luminance is
                            // written to red, green and blue.
                            colors[i] = (color & ~0xFFFFFF)
                                    | (TypeConverter.toInt(lum, 6) << 16) | (TypeConverter.toInt(lum, 6) << 8) | TypeConverter.toInt(lum, 6);
                        }

                        if (gifFrame.getColorSpace() != null) {
                            gifFrame.setColorSpace(new ArgbPalette(colors));
                        } else {
                            // Each frame without its own palette reads and replaces the current
                            // global palette again.
                            setColorSpace(new ArgbPalette(colors));
                        }
                    } catch (RuntimeException exp) {
                        throw new CacheException(StringHelper.concat(new String[]{"Can't make image grayscale. Frame index: ", IntParser.toString(index)}), exp);
                    }
                    index++;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void writeRawByte(byte threshold) {
        checkNotDisposed();

        int index = 0;

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame gifFrame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        int[] colors = null;
                        if (gifFrame.getColorSpace() != null) {
                            colors = gifFrame.getColorSpace().entries();
                        } else {
                            colors = getColorSpace().entries();
                        }

                        for (int i = 0; i < colors.length; i++) {
                            int color = colors[i];
                            // The luminance is computed the same way as in reset, then compared
                            // with the caller's threshold.
                            byte lum = TypeConverter.toByte((0.2126d * (color >> 16 & 0xFF)) + (0.7152d * (color >> 8 & 0xFF)) + (0.0722d * (color & 0xFF)), 14);
                            // Each channel becomes 0xFF when luminance is above the threshold and
                            // 0 otherwise; alpha is kept. With threshold 128 and luminance 75,
                            // opaque 0xFF804020 becomes 0xFF000000.
                            colors[i] = (color & ~0xFFFFFF)
                                    | (TypeConverter.toInt((byte) (TypeConverter.toInt(lum, 6) > TypeConverter.toInt(threshold, 6) ? 0xFF : 0), 6) << 16)
                                    | (TypeConverter.toInt((byte) (TypeConverter.toInt(lum, 6) > TypeConverter.toInt(threshold, 6) ? 0xFF : 0), 6) << 8)
                                    | TypeConverter.toInt((byte) (TypeConverter.toInt(lum, 6) > TypeConverter.toInt(threshold, 6) ? 0xFF : 0), 6);
                        }

                        if (gifFrame.getColorSpace() != null) {
                            gifFrame.setColorSpace(new ArgbPalette(colors));
                        } else {
                            setColorSpace(new ArgbPalette(colors));
                        }
                    } catch (RuntimeException exp) {
                        throw new CacheException(StringHelper.concat(new String[]{"Can't make image grayscale. Frame index: ", IntParser.toString(index)}), exp);
                    }
                    index++;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void flush() {
        checkNotDisposed();

        int index = 0;

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame gifFrame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        int[] colors = null;
                        if (gifFrame.getColorSpace() != null) {
                            colors = gifFrame.getColorSpace().entries();
                        } else {
                            colors = getColorSpace().entries();
                        }

                        // The threshold comes from ColorAdjust.computeOtsuThreshold over this
                        // palette's entries, so frames with their own palettes can get different
                        // thresholds.
                        byte threshold = ColorAdjust.computeOtsuThreshold(colors);
                        for (int i = 0; i < colors.length; i++) {
                            int color = colors[i];
                            // Alpha is taken out and shifted back, which keeps the top byte just
                            // as the mask does in writeRawByte.
                            int alpha = color >> 24 & 0xFF;
                            byte lum = TypeConverter.toByte((0.2126d * (color >> 16 & 0xFF)) + (0.7152d * (color >> 8 & 0xFF)) + (0.0722d * (color & 0xFF)), 14);
                            colors[i] = (alpha << 24)
                                    | (TypeConverter.toInt((byte) (TypeConverter.toInt(lum, 6) > TypeConverter.toInt(threshold, 6) ? 0xFF : 0), 6) << 16)
                                    | (TypeConverter.toInt((byte) (TypeConverter.toInt(lum, 6) > TypeConverter.toInt(threshold, 6) ? 0xFF : 0), 6) << 8)
                                    | TypeConverter.toInt((byte) (TypeConverter.toInt(lum, 6) > TypeConverter.toInt(threshold, 6) ? 0xFF : 0), 6);
                        }

                        if (gifFrame.getColorSpace() != null) {
                            gifFrame.setColorSpace(new ArgbPalette(colors));
                        } else {
                            setColorSpace(new ArgbPalette(colors));
                        }
                    } catch (RuntimeException exp) {
                        throw new CacheException(StringHelper.concat(new String[]{"Can't make image grayscale. Frame index: ", IntParser.toString(index)}), exp);
                    }
                    index++;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void setFrame(int brightness) {
        checkNotDisposed();

        int index = 0;
        // isWholeImage ensures the shared global palette is adjusted only once, however many
        // frames use it.
        boolean isWholeImage = false;

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame gifFrame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        int[] colors = null;
                        if (gifFrame.getColorSpace() != null) {
                            colors = gifFrame.getColorSpace().entries();
                        } else {
                            colors = getColorSpace().entries();
                        }

                        // Only palette entries change; pixel data is not rewritten.
                        ColorAdjust.adjustBrightness(colors, brightness);
                        if (gifFrame.getColorSpace() != null) {
                            gifFrame.setColorSpace(new ArgbPalette(colors));
                        } else if (!isWholeImage) {
                            // Without the flag, the global palette would be brightened again for
                            // each frame that lacks its own palette.
                            setColorSpace(new ArgbPalette(colors));
                            isWholeImage = true;
                        }
                    } catch (RuntimeException exp) {
                        throw new CacheException(StringHelper.concat(new String[]{"Can't change brightness. Frame index: ", IntParser.toString(index)}), exp);
                    }
                    index++;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void setScale(float contrast) {
        checkNotDisposed();

        int index = 0;
        boolean isWholeImage = false;

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame gifFrame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        // Pixels are read over the image's full size from the header, not the
                        // frame's own size.
                        Rectangle2 rect = new Rectangle2(0, 0, getWidth(), getHeight());
                        // Pixels are read before the palette is swapped, so they still hold
                        // old-palette colors that remapPixels can find in oldColorSpace.
                        int[] pixels = gifFrame.getPixels(rect.copy());

                        ColorPalette2 oldColorSpace;
                        if (gifFrame.getColorSpace() != null) {
                            oldColorSpace = gifFrame.getColorSpace();
                        } else {
                            oldColorSpace = getColorSpace();
                        }

                        int[] colors = oldColorSpace.entries();
                        ColorAdjust.adjustContrast(colors, contrast);
                        ArgbPalette newColorSpace = new ArgbPalette(colors);
                        if (gifFrame.getColorSpace() != null) {
                            gifFrame.setColorSpace(newColorSpace);
                            // The frame's pixels are rewritten with the new palette's colors at
                            // the same indexes, so what is stored matches the new palette.
                            int[] newPixels = remapPixels(oldColorSpace, newColorSpace, pixels);
                            gifFrame.setPixels(rect.copy(), newPixels);
                        } else if (!isWholeImage) {
                            // The global palette and this frame's pixels change only for the first
                            // frame without a palette; later such frames still have their pixels
                            // read, but nothing is written back.
                            setColorSpace(newColorSpace);
                            int[] newPixels = remapPixels(oldColorSpace, newColorSpace, pixels);
                            gifFrame.setPixels(rect.copy(), newPixels);
                            isWholeImage = true;
                        }
                    } catch (RuntimeException exp) {
                        throw new CacheException(StringHelper.concat(new String[]{"Can't change contrast. Frame index: ", IntParser.toString(index)}), exp);
                    }
                    index++;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void setColorTransform(float redGamma, float greenGamma, float blueGamma) {
        checkNotDisposed();

        int index = 0;
        boolean isWholeImage = false;

        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock gifBlock = (GifBlock) iterator.next();
                GifFrame gifFrame = TypeConverter.castTo(gifBlock, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        Rectangle2 rect = new Rectangle2(0, 0, getWidth(), getHeight());
                        int[] pixels = gifFrame.getPixels(rect.copy());

                        ColorPalette2 oldColorSpace;
                        if (gifFrame.getColorSpace() != null) {
                            oldColorSpace = gifFrame.getColorSpace();
                        } else {
                            oldColorSpace = getColorSpace();
                        }

                        int[] colors = oldColorSpace.entries();
                        // Same flow as setScale, with the three gamma values applied to the
                        // palette in place of contrast.
                        ColorAdjust.applyGamma(colors, redGamma, greenGamma, blueGamma);
                        ArgbPalette newColorSpace = new ArgbPalette(colors);
                        if (gifFrame.getColorSpace() != null) {
                            gifFrame.setColorSpace(newColorSpace);
                            int[] newPixels = remapPixels(oldColorSpace, newColorSpace, pixels);
                            gifFrame.setPixels(rect.copy(), newPixels);
                        } else if (!isWholeImage) {
                            setColorSpace(newColorSpace);
                            int[] newPixels = remapPixels(oldColorSpace, newColorSpace, pixels);
                            gifFrame.setPixels(rect.copy(), newPixels);
                            isWholeImage = true;
                        }
                    } catch (RuntimeException exp) {
                        throw new CacheException(StringHelper.concat(new String[]{"Can't change gamma. Frame index: ", IntParser.toString(index)}), exp);
                    }
                    index++;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void setOpacity(float opacity) {
        // Passes one value as all three gamma arguments, so the change goes through the gamma path
        // of setColorTransform.
        setColorTransform(opacity, opacity, opacity);
    }

    @Override
    protected void writeTo(Stream s) {
        checkNotDisposed();

        // The caller's stream is wrapped; the wrapper is disposed in the finally block even if a
        // block write fails.
        BoundedStream ms = new BoundedStream(s);
        try {
            // Output order: header, global palette when present, blocks in list order, then the
            // trailer.
            header.writeTo(ms);
            // Without a global palette only the header is written here, and frames rely on their
            // own palettes.
            if (getColorSpace() != null) {
                ImageStreamHelper.writePalette(ms, getColorSpace());
            }

            Iterator iterator = this.blocks.iterator();
            try {
                while (iterator.hasNext()) {
                    GifBlock image = (GifBlock) iterator.next();
                    // Blocks write to the wrapper's base stream, while the header, palette and
                    // trailer go through the wrapper itself.
                    image.write(ms.getBaseStream());
                }
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // GIF trailer byte
            if (this.writeTrailer) {
                ms.writeByte((byte) 0x3B);
            }

            // Sets the stream length to the current position, so the output ends right after the
            // last byte written.
            ms.setLength(ms.getPosition());
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    @Override
    protected void writeRegion(Rectangle2 rectangle, int[] data) {
        // Writes go only to the active frame, so a caller must select a frame before saving
        // pixels.
        if (activeFrame == null) {
            throw new ImageDataException("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
        }

        activeFrame.setPixels(rectangle.copy(), data);
    }

    @Override
    protected void onColorSpaceChanging(ColorPalette2 oldColorSpace, ColorPalette2 newColorSpace) {
        // Accepts null or a size of 2, 4, 8, 16, 32, 64, 128 or 256; for example, a 100-entry
        // palette is refused before the base class sees it.
        if (newColorSpace != null && newColorSpace.size() != (1 << 1) && newColorSpace.size() != (1 << 2) && newColorSpace.size() != (1 << 3) && newColorSpace.size() != (1 << 4) && newColorSpace.size() != (1 << 5) && newColorSpace.size() != (1 << 6) && newColorSpace.size() != (1 << 7) && newColorSpace.size() != (1 << 8)) {
            throw new ImageDataException("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
        }
        super.onColorSpaceChanging(oldColorSpace, newColorSpace);
    }

    @Override
    protected void onColorSpaceChanged(ColorPalette2 oldColorSpace, ColorPalette2 newColorSpace) {
        // Keeps the header's global-table flag in step with whether a palette is set; the size is
        // updated only when there is a palette.
        header.setGlobalColorTable(newColorSpace != null);
        if (newColorSpace != null) {
            header.setPaletteSize(newColorSpace.size());
        }
        super.onColorSpaceChanged(oldColorSpace, newColorSpace);
    }

    @Override
    protected void disposeManagedResources() {
        // Each block that is Disposable is disposed before the list is cleared and the base class
        // releases its own resources.
        Iterator iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock i = (GifBlock) iterator.next();
                Disposable d = TypeConverter.castTo(i, Disposable.class);
                if (d != null) {
                    d.dispose();
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        blocks.clear();
        activeFrame = null;
        super.disposeManagedResources();
    }

    private int[] remapPixels(ColorPalette2 oldColorSpace, ColorPalette2 newColorSpace, int[] pixels) {
        // Two passes: pixel colors are first turned into indexes in the old palette, then those
        // indexes are read from the new palette.
        byte[] indexedPixels = new byte[pixels.length];
        int[] newPixels = new int[pixels.length];

        int j = -1;

        // Map each pixel to its index in the old palette, then take the color at that index in the new palette.
        CachedColorMap colorCache = new CachedColorMap(oldColorSpace);
        for (int pixel : pixels) {
            // The index is stored as a byte, which is enough for the 256-entry maximum that
            // onColorSpaceChanging allows.
            indexedPixels[++j] = TypeConverter.toByte(colorCache.lookup(pixel), 9);
        }
        for (int i = 0; i < pixels.length; i++) {
            // Example: old [black, white] and new [dark gray, light gray]; a white pixel maps to
            // index 1 and becomes light gray.
            newPixels[i] = newColorSpace.entries()[TypeConverter.toInt(indexedPixels[i], 6)];
        }

        return newPixels;
    }

    /**
     * Gets the GIF header which contains common information about the image like its width, height, palette size etc.
     *
     * @return A {@link GifHeader} object.
     */
    public GifHeader getHeader() {
        return header;
    }

    /**
     * Adapts the image to FrameSink by forwarding each call to the owner's activeFrame as it is at
     * call time, so changing the active frame redirects later loads and saves.
     */
    private static class FrameBridge implements FrameSink {

        private final GifImage2 owner;

        public FrameBridge(GifImage2 owner) {
            this.owner = owner;
        }

        @Override
        public boolean hasPixelData() {
            // Reads the owner's current activeFrame on each call and has no null check.
            return this.owner.activeFrame.hasPixelData();
        }

        @Override
        public ImageOptions getPixelFormat() {
            return this.owner.activeFrame.getPixelFormat();
        }

        @Override
        public void loadPixels(Rectangle2 area, PixelSink sink) {
            // Loading pixels reports a missing active frame as an ImageDataException.
            if (this.owner.activeFrame == null) {
                throw new ImageDataException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
            }

            this.owner.activeFrame.loadPixels(area.copy(), sink);
        }

        @Override
        public void savePixels(Rectangle2 area, ImageOptions newOptions, ByteSink2 sink) {
            // Saves the given area of the current active frame with the given options.
            this.owner.activeFrame.savePixels(area.copy(), newOptions, sink);
        }
    }

}
