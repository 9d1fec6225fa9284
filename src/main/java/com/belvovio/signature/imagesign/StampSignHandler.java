package com.belvovio.signature.imagesign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;

import java.util.Iterator;

/**
 * The handler for stamp signatures on image documents: the stamp is rendered to an image (the
 * options' appearance renderer) and drawn on the document image.
 */
public class StampSignHandler extends InstanceRegistry<StampSignHandler> implements SignHandler {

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
        iterator = signatureContext.getSignOptions().getType5Options().iterator();
        try {
            while (iterator.hasNext()) {
                SignOptions options = (SignOptions) iterator.next();
                // Entries that are not StampSignOptions become null and are skipped in
                // applySignature, but still take one progress step.
                applySignature(signatureContext, Operators.as(options, StampSignOptions.class));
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
        applySignature(Operators.as(task, SignatureContext2.class), Operators.as(options, StampSignOptions.class));
    }

    /**
     * Applies the signature.
     *
     * @param signatureContext The signature context.
     * @param options          The options.
     */
    private void applySignature(SignatureContext2 signatureContext, StampSignOptions options) {
        // Does nothing when the context, its image or the stamp options are null.
        Image image = signatureContext != null ? signatureContext.getImage() : null;
        if (image == null || options == null) {
            return;
        }
        try {
            options.getOrCreateSignatureContext().setPageSizeFromImage(image);
            SignatureRenderer.render(image, options.getStream(), options.getRotationAngle(), options, signatureContext);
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
    protected Class<StampSignHandler> getClazz() {
        return StampSignHandler.class;
    }

    /**
     * Gets an instance of the stamp sign handler.
     *
     * @return StampSignHandler instance
     */
    public static StampSignHandler create() {
        return getInstance(StampSignHandler.class);
    }
}
