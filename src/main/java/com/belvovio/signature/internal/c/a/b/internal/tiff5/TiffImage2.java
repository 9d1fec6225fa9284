/*
 * Multi-frame TIFF image built on JpegSource that owns an ordered list of frames and one active
 * frame, each frame recording this image as its parent. Size, bit depth, resolution and pixel
 * writes go to the active frame, while resize, crop, draw, flush and saving visit every frame in
 * list order. A frame must be parented here before it can become active, so the constructors add
 * frames first and select one afterwards. The FrameCallbacks helper, installed as the async
 * submitter, routes pixel submission and asynchronous processing to whichever frame is active at
 * call time.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.exif.ExifData2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.streams.ByteOrderStreamFactory;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.streams.ByteStream;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.JpegSource;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

import java.util.Iterator;

/**
 * Tiff image class.
 */
public final class TiffImage2 extends JpegSource {

    /**
     * Holds the frames in output order. writeFrames and the crop loops index into it directly, and
     * its last entry is flagged as the final frame when saving.
     */
    private final GenericList<TiffFrame2> frames = new GenericList<TiffFrame2>();
    /**
     * Stays null until a frame is selected. setActiveFrame only accepts frames whose parent is
     * this image, and getActiveFrame throws while this is null.
     */
    private TiffFrame2 activeFrame;
    // 0x4949, the "II" byte-order mark
    private int byteOrder = 18761;

    /**
     * addFrame runs before setActiveFrame because setActiveFrame rejects a frame whose parent is
     * not this image, and addFrame is what sets that parent. The byte order is then taken from the
     * frame's options, replacing the default.
     */
    public TiffImage2(TiffFrame2 frame) {
        if (frame == null) {
            throw new ArgumentNullException2("frame");
        }

        addFrame(frame);
        this.byteOrder = frame.getOptions().getByteOrder();
        this.setActiveFrame(frame);
        this.setAsyncSubmitter(new FrameCallbacks(this));
    }

    /**
     * An empty array is allowed, but then no frame becomes active and the default byte order
     * stays, so anything going through getActiveFrame throws until a frame is added and selected.
     * Otherwise the first frame is made active after setFrames has parented all of them.
     */
    public TiffImage2(TiffFrame2[] frames) {
        if (frames == null) {
            throw new ArgumentNullException2("frames");
        }

        if (frames.length > 0) {
            setFrames(frames);
            this.setActiveFrame(frames[0]);
            this.byteOrder = getActiveFrame().getOptions().getByteOrder();
        }

        this.setAsyncSubmitter(new FrameCallbacks(this));
    }

    /**
     * Gets the TIFF byte order.
     */
    public int getByteOrder() {
        verifyNotDisposed();
        return this.byteOrder;
    }

    /**
     * Sets the TIFF byte order.
     */
    public void setByteOrder(int value) {
        verifyNotDisposed();
        this.byteOrder = value;
    }

    /**
     * Gets the resolution (dpi) in horizontal dimension.
     */
    @Override
    public double getHorizontalResolution() {
        // Falls back to the base resolution when the frame has no XResolution. Otherwise the
        // stored rational is divided out as a float.
        if (getActiveFrame().getOptions().getXResolution() == null) {
            return super.getHorizontalResolution();
        }

        return getActiveFrame().getOptions().getXResolution().toFloat();
    }

    /**
     * Sets the resolution (dpi) in horizontal dimension.
     */
    @Override
    public void setHorizontalResolution(double value) {
        // The vertical value is read first, from the frame's YResolution or from the base class.
        // This keeps it unchanged, because setResolution rewrites both axes.
        if (getActiveFrame().getOptions().getYResolution() == null) {
            setResolution(value, super.getVerticalResolution());
        } else {
            setResolution(value, getActiveFrame().getOptions().getYResolution().toFloat());
        }

    }

