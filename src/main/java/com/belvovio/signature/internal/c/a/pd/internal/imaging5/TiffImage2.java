/*
 * Holds an ordered list of TIFF frames, one of which is active. Size, bit depth, resolution and
 * palette queries read the active frame, while pixel writes, bounds, cropping, filters and color
 * space go to every frame. Each frame's parent is set to this image, and frames owned by another
 * image are rejected. The surface is a proxy that forwards region reads and writes to whichever
 * frame is active at call time. Saving seeks the stream to its start, writes a header, then writes
 * each frame in list order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.exif3.ExifDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.io.ImageDataReader;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

/**
 * Represents TIFF image.
 *
 */
public final class TiffImage2 extends RasterImage3 {
    /**
     * List of all frames
     */
    private final GenericList<TiffFrame2> frames = new GenericList<TiffFrame2>();
    /**
     * Default byte order, used by assignStream when writing; each constructor that receives a
     * frame replaces it with that frame's option value.
     */
    private int byteOrder = 0x4949;
    /**
     * Currently selected frame
     */
    private TiffFrame2 activeFrame;

    /**
     * Ctor for new TIFF image
     *
     * @param frame frame
     */
    public TiffImage2(final TiffFrame2 frame) {
        if (frame == null) {
            throw new ArgumentNullException2("frame");
        }
        // The frame is added first because setActiveFrame rejects a frame whose parent is not this
        // image, and addFrame is what sets the parent.
        addFrame(frame);
        this.byteOrder = frame.getOptions().getByteOrder();
        this.setActiveFrame(frame);
        // The proxy reads the owner's activeFrame on every call, so changing the active frame
        // later redirects surface reads and writes without replacing the surface.
        this.setSurface(new ActiveFrameProxy(this));
    }

    /**
     * Builds an image from several frames, with the first becoming active; an empty array leaves
     * no active frame and the default byte order, so frame-based getters throw until a frame is
     * added and made active.
     */
    public TiffImage2(TiffFrame2[] frames) {
        if (frames == null) {
            throw new ArgumentNullException2("frames");
        }
        if (frames.length > 0) {
            this.addFrames(frames);
            this.setActiveFrame(frames[0]);
            // Read after setActiveFrame, since getActiveFrame throws while no frame is selected.
            this.byteOrder = this.getActiveFrame().getOptions().getByteOrder();
        }
        this.setSurface(new ActiveFrameProxy(this));
    }

    /**
     * Gets the byte order
     *
     * @return order
     */
    public int getByteOrder() {
        this.checkNotDisposed();
        return this.byteOrder;
    }

    /**
     * Sets the byte order
     *
     * @param value value
     */
    public void setByteOrder(int value) {
        // Only the stored field changes; frame options keep their own byte order, and the new
        // value takes effect on the next assignStream.
        this.checkNotDisposed();
        this.byteOrder = value;
    }

    @Override
    public double getHorizontalResolution() {

        // A frame without its own horizontal resolution falls back to the base class value;
        // otherwise its fraction is converted, so 300/1 gives 300.0.
        if (this.getActiveFrame().getOptions().getHorizontalResolution() == null) {
            return super.getHorizontalResolution();
        } else {
            return this.getActiveFrame().getOptions().getHorizontalResolution().toFloat();
        }
    }

    @Override
    public void setHorizontalResolution(double value) {

        // Setting one axis rewrites both through setResolution, so the other axis keeps the
        // frame's current value or the base class value when the frame has none.
        if (this.getActiveFrame().getOptions().getVerticalResolution() == null) {
            this.setResolution(value, super.getVerticalResolution());
        } else {
            this.setResolution(value, this.getActiveFrame().getOptions().getVerticalResolution().toFloat());
        }
    }

    @Override
    public ColorPalette getPalette() {
        return this.activeFrame.getPalette();
    }

    /**
     * The palette is applied to every frame, whereas getPalette reads only the active frame.
     */
    @Override
    public void setColorSpace(ColorPalette value) {
        for (int i = 0; i < frames.size(); i++) {
            frames.get_Item(i).setColorSpace(value);
        }
    }

    @Override
    public double getVerticalResolution() {

        if (this.getActiveFrame().getOptions().getVerticalResolution() == null) {
            return super.getVerticalResolution();
        } else {
            return this.getActiveFrame().getOptions().getVerticalResolution().toFloat();
        }
    }

