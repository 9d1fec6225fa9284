package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SafeStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PageSelection;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

/**
 * All image save and export options should be derived from this class.
 */
public abstract class ImageOptions extends DisposableObject2 {
    private boolean autoDispose;
    private ImagePalette palette;
    private ImageSource source;
    private ResolutionSettings resolutionSettings;
    private LayoutSettings vectorRasterizationOptions;
    private int bufferSizeHint = 0;
    private PageSelection multiPageOptions;
    /**
     * Subclasses must use this field directly, because getXmpData and setXmpData always throw.
     */
    protected XmpMetadata xmpData;
    private boolean preserveSource;
    private boolean fullFrame;

    private ProgressHandler progressEventHandler;

    /**
     * Always throws NotImplementedException.
     */
    public XmpMetadata getXmpData() {
        throw new NotImplementedException();
    }

    public void setXmpData(XmpMetadata value) {
        throw new NotImplementedException();
    }

    /**
     * Initializes a new instance of this class.
     */
    protected ImageOptions() {
    }

    /**
     * Initializes a new instance of the {@link ImageOptions} class from another options instance.
     *
     * @param imageOptions An image options to copy properties from.
     */
    protected ImageOptions(ImageOptions imageOptions) {
        // Only autoDispose, the palette and the resolution settings are copied. The palette and
        // settings are shared references, and all other fields keep their defaults.
        if (imageOptions == null) {
            throw new ArgumentNullException("imageOptions");
        }
        this.autoDispose = imageOptions.autoDispose;
        this.palette = imageOptions.palette;
        this.resolutionSettings = imageOptions.getResolutionSettings();
    }

    /**
     * Only the palette is taken from the image, and it is shared by reference.
     */
    protected ImageOptions(Image2 image) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        this.palette = image.getPalette();
    }

    /**
     * Gets the source that will be used to load the image.
     */
    public ImageSource getSource() {
        return this.source;
    }

    /**
     * Sets the source that will be used to load the image.
     * A stream-based source gets its stream wrapped so that it is not disposed with the source;
     * the previous source is released.
     *
     * @param value The image source.
     */
    public void setSource(ImageSource value) {
        // Assigning the current source again returns early, so that source is not released while
        // it is still installed.
        if (value == this.source) {
            return;
        }
        ImageSource oldSource = this.source;
        this.source = value;

        // Only a StreamHolder source gets its base stream wrapped in a SafeStream. Other sources
        // are stored unchanged.
        StreamHolder streamImageSource = TypeHelper.tryCast(value, StreamHolder.class);
        if (streamImageSource != null) {
            streamImageSource.setBaseStream(SafeStream.wrap(streamImageSource.getBaseStream()));
        }

        // The old source is released only after the new one is installed.
        disposeSource(oldSource);
    }

    /**
     * Gets the image palette
     *
     * @return The palette
     */
    public ImagePalette getPalette() {
        return this.palette;
    }

    /**
     * Sets image palette
     *
     * @param value The palette.
     */
    public void setPalette(ImagePalette value) {
        this.palette = value;
    }

    /**
     * Gets the horizontal and vertical resolution, in dots per inch, of the image.
     */
    public ResolutionSettings getResolutionSettings() {
        return this.resolutionSettings;
    }

    /**
     * Sets the horizontal and vertical resolution, in dots per inch, of the image.
     *
     * @param value The resolution settings.
     */
    public void setResolutionSettings(ResolutionSettings value) {
        this.resolutionSettings = value;
    }

    /**
     * Gets the preserve-source flag.
     *
     * @return the preserve-source flag
     */
    public final boolean getPreserveSource() {
        return this.preserveSource;
    }

    /**
     * Sets the preserve-source flag.
     *
     * @param value The preserve-source flag
     */
    public final void setPreserveSource(boolean value) {
        this.preserveSource = value;
    }

    /**
     * Gets rasterization options for vector images.
     */
    public LayoutSettings getVectorRasterizationOptions() {
        return this.vectorRasterizationOptions;
    }

    /**
     * Sets rasterization options for vector images.
     *
     * @param value The options.
     */
    public void setVectorRasterizationOptions(LayoutSettings value) {
        this.vectorRasterizationOptions = value;
    }

    /**
     * Gets the buffer size hint for file I/O. The default value is 0.
     */
    public final int getBufferSizeHint() {
        return bufferSizeHint;
    }

    /**
     * Sets the buffer size hint.
     *
     * @param value The buffer size hint.
     */
    public final void setBufferSizeHint(int value) {
        bufferSizeHint = value;
    }

    /**
     * Gets the multi page options.
     */
    public PageSelection getMultiPageOptions() {
        return multiPageOptions;
    }

    /**
     * Sets multi page options.
     *
     * @param value The multi page options.
     */
    public void setMultiPageOptions(PageSelection value) {
        multiPageOptions = value;
    }

    /**
     * Gets whether the full image frame is returned.
     */
    public final boolean getFullFrame() {
        return fullFrame;
    }

    /**
     * Sets whether the full image frame is returned.
     *
     * @param value The full frame flag.
     */
    public final void setFullFrame(boolean value) {
        fullFrame = value;
    }

    public ProgressHandler getProgressEventHandler() {
        return progressEventHandler;
    }

    public void setProgressEventHandler(ProgressHandler value) {
        progressEventHandler = value;
    }

    /**
     * Determines whether image options support specified image file format.
     * This method compares the simple class name of these options with the name of the
     * specified image file type.
     *
     * @param fileType Image file type.
     * @return True if specified image file type is supported.
     */
    public boolean isFormatSupported(long fileType) {
        // The match uses the runtime class's simple name, so renaming a subclass changes which
        // file types it reports as supported.
        String imageOptionName = getClass().getSimpleName();
        String fileTypeName = ImageFileType.getName(ImageFileType.class, fileType);
        return StringFormatter.compareNames(imageOptionName, fileTypeName, (short) 4);
    }

    @Override
    protected void releaseManagedResources() {

        // The field is cleared after the release, so a second dispose has no source to release
        // again.
        disposeSource(source);
        this.source = null;

        super.releaseManagedResources();
    }

    /**
     * Only a StreamHolder whose base stream is an open SafeStream with a non-null inner stream is
     * released. ObjectDisposedException is swallowed, so a stream that is already closed does not
     * make disposal throw.
     */
    private static void disposeSource(ImageSource imageSource) {
        StreamHolder streamImageSource = TypeHelper.tryCast(imageSource, StreamHolder.class);

        try {
            SafeStream safeStream = null;
            if (streamImageSource != null &&
                    (safeStream = TypeHelper.tryCast(streamImageSource.getBaseStream(), SafeStream.class)) != null &&
                    !safeStream.isDisposed() && safeStream.getBaseStream() != null) {
                (StreamUtils.getInstance()).release(safeStream);
            }
        } catch (ObjectDisposedException e) {
        }
    }

    /**
     * Creates a member-wise copy of the image options.
     *
     * @return The copy of {@link ImageOptions}.
     */
    public ImageOptions deepClone() {
        // Reference fields are shared with the original rather than copied. The clone and the
        // original hold the same source, so disposing either one releases the stream both of them
        // see.
        ImageOptions clone = (ImageOptions) memberwiseClone();

        clone.source = this.source;

        clone.vectorRasterizationOptions = this.vectorRasterizationOptions;

        clone.multiPageOptions = this.multiPageOptions;

        clone.xmpData = xmpData;

        clone.progressEventHandler = this.progressEventHandler;
        return clone;
    }

    protected abstract Object memberwiseClone();
}
