/*
 * Holds a GIF image as its logical screen header, an optional global palette and an ordered list
 * of blocks (frames, control blocks, text blocks), with one frame chosen as the active frame.
 * Pixel reads go through an inner adapter, and pixel writes through saveArgb32PixelsInternal, both
 * to whichever frame is active at call time. Geometric operations change every frame (or only the
 * active one, for rotateFlip) and then rewrite the header size. Color operations rewrite a frame's
 * own palette, or the image's global palette when the frame has none. Saving writes the header,
 * the global palette, each block in list order and an optional trailer byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gif2;

import com.belvovio.signature.internal.c.a.pd.internal.generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PaletteAdjuster;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.IntList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifControlBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifFrameBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifTextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageexceptions.ImageProcessingException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.CachedData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.ColorPalettes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.ContainedObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.PaletteColorLookup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.PixelDataFormat;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.RasterImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.RectangleData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.ArrayConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.Strings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operationexceptions.ImageOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdata.ImagePixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdata.Palette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdata.PixelDataHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdata.RawDataHandler;
import com.belvovio.signature.internal.c.a.pd.internal.io.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;

import java.util.Iterator;

/**
 * Blocks that implement ContainedObject get this image as their container while listed here; the
 * add, insert and remove methods check and update that link.
 */
public final class GifImage2 extends RasterImageBase {

    /**
     * Shared by the size getters, the palette hooks and saveData, so header width, height and
     * palette fields always reflect the last change made through this class.
     */
    private final GifHeader header;
    /**
     * List order is the order in which blocks are written by saveData and scanned by
     * removeUnusedBlocks.
     */
    private final GenericList<GifBlock> blocks = new GenericList<>();
    /**
     * May be null after clearBlocks, removeBlock or releaseManagedResources; pixel access then
     * fails until a frame of this image is set again.
     */
    private GifFrameBlock activeFrame;
    /**
     * When true, saveData ends the output with the single trailer byte.
     */
    private boolean addTrailer;

    /**
     * Uses no sort flag, background index 0, color resolution 0, aspect ratio 0 and writes the
     * trailer.
     */
    public GifImage2(GifFrameBlock firstFrame, Palette globalPalette) {
        this(firstFrame, globalPalette, false, (byte) 0, (byte) 0, (byte) 0, true);
    }

    public GifImage2(GifFrameBlock firstFrame) {
        // With no global palette given, the main constructor picks one from the frame: the default
        // palette when the frame has none, otherwise no global palette.
        this(firstFrame, null);
    }

