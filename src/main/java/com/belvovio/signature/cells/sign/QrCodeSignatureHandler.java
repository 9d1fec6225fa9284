/*
 * Places QR-code images on worksheets. For each QrCodeSignOptions in the task's type-4 option
 * list, it passes the options to SignatureImageHelper.applyToWorksheets, supplying the options'
 * own stream as the image source. The options are released after each one, whether or not applying
 * them succeeds. Nothing is done unless the document is a Workbook, and the loop stops between
 * options once cancellation is requested.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class QrCodeSignatureHandler extends InstanceRegistry<QrCodeSignatureHandler> implements SignHandler {
    @Override
    public final void sign(SignTask task) {
        Workbook workbook = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        if (workbook != null) {
            Iterator optionsIterator = task.getSignOptions().getType4Options().iterator();
            try {
                do {
                    if (!optionsIterator.hasNext()) {
                        break;
                    }
                    SignOptions options = (SignOptions) optionsIterator.next();
                    QrCodeSignOptions qrCodeSignOptions = Operators.as(options, QrCodeSignOptions.class);
                    // Entries that are not QR options are skipped without being released.
                    if (qrCodeSignOptions != null) {
                        try {
                            // The supplier is called again for every target worksheet, and the
                            // helper rewinds the returned stream before each use.
                            SignatureImageHelper.applyToWorksheets(task, options, workbook, new SignatureImageHelper.StreamSupplier() {
                                @Override
                                public Stream openStream() {
                                    return qrCodeSignOptions.getStream();
                                }
                            });
                        }
                        finally {
                            // Release follows the last worksheet, because the supplier reads the
                            // options' stream until applyToWorksheets returns.
                            qrCodeSignOptions.release();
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
    protected Class<QrCodeSignatureHandler> getClazz() {
        return QrCodeSignatureHandler.class;
    }

    public static QrCodeSignatureHandler create() {
        return getInstance(QrCodeSignatureHandler.class);
    }
}
