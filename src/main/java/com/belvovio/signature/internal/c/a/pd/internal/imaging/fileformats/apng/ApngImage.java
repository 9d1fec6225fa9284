/*
 * Holds an animated PNG as a list of ApngFrame objects plus an animation-control object. The
 * control's m1 counter is raised or lowered by each add, insert and pop, and getPageCount reads
 * it. A default image serves pixel requests through DefaultImageLoader; unless one is set
 * explicitly, it is the first frame, and refreshDefaultImage re-points it after each list change.
 * Frames are passed to a((Image)this) when they are created or adopted, and to a(null) when they
 * are popped. Saving builds options from the image header, then writes the options and bounds, the
 * counts, an optional separate default image and every frame with its own timing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.apng;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IMultipageImageExt;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterCachedMultipageImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RawDataSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ResolutionSetting;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.ApngOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p45.z1;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p45.z6;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p49.z3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p501.z13;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z17;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z48;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p71.z114;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.xmp.XmpPacketWrapper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;

/**
 * Animated png image.
 */
public final class ApngImage extends RasterCachedMultipageImage implements IMultipageImageExt {        
    //
    // Private and constants
    //
    
    private static final String INDEX_PARAM = "index";
    private static final String INDEX_LESS_THAN_ZERO = "index is less than 0.";
    private static final String INDEX_GREATER_THAN_PAGE_COUNT = "index is greater than PageCount.";
    
    /**
     * getPageCount reads its m1 and getNumPlays its m2, so every change to the frame list must
     * adjust m1 in step.
     */
    private final z1 animationControl;
    private final List<ApngFrame> frames;

    /**
     * Holds either one of the frames, which the frame list owns, or a separate image owned here
     * and disposed by releaseDefaultImage.
     */
    private RasterImage defaultImage;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1 imageHeader;
    /**
     * Given in milliseconds. It is used for blank frames and for frames added without an explicit
     * time.
     */
    private long defaultFrameTime;
    
    //
    // Constructors
    //

    /**
     * Creates a new instance with a previously set of options.
     */
    public ApngImage(ApngOptions options, int width, int height) {
        this.setImageHeader(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1(options));
        // The size must be in the header before addFrame runs below, because the blank frame is
        // sized from the header. Values are kept as unsigned 32-bit numbers.
        imageHeader.m2(width & 0xFFFFFFFFL);
        imageHeader.m1(height & 0xFFFFFFFFL);
        animationControl = new z1();
        // A negative play count leaves the control's own value in place.
        if (options.getNumPlays() >= 0) animationControl.m2(options.getNumPlays());
        frames = new List<ApngFrame>();
        // The loader looks up defaultImage at each call, so later changes to it take effect
        // without a new loader.
        lI(new DefaultImageLoader(this));

        // defaultFrameTime must be set before addFrame, since createBlankFrame stamps it onto the
        // new frame.
        defaultFrameTime = options.getDefaultFrameTime();
        addFrame(); // Create default frame
    }
    
    private ApngImage(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1 imageHeader, z1 animationControl, List<ApngFrame> frames, RasterImage defaultImage) {
        this.setImageHeader(imageHeader);
        this.animationControl = animationControl;
        // Each adopted frame is attached to this image before the list is stored. The passed
        // control's counter is used as given.
        for (ApngFrame frame : frames) {
            frame.a((Image)this);
        }
        this.frames = frames;
        this.defaultImage = defaultImage;
        this.a(new DefaultImageLoader(this));
        
        // Loaded images start with a default frame time of 10 ms rather than a value taken from
        // options.
        defaultFrameTime = 10;
    }
    
    // 
    // Properties
    // 
    
    @Override
    public long getFileFormat() {
        return 8388608L;
    }
    
    @Override
    public XmpPacketWrapper getXmpData() {
        return imageHeader.m1();
    }
    @Override
    public void setXmpData(XmpPacketWrapper value) {
        imageHeader.m1(value);
    }
    

