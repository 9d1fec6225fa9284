/*
 * Places image signatures into a workbook as one step of a sign task. Each ImageSignOptions found
 * in getType2Options is passed to SignatureImageHelper.applyToWorksheets together with a callback
 * that returns the option's stream. The option is released afterwards, and entries of other types
 * are skipped.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * Bulk Image sign helper class.
 */
public class ImageSigner extends InstanceRegistry<ImageSigner> implements SignHandler {

    @Override
    protected Class<ImageSigner> getClazz() {
        return ImageSigner.class;
    }

    public static ImageSigner create() {
        return ImageSigner.getInstance(ImageSigner.class);
    }

    /**
     * Signs the specified task.
     *
     * @param task Spreadsheet sign task
     */
    @Override
    public final void sign(SignTask task) {
        Workbook w = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        // A document that is not a Workbook yields null here, and nothing is signed.
        if (w != null) {
            for (final SignOptions option : task.getSignOptions().getType2Options()) {
                final ImageSignOptions imageSignOptions = Operators.as(option, ImageSignOptions.class);
                if (imageSignOptions != null) {
                    try {
                        SignatureImageHelper.applyToWorksheets(task, option, w, new SignatureImageHelper.StreamSupplier() {
                            @Override
                            public Stream openStream() {
                                // getStream is called directly, so anything it throws reaches the
                                // caller unwrapped.
                                return imageSignOptions.getStream();
                            }
                        });
                    } finally {
                        // Released in finally, so a failing placement still frees the option.
                        imageSignOptions.release();
                    }
                }

                // Cancellation is polled after every entry, whether or not it was an image option.
                if (task.isCancelRequested())
                    break;
            }
        }
    }

    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
    }
}
