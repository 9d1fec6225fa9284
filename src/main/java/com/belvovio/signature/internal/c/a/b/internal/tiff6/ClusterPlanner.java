/*
 * Combines several TIFF frames into one raster image whose size, color, bit depth, resolution,
 * metadata and pixel reads come from a single active frame. Frames are kept in an ordered list,
 * and adding a frame sets its parent to this image. setActiveFrame accepts only frames whose
 * parent is this image, so a frame must be added before it can become active. Pixel reads go
 * through the nested Kernel2 source, which forwards each call to whichever frame is active at that
 * moment. Saving writes a header and then every frame in list order, using the stored byte order.
 * Disposal disposes every frame before the base release.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.imaging.core.lib.internal.binary.DataWriter;
import com.belvovio.signature.internal.imaging.core.lib.internal.binary.IfdFactory;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.exif2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.xmp2.XmpDocument;

import java.util.Iterator;

/**
 * includes multiple TiffFrame instances in the one RasterImage
 */
public final class ClusterPlanner extends RasterImageBase
{
    /**
     * Ordered frames owned by this image. This order is the order in which frames are written on
     * save, and the final entry is flagged as the last frame.
     */
    private final GenericList<TiffFrame2> frames = new GenericList<TiffFrame2>();
    // 0x4949 ("II"), the little-endian byte order marker
    private int byteOrder = 18761;
    /**
     * Frame that most getters and pixel reads go through. It is null until set and again after
     * disposal, and in that state disposeHolder throws.
     */
    private TiffFrame2 activeFrame;


    /**
     * Adds the frame before making it active, because setActiveFrame rejects any frame whose
     * parent is not this image, and addFrame is what sets the parent. The byte order is then taken
     * from the frame's options, replacing the little-endian default.
     */
    public ClusterPlanner(TiffFrame2 image) {
        super();
        // Null is rejected up front because addFrame reads value.getParent() without checking for
        // null.
        if (image == null) {
            throw new ArgumentNullException2("frame");
        }

        addFrame(image);
        this.byteOrder = image.getFrameOptions().getByteOrder();
        setActiveFrame(image);
        setPixelSource(new Kernel2(this));
    }

    /**
     * Frame 0 becomes active and supplies the byte order. With an empty array no frame is added or
     * made active and the default byte order stays, so members that go through disposeHolder throw
     * until a frame is added and set active.
     */
    public ClusterPlanner(TiffFrame2[] images) {
        super();
        if (images == null) {
            throw new ArgumentNullException2("frames");
        }

        if (images.length > 0) {
            addFrames(images);
            setActiveFrame(images[0]);
            this.byteOrder = this.disposeHolder().getFrameOptions().getByteOrder();
        }

        setPixelSource(new Kernel2(this));
    }


    @Override
    public boolean hasAlpha() {
        return disposeHolder().hasAlpha();
    }


    @Override
    public boolean isIndexed() {
        return disposeHolder().isIndexed();
    }

    @Override
    public void setIndexed(boolean value) {
        // Intentionally ignored.
    }


    @Override
    public long getDataLength() {
        return 32;
    }


    @Override
    public boolean isThreadSafe() {
        return disposeHolder().getFrameOptions().isKeepOriginal();
    }

    /**
     * forwarded to active frame options
     */
    @Override
    public void setThreadSafe(boolean value) {
        disposeHolder().getFrameOptions().disposeInternal(value);
        this.disposeHolder().syncOptionsToOwner();
    }


    public final int getByteOrder() {
        verifyNotDisposed();
        return byteOrder;
    }

    /**
     * The byte order is only used at the next save, where saveData hands it to the writer. The
     * image is also marked busy.
     */
    public final void setByteOrder(int value) {
        verifyNotDisposed();
        this.byteOrder = value;
        setBusy(true);
    }


    /**
     * The stored rational is returned as a float, so precision is limited to float; a rational of
     * 300/1 gives 300.0.
     */
    @Override
    public double getHorizontalResolution() {
        // apply default resolution if null
        if (disposeHolder().getFrameOptions().getXResolution() == null) {
            return super.getHorizontalResolution();
        } else {
            return disposeHolder().getFrameOptions().getXResolution().floatValue();
        }
    }

