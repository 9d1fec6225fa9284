/*
 * Exports a signed document as an image. The SignContext's document is written to memory, reopened
 * and rendered page by page to image bytes. Those bytes are loaded as an Image and saved to the
 * output stream with options built from the load and save options. applySignature picks the output
 * stream from the container by file extension and hands off to saveImage. The start and the result
 * of each save are traced on the SignContext.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.imaging.ImageRenderer;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers.words.sign.SignContext;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;

public class ImageSaver extends InstanceRegistry<ImageSaver> implements ExtractHandler {

    /**
     * Handlers that are not a SignContext are ignored, and the value returned is always null
     * whatever saveImage produced.
     */
    @Override
    public Object applySignature(SignatureProcessor2 handler) throws Exception {
        Object result = null;
        if (Operators.is(handler, SignContext.class)) {
            SignContext signContext = Operators.as(handler, SignContext.class);
            ExportImageSaveOptions imgSaveOptions = Operators.as(signContext.getSaveOptions(), ExportImageSaveOptions.class);
            // The extension is derived from the export format, with "png" passed as the second
            // argument, and it selects the output stream.
            String outputExt = ImageSaveOptions.getExtension(imgSaveOptions.getFileFormat(), "png");
            Stream outputStream = signContext.getOutputContainer().getStream(outputExt);
            saveImage(outputStream, handler);
        }
        return result;
    }

    public final Object saveImage(Stream stream, SignatureProcessor2 handler) throws Exception {
        return saveImage(stream, handler, false);
    }

    public final Object saveImage(Stream stream, SignatureProcessor2 handler, Object init) throws Exception {
        // The returned value is this document context, read before saving.
        LoadResult result = handler.getDocumentContext();
        SignContext signContext = Operators.as(handler, SignContext.class);
        ExportImageSaveOptions saveOptions = Operators.as(signContext.getSaveOptions(), ExportImageSaveOptions.class);

        RuntimeException exception = null;
        Image img = null;
        // Without ExportImageSaveOptions nothing is written and no trace events are emitted.
        if (saveOptions != null) {
            try {
                signContext.traceSaveStart();
                MemoryStream imgStream = new MemoryStream();
                try {
                    // Saving with code 20 into memory and reading it back produces a separate
                    // Document, which is the one that gets paged and rendered.
                    signContext.getDocument().save(imgStream.toOutputStream(), 20);
                    // Rewinding is required; without it the reader would start at the end of the
                    // written bytes.
                    StreamUtils.rewind(imgStream);
                    Document document = new Document(imgStream.toInputStream());
                    // Page selection is computed against the page count of the reloaded document.
                    java.util.List<Integer> pages = saveOptions.getSelectedPages(document.getPageCount());
                    byte[] bytes = ImageRenderer.render(document, saveOptions, pages);
                    MemoryStream memoryStream = new MemoryStream(bytes);
                    try {
                        img = Image.load(memoryStream.toInputStream());
                        try {
                            ImageOptionsBase imgOptions = ImageSaveOptions.createOptions(signContext.getLoadOptions(), signContext.getSaveOptions(), img);
                            ImageSaveOptions.getExtension(saveOptions.getFileFormat(), "png");
                            img.save(stream.toOutputStream(), imgOptions);
                            // The destination size is the output stream's length after the image
                            // was written.
                            handler.getTracker().setDestinDocumentSize(stream.getLength());
                        }
                        finally {
                            // The disposals unwind innermost first: the Image, then the stream of
                            // rendered bytes, then the intermediate document stream.
                            if (img != null) {
                                ((IDisposable) img).dispose();
                            }
                        }
                    }
                    finally {
                        memoryStream.dispose();
                    }
                }
                finally {
                    imgStream.dispose();
                }
            }
            catch (RuntimeException runtimeException) {
                // Only RuntimeExceptions are reported through traceSaveResult before being
                // rethrown; checked exceptions leave without a result trace.
                exception = runtimeException;
                signContext.traceSaveResult(exception);
                throw exception;
            }
            // Reached only on success, reporting a null exception.
            signContext.traceSaveResult(null);
        }
        return result;
    }

    @Override
    protected Class<ImageSaver> getClazz() {
        return ImageSaver.class;
    }

    public static ImageSaver create() {
        return getInstance(ImageSaver.class);
    }
}
