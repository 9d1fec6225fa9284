/*
 * Walks the metadata options of a sign task and writes each of their signatures as a custom
 * property of the Document, replacing any property of the same name. writeMetadataProperty is also
 * called by HandlerFactory.writeMetadata to store the meta-info property, so the same typing rules
 * apply to both paths.
 */
package com.belvovio.signature.handlers.words.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.CustomDocumentProperties;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

/**
 * Writes metadata signatures as custom document properties of a word-processing document.
 */
public class MetadataSignHandler extends InstanceRegistry<MetadataSignHandler> implements SignHandler {

    @Override
    public final void sign(SignTask task) throws Exception {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        // A document that is not a word-processing Document is left unsigned and no error is
        // raised.
        if (document == null) {
            return;
        }
        Iterator<SignOptions> optionsIterator = task.getSignOptions().getType6Options().iterator();
        try {
            while (optionsIterator.hasNext()) {
                // Options that are not MetadataSignOptions cast to null and are skipped, but still
                // reach the cancellation check.
                MetadataSignOptions signOptions = Operators.as(optionsIterator.next(), MetadataSignOptions.class);
                if (signOptions != null && signOptions.getSignatures() != null) {
                    try {
                        for (MetadataSignature sign : signOptions.getSignatures()) {
                            // Names of the old hidden meta-info properties are not written.
                            if (!InternalMetadata.isOldHidden(sign.getName())) {
                                // Because each write removes the old property first, two
                                // signatures with the same name leave only the second value.
                                writeMetadataProperty(document, sign);
                                // Properties belong to the document rather than a page.
                                signOptions.addSignature(sign);
                                task.traceSignAdded(signOptions, 0);
                            }
                        }
                        // Progress is reported once per options object, after all its signatures,
                        // not once per property.
                        task.reportProgress();
                    } finally {
                        // release runs even when a write fails, before the exception leaves sign.
                        signOptions.release();
                    }
                }
                // Cancellation is checked only after a whole options object is done, so its
                // signatures are never half written.
                if (task.isCancelRequested()) {
                    break;
                }
            }
        } finally {
            // The iterator is disposed on every exit path, including a cancel or a failed write.
            if (Operators.is(optionsIterator, IDisposable.class)) {
                ((IDisposable) optionsIterator).dispose();
            }
        }
    }

    /**
     * Replaces any custom property of the same name with the signature's value, typed by
     * sign.getType(): 1 boolean, 2 integer, 3 double, 4 date and time; any other type is stored as
     * its string form.
     */
    public static void writeMetadataProperty(Document document, MetadataSignature sign) throws Exception {
        CustomDocumentProperties properties = document.getCustomDocumentProperties();
        String name = sign.getName();
        // Removing first means a property of the same name but another type is replaced rather
        // than kept.
        properties.remove(name);
        switch (sign.getType()) {
            case 1:
                properties.add(name, sign.toBoolean());
                break;
            case 2:
                properties.add(name, sign.toInteger());
                break;
            case 3:
                properties.add(name, sign.toDouble());
                break;
            case 4:
                properties.add(name, sign.toDateTime());
                break;
            default:
                properties.add(name, sign.toString());
                break;
        }
    }

    @Override
    protected Class<MetadataSignHandler> getClazz() {
        return MetadataSignHandler.class;
    }

    public static MetadataSignHandler getInstance() {
        return getInstance(MetadataSignHandler.class);
    }
}