    @Override
    public void setVerticalResolution(double value) {

        // Mirror of setHorizontalResolution: the horizontal value is preserved from the frame or
        // the base class.
        if (this.getActiveFrame().getOptions().getHorizontalResolution() == null) {
            this.setResolution(super.getHorizontalResolution(), value);
        } else {
            this.setResolution(this.getActiveFrame().getOptions().getHorizontalResolution().toFloat(), value);
        }
    }

    @Override
    public int getBitsPerPixel() {

        this.checkNotDisposed();
        return this.getActiveFrame().getBitsPerPixel();
    }

    /**
     * Throws when no frame is selected, which happens after construction from an empty array or
     * after disposal clears the field.
     */
    public TiffFrame2 getActiveFrame() {
        this.checkNotDisposed();
        if (this.activeFrame == null) {
            throw new InvalidOperationException2("TiffImageException: There is no active frame selected.");
        }
        return this.activeFrame;
    }

    public void setActiveFrame(TiffFrame2 value) {
        this.checkNotDisposed();
        // Null is allowed and clears the selection; a non-null frame must already have been added
        // to this image.
        if ((value != null) && (value.getParent() != this)) {
            throw new InvalidOperationException2("TiffImageException: The active frame cannot be set as it belongs to another image.");
        }
        this.activeFrame = value;
    }

    /**
     * Returns a fresh array, so callers, including the loops below, can iterate while frames are
     * added or removed.
     */
    public TiffFrame2[] getFrames() {

        this.checkNotDisposed();
        TiffFrame2[] framesCopy = new TiffFrame2[this.frames.size()];
        this.frames.copyToTArray(framesCopy, 0);
        return framesCopy;
    }

    @Override
    public int getWidth() {

        this.checkNotDisposed();
        return this.getActiveFrame().getWidth();
    }

    @Override
    public int getHeight() {

        this.checkNotDisposed();
        return this.getActiveFrame().getHeight();
    }