    /**    
     * Gets the number of frames and pages.
     */
    @Override
    public int getPageCount() {
        return animationControl.m1(); 
    }
    
    @Override
    public Image[] getPages() {
        // Returns a new array on each call, so changing the array leaves the frame list alone.
        return frames.toArray(new ApngFrame[0]);
    }
    
    /**    
     Gets the default page (frame).
    */
    @Override
    @Deprecated
    public Image getDefaultPage() {
        return defaultImage;
    }    

    public final int getNumPlays() {
        return animationControl.m2();
    }

    public final void setNumPlays(int value) {
        animationControl.m2(value);
    }

    public final long getDefaultFrameTime() {
        return defaultFrameTime;
    }

    public final void setDefaultFrameTime(long value) {
        defaultFrameTime = value;
    }   

    public final boolean getInterlaced() {
        // An interlace byte of 1 means interlaced; the mask reads the byte as unsigned.
        return (imageHeader.m9() & 0xFF) == 1;
    }

    @Override
    public PageExportingAction getPageExportingAction() { return null; }
    @Override
    public void setPageExportingAction(PageExportingAction value) {
       // Always throws, and the getter always returns null.
       throw new NotSupportedException("ApngImage does not support batch export mode.");
    }


    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1 getImageHeader() {
        return imageHeader;
    }

    public final void setImageHeader(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1 value) {
        imageHeader = value;
        // Replacing the header also resets the palette to the new header's palette.
        this.setPalette(imageHeader.m10());
    }
    
    @Override
    public ImageOptionsBase getOriginalOptions() {
        // The options are rebuilt from the current header on each call. Resolution is copied only
        // when the header's m15 is true, and the palette only for indexed color.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1 header = this.imageHeader;
        ApngOptions options = new ApngOptions();
        options.setBitDepth(header.m3());
        options.setColorType(header.m4());
        options.setXmpData(header.m1());
        options.setProgressive((header.m9() & 0xFF) == 1);
        options.setCompressionLevel(header.m11());
        if (header.m15()) {
            options.setResolutionSettings(new ResolutionSetting(header.m8(), header.m13()));
        }
        // Indexed color images keep their palette
        if (options.getColorType() == 3) {
            options.setPalette(header.m10());
        }
        if (animationControl != null) {
            options.setNumPlays(animationControl.m2());
        }
        
        options.setDefaultFrameTime(defaultFrameTime);

        return options;
    }
    
    @Override
    public ImageOptionsBase getDefaultOptions(Object[] args) {
        return new ApngOptions();
    }
    
    
    @Override
    public Date getModifyDate(boolean UTC) {
        return z17.m4(e(UTC));
    }
    
    @Override
    public z17 e(boolean UTC) {
        // Local-time requests use the header's m19 value unless z48.m2 is true for it. UTC
        // requests always go to the base class.
        if (!UTC && !z48.m2(imageHeader.m19())) {
            return z17.m3(imageHeader.m19());
        }
        return super.e(UTC);
    }
        
    //
    // Methods
    //
    
    /**
     * Adds the frame.
     */
    @Override
    public final void addPage(RasterImage page)
    {
        if (page == null)
            throw new ArgumentNullException("page");
        addFrame(page);
    }
    
    /**
     * Adds a new blank animation frame.
     */
    public final ApngFrame addFrame()
    {
        // Blank frames take the full image size from the header.
        ApngFrame frame = createBlankFrame((int)imageHeader.m14(), (int)imageHeader.m7());
        frames.addItem(frame);
        // Keeps the page count in step with the list.
        animationControl.m1(animationControl.m1() + 1);

        // Makes the first frame the default image unless a separate default image is set.
        refreshDefaultImage();

        return frame;
    }
    public final void addFrame(RasterImage frameImage)
    {
        // Uses defaultFrameTime as the frame time.
        addFrame(frameImage, defaultFrameTime);
    }
    /**
     * Add a new animation frame using the specified image.
     * @param frameImage An animation frame.
     * @param frameTime The frame time in milliseconds.
     */
    public final void addFrame(RasterImage frameImage, long frameTime)
    {
        if (frameImage == null)
            throw new ArgumentNullException("frameImage");

        ApngFrame frame = createFrameFromImage(frameImage, frameTime);
        frames.addItem(frame);
        animationControl.m1(animationControl.m1() + 1);

        refreshDefaultImage();
    }
    
