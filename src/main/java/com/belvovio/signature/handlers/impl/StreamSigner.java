/*
 * Writes a signed archive. For a SignedTrialRule processor, it asks the output session for a
 * stream by the processor's extension and creates a writer over it from the loaded archive. It
 * writes every signed entry record in result order and then finishes the archive. The written
 * length is stored as the destination size, and then each record is disposed. Any other processor
 * type gets null back, and nothing is written.
 */
package com.belvovio.signature.handlers.impl;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.domain.archive.SignedEntry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.sign.SignedTrialRule;

import java.util.Iterator;

public class StreamSigner extends InstanceRegistry<StreamSigner> implements ExtractHandler {
    @Override
    public final Object applySignature(SignatureProcessor2 processor) throws Exception {
        Object ref = null;
        // A processor of any other type leaves ref null, and that null is the result.
        if (Operators.is(processor, SignedTrialRule.class)) {
            SignedTrialRule signTask = Operators.as(processor, SignedTrialRule.class);
            String ext = processor.getExtension();
            ref = signStream(signTask.getOutputSession().getStream(ext), processor, Boolean.FALSE);
        }
        return ref;
    }

    public final Object signStream(Stream stream, SignatureProcessor2 processor, @SuppressWarnings("UnusedParameters") Object repeatChecks) throws Exception {
        // Precondition: the processor must be a SignedTrialRule; applySignature checks this before
        // calling.
        SignedTrialRule signTask = Operators.as(processor, SignedTrialRule.class);
        com.belvovio.signature.internal.c.a.ms.System.Exception ex = null;
        try {
            processor.traceSaveStart();
            // The writer is created from the archive that loading stored as the document context.
            Archive signResult = (Archive) processor.getDocumentContext().getDocument();
            Archive archive = signResult.createWriter(stream);
            try {
                Iterator<SignedEntry> it = signTask.getResults().iterator();
                while (it.hasNext()) {
                    SignedEntry signedEntry = it.next();
                    signedEntry.writeTo(archive);
                }
            } finally {
                // finish runs even if writing an entry throws, before the error propagates.
                archive.getArchive().finish();
            }
            // The length is read after finish, so it counts everything finish wrote.
            processor.getTracker().setDestinDocumentSize(stream.getLength());
            Iterator<SignedEntry> it2 = signTask.getResults().iterator();
            try {
                while (it2.hasNext()) {
                    SignedEntry signedEntry = it2.next();
                    // Records are disposed only after a successful write; if writing throws, this
                    // loop is never reached.
                    signedEntry.dispose();
                }
            } finally {
                if (Operators.is(it2, IDisposable.class)) {
                    ((IDisposable) it2).dispose();
                }
            }
            // The task itself is returned as the result of the save.
            return signTask;
        } catch (com.belvovio.signature.internal.c.a.ms.System.Exception e) {
            ex = e;
            throw e;
        } finally {
            // The save result is traced on both paths; ex is null after success.
            processor.traceSaveResult(ex);
        }
    }

    @Override
    protected Class<StreamSigner> getClazz() {
        return StreamSigner.class;
    }

    public static StreamSigner create() {
        return getInstance(StreamSigner.class);
    }
}