    /**
     * Gets the resolution (dpi) in vertical dimension.
     */
    @Override
    public double getVerticalResolution() {
        if (getActiveFrame().getOptions().getYResolution() == null) {
            return super.getVerticalResolution();
        }

        return getActiveFrame().getOptions().getYResolution().toFloat();
    }

    /**
     * Sets the resolution (dpi) in vertical dimension.
     */
    @Override
    public void setVerticalResolution(double value) {
        // Mirrors setHorizontalResolution: the current horizontal value is kept while the vertical
        // one is replaced.
        if (getActiveFrame().getOptions().getXResolution() == null) {
            setResolution(super.getHorizontalResolution(), value);
        } else {
            setResolution(getActiveFrame().getOptions().getXResolution().toFloat(), value);
        }

    }

    /**
     * Gets the bit depth.
     */
    @Override
    public int getBitDepth() {
        verifyNotDisposed();
        return getActiveFrame().getBitDepth();
    }

    /**
     * Gets the active frame.
     */
    public TiffFrame2 getActiveFrame() {
        verifyNotDisposed();
        if (this.activeFrame == null) {
            throw new InvalidOperationException2("TiffImageException: There is no active frame selected.");
        }

        return this.activeFrame;
    }

    /**
     * Sets the active frame.
     */
    public void setActiveFrame(TiffFrame2 value) {
        verifyNotDisposed();
        // Null is accepted and clears the selection. A non-null frame must already be parented
        // here through addFrame, setFrames or insertFrame.
        if ((value != null) && (value.getParent() != this)) {
            throw new InvalidOperationException2("TiffImageException: The active frame cannot be set as it belongs to another image.");
        }

        this.activeFrame = value;
    }

    /**
     * Gets the frames.
     */
    public TiffFrame2[] getFrames() {
        verifyNotDisposed();
        // Returns a new array filled from the list, so reordering or replacing its entries does
        // not alter the image's frames.
        TiffFrame2[] frames = new TiffFrame2[this.frames.size()];
        this.frames.copyTo(frames, 0);
        return frames;
    }

    /**
     * Gets the image height.
     */
    @Override
    public int getHeight() {
        verifyNotDisposed();
        return getActiveFrame().getHeight();
    }

    /**
     * Gets the image width.
     */
    @Override
    public int getWidth() {
        verifyNotDisposed();
        return getActiveFrame().getWidth();
    }

    @Override
    public final boolean isDirty() {
        // Starts true and stops at the first frame that is not dirty. The result is therefore true
        // only when every frame is dirty, and also true when there are no frames.
        TiffFrame2[] frames = getFrames();
        boolean dirty = true;
        for (int i = 0; i < frames.length; i++) {
            dirty = frames[i].isDirty();
            if (!dirty) {
                break;
            }

        }
        return dirty;
    }

    /**
     * Active frame metadata (EXIF and other).
     */
    public ExifData2 getActiveFrameMetadata() {
        // Reads the field directly, which skips the disposal and no-active-frame checks that
        // getActiveFrame performs.
        return activeFrame.getRasterInfo();
    }

    public void setActiveFrameMetadata(ExifData2 value) {
        activeFrame.setRasterInfo(value);
    }

