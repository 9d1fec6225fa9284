package com.belvovio.signature.internal.gif;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.gif.extensions.GifFrame;
import com.belvovio.signature.internal.gif.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.gif.extensions.PlainTextExtension;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.codepages.internal.errors.MatrixException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.imaging.filters.PixelAdjustments;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AdaptiveIndexCache;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AlternateScan;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AsyncOperation;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.JpegSource;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PaletteFactory;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.StreamBackedImage;

import java.util.Iterator;

/**
 * Represents a GIF image. The image may contain several {@link GifFrame} instances and is container for multiple images.
 */
public final class GifImage2 extends JpegSource {
    /**
     * The frame that is currently active.
     */
    private GifFrame activeFrame;
    private final LogicalScreenDescriptor screenDescriptor;
    private final GenericList<Handler> blocks = new GenericList<Handler>();
    private boolean writeTrailer;

    /**
     * Initializes a new instance of the GifImage class.
     *
     * @param firstFrame  The first frame for the GIF image
     * @param palette     The palette for the image.
     * @param sortPalette if set to {@code true} sorts the palette according GIF specification.
     * @param colorBits   The number of significant bits in color.
     * @param bgColorIndex Background color index.
     * @param pixelRatio The pixel aspect ratio.
     * @param writeTrailer if set to {@code true} write trailer ';' byte at the end.
     */
    public GifImage2(GifFrame firstFrame, IndexedPalette palette, boolean sortPalette, byte colorBits, byte bgColorIndex, byte pixelRatio, boolean writeTrailer) {
        // The first frame becomes both the only block and the active frame, so it is required.
        if (firstFrame == null) {
            throw new ArgumentNullException2("firstFrame");
        }

        // A frame can have only one parent image. Taking a frame owned by another image would
        // leave it in two block lists.
        if (firstFrame.getParent() != null) {
            throw new ArgumentException2("The first frame already belongs to some other image. Check the Container property.", "firstFrame");
        }

        IndexedPalette framePalette = firstFrame.getPalette();

        // Stays 0 when only the frame has a palette, which turns off the size check below and
        // writes no global colour table flag.
        int size = 0;
        byte packedByte;
        if (palette != null) {
            // specified palette, check it
            size = palette.getCount();
            // Only an explicitly given palette honours the sort flag and the colour bits.
            packedByte = LogicalScreenDescriptor.packFlags(size, true, sortPalette, colorBits);
        } else if (framePalette == null) {
            // frame doesn't have own palette, let's add default palette
            palette = PaletteFactory.createDefault();
            size = palette.getCount();
            // A frame without its own palette gets a default global palette, flagged unsorted and
            // with 0 colour bits.
            packedByte = LogicalScreenDescriptor.packFlags(size, true, false, (byte) 0);
        } else {
            // The frame's local palette is used, so no global colour table is flagged. The palette
            // passed to setPalette below is null here.
            packedByte = LogicalScreenDescriptor.packFlags(0, false, false, (byte) 0);
        }

        // The logical screen starts at the first frame's size, stored as unsigned 16-bit values.
        LogicalScreenDescriptor logicalScreenDescriptor = new LogicalScreenDescriptor(
                TypeHelper.castToUShort(firstFrame.getWidth(), 9),
                TypeHelper.castToUShort(firstFrame.getHeight(), 9),
                packedByte,
                bgColorIndex,
                pixelRatio);

        // Reading the size back from the packed descriptor catches counts the size field cannot
        // encode; per the message, only powers of 2 from 2 to 256 survive the round trip. A size
        // of 0 skips the check because the frame keeps its own palette.
        if (logicalScreenDescriptor.getGlobalColorTableSize() != size && size > 0) {
            throw new ImageException2("The palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
        }

        // These fields must be set before setPalette runs, because the palette hooks write to the
        // screen descriptor. The submitter is installed last, once the active frame exists.
        this.screenDescriptor = logicalScreenDescriptor;
        this.blocks.append(firstFrame);
        firstFrame.setParent((RasterImage2) this);
        this.activeFrame = firstFrame;
        this.writeTrailer = writeTrailer;

        // use this as a proxy submitter for first frame
        setPalette(palette);
        setSubmitter(new FrameAdapter(this));
    }

    /**
     * Submitter that forwards pixel requests to the active frame.
     */
    private static class FrameAdapter implements AsyncSubmitter {
        /**
         * Used instead of a captured frame so that every call goes to whichever frame is active at
         * that moment.
         */
        private final GifImage2 owner;

        public FrameAdapter(GifImage2 owner) {
            this.owner = owner;
        }

        /**
         * Gets a value indicating whether the active frame is ready for an access.
         */
        public boolean isReady() {
            // Follows the current active frame, so changing it through setActiveFrame redirects
            // later pixel access.
            return owner.activeFrame.isReady();
        }

        /**
         * Gets the state of the active frame.
         */
        public AsyncOperation getState() {
            return owner.activeFrame.getState();
        }

        /**
         * Passes the pixels of the given area of the active frame to the processor.
         */
        public void submit(final Rectangle2 rectangle, final IntPixelProcessor processor) {
            // Reports a clear image error when clearBlocks, removeBlock or setActiveFrame(null)
            // has left no active frame.
            if (owner.activeFrame == null) {
                throw new ImageException2("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
            }

            owner.activeFrame.submit(rectangle.copy(), processor);
        }

        /**
         * Forwards the asynchronous request to the active frame.
         */
        public void runAsync(Rectangle2 rectangle, AsyncOperation operation, BytePixelCallback callback) {
            owner.activeFrame.runAsync(rectangle.copy(), operation, callback);
        }
    }

    /**
     * Builds the image from blocks that are already parsed. Every raster block in the array is
     * claimed by this image, and the active frame is taken as given without checking that it is in
     * the array.
     */
    public GifImage2(LogicalScreenDescriptor screenDescriptor, Handler[] contents, IndexedPalette palette, boolean writeTrailer, GifFrame activeFrame) {
        super(palette);
        this.screenDescriptor = screenDescriptor;

        for (int i = 0; i < contents.length; i++) {
            // Non-raster blocks, such as extensions, take no parent.
            RasterImage2 rasterImage = TypeHelper.as(contents[i], RasterImage2.class);
            if (rasterImage != null) {
                rasterImage.setParent(this);
            }
        }

        // The blocks keep the order of the array, which is also the order they are written in.
        this.blocks.addRange(DotNetArray.asIterable(contents));
        this.writeTrailer = writeTrailer;
        this.activeFrame = activeFrame;
        setSubmitter(new FrameAdapter(this));
    }

    public GifImage2(GifFrame firstFrame) {
        // Uses the frame's own palette, or a default global one when the frame has none.
        this(firstFrame, null);
    }

    public GifImage2(GifFrame firstFrame, IndexedPalette palette) {
        // Defaults are an unsorted palette, 0 colour bits, background index 0, pixel ratio 0, and
        // a trailer.
        this(firstFrame, palette, false, (byte) 0, (byte) 0, (byte) 0, true);
    }

    /**
     * Gets or sets a value indicating whether write trailer in GIF images. The trailer byte terminates the array of blocks.
     *
     * @return {@code true} if write trailer; otherwise, {@code false}.
     */
    public boolean getWriteTrailer() {
        return writeTrailer;
    }

    public void setWriteTrailer(boolean value) {
        writeTrailer = value;
    }

    /**
     * Gets or sets a value indicating whether the global palette is marked as sorted.
     */
    public boolean hasGlobalPalette() {
        return screenDescriptor.isSorted();
    }

    public void setGlobalPalette(boolean value) {
        screenDescriptor.setSorted(value);
    }

    public byte getBackgroundIndex() {
        return screenDescriptor.getColorResolution();
    }

    public void setBackgroundIndex(byte value) {
        screenDescriptor.setColorResolution(value);
    }

    /**
     * Gets the width of the image in pixels.
     */
    @Override
    public int getWidth() {
        // The logical screen width is an unsigned 16-bit value, so the result is in 0..65535.
        return TypeHelper.castToInt(screenDescriptor.getWidth(), 8);
    }

    /**
     * Gets the height of the image in pixels.
     */
    @Override
    public int getHeight() {
        return TypeHelper.castToInt(screenDescriptor.getHeight(), 8);
    }

    /**
     * Gets the bit depth of the active frame, or 0 when there is no active frame.
     */
    @Override
    public int getBitDepth() {
        int bitDepth = 0;
        if (this.activeFrame != null) {
            bitDepth = this.activeFrame.getBitDepth();
        }

        return bitDepth;
    }

    /**
     * The array containing 'blocks' of this GIF file.
     */
    public Handler[] getBlocks() {
        // Returns a new array taken from the block list. The loops below iterate over this
        // snapshot rather than the live list.
        return blocks.toArray(new Handler[0]);
    }

    /**
     * Gets or sets the frame that is currently active.
     */
    public GifFrame getActiveFrame() {
        return activeFrame;
    }

    public void setActiveFrame(GifFrame value) {
        // null is accepted and clears the active frame. Any other frame must already be a child of
        // this image.
        if (value != null && ((value.getParent() == null) || (value.getParent() != this))) {
            throw new ImageException2("The frame does not belong to the current GIF image.");
        }

        activeFrame = value;
    }

    /**
     * Gets the background color from the palette, or 0 when the background index lies outside the palette.
     * When set, the background index is set to the palette index of the given color.
     */
    @Override
    public int getBackgroundColor() {
        // The index is read as unsigned. For example, index 200 against a 128-entry palette yields
        // 0 rather than an out-of-range read.
        int bgColor = 0;
        if (getPalette() != null &&
                (TypeHelper.castToInt(screenDescriptor.getBackgroundColorIndex(), 6) < getPalette().getCount())) {
            bgColor = getPalette().getValue(TypeHelper.castToInt(screenDescriptor.getBackgroundColorIndex(), 6));
        }

        return bgColor;
    }

    @Override
    public void setBackgroundColor(int value) {
        // Without a global palette the background index is left unchanged.
        if (getPalette() != null) {
            screenDescriptor.setBackgroundColorIndex(TypeHelper.castToByte(getPalette().indexOfValue(value), 9));
        }
    }

    public byte getColorDepth() {
        return screenDescriptor.getBackgroundColorIndex();
    }

    public void setColorDepth(byte value) {
        screenDescriptor.setBackgroundColorIndex(value);
    }

    /**
     * Gets or sets the proportion of the height of a pixel to its width.
     */
    public byte getPixelAspect() {
        return screenDescriptor.getPixelAspectRatio();
    }

    public void setPixelAspect(byte value) {
        screenDescriptor.setPixelAspectRatio(value);
    }

    @Override
    public final boolean isDirty() {
        Handler[] tmpArray = getBlocks();
        boolean isDirty = true;

        for (int i = 0; i < tmpArray.length; i++) {
            if (TypeHelper.isInstance(tmpArray[i], StreamBackedImage.class)) {
                StreamBackedImage streamBacked = TypeHelper.as(tmpArray[i], StreamBackedImage.class);
                isDirty = streamBacked.isDirty();
                if (!isDirty) {
                    return isDirty;
                }
            }
        }

        return isDirty;
    }

    @Override
    public boolean isTransparent() {
        return activeFrame.isTransparent();
    }

    @Override
    public void setTransparent(boolean value) {
        activeFrame.setTransparent(value);
    }

    @Override
    public int getTransparentColor() {
        return activeFrame.getTransparentColor();
    }

    @Override
    public boolean hasAlpha() {
        return getBackgroundColor() != 0;
    }

    /**
     * Passes the palette update on to every frame.
     */
    @Override
    public void updatePalette(int width, int height, IndexedPalette palette) {
        // A frame may have its own palette, so the update is passed to every frame rather than
        // applied once here.
        Handler[] tmpArray = getBlocks();

        for (int i = 0; i < tmpArray.length; i++) {
            GifFrame gifFrame = TypeHelper.as(tmpArray[i], GifFrame.class);
            if (gifFrame != null) {
                // frame may have own palette
                gifFrame.updatePalette(width, height, palette);
            }
        }
    }

    @Override
    public final void flush() {
        // Only stream-backed blocks have anything to flush.
        Handler[] tmpArray = getBlocks();

        for (int i = 0; i < tmpArray.length; i++) {
            if (TypeHelper.isInstance(tmpArray[i], StreamBackedImage.class)) {
                StreamBackedImage streamBacked = TypeHelper.as(tmpArray[i], StreamBackedImage.class);
                streamBacked.flush();
            }
        }
    }

    /**
     * Rotate, flip or invert all frames of the image.
     *
     * @param angle The rotate flip type.
     */
    public void rotateAllFrames(int angle) {
        // Every frame is rotated, but the logical screen size then follows the active frame, which
        // must therefore be non-null.
        verifyNotDisposed();

        // change all frames
        Iterator<Handler> __enum = blocks.getListEnumerator();
        // The enumerator is released in finally even if a frame fails to rotate. The same pattern
        // is used in every loop below.
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                if (TypeHelper.isInstance(block, GifFrame.class)) {
                    GifFrame frame = TypeHelper.as(block, GifFrame.class);
                    frame.rotate(angle);
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }

        // don't forget to change the logical width and height
        screenDescriptor.setWidth(TypeHelper.castToUShort(activeFrame.getWidth(), 9));
        screenDescriptor.setHeight(TypeHelper.castToUShort(activeFrame.getHeight(), 9));
    }

    /**
     * Removes all unused graphic control extensions.
     */
    public void removeUnusedExtensions() {
        verifyNotDisposed();
        GenericList<Integer> gceToRemove = new GenericList<Integer>();

        // Scans for runs of control extensions. In a run such as [GCE, GCE, GCE, frame], the first
        // GCE is kept and the later two are marked for removal.
        for (int index = 0; index < blocks.size(); index++) {
            if (TypeHelper.isInstance(blocks.get_Item(index), GraphicControlExtension.class)) {
                // control extension found, collect the following ones up to the next frame or plain text
                GenericList<Integer> tempIndices = new GenericList<Integer>();

                // The scan starts just after the control extension that was found. Any further
                // control extension before the next frame or plain-text block is a candidate.
                int i = index + 1;
                for (; i < blocks.size(); i++) {
                    Handler block = blocks.get_Item(i);

                    if (TypeHelper.isInstance(block, GraphicControlExtension.class)) {
                        // these items may be removed
                        tempIndices.append(i);
                    } else if (TypeHelper.isInstance(block, GifFrame.class)
                            || TypeHelper.isInstance(block, PlainTextExtension.class)) {
                        // Candidates are removed only when a frame or plain-text block closes the
                        // run. Extensions trailing at the end of the list stay.
                        gceToRemove.addRange(tempIndices);
                        // The outer loop resumes after the block that closed the run, because the
                        // index is incremented past it.
                        index = i;
                        break;
                    }
                }

                // exit external loop
                if (i == this.blocks.size()) {
                    // No frame or plain-text block followed, so nothing later can close a run.
                    // Scanning stops.
                    break;
                }
            }
        }

        // detach and remove the collected blocks, last first
        for (int i = gceToRemove.size() - 1; i >= 0; i--) {
            // Indices were collected in ascending order. Removing from the last one keeps the
            // earlier indices valid; for example, removing 2 and then 1 works, but removing 1
            // first would shift 2.
            int index = gceToRemove.get_Item(i);
            RasterImage2 rasterImage = TypeHelper.as(blocks.get_Item(index), RasterImage2.class);

            if (rasterImage != null) {
                // Raster blocks are detached so they can be added to another image later.
                rasterImage.setParent((RasterImage2) null);
            }

            blocks.removeAt(index);
        }
    }

    public void clearBlocks() {
        verifyNotDisposed();
        // The active frame is reset because it is no longer in the list.
        blocks.clear();
        activeFrame = null;
    }

    /**
     * Inserts block at the specified index.
     *
     * @param index The index.
     * @param block The block.
     */
    public void addBlock(int index, Handler block) {
        verifyNotDisposed();

        if (block == null) {
            throw new ArgumentNullException2("block");
        }

        RasterImage2 rasterImage = TypeHelper.as(block, RasterImage2.class);
        if (rasterImage != null) {
            // A raster block already owned by this image passes the check. Non-raster blocks are
            // not checked at all.
            if ((rasterImage.getParent() != null) && (rasterImage.getParent() != this)) {
                throw new ArgumentOutOfRangeException2("block", "The block belongs to other image and cannot be inserted into this GIF image.");
            }
        }

        // The parent is set only after the insert succeeds. An insert that throws leaves the
        // block's parent unchanged.
        blocks.insertItem(index, block);
        if (rasterImage != null) {
            rasterImage.setParent(this);
        }

    }

    /**
     * Appends specified block to the collection.
     *
     * @param block The block.
     */
    public void addBlock(Handler block) {
        verifyNotDisposed();

        if (block == null) {
            throw new ArgumentNullException2("block");
        }

        RasterImage2 rasterImage = TypeHelper.as(block, RasterImage2.class);
        if (rasterImage != null) {
            // Same ownership rule as the indexed overload.
            if ((rasterImage.getParent() != null) && (rasterImage.getParent() != this)) {
                throw new ArgumentOutOfRangeException2("block", "The block belongs to other image and cannot be added to this GIF image.");
            }
        }

        blocks.append(block);
        if (rasterImage != null) {
            rasterImage.setParent(this);
        }
    }

    /**
     * Removes the specified block from the list.
     *
     * @param block The block.
     */
    public void removeBlock(Handler block) {
        verifyNotDisposed();

        if (block == null) {
            throw new ArgumentNullException2("block");
        }

        RasterImage2 rasterImage = TypeHelper.as(block, RasterImage2.class);
        if (rasterImage != null) {
            // Unowned raster blocks are rejected too, since their parent is not this image.
            if (rasterImage.getParent() != this) {
                throw new ArgumentOutOfRangeException2("block", "The block does not belong to the current GIF image.");
            }
        }

        // The parent is cleared only after the block leaves the list.
        blocks.removeItem(block);
        if (rasterImage != null) {
            rasterImage.setParent((RasterImage2) null);
        }

        // Removing the active frame leaves no active frame until another is selected.
        if (activeFrame == block) {
            activeFrame = null;
        }
    }

    @Override
    public void rotate(int angle) {
        // Only the active frame turns, so other frames keep their orientation while the logical
        // screen takes the active frame's new size.
        verifyNotDisposed();

        // rotate the active frame only
        activeFrame.rotate(angle);

        // don't forget to change the logical width and height
        screenDescriptor.setWidth(TypeHelper.castToUShort(activeFrame.getWidth(), 9));
        screenDescriptor.setHeight(TypeHelper.castToUShort(activeFrame.getHeight(), 9));
    }

    /**
     * Resizes the image.
     *
     * @param newWidth  The new width of the image.
     * @param newHeight The new height of the image.
     * @param method    The resize method.
     */
    @Override
    public void resize(int newWidth, int newHeight, int method) {
        verifyNotDisposed();

        // Both sizes are checked before any frame changes, so invalid input leaves every frame
        // untouched.
        if (newWidth <= 0) {
            throw new ArgumentOutOfRangeException2("newWidth", "The new width should be positive number and at least 1.");
        }

        if (newHeight <= 0) {
            throw new ArgumentOutOfRangeException2("newHeight", "The new height should be positive number and at least 1.");
        }

        // change all frames
        Iterator<Handler> __enum = blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    // Every frame is stretched to the full new logical size, whatever its own size
                    // or offset was.
                    gifFrame.resize(newWidth, newHeight, method);
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }

        // change the logical screen width and height
        screenDescriptor.setWidth(TypeHelper.castToUShort(newWidth, 9));
        screenDescriptor.setHeight(TypeHelper.castToUShort(newHeight, 9));
    }

    /**
     * Resamples the image to the specified size.
     *
     * @param newWidth  New width of the image.
     * @param newHeight New height of the image.
     * @param method    Resampling method.
     */
    public void resample(int newWidth, int newHeight, int method) {
        // Unlike resize, the sizes are not checked here; they reach each frame's resize as scaled
        // values.
        verifyNotDisposed();

        // get the scale to know the new size of each frame
        double wScale = TypeHelper.toDouble(newWidth, 9) / getWidth();
        double hScale = TypeHelper.toDouble(newHeight, 9) / getHeight();

        // proportionally change all frames
        Iterator<Handler> __enum = blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    // Each frame is scaled by the ratio of the logical screen size, with 0.5 added
                    // before the cast. For example, going from a logical width of 200 to 100 gives
                    // a ratio of 0.5, so a 45-pixel frame becomes 22.5 + 0.5 = 23.
                    int width = TypeHelper.castToInt((wScale * gifFrame.getWidth()) + 0.5, 14);
                    int height = TypeHelper.castToInt((hScale * gifFrame.getHeight()) + 0.5, 14);

                    gifFrame.resize(width, height, method);
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }

        // change the logical screen width and height
        screenDescriptor.setWidth(TypeHelper.castToUShort(newWidth, 9));
        screenDescriptor.setHeight(TypeHelper.castToUShort(newHeight, 9));
    }

