package com.belvovio.signature.handlers.presentation;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.saveoptions.PresentationSaveOptions;

import java.io.ByteArrayOutputStream;

/**
 * Saves the changed presentation of an update or delete context into an in-memory buffer on the
 * context, in the format of the input file type. A presentation opened with a password is saved
 * with it.
 */
public class PresentationContentHandler extends InstanceRegistry<PresentationContentHandler> implements ExtractHandler {

    @Override
    protected Class<PresentationContentHandler> getClazz() {
        return PresentationContentHandler.class;
    }

    public static PresentationContentHandler create() {
        return getInstance(PresentationContentHandler.class);
    }

    /**
     * Returns null, and stores nothing, when the processor is not a context that holds a
     * presentation.
     */
    @Override
    public final Object applySignature(SignatureProcessor2 processor) throws Exception {
        SignatureContext2 context = Operators.as(processor, SignatureContext2.class);
        PresentationHolder holder = Operators.as(processor, PresentationHolder.class);
        if (context == null || holder == null || holder.getPresentation() == null) {
            return null;
        }
        Presentation presentation = holder.getPresentation();
        RuntimeException exception = null;
        try {
            context.traceSaveStart();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            presentation.save(outputStream, PresentationSaveOptions.resolveFormat(null, context.getDocumentType()));
            context.setBuffer(outputStream);
            processor.getTracker().setDestinDocumentSize(outputStream.size());
        } catch (RuntimeException e) {
            exception = e;
            throw e;
        } finally {
            context.traceSaveResult(exception);
        }
        return context;
    }
}