    @Override
    public void drawOnFrames(int x, int y, IndexedPalette watermark) {
        // Draws the same watermark at the same position on each frame. The enumerator is released
        // in the finally block when it implements Releasable, even if a frame's draw throws.
        Iterator<com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffFrame2> iterator = this.frames.getListEnumerator();
        try {
            while (iterator.hasNext()) {
                TiffFrame2 current = iterator.next();
                current.draw(x, y, watermark);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
    }

    @Override
    public void setResolution(double ax, double ay) {
        // Each coordinate is converted to a long and stored as a whole-number rational n/1, on the
        // active frame only; for example, 300.0 becomes 300/1.
        getActiveFrame().getOptions().setXResolution(new LongRational(TypeConverter.toLong(Double.valueOf(ax))));
        getActiveFrame().getOptions().setYResolution(new LongRational(TypeConverter.toLong(Double.valueOf(ay))));
    }

    /**
     * Flush all data.
     */
    @Override
    public final void flush() {
        // Flushes every frame, not just the active one, working on a snapshot from getFrames.
        TiffFrame2[] frames = getFrames();
        for (int i = 0; i < frames.length; i++) {
            frames[i].flush();
        }
    }

    @Override
    public void setBitDepth(int value) {
        getActiveFrame().setBitDepth(value);
    }

    /**
     * Passes the value to each frame's setBitDepth.
     */
    public void setCompressionForAllFrames(int value) {
        TiffFrame2[] frames = getFrames();
        for (TiffFrame2 item : frames) {
            item.setBitDepth(value);
        }
    }

    @Override
    public void applyToFramesWithOptions(float imageOpacity, boolean allFrames, int options) {
        TiffFrame2[] frames = getFrames();
        // Forwards the same opacity, allFrames flag and options to each frame. The loop itself
        // visits every frame whatever the flag says.
        for (TiffFrame2 item : frames) {
            item.applyWithOptions(imageOpacity, allFrames, options);
        }
    }

    /**
     * Accepts a frame with no parent or one already parented here; a frame already in the list is
     * appended again, which gives a duplicate entry. The parent is set before appending so the
     * frame can later be made active.
     */
    public void addFrame(TiffFrame2 frame) {
        verifyNotDisposed();
        if ((frame.getParent() != null) && (frame.getParent() != this)) {
            throw new InvalidOperationException2("TiffImageException: Frame belongs to other image");
        }
        frame.setParent(this);
        this.frames.append(frame);
    }

    /**
     * Each source frame is copied with cloneFrame before it is added, and null entries are
     * skipped. The source image's own list is not changed.
     */
    public void addFramesFrom(TiffImage2 newImage) {
        int newFrameCount = newImage.frames.size();
        for (int i = 0; i < newFrameCount; i++) {
            TiffFrame2 curNewFrame = newImage.frames.getItem(i);
            if (curNewFrame != null) {
                addFrame(TiffFrame2.cloneFrame(curNewFrame));
            }
        }
    }

    /**
     * Every entry is checked before any parent is set, so a null or foreign frame leaves the image
     * unchanged. The frames are appended after any existing ones rather than replacing them.
     */
    public void setFrames(TiffFrame2[] frames) {
        verifyNotDisposed();
        if (frames == null) {
            throw new ArgumentNullException2("TiffImageException: Frames parameter is null");
        }

        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == null) {
                throw new ArgumentNullException2("TiffImageException: Frame is null or not TiffFrame type");
            }

            if ((frames[i].getParent() != this) && (frames[i].getParent() != null)) {
                throw new ArgumentException2("TiffImageException: Frame belongs to other image");
            }

        }
        for (TiffFrame2 frame : frames) {
            (frame).setParent(this);
        }
        this.frames.addRange(DotNetArray.toList(frames));
    }

    /**
     * The index must lie in 0 to size minus one, so inserting at the end (index equal to size) is
     * refused; addFrame covers that case. Nothing changes when a check fails.
     */
    public void insertFrame(int index, TiffFrame2 frame) {
        verifyNotDisposed();
        if (frame == null) {
            throw new ArgumentNullException2("TiffImageException: Frame Is NULL");
        }

        if ((frame.getParent() != this) && (frame.getParent() != null)) {
            throw new ArgumentException2("TiffImageException: Frame belongs to other image");
        }

        if ((this.frames.size() > index) && (index >= 0)) {
            frame.setParent(this);
            this.frames.insertItem(index, frame);
        } else {
            throw new ArgumentException2("TiffImageException: Invalid index or Frame is null");
        }

    }

