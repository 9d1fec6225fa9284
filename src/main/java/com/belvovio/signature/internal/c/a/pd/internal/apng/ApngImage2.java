package com.belvovio.signature.internal.c.a.pd.internal.apng;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.AnimationControl;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.FrameControl;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporting.ApngExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.FrameArgb32Loader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png.PngRawImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateTime;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Strings;
import com.belvovio.signature.internal.c.a.pd.internal.core.Argb32PixelsAction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.core.Image;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.core.MultipageImage;
import com.belvovio.signature.internal.c.a.pd.internal.core.MultipageRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.core.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.core.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.core.RawDataAction;
import com.belvovio.signature.internal.c.a.pd.internal.core.RawDataSettings;
import com.belvovio.signature.internal.c.a.pd.internal.core.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.core.ResolutionSetting;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.io.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.options.ApngOptions;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpPacket;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * APNG multi-frame image.
 */
public final class ApngImage2 extends MultipageRasterImage implements MultipageImage {

    /**
     * Shared by the index checks below. Insert accepts an index equal to PageCount (append), while
     * remove rejects it with its own message.
     */
    private static final String indexParamName = "index";
    private static final String indexBelowZeroMessage = "index is less than 0.";
    private static final String indexAboveCountMessage = "index is greater than PageCount.";

    @Override
    public long getFileFormat() {
        return 8388608L;
    }

    /**
     * Gets the Extensible Metadata Platform (XMP) data.
     *
     * @return The XMP data.
     */
    @Override
    public XmpPacket getXmpData() {
        // XMP data lives on the raw PNG image, so it is shared with anything else that holds the
        // same raw image.
        return rawImage.getXmpData();
    }

    /**
     * Sets the Extensible Metadata Platform (XMP) data.
     *
     * @param value The XMP data.
     */
    @Override
    public void setXmpData(XmpPacket value) {
        rawImage.setXmpData(value);
    }

    @Override
    public int getPageCount() {
        // The count comes from the animation control, not from the frame list. Every add, insert
        // and remove therefore updates both, and they must stay equal.
        return pageCounter.getNumFrames();
    }

    /**
     * Gets the pages.
     *
     * @return The pages.
     */
    @Override
    public Image[] getPages() {
        return frames.toArray(new ApngFrameImage[0]);
    }

    /**
     * Cached image as a default Page.
     *
     * @return Boxed image.
     * @deprecated
     */
    @Override
    @Deprecated
    public Image getDefaultPage() {
        return defaultPage;
    }

    /**
     * Gets the number of internal loops count.
     *
     * @return The number of internal loops count.
     */
    public final int getLoopCount() {
        // Loop count is the play count kept in the animation control. The public constructor only
        // overwrites it for non-negative options, so a negative option keeps the control's own
        // default.
        return pageCounter.getNumPlays();
    }

    /**
     * Sets the number of internal loops count.
     *
     * @param value The number of internal loops count.
     */
    public final void setLoopCount(int value) {
        pageCounter.setNumPlays(value);
    }

    /**
     * Gets the frame delay in the milliseconds.
     *
     * @return Frame delay in the milliseconds.
     */
    public final long getFrameDelay() {
        return frameDelay;
    }

    /**
     * Sets the frame delay in the milliseconds.
     *
     * @param value The frame delay in milliseconds.
     */
    public final void setFrameDelay(long value) {
        this.frameDelay = value;
    }

    /**
     * Specifies whether the indexed color option is selected.
     *
     * @return True to indicate that the indexed color option is selected; otherwise false.
     */
    public final boolean isIndexedColor() {
        // Masking with 0xff reads the flag as an unsigned byte; only the value 1 means indexed
        // color.
        return (rawImage.getCompressionFlag() & 0xff) == 1;
    }

    /**
     * Gets the page exporting action.
     *
     * @return Always {@code null}.
     */
    @Override
    public PageExportingAction getPageExportingAction() {
        return null;
    }

