/*
 * Holds an ordered list of TIFF frames, one of them active, and presents them as a single raster
 * image. Size, depth, resolution, tags and pixel writes go to the active frame, while filters,
 * fills, crops and row clearing repeat over every frame. Pixel reads reach the active frame
 * through the FrameSource delegate that both constructors install, so they follow whichever frame
 * is active at call time. Frames are owned through their parent layer, which adding sets and which
 * blocks frames owned by another image; saving writes one header and then each frame in list
 * order.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.lib.imaging.core.internal.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.exif.ExifMetadata;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.imaging.core.internal.loading.ColorSpace2;
import com.belvovio.signature.internal.lib.imaging.core.internal.loading.FrameSourceApi;
import com.belvovio.signature.internal.lib.imaging.core.internal.loading.ImageSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.loading.RenderCallback;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.tiffio.TiffDirectoryReader;
import com.belvovio.signature.internal.lib.imaging.core.system.IDisposable;
import com.belvovio.signature.internal.lib.imaging.core.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public final class TiffImage2 extends RasterImage2 {
    private final List<TiffFrame3> frames = new List();
    /**
     * Byte-order value passed to TiffDirectoryReader on save and read by TiffFrame3.writeStream
     * through getResolutionUnit; it starts at the same default TiffFrame3 uses.
     */
    private int byteOrder = 18761;
    /**
     * Null before any frame is chosen, after setActiveFrame(null) and after disposal;
     * getActiveFrame throws in those states.
     */
    private TiffFrame3 activeFrame;

    /**
     * The frame is added before it is made active because setActiveFrame requires this image as
     * the frame's parent; the byte order is taken from the frame's options.
     */
    public TiffImage2(TiffFrame3 frame) {
        if (frame == null) {
            throw new ArgumentNullException("frame");
        } else {
            this.addFrame(frame);
            this.byteOrder = frame.getOptions().getByteOrder();
            this.setActiveFrame(frame);
            this.setDelegate(new TiffImage2.FrameSource(this));
        }
    }

    /**
     * A non-empty array makes its first element active and supplies the byte order. An empty array
     * leaves no active frame, so size, depth and resolution queries throw until a frame is added
     * and selected.
     */
    public TiffImage2(TiffFrame3[] frames) {
        if (frames == null) {
            throw new ArgumentNullException("frames");
        } else {
            if (frames.length > 0) {
                this.appendFrames(frames);
                this.setActiveFrame(frames[0]);
                this.byteOrder = this.getActiveFrame().getOptions().getByteOrder();
            }

            this.setDelegate(new TiffImage2.FrameSource(this));
        }
    }

    /**
     * Returns the stored byte-order value that TiffFrame3.writeStream uses when it saves a single
     * frame.
     */
    public int getResolutionUnit() {
        this.checkNotDisposed();
        return this.byteOrder;
    }

    /**
     * Stores the value used as byte order on the next save.
     */
    public void setByteOrder(int resolutionUnit) {
        this.checkNotDisposed();
        this.byteOrder = resolutionUnit;
    }

    @Override
    public double getHorizontalResolution() {
        // Falls back to the base image's value when the active frame has no X resolution;
        // otherwise the rational value is converted with toFloat.
        return this.getActiveFrame().getOptions().getXResolution() == null ? super.getHorizontalResolution() : this.getActiveFrame().getOptions().getXResolution().toFloat();
    }

    /**
     * setResolution always writes both axes, so the current vertical value, taken from the frame
     * or the base fallback, is passed along unchanged.
     */
    @Override
    public void setHorizontalResolution(double value) {
        if (this.getActiveFrame().getOptions().getYResolution() == null) {
            this.setResolution(value, super.getVerticalResolution());
        } else {
            this.setResolution(value, this.getActiveFrame().getOptions().getYResolution().toFloat());
        }

    }

    @Override
    public double getVerticalResolution() {
        return this.getActiveFrame().getOptions().getYResolution() == null ? super.getVerticalResolution() : this.getActiveFrame().getOptions().getYResolution().toFloat();
    }

    /**
     * Mirrors setHorizontalResolution: the current horizontal value is passed along so that only
     * the vertical one changes.
     */
    @Override
    public void setVerticalResolution(double value) {
        if (this.getActiveFrame().getOptions().getXResolution() == null) {
            this.setResolution(super.getHorizontalResolution(), value);
        } else {
            this.setResolution(this.getActiveFrame().getOptions().getXResolution().toFloat(), value);
        }

    }

    @Override
    public int getDepth() {
        this.checkNotDisposed();
        return this.getActiveFrame().getDepth();
    }

    /**
     * Size, depth and resolution queries all go through here, so with no active frame they all
     * throw InvalidOperationException.
     */
    public TiffFrame3 getActiveFrame() {
        this.checkNotDisposed();
        if (this.activeFrame == null) {
            throw new InvalidOperationException("TiffImageException: There is no active frame selected.");
        } else {
            return this.activeFrame;
        }
    }

    /**
     * Null is accepted and clears the selection. A non-null frame must already have this image as
     * its parent, so it has to be added first.
     */
    public void setActiveFrame(TiffFrame3 value) {
        this.checkNotDisposed();
        if (value != null && value.getParentLayer() != this) {
            throw new InvalidOperationException("TiffImageException: The active frame cannot be set as it belongs to another image.");
        } else {
            this.activeFrame = value;
        }
    }

    /**
     * Returns a new array on each call; changing the array does not change the frame list.
     */
    public TiffFrame3[] getFrames() {
        this.checkNotDisposed();
        TiffFrame3[] frames = new TiffFrame3[this.frames.size()];
        this.frames.copyToTArray(frames, 0);
        return frames;
    }

    @Override
    public int getHeight() {
        this.checkNotDisposed();
        return this.getActiveFrame().getHeight();
    }

    @Override
    public int getWidth() {
        this.checkNotDisposed();
        return this.getActiveFrame().getWidth();
    }

    /**
     * True only when every frame reports dirty: the loop stops at the first clean frame and
     * returns false. With no frames it returns true.
     */
    @Override
    public final boolean isDirty() {
        TiffFrame3[] tiffFrame3s = this.getFrames();
        boolean val = true;

        for(int i = 0; i < tiffFrame3s.length; ++i) {
            TiffFrame3 frame = tiffFrame3s[i];
            val = frame.isDirty();
            if (!val) {
                break;
            }
        }

        return val;
    }

    public ExifMetadata getTags() {
        return this.activeFrame.getTags();
    }

    public void setTags(ExifMetadata value) {
        this.activeFrame.setTags(value);
    }

    /**
     * Runs for every frame, not only the active one; the finally block disposes the iterator when
     * it is disposable, even if a frame throws.
     */
    @Override
    public void processPixel(int x, int y, RenderCallback callback) {
        Iterator<TiffFrame3> iterator = this.frames.iterator();

        try {
            while(iterator.hasNext()) {
                TiffFrame3 frame = iterator.next();
                frame.processPixel(x, y, callback);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

    }

    /**
     * Both values are stored as RationalLong on the active frame's options only; other frames keep
     * their own resolution.
     */
    @Override
    public void setResolution(double x, double y) {
        this.getActiveFrame().getOptions().setXResolution(new RationalLong(Convert2.fromDouble(x)));
        this.getActiveFrame().getOptions().setYResolution(new RationalLong(Convert2.fromDouble(y)));
    }

    /**
     * Iterates over the snapshot array from getFrames.
     */
    @Override
    public final void flush() {
        TiffFrame3[] tiffFrame3s = this.getFrames();

        for(int i = 0; i < tiffFrame3s.length; ++i) {
            tiffFrame3s[i].flush();
        }

    }

    /**
     * Clears the row in the active frame only; clearRows clears the same row in every frame.
     */
    @Override
    public void clearRow(int index) {
        this.getActiveFrame().clearRow(index);
    }

    public void clearRows(int index) {
        TiffFrame3[] tiffFrame3s = this.getFrames();
        TiffFrame3[] frameArray = tiffFrame3s;
        int count = tiffFrame3s.length;

        for(int position = 0; position < count; ++position) {
            TiffFrame3 frame = frameArray[position];
            frame.clearRow(index);
        }

    }

    @Override
    public void applyFilter(float deviation, boolean blurredAlpha, int numberOfPasses) {
        TiffFrame3[] tiffFrame3s = this.getFrames();
        TiffFrame3[] frameArray = tiffFrame3s;
        int count = tiffFrame3s.length;

        for(int position = 0; position < count; ++position) {
            TiffFrame3 frame = frameArray[position];
            frame.applyFilter(deviation, blurredAlpha, numberOfPasses);
        }

    }

    /**
     * A frame with no parent, or one already parented here, is accepted. A frame already parented
     * here is appended again, so the list can hold it twice.
     */
    public void addFrame(TiffFrame3 frame) {
        this.checkNotDisposed();
        if (frame.getParentLayer() != null && frame.getParentLayer() != this) {
            throw new InvalidOperationException("TiffImageException: Frame belongs to other image");
        } else {
            frame.setParentLayer(this);
            this.frames.addItem(frame);
        }
    }

    /**
     * Adds copies made by copyFrame, which have no parent yet, so the source image keeps its own
     * frames; null entries are skipped.
     */
    public void appendFrames(TiffImage2 image) {
        int size = image.frames.size();
        for(int i = 0; i < size; ++i) {
            TiffFrame3 frame = image.frames.get_Item(i);
            if (frame != null) {
                this.addFrame(TiffFrame3.copyFrame(frame));
            }
        }

    }

    /**
     * Every entry is checked before any parent is set or anything is added, so a null or foreign
     * frame leaves this image unchanged.
     */
    public void appendFrames(TiffFrame3[] frames) {
        this.checkNotDisposed();
        if (frames == null) {
            throw new ArgumentNullException("TiffImageException: Frames parameter is null");
        } else {
            for(int i = 0; i < frames.length; ++i) {
                if (frames[i] == null) {
                    throw new ArgumentNullException("TiffImageException: Frame is null or not TiffFrame type");
                }

                if (frames[i].getParentLayer() != this && frames[i].getParentLayer() != null) {
                    throw new ArgumentException("TiffImageException: Frame belongs to other image");
                }
            }

            TiffFrame3[] framesToAdd = frames;
            int count = frames.length;

            for(int position = 0; position < count; ++position) {
                TiffFrame3 frame = framesToAdd[position];
                // Parents are set before addRange, so every added frame already names this image
                // as its owner.
                frame.setParentLayer(this);
            }

            this.frames.addRange(BaseArray.wrapArray(frames));
        }
    }

    /**
     * Valid indexes run from 0 to size minus 1, so inserting at the end is refused and addFrame
     * must be used instead; with an empty list, every index is refused.
     */
    public void insertFrame(int index, TiffFrame3 frame) {
        this.checkNotDisposed();
        if (frame == null) {
            throw new ArgumentNullException("TiffImageException: Frame Is NULL");
        } else if (frame.getParentLayer() != this && frame.getParentLayer() != null) {
            throw new ArgumentException("TiffImageException: Frame belongs to other image");
        } else if (this.frames.size() > index && index >= 0) {
            frame.setParentLayer(this);
            this.frames.insertItem(index, frame);
        } else {
            throw new ArgumentException("TiffImageException: Invalid index or Frame is null");
        }
    }

    /**
     * The active frame and the only remaining frame cannot be removed. The returned frame's parent
     * layer is not reset, so it still names this image.
     */
    public TiffFrame3 removeFrame(int index) {
        this.checkNotDisposed();
        if (index >= 0 && index < this.frames.size()) {
            TiffFrame3 frame = this.frames.get_Item(index);
            if (this.getActiveFrame() == frame) {
                throw new InvalidOperationException("TiffImageException: Unable to remove current frame");
            } else if (this.frames.size() > 1) {
                this.frames.removeAt(index);
                return frame;
            } else {
                throw new InvalidOperationException("TiffImageException: Unable to remove last frame");
            }
        } else {
            throw new ArgumentException("TiffImageException: Invalid index");
        }
    }

    /**
     * Ownership is checked before the active-frame and last-frame rules. The frame's parent layer
     * is not reset here.
     */
    public void removeFrame(TiffFrame3 frame) {
        this.checkNotDisposed();
        if (frame == null) {
            throw new ArgumentNullException("frame");
        } else if (frame.getParentLayer() != this) {
            throw new ArgumentOutOfRangeException("frame", "The frame does not belong to the current TIFF image.");
        } else if (this.getActiveFrame() == frame) {
            throw new InvalidOperationException("TiffImageException: Unable to remove current frame");
        } else if (this.frames.size() > 1) {
            this.frames.removeItem(frame);
        } else {
            throw new InvalidOperationException("TiffImageException: Unable to remove last frame");
        }
    }

    @Override
    public void fillPixels(int x, int y, int color) {
        this.checkNotDisposed();
        Iterator<TiffFrame3> iterator = this.frames.iterator();

        while(iterator.hasNext()) {
            TiffFrame3 frame = iterator.next();
            frame.fillPixels(x, y, color);
        }

    }

    public void setFrameSize(int width, int height) {
        this.checkNotDisposed();
        // Visits every frame without changing it.
        for (TiffFrame3 frame : this.frames) {
        }
    }

    public void setFramePosition(int x, int y) {
        this.checkNotDisposed();
        // Visits every frame without changing it.
        for (TiffFrame3 frame : this.frames) {
        }
    }

    /**
     * Scale factors come from the active frame's size and are applied to each frame's own size.
     * With an active frame of 200 by 100 and a target of 100 by 50, both factors are 0.5, and a
     * 300-wide frame gives 150.5 before roundToInt. The results go to fillPixels together with the
     * color.
     */
    public void scaleFrames(int newWidth, int newHeight, int color) {
        double scaleX = (double)newWidth / (double)this.getWidth();
        double scaleY = (double)newHeight / (double)this.getHeight();
        Iterator<TiffFrame3> iterator = this.frames.iterator();

        while(iterator.hasNext()) {
            TiffFrame3 frame = iterator.next();
            int x = TypeHelper.roundToInt(scaleX * (double)frame.getWidth() + 0.5D, 14);
            int y = TypeHelper.roundToInt(scaleY * (double)frame.getHeight() + 0.5D, 14);
            frame.fillPixels(x, y, color);
        }

    }

    /**
     * The rectangle must be non-empty, with non-negative origin and size. Frames receive it in
     * list order, and a failure is rethrown with that frame's index while earlier frames stay
     * changed.
     */
    @Override
    public void fillRectangle(Rectangle2 rectangle) {
        this.checkNotDisposed();
        if (!rectangle.isEmpty() && rectangle.getX() >= 0 && rectangle.getY() >= 0 && rectangle.getWidth() >= 0 && rectangle.getHeight() >= 0) {
            int size = this.frames.size();
            for(int i = 0; i < size; ++i) {
                try {
                    this.frames.get_Item(i).fillRectangle(rectangle.toRectangle());
                } catch (RuntimeException e) {
                    throw new InvalidOperationException(StringFormatter.concat(new String[]{"ImageException: Can't crop image. Frame index: ", IntParser.toString(i)}), e);
                }
            }

        } else {
            throw new ArgumentException("Rectangle incorrect.", "rectangle");
        }
    }

    /**
     * Frames are cropped in list order; if one throws, the new exception carries its index, and
     * frames before it stay cropped.
     */
    @Override
    public void crop(int left, int right, int top, int bottom) {
        this.checkNotDisposed();

        for(int i = 0; i < this.frames.size(); ++i) {
            try {
                this.frames.get_Item(i).crop(left, right, top, bottom);
            } catch (RuntimeException e) {
                throw new InvalidOperationException(StringFormatter.concat(new String[]{"ImageException: Can't crop image. Frame index: ", IntParser.toString(i)}), e);
            }
        }

    }

    /**
     * Wraps the output with this image's byte order, then writes the header and every frame.
     */
    @Override
    protected void writeStream(Stream stream) {
        this.checkNotDisposed();
        BinaryStream binaryStream = TiffDirectoryReader.read(stream, this.byteOrder);
        this.writeFrames(binaryStream);
    }

    /**
     * Disposes each owned frame, then empties the list and clears the active frame before the base
     * class disposes.
     */
    @Override
    protected void disposeManaged() {
        this.checkNotDisposed();
        Iterator<TiffFrame3> iterator = this.frames.iterator();

        while(iterator.hasNext()) {
            TiffFrame3 frame = iterator.next();
            frame.dispose();
        }

        this.frames.clear();
        this.activeFrame = null;
        super.disposeManaged();
    }

    /**
     * Only the active frame receives written pixels.
     */
    @Override
    protected void writePixels(Rectangle2 rectangle, int[] pixels) {
        this.checkNotDisposed();
        this.getActiveFrame().setPixels(rectangle.toRectangle(), pixels);
    }

    /**
     * Rewinds to offset 0 and writes the file header once, then writes each frame from the
     * stream's current position. Only the final index gets the last-frame flag; in a three-frame
     * image, that is index 2.
     */
    private void writeFrames(BinaryStream binaryStream) {
        this.checkNotDisposed();
        binaryStream.getStream().seek(0L, 0);
        TiffDirectory.writeHeader(binaryStream);

        for(int i = 0; i < this.frames.size(); ++i) {
            TiffFrame3 frame = this.frames.get_Item(i);
            TiffFrame3.writeFrame(frame, binaryStream, i == this.frames.size() - 1, frame.getOptions(), frame.getTags());
        }

    }

    /**
     * Delegate that forwards image-level pixel and raw-data requests to whichever frame is active
     * at call time. isLoaded, getRawDataSettings and streamRawData read the active-frame field
     * directly. streamPixels goes through getActiveFrame, which throws when no frame is selected.
     */
    private static class FrameSource implements FrameSourceApi {
        private final TiffImage2 image;

        public FrameSource(TiffImage2 tiffImage2) {
            this.image = tiffImage2;
        }

        @Override
        public boolean isLoaded() {
            return this.image.activeFrame.isLoaded();
        }

        @Override
        public RawDataSettings2 getRawDataSettings() {
            return this.image.activeFrame.getRawDataSettings();
        }

        @Override
        public void streamPixels(Rectangle2 imageRectangle, ImageSink sink) {
            this.image.checkNotDisposed();
            this.image.getActiveFrame().streamPixels(imageRectangle.toRectangle(), sink);
        }

        @Override
        public void streamRawData(Rectangle2 imageRectangle, RawDataSettings2 settings, ColorSpace2 colorSpace) {
            this.image.checkNotDisposed();
            this.image.activeFrame.streamRawData(imageRectangle.toRectangle(), settings, colorSpace);
        }
    }
}
