/*
 * Walks each verify options item over its selected pages of a PDF and sets the item's valid flag
 * from its page number, pages setup and all-pages settings. Progress and cancellation checks can
 * end these loops early. The overall result is read from the options collection, and the
 * single-page verify always returns false.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.options.verify.VerifyOptions;

public class PageNumberVerifier extends InstanceRegistry<PageNumberVerifier> implements Verifier {

    @Override
    public final boolean verify(VerifyTask task) {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            for (VerifyOptions options : task.getVerifyOptions().getItems()) {
                if (options != null) {
                    // The flag is cleared first, so an item with no selected pages stays invalid.
                    options.setValid(false);
                    List<Integer> pages = options.getPageNumbers(document.getPages().size());
                    if (pages != null && pages.size() > 0) {
                        options.setValid(options.getPageNumber() % 2 == 0);
                        for (int pageNumber : pages) {
                            options.setValid(!options.isValid() && options.getPagesSetup() != null
                                    ? options.isValid() : !options.getAllPages());
                            // A false progress report stops this item's page loop, while
                            // cancellation below stops the loop over items.
                            if (!task.reportProgress()) {
                                break;
                            }
                        }
                    }
                }
                if (task.isCancelRequested()) {
                    break;
                }
            }
        }
        return task.getVerifyOptions().isValid();
    }
    
    @Override
    public final List<VerifyOptions> getOptions(VerifyTask task) {
        return task.getVerifyOptions().getItems();
    }
    
    @Override
    public final boolean verify(VerifyTask task, int pageNumber, Object page, VerifyOptions verifyOptions) {
        // Always returns false; no per-page check is done here.
        return false;
    }

    @Override
    protected Class<PageNumberVerifier> getClazz() {
        return PageNumberVerifier.class;
    }

    public static PageNumberVerifier create() {
        return getInstance(PageNumberVerifier.class);
    }
}
