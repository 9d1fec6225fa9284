/*
 * Checks every sign option of a task against the pages of a workbook. For each non-null option it
 * asks getPageNumbers for the pages within the worksheet count and compares each page's worksheet
 * index with the option's own page number. It calls release on a mismatch, reports progress for
 * each page, and releases the option again in a finally block. Cancellation is checked between
 * options.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * Bulk sign helper class filter worksheets
 */
public class SignOptionsPageFilter extends InstanceRegistry<SignOptionsPageFilter> implements SignHandler {

    @Override
    protected Class<SignOptionsPageFilter> getClazz() {
        return SignOptionsPageFilter.class;
    }

    public static SignOptionsPageFilter create() {
        return SignOptionsPageFilter.getInstance(SignOptionsPageFilter.class);
    }

    @Override
    public final void sign(SignTask task) {
        Workbook w = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        if (w != null) {
            for (SignOptions option : task.getSignOptions().getItems()) {

                if (option != null) {
                    try {
                        // Each returned 1-based page number is converted to a worksheet index and
                        // compared with the 0-based form of getPageNumber().
                        for (int i : option.getPageNumbers(w.getWorksheets().getCount())) {
                            // Example: page 3 reads worksheet get(2); if that sheet's index is 2
                            // and getPageNumber is 3, nothing is released here.
                            if (w.getWorksheets().get(i - 1).getIndex() != option.getPageNumber() - 1)
                                option.release();

                            // A false from reportProgress stops only this option's pages; the
                            // outer loop goes on unless cancel is requested.
                            if (!task.reportProgress())
                                break;
                        }

                    } finally {
                        option.release();
                    }
                }

                if (task.isCancelRequested())
                    break;
            }
        }
    }

    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
    }
}