    /**
     * The first frame must not belong to any image yet; its width and height become the header
     * size.
     */
    public GifImage2(GifFrameBlock firstFrame, Palette globalPalette, boolean sortFlag, byte backgroundColorIndex, byte colorResolution, byte pixelAspectRatio, boolean addTrailer) {
        if (firstFrame == null)
            throw new ArgumentNullException("firstFrame");
        if (firstFrame.getContainer() != null)
            throw new ArgumentException("The first frame already belongs to some other image. Check the Container property.", "firstFrame");
        // Three cases set the packed header field: a given global palette uses its entry count, a
        // frame without its own palette gets the default palette, and a frame with its own palette
        // leaves the global palette flag off with size 0.
        Palette framePalette = firstFrame.getPalette();
        byte packedField;
        int size = 0;
        if (globalPalette != null) {
            size = globalPalette.getEntriesCount();
            packedField = GifHeader.createPackedFields(size, true, sortFlag, backgroundColorIndex);
        }
        else if (framePalette == null) {
            globalPalette = ColorPalettes.createDefaultPalette();
            size = globalPalette.getEntriesCount();
            packedField = GifHeader.createPackedFields(size, true, false, (byte)0);
        }
        else {
            packedField = GifHeader.createPackedFields(0, false, false, (byte)0);
        }
        // Header is built before setPalette below because the palette-change overrides in this
        // class read and write header.
        this.header = new GifHeader(Operators.convert(Integer.valueOf(firstFrame.getWidth()), 9),
                                    Operators.convert(Integer.valueOf(firstFrame.getHeight()), 9),
                                    packedField, colorResolution, pixelAspectRatio);
        // The header stores its own global palette size from the packed field; when a palette was
        // chosen (size > 0) its entry count must match that stored size exactly, otherwise
        // construction fails before any block is added.
        if (this.header.getGlobalPaletteSize() != size && size > 0) {
            throw new ImageOperationException("The palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
        }

        // The frame is listed, owned and made active in one step, so the image starts with exactly
        // one block that is also the active frame.
        this.blocks.addItem(firstFrame);
        firstFrame.setContainer((ContainedObject) this);
        activeFrame = firstFrame;
        this.addTrailer = addTrailer;

        // In the third case above globalPalette is still null here, so the image has no global
        // palette and the frame's palette is used.
        setPalette(globalPalette);
        // The adapter reads activeFrame on every call, so later changes of the active frame need
        // no new loader.
        setPixelLoader(new ActiveFrameAdapter(this));
    }

    /**
     * Builds an image from parts read elsewhere; no ownership or size checks are made here, unlike
     * the main constructor.
     */
    public GifImage2(GifHeader gifHeader, GifBlock[] gifBlocks, Palette globalPalette, boolean addTrailer, GifFrameBlock activeFrame) {
        super(globalPalette);
        header = gifHeader;
        // Only blocks that implement ContainedObject get this image as their container; other
        // blocks are listed without a link.
        for (int index = 0; index < gifBlocks.length; index++) {
            ContainedObject blockWithContainer = Operators.as(gifBlocks[index], ContainedObject.class);
            if (blockWithContainer != null) {
                blockWithContainer.setContainer(this);
            }
        }
        this.blocks.addRange(ArrayConverter.toList(gifBlocks));
        this.addTrailer = addTrailer;
        // The given active frame is taken as is, without checking that it is among gifBlocks.
        this.activeFrame = activeFrame;
        setPixelLoader(new ActiveFrameAdapter(this));
    }

    public boolean getAddTrailer() {
        return addTrailer;
    }

    public void setAddTrailer(boolean value) {
        addTrailer = value;
    }

    public boolean isGlobalPaletteFlag() {
        return header.isGlobalPaletteFlag();
    }

    public void setGlobalPaletteFlag(boolean value) {
        header.setGlobalPaletteFlag(value);
    }

    public byte getAspectRatio() {
        return header.getAspectRatio();
    }

    public void setAspectRatio(byte value) {
        header.setAspectRatio(value);
    }

    @Override
    public int getWidth() {
        // Masking keeps the low 16 bits as an unsigned value, so a header width whose 16-bit
        // pattern is 0xFFFF reads as 65535 and not as a negative number.
        return header.getWidth() & 0xffff;
    }

    @Override
    public int getHeight() {
        return header.getHeight() & 0xffff;
    }

    @Override
    public int getBitsPerPixel() {
        // Reports 0 when no frame is active, rather than failing.
        int result = 0;
        if (activeFrame != null)
            result = activeFrame.getBitsPerPixel();
        return result;
    }

    public GifBlock[] getBlocks() {
        return blocks.toArray(new GifBlock[0]);
    }

    public GifFrameBlock getActiveFrame() {
        return activeFrame;
    }

    public void setActiveFrame(GifFrameBlock value) {
        // Null is allowed and clears the active frame; any other frame must already have this
        // image as its container, which addBlock, insertBlock or the constructors set.
        if ((value != null) && ((value.getContainer() == null) || (value.getContainer() != this))) {
            throw new ImageOperationException("The frame does not belong to the current GIF image.");
        }
        activeFrame = value;
    }

    @Override
    public int getBackgroundColor() {
        int result = 0;
        // The background index is read as unsigned 0..255 and must be below the palette entry
        // count; for example index byte -56 reads as 200, which with a 16-entry palette gives 0
        // instead of a color.
        if ((getPalette() != null) && ((header.getBackgroundIndex() & 0xff) < getPalette().getEntriesCount()))
            result = getPalette().getArgb32Color(header.getBackgroundIndex() & 0xff);
        return result;
    }

    @Override
    public void setBackgroundColor(int value) {
        // Without a global palette this is a no-op; otherwise the nearest palette index is stored,
        // so getBackgroundColor may return a slightly different color than the one set.
        if (getPalette() != null)
            header.setBackgroundIndex((byte)getPalette().getNearestColorIndex(value));
    }

    public byte getBackgroundIndex() {
        return header.getBackgroundIndex();
    }

    public void setBackgroundIndex(byte value) {
        header.setBackgroundIndex(value);
    }

    public byte getColorResolution() {
        return header.getColorResolution();
    }

    public void setColorResolution(byte value) {
        header.setColorResolution(value);
    }

    @Override
    public final boolean isCached() {
        // Starts true, so an image with no CachedData blocks counts as cached; the loop stops at
        // the first block that is not.
        boolean canBeRemoved = true;
        GifBlock[] blocksArray = getBlocks();
        for (int index = 0; index < blocksArray.length; index++) {
            if (Operators.is(blocksArray[index], CachedData.class)) {
                canBeRemoved = Operators.as(blocksArray[index], CachedData.class).isCached();
                if (!canBeRemoved)
                    break;
            }
        }
        return canBeRemoved;
    }

    @Override
    public boolean hasTransparentColor() {
        // The transparency methods all read or change only the active frame, not the other frames.
        return activeFrame.hasTransparentColor();
    }

    @Override
    public void setHasTransparentColor(boolean value) {
        activeFrame.setHasTransparentColor(value);
    }

    @Override
    public int getTransparentColor() {
        return activeFrame.getTransparentColor();
    }

    @Override
    public boolean hasBackgroundColor() {
        // A background color of 0 (transparent black, or an index out of range) is reported as no
        // background color.
        return getBackgroundColor() != 0;
    }

    @Override
    public void setPaletteEntry(int index, int value, Palette palette) {
        // Only frame blocks receive the entry; control and text blocks are skipped.
        GifBlock[] blocksArray = getBlocks();
        for (int i = 0; i < blocksArray.length; i++) {
            GifFrameBlock frame = Operators.as(blocksArray[i], GifFrameBlock.class);
            if (frame != null)
                frame.setPaletteEntry(index, value, palette);
        }
    }

    @Override
    public final void cacheData() {
        // Every block that caches data is asked to cache it; blocks that do not are skipped.
        GifBlock[] blocksArray = getBlocks();
        for (int i = 0; i < blocksArray.length; i++) {
            if (Operators.is(blocksArray[i], CachedData.class))
                Operators.as(blocksArray[i], CachedData.class).cacheData();
        }
    }

    /**
     * Applies the same rotate/flip code to each frame, then takes the header size from the active
     * frame, so with frames of different sizes the header matches the active one.
     */
    public void rotateFlipAll(int index) {
        verifyNotDisposed();
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifBlock block = (GifBlock) iterator.next();
                if (Operators.is(block, GifFrameBlock.class)) {
                    Operators.as(block, GifFrameBlock.class).rotateFlip(index);
                }
            }
        }
        finally {
            // Releases the iterator even when a frame throws, as do the other loops over blocks
            // below.
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        header.setWidth(activeFrame.getWidth() & 0xffff);
        header.setHeight(activeFrame.getHeight() & 0xffff);
    }

