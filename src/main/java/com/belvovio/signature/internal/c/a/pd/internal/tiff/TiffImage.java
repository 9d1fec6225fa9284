/*
 * A multi-page raster image that keeps an ordered list of TIFF frames, one of which is the active
 * frame. Resolution and premultiply settings, Exif data and pixel loading all go to the active
 * frame; the nested loader forwards raw-data and ARGB requests to it. The methods that add,
 * insert, replace and remove frames keep each member frame's container set to this image, and they
 * refuse frames already owned by another image. Saving writes one header and then every frame in
 * list order, using the byte order stored here. Angle normalization, frame resizing and disposal
 * loop over all frames.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ImageFileDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.MultiPageImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Image;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RawDataSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Color;
import com.belvovio.signature.internal.c.a.pd.internal.exif.ExifData;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.StreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.options.TiffOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class TiffImage extends CachedRasterImage implements MultiPageImage {
    private static final String frameParamName = "frame";
    private static final String frameOwnerMessage = "Frame belongs to other image";

    /**
     * List order is both the page order and the save order. The active frame is picked from this
     * list.
     */
    private final ObjectList<TiffFrame> frames = new ObjectList<>();
    // 0x4949 ("II"), the little-endian byte order mark
    private int byteOrder = 18761;

    /**
     * Null before any frame is selected, after the array constructor gets an empty array, and
     * after resources are released. getActiveFrame throws while it is null.
     */
    private TiffFrame activeFrame;

    /**
     * Order matters: addFrame sets the frame's container to this image first, because
     * setActiveFrame rejects any frame whose container is not this image.
     */
    public TiffImage(TiffFrame frame) {
        if (frame == null) {
            throw new ArgumentNullException("frame");
        }

        addFrame(frame);
        // The image takes its starting byte order from the frame's options, replacing the
        // little-endian default.
        byteOrder = frame.getOptions().getByteOrder();
        setActiveFrame(frame);
        setDataLoader(new TiffImageDataLoader(this));
        setUseRawData(false);
    }

    /**
     * With an empty array nothing is added, no frame is active and the byte order stays at the
     * default. Any active-frame accessor then throws until a frame is added and selected.
     */
    public TiffImage(TiffFrame[] frameArray) {
        if (frameArray == null) {
            throw new ArgumentNullException("frames");
        }

        if (frameArray.length > 0) {
            addFrames(frameArray);
            setActiveFrame(frameArray[0]);
            byteOrder = getActiveFrame().getOptions().getByteOrder();
        }

        setDataLoader(new TiffImageDataLoader(this));
        setUseRawData(false);
    }

    @Override
    public long getFileFormat() {
        return 32L;
    }

    @Override
    public boolean getPremultiplyComponents() {
        return getActiveFrame().getOptions().getPremultiplyComponents();
    }

    @Override
    public void setPremultiplyComponents(boolean value) {
        getActiveFrame().getOptions().setPremultiplyComponents(value);
        getActiveFrame().syncLoaderOptions();
    }

    public int getByteOrder() {
        verifyNotDisposed();
        return byteOrder;
    }

    /**
     * Sets byte order.
     */
    public void setByteOrder(int value) {
        // saveData hands this value to StreamFactory when it builds the writer. Marking the image
        // modified records that the next save differs from what was loaded.
        verifyNotDisposed();
        byteOrder = value;
        setModified(true);
    }

    @Override
    public double getHorizontalResolution() {
        // When the active frame has no X resolution, the base-class value is used. Otherwise the
        // stored rational is converted with toFloat.
        if (getActiveFrame().getOptions().getXResolution() == null) {
            return super.getHorizontalResolution();
        }

        return getActiveFrame().getOptions().getXResolution().toFloat();
    }

    @Override
    public void setHorizontalResolution(double value) {
        // Only the horizontal value changes, and the current vertical value is written back with
        // it. Example: Y stored as 300 and value 150 gives setResolution(150, 300). If Y is unset,
        // the base-class vertical value is used instead.
        if (getActiveFrame().getOptions().getYResolution() == null) {
            setResolution(value, super.getVerticalResolution());
        } else {
            setResolution(value, getActiveFrame().getOptions().getYResolution().toFloat());
        }
        setModified(true);
    }

    @Override
    public double getVerticalResolution() {
        if (getActiveFrame().getOptions().getYResolution() == null) {
            return super.getVerticalResolution();
        }

        return getActiveFrame().getOptions().getYResolution().toFloat();
    }

    @Override
    public void setVerticalResolution(double value) {
        // The same pattern as the horizontal setter, with the roles reversed: the current X value
        // is kept and only Y changes.
        if (getActiveFrame().getOptions().getXResolution() == null) {
            setResolution(super.getHorizontalResolution(), value);
        } else {
            setResolution(getActiveFrame().getOptions().getXResolution().toFloat(), value);
        }
        setModified(true);
    }

    public TiffFrame getActiveFrame() {
        verifyNotDisposed();
        // Fails rather than returning null, so every caller that goes through this getter can rely
        // on a frame being selected.
        if (activeFrame == null) {
            throw new CodedException("There is no active frame selected.");
        }
        return activeFrame;
    }

    public void setActiveFrame(TiffFrame value) {
        verifyNotDisposed();
        // Null passes the check and clears the selection. A non-null frame must already have been
        // added, because adding is what sets its container.
        if ((value != null) && (value.getContainer() != this)) {
            throw new CodedException("The active frame cannot be set as it belongs to another image.");
        }

        activeFrame = value;
    }

    public TiffFrame[] getFrames() {
        verifyNotDisposed();
        // Returns a fresh array copy, so changing the array does not change the frame list. Each
        // call allocates a new array.
        TiffFrame[] frameArray = new TiffFrame[frames.size()];
        frames.copyToTArray(frameArray, 0);
        return frameArray;
    }

    public ExifData getActiveFrameData() {
        // Reads the field directly, without the disposed and null checks that getActiveFrame
        // performs. The Exif data is taken from the frame's color map accessor.
        return activeFrame.getColorMap();
    }

    public void setActiveFrameData(ExifData value) {
        activeFrame.setColorMap(value);
    }

    @Override
    public int getPageCount() {
        // Counts by building the array copy from getFrames.
        return getFrames().length;
    }

    @Override
    public Image[] getPages() {
        return getFrames();
    }

    @Override
    @Deprecated
    public Image getDefaultPage() {
        return getActiveFrame();
    }

    @Override
    public boolean hasAlpha() {
        return super.hasAlpha();
    }

