package com.belvovio.signature.imagesign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

/**
 * The handler for ImageSignature
 */
public class ImageSignHandler extends InstanceRegistry<ImageSignHandler> implements SignHandler {

    /**
     * Signs the document
     *
     * @param task The task.
     */
    @Override
    public final void sign(SignTask task) {
        Iterator iterator;
        SignatureContext2 signatureContext = Operators.as(task, SignatureContext2.class);
        // A task that is not a SignatureContext2, or one without a loaded image, signs nothing.
        if (signatureContext == null || (signatureContext.getImage() == null)) {
            return;
        }
        iterator = signatureContext.getSignOptions().getType2Options().iterator();
        try {
            while (iterator.hasNext()) {
                SignOptions options = (SignOptions) iterator.next();
                // Entries that are not ImageSignOptions become null and are skipped in
                // applySignature, but still take one progress step.
                applySignature(signatureContext, Operators.as(options, ImageSignOptions.class));
                // A false progress result stops the remaining image options. Signatures already
                // drawn stay on the image.
                if (!signatureContext.reportProgress()) {
                    break;
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Apply signing using sign options
     *
     * @param task    The task.
     * @param options The sign options.
     */
    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
        // Signs with a single options entry, without progress reporting.
        applySignature(Operators.as(task, SignatureContext2.class), Operators.as(options, ImageSignOptions.class));
    }

    /**
     * Applies the signature.
     *
     * @param signatureContext The signature context.
     * @param options          The options.
     */
    private void applySignature(SignatureContext2 signatureContext, ImageSignOptions options) {
        // Does nothing when the context, its image or the image options are null.
        Image image = signatureContext != null ? signatureContext.getImage() : null;
        if (image == null || options == null) {
            return;
        }
        try {
            // The context is prepared against the target image before rendering computes the
            // signature bounds.
            options.getOrCreateSignatureContext().setPageSizeFromImage(image);
            // The signature picture comes from the options' stream, unlike barcode and QR code
            // options, which use their image stream.
            SignatureRenderer.render(image, options.getStream(), options.getRotationAngle(), options, signatureContext);
        } finally {
            // Release runs in finally, so the options are released even when rendering throws.
            options.release();
        }
    }

    /**
     * Returns this type for description purpose
     *
     * @return Type of this instance
     */
    @Override
    protected Class<ImageSignHandler> getClazz() {
        return ImageSignHandler.class;
    }

    /**
     * Gets an instance of the image sign handler.
     *
     * @return ImageSignHandler instance
     */
    public static ImageSignHandler create() {
        return getInstance(ImageSignHandler.class);
    }
}
