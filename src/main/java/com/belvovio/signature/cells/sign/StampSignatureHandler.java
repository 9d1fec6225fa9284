/*
 * Places stamp images on worksheets. It takes each StampSignOptions from the task's type-5 option
 * list and hands it to SignatureImageHelper.applyToWorksheets, supplying the options' stream as
 * the image source. The options are released after each one, whether or not applying them
 * succeeds. Nothing is done unless the document is a Workbook, and the loop stops between options
 * once cancellation is requested.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;

import java.util.Iterator;

public class StampSignatureHandler extends InstanceRegistry<StampSignatureHandler> implements SignHandler {
    @Override
    public final void sign(SignTask task) {
        Workbook workbook = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        if (workbook != null) {
            Iterator optionsIterator = task.getSignOptions().getType5Options().iterator();
            try {
                do {
                    if (!optionsIterator.hasNext()) {
                        break;
                    }
                    SignOptions options = (SignOptions) optionsIterator.next();
                    StampSignOptions stampSignOptions = Operators.as(options, StampSignOptions.class);
                    // Entries of other option types are skipped and are not released here.
                    if (stampSignOptions != null) {
                        try {
                            // openStream is called once per target worksheet, and the helper
                            // resets the stream's position before each picture is added.
                            SignatureImageHelper.applyToWorksheets(task, options, workbook, new SignatureImageHelper.StreamSupplier() {
                                @Override
                                public Stream openStream() {
                                    return stampSignOptions.getStream();
                                }
                            });
                        }
                        finally {
                            // Release happens only after every worksheet has been processed,
                            // because the supplier needs the stream until then.
                            stampSignOptions.release();
                        }
                    }
                } while (!task.isCancelRequested());
            }
            finally {
                if (Operators.is(optionsIterator, IDisposable.class)) {
                    ((IDisposable) optionsIterator).dispose();
                }
            }
        }
    }

    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
        // do nothing
    }

    @Override
    protected Class<StampSignatureHandler> getClazz() {
        return StampSignatureHandler.class;
    }

    public static StampSignatureHandler create() {
        return getInstance(StampSignatureHandler.class);
    }
}