    /**
     * Neither the active frame nor the only remaining frame can be removed. The active-frame check
     * runs first and itself throws when no frame is active. An out-of-range index ends in the
     * Invalid index exception, and on success the removed frame is returned.
     */
    public TiffFrame2 removeFrameAt(int index) {
        verifyNotDisposed();
        if ((index >= 0) && (index < this.frames.size())) {
            TiffFrame2 result = this.frames.getItem(index);
            if (getActiveFrame() == result) {
                throw new InvalidOperationException2("TiffImageException: Unable to remove current frame");
            }

            if (this.frames.size() > 1) {
                this.frames.removeAt(index);
            } else {
                throw new InvalidOperationException2("TiffImageException: Unable to remove last frame");
            }

            return result;
        }

        throw new ArgumentException2("TiffImageException: Invalid index");
    }

    /**
     * Follows the same rules as removeFrameAt but works by identity: the frame must be parented
     * here, must not be active, and must not be the last one.
     */
    public void removeFrame(TiffFrame2 frame) {
        verifyNotDisposed();
        if (frame == null) {
            throw new ArgumentNullException2("frame");
        }

        if (frame.getParent() != this) {
            throw new ArgumentOutOfRangeException2("frame", "The frame does not belong to the current TIFF image.");
        }

        if (getActiveFrame() == frame) {
            throw new InvalidOperationException2("TiffImageException: Unable to remove current frame");
        }

        if (this.frames.size() > 1) {
            this.frames.removeItem(frame);
        } else {
            throw new InvalidOperationException2("TiffImageException: Unable to remove last frame");
        }

    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        // Every frame receives the same absolute target size, unlike resizeFrames, which scales
        // each frame relative to the active one.
        verifyNotDisposed();
        Iterator<com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffFrame2> iterator = this.frames.iterator();
        while (iterator.hasNext()) {
            TiffFrame2 fr = iterator.next();
            fr.resize(newWidth, newHeight, resizeType);
        }
    }

    public void verifyFrames(int newWidth, int newHeight) {
        verifyNotDisposed();
        for (TiffFrame2 fr : this.frames) {

        }
    }

    public void prepareFrames(int newWidth, int newHeight) {
        verifyNotDisposed();
        for (TiffFrame2 fr : this.frames) {

        }
    }

    public void resizeFrames(int newWidth, int newHeight, int resizeType) {
        // Scale factors come from the active frame's size through getWidth and getHeight, then
        // each frame is scaled by them with 0.5 added before conversion to int. For example, with
        // the active frame 200 wide resized to 100, ax is 0.5 and an 81-wide frame gives 40.5 plus
        // 0.5, which is 41.0.
        double ax = (TypeHelper.toDouble(newWidth, 9) / getWidth());
        double ay = (TypeHelper.toDouble(newHeight, 9) / getHeight());

        for (TiffFrame2 fr : this.frames) {
            int frameWidth = TypeHelper.toInt(Double.valueOf((ax * fr.getWidth()) + 0.5), 14);
            int frameHeight = TypeHelper.toInt(Double.valueOf((ay * fr.getHeight()) + 0.5), 14);
            fr.resize(frameWidth, frameHeight, resizeType);
        }
    }

    /**
     * Crops the image to a specified rectangle.
     * 
     * @param rectangle The rectangle to crop the image to.
     */
    @Override
    public void cropToRectangle(Rectangle2 rectangle) {
        verifyNotDisposed();
        // Rejects empty rectangles and negative coordinates or sizes before touching any frame.
        if (rectangle.isEmpty() || (rectangle.getX() < 0) || (rectangle.getY() < 0) || (rectangle.getWidth() < 0) || (rectangle.getHeight() < 0)) {
            throw new ArgumentException2("Rectangle incorrect.", "rectangle");
        }

        // Tracks the index of the frame being processed so a failure message can name it. Frames
        // before the failing one stay cropped.
        String frameIndex = Int32.toString(0);
        try {
            for (int i = 0; i < this.frames.size(); i++) {
                frameIndex = Int32.toString(i);
                TiffFrame2 curentFrame = this.frames.getItem(i);
                // Each frame gets rectangle.copy() rather than the caller's instance.
                curentFrame.writeData(rectangle.copy());
            }
        } catch (RuntimeException ex) {
            // Any runtime failure is wrapped with the frame index, keeping the original exception
            // as the cause.
            throw new InvalidOperationException2(StringHelper.concat4(new String[]{"ImageException: Can't crop image. Frame index: ", frameIndex}), ex);
        }

    }