    /**
     * Crops the current image to specific rectangle.
     *
     * @param rectangle Rectangle to crop.
     */
    @Override
    public void crop(Rectangle2 rectangle) {
        verifyNotDisposed();
        // Negative origins and empty rectangles are rejected before the bounds test.
        if (rectangle.isEmpty() || rectangle.getX() < 0 || rectangle.getY() < 0 || rectangle.getWidth() < 0 || rectangle.getHeight() < 0) {
            throw new ArgumentException2("Rectangle incorrect.", "rectangle");
        }

        // The crop must lie inside the current logical screen. The same rectangle is then applied
        // to every frame.
        if (!getSurface().containsRect(rectangle.copy())) {
            throw new ArgumentException2("Rectangle must be contained in the image bounds.", "rectangle");
        }

        // crop all frames
        int idx = 0;
        Iterator<Handler> __enum = blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        gifFrame.crop(rectangle.copy());
                        // Counts only frames that cropped successfully, so on failure it equals
                        // the index of the failing frame among the frames.
                        idx++;
                    }
                    catch (RuntimeException e) {
                        // Earlier frames stay cropped, and the logical size is not updated when a
                        // frame fails.
                        throw new MatrixException(StringHelper.concat(new String[]{"Can't crop image. Frame index: ", Int32.toString(idx)}), e);
                    }
                }
            }
        }
        finally {
            if (TypeHelper.is(__enum, Releasable.class))
            {
                ((Releasable)__enum).release();
            }
        }

        // don't forget to change the logical with and height
        this.screenDescriptor.setWidth(TypeHelper.castToUShort((rectangle.getWidth()), 9));
        this.screenDescriptor.setHeight(TypeHelper.castToUShort((rectangle.getHeight()), 9));
    }

    /**
     * Applies grayscale matrix to the image.
     */
    @Override
    public void grayscale() {
        verifyNotDisposed();

        // convert via palette
        int idx = 0;
        Iterator<Handler> __enum = this.blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        int[] palette = (gifFrame.getPalette() != null) ? gifFrame.getPalette().getIndices() : getPalette().getIndices();

                        for (int i = 0; i < palette.length; i++) {
                            int color = palette[i];

                            // These are the Rec. 709 luma weights; they sum to 1.
                            final double red = 0.2126d;
                            final double green = 0.7152d;
                            final double blue = 0.0722d;
                            // Gray is the weighted sum, cast to a byte. For example, pure red
                            // gives 0.2126 * 255, which is about 54.2, so gray is 54.
                            byte gray = TypeHelper.castToByte((red * ((color >> 16) & 0xFF)) + (green * ((color >> 8) & 0xFF)) + (blue * (color & 0xFF)), 14);

                            // The alpha byte is kept, and gray fills the red, green and blue
                            // channels.
                            palette[i] = (color & 0xFF000000) |
                                (TypeHelper.castToInt(gray, 6) << 16) |
                                (TypeHelper.castToInt(gray, 6) << 8) |
                                TypeHelper.castToInt(gray, 6);
                        }

                        // apply the palette
                        if (gifFrame.getPalette() != null) {
                            gifFrame.setPalette(new AlternateScan(palette));
                        }
                        else {
                            setPalette(new AlternateScan(palette));
                        }
                    }
                    catch (RuntimeException e) {
                            throw new MatrixException(StringHelper.concat(new String[]{"Can't make image grayscale. Frame index: ", Int32.toString(idx)}), e);
                    }

                    idx++;
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }
    }

    /**
     * Converts image to bichrome using the given brightness threshold.
     *
     * @param threshold Brightness level; brighter colors become white, the others black.
     */
    @Override
    public void threshold(byte threshold) {
        verifyNotDisposed();
        // convert via palette
        int idx = 0;
        Iterator<Handler> __enum = this.blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        int[] palette = (gifFrame.getPalette() != null) ? gifFrame.getPalette().getIndices() : getPalette().getIndices();

                        for (int i = 0; i < palette.length; i++) {
                            int color = palette[i];

                            final double red = 0.2126d;
                            final double green = 0.7152d;
                            final double blue = 0.0722d;
                            byte gray = TypeHelper.castToByte((red * ((color >> 16) & 0xFF)) + (green * ((color >> 8) & 0xFF)) + (blue * (color & 0xFF)), 14);
                            // Both values are compared as unsigned. With a threshold of 128, gray
                            // 128 turns black and gray 129 turns white.
                            byte value = (TypeHelper.castToInt(gray, 6) > TypeHelper.castToInt(threshold, 6)) ? (byte) 255 : (byte) 0;

                            palette[i] = (color & 0xFF000000) |
                                (TypeHelper.castToInt(value, 6) << 16) |
                                (TypeHelper.castToInt(value, 6) << 8) |
                                TypeHelper.castToInt(value, 6);
                        }

                        // apply the palette
                        if (gifFrame.getPalette() != null) {
                            gifFrame.setPalette(new AlternateScan(palette));
                        }
                        else {
                            setPalette(new AlternateScan(palette));
                        }
                    }
                    catch (RuntimeException e) {
                            throw new MatrixException(StringHelper.concat(new String[]{"Can't make image grayscale. Frame index: ", Int32.toString(idx)}), e);
                    }

                    idx++;
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }
    }

    /**
     * Converts each frame to bichrome using a threshold computed from its palette, keeping the alpha channel unchanged.
     */
    @Override
    public void grayscaleKeepAlpha() {
        verifyNotDisposed();

        // convert via palette
        int idx = 0;
        Iterator<Handler> __enum = blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        int[] palette = (gifFrame.getPalette() != null) ? gifFrame.getPalette().getIndices() : getPalette().getIndices();

                        // The Otsu threshold is computed per palette, so frames with different
                        // palettes can split at different levels.
                        byte levelMtx = PixelAdjustments.computeOtsuThreshold(palette);
                        for (int i = 0; i < palette.length; i++) {
                            int wideColor = palette[i];
                            // The alpha byte is taken out here and shifted back into place below.
                            int color = (wideColor >> 24) & 0xFF;

                            final double red = 0.2126d;
                            final double green = 0.7152d;
                            final double blue = 0.0722d;
                            byte gray = TypeHelper.castToByte((red * ((wideColor >> 16) & 0xFF)) + (green * ((wideColor >> 8) & 0xFF)) + (blue * (wideColor & 0xFF)), 14);

                            byte value = (byte) ((TypeHelper.castToInt(gray, 6) > TypeHelper.castToInt(levelMtx, 6)) ? 255 : 0);

                            palette[i] = (color << 24) |
                                (TypeHelper.castToInt(value, 6) << 16) |
                                (TypeHelper.castToInt(value, 6) << 8) |
                                TypeHelper.castToInt(value, 6);
                        }

                        // apply the palette
                        if (gifFrame.getPalette() != null) {
                            gifFrame.setPalette(new AlternateScan(palette));
                        } else {
                            setPalette(new AlternateScan(palette));
                        }
                    }
                    catch (RuntimeException e) {
                        throw new MatrixException(StringHelper.concat(new String[]{"Can't make image grayscale. Frame index: ", Int32.toString(idx)}), e);
                    }

                    idx++;
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }
    }

    /**
     * Adjusts image brightness. The each frame of an animation is converted.
     *
     * @param brightness Brightness value.
     */
    @Override
    public void adjustBrightness(int brightness) {
        verifyNotDisposed();

        // convert via palette; the global palette is changed only once
        int idx = 0;
        boolean globalPalettePatched = false;
        Iterator<Handler> __enum = blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        int[] palette = (gifFrame.getPalette() != null) ? gifFrame.getPalette().getIndices() : getPalette().getIndices();

                        PixelAdjustments.adjustBrightness(palette, brightness);

                        // apply the palette
                        if (gifFrame.getPalette() != null) {
                            gifFrame.setPalette(new AlternateScan(palette));
                        } else if (!globalPalettePatched) {
                            // Frames sharing the global palette would otherwise each apply the
                            // brightness change again to the already changed palette.
                            setPalette(new AlternateScan(palette));
                            globalPalettePatched = true;
                        }
                    }
                    catch (RuntimeException e) {
                        throw new MatrixException(StringHelper.concat(new String[]{"Can't change brightness. Frame index: ", Int32.toString(idx)}), e);
                    }

                    idx++;
                }
            }
        } finally {
            if(TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }
    }

    /**
     * Adjusts image contrast. The each frame of an animation is converted.
     *
     * @param contrast Contrast value.
     */
    @Override
    public void adjustContrast(float contrast) {
        verifyNotDisposed();

        // convert via palette; the global palette is changed only once
        int idx = 0;
        boolean globalPalettePatched = false;
        Iterator<Handler> __enum = blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        Rectangle2 rectangle = new Rectangle2(0, 0, getWidth(), getHeight());
                        // Pixels are read as colours before the palette changes, so each one can
                        // still be matched to its old palette index.
                        int[] changedImagePixelsTmp = gifFrame.getPixels(rectangle.copy());
                        IndexedPalette oldPalette = (gifFrame.getPalette() != null) ? gifFrame.getPalette() : getPalette();
                        int[] palette = oldPalette.getIndices();

                        PixelAdjustments.adjustContrast(palette, contrast);
                        AlternateScan newPalette = new AlternateScan(palette);
                        // apply the palette
                        if (gifFrame.getPalette() != null) {
                            gifFrame.setPalette(newPalette);

                            // Each pixel is rewritten to the new colour at the same index it had
                            // in the old palette.
                            changedImagePixelsTmp = remapPixels(oldPalette, newPalette, changedImagePixelsTmp);

                            gifFrame.setPixels(rectangle.copy(), changedImagePixelsTmp);
                        } else if (!globalPalettePatched) {
                            setPalette(newPalette);

                            changedImagePixelsTmp = remapPixels(oldPalette, newPalette, changedImagePixelsTmp);

                            gifFrame.setPixels(rectangle.copy(), changedImagePixelsTmp);
                            globalPalettePatched = true;
                        }
                    }
                    catch (RuntimeException e) {
                        throw new MatrixException(StringHelper.concat(new String[]{"Can't change contrast. Frame index: ", Int32.toString(idx)}), e);
                    }

                    idx++;
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }
    }

    /**
     * Adjusts image gamma correction. The each frame of an animation is converted.
     *
     * @param redCorr   Gamma correction for red.
     * @param greenCorr Gamma correction for green.
     * @param blueCorr  Gamma correction for blue.
     */
    @Override
    public void adjustGamma(float redCorr, float greenCorr, float blueCorr) {
        verifyNotDisposed();

        // convert via palette; the global palette is changed only once
        int idx = 0;
        boolean globalPalettePatched = false;
        Iterator<Handler> __enum = blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                GifFrame gifFrame = TypeHelper.as(block, GifFrame.class);
                if (gifFrame != null) {
                    try {
                        Rectangle2 rectangle = new Rectangle2(0, 0, getWidth(), getHeight());
                        int[] changedImagePixelsTmp = gifFrame.getPixels(rectangle.copy());
                        IndexedPalette oldPalette = (gifFrame.getPalette() != null) ? gifFrame.getPalette() : getPalette();
                        int[] palette = oldPalette.getIndices();

                        PixelAdjustments.applyGamma(palette, redCorr, greenCorr, blueCorr);
                        AlternateScan newPalette = new AlternateScan(palette);

                        // apply the palette
                        if (gifFrame.getPalette() != null) {
                            gifFrame.setPalette(newPalette);

                            changedImagePixelsTmp = remapPixels(oldPalette, newPalette, changedImagePixelsTmp);

                            gifFrame.setPixels(rectangle.copy(), changedImagePixelsTmp);
                        } else if (!globalPalettePatched) {
                            setPalette(newPalette);

                            changedImagePixelsTmp = remapPixels(oldPalette, newPalette, changedImagePixelsTmp);

                            gifFrame.setPixels(rectangle.copy(), changedImagePixelsTmp);
                            globalPalettePatched = true;
                        }
                    }
                    catch (RuntimeException e) {
                        throw new MatrixException(StringHelper.concat(new String[]{"Can't change gamma. Frame index: ", Int32.toString(idx)}), e);
                    }

                    idx++;
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }
    }

    /**
     * Adjusts image gamma correction. The each frame of an animation is converted.
     *
     * @param gammaCorr Gamma correction for each color.
     */
    @Override
    public void adjustGamma(float gammaCorr) {
        adjustGamma(gammaCorr, gammaCorr, gammaCorr);
    }

    /**
     * Saves the contents to the specified stream.
     *
     * @param stream The stream.
     */
    @Override
    protected void writeTo(final AsyncStream stream) {
        verifyNotDisposed();
        // The descriptor, global palette, blocks and trailer are written in that order.
        OffsetStream outStream = new OffsetStream(stream);

        try {
            // write the screen descriptor
            screenDescriptor.writeTo(outStream);

            // write the global palette
            if (getPalette() != null) {
                // Written straight after the descriptor, which already carries the global table
                // flag and size from onPaletteChanging.
                ImageStreamUtils.writePalette(outStream, getPalette());
            }

            // iterate through the blocks
            Iterator<Handler> enumerator = blocks.getListEnumerator();
            try {
                while (enumerator.hasNext()) {
                    Handler block = enumerator.next();
                    // Each block writes itself in list order.
                    block.handle(outStream.getBaseStream());
                }
            } finally {
                if (TypeHelper.is(enumerator, Releasable.class)) {
                    ((Releasable) enumerator).release();
                }
            }

            // write the ';' at the end
            if (writeTrailer) {
                outStream.writeByte((byte) ';');
            }

            // chop the remain data
            outStream.setLength(outStream.getPosition());
        } finally {
            // The stream is closed even when a block fails to write.
            if (outStream != null) {
                outStream.closeStream();
            }
        }
    }

    @Override
    protected void setPixelsInternal(Rectangle2 area, int[] pixels) {
        // Pixel writes to the image always go to the active frame only.
        if (activeFrame == null) {
            throw new ImageException2("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
        }

        activeFrame.setPixels(area.copy(), pixels);
    }

    @Override
    protected void onPaletteChanged(IndexedPalette oldValue, IndexedPalette newValue) {
        // valid palette entries count is a power of 2 from 2 to 256
        if (newValue != null && newValue.getCount() != 2 && newValue.getCount() != 4 && newValue.getCount() != 8
            && newValue.getCount() != 16 && newValue.getCount() != 32 && newValue.getCount() != 64
            && newValue.getCount() != 128 && newValue.getCount() != 256) {
            throw new ImageException2("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
        }

        // null passes the check and means that no global palette is used.
        super.onPaletteChanged(oldValue, newValue);
    }

    @Override
    protected void onPaletteChanging(IndexedPalette oldValue, IndexedPalette newValue) {
        // Keeps the descriptor flag and size in step with the palette that is about to be set.
        screenDescriptor.setGlobalColorTable(newValue != null);
        if (newValue != null) {
            screenDescriptor.setGlobalColorTableSize(newValue.getCount());
        }

        super.onPaletteChanging(oldValue, newValue);
    }

    @Override
    protected void releaseManaged() {
        Iterator<Handler> __enum = blocks.getListEnumerator();
        try {
            while (__enum.hasNext()) {
                Handler block = __enum.next();

                // Blocks that hold resources are released before the list is cleared.
                Releasable releasable = TypeHelper.as(block, Releasable.class);
                if (releasable != null) {
                    releasable.release();
                }
            }
        } finally {
            if (TypeHelper.is(__enum, Releasable.class)) {
                ((Releasable) __enum).release();
            }
        }
        // After release the image has neither blocks nor an active frame.
        blocks.clear();
        activeFrame = null;
        super.releaseManaged();
    }

    /**
     * Maps each pixel to its index in the source palette and replaces it with the target palette entry at that index.
     */
    private int[] remapPixels(IndexedPalette source, IndexedPalette target, int[] pixels) {
        // Indices are stored as bytes, which is enough for palettes of at most 256 entries.
        byte[] mappedPixels = new byte[pixels.length];
        int[] result = new int[pixels.length];

        // pass 1 : map pixel values to palette indices
        int i = -1;

        // Looks up each pixel's colour index in the source palette.
        AdaptiveIndexCache indexCache = new AdaptiveIndexCache(source);

        for (int pixel : pixels) {
            i++;
            // An index up to 255 fits in the byte. It is read back as unsigned in the second pass.
            mappedPixels[i] = TypeHelper.castToByte(indexCache.indexOfValue(pixel), 9);
        }

        // pass 2 : remap index to pixel value
        for (i = 0; i < pixels.length; i++) {
            // The target palette must have at least as many entries as the highest index found in
            // the source.
            result[i] = target.getIndices()[TypeHelper.castToInt(mappedPixels[i], 6)];
        }

        return result;
    }

    public LogicalScreenDescriptor getScreenDescriptor() {
        return screenDescriptor;
    }

}
