/*
 * Encrypts or decrypts a batch of documents, depending on the type of the options. process
 * dispatches to encrypt or decrypt, and each walks the input items in order. Each item is opened
 * as a Document, its protection is changed, and it is saved to the output stream with the same
 * index. That stream is then recorded in one shared ProcessResult, and streams are released in a
 * finally block according to the options' dispose flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encryption4;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.organizer.OrganizerDocuments;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public final class SecurityProcessor implements IDocumentProcessor {

    @Override
    public final ProcessResult process(IProcessOptions options) {
        // A null options object is rejected before any type test.
        if (options == null)
            throw new ArgumentException3("Must not be null.", "options");
        if( TypeConverter.isInstance(options, EncryptionOptions.class))
            return this.encrypt(TypeConverter.cast(options, EncryptionOptions.class));
        if( TypeConverter.isInstance(options, DecryptionOptions.class))
            return this.decrypt(TypeConverter.cast(options, DecryptionOptions.class));
        // Options of any other type are refused, so only the two supported types reach the private
        // methods.
        throw new InvalidOperationException2("Processing Security assumes an options object of EncryptionOptions/DecryptionOptions type.");
    }

    private ProcessResult encrypt(EncryptionOptions options) {
        ProcessResult result = new ProcessResult();
        // The item count is read on each pass. An exception from one item ends the loop once the
        // finally block has run, so later items are not processed.
        for (int index = 0; index < options.getInputItems().size(); ++index) {
            Stream inputStream = null;
            Stream outputStream = null;
            try {
                inputStream = options.getItemStream((IDataItem) options.getInputItems().get_Item(index));
                Document document = options.createDocument(inputStream, 19);
                applyEncryption(document, options);
                outputStream = options.getOutputStream(index);
                document.save(outputStream);
                options.addStreamEntry(result, options, outputStream, index);
            } finally {
                // Runs on both success and failure. A stream is disposed only when its flag asks
                // for it, and it may still be null if the failure came before it was obtained.
                if (options.getDisposeInput())
                    options.disposeStream(inputStream);
                if (options.getDisposeOutput())
                    options.disposeStream(outputStream);
            }
        }
        return result;
    }

    private void applyEncryption(Document document, EncryptionOptions options) {
        // The user password goes first and the owner password second.
        document.encrypt(options.getUserPassword(), options.getOwnerPassword(), options.getPrivilege(),
            options.getAlgorithm(), true);
    }

    private ProcessResult decrypt(DecryptionOptions options) {
        ProcessResult result = new ProcessResult();
        for (int index = 0; index < options.getInputItems().size(); ++index) {
            Stream stream = null;
            Stream outputStream = null;
            try {
                stream = options.getItemStream((IDataItem) options.getInputItems().get_Item(index));
                // Unlike encryption, the document is opened through OrganizerDocuments with the
                // password from the options.
                Document document = OrganizerDocuments.createDocument(options, stream, 19, options.getPassword());
                applyDecryption(document);
                outputStream = options.getOutputStream(index);
                document.save(outputStream);
                options.addStreamEntry(result, options, outputStream, index);
            } finally {
                if (options.getDisposeInput())
                    options.disposeStream(stream);
                if (options.getDisposeOutput())
                    options.disposeStream(outputStream);
            }
        }
        return result;
    }

    private void applyDecryption(Document document) {
        // Called after the document is opened with the password and before it is saved.
        document.decrypt();
    }
}
