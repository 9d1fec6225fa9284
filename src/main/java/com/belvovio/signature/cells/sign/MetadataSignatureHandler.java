/*
 * Writes metadata signatures into a spreadsheet as custom document properties. sign runs only when
 * the task's document is a Workbook. It walks the task's type-6 option list, and for each
 * MetadataSignOptions it writes every signature whose name passes the InternalMetadata.isOldHidden
 * check. Each written signature is recorded on its options and traced with page 0, since
 * properties belong to the whole workbook rather than to a worksheet. Progress is reported once
 * per option, and the loop stops between options when cancellation is requested.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.shapes4.DateTime;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class MetadataSignatureHandler extends InstanceRegistry<MetadataSignatureHandler> implements SignHandler {
    @Override
    public final void sign(SignTask task) {
        Workbook workbook = Operators.as(task.getDocumentContext().getDocument(), Workbook.class);
        if (workbook != null) {
            // Options of other types in this list are skipped, but they still pass through the
            // cancellation check at the bottom of the loop.
            Iterator optionsIterator = task.getSignOptions().getType6Options().iterator();
            try {
                do {
                    if (!optionsIterator.hasNext()) {
                        break;
                    }
                    SignOptions options = (SignOptions) optionsIterator.next();
                    MetadataSignOptions opts = Operators.as(options, MetadataSignOptions.class);
                    // A null signature list means there is nothing to write, so the options are
                    // neither processed nor released.
                    if (opts != null && opts.getSignatures() != null) {
                        try {
                            Iterator signatureIterator = opts.getSignatures().iterator();
                            try {
                                while (true) {
                                    if (!signatureIterator.hasNext()) {
                                        break;
                                    }

                                    MetadataSignature metadataSignature = (MetadataSignature) signatureIterator.next();
                                    // Names that isOldHidden accepts are neither written nor
                                    // recorded on the options.
                                    if (!InternalMetadata.isOldHidden(metadataSignature.getName())) {
                                        writeProperty(workbook, metadataSignature);
                                        // The signature is recorded only after writeProperty
                                        // returns, so a failed write is never recorded as added.
                                        opts.addSignature(metadataSignature);
                                        task.traceSignAdded(options, 0);
                                    }

                                }
                            }
                            catch (Exception ignored) {
                            }
                            finally {
                                if (Operators.is(signatureIterator, IDisposable.class)) {
                                    ((IDisposable) signatureIterator).dispose();
                                }
                            }
                            task.reportProgress();
                        }
                        finally {
                            // Release runs even if reporting progress throws.
                            opts.release();
                        }

                        // Checking here stops the loop immediately after a processed option,
                        // before the shared loop condition is reached.
                        if (task.isCancelRequested()) {
                            break;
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

    /**
     * Replaces any custom property of the same name with one holding the signature's value, typed
     * by the signature's type code. Any failure is rethrown as an unchecked RuntimeException
     * wrapping the cause.
     */
    public static void writeProperty(Workbook book, MetadataSignature metadataSignature) {
        try {
            String signatureName = metadataSignature.getName();
            // The old entry is removed first, so re-signing with an existing name leaves exactly
            // one property under that name.
            if (book.getCustomDocumentProperties().contains(signatureName)) {
                book.getCustomDocumentProperties().remove(signatureName);
            }

            // the property type follows the signature's value type
            switch (metadataSignature.getType()) {
                case 1:
                    book.getCustomDocumentProperties().add(signatureName, metadataSignature.toBoolean());
                    break;
                case 2:
                    book.getCustomDocumentProperties().add(signatureName, metadataSignature.toInteger());
                    break;
                case 3:
                    book.getCustomDocumentProperties().add(signatureName, metadataSignature.toDouble());
                    break;
                case 4:
                    // The date value is wrapped in the workbook's own DateTime type before it is
                    // stored.
                    book.getCustomDocumentProperties().add(signatureName, new DateTime(metadataSignature.toDateTime()));
                    break;
                // Any type code other than 1 to 4 stores the value's string form, so unknown types
                // still produce a text property.
                default:
                    book.getCustomDocumentProperties().add(signatureName, metadataSignature.toString());
            }

        }
        catch (Exception exc) {
            throw new RuntimeException(exc);
        }
    }

    @Override
    protected Class<MetadataSignatureHandler> getClazz() {
        return MetadataSignatureHandler.class;
    }

    /**
     * Handlers are obtained through the registry base's getInstance, keyed by this class, rather
     * than through the constructor.
     */
    public static MetadataSignatureHandler create() {
        return getInstance(MetadataSignatureHandler.class);
    }
}
