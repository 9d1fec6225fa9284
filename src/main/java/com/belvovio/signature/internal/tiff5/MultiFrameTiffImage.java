package com.belvovio.signature.internal.tiff5;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.codec.endian.ByteOrderFactory;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CompositeImage;
import com.belvovio.signature.internal.c.a.a.g.imaging2.HashedWeakReference;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ReadableItemSet;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.stream.ShapePathRenderer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.imaging.engine.core.system.errors.InvalidOperationException2;

import java.util.Iterator;

/**
 * This class provides access to multiframe TIFF file, holds frame list, file byte
 * order, and exposes functionality to alter TIFF frames.
 */
public final class MultiFrameTiffImage extends CompositeImage implements ReadableItemSet {
    private final ItemList2<TiffFrame3> frameList;
    private int byteOrder = 18761;
    private TiffFrame3 activeFrame;

    /**
     * Initializes a new instance of the {@link MultiFrameTiffImage} class.
     *
     * @param frame Frame of the TIFF file.
     */
    public MultiFrameTiffImage(TiffFrame3 frame) {
        frameList = new ItemList2<TiffFrame3>();

        // The list is created before the null check, so the final field is assigned on every path.
        if (frame == null) {
            throw new ArgumentNullException2("frame");
        }

        // Add the frame before making it active: setActiveFrame rejects a frame whose container is
        // not this image, and addFrame is what sets the container.
        addFrame(frame);
        // The file byte order is taken from the first frame and later drives the writer chosen in
        // saveData.
        byteOrder = frame.getFrameOptions().getByteOrder();

        setActiveFrame(frame);
        // The source resolves the active frame at each call, so a later setActiveFrame changes
        // which frame is decoded.
        setImageSource(new ActiveFrameAccessor(this));
        setCacheEnabled(false);
    }

    /**
     * Initializes a new instance of the {@link MultiFrameTiffImage} class.
     *
     * @param frames Frames of the TIFF file.
     */
    public MultiFrameTiffImage(TiffFrame3[] frames) {
        frameList = new ItemList2<TiffFrame3>();

        if (frames == null) {
            throw new ArgumentNullException2("frames");
        }

        // An empty array leaves no active frame and keeps the default byte order 18761;
        // getActiveFrame then throws, and so do isBigEndian and the resolution getters.
        if (frames.length > 0) {
            addFrames(frames);
            setActiveFrame(frames[0]);
            byteOrder = getActiveFrame().getFrameOptions().getByteOrder();
        }

        setImageSource(new ActiveFrameAccessor(this));
        setCacheEnabled(false);
    }

    @Override
    public long getHeaderSize() {
        return 32;
    }

    @Override
    public boolean isBigEndian() {
        return getActiveFrame().getFrameOptions().isBigEndian();
    }

    /**
     * Gets the byte order used by multiframe TIFF file.
     */
    public int getByteOrder() {
        // Throws once the image is disposed; the byte order is fixed at construction and is not
        // updated when frames are added.
        verifyNotDisposed();
        return byteOrder;
    }

    /**
     * Gets the horizontal resolution, in dots per inch, of the image.
     *
     * @return the horizontal resolution, in dots per inch, of the image.
     */
    @Override
    public double getHorizontalResolution() {
        // A frame without an X resolution falls back to the base image value.
        if (getActiveFrame().getFrameOptions().getXresolution() == null) {
            return super.getHorizontalResolution();
        }
        return getActiveFrame().getFrameOptions().getXresolution().getValue();
    }

    /**
     * Gets the vertical resolution, in dots per inch, of the image.
     *
     * @return the vertical resolution, in dots per inch, of the image.
     */
    @Override
    public double getVerticalResolution() {
        if (getActiveFrame().getFrameOptions().getYresolution() == null) {
            return super.getVerticalResolution();
        }
        return getActiveFrame().getFrameOptions().getYresolution().getValue();
    }

