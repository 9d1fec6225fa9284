package com.belvovio.signature.handlers2;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.imagesign.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;

/**
 * Represents image save handler that writes image to given output stream.
 */
public class ImageSaver extends InstanceRegistry<ImageSaver> implements ExtractHandler{

    /**
     * Saves the processed image to the output document stream.
     *
     * @param task Sign task.
     * @return The save result.
     */
    @Override
    public final Object applySignature(SignatureProcessor2 task)throws Exception{
            // Only ImageContext tasks are saved. Any other task returns null without tracing.
            if (com.belvovio.signature.internal.c.a.ms.lang.Operators.is(task, SignatureContext2.class)) {
                final SignatureContext2 context = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(task, SignatureContext2.class);
                // The resolved output name selects the target stream from the document.
                final String thumbnailPath = ImageSaveOptions.getOutputExtension(context.getLoadOptions(), context.getSaveOptions());
                return this.saveToStream(context.getOutputSession().getStream(thumbnailPath), task, true);
            }

        return null;
    }


    /**
     * Saves the image.
     *
     * @param stream      The stream.
     * @param task        The task.
     * @param validateOut Output validation flag; not used by this handler.
     * @return The result.
     */
    public final Object saveToStream(Stream stream, SignatureProcessor2 task, Object validateOut)throws Exception {
        // A non-ImageContext task gives null here. Then nothing is written, but the save is still
        // traced.
        SignatureContext2 context = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(task, SignatureContext2.class);
        RuntimeException error = null;
        try {
            task.traceSaveStart();

            //  creating new signed image
            if (context != null && context.getImage() != null) {
                // Save options are applied to the image before it is written.
                com.belvovio.signature.internal.c.a.i.ImageOptionsBase saveImageOptions = ImageSaveOptions.createOptions(context.getLoadOptions(), context.getSaveOptions(), context.getImage());
                context.getImage().save(stream.toOutputStream(), saveImageOptions);
                // After writing, the image and document context are dropped. A repeated save then
                // finds no image and falls through to the thumbnail branch.
                context.getImage().dispose();
                context.setImage((Image) null);
                context.setDocumentContext((LoadResult) null);
            }
            //  creating new signed thumbnail
            else if (context != null && context.getThumbnail() != null) {
                // rendering thumbnail
                try {
                    // The output format is resolved from the options before the thumbnail is
                    // rendered.
                    context.setImageFormat(ImageSaveOptions.createDefaultOptions(context.getLoadOptions(), context.getSaveOptions()));

                    MemoryStream destStream = new MemoryStream();

                    context.getThumbnail().save(destStream, context.getImageFormat());

                    // The whole rendered buffer is copied to the output stream in one write.
                    stream.write(destStream.toArray(), 0, destStream.toArray().length);
                    // Context resources are released before the temporary stream is closed.
                    context.releaseResources();
                    destStream.close();
                }
                catch (Exception e){
                    // A failure while rendering the thumbnail is rethrown unchecked, with its
                    // message only.
                    throw new RuntimeException(e.getMessage());
                }
                //apply limitation check
                task.getTracker().setDestinDocumentSize(stream.getLength());
            }

        } catch (RuntimeException ex) {
            error = ex;
            throw ex;
        } finally {
            // The save result is traced whether saving succeeded or threw.
            task.traceSaveResult(error);
        }
        // This returns the context, which is null for tasks that are not image contexts.
        return context;
    }

    /**
     * Returns instance type.
     */
    @Override
    protected Class<ImageSaver> getClazz() {
        return ImageSaver.class;
    }

    /**
     * Returns active singleton instance of this class.
     *
     * @return Image Saver instance.
     */
    public static ImageSaver getInstance() {
        return InstanceRegistry.getInstance(ImageSaver.class);
    }

}
