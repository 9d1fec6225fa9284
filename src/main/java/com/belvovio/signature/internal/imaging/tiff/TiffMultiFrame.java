/*
 * Raster image that holds an ordered list of TiffImage2 frames, one of which may be the active
 * frame. Size, color, alpha, pixel writes and rendering all go to the active frame through
 * releaseResources, which throws when no frame is selected. Frames join through addFrames, which
 * makes this image their data source; setActiveFrame accepts only frames owned this way. Saving
 * writes a directory header and then every frame as a page, and disposal disposes all frames and
 * clears the selection.
 */
package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.c.a.s.internal.binary.TiffDirectoryFactory;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Color;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageHost;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RasterImage2;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.settings.FrameSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

public final class TiffMultiFrame extends RasterImage2 {

    /**
     * The list of frames.
     */
    private final List<TiffImage2> frames = new List<TiffImage2>();
    // 0x4949 ("II"), little-endian byte order
    private int byteOrder = 18761;
    /**
     * The active frame.
     */
    private TiffImage2 activeFrame;

    /**
     * Loader installed by the constructor: pixel reads go through the owner's active frame, after
     * a disposal check.
     */
    private static class ActiveFrameHandler implements Renderer {

        private final TiffMultiFrame owner;

        public ActiveFrameHandler(TiffMultiFrame owner) {
            this.owner = owner;
        }

        @Override
        public final boolean isReady() {
            return owner.activeFrame.isReady();
        }

        @Override
        public final void render(Rectangle2 rect,
                                 IntArrayVisitor visitor) {
            owner.checkNotDisposed();
            // releaseResources throws CodedException here when no frame is active, instead of
            // reading from a missing frame.
            owner.releaseResources().readPixelsInto(rect.copy(), visitor);
        }

        @Override
        public final void dispatch(Rectangle2 rect,
                                   RenderParams input,
                                   ByteArrayVisitor visitor) {
            owner.checkNotDisposed();
            // Byte dispatch reads the activeFrame field directly, without the no-active-frame
            // check that render has.
            owner.activeFrame.dispatch(rect.copy(), input, visitor);
        }
    }

    /**
     * Holds the first frame's byte order when the constructor got frames; otherwise the field's
     * initial value.
     */
    public final int getByteOrder() {
        checkNotDisposed();
        return byteOrder;
    }

    @Override
    public boolean isReadOnlyBacking() {
        return releaseResources().isReadOnlyBacking();
    }

    @Override
    public boolean hasAlphaChannel() {
        return releaseResources().hasAlphaChannel();
    }

    @Override
    public boolean getLocked() {
        return releaseResources().releaseResources().isLocked();
    }


    @Override
    public Color getColor() {
        return releaseResources().getColor();
    }

    /**
     * Gets the active frame.
     */
    public final TiffImage2 releaseResources() {
        checkNotDisposed();
        if (activeFrame == null) {
            throw new CodedException("There is no active frame selected.");
        }

        return this.activeFrame;
    }

    /**
     * Null clears the selection. A non-null frame must already have this image as its data source,
     * which means it must have gone through addFrames first.
     */
    public final void setActiveFrame(TiffImage2 value) {
        checkNotDisposed();
        if (value != null && value.getDataSource() != this) {
            throw new CodedException("The active frame cannot be set as it belongs to another image.");
        }

        activeFrame = value;

    }

    /**
     * Gets the frames.
     */
    public final TiffImage2[] clearLoader() {
        checkNotDisposed();
        TiffImage2[] result = new TiffImage2[frames.size()];
        frames.copyToTArray(result, 0);
        return result;
    }

    /**
     * Gets the height in pixels of this image.
     */
    @Override
    public int getHeight() {
        checkNotDisposed();
        return releaseResources().getHeight();
    }

    /**
     * Gets the width in pixels of this image.
     */
    @Override
    public int getWidth() {
        checkNotDisposed();
        return releaseResources().getWidth();
    }

