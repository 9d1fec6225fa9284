/*
 * Embeds a password-based digital signature into raster images of a signing task. sign walks the
 * task's type-8 options, and applyOptions handles a single option set. Both cast the context image
 * to RasterImage, reject images that fail the size check, validate the options and embed through
 * RasterImageSignatureAccess. They then record the signature on the options and trace it with page
 * 0. Non-raster images and options of other types are skipped without error.
 */
package com.belvovio.signature.imagesign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.RasterImageSignatureAccess;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.ImageDigitalSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

/**
 * Handles imaging digital signing
 */
public class DigitalSignHandler extends InstanceRegistry<DigitalSignHandler> implements SignHandler {
    /**
     * Signs the document
     *
     * @param task The task.
     */
    @Override
    public final void sign(SignTask task) throws Exception {
        Iterator iterator;
        SignatureContext2 signatureContext = Operators.as(task, SignatureContext2.class);
        if (signatureContext != null && signatureContext.getImage() != null) {
            RasterImage rasterImage = Operators.as(signatureContext.getImage(), RasterImage.class);
            if (rasterImage == null) {
                return;
            }
            // The size check runs once, before the loop, so a too-small raster image throws even
            // when no option set in the list would apply.
            validateImageSize(rasterImage);
            iterator = signatureContext.getSignOptions().getType8Options().iterator();
            while (iterator.hasNext()) {
                ImageDigitalSignOptions options = Operators.as((SignOptions) iterator.next(), ImageDigitalSignOptions.class);
                if (options == null) {
                    // Entries that are not ImageDigitalSignOptions are skipped without reporting
                    // progress.
                    continue;
                }
                // Validation comes before embedding, so invalid options throw before the image
                // changes and before any signature is recorded.
                options.validate();
                RasterImageSignatureAccess.embedDigitalSignature(rasterImage, options.getPassword());
                options.addSignature();
                task.traceSignAdded(options, 0);
                // A false from reportProgress stops the loop; option sets already applied stay
                // embedded in the image.
                if (!task.reportProgress()) {
                    break;
                }
            }
        }
    }

    /**
     * Apply signing using sign options
     *
     * @param task    The task.
     * @param options The sign options.
     * @throws Exception the exception
     */
    @Override
    public final void applyOptions(SignTask task, SignOptions options) throws Exception {
        SignatureContext2 signatureContext = Operators.as(task, SignatureContext2.class);
        ImageDigitalSignOptions imageSignOptions = Operators.as(options, ImageDigitalSignOptions.class);
        // A task that is not a SignatureContext2, or options of another type, make the call a
        // no-op.
        if (signatureContext != null && imageSignOptions != null) {
            RasterImage rasterImage = Operators.as(signatureContext.getImage(), RasterImage.class);
            if (rasterImage == null) {
                return;
            }
            validateImageSize(rasterImage);
            imageSignOptions.validate();
            RasterImageSignatureAccess.embedDigitalSignature(rasterImage, imageSignOptions.getPassword());
            imageSignOptions.addSignature();
            task.traceSignAdded(imageSignOptions, 0);
        }
    }

    /**
     * Throws IllegalStateException unless both sides are at least 8 pixels and the area is at
     * least 16384. The area is multiplied as long so large dimensions cannot overflow int. For
     * example, 128x128 gives exactly 16384 and passes, 100x100 gives 10000 and fails, and 8x2048
     * passes.
     */
    private static void validateImageSize(RasterImage rasterImage) { 
        if ((rasterImage.getWidth() < 8) || (rasterImage.getHeight() < 8) || (((long) rasterImage.getWidth() * (long) rasterImage.getHeight()) < 16384)) {
            throw new IllegalStateException("Image is too small for digital steganography signature. Minimum size is 8x8 and 16384 pixels.");
        }
    }

    /**
     * Returns this type for description purpose
     *
     * @return Type of this instance
     */
    @Override
    protected Class<DigitalSignHandler> getClazz() {
        return DigitalSignHandler.class;
    }

    /**
     * Gets an instance of the image digital sign handler.
     *
     * @return Digital sign handler
     */
    public static DigitalSignHandler create() {
        return getInstance(DigitalSignHandler.class);
    }
}