@Override
public final void addPage(RasterImage page) {
    if (page == null) {
        throw new ArgumentNullException("page");
    }
    // The raster page is wrapped in a new TiffFrame and appended at the end. It does not become
    // the active frame.
    addFrame(new TiffFrame(page));
}

    public void flushFrames() {
        TiffFrame[] frameArray = getFrames();

        // Each frame runs its own matchResolution.
        for (TiffFrame frame : frameArray) {
            frame.matchResolution();
        }
    }

    @Override
    public void setResolution(double horizontal, double vertical) {
        // Both values go only into the active frame's options, as rationals converted from the
        // doubles. Other frames keep their own resolution.
        TiffOptions sourceOptions = getActiveFrame().getOptions();
        sourceOptions.setXResolution(new LongRational(Converter.convert(Double.valueOf(horizontal))));
        sourceOptions.setYResolution(new LongRational(Converter.convert(Double.valueOf(vertical))));
    }

    @Override
    public void normalizeAngle(boolean sync, Color backgroundColor) {
        // Holds the lock for the whole loop and brackets it with beginUpdate/endUpdate. endUpdate
        // sits in finally, so it still runs if a frame throws.
        synchronized (syncRoot) {
            try {
                beginUpdate();
                TiffFrame[] frameArray = getFrames();

                for (TiffFrame frame : frameArray) {
                    // Each frame gets its own clone of the background color, so no two frames
                    // share one Color instance.
                    frame.normalizeAngle(sync, backgroundColor.Clone());
                }
            } finally {
                endUpdate();
            }
        }
    }

    /**
     * A frame owned by no image, or already by this one, is accepted and appended. Claiming it
     * sets its container to this image.
     */
    public final void addFrame(TiffFrame frame) {

        verifyNotDisposed();

        if ((frame.getContainer() != null) && (frame.getContainer() != this)) {
            throw new CodedException(frameOwnerMessage);
        }

        frame.setContainer(this);
        frames.addItem(frame);
    }

    /**
     * Adds clones of the source's frames and skips null slots, so the source image keeps its own
     * frames unchanged.
     */
    public final void addFrames(TiffImage src) {

        int numberOfFrames = src.frames.size();

        for (int i = 0; i < numberOfFrames; i++) {
            TiffFrame frame = src.frames.get_Item(i);

            if (frame != null) {
                addFrame(TiffFrame.cloneFrame(frame));
            }
        }
    }

    public final void addFrames(TiffFrame[] frameArray) {
        verifyNotDisposed();
        if (frameArray == null) {
            throw new CodedException("Frames parameter is null");
        }

        // The first pass only validates. Container changes wait until every element has passed, so
        // a null or foreign frame anywhere in the array leaves both this image and all the frames
        // unchanged.
        for (TiffFrame frame : frameArray) {
            if (frame == null) {
                throw new CodedException("Frame is null or not TiffFrame type");
            }

            if (frame.getContainer() != this && frame.getContainer() != null) {
                throw new CodedException(frameOwnerMessage);
            }
        }

        for (TiffFrame frame : frameArray) {
            frame.setContainer(this);
        }

        // The frames are appended in array order after the existing ones.
        frames.addRange(ArrayUtils.asList(frameArray));
    }

    public final void insertFrame(int index, TiffFrame frame) {
        verifyNotDisposed();

        if (frame == null) {
            throw new CodedException("Frame Is NULL");
        }

        if (frame.getContainer() != this && frame.getContainer() != null) {
            throw new CodedException(frameOwnerMessage);
        }

        // Only an existing position from 0 to size-1 is accepted, so this cannot append. With 3
        // frames, index 3 is rejected; use addFrame instead.
        if ((frames.size() > index) && (index >= 0)) {
            frames.insertItem(index, frame);
            frame.setContainer(this);
            return;
        }

        throw new CodedException("Invalid index or Frame is null");
    }

    public final TiffFrame replaceFrame(int index, TiffFrame frame) {
        verifyNotDisposed();

        if (frame == null) {
            throw new CodedException("Frame Is NULL");
        }

        if ((frame.getContainer() != this) && (frame.getContainer() != null)) {
            throw new CodedException(frameOwnerMessage);
        }

        // The new frame takes the slot of the old one, which is removed, detached from this image
        // and returned.
        if ((frames.size() > index) && (index >= 0)) {
            frame.setContainer(this);
            TiffFrame oldFrame = frames.get_Item(index);
            frames.removeAt(index);
            frames.insertItem(index, frame);
            // If the replaced frame was active, the selection moves to index 0. That is the new
            // frame itself when index is 0.
            if (getActiveFrame() == oldFrame) {
                setActiveFrame(frames.get_Item(0));
            }
            oldFrame.setContainer(null);
            return oldFrame;
        }

        throw new CodedException("Invalid index");
    }

    public final TiffFrame removeFrame(int index) {
        verifyNotDisposed();
        // The index must point at an existing frame.
        if ((index < 0) || (index >= frames.size())) {
            throw new CodedException("Invalid index");
        }

        TiffFrame frame = frames.get_Item(index);
        // The active-frame check runs before the last-frame check. For a single frame that is also
        // active, the "current frame" error is the one reported.
        if (getActiveFrame() == frame) {
            throw new CodedException("Unable to remove current frame");
        }

        // At least one frame must always remain. The removed frame is detached so it can be added
        // to another image.
        if (frames.size() > 1) {
            frames.removeAt(index);
            frame.setContainer(null);
        } else {
            throw new CodedException("Unable to remove last frame");
        }
        return frame;
    }

    public final void removeFrame(TiffFrame frame) {
    	verifyNotDisposed();

    	if (frame == null)
    		throw new ArgumentNullException("frame");

    	// Membership is judged by the frame's container, not by searching the list.
    	if (frame.getContainer() != this)
    		throw new ArgumentOutOfRangeException("frame", "The frame does not belong to the current TIFF image.");
    	
        if (getActiveFrame() == frame) {
            throw new CodedException("Unable to remove current frame");
        }

        if (frames.size() > 1) {
            frames.removeItem(frame);
            frame.setContainer(null);
        } else {
            throw new CodedException("Unable to remove last frame");
        }
    }

    /**
     * Both scale ratios come from this image's size and are applied to every frame, so frames keep
     * their relative sizes. For example, with an image width of 200 and a target width of 100, a
     * 150-wide frame gets 75.
     */
    public final void resizeFrames(int width, int height, int resizeType) {
        double scaleX = (double) width / getWidth();
        double scaleY = (double) height / getHeight();

        Iterator iterator = frames.iterator();
        try {
            while (iterator.hasNext()) {
                TiffFrame frame = (TiffFrame) iterator.next();
                // Each new size is rounded to an int separately, and each frame resizes with the
                // given resize type.
                frame.resize(TypeHelper.roundToInt(scaleX * frame.getWidth()), TypeHelper.roundToInt(scaleY * frame.getHeight()), resizeType);
            }
        } finally {
            // The iterator is disposed in finally only when it implements Disposable.
            // releaseManagedResources and setContainer use the same pattern.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * This override and the ones after it up to resize only forward to the base-class
     * implementation.
     */
    @Override
    public void resizeWidthProportionally(int newWidth, int resizeType) {
        super.resizeWidthProportionally(newWidth, resizeType);
    }

    @Override
    public void resizeHeightProportionally(int newHeight, int resizeType) {
        super.resizeHeightProportionally(newHeight, resizeType);
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }

    @Override
    public void dither(int ditheringMethod, int bitsPerPixel, ImagePalette palette) {
        super.dither(ditheringMethod, bitsPerPixel, palette);
    }

    @Override
    public void crop(Rectangle rectangle) {
        // The rectangle is cloned, so the base class works on its own copy of the caller's value.
        super.crop(rectangle.Clone());
    }

    @Override
    public void crop(int left, int top, int right, int bottom) {
        super.crop(left, top, right, bottom);
    }

    @Override
    public void binarizeFixed(byte threshold) {
        super.binarizeFixed(threshold);
    }

    @Override
    public void binarizeOtsu() {
        super.binarizeOtsu();
    }

    @Override
    public void binarizeBradley(double weight, int windowSize) {
        super.binarizeBradley(weight, windowSize);
    }

    @Override
    public void grayscale() {
        super.grayscale();
    }

    @Override
    public void adjustGamma(float gamma) {
        super.adjustGamma(gamma);
    }

    @Override
    public void adjustGamma(float redGamma, float greenGamma, float blueGamma) {
        super.adjustGamma(redGamma, greenGamma, blueGamma);
    }

    @Override
    public void adjustBrightness(int brightness) {
        super.adjustBrightness(brightness);
    }

    @Override
    public void adjustContrast(float contrast) {
        super.adjustContrast(contrast);
    }

    @Override
    public void filter(Rectangle fixedRect, OptionsBase options) {
        // The rectangle is cloned here as well before it is passed to the base filter.
        super.filter(fixedRect.Clone(), options);
    }

    @Override
    public void resize(int width, int height, ResizeSettings settings) {
        super.resize(width, height, settings);
    }

    @Override
    protected void saveData(BaseStream stream) {

        verifyNotDisposed();
        // Metadata is refreshed before anything is written. The DataWriter is closed in finally,
        // so the stream is released even when a frame fails to write.
        updateMetadata();
        DataWriter dataWriter = new DataWriter(stream);
        try {
            StreamWriter streamWriter = StreamFactory.createWriter(dataWriter, byteOrder);

            writeFrames(streamWriter);

        } finally {
            dataWriter.close();
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes every frame, then empties the list and clears the active frame before the base
        // class releases its own resources.
        verifyNotDisposed();
        Iterator iterator = frames.iterator();
        try {
            while (iterator.hasNext()) {
                ((TiffFrame) iterator.next()).dispose();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        frames.clear();
        activeFrame = null;
        super.releaseManagedResources();
    }

    @Override
    protected void updateDimensions(int oldWidth, int oldHeight) {
    }

    @Override
    public void setContainer(Object value) {
        // The new container is also set on every frame. This replaces each frame's link to this
        // image, which the ownership checks above compare against.
        super.setContainer(value);

        Iterator iterator = frames.iterator();
        try {
            while (iterator.hasNext()) {
                ((TiffFrame) iterator.next()).setContainer(value);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private void writeFrames(StreamWriter writer) {
        verifyNotDisposed();
        // Writing starts at stream position 0 with a single header. Then each frame is wrapped by
        // prepareFrame and finishFrame, and writeFrame is told whether it is the last one.
        writer.setPosition(0L);
        ImageFileDirectory.writeHeader(writer);
        int frameCount = frames.size();

        for (int savingIndex = 0; savingIndex < frameCount; savingIndex++) {
            TiffFrame frame = frames.get_Item(savingIndex);
            prepareFrame(savingIndex, frame);
            // Every frame is written with its own options, color map, XMP data and a copy of its
            // bounds.
            TiffFrame.writeFrame(frame, writer, savingIndex == (frameCount - 1), frame.getOptions(), frame.getColorMap(), frame.getXmpData(), frame.getBounds().Clone());
            finishFrame(savingIndex, frame);
        }
    }

    /**
     * Holds the image through a weak reference, so the loader does not keep the image alive. Once
     * the image is collected, the methods return false or null, or do nothing.
     */
    private static class TiffImageDataLoader implements DataLoader {
        private final WeakReference<TiffImage> frameRef;

        public TiffImageDataLoader(TiffImage image) {
            frameRef = new WeakReference<>(image);
        }

        @Override
        public final boolean isRawDataAvailable() {
            TiffImage image = frameRef.get();
            if (image != null) {
                // Reads the active frame field directly. The two load methods check that the image
                // is not disposed first.
                return image.activeFrame.isRawDataAvailable();
            }
            return false;
        }

        @Override
        public final RawDataSettings getRawDataSettings() {
            TiffImage image = frameRef.get();
            if (image != null) {
                return image.activeFrame.getRawDataSettings();
            }
            return null;
        }

        @Override
        public final void loadPartialArgb32Pixels(Rectangle bounds, PixelProcessor pixelProcessor) {
            TiffImage image = frameRef.get();
            if (image != null) {
                image.verifyNotDisposed();
                // Goes through getActiveFrame, which also throws when no frame is selected.
                image.getActiveFrame().loadPartialArgb32Pixels(bounds, pixelProcessor);
            }
        }

        @Override
        public final void loadRawData(Rectangle bounds, RawDataSettings settings, DecoderContext context) {
            TiffImage image = frameRef.get();
            if (image != null) {
                image.verifyNotDisposed();
                // Raw data is decoded from the active frame for the requested bounds.
                image.activeFrame.loadRawData(bounds, settings, context);
            }
        }
    }
}
