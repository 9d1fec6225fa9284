package com.belvovio.signature.handlers.presentation;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.SignOptionsUtils;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.saveoptions.PresentationSaveOptions;

/**
 * Saves the signed presentation to the output of the sign task, in the format resolved from the
 * input file type and the save options, encrypted with the password the save options resolve.
 */
public class ImageSetupStep extends InstanceRegistry<ImageSetupStep> implements ExtractHandler {

    @Override
    protected Class<ImageSetupStep> getClazz() {
        return ImageSetupStep.class;
    }

    public static ImageSetupStep create() {
        return getInstance(ImageSetupStep.class);
    }

    /**
     * Saves the presentation of a sign task; other processors are left alone and null is returned.
     */
    @Override
    public final Object applySignature(SignatureProcessor2 processor) throws Exception {
        SignTask task = Operators.as(processor, SignTask.class);
        if (task != null && Operators.is(processor, PresentationHolder.class)) {
            // The document type is the detected file type code of the input.
            int saveFormat = PresentationSaveOptions.resolveFormat(task.getSaveOptions(), task.getDocumentType());
            String extension = PresentationSaveOptions.getFileExtension(saveFormat);
            return saveToStream(task.getOutputSession().getStream(extension), processor);
        }
        return null;
    }

    public final Object saveToStream(Stream destination, SignatureProcessor2 processor) throws Exception {
        SignTask task = Operators.as(processor, SignTask.class);
        Presentation presentation = Operators.as(processor, PresentationHolder.class).getPresentation();
        RuntimeException exception = null;
        try {
            processor.traceSaveStart();
            int saveFormat = PresentationSaveOptions.resolveFormat(task.getSaveOptions(), task.getDocumentType());
            // An empty password saves the presentation unencrypted.
            presentation.getProtectionManager().encrypt(SignOptionsUtils.resolvePasswordFor(task));
            presentation.save(destination.toOutputStream(), saveFormat);
            processor.getTracker().setDestinDocumentSize(destination.getLength());
        } catch (RuntimeException e) {
            exception = e;
            throw e;
        } finally {
            processor.traceSaveResult(exception);
        }
        return task;
    }
}
