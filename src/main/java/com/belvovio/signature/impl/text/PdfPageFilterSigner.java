/*
 * Walks each sign option in the task against the loaded document and reports progress once for
 * every selected page whose number equals the option's own page number; it does not modify the
 * document. Each option is released after its pages are walked, and cancellation is checked after
 * each option.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * The {@code PdfPageFilterSigner} extends the {@code InstanceRegistry} class and implements the {@code SignHandler} interface.
 */
public class PdfPageFilterSigner extends InstanceRegistry<PdfPageFilterSigner> implements SignHandler {
    //region Methods
    @Override
    public final void applyOptions(SignTask signTask, SignOptions option) {
    }

    @Override
    public final void sign(SignTask signTask) {
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            for (SignOptions signOptions : signTask.getSignOptions().getItems()) {
                if (signOptions != null) {
                    try {
                        for (int pageNumber : signOptions.getPageNumbers(document.getPages().size())) {
                            // Only the page matching the option's page number counts. Example: an
                            // option selecting pages 1 to 3 with page number 2 reports progress
                            // once.
                            if (document.getPages().get_Item(pageNumber).getNumber() != signOptions.getPageNumber()) {
                                continue;
                            }
                            // A false report stops this option's pages, but the next option still
                            // runs unless cancellation has been requested.
                            if (!signTask.reportProgress()) {
                                break;
                            }
                        }
                    } finally {
                        signOptions.release();
                    }
                }

                if (signTask.isCancelRequested()) {
                    break;
                }
            }
        }
    }

    @Override
    protected Class<PdfPageFilterSigner> getClazz() {
        return PdfPageFilterSigner.class;
    }

    public static PdfPageFilterSigner create() {
        return InstanceRegistry.getInstance(PdfPageFilterSigner.class);
    }
    //endregion
}