    /**
     * Gets active frame of the TIFF image.
     *
     * @return Active frame of the TIFF image.
     */
    public final TiffFrame3 getActiveFrame() {
        verifyNotDisposed();
        // Null after an empty-array constructor, after setActiveFrame(null), or after the frames
        // are released.
        if (activeFrame == null) {
            throw new InvalidOperationException2("There is no active frame selected.");
        }
        return activeFrame;
    }

    /**
     * Activates selected frame of the TIFF image.
     *
     * @param value Frame to be selected as active (should be already added
     *              to current image frames list using
     *              {@link #addFrame(TiffFrame3)} or
     *              {@link #addFrames(TiffFrame3[])} methods).<br/>
     *              When value is set to null, then there is no active frame
     *              associated with current instance of the class.
     */
    public final void setActiveFrame(TiffFrame3 value) {
        verifyNotDisposed();
        // Only frames already attached to this image can be active; null clears the selection.
        if (value != null && value.getContainer() != this) {
            throw new InvalidOperationException2(
                    "The active frame cannot be set as it belongs to another image.");
        }
        activeFrame = value;
    }

    /**
     * Gets frames collection of the current TIFF image.
     *
     * @return The array of {@link TiffFrame3} objects.
     */
    public final TiffFrame3[] getFrames() {
        // Each call returns a new array, so changing it does not change the frame list.
        verifyNotDisposed();

        // create array of TiffFrames based on internal list count
        TiffFrame3[] arr = new TiffFrame3[frameList.size()];

        // copy elements from frameList to new TiffFrames array
        this.frameList.copyToTArray(arr, 0);

        return arr;
    }

    @Override
    public int getCount() {
        // Builds the full array just to count it.
        return getFrames().length;
    }

    @Override
    public Image2[] getChildren() {
        return getFrames();
    }

    @Override
    @Deprecated
    public Image2 getParent() {
        // The active frame is returned as the parent.
        return getActiveFrame();
    }

    @Override
    public boolean hasTransparency() {
        return super.hasTransparency();
    }

    public final void addFrame(TiffFrame3 frame) {
        verifyNotDisposed();

        // A frame with no container or already in this image is accepted; one owned by another
        // image is rejected.
        if ((frame.getContainer() != null) && (frame.getContainer() != this)) {
            throw new InvalidOperationException2("Frame belongs to other image");
        }

        frame.setContainer((Image2) this);
        frameList.addItem(frame);
    }

    public final void addFrames(TiffFrame3[] frames) {
        verifyNotDisposed();
        if (frames == null) {
            throw new InvalidOperationException2("Frames parameter is null");
        }

        // Verify input values.
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == null) {
                throw new InvalidOperationException2("Frame is null or not TiffFrame type");
            }

