package com.belvovio.signature.imagesign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers2.CmxImageLoader;
import com.belvovio.signature.handlers2.ImageHolder;
import com.belvovio.signature.handlers2.ImageSaver;
import com.belvovio.signature.handlers2.NullSink;
import com.belvovio.signature.preview.rendering.metadata.ImageMetadataHandler;
import com.belvovio.signature.preview.rendering.metadata.MetainfoProvider;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

/**
 * Context class for document signing.
 */
public class SignatureContext2 extends SignTask implements ImageHolder {
    /**
     * The document image loaded as a drawing image
     */
    private com.belvovio.signature.internal.c.a.ms.System.Drawing.Image thumbnail;

    /**
     * Gets the document image loaded as a drawing image
     *
     * @return The image thumbnail.
     */
    public final com.belvovio.signature.internal.c.a.ms.System.Drawing.Image getThumbnail() {
        return thumbnail;
    }

    /**
     * Sets the document image loaded as a drawing image
     *
     * @param value The value.
     */
    public final void setThumbnail(com.belvovio.signature.internal.c.a.ms.System.Drawing.Image value) {
        thumbnail = value;
    }

    /**
     * The image format that should be used to save the rendered image, default is JPEG
     */
    private ImageFormat imageFormat;
    /**
     * The imaging instance to process by signature
     */
    private Image image;
    /**
     * The stream the rendered image was saved to
     */
    private Stream stream;

    /**
     * Gets the image format that should be used to save the rendered image, default is JPEG.
     *
     * @return The image format.
     */
    public final ImageFormat getImageFormat() {
        return imageFormat;
    }

    /**
     * Sets the image format that should be used to save the rendered image, default is JPEG.
     *
     * @param value The value.
     */
    public final void setImageFormat(ImageFormat value) {
        imageFormat = value;
    }

    /**
     * Sets the image format from the save options of an image format: BMP, GIF, PNG or TIFF
     * options give that format, any other options JPEG.
     *
     * @param value The save options.
     */
    public final void setImageFormat(ImageOptionsBase value) {
        ImageFormat format = ImageFormat.getJpeg();
        if (value instanceof com.belvovio.signature.internal.c.a.i.imageoptions.BmpOptions) {
            format = ImageFormat.getBmp();
        } else if (value instanceof com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions) {
            format = ImageFormat.getGif();
        } else if (value instanceof com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions) {
            format = ImageFormat.getPng();
        } else if (value instanceof com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions) {
            format = ImageFormat.getTiff();
        }
        setImageFormat(format);
    }

    /**
     * Gets the rendered document image
     *
     * @return the image
     */
    @Override
    public final Image getImage() {
        return image;
    }

    /**
     * Sets the rendered document image
     *
     * @param value the image to set
     */
    @Override
    public final void setImage(Image value) {
        image = value;
    }

    /**
     * Document types that are not loaded as drawing images
     */
    private static Integer[] excludedDocumentTypes = new Integer[]{55, 65, 106, 103, 60};

    /**
     * Constructs the instance of the context using the current configured settings.
     */
    public SignatureContext2(SignatureSettings settings) {
        super(NullSink.getInstance(), ImageMetadataHandler.create(), MetainfoProvider.create(), settings);
        // JPEG is the default format used when renderImage saves the image.
        imageFormat = ImageFormat.getJpeg();
    }

    /**
     * Resets current class object.
     */
    @Override
    public void onReset() {
        // Each reset registers the image loader and then the image saver on this context.
        setCallback(CmxImageLoader.getInstance());
        setHandler(ImageSaver.getInstance());
    }

    /**
     * Applies the handler to this context.
     */
    @Override
    public void applyHandler() throws Exception {
        getHandler().applySignature(this);
    }

    /**
     * Releases resources of this context and then the internal resources.
     *
     * @param disposing the disposing.
     */
    @Override
    protected void dispose(boolean disposing) {
        // Base disposal runs first. The thumbnail and stream owned by this context are released
        // after it.
        super.dispose(disposing);
        this.releaseResources();
    }

    /**
     * Releases disposable internal resources. Applicable after document signing.
     */
    public final void releaseResources() {
        // Fields are cleared after disposal, so calling this again does nothing.
        if (getThumbnail() != null) {
            getThumbnail().dispose();
            setThumbnail((com.belvovio.signature.internal.c.a.ms.System.Drawing.Image) null);
        }
        if (getStream() != null) {
            // The stream is closed and disposed together with the thumbnail that was decoded from
            // it.
            getStream().close();
            getStream().dispose();
            setStream(null);
        }
    }

    /**
     * Gets the stream the rendered image was saved to.
     *
     * @return The stream.
     */
    final Stream getStream() {
        return stream;
    }

    /**
     * Sets the stream the rendered image was saved to.
     *
     * @param value The value.
     */
    final void setStream(Stream value) {
        stream = value;
    }

    /**
     * Renders the drawing image of the document, used internally for signing document.
     *
     * @param force If {@code true} - re-renders the loaded image
     * @return The image.
     */
    @Override
    public final com.belvovio.signature.internal.c.a.ms.System.Drawing.Image renderImage(boolean force)
            throws Exception {
        // The image is re-rendered only when forced, the document type is allowed and an image is
        // loaded. Otherwise the cached thumbnail is kept or created.
        if (force && isDocumentTypeAllowed(this) && getImage() != null) {
            // The earlier thumbnail and stream are disposed before they are replaced.
            releaseResources();
            ImageOptionsBase imageOptions = BaseSignatureRenderer.getImageOptionsForFormat(getImageFormat());
            Stream pageStream = new MemoryStream();
            getImage().save(pageStream.toOutputStream(), imageOptions);
            // From here on, getImage() and the load result are null. Handlers that draw on the
            // image must run before a forced render.
            getImage().dispose();
            setImage((Image) null);
            setDocumentContext((LoadResult) null);

            // The stream is rewound for decoding and kept in the context, because the thumbnail is
            // decoded from it and both are released together.
            pageStream.seek(0, 0);
            setStream(pageStream);

            try {
                setThumbnail(com.belvovio.signature.internal.c.a.ms.System.Drawing.Image.fromStream(pageStream));
            } catch (Exception e) {
                // If decoding fails, the thumbnail stays null, and the fallback below loads it
                // from the input source instead.
                setThumbnail((com.belvovio.signature.internal.c.a.ms.System.Drawing.Image) null);
            }
        }

        if (getThumbnail() == null) {
            // For excluded document types createThumbnail returns null, so this method can return
            // null.
            setThumbnail(createThumbnail(this));
        }
        return getThumbnail();
    }

    /**
     * Loads the input document as a drawing image, or returns null for excluded document types.
     */
    public static com.belvovio.signature.internal.c.a.ms.System.Drawing.Image createThumbnail(SignatureProcessor2 obj) throws Exception {
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Image result = null;

        if (isDocumentTypeAllowed(obj)) {
            // Decodes the original input stream, not the rendered one.
            result = com.belvovio.signature.internal.c.a.ms.System.Drawing.Image.fromStream(obj.getInputDataSource().getStream());
        }

        return result;
    }

    /**
     * Checks that the document type is not one of the excluded types.
     */
    public static boolean isDocumentTypeAllowed(SignatureProcessor2 obj) {
        boolean result = true;

        // Any match with the excluded list marks the type as not allowed. The scan stops at the
        // first match.
        for (int excludedType : excludedDocumentTypes) {
            if ((obj.getDocumentType() == excludedType)) {
                result = false;
                break;
            }
        }

        return result;
    }
}