    /**
     * Only the horizontal value changes. The current vertical value, taken from the active frame
     * or from the base default when the frame has none, is passed back unchanged so setResolution
     * can write both axes at once.
     */
    @Override
    public void setHorizontalResolution(double value) {
        // apply default resolution if null
        if (disposeHolder().getFrameOptions().getYResolution() == null) {
            setResolution(value, super.getVerticalResolution());
        } else {
            setResolution(value, disposeHolder().getFrameOptions().getYResolution().floatValue());
        }

        setBusy(true);
    }


    @Override
    public double getVerticalResolution() {
        // apply default resolution if null
        if (disposeHolder().getFrameOptions().getYResolution() == null) {
            return super.getVerticalResolution();
        } else {
            return disposeHolder().getFrameOptions().getYResolution().floatValue();
        }
    }

    /**
     * Mirror of setHorizontalResolution: keeps the current horizontal value and replaces only the
     * vertical one.
     */
    @Override
    public void setVerticalResolution(double value) {
        // apply default resolution if null
        if (disposeHolder().getFrameOptions().getXResolution() == null) {
            setResolution(super.getHorizontalResolution(), value);
        } else {
            setResolution(disposeHolder().getFrameOptions().getXResolution().floatValue(), value);
        }

        setBusy(true);
    }


    @Override
    public DrawingColor getColorSpace() {
        return disposeHolder().getColorSpace();
    }

    @Override
    public void setColorSpace(DrawingColor value) {
        disposeHolder().setColorSpace(value.copy());
    }


    @Override
    public int getBitDepth() {
        verifyNotDisposed();
        return disposeHolder().getBitDepth();
    }

    /**
     * Central accessor for the active frame. It checks disposal and throws CodedException when no
     * frame is active, so every getter that calls it fails the same way on an image with no active
     * frame.
     */
    public final TiffFrame2 disposeHolder() {
        verifyNotDisposed();
        if (activeFrame == null) {
            throw new CodedException("There is no active frame selected.");
        }

        return activeFrame;
    }

    /**
     * Null is accepted and clears the active frame. A non-null frame only needs this image as its
     * parent; whether it is in the frame list is not checked.
     */
    public final void setActiveFrame(TiffFrame2 value) {
        verifyNotDisposed();
        // check if matches the parent
        if (value != null && value.getParent() != this) {
            throw new CodedException("The active frame cannot be set as it belongs to another image.");
        }

        activeFrame = value;
    }

    /**
     * Returns a new array filled from the frame list, so callers can loop over it independently of
     * later list changes.
     */
    public final TiffFrame2[] clearHolder() {
        verifyNotDisposed();
        TiffFrame2[] result = new TiffFrame2[frames.size()];
        frames.copyTo(result, 0);
        return result;
    }


    @Override
    public int getHeight() {
        verifyNotDisposed();
        return disposeHolder().getHeight();
    }


    @Override
    public int getWidth() {
        verifyNotDisposed();
        return disposeHolder().getWidth();
    }


