/*
 * Signs worksheets with a text signature rendered as an image. apply takes the selected 1-based
 * page numbers, fits the signature context to each matching worksheet, and places the options'
 * stream there as a picture through SignatureImageHelper.addPicture. Each addition is traced with
 * its page number. The loop stops early when reportProgress returns false.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

public class TextImageSignatureHandler extends InstanceRegistry<TextImageSignatureHandler> implements PageSigner {
    @Override
    public final void apply(SignTask task, SignOptions options) {
        // The stream is taken from these text options for every page, while page selection and
        // tracing use the untyped options.
        TextSignOptions textSignOptions = Operators.as(options, TextSignOptions.class);
        Workbook workbook = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        if (workbook != null) {
            Iterator pageNumbers = options.getPageNumbers(workbook.getWorksheets().getCount()).iterator();

            try {
                while (true) {
                    if (!pageNumbers.hasNext()) {
                        return;
                    }

                    // Page numbers are 1-based, so page 3 is the worksheet at index 2.
                    int pageNumber = Operators.unboxing(pageNumbers.next(), int.class).intValue();

                    Worksheet sheet = workbook.getWorksheets().get(pageNumber - 1);
                    // Fitting must come before addPicture, because addPicture computes the anchor
                    // from the context.
                    options.getOrCreateSignatureContext().fitToWorksheet(sheet);
                    SignatureImageHelper.addPicture(options, textSignOptions.getStream(), sheet, pageNumber);

                    task.traceSignAdded(options, pageNumber);
                    if (!task.reportProgress()) {
                        break;
                    }
                }
            }
            catch (Exception e) {
                // an error ends signing with these options and is passed on to the caller
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new RuntimeException(e);
            }
            finally {
                // This loop runs at most once and disposes the iterator when it is disposable.
                while (Operators.is(pageNumbers, IDisposable.class)) {
                    ((IDisposable) pageNumbers).dispose();
                    break;
                }
            }
        }
    }

    @Override
    protected Class<TextImageSignatureHandler> getClazz() {
        return TextImageSignatureHandler.class;
    }

    public static TextImageSignatureHandler create() {
        return getInstance(TextImageSignatureHandler.class);
    }
}