    @Override
    public void setPageExportingAction(PageExportingAction value) {
        // Always throws; this image has no page exporting action, so the getter always returns
        // null.
        throw new NotSupportedException("ApngImage does not support batch export mode.");
    }

    /**
     * Gets the raw PNG image.
     *
     * @return The raw image.
     */
    public final PngRawImage getRawImage() {
        return rawImage;
    }

    public final void setRawImage(PngRawImage value) {
        rawImage = value;
        // The palette is taken from the new raw image at once, so it always follows the current
        // raw image.
        setPalette(rawImage.getPalette());
    }

    /**
     * Gets the original image options of the current instance.
     *
     * @return The original options of the current instance.
     */
    @Override
    public ImageOptions getOriginalOptions() {
        PngRawImage rawInfo = this.rawImage;
        ApngOptions para = new ApngOptions();
        para.setBitDepth(rawInfo.getBitDepth());
        para.setColorType(rawInfo.getColorType());
        para.setXmpData(rawInfo.getXmpData());
        para.setIndexedColor((rawInfo.getCompressionFlag() & 0xff) == 1);
        para.setCompressionLevel(rawInfo.getCompressionLevel());
        if (rawInfo.hasResolution()) {
            para.setResolutionSettings(new ResolutionSetting(rawInfo.getHorizontalResolution(), rawInfo.getVerticalResolution()));
        }
        // set palette
        if (para.getColorType() == 3) {
            para.setPalette(rawInfo.getPalette());
        }

        // default APNG image options
        if (pageCounter != null) {
            para.setLoopCount(pageCounter.getNumPlays());
        }

        para.setFrameDelay(frameDelay);

        return para;
    }

    /**
     * Gets the default image options.
     *
     * @param args Optional arguments.
     * @return The default image options.
     */
    @Override
    public ImageOptions getDefaultOptions(Object[] args) {
        return new ApngOptions();
    }

    @Override
    public Date getModifyDate(boolean useDefault) {
        return DateTime.toDate(getModifyDateValue(useDefault));
    }

    /**
     * Gets the modify date value.
     *
     * @param useDefault Should we use default value if value is missing.
     * @return The modify date value.
     */
    @Override
    public DateTime getModifyDateValue(boolean useDefault) {
        // The raw image name holds a date string written by updateMetadata. When a name is present
        // and defaults are not requested, it is parsed as the modify date.
        if (!useDefault && !Strings.isNullOrEmpty(rawImage.getName())) {
            return DateTime.fromString(rawImage.getName());
        }
        return super.getModifyDateValue(useDefault);
    }

    private PngRawImage rawImage;
    /**
     * Cached image as a default Page.
     */
    private RasterImage defaultPage;
    private final AnimationControl pageCounter;
    private final ItemList<ApngFrameImage> frames;

    private long frameDelay;

    public ApngImage2(ApngOptions options, int width, int height) {
        setRawImage(new PngRawImage(options));
        // Width is kept in the raw image's stream length and height in its data offset. The
        // 0xFFFFFFFFL mask stores the int bits unsigned, e.g. -1 becomes 4294967295, and the (int)
        // casts in the frame methods turn them back into -1.
        rawImage.setStreamLength(width & 0xFFFFFFFFL);
        rawImage.setDataOffset(height & 0xFFFFFFFFL);
        pageCounter = new AnimationControl();
        if (options.getLoopCount() >= 0) {
            pageCounter.setNumPlays(options.getLoopCount());
        }

        frames = new ItemList<ApngFrameImage>();
        setDataLoader(new WeakDataLoader(this));

        frameDelay = options.getFrameDelay();

        // A new image therefore always starts with one blank frame of the canvas size, and that
        // frame becomes the default page.
        appendBlankFrame();
    }