    /*
     * Inserts a new blank animation frame at the given 
     * position.
     */
    public final ApngFrame insertFrame(int index)
    {
        if (index < 0)
            throw new ArgumentOutOfRangeException(INDEX_PARAM, INDEX_LESS_THAN_ZERO);
        // An index equal to getPageCount is allowed and appends at the end.
        if (index > getPageCount())
            throw new ArgumentOutOfRangeException(INDEX_PARAM, INDEX_GREATER_THAN_PAGE_COUNT);

        // Insert new frame
        ApngFrame frame = createBlankFrame((int)imageHeader.m14(), (int)imageHeader.m7());
        // Inserting at index 0 shifts the old first frame, so refreshDefaultImage then points at
        // the new frame.
        frames.insertItem(index, frame);
        animationControl.m1(animationControl.m1() + 1);

        refreshDefaultImage();

        return frame;
    }
    public final void insertFrame(int index, RasterImage frameImage)
    {
        insertFrame(index, frameImage, defaultFrameTime);
    }
    /**
     * Inserts a new animation frame using the specified image.
     * @param index The index of the frame in the colletion.
     * @param frameImage An animation frame.
     * @param frameTime The frame time in milliseconds.
     */
    public final void insertFrame(int index, RasterImage frameImage, long frameTime)
    {
        if (index < 0)
            throw new ArgumentOutOfRangeException(INDEX_PARAM, INDEX_LESS_THAN_ZERO);
        if (index > getPageCount())
            throw new ArgumentOutOfRangeException(INDEX_PARAM, INDEX_GREATER_THAN_PAGE_COUNT);
        if (frameImage == null)
            throw new ArgumentNullException("frameImage");

        // Insert new frame
        ApngFrame frame = createFrameFromImage(frameImage, frameTime);
        frames.insertItem(index, frame);
        animationControl.m1(animationControl.m1() + 1);

        refreshDefaultImage();
    }
    
    public final ApngFrame popFrameAt(int index)
    {
        if (index < 0)
            throw new ArgumentOutOfRangeException(INDEX_PARAM, INDEX_LESS_THAN_ZERO);
        // Unlike insert, the index must be strictly below the page count.
        if (index >= getPageCount())
            throw new ArgumentOutOfRangeException(INDEX_PARAM, "index is equal to or greater than PageCount.");

        ApngFrame frame = frames.get_Item(index);
        // The frame is detached from this container before removal, so the caller receives a
        // standalone frame.
        frame.a((Image)null);
        frames.removeAt(index);
        animationControl.m1(animationControl.m1() - 1);

        // If the popped frame was the default image, it moves to the new first frame, or to null
        // when no frames remain.
        refreshDefaultImage();

        return frame;
    }
    public final void removeFrameAt(int index)
    {
        // The popped frame is disposed here, whereas popFrameAt hands it back.
        popFrameAt(index).dispose();        
    }
    public final void removeAllFrames()
    {
        // Removes from the end, so the remaining indexes never shift. Each removal lowers
        // getPageCount by one, which ends the loop at zero.
        while(getPageCount() > 0) 
            removeFrameAt(getPageCount() - 1);
    }
    
    /**
     * Sets the decoded or blank image.
     */
    public final void setDefaultImage(RasterImage value)
    {
        if (value == null)
            throw new ArgumentNullException("image");

        lb();
        // Disposes a previous separate default image before taking the new one; a frame previously
        // used is left to the list.
        releaseDefaultImage();
        defaultImage = value;
        // A separate image is given this image's g() as its memory manager, without reclaiming
        // data streams.
        if (!(defaultImage instanceof ApngFrame))
            defaultImage.a(this.g(), false);
    }
    