    /**
     * Stops at the first frame that reports invalid; with no frames the result stays true.
     */
    @Override
    public final boolean allFramesValid() {
        boolean result = true;
        TiffImage2[] frames = clearLoader();
        for (int i = 0; i < frames.length; i++) {
            result = frames[i].allFramesValid();
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Gets the TIFF image frame settings.
     */
    @Override
    public FrameSettings getRasterSettings() {
        // Both settings accessors use the activeFrame field directly, so they skip the disposal
        // and selection checks.
        return activeFrame.getRasterSettings();
    }

    @Override
    public void setRasterSettings(FrameSettings value) {
        activeFrame.setRasterSettings(value);
    }


    @Override
    public final void flush() {
        // Frames are flushed while both the lockObject monitor and enterLock are held, and
        // exitLock runs even if a frame's flush throws.
        synchronized (lockObject) {
            try {
                enterLock();
                for (TiffImage2 frame : clearLoader()) {
                    frame.flush();
                }
            } finally {
                exitLock();
            }
        }
    }

    /**
     * Initializes a new instance of the TiffMultiFrame class.
     *
     * @param frames The frames.
     */
    public TiffMultiFrame(TiffImage2[] frames) {
        // An empty array is accepted; it leaves no active frame and keeps the default byte order.
        super();
        if (frames == null) {
            throw new ArgumentNullException("frames");
        }
        if (frames.length > 0) {
            // addFrames must run before setActiveFrame, because only then is each frame's data
            // source this image, which the ownership check requires.
            this.addFrames(frames);
            this.setActiveFrame(frames[0]);
            TiffImage2 frame = this.releaseResources();
            this.byteOrder = frame.releaseResources().getByteOrder();
        }
        setLoader(new ActiveFrameHandler(this));
    }

    /**
     * Adds the images frames.
     *
     * @param frames The frames.
     */
    public final void addFrames(TiffImage2[] frames) {
        // Every element is checked before any is changed, so a null or foreign frame throws with
        // nothing reassigned or added. A frame already owned by this image passes the check and is
        // appended again.
        checkNotDisposed();
        if (frames == null) {
            throw new CodedException("Frames parameter is null");
        }
        // check frames data
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == null) {
                throw new CodedException("Frame is null or not TiffFrame type");
            } else if (frames[i].getDataSource() != this && frames[i].getDataSource() != null) {
                throw new CodedException("Frame belongs to other image");
            }
        }
        for (TiffImage2 frame : frames) {
            frame.setDataSource((ImageHost) this);
        }
        this.frames.addRange(SystemArray.wrap(frames));
    }

    @Override
    protected void save(Stream2 stream) {
        checkNotDisposed();
        // The substream is disposed in the finally block, so it is released even when writing the
        // directory fails.
        onDisposing();
        SubStream sub = new SubStream(stream);

        try {
            writeDirectory(TiffDirectoryFactory.createWriter(sub, byteOrder));
        } finally {
            if (sub != null) sub.dispose();
        }
    }

    /**
     * Each frame is disposed, then the iterator if it is disposable. Only after that are the list
     * and the active frame cleared and the base disposal run.
     */
    @Override
    protected void onDisposed() {
        checkNotDisposed();
        Iterator iterator = frames.iterator();
        try {
            while (iterator.hasNext()) {
                ((TiffImage2) iterator.next()).dispose();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        frames.clear();
        activeFrame = null;
        super.onDisposed();
    }

    @Override
    protected void writeArgbPixels(Rectangle2 rect, int[] values) {
        checkNotDisposed();
        TiffImage2 frame = releaseResources();
        frame.writeRasterPixels(rect.copy(), values);
    }

    /**
     * Writing starts at position 0 with the header. Each frame becomes one page, and only the
     * final index is flagged as last; for example, three frames give the flags false, false, true.
     */
    private void writeDirectory(ByteBufferWriter stream) {
        checkNotDisposed();
        stream.seek(0L);
        IfdDirectory.writeHeader(stream);

        for (int i = 0; i < frames.size(); i++) {
            TiffImage2 frame = frames.get_Item(i);
            TiffImage2.writePage(frame, stream, i == frames.size() - 1, frame.releaseResources(), frame.clearLoader(), frame.getRasterSettings(), frame.getBounds().copy());
        }
    }
}