            if ((frames[i].getContainer() != this) && (frames[i].getContainer() != null)) {
                throw new InvalidOperationException2("Frame belongs to other image");
            }
        }

        for (TiffFrame3 frame : frames) {
            frame.setContainer((Image2) this);
        }

        frameList.addRange(SystemArray.toEnumerable(frames));
    }

    @Override
    public void rotateFlip(int value) {
        super.rotateFlip(value);
    }

    @Override
    public void rotate(float value) {
        super.rotate(value);
    }

    @Override
    public void resize(int width, int height, int height1) {
        super.resize(width, height, height1);
    }

    @Override
    protected void saveData(ColorSpace2 source) {
        verifyNotDisposed();
        // prepareForSave runs before anything is written.
        prepareForSave();

        StreamSlice s = new StreamSlice(source.toInputStream());
        try {
            // write new TIFF to stream
            writeFrames(ByteOrderFactory.createWriter(s, byteOrder));
        } finally {
            if (s != null) {
                // The slice is disposed even if writing a frame throws.
                s.dispose();
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Disposing twice throws here rather than disposing the frames again.
        verifyNotDisposed();

        Iterator<TiffFrame3> enumerator = frameList.getEnumerator();
        try {
            while (enumerator.hasNext()) {
                TiffFrame3 frame = enumerator.next();
                frame.dispose();
            }
        } finally {
            if (TypeUtils.canCastTo(enumerator, Disposable.class))
                ((Disposable) enumerator).dispose();
        }

        frameList.clear();
        // Cleared so getActiveFrame reports no active frame instead of returning a disposed frame.
        activeFrame = null;

        super.releaseManagedResources();
    }


    /**
     * Intentionally empty: resizing needs no extra work at this level.
     */
    @Override
    protected void onResize(int oldWidth, int oldHeight) {
    }

    @Override
    public void setContext(Object obj) {
        super.setContext(obj);
        // The context is also pushed to every frame so frames and container share it.
        Iterator<TiffFrame3> enumerator = frameList.getEnumerator();
        try {
            while (enumerator.hasNext()) {
                TiffFrame3 frame = enumerator.next();
                frame.setContext(obj);
            }
        } finally {
            if (TypeUtils.canCastTo(enumerator, Disposable.class))
                ((Disposable) enumerator).dispose();
        }
    }

    private void writeFrames(ShapePathRenderer writer) {
        verifyNotDisposed();

        // The header is always written at offset 0, before any frame.
        writer.setPosition(0);
        IfdWriter.writeHeader(writer);
        for (int i = 0; i < frameList.size(); i++) {
            TiffFrame3 frame = frameList.get_Item(i);
            // Hooks run around each frame with its zero-based index, in list order.
            onFrameSaving(i, frame);
            // Only the last frame is flagged as the end of the data; every earlier frame is
            // written with the flag false.
            TiffFrame3.writeImage(frame, writer, i == frameList.size() - 1, frame.getFrameOptions(),
                    frame.getTagData(), frame.getPalette(), frame.getBounds().copy());
            onFrameSaved(i, frame);
        }
    }

    /**
     * Stores weak reference to active frame. Reference should be corresponding
     * to current TIFF image instance.
     */
    private static class ActiveFrameAccessor implements ImageSource {

        /**
         * Weak reference, so the accessor alone does not keep the image reachable.
         */
        private final HashedWeakReference<MultiFrameTiffImage> frameRef;

        /**
         * Initializes new instance of the {@link ActiveFrameAccessor}
         *
         * @param active Image containing active frame.
         */
        public ActiveFrameAccessor(MultiFrameTiffImage active) {
            this.frameRef = new HashedWeakReference<MultiFrameTiffImage>(active);
        }

        /**
         * @return true, if active frame has palette; false otherwise.
         */
        @Override
        public final boolean hasPalette() {
            // Reads the field directly, so it sees the frame selected at the time of the call.
            return frameRef.getReferent().activeFrame.hasPalette();
        }

        /**
         * Returns the color information for this instance of the {@link ActiveFrameAccessor}.
         *
         * @return The color information for this instance of the {@link ActiveFrameAccessor}.
         */
        @Override
        public final RawDataSettings2 getColorInfo() {
            return frameRef.getReferent().activeFrame.getColorInfo();
        }

        /**
         * Fires decode frame process for active frame.
         *
         * @param rect  Rectangle to decode.
         * @param setup Provider for pixel processing pipeline.
         */
        @Override
        public final void decodeFrame(Rectangle2 rect,
                                      PixelFilter setup) {
            MultiFrameTiffImage frame = frameRef.getReferent();

            frame.verifyNotDisposed();
            // A copy of the rectangle is passed to the frame, not the caller's instance.
            frame.activeFrame.decodeFrame(rect.copy(), setup);
        }

        /**
         * Fires decode frame with options process for active frame.
         *
         * @param rect  Rectangle to decode.
         * @param data  Color info for callback.
         * @param setup Pixel processing pipeline.
         */
        @Override
        public final void decodeFrameWithOptions(Rectangle2 rect,
                                                 RawDataSettings2 data, PixelSink setup) {
            MultiFrameTiffImage frame = frameRef.getReferent();

            frame.verifyNotDisposed();
            frame.activeFrame.decodeFrameWithOptions(rect.copy(), data, setup);
        }
    }
}
