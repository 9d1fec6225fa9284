/*
 * Places barcode images into a workbook's worksheets as one step of a sign task. sign casts the
 * task's document to a Workbook and walks the task's getType3Options list. For each
 * BarcodeSignOptions entry it hands SignatureImageHelper.applyToWorksheets a callback that
 * supplies that option's barcode stream, then releases the option. Entries of other types are
 * skipped, cancellation is checked after each entry, and applyOptions does nothing.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * Bulk Barcode sign helper class.
 */
public class BarcodeSigner extends InstanceRegistry<BarcodeSigner> implements SignHandler {

    @Override
    protected Class<BarcodeSigner> getClazz() {
        // Returns the class token that the InstanceRegistry base requires.
        return BarcodeSigner.class;
    }

    public static BarcodeSigner create() {
        // Factory that hands back what InstanceRegistry.getInstance gives for this class instead
        // of calling the constructor.
        return BarcodeSigner.getInstance(BarcodeSigner.class);
    }

    /**
     * Signs the specified task.
     *
     * @param task Spreadsheet sign task
     */
    @Override
    public final void sign(SignTask task) {
        Workbook w = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        // When the document is not a Workbook the cast gives null, and the method returns without
        // signing anything.
        if (w != null) {
            for (final SignOptions option : task.getSignOptions().getType3Options()) {
                final BarcodeSignOptions barcodeSignOptions = Operators.as(option, BarcodeSignOptions.class);
                if (barcodeSignOptions != null) {
                    try {
                        // The barcode stream comes through a callback instead of being opened
                        // here. A checked failure is rethrown as BelvoVioException that keeps
                        // only the message.
                        SignatureImageHelper.applyToWorksheets(task, option, w, new SignatureImageHelper.StreamSupplier() {
                            @Override
                            public Stream openStream() {
                                try {
                                    return barcodeSignOptions.getStream();
                                } catch (Exception e) {
                                    throw new BelvoVioException(e.getMessage());
                                }
                            }
                        });
                    } finally {
                        // Runs whether or not the worksheet placement throws, so each barcode
                        // option is released once after use.
                        barcodeSignOptions.release();
                    }
                }

                // Checked after every entry, including entries that are not barcode options, so a
                // cancel takes effect before the next entry.
                if (task.isCancelRequested())
                    break;
            }
        }
    }

    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
    }
}