    /**
     * True for an image with no frames; otherwise the loop stops at the first frame that cannot be
     * saved in place and returns false.
     */
    @Override
    public final boolean canSaveInPlace() {
        boolean result = true;
        TiffFrame2[] framesCopy = this.getFrames();
        for (int iFrame = 0; iFrame < framesCopy.length; iFrame++) {
            TiffFrame2 frame = framesCopy[iFrame];

            result = frame.canSaveInPlace();
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Reads and writes the EXIF directory of the active frame only.
     */
    public ExifDirectory getFrameInfo() {
        return this.activeFrame.getFrameData();
    }

    public void setFrameInfo(ExifDirectory value) {
        this.activeFrame.setFrameInfo(value);
    }

    /**
     * Each value is converted to a long and wrapped in a Fraction with denominator 1, and both are
     * stored on the active frame's options.
     */
    @Override
    public void setResolution(double horizontal, double vertical) {

        this.getActiveFrame().getOptions().setHorizontalResolution(
                new Fraction(ValueConverter.toLong(Double.valueOf(horizontal))));
        this.getActiveFrame().getOptions().setVerticalResolution(
                new Fraction(ValueConverter.toLong(Double.valueOf(vertical))));
    }

    /**
     * Every frame saves its own content, in list order.
     */
    @Override
    public final void saveContent() {
        TiffFrame2[] framesCopy = this.getFrames();
        for (int iFrame = 0; iFrame < framesCopy.length; iFrame++) {
            TiffFrame2 frame = framesCopy[iFrame];

            frame.saveContent();
        }
    }

    @Override
    public void fill(int color) {
        this.getActiveFrame().fill(color);
    }

    public void applyCompression(int compressionType) {
        TiffFrame2[] framesCopy = this.getFrames();
        for (TiffFrame2 frame : framesCopy) {
            frame.fill(compressionType);
        }
    }

    /**
     * The same amount, flag and filter type are passed to each frame.
     */
    @Override
    public void applyFilter(float amount, boolean flag, int filterType) {
        TiffFrame2[] framesCopy = this.getFrames();
        for (TiffFrame2 frame : framesCopy) {
            frame.applyFilter(amount, flag, filterType);
        }

    }

    /**
     * A frame already parented to this image is accepted again and appended a second time; a null
     * frame fails on the getParent call.
     */
    public void addFrame(TiffFrame2 frame) {

        this.checkNotDisposed();
        if ((frame.getParent() != null) && (frame.getParent() != this)) {
            throw new InvalidOperationException2("TiffImageException: Frame belongs to other image");
        }
        frame.setParent(this);
        this.frames.addItem(frame);
    }

    /**
     * Appends a copy of each non-null frame of the given image, so the source image keeps
     * ownership of its own frames.
     */
    public void setColorModel(TiffImage2 image) {
        int size = image.frames.size();
        for (int i = 0; i < size; i++) {
            TiffFrame2 frame = image.frames.get_Item(i);
            if (frame != null) {
                this.addFrame(TiffFrame2.copyFrame(frame));
            }
        }
    }

    public void addFrames(TiffFrame2[] frames) {

        this.checkNotDisposed();
        if (frames == null) {
            throw new ArgumentNullException2("TiffImageException: Frames parameter is null");
        }
        // All entries are checked before any is changed, so a null or foreign frame leaves the
        // list and every parent untouched.
        for (int index = 0; index < frames.length; index++) {
            if (frames[index] == null) {
                throw new ArgumentNullException2("TiffImageException: Frame is null or not TiffFrame type");
            }
            if ((frames[index].getParent() != this) && (frames[index].getParent() != null)) {
                throw new ArgumentException3("TiffImageException: Frame belongs to other image");
            }
        }
        for (TiffFrame2 frame : frames) {
            frame.setParent(this);
        }
        this.frames.addRange(ArrayHelper.toList(frames));
    }

    /**
     * The index must name an existing position, from zero to size minus one, so this cannot append
     * at the end and always fails on an empty image; addFrame appends instead.
     */
    public void insertFrame(int index, TiffFrame2 frame) {

        this.checkNotDisposed();
        if (frame == null) {
            throw new ArgumentNullException2("TiffImageException: Frame Is NULL");
        }
        if ((frame.getParent() != this) && (frame.getParent() != null)) {
            throw new ArgumentException3("TiffImageException: Frame belongs to other image");
        }
        if ((this.frames.size() <= index) || (index < 0)) {
            throw new ArgumentException3("TiffImageException: Invalid index or Frame is null");
        }
        frame.setParent(this);
        this.frames.insertItem(index, frame);
    }

    /**
     * Checks run in order: the index must be in range, the frame must not be the active one, and
     * at least two frames must remain before removal.
     */
    public TiffFrame2 removeFrameAt(int index) {

        this.checkNotDisposed();
        if ((index < 0) || (index >= this.frames.size())) {
            throw new ArgumentException3("TiffImageException: Invalid index");
        }
        TiffFrame2 frame = this.frames.get_Item(index);
        if (this.getActiveFrame() == frame) {
            throw new InvalidOperationException2("TiffImageException: Unable to remove current frame");
        }
        if (this.frames.size() <= 1) {
            throw new InvalidOperationException2("TiffImageException: Unable to remove last frame");
        }
        this.frames.removeAt(index);
        return frame;
    }

    public void removeFrame(TiffFrame2 frame) {

        this.checkNotDisposed();
        if (frame == null) {
            throw new ArgumentNullException2("frame");
        }
        // Only a frame parented to this image is accepted; the list removal itself is done by
        // identity lookup.
        if (frame.getParent() != this) {
            throw new ArgumentOutOfRangeException2("frame", "The frame does not belong to the current TIFF image.");
        }
        if (this.getActiveFrame() == frame) {
            throw new InvalidOperationException2("TiffImageException: Unable to remove current frame");
        }
        if (this.frames.size() <= 1) {
            throw new InvalidOperationException2("TiffImageException: Unable to remove last frame");
        }
        this.frames.removeItem(frame);
    }

    /**
     * The same pixel position and color are written into every frame.
     */
    @Override
    public void setPixel(int x, int y, int color) {
        this.checkNotDisposed();
        for (TiffFrame2 frame : this.frames) {
            frame.setPixel(x, y, color);
        }
    }

    public void validateSize(int width, int height) {

        this.checkNotDisposed();
        for (TiffFrame2 frame : this.frames) {
        }
    }

    public void validateOffset(int x, int y) {

        this.checkNotDisposed();
        for (TiffFrame2 frame : this.frames) {
        }
    }

    public void resizeFrames(int height, int width, int
            resizeType)
    {
        double heightRatio = TypeConverter.toDouble(height, 9) / this.getHeight();
        double widthRatio = TypeConverter.toDouble(width, 9) / this.getWidth();

        for (TiffFrame2 frame : frames) {
            int newWidth = TypeConverter.toInt(
                    Double.valueOf(heightRatio * frame.getHeight() + 0.5), 14);
            int newHeight = TypeConverter.toInt(
                    Double.valueOf(widthRatio * frame.getWidth() + 0.5), 14);
            frame.setPixel(newWidth, newHeight, resizeType);
        }
    }

    /**
     * Empty rectangles and negative coordinates or sizes are rejected before any frame is touched.
     */
    @Override
    public void setBounds(Rectangle2 rectangle) {
        this.checkNotDisposed();
        if (rectangle.isEmpty() || rectangle.getX() < 0 || rectangle.getY() < 0 || rectangle.getWidth() < 0
                || rectangle.getHeight() < 0) {
            throw new ArgumentException3("Rectangle incorrect.", "rectangle");
        }
        for (int frameIndex = 0; frameIndex < frames.size(); frameIndex++) {
            try {
                // Each frame gets its own copy of the rectangle, so a frame that changes it cannot
                // affect the next one.
                frames.get_Item(frameIndex).setBounds(rectangle.copy());
            }
            catch (RuntimeException e) {
                // The failing index is reported, and frames before it keep their new bounds
                // because nothing is rolled back.
                throw new InvalidOperationException2(StringHelper.concat(
                        new String[]{"ImageException: Can't crop image. Frame index: ", IntParser.toString(frameIndex)}),
                                                     e);
            }
        }
    }

    /// <summary>
    /// Crops the image.
    /// </summary>
    @Override
    public void cropTo(int left, int top, int right, int bottom) {
        // Crops every frame with the same edges; a failure is wrapped with the frame index, and
        // frames cropped before it stay cropped.
        this.checkNotDisposed();
        for (int frameIndex = 0; frameIndex < frames.size(); frameIndex++) {
            try {
                frames.get_Item(frameIndex).cropTo(left, top, right, bottom);
            }
            catch (RuntimeException e) {
                throw new InvalidOperationException2(StringHelper.concat(
                        new String[]{"ImageException: Can't crop image. Frame index: ", IntParser.toString(frameIndex)}),
                                                     e);
            }
        }
    }


    @Override
    protected void assignStream(Stream stream) {

        this.checkNotDisposed();
        // Wraps the stream in a writer using the stored byte order, so setByteOrder must be called
        // before this to change the output order.
        this.writeFrames(ImageDataReader.create(stream, this.byteOrder));
    }

    /**
     * Disposes every frame, empties the list and clears the active frame before the base class
     * releases its own resources.
     */
    @Override
    protected void disposeManagedResources() {
        this.checkNotDisposed();
        for (TiffFrame2 frame : this.frames) {
            frame.dispose();
        }
        this.frames.clear();
        this.activeFrame = null;
        super.disposeManagedResources();
    }

    @Override
    protected void writeRegion(Rectangle2 rectangle, int[] values) {

        this.checkNotDisposed();
        // Only the active frame receives the values, and it gets a copy of the rectangle.
        this.getActiveFrame().setPixels(rectangle.copy(), values);
    }

    private void writeFrames(ByteWriter streamContainer) {

        this.checkNotDisposed();
        // Rewinds to the start so the header is written at offset zero even if the stream was
        // positioned elsewhere.
        streamContainer.getStream().seek(0L, 0);
        IfdWriter.writeHeader(streamContainer);
        for (int i = 0; i < this.frames.size(); i++) {
            TiffFrame2 frame = this.frames.get_Item(i);
            // Only the last frame is written with the flag set to true, so writeFrame can tell the
            // final frame from the ones before it.
            if (i == (this.frames.size() - 1)) {
                TiffFrame2.writeFrame(frame, streamContainer, true, frame.getOptions(), frame.getFrameData());
            } else {
                TiffFrame2.writeFrame(frame, streamContainer, false, frame.getOptions(), frame.getFrameData());
            }
        }
    }

    /**
     * Routes the surface calls of the base image to the owner's current active frame; it holds no
     * frame of its own.
     */
    private static class ActiveFrameProxy implements FrameSink {

        private final TiffImage2 owner;

        public ActiveFrameProxy(TiffImage2 tiffImage2) {
            this.owner = tiffImage2;
        }

        /**
         * This, getDecoder and readRegion use the activeFrame field directly, while writeRegion
         * goes through getActiveFrame and so throws when none is selected.
         */
        @Override
        public boolean hasMoreData() {
            return this.owner.activeFrame.hasMoreData();
        }

        @Override
        public ImageOptions getDecoder() {
            return this.owner.activeFrame.getDecoder();
        }

        @Override
        public void writeRegion(Rectangle2 rectangle, PixelSink decodeSink) {
            this.owner.checkNotDisposed();
            this.owner.getActiveFrame().writeRegion(rectangle.copy(), decodeSink);
        }

        @Override
        public void readRegion(Rectangle2 rectangle, ImageOptions decoder, ByteSink2 decodeSink) {
            this.owner.checkNotDisposed();
            this.owner.activeFrame.readRegion(rectangle.copy(), decoder, decodeSink);
        }
    }
}