    /**
     * Within a run of control blocks that is followed by a frame or text block, only the first
     * control block is kept and the later ones are marked for removal; blocks of other kinds
     * inside the run neither end it nor are removed.
     */
    public void removeUnusedBlocks() {
        verifyNotDisposed();
        IntList indexes = new IntList();
        int blocksCount = blocks.size();
        for (int i = 0; i < blocksCount; i++) {
            GifBlock block = blocks.get_Item(i);
            if (Operators.is(block, GifControlBlock.class)) {
                // Further control blocks before the next frame or text block are collected for removal
                IntList currentIndexes = new IntList();
                int j;
                // For blocks C0, C1, X2, C3, F4 (C control, X another kind, F frame) the scan from
                // C0 collects 1 and 3, reaches F4, marks them and resumes after F4.
                for (j = i + 1; j < blocksCount; j++) {
                    block = blocks.get_Item(j);
                    if (Operators.is(block, GifControlBlock.class)) {
                        currentIndexes.add(j);
                    }
                    else {
                        if (Operators.is(block, GifFrameBlock.class) || Operators.is(block, GifTextBlock.class)) {
                            indexes.addRange(currentIndexes.toArray(), 0, currentIndexes.size());
                            // The outer loop continues after the frame or text block that ended
                            // the run, since i is then incremented past j.
                            i = j;
                            break;
                        }
                    }
                }
                // A run of control blocks reaching the end of the list with no frame or text block
                // after it is left untouched, and scanning stops.
                if (j == blocksCount) {
                    break;
                }
            }
        }
        // Indexes were collected in ascending order, so removing from the back keeps the remaining
        // stored indexes valid.
        for (int index = indexes.size() - 1; index >= 0; index--) {
            int blockIndex = indexes.get(index);
            ContainedObject blockWithContainer = Operators.as(blocks.get_Item(blockIndex), ContainedObject.class);
            if (blockWithContainer != null) {
                // The container link is cleared before removal so the removed block no longer
                // counts as part of this image.
                blockWithContainer.setContainer((ContainedObject)null);
            }
            blocks.removeAt(blockIndex);
        }
    }

