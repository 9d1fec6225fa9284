package com.belvovio.signature.imagesign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

/**
 * Barcode sign handler
 */
public class BarcodeSignHandler extends InstanceRegistry<BarcodeSignHandler> implements SignHandler {

    /**
     * Signs the document
     *
     * @param task The task.
     */
    @Override
    public final void sign(SignTask task) {
        Iterator iterator;
        SignatureContext2 signatureContext = Operators.as(task, SignatureContext2.class);
        // A task that is not a SignatureContext2, or one without a loaded image, signs nothing and
        // raises no error.
        if (signatureContext == null || (signatureContext.getImage() == null)) {
            return;
        }
        iterator = signatureContext.getSignOptions().getType3Options().iterator();
        try {
            while (iterator.hasNext()) {
                SignOptions options = (SignOptions) iterator.next();
                // Entries that are not BarcodeSignOptions become null and are skipped in
                // applySignature. They still count as one progress step.
                applySignature(signatureContext, Operators.as(options, BarcodeSignOptions.class));
                // A false progress result stops the remaining barcode options. Entries already
                // drawn stay on the image.
                if (!signatureContext.reportProgress()) {
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure is rethrown as BelvoVioException built from the message alone.
            throw new BelvoVioException(e.getMessage());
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
     * @throws Exception the exception
     */
    @Override
    public final void applyOptions(SignTask task, SignOptions options) throws Exception {
        // Signs with a single options entry, without progress reporting or the exception wrapping
        // done in apply.
        applySignature(Operators.as(task, SignatureContext2.class), Operators.as(options, BarcodeSignOptions.class));
    }

    /**
     * Does nothing when the context, its image or the barcode options are null. Otherwise the
     * options are released once rendering finishes or fails.
     */
    private void applySignature(SignatureContext2 signatureContext, BarcodeSignOptions options) throws Exception {
        Image image = signatureContext != null ? signatureContext.getImage() : null;
        if (image == null || options == null) {
            return;
        }
        try {
            // The context is prepared against the target image before the renderer computes the
            // signature bounds.
            options.getOrCreateSignatureContext().setPageSizeFromImage(image);
            SignatureRenderer.render(image, options.getRenderedStream(), options.getRotationAngle(), options, signatureContext);
        } finally {
            options.release();
        }
    }

    /**
     * Returns this type for description purpose
     *
     * @return Type of this instance
     */
    @Override
    protected Class<BarcodeSignHandler> getClazz() {
        return BarcodeSignHandler.class;
    }

    /**
     * Gets an instance of the barcode sign handler.
     *
     * @return the instance of the barcode sign handler
     */
    public static BarcodeSignHandler create() {
        return getInstance(BarcodeSignHandler.class);
    }
}