    public final void resetDefaultImage()
    {
        // Drops a separate default image and falls back to the first frame, or to null when there
        // are no frames.
        lb();
        releaseDefaultImage();
        refreshDefaultImage();
    }
    
    public static ApngImage create(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1 imageHeader, z1 animationControl, List<ApngFrame> frames, RasterImage defaultImage)
    {
        return new ApngImage(imageHeader, animationControl, frames, defaultImage);
    }
    
    //
    // Interfaces mplementations
    //
    
    @Override
    public void a(z13 memoryManager, boolean reclaimDataStreams) {
        // A separate default image follows the new memory manager; frames are not updated here.
        super.a(memoryManager, reclaimDataStreams);
        
        //Notify composite images
        if (!(defaultImage instanceof ApngFrame) && defaultImage != null)
            defaultImage.a(memoryManager, false);
    }
    
    @Override
    public void a(Object imageContainer) {
        // A frame used as the default is already attached, so only a separate image is passed the
        // container.
        super.a(imageContainer);
        
        //Notify a default frame.
        if (defaultImage != null && !(defaultImage instanceof ApngFrame))
            defaultImage.a(imageContainer);
    }
    
    //
    // Protected
    //
    
    @Override
    protected void saveData(Stream stream) {
        // lk runs first, so any metadata change it makes to the header happens before the header
        // is read below.
        lk();
     
        // Copies color type, XMP, resolution, interlace mode and, for indexed color, the palette
        // from the header.
        ApngOptions options = new ApngOptions();
        options.setColorType(imageHeader.m4());
        options.setXmpData(imageHeader.m1());
        if (imageHeader.m15()) {
            options.setResolutionSettings(new ResolutionSetting(imageHeader.m8(), imageHeader.m13()));
        }
        options.setProgressive((imageHeader.m9() & 0xFF) == 1);
        if (options.getColorType() == 3) {
            options.setPalette(imageHeader.m10());
        }
        
        z3 writer = new z3(stream);
        // Writer calls run in order: options and bounds, then the frame count and play count, the
        // optional default image, each frame, and m2 last.
        writer.m1(options, this, getBounds());
        writer.m1(getPageCount(), getNumPlays());
        // The default image is written separately only when it is not one of the frames
        if (!(defaultImage instanceof ApngFrame))
            writer.m1(defaultImage);

        // Get frame extent size
        z6 frameHeader = new z6();
        // One frameHeader is reused for all frames. It holds the full image size at offset 0,0,
        // and only the two timing values change per frame.
        frameHeader.m2(getWidth());
        frameHeader.m3(getHeight());
        frameHeader.m4(0);
        frameHeader.m5(0);
        frameHeader.m1((byte)1);
        frameHeader.m2((byte)0);

        for (Image page : getPages()) {
            // The cast holds because getPages builds its array from the ApngFrame list.
            ApngFrame frame = (ApngFrame)page;
            z6 fc = frame.getFrameControl();
            // Copies the same two values getFrameTime reads as the numerator and denominator.
            frameHeader.m6(fc.m7());
            frameHeader.m7(fc.m8());
            writer.m1(frame, frameHeader);
        }
        
        writer.m2();
    }
    
    @Override
    protected void lk() {
        // Runs only when XMP updating is on. The header's m19 value is used unless z48.m2 is true
        // for it; otherwise z17.m14().m2("G") supplies the string, and the result goes to the
        // header's m1.
        if (getUpdateXmpData()) {
            try {
          
                String modifyDate = "G";
                if (!z48.m2(imageHeader.m19())) {
                    modifyDate = imageHeader.m19();
                } else {
                    modifyDate = z17.m14().m2(modifyDate);
                }
                imageHeader.m1(modifyDate);
        
            } catch (RuntimeException ex) {
                // A RuntimeException is logged and swallowed, so saving continues.
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p565.z1.m4(z48.m1(new String[]{"Exception on ApngImage.UpdateMetadata: ", ex.toString()}));
            }
        }
        
        // Runs whether or not the update above succeeded.
        super.lk();
    }