    public void clearBlocks() {
        verifyNotDisposed();
        blocks.clear();
        // The active frame is cleared with the list, as it would otherwise point at a block no
        // longer listed.
        activeFrame = null;
    }

    public void insertBlock(int index, GifBlock value) {
        verifyNotDisposed();
        if (value == null)
            throw new ArgumentNullException("block");
        ContainedObject blockWithContainer = Operators.as(value, ContainedObject.class);
        // Blocks with no container or already owned by this image are accepted; blocks that do not
        // implement ContainedObject are accepted without a check.
        if (blockWithContainer != null && blockWithContainer.getContainer() != null && blockWithContainer.getContainer() != this) {
            throw new ArgumentOutOfRangeException("block", "The block belongs to other image and cannot be inserted into this GIF image.");
        }
        blocks.insertItem(index, value);
        // The container is set only after the list insert succeeds, so a failed insert leaves the
        // block unowned.
        if (blockWithContainer != null)
            blockWithContainer.setContainer(this);
    }


    public void addBlock(GifBlock value) {
        verifyNotDisposed();
        if (value == null)
            throw new ArgumentNullException("block");
        ContainedObject blockWithContainer = Operators.as(value, ContainedObject.class);
        // Same ownership rule as insertBlock, but the block is appended at the end of the list.
        if (blockWithContainer != null && blockWithContainer.getContainer() != null && blockWithContainer.getContainer() != this) {
            throw new ArgumentOutOfRangeException("block", "The block belongs to other image and cannot be added to this GIF image.");
        }
        blocks.addItem(value);
        if (blockWithContainer != null)
            blockWithContainer.setContainer(this);
    }


    public void removeBlock(GifBlock value) {
        verifyNotDisposed();
        if (value == null)
            throw new ArgumentNullException("block");
        ContainedObject blockWithContainer = Operators.as(value, ContainedObject.class);
        // An owned block must belong to this image; a block without a container link is removed
        // without this check.
        if ((blockWithContainer != null) && (blockWithContainer.getContainer() != this))
            throw new ArgumentOutOfRangeException("block", "The block does not belong to the current GIF image.");
        blocks.removeItem(value);
        if (blockWithContainer != null)
            blockWithContainer.setContainer((ContainedObject)null);
        // Removing the active frame leaves no active frame, so pixel access fails until another
        // one is set.
        if (activeFrame == value)
            activeFrame = null;
    }

    @Override
    public void rotateFlip(int newSize) {
        verifyNotDisposed();
        // Only the active frame is rotated or flipped; the header size then follows that frame's
        // new size.
        activeFrame.rotateFlip(newSize);

        header.setWidth(Operators.convert(Integer.valueOf(activeFrame.getWidth()), 9));
        header.setHeight(Operators.convert(Integer.valueOf(activeFrame.getHeight()), 9));
    }

    @Override
    public void resize(int newWidth, int newHeight, int samplingMode) {
        verifyNotDisposed();
        // Both sizes must be at least 1; all frames are resized to the same size regardless of
        // their current size.
        if (newWidth <= 0)
            throw new ArgumentOutOfRangeException("newWidth", "The new width should be positive number and at least 1.");
        if (newHeight <= 0)
            throw new ArgumentOutOfRangeException("newHeight", "The new height should be positive number and at least 1.");

        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    frame.resize(newWidth, newHeight, samplingMode);
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The mask keeps the low 16 bits, so for example a width of 70000 is stored as 4464.
        header.setWidth(newWidth & 0xffff);
        header.setHeight(newHeight & 0xffff);
    }

