/*
 * Renders chosen pages of a loaded layout document as images into streams the caller supplies.
 * render takes the document and PreviewOptions from the batch context and maps the preview format
 * to a native save format code. Then, for each zero-based page the options contain, it asks the
 * options for a stream, saves just that page into it and hands the stream back through
 * releasePageStream. Nothing is rendered when either the document or the options are missing.
 */
package com.belvovio.signature.handlers.wordprocessing.preview;

import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.ImageSaveOptions;
import com.belvovio.signature.internal.layout5.PageSet;
import com.belvovio.signature.options.PreviewFormats;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.preview.PreviewPageData;

import java.io.OutputStream;

public class PreviewRenderer extends InstanceRegistry<PreviewRenderer> implements com.belvovio.signature.handlers.PreviewRenderer {
    @Override
    protected Class<PreviewRenderer> getClazz() {
        return PreviewRenderer.class;
    }

    @Override
    public final void render(BatchContext previewContext) throws Exception {
        // Retrieve document from 'DocumentContext'
        Document document = Operators.as(previewContext.getDocumentContext().getDocument(), Document.class);

        // Retrieve 'PreviewOptions' instance
        PreviewOptions options = previewContext.getPreviewOptions();
        // Operators.as yields null when the context's document is not a Document, so such contexts
        // also end here without rendering.
        if (document == null || options == null) {
            return;
        }

        // Convert 'PreviewFormat' to the native image save format
        int format = 104;
        // PNG maps to 101 and BMP to 102; every other preview format keeps the default of 104.
        switch (options.getPreviewFormat()) {
            case PreviewFormats.PNG: {
                format = 101;
                break;
            }
            case PreviewFormats.BMP: {
                format = 102;
                break;
            }
        }

        // Iterate document pages
        for (int pageIndex = 0, pageCount = document.getPageCount(); pageIndex < pageCount; pageIndex++) {
            // Page indexes given to contains and PreviewPageData are zero-based, so the first page
            // is index 0.
            if (!options.contains(pageIndex))
                continue;

            // Create 'PreviewPageData'
            PreviewPageData data = new PreviewPageData(previewContext, pageIndex);

            // Invoke 'createPageStream' callback
            OutputStream stream = options.createPageStream(data);
            // A null stream from createPageStream skips the page entirely, and releasePageStream is not
            // called for it.
            if (stream == null)
                continue;

            // Create 'ImageSaveOptions' instance
            ImageSaveOptions saveOptions = new ImageSaveOptions(format);
            // Each save covers only this one page; if save throws, releasePageStream is not
            // reached for it and the exception leaves render.
            saveOptions.setPageSet(new PageSet(pageIndex));
            // Quality 100 is set whatever format was chosen, not only for JPEG.
            saveOptions.setJpegQuality(100);
            // The single resolution value from the options is used for both axes, so pixels come
            // out square.
            saveOptions.setHorizontalResolution(options.getResolution());
            saveOptions.setVerticalResolution(options.getResolution());

            // Save page
            document.save(stream, saveOptions);
            // Invoke 'releasePageStream' callback
            options.releasePageStream(data, stream);
        }
    }

    /**
     * Returns the instance obtained through the inherited getInstance lookup for this class.
     */
    public static PreviewRenderer create() {
        return getInstance(PreviewRenderer.class);
    }
}