    /**
     * Crops the image to a specified rectangle.
     * 
     * @param x The x- position of rectangle to crop to.
     * @param y The y- position of rectangle to crop to.
     * @param width The width of the cropped image.
     * @param height The height of the cropped image.
     */
    @Override
    public void cropToBounds(int x, int y, int width, int height) {
        // No bounds check happens here. The values go unchanged to every frame, and any runtime
        // failure is wrapped with the failing frame's index.
        verifyNotDisposed();
        String frameIndex = Int32.toString(0);
        try {
            for (int i = 0; i < this.frames.size(); i++) {
                frameIndex = Int32.toString(i);
                TiffFrame2 curentFrame = this.frames.getItem(i);
                curentFrame.cropToBounds(x, y, width, height);
            }
        } catch (RuntimeException ex) {
            throw new InvalidOperationException2(StringHelper.concat4(new String[]{"ImageException: Can't crop image. Frame index: ", frameIndex}), ex);
        }

    }

    @Override
    protected void writeTo(AsyncStream stream) {
        verifyNotDisposed();
        // The output stream is wrapped using the image's current byte order, so setByteOrder must
        // be called before saving for a change to take effect.
        writeFrames(ByteOrderStreamFactory.create(stream, this.byteOrder));
    }

    @Override
    protected void releaseManaged() {
        verifyNotDisposed();
        // Frames are released before the list is cleared and the active frame dropped, and the
        // base class is released last.
        Iterator<com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffFrame2> iterator = this.frames.iterator();
        while (iterator.hasNext()) {
            TiffFrame2 current = iterator.next();
            current.release();
        }
        this.frames.clear();
        this.activeFrame = null;

        super.releaseManaged();
    }

    @Override
    protected void writePixels(Rectangle2 rectangle, int[] pixels) {
        verifyNotDisposed();
        // Pixel writes reach only the active frame, using a copy of the rectangle.
        getActiveFrame().writePixels(rectangle.copy(), pixels);
    }

    private void writeFrames(ByteStream stream) {
        verifyNotDisposed();
        // Rewinds to the start so the header is written at offset 0. Each frame is then written in
        // list order with its own options and raster info, and the last-frame flag is true only
        // for the final entry.
        stream.getBaseStream().seek(0L, 0);
        TiffIfd.writeHeader(stream);
        for (int i = 0; i < this.frames.size(); i++) {
            TiffFrame2 curentFrame = this.frames.getItem(i);
            TiffFrame2.writeFrame(curentFrame, stream, (i == (this.frames.size() - 1)), curentFrame.getOptions(), curentFrame.getRasterInfo());
        }
    }

    private static class FrameCallbacks implements AsyncSubmitter {

        /**
         * Holds the image rather than a frame, so each call reaches whichever frame is active at
         * that moment.
         */
        private final TiffImage2 image;

        public FrameCallbacks(TiffImage2 image) {
            this.image = image;
        }

        public boolean isReady() {
            // isReady and getState read the activeFrame field directly, without disposal or null
            // checks, while submit and runAsync call verifyNotDisposed first.
            return this.image.activeFrame.isReady();
        }

        public ColorPalette2 getState() {
            return this.image.activeFrame.getState();
        }

        public void submit(Rectangle2 rc, IntPixelProcessor pixels) {
            this.image.verifyNotDisposed();
            // Goes through getActiveFrame, so it throws when no frame is selected, and it passes a
            // copy of the rectangle.
            this.image.getActiveFrame().submit(rc.copy(), pixels);
        }

        public void runAsync(Rectangle2 processArea, ColorPalette2 palette, BytePixelCallback pixels) {
            this.image.verifyNotDisposed();
            this.image.activeFrame.runAsync(processArea.copy(), palette, pixels);
        }
    }
}