    public void resizeProportionally(int newWidth, int newHeight, int samplingMode) {
        verifyNotDisposed();
        // Scale factors come from the current header size and are applied to each frame's own
        // size, so frames smaller than the screen keep their proportion to it.
        double scaleX = (double)newWidth / getWidth();
        double scaleY = (double)newHeight / getHeight();
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    // Adding 0.5 before the int conversion rounds to nearest; for a 200x100 image
                    // resized to 100x50 the scale is 0.5, so a 31x21 frame becomes 15.5+0.5=16 by
                    // 10.5+0.5=11.
                    frame.resize(Operators.toInt(scaleX * frame.getWidth() + 0.5), Operators.toInt(scaleY * frame.getHeight() + 0.5), samplingMode);
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        header.setWidth(newWidth & 0xffff);
        header.setHeight(newHeight & 0xffff);
    }

    @Override
    public void crop(RectangleData rectangle) {
        verifyNotDisposed();
        // The rectangle must be non-empty, with non-negative origin and size, and must lie inside
        // the current image bounds.
        if (rectangle.isEmpty() || (rectangle.getX() < 0) || (rectangle.getY() < 0) || (rectangle.getWidth() < 0) || (rectangle.getHeight() < 0))
            throw new ArgumentException("Rectangle incorrect.", "rectangle");
        if (!getBounds().contains(rectangle.toRectangle()))
            throw new ArgumentException("Rectangle must be contained in the image bounds.", "rectangle");

        // Counts frames cropped so far, so the error message names the zero-based index of the
        // failing frame; frames before it stay cropped and the header keeps its old size.
        int imageNumber = 0;
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    try {
                        // Every frame is cropped with the same rectangle in image coordinates.
                        frame.crop(rectangle.toRectangle());
                        imageNumber++;
                    }
                    catch (RuntimeException e) {
                        throw new ImageProcessingException(Strings.concat(new String[]{"Can't crop image. Frame index: ", IntFormatter.format(imageNumber)}), e);
                    }
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The new header size is the rectangle size, masked to 16 bits.
        header.setWidth(rectangle.getWidth() & 0xffff);
        header.setHeight(rectangle.getHeight() & 0xffff);
    }