    /**
     * True only when every frame reports cached, and the loop stops at the first frame that does
     * not. An image with no frames yields true, since the loop never runs.
     */
    @Override
    public final boolean isCached() {
        boolean result = true;
        TiffFrame2[] frames2 = clearHolder();
        {
            for (int i = 0; i < frames2.length; i++) {
                result = frames2[i].isCached();
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Reads activeFrame directly instead of through disposeHolder, so this accessor and the three
     * state and metadata accessors after it skip the disposal and no-active-frame checks.
     */
    public final ImageSource getActiveFrameState() {
        return activeFrame.clearHolder();
    }

    public final void setActiveFrameState(ImageSource value) {
        activeFrame.setImageSource(value);
    }


    @Override
    public XmpDocument getMetadata() {
        return activeFrame.getMetadata();
    }

    @Override
    public void setMetadata(XmpDocument value) {
        activeFrame.setMetadata(value);
    }


    /**
     * Any busy frame makes the whole image busy; only when no frame is busy does the base flag
     * decide.
     */
    @Override
    public boolean isBusy() {
        int frames2 = clearHolder().length;
        for (int i = 0; i < frames2; i++) {
            if (clearHolder()[i].isBusy()) {
                return true;
            }
        }

        return super.isBusy();
    }

    /**
     * Writes both axes into the active frame's options as rationals built from the given doubles.
     * The resolution getters read them back from there.
     */
    @Override
    public void setResolution(double horizontalResolution, double verticalResolution) {
        disposeHolder().getFrameOptions().setXResolution(new Rational(TypeConverter.toDouble(horizontalResolution)));
        disposeHolder().getFrameOptions().setYResolution(new Rational(TypeConverter.toDouble(verticalResolution)));
    }

    /**
     * Holds syncRoot and brackets the per-frame caching with enterSync and exitSync. exitSync sits
     * in finally, so it still runs if one frame's cacheData throws and the remaining frames are
     * left uncached.
     */
    @Override
    public final void cacheData() {
        synchronized (this.syncRoot) {
            try {
                enterSync();
                TiffFrame2[] frames2 = clearHolder();
                {
                    for (int i = 0; i < frames2.length; i++) {
                        frames2[i].cacheData();
                    }
                }
            } finally {
                exitSync();
            }
        }
    }

    /**
     * Claims the frame by setting its parent to this image before appending it. A frame owned by
     * another image is rejected.
     */
    public final void addFrame(TiffFrame2 value) {
        verifyNotDisposed();
        if (value.getParent() != null && value.getParent() != this) {
            throw new CodedException("Frame belongs to other image");
        }

        value.setParent((RasterImage2) this);
        frames.append(value);
    }

    /**
     * Validates every entry before changing anything, so a null or foreign frame leaves both the
     * list and all parents untouched. Only after every check passes are parents set and the whole
     * array appended in order.
     */
    public final void addFrames(TiffFrame2[] value) {
        verifyNotDisposed();
        if (value == null) {
            throw new CodedException("Frames parameter is null");
        }

        for (int i = 0; i < value.length; i++) {
            if (value[i] == null) {
                throw new CodedException("Frame is null or not TiffFrame type");
            }

            if (value[i].getParent() != this && value[i].getParent() != null) {
                throw new CodedException("Frame belongs to other image");
            }
        }

        for (TiffFrame2 frame : value) {
            frame.setParent((RasterImage2) this);
        }

        frames.addRange(DotNetArray.toEnumerable(value));
    }

    /**
     * index must name an existing slot, from 0 to size minus one, so this cannot append at the
     * end. With three frames, index 3 throws and addFrame must be used instead. The new frame goes
     * before the item currently at index.
     */
    public final void insertFrame(int index, TiffFrame2 value) {
        verifyNotDisposed();
        if (value == null) {
            throw new CodedException("Frame Is NULL");
        }

        if (value.getParent() != this && value.getParent() != null) {
            throw new CodedException("Frame belongs to other image");
        }

        if (frames.size() <= index || index < 0) {
            throw new CodedException("Invalid index or Frame is null");
        }

        frames.insertItem(index, value);
        value.setParent((RasterImage2) this);
    }

    /**
     * Puts value at index and returns the old frame with its parent cleared. If the old frame was
     * active, frame 0 becomes active, which is value itself when index is 0. The parent of value
     * is set before the swap so that setActiveFrame accepts it in that case.
     */
    public final TiffFrame2 replaceFrame(int index, TiffFrame2 value) {
        verifyNotDisposed();
        if (value == null) {
            throw new CodedException("Frame Is NULL");
        }

        if (value.getParent() != this && value.getParent() != null) {
            throw new CodedException("Frame belongs to other image");
        }

        if (frames.size() <= index || index < 0) {
            throw new CodedException("Invalid index");
        }

        value.setParent((RasterImage2) this);
        TiffFrame2 toReplace = frames.getItem(index);
        frames.removeAt(index);
        frames.insertItem(index, value);
        if (disposeHolder() == toReplace) {
            setActiveFrame(frames.getItem(0));
        }

        toReplace.setParent((RasterImage2) null);
        return toReplace;
    }

    /**
     * The active frame and the last remaining frame can never be removed. The active-frame check
     * runs first, so a sole active frame reports "current frame". With frames A and B and B
     * active, removeFrameAt(0) removes A and returns it with its parent cleared.
     */
    public final TiffFrame2 removeFrameAt(int index) {
        verifyNotDisposed();
        if (index < 0 || index >= frames.size()) {
            throw new CodedException("Invalid index");
        }

        TiffFrame2 frame = frames.getItem(index);
        if (disposeHolder() == frame) {
            throw new CodedException("Unable to remove current frame");
        }

        if (frames.size() > 1) {
            frames.removeAt(index);
            frame.setParent((RasterImage2) null);
        } else {
            throw new CodedException("Unable to remove last frame");
        }

        return frame;
    }

    /**
     * Same rules as removeFrameAt, but the frame is found by reference. A null frame gives
     * ArgumentNullException2, and a frame not parented to this image gives
     * ArgumentOutOfRangeException2 rather than CodedException.
     */
    public final void removeFrame(TiffFrame2 value)
    {
        this.verifyNotDisposed();
        
        if (value == null)
        {
            throw new ArgumentNullException2("frame");
        }
        if (value.getParent() != this)
        {
            throw new ArgumentOutOfRangeException2("frame", "The frame does not belong to the current TIFF image.");
        }
        if (this.disposeHolder() == value)
        {
            throw new CodedException("Unable to remove current frame");
        }
        
        if (this.frames.size() > 1)
        {
            this.frames.removeItem(value);
            value.setParent((RasterImage2)null);
        }
        else
        {
            throw new CodedException("Unable to remove last frame");
        }
    }

    /**
     * saves all frames into the given stream
     *
     * @param saveStream
     */
    @Override
    protected void saveData(AsyncStream saveStream) {
        verifyNotDisposed();
        prepareSave();
        OffsetStream localStream = new OffsetStream(saveStream);
        try {
            // The writer is built over the wrapped stream with the stored byte order, and setOwner
            // then writes the whole file through it. The wrapper is disposed in finally whether or
            // not writing succeeds.
            setOwner(IfdFactory.createWriter(localStream, byteOrder));
        } finally {
            if (localStream != null) {
                localStream.dispose();
            }
        }
    }

    /**
     * disposes the frames and then in base call - disposes <i>this</i>
     */
    @Override
    protected void releaseManagedResources() {
        // Each frame is disposed and the enumerator is released if it is Releasable. The list is
        // then cleared and activeFrame nulled before the base release runs, so later calls through
        // disposeHolder fail.
        verifyNotDisposed();
        Iterator<TiffFrame2> enumerator = frames.getListEnumerator();
        try {
            while (enumerator.hasNext()) {
                TiffFrame2 frame = enumerator.next();
                frame.dispose();
            }
        } finally {
            if (TypeHelper.isInstance(enumerator, Releasable.class)) {
                ((Releasable) enumerator).release();
            }
        }

        frames.clear();
        activeFrame = null;
        super.releaseManagedResources();
    }

    @Override
    protected void writeRegionRaw(Rect2 area, int[] imgColors) {
        verifyNotDisposed();
        disposeHolder().writePixels(area.copy(), imgColors);
    }

    /**
     * Seeks to the start and writes the header once, then writes the frames in list order. The
     * last-frame flag is true only for the final index; with three frames, only i == 2 gets it.
     * Each frame is passed its own options, image source, metadata and the result of copy() on its
     * palette.
     */
    private void setOwner(DataWriter master) {
        verifyNotDisposed();
        master.seek(0L); // seek beginning of stream
        TiffDirectory.writeHeader(master);

        // process and write each frame
        for (int i = 0; i < frames.size(); i++) {
            TiffFrame2 frame = frames.getItem(i);
            TiffFrame2.decodeInto(frame, master, i == (frames.size() - 1), frame.getFrameOptions(),
                    frame.clearHolder(), frame.getMetadata(), frame.getPalette().copy());
        }
    }

    /**
     * pixel source that delegates to the active frame
     */
    private static class Kernel2 implements ReadableTarget {
        /**
         * Back-reference used to reach the owner's activeFrame on every call, so pixel reads
         * follow any later setActiveFrame change.
         */
        private final ClusterPlanner image;

        public Kernel2(ClusterPlanner image) {
            super();
            this.image = image;
        }


        /**
         * Reads activeFrame directly, without the disposal check; getContextState does the same.
         */
        public final boolean isLocking() {
            return this.image.activeFrame.isLocking();
        }


        public final ContextState getContextState() {
            return this.image.activeFrame.getContextState();
        }

        /**
         * Goes through disposeHolder, so reading pixels with no active frame throws
         * CodedException.
         */
        public final void apply(Rect2 area, IntSegmentWriter imgColors) {
            this.image.verifyNotDisposed();
            this.image.disposeHolder().apply(area.copy(), imgColors);
        }


        /**
         * Checks disposal, then uses activeFrame directly rather than disposeHolder.
         */
        public final void applyPaletted(Rect2 area, ContextState colors, ResultSink imgColors) {
            this.image.verifyNotDisposed();
            this.image.activeFrame.applyPaletted(area.copy(), colors, imgColors);
        }
    }
}