    @Override
    protected void lI(int width, int height)
    {                
        // Only the header changes; existing frames keep their own sizes.
        imageHeader.m1((long)height & 0xFFFFFFFFL);
        imageHeader.m2((long)width & 0xFFFFFFFFL);
    }
    
    @Override
    protected java.util.List<Image> le() {
        Image[] pages = frames.toArray(new ApngFrame[0]);
            
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p599.z1.m1(pages);

        // Arrays.asList wraps the array, so the returned list has a fixed size.
        return Arrays.asList(pages);
    }
    
    @Override
    protected void dk_() {
        // Under the lock on c, lf and lj bracket the release, with lj in finally so it runs even
        // if dispose throws. The base class is disposed after the lock is released.
        synchronized (c) {
            try {
                lf();
                releaseDefaultImage();
            } finally {
                lj();
            }
        }
        super.dk_();
    }
    
    //
    // Private
    //

    private void releaseDefaultImage() {
        // Frames are owned by the frame list and are not released here
        if (!(defaultImage instanceof ApngFrame)) {
            if (defaultImage != null) {
                defaultImage.dispose();
            }
            defaultImage = null;
        }
    }

    private void refreshDefaultImage() {

        // Check if default image should be set by ourselves
        if (!(defaultImage instanceof ApngFrame) && defaultImage != null ) {
            // A separate default image set through setDefaultImage or the constructor is left
            // alone.
            return;
        }

        // Use first frame for default image
        defaultImage = getPageCount() > 0 ? (ApngFrame)frames.get_Item(0) : null;
    }

    private ApngFrame createBlankFrame(int width, int height)
    {
        // Each frame's header is the object returned by the image header's m20, which then takes
        // the requested size.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1 header = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1)imageHeader.m20();
        header.m2((long)width & 0xFFFFFFFFL);
        header.m1((long)height & 0xFFFFFFFFL);

        ApngFrame frame = ApngFrame.createDefault(header);
        // Cast to int. createFrameFromImage overwrites this time with its own value.
        frame.setFrameTime((int)defaultFrameTime);
        // Attaches the frame to this image before it is returned or filled.
        frame.a((Image)this);

        return frame;
    }

    private ApngFrame createFrameFromImage(RasterImage frameImage, long frameTime)
    {
        // The new frame takes the source image's size, which may differ from the animation's size.
        ApngFrame frame = createBlankFrame(frameImage.getWidth(), frameImage.getHeight());
        frame.setFrameTime((int)frameTime);

        // Copy data
        frameImage.loadPartialArgb32Pixels(frameImage.getBounds(), new z114(frame));
        
        return frame;
    }
    
    //
    // Private classes
    //

    private static class DefaultImageLoader implements IRasterImageArgb32PixelLoader {
        
        /**
         * A weak reference, so the loader does not keep the image alive. Each call reads the
         * image's current defaultImage.
         */
        private final WeakReference<ApngImage> imageRef;
        
        
        public DefaultImageLoader(ApngImage image) {
            this.imageRef = new WeakReference<ApngImage>(image);
        }
        
        @Override
        public final boolean isRawDataAvailable() {
            return this.imageRef.get().defaultImage.isRawDataAvailable();
        }

        @Override
        public final RawDataSettings getRawDataSettings(){
            return this.imageRef.get().defaultImage.getRawDataSettings();
        }

        @Override
        public final void loadPartialArgb32Pixels(Rectangle rectangle, IPartialArgb32PixelLoader pixelLoader) {
            this.imageRef.get().defaultImage.loadPartialArgb32Pixels(rectangle, pixelLoader);
        }

        @Override
        public final void loadRawData(Rectangle rectangle, RawDataSettings rawDataSettings, IPartialRawDataLoader pixelLoader) {
            this.imageRef.get().defaultImage.loadRawData(rectangle, rawDataSettings, pixelLoader);
        }
    }
}