    @Override
    public void grayscale() {
        verifyNotDisposed();
        int imageNumber = 0;
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    try {
                        // Only palette entries change, never pixel indexes: a frame's own palette
                        // is converted if it has one, otherwise the global palette.
                        int[] rgb = frame.getPalette() != null ? frame.getPalette().getArgb32Entries() : getPalette().getArgb32Entries();
                        for (int i = 0; i < rgb.length; i++) {
                            int color = rgb[i];
                            int red = color >> 16 & 0xFF;
                            int green = color >> 8 & 0xFF;
                            int blue = color & 0xFF;

                            // Gray is a weighted sum of red, green and blue whose weights add up
                            // to 1, kept within 0..255 by the mask.
                            int gray = Operators.toInt((0.2126 * red) + (0.7152 * green) + (0.0722 * blue)) & 0xFF;
                            // Clearing the low 24 bits keeps the alpha byte, and the same gray
                            // value is written to all three color bytes.
                            rgb[i] = (color & ~0x00FFFFFF) | (gray << 16) | (gray << 8) | gray;
                        }
                        if (frame.getPalette() != null)
                            frame.setPalette(new ColorPalette(rgb));
                        else
                            setPalette(new ColorPalette(rgb));
                    }
                    catch (RuntimeException e) {
                        throw new ImageProcessingException(Strings.concat(new String[]{"Can't make image grayscale. Frame index: ", IntFormatter.format(imageNumber)}), (e));
                    }
                    imageNumber++;
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void binarizeFixed(byte threshold) {
        verifyNotDisposed();
        int imageNumber = 0;
        // The signed threshold byte is read as 0..255, so a byte of 0x80 gives 128.
        int threshold1 = threshold & 0xff;
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    try {
                        int[] rgb = frame.getPalette() != null ? frame.getPalette().getArgb32Entries() : getPalette().getArgb32Entries();
                        for (int i = 0; i < rgb.length; i++) {
                            int color = rgb[i];
                            int red = color >> 16 & 0xFF;
                            int green = color >> 8 & 0xFF;
                            int blue = color & 0xFF;

                            int gray = Operators.toInt((0.2126 * red) + (0.7152 * green) + (0.0722 * blue)) & 0xFF;
                            // Strictly greater goes to white: with threshold 128 a gray of 128
                            // becomes black and 129 becomes white.
                            if (gray > threshold1) {
                                gray = 0xff;
                            } else {
                                gray = 0;
                            }

                            rgb[i] = (color & ~0x00FFFFFF) | (gray << 16) | (gray << 8) | gray;
                        }

                        if (frame.getPalette() != null)
                            frame.setPalette(new ColorPalette(rgb));
                        else
                            setPalette(new ColorPalette(rgb));
                    }
                    catch (RuntimeException e) {
                        throw new ImageProcessingException(Strings.concat(new String[]{"Can't make image grayscale. Frame index: ", IntFormatter.format(imageNumber)}), (e));
                    }
                    imageNumber++;
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void binarizeAutoThreshold() {
        verifyNotDisposed();
        int imageNumber = 0;
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    try {
                        int[] rgb = frame.getPalette() != null ? frame.getPalette().getArgb32Entries() : getPalette().getArgb32Entries();
                        // The threshold is computed separately from each palette being converted,
                        // so frames with different palettes can use different thresholds.
                        int threshold = PaletteAdjuster.calculateThreshold(rgb) & 0xff;

                        for (int i = 0; i < rgb.length; i++) {
                            int color = rgb[i];

                            // Alpha is extracted and written back so transparency survives the
                            // conversion to black and white.
                            int alpha = color >> 24 & 0xff;
                            int red = color >> 16 & 0xFF;
                            int green = color >> 8 & 0xFF;
                            int blue = color & 0xFF;

                            int gray = Operators.toInt((0.2126 * red) + (0.7152 * green) + (0.0722 * blue)) & 0xFF;
                            if (gray > threshold) {
                                gray = 0xff;
                            } else {
                                gray = 0;
                            }

                            rgb[i] = (alpha << 24) | (gray << 16) | (gray << 8) | gray;
                        }

                        if (frame.getPalette() != null)
                            frame.setPalette(new ColorPalette(rgb));
                        else
                            setPalette(new ColorPalette(rgb));
                    }
                    catch (RuntimeException e) {
                        throw new ImageProcessingException(Strings.concat(new String[]{"Can't make image grayscale. Frame index: ", IntFormatter.format(imageNumber)}), (e));
                    }
                    imageNumber++;
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void adjustBrightness(int brightnessMultiplier) {
        verifyNotDisposed();
        int imageNumber = 0;
        // Frames without their own palette all share the global palette, and this flag ensures it
        // is adjusted only once so the change is not compounded per frame.
        boolean globPaletteChanged = false;
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    try {
                        int[] rgb = frame.getPalette() != null ? frame.getPalette().getArgb32Entries() : getPalette().getArgb32Entries();
                        // The adjustment works on the array of palette entries, which is then
                        // wrapped in a new palette.
                        PaletteAdjuster.adjustBrightness(rgb, brightnessMultiplier);
                        if (frame.getPalette() != null)
                            frame.setPalette(new ColorPalette(rgb));
                        else if (!globPaletteChanged) {
                            setPalette(new ColorPalette(rgb));
                            globPaletteChanged = true;
                        }
                    }
                    catch (RuntimeException e) {
                        throw new ImageProcessingException(Strings.concat(new String[]{"Can't change brightness. Frame index: ", IntFormatter.format(imageNumber)}), (e));
                    }
                    imageNumber++;
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void adjustContrast(float contrast) {
        verifyNotDisposed();
        int imageNumber = 0;
        boolean globPaletteChanged = false;
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    try {
                        // The full image rectangle is loaded from each frame before any palette
                        // changes, so the pixels still hold colors from the old palette.
                        RectangleData zRect = new RectangleData(0, 0, getWidth(), getHeight());
                        int[] framePixels = frame.loadArgb32Pixels(zRect.toRectangle());
                        Palette oldPalette = frame.getPalette() != null ? frame.getPalette() : getPalette();
                        int[] rgb = oldPalette.getArgb32Entries();
                        PaletteAdjuster.adjustContrast(rgb, contrast);
                        ColorPalette dataProvider = new ColorPalette(rgb);
                        if (frame.getPalette() != null) {
                            frame.setPalette(dataProvider);
                            // Pixels are mapped through the old palette's nearest index to the
                            // adjusted colors and written back to the frame.
                            int[] result = remapPixels(oldPalette, dataProvider, framePixels);
                            frame.saveArgb32Pixels(zRect.toRectangle(), result);
                        }
                        else if (!globPaletteChanged) {
                            setPalette(dataProvider);
                            int[] result = remapPixels(oldPalette, dataProvider, framePixels);
                            frame.saveArgb32Pixels(zRect.toRectangle(), result);
                            globPaletteChanged = true;
                        }
                    }
                    catch (RuntimeException e) {
                        throw new ImageProcessingException(Strings.concat(new String[]{"Can't change contrast. Frame index: ", IntFormatter.format(imageNumber)}), (e));
                    }
                    imageNumber++;
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void adjustGammaPerChannel(float r, float g, float b) {
        verifyNotDisposed();
        int imageNumber = 0;
        boolean globPaletteChanged = false;
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                GifFrameBlock frame = Operators.as((GifBlock) iterator.next(), GifFrameBlock.class);
                if (frame != null) {
                    try {
                        // Follows the same steps as adjustContrast, with a gamma adjustment of
                        // each color channel in place of the contrast change.
                        RectangleData zRect = new RectangleData(0, 0, getWidth(), getHeight());
                        int[] framePixels = frame.loadArgb32Pixels(zRect.toRectangle());
                        Palette oldPalette = frame.getPalette() != null ? frame.getPalette() : getPalette();
                        int[] rgb = oldPalette.getArgb32Entries();
                        PaletteAdjuster.adjustGamma(rgb, r, g, b);
                        ColorPalette dataProvider = new ColorPalette(rgb);
                        if (frame.getPalette() != null) {
                            frame.setPalette(dataProvider);
                            int[] result = remapPixels(oldPalette, dataProvider, framePixels);
                            frame.saveArgb32Pixels(zRect.toRectangle(), result);
                        }
                        else if (!globPaletteChanged) {
                            setPalette(dataProvider);
                            int[] result = remapPixels(oldPalette, dataProvider, framePixels);
                            frame.saveArgb32Pixels(zRect.toRectangle(), result);
                            globPaletteChanged = true;
                        }
                    }
                    catch (RuntimeException e) {
                        throw new ImageProcessingException(Strings.concat(new String[]{"Can't change gamma. Frame index: ", IntFormatter.format(imageNumber)}), (e));
                    }
                    imageNumber++;
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void adjustGamma(float gamma) {
        // Applies one gamma value to all three channels.
        adjustGammaPerChannel(gamma, gamma, gamma);
    }

    @Override
    protected void saveData(Stream stream) {
        verifyNotDisposed();
        StreamContainer writer = new StreamContainer(stream);
        try {
            // Output order is header, global palette (if any), each block in list order, then the
            // optional trailer.
            header.save(writer);

            if (getPalette() != null) {
                PaletteWriter.write(writer, getPalette());
            }
            Iterator iterator = blocks.iterator();
            try {
                while (iterator.hasNext()) {
                    ((GifBlock) iterator.next()).save(writer.getStream());
                }
            }
            finally {
                if (Operators.iteratorIs(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            if (addTrailer) {
                // GIF trailer
                writer.writeByte((byte)0x3b);
            }
            // Truncating at the current position drops any bytes left over from earlier, longer
            // content of the stream.
            writer.setLength(writer.getPosition());
        }
        finally {
            // The container is disposed even when writing throws.
            writer.dispose();
        }
    }

    @Override
    protected void saveArgb32PixelsInternal(RectangleData bounds, int[] argb) {
        // Writes go only to the active frame, so one must be set first.
        if (activeFrame == null)
            throw new ImageOperationException("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
        activeFrame.saveArgb32Pixels(bounds.toRectangle(), argb);
    }

    @Override
    protected void onPaletteChanging(Palette prevPalette, Palette newPalette) {
        if (newPalette != null) {
            int newColorsCount = newPalette.getEntriesCount();
            // Only entry counts that are powers of two from 2 to 256 are accepted; null removes
            // the global palette and skips the check.
            if ((newColorsCount != 2) && (newColorsCount != 4) && (newColorsCount != 8) && (newColorsCount != 16) && (newColorsCount != 32)
                    && (newColorsCount != 64) && (newColorsCount != 128) && (newColorsCount != 256)) {
                throw new ImageOperationException("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }
        }
        super.onPaletteChanging(prevPalette, newPalette);
    }

    @Override
    protected void onPaletteChanged(Palette prevPalette, Palette palette) {
        // Keeps the header's global palette flag and size in step with the palette that was set;
        // with no palette only the flag is cleared.
        header.setHasGlobalPalette(palette != null);
        if (palette != null)
            header.setGlobalPaletteSize(palette.getEntriesCount());

        super.onPaletteChanged(prevPalette, palette);
    }

    @Override
    protected void releaseManagedResources() {
        // Each block that implements Disposable is disposed before the list and the active frame
        // are cleared and the base class releases its own resources.
        Iterator iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                Disposable blockDisp = Operators.as((GifBlock) iterator.next(), Disposable.class);
                if (blockDisp != null) {
                    blockDisp.dispose();
                }
            }
        }
        finally {
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        blocks.clear();
        activeFrame = null;
        super.releaseManagedResources();
    }

    // Maps each pixel to its nearest entry in the old palette and takes the color at that index from the new one
    private int[] remapPixels(Palette oldPalette, Palette dataProvider, int[] sourcePixels) {
        // Pixel indexes are stored as bytes, so this relies on the old palette having at most 256
        // entries, the limit onPaletteChanging enforces for global palettes.
        byte[] indexedPixels = new byte[sourcePixels.length];
        int[] pixels = new int[sourcePixels.length];
        int i = -1;
        PaletteColorLookup entry = new PaletteColorLookup(oldPalette);
        for (int pix : sourcePixels) {
            i++;
            // Each pixel's color is matched to the closest entry of the old palette.
            indexedPixels[i] = (byte)entry.getNearestIndex(pix);
        }

        int[] argb = dataProvider.getArgb32Entries();
        for (int srcIndex = 0; srcIndex < sourcePixels.length; srcIndex++) {
            // Masking reads the stored byte back as 0..255; for example index 200 is stored as
            // byte -56 and looks up entry 200 of the new palette, which has the same length since
            // it is built from the old one's entries.
            pixels[srcIndex] = argb[indexedPixels[srcIndex] & 0xff];
        }

        return pixels;
    }


    public GifHeader getHeader() {
        // The returned header is the one this image uses, so changes to it are written by
        // saveData.
        return header;
    }

    /**
     * Forwards every pixel request to whatever frame is the owner's active frame at call time.
     */
    private static class ActiveFrameAdapter implements ImagePixelLoader {
        private final GifImage2 owner;

        public ActiveFrameAdapter(GifImage2 owner) {
            this.owner = owner;
        }

        @Override
        public boolean isRawDataAvailable() {
            return owner.activeFrame.isRawDataAvailable();
        }

        @Override
        public PixelDataFormat getRawPixelFormat() {
            return owner.activeFrame.getRawPixelFormat();
        }

        @Override
        public void loadPixels(RectangleData bounds, PixelDataHandler options) {
            // Loading fails with a clear message when no frame is active; the other methods here
            // call the active frame directly.
            if (owner.activeFrame == null)
                throw new ImageOperationException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
            // Bounds are converted to a rectangle in the form the frame accepts.
            owner.activeFrame.loadPixels(bounds.toRectangle(), options);
        }

        @Override
        public void loadRawData(RectangleData bounds, PixelDataFormat pixelFormat, RawDataHandler value) {
            owner.activeFrame.loadRawData(bounds.toRectangle(), pixelFormat, value);
        }
    }
}