    /**
     * Initializes new instance of {@link ApngImage2} and loads image from external raw data. This method is used internally.
     *
     * @param rawImage    The raw data.
     * @param pageCounter The animation frame and play counters.
     * @param frames      Sequence of APNG frames.
     * @param defImage    Default Image
     */
    private ApngImage2(PngRawImage rawImage, AnimationControl pageCounter, ItemList<ApngFrameImage> frames, RasterImage defImage) {
        setRawImage(rawImage);
        this.pageCounter = pageCounter;

        // Loaded frames are re-parented to this image before the list is kept. The iterator is
        // disposed only if it is Disposable.
        Iterator iterator = frames.iterator();
        try {
            while (iterator.hasNext()) {
                ((ApngFrameImage) iterator.next()).setParent((Image) this);
            }
        } finally {
            if (Operators.isOfType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.frames = frames;
        defaultPage = defImage;
        setDataLoaderResolved(new WeakDataLoader(this));
        // After loading, the delay for frames added later is fixed at 10; it is not read from the
        // loaded frames.
        frameDelay = 10;
    }

    public static ApngImage2 createFrom(PngRawImage rawImage, AnimationControl pageCounter, ItemList<ApngFrameImage> frames, RasterImage defImage) {
        return new ApngImage2(rawImage, pageCounter, frames, defImage);
    }

    /**
     * Holds the owner through a WeakReference, so the loader does not keep the image reachable.
     * Every call goes to the current default page, so pixel and raw data loading need a default
     * page to be set.
     */
    private static class WeakDataLoader implements DataLoader {
        private final WeakReference<ApngImage2> owner;

        public WeakDataLoader(ApngImage2 owner) {
            this.owner = new WeakReference<ApngImage2>(owner);
        }

        /**
         * Gets a value indicating that raw data can be used instead of pixels
         */
        @Override
        public final boolean isRawDataAvailable() {
            return owner.get().defaultPage.isRawDataAvailable();
        }

        /**
         * Get raw data settings
         */
        @Override
        public final RawDataSettings getRawDataSettings() {
            return owner.get().defaultPage.getRawDataSettings();
        }

        @Override
        public final void loadPartialArgb32Pixels(Rectangle rectangle, Argb32PixelsAction action) {
            owner.get().defaultPage.loadPartialArgb32Pixels(rectangle, action);
        }

        /**
         * Loads Portable Network Graphics (PNG) raw data according to the current implementation.
         */
        @Override
        public final void loadRawData(Rectangle rectangle, RawDataSettings rawDataSettings, RawDataAction action) {
            owner.get().defaultPage.loadRawData(rectangle, rawDataSettings, action);
        }
    }

    /**
     * Adds a new page.
     *
     * @param page Page image.
     */
    @Override
    public final void addPage(RasterImage page) {
        if (page == null) {
            throw new ArgumentNullException("page");
        }
        addFrame(page);
    }

    /**
     * Appends a blank frame.
     *
     * @return Blank frame.
     */
    public final ApngFrameImage appendBlankFrame() {
        ApngFrameImage frame = createFrame((int) rawImage.getStreamLength(), (int) rawImage.getDataOffset());
        frames.addItem(frame);
        // Counter first, then updateDefaultPage, which reads the count to decide whether frame 0
        // exists.
        pageCounter.setNumFrames(pageCounter.getNumFrames() + 1);
        updateDefaultPage();
        return frame;
    }

    /**
     * Adds a new frame.
     *
     * @param frameImage Frame image.
     */
    public final void addFrame(RasterImage frameImage) {
        addFrame(frameImage, frameDelay);
    }

    /**
     * Adds a new frame.
     *
     * @param frameImage Frame image.
     * @param delay      Frame delay in milliseconds.
     */
    public final void addFrame(RasterImage frameImage, long delay) {
        if (frameImage == null) {
            throw new ArgumentNullException("frameImage");
        }

        ApngFrameImage frame = createFrame(frameImage, delay);
        frames.addItem(frame);
        pageCounter.setNumFrames(pageCounter.getNumFrames() + 1);
        updateDefaultPage();
    }

    /**
     * Inserts a blank frame at specific position.
     *
     * @param index Zero based index.
     * @return Blank frame.
     */
    public final ApngFrameImage insertBlankFrame(int index) {
        // verify index is positive value
        if (index < 0) {
            throw new ArgumentOutOfRangeException(indexParamName, indexBelowZeroMessage);
        }

        // verify index is more than page count
        if (index > getPageCount()) {
            throw new ArgumentOutOfRangeException(indexParamName, indexAboveCountMessage);
        }

        ApngFrameImage frame = createFrame((int) rawImage.getStreamLength(), (int) rawImage.getDataOffset());
        // index == PageCount puts the frame at the end.
        frames.insertItem(index, frame);
        pageCounter.setNumFrames(pageCounter.getNumFrames() + 1);
        updateDefaultPage();
        return frame;
    }

    /**
     * Insert frame to the specified position.
     *
     * @param index      Position.
     * @param frameImage Frame image.
     */
    public final void insertFrame(int index, RasterImage frameImage) {
        insertFrame(index, frameImage, frameDelay);
    }

    /**
     * Insert frame to the specified position.
     *
     * @param index      Position.
     * @param frameImage Frame image.
     * @param delay      Frame delay in milliseconds.
     */
    public final void insertFrame(int index, RasterImage frameImage, long delay) {
        // verify index is positive value
        if (index < 0) {
            throw new ArgumentOutOfRangeException(indexParamName, indexBelowZeroMessage);
        }

        // verify index is more than page count
        if (index > getPageCount()) {
            throw new ArgumentOutOfRangeException(indexParamName, indexAboveCountMessage);
        }

        if (frameImage == null) {
            throw new ArgumentNullException("frameImage");
        }

        ApngFrameImage frame = createFrame(frameImage, delay);
        frames.insertItem(index, frame);
        pageCounter.setNumFrames(pageCounter.getNumFrames() + 1);
        updateDefaultPage();
    }

    /**
     * Removes the component frame from animation.
     *
     * @param index Frame index.
     * @return The removed frame.
     */
    public final ApngFrameImage removeFrame(int index) {
        // verify index is positive value
        if (index < 0) {
            throw new ArgumentOutOfRangeException(indexParamName, indexBelowZeroMessage);
        }

        // verify index is more than page count
        if (index >= getPageCount()) {
            throw new ArgumentOutOfRangeException(indexParamName, "index is equal to or greater than PageCount.");
        }

        ApngFrameImage frame = frames.get_Item(index);
        // The frame is detached and returned without being disposed; the caller owns it from now
        // on. deleteFrame is the variant that disposes it.
        frame.setParent((Image) null);

        frames.removeAt(index);
        pageCounter.setNumFrames(pageCounter.getNumFrames() - 1);
        // If the removed frame was the default page, frame 0 (or null when no frames remain) takes
        // its place.
        updateDefaultPage();

        return frame;
    }

    /**
     * Deletes frame at specified index
     *
     * @param index Frame index.
     */
    public final void deleteFrame(int index) {
        removeFrame(index).dispose();
    }

    /**
     * Clears the frame list.
     */
    public final void clearFrames() {
        // Deleting from the end means no later element shifts during the loop, and it ends with a
        // count of zero. A default page that was a frame becomes null; a separately set default
        // image is kept.
        while (getPageCount() > 0) {
            deleteFrame(getPageCount() - 1);
        }
    }

    /**
     * Sets the default image.<para />
     * Please note that the default non-animating image does not belong to frame list and will not be exported.
     *
     * @param image The image.
     */
    public final void setDefaultPage(RasterImage image) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        verifyNotDisposed();
        // Disposes the previous default image only if it is not a frame; frames stay owned by the
        // frame list.
        releaseDefaultPage();
        defaultPage = image;
        if (!(Operators.isInstance(defaultPage, ApngFrameImage.class))) {
            // A non-frame default image is saved into this image's memory manager, without
            // releasing its resources.
            defaultPage.saveTo(getMemoryManager(), false);
        }
    }

    /**
     * Updates the default image with the first frame in component frame collection.
     */
    public final void refreshDefaultPage() {
        verifyNotDisposed();
        // After release, only a frame or null is left as the default page, so updateDefaultPage
        // always resets it to frame 0.
        releaseDefaultPage();
        updateDefaultPage();
    }

    @Override
    public void saveTo(MemoryManager memoryManager, boolean releaseResources) {
        super.saveTo(memoryManager, releaseResources);
        if (!(Operators.isInstance(defaultPage, ApngFrameImage.class))) {
            // a default page that is not an APNG frame is saved as well
            if (defaultPage != null) {
                // Passing false keeps the default image's resources even when this image releases
                // its own.
                defaultPage.saveTo(memoryManager, false);
            }
        }
    }

    @Override
    public void setOwner(Object value) {
        super.setOwner(value);
        if (defaultPage != null && !(Operators.isInstance(defaultPage, ApngFrameImage.class))) {
            // a default page that is not an APNG frame takes the owner too
            defaultPage.setOwner(value);
        }
    }

    /**
     * Save data to stream.
     *
     * @param stream The stream.
     */
    @Override
    protected void saveData(Stream stream) {
        // Runs before the options are built, so the name date it may set is part of the written
        // data.
        updateMetadata();

        ApngOptions rawImageOptions = new ApngOptions();
        rawImageOptions.setColorType(rawImage.getColorType());
        // update PNG info
        rawImageOptions.setXmpData(rawImage.getXmpData());
        if (rawImage.hasResolution()) {
            rawImageOptions.setResolutionSettings(new ResolutionSetting(rawImage.getHorizontalResolution(), rawImage.getVerticalResolution()));
        }
        rawImageOptions.setIndexedColor((rawImage.getCompressionFlag() & 0xff) == 1);

        // set palette
        if (rawImageOptions.getColorType() == 3) {
            rawImageOptions.setPalette(rawImage.getPalette());
        }

        ApngExporter imageExporter = new ApngExporter(stream);
        imageExporter.initialize(rawImageOptions, this, getBounds());
        // The frame count excludes a non-frame default image, which is written in addition to the
        // frames.
        imageExporter.writeHeader(getPageCount(), getLoopCount());
        if (!(defaultPage instanceof ApngFrameImage)) {
            // write the default image
            imageExporter.writeDefaultImage(defaultPage);
        }

        // iterate over frames
        FrameControl frameOptions = new FrameControl();
        // Every frame is written at full canvas size at offset 0. In APNG, dispose op 1 clears the
        // area to the background after the frame, and blend op 0 replaces the pixels instead of
        // compositing them.
        frameOptions.setWidth(getWidth());
        frameOptions.setHeight(getHeight());
        frameOptions.setXOffset(0);
        frameOptions.setYOffset(0);
        frameOptions.setDisposeOp((byte) 1);
        frameOptions.setBlendOp((byte) 0);
        Image[] frameImages = getPages();
        int i = 0;
        for (int n = frameImages.length; i < n; i++) {
            ApngFrameImage image = (ApngFrameImage) frameImages[i];
            FrameControl header = image.getHeader();
            // Only the delay comes from each frame's own header; size, offsets and ops are the
            // same for all frames.
            frameOptions.setDelayNumerator(header.getDelayNumerator());
            frameOptions.setDelayDenominator(header.getDelayDenominator());
            imageExporter.writeFrame(image, frameOptions);
        }

        // finish writing
        imageExporter.finish();
    }

    /**
     * Updates metadata information.
     */
    @Override
    protected void updateMetadata() {
        if (getUpdateXmpData()) {
            try {
                // An empty name is replaced by the current date in the "G" format. Later calls
                // keep the existing name.
                String dateString = !Strings.isNullOrEmpty(rawImage.getName()) ? rawImage.getName() : DateTime.getFormatInfo().format("G");
                rawImage.setName(dateString);
            } catch (RuntimeException exception) {
                // Errors are logged rather than thrown, so saving continues with the name
                // unchanged.
                Logger.logError(Strings.concat(new String[]{"Exception on ApngImage.UpdateMetadata: ",
                        exception.toString()}));
            }
        }

        super.updateMetadata();
    }

    /**
     * Helper function for updating imaging resolution.
     *
     * @param width  The image width.
     * @param height The image height.
     */
    @Override
    protected void updateDimensions(int width, int height) {
        // Same mapping as the constructor: height to data offset, width to stream length.
        rawImage.setDataOffset(height & 0xFFFFFFFFL);
        rawImage.setStreamLength(width & 0xFFFFFFFFL);
    }

    /**
     * Creates page list.
     *
     * @return List of pages.
     */
    @Override
    protected List<Image> getPagesList() {
        Image[] pages = frames.toArray(new ApngFrameImage[0]);
        ArrayHelper.prepareArray(pages);
        return Arrays.asList(pages);
    }

    /**
     * Releases all resources used by this image.
     */
    @Override
    protected void releaseManagedResources() {
        synchronized (this.syncRoot) {
            try {
                beginRelease();
                // The default page is released between beginRelease and endRelease under syncRoot,
                // before the base class releases the rest.
                releaseDefaultPage();
            }
            finally {
                endRelease();
            }
        }

        super.releaseManagedResources();
    }

    private void releaseDefaultPage() {
        // only a default page that is not a frame is disposed here
        if (!(Operators.isInstance(defaultPage, ApngFrameImage.class))) {
            Disposable releasableDefaultImage = defaultPage;
            if (releasableDefaultImage != null) {
                releasableDefaultImage.dispose();
            }
            defaultPage = null;
        }
    }

    /**
     * Updates the default image.
     */
    private void updateDefaultPage() {
        // only reset default image if it was frame
        if (Operators.isInstance(defaultPage, ApngFrameImage.class) || defaultPage == null) {
            // Only a frame or null is replaced, so a caller-set default image survives frame
            // edits.
            defaultPage = getPageCount() > 0 ? (ApngFrameImage) frames.get_Item(0) : null;
        }
    }

    /**
     * Creates image frame.
     *
     * @param width  Image width.
     * @param height Image height.
     * @return Frame instance.
     */
    private ApngFrameImage createFrame(int width, int height) {
        // The copy carries the raw image's settings, such as color type and palette, with the
        // frame's own dimensions.
        PngRawImage rawFrameData = (PngRawImage) rawImage.copy();
        rawFrameData.setStreamLength(width & 0xFFFFFFFFL);
        rawFrameData.setDataOffset(height & 0xFFFFFFFFL);

        ApngFrameImage frame = ApngFrameImage.createFromSource(rawFrameData);
        // The long delay is cast to int, so values beyond the int range keep only their low 32
        // bits.
        frame.setFrameTime((int) frameDelay);
        frame.setParent((Image) this);

        return frame;
    }

    /**
     * The frameDelay parameter shadows the field; the frame time set here overrides the field
     * value set by createFrame.
     */
    private ApngFrameImage createFrame(RasterImage sampleFrame, long frameDelay) {
        ApngFrameImage frame = createFrame(sampleFrame.getWidth(), sampleFrame.getHeight());
        frame.setFrameTime((int) frameDelay);
        // Pixels are copied from the sample's full bounds into the new frame, so the sample stays
        // owned by the caller.
        sampleFrame.loadPartialArgb32Pixels(sampleFrame.getBounds(), new FrameArgb32Loader(frame));

        return frame;
    }
}
