package com.belvovio.signature.handlers.presentation;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.imaging.ImageRenderer;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;

/**
 * Exports the signed presentation as an image in the format taken from ExportImageSaveOptions:
 * the selected slides are drawn (Slide.getThumbnail) and laid out on one sheet, row by row, with
 * the options' count of page columns.
 */
public class ExportSetupStep extends InstanceRegistry<ExportSetupStep> implements ExtractHandler {

    @Override
    protected Class<ExportSetupStep> getClazz() {
        return ExportSetupStep.class;
    }

    public static ExportSetupStep create() {
        return getInstance(ExportSetupStep.class);
    }

    @Override
    public final Object applySignature(SignatureProcessor2 processor) throws Exception {
        SignTask task = Operators.as(processor, SignTask.class);
        ExportImageSaveOptions saveOptions = task != null ? Operators.as(task.getSaveOptions(), ExportImageSaveOptions.class) : null;
        if (saveOptions != null && Operators.is(processor, PresentationHolder.class)) {
            String fileExtension = ImageSaveOptions.getExtension(saveOptions.getFileFormat(), "png");
            exportImage(task.getOutputSession().getStream(fileExtension), task, saveOptions);
        }
        return null;
    }

    /**
     * Writes the image of the selected slides to the destination. The processor's document context
     * is returned unchanged.
     */
    public final Object exportImage(Stream destination, SignTask task, ExportImageSaveOptions saveOptions) throws Exception {
        LoadResult context = task.getDocumentContext();
        Presentation presentation = Operators.as(task, PresentationHolder.class).getPresentation();
        try {
            task.traceSaveStart();
            List<Integer> pages = saveOptions.getSelectedPages(presentation.getSlides().size());
            byte[] imageBytes = ImageRenderer.render(presentation, saveOptions, pages);
            // The sheet is loaded back as an Image so the load and save options shape the output.
            Image image = Image.load(new MemoryStream(imageBytes).toInputStream());
            ImageOptionsBase imageOptions = ImageSaveOptions.createOptions(task.getLoadOptions(), saveOptions, image);
            image.save(destination.toOutputStream(), imageOptions);
            image.dispose();
            task.getTracker().setDestinDocumentSize(destination.getLength());
        } catch (RuntimeException e) {
            task.traceSaveResult(e);
            throw e;
        }
        task.traceSaveResult(null);
        return context;
    }
}
