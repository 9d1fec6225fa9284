/*
 * Signs a PDF with barcode stamps. sign takes the loaded document from the task's document context
 * and passes it, with the task's Type3 option list, to StampUtils.applyTextStamps, which is told
 * to work on BarcodeSignOptions entries. applyOptions does nothing, and instances come from
 * InstanceRegistry through create.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * The {@code PdfBarcodeSigner} extends the {@code InstanceRegistry} class and implements the {@code SignHandler} interface.
 */
public class PdfBarcodeSigner extends InstanceRegistry<PdfBarcodeSigner> implements SignHandler {
    //region Methods
    @Override
    public final void sign(SignTask signTask) {
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
        // The barcode-specific work is delegated entirely, so this handler's behaviour follows
        // from which Type3 options the task carries.
        StampUtils.applyTextStamps(
                BarcodeSignOptions.class, signTask, document, signTask.getSignOptions().getType3Options());
    }

    @Override
    public final void applyOptions(SignTask signTask, SignOptions option) {

    }

    @Override
    protected Class<PdfBarcodeSigner> getClazz() {
        return PdfBarcodeSigner.class;
    }

    public static PdfBarcodeSigner create() {
        // Returns the registry's instance for this class instead of constructing one, keyed by the
        // type that getClazz reports.
        return InstanceRegistry.getInstance(PdfBarcodeSigner.class);
    }
    //endregion
}
