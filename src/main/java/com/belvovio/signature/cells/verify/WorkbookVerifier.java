/*
 * Dispatches text options through VerifyDispatcher, but its per-page check only confirms that the
 * task holds a workbook and the item is a worksheet. It reads neither the expected text nor any
 * shapes.
 */
package com.belvovio.signature.cells.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class WorkbookVerifier extends InstanceRegistry<WorkbookVerifier> implements Verifier {

    @Override
    public final boolean verify(VerifyTask context) {
        return VerifyDispatcher.dispatch(TextVerifyOptions.class, this, context);
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getTextOptions();
    }

    @Override
    public final boolean verify(VerifyTask context, int pageNumber, Object item, VerifyOptions verifyOptions) {
        // A missing document context gives null and so false, but a document that is not a
        // Workbook makes the direct cast throw ClassCastException, unlike the Operators.as used
        // for the item.
        final Workbook workbook = context.getDocumentContext() != null
                ? (Workbook) context.getDocumentContext().getDocument()
                : null;

        final Worksheet worksheet = Operators.as(item, Worksheet.class);
        // True for every worksheet of a workbook, whatever options are passed.
        return (workbook != null) && (worksheet != null);
    }

    @Override
    protected Class<WorkbookVerifier> getClazz() {
        return WorkbookVerifier.class;
    }

    public static WorkbookVerifier create() {
        return getInstance(WorkbookVerifier.class);
    }
}
