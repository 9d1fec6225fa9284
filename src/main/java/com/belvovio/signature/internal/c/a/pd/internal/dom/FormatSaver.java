/*
 * Renders a document source to XPS, PDF or image output. Each format has two entry points. One
 * takes a target file path and wraps it in a FileStreamProvider. The other takes any stream
 * provider, builds the matching format renderer around the options and provider, and passes it to
 * renderTo. renderTo drives a StreamRenderer over the source's stream and configuration into that
 * target. Each renderer is disposed in a finally block, the stream renderer inside renderTo before
 * the format renderer in its caller, so disposal happens even when rendering throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.StreamRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.ImageOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.PdfOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.XpsOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.filestreams.FileStreamProvider;

public final class FormatSaver implements DocumentSaver {

    @Override
    public final OperationResult saveToXps( RenderSource document,  XpsOutputOptions options,
                                                 String targetFile) {
        // The path overloads only adapt the file path to a provider; the same pattern repeats for
        // PDF and image.
        return saveToXps(document, options, new FileStreamProvider(targetFile));
    }

    @Override
    public final OperationResult saveToXps( RenderSource document,  XpsOutputOptions options,
                                                 ICreateStreamProvider fileProvider) {
        // The XPS renderer is built from the options and provider and serves as the RenderTarget
        // inside renderTo.
        com.belvovio.signature.internal.pdf.internal.html.rendering.xps.XpsRenderer renderer = new com.belvovio.signature.internal.pdf.internal.html.rendering.xps.XpsRenderer(options, fileProvider);
        try {
            return renderTo(document, renderer);
        }
        finally {
            if (renderer != null) {
                renderer.dispose();
            }
        }
    }

    @Override
    public final OperationResult saveToPdf( RenderSource document,  PdfOutputOptions options,
                                                 String targetFile) {
        return saveToPdf(document, options, new FileStreamProvider(targetFile));
    }

    @Override
    public final OperationResult saveToPdf( RenderSource document,  PdfOutputOptions options,
                                                 ICreateStreamProvider fileProvider) {
        com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfRenderer renderer = new com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfRenderer(options, fileProvider);
        try {
            return renderTo(document, renderer);
        }
        finally {
            if (renderer != null) {
                renderer.dispose();
            }
        }
    }

    @Override
    public final OperationResult saveToImage( RenderSource document,  ImageOutputOptions options,
                                                   String targetFile) {
        return saveToImage(document, options, new FileStreamProvider(targetFile));
    }

    @Override
    public final OperationResult saveToImage( RenderSource document,  ImageOutputOptions options,
                                                    ICreateStreamProvider fileProvider) {
        com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.ImageRenderer renderer = new com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.ImageRenderer(options, fileProvider);
        try {
            return renderTo(document, renderer);
        }
        finally {
            if (renderer != null) {
                renderer.dispose();
            }
        }
    }

    /**
     * The result is always Success when rendering returns. Any failure surfaces as an exception,
     * since nothing here catches.
     */
    private OperationResult renderTo( RenderSource document,  RenderTarget target) {
        StreamRenderer renderer = new StreamRenderer();
        try {
            // The source supplies both its stream and its configuration, so one RenderSource fixes
            // the input for every format.
            renderer.renderStreamWith(target, document.getSourceStream(), document.getConfiguration());
        }
        finally {
            if (renderer != null) {
                renderer.dispose();
            }
        }

        return OperationResult.Success;
    }
}
