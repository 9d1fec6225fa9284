/*
 * Runs the signing step of the organizer pipeline for SignOptions2. The public process method
 * checks the options and passes them to the private overload, which walks the input items by
 * index. For each item it copies the item's stream into the output stream with the same index. It
 * then builds a PKCS7Detached from the options' stream and password, sets the reason, contact info
 * and location on it, and records the output in the result. signField and createField put a
 * signature on a form field of a Document, either an existing field found by name or a new field
 * that is created and saved first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.signing2;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.PKCS7Detached;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.internal.c.a.pd.facades.SignatureFieldFactory;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public final class SignProcessor implements IDocumentProcessor {
    @Override
    public final ProcessResult process(IProcessOptions options) {
        // A null argument raises ArgumentException3 naming the parameter, while a non-null object
        // of any other type raises InvalidOperationException2.
        if (options == null) {
            throw new ArgumentException3("Must not be null.", "options");
        } else if (TypeConverter.isInstanceOf(options, SignOptions2.class)) {
            return process(TypeConverter.castAs(options, SignOptions2.class));
        } else {
            throw new InvalidOperationException2("Processing Signature assumes an options object of SignOptions type.");
        }
    }

    private ProcessResult process(SignOptions2 options) {
        ProcessResult result = new ProcessResult();
        for (int i = 0; i < options.getInputItems().size(); i++) {
            Stream document = null;
            Stream szStream = null;
            // Both streams are declared outside the try so the finally block can reach them.
            // Whether each one is disposed depends only on the DisposeInput and DisposeOutput
            // flags.
            try {
                document = options.getItemStream((IDataItem) options.getInputItems().get_Item(i));
                szStream = options.getOutputStream(i);
                DoubleComparer.copyStream(document, szStream);
                // A new PKCS7Detached is built for every item, each from options.stream through
                // toInputStream.
                PKCS7Detached signature = new PKCS7Detached(options.stream.toInputStream(), options.password);
                signature.setReason(options.getReason());
                signature.setContactInfo(options.getContactInfo());
                signature.setLocation(options.getLocation());
                options.addStreamEntry(result, options, szStream, i);
            } finally {
                if (options.getDisposeInput()) {
                    options.disposeStream(document);
                }
                if (options.getDisposeOutput()) {
                    options.disposeStream(szStream);
                }
            }
        }
        return result;
    }

    private void signField(Document document, SignOptions2 options, PKCS7Detached signature) {
        SignatureField field = null;
        // When a field name is given, the existing field is used. An invisible signature gets the
        // trivial rectangle. A visible one gets the options rectangle when that is non-null and
        // otherwise keeps its current one.
        if (options.getFieldName() != null) {
            field = TypeConverter.castAs(document.getForm().get_Item(options.getFieldName()), SignatureField.class);
            if (field != null) {
                if (!options.isVisible()) {
                    field.setRect(Rectangle.getTrivial());
                } else if (options.getRectangle() != null) {
                    field.setRect(options.getRectangle());
                }
            }
        } else {
            field = createField(document, options);
        }
        field.sign(signature);
    }

    private static SignatureField createField(Document document, SignOptions2 options) {
        SignatureField field = SignatureFieldFactory.createSignatureField(document.getPages().get_Item(options.getPageIndex()), options.isVisible(), options.getRectangle());
        String partialName = SignatureFieldFactory.generateFieldName(document);
        field.setPartialName(partialName);
        document.getForm().add(field, options.getPageIndex());
        // Incremental updates are turned off and the document is saved only after the field has
        // been added. The returned field is fetched again from the form by its generated name
        // rather than being the object built above.
        document.getEngineDoc().setIncrementalUpdates(false);
        document.save();
        return TypeConverter.castAs(document.getForm().get_Item(partialName), SignatureField.class);
    }
}
