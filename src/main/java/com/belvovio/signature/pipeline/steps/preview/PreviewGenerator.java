/*
 * Renders selected document pages to streams supplied by the caller. render takes the paged
 * document from the batch context together with the preview options, and builds image options for
 * the requested format once. For each page the options contain, it sets the resolution, asks the
 * options for an output stream, writes the rendered page into it and hands the stream back through
 * releasePageStream. It returns without output when the document is not paged, when the options
 * are missing, or when no image options exist for the format.
 */
package com.belvovio.signature.pipeline.steps.preview;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.page.DocumentPage;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.PreviewRenderer;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.preview.PreviewPageData;

import java.io.OutputStream;

@SuppressWarnings({"UnusedParameters"})
public class PreviewGenerator extends InstanceRegistry<PreviewGenerator> implements PreviewRenderer {

    @Override
    protected Class<PreviewGenerator> getClazz() {
    	return PreviewGenerator.class;
    }

    public static PreviewGenerator getInstance() {
        return getInstance(PreviewGenerator.class);
    }

    @Override
    public final void render(BatchContext context) throws Exception {
        PagedDocument pagedSource = Operators.as(context.getDocumentContext().getDocument(), PagedDocument.class);
        PreviewOptions previewOptions = context.getPreviewOptions();
        if (pagedSource == null || previewOptions == null) {
            return;
        }

        // The page count is read once, and the loop indices are zero-based, so a four-page
        // document checks indices 0 through 3 against previewOptions.contains.
        int pages = pagedSource.getPages().size();

        // A single image options object is reused for every page, and its resolution is set again
        // before each page is rendered.
        ImageOptionsBase imageOptions = BaseSignatureRenderer.createImageOptions(previewOptions.getPreviewFormat());
        if (imageOptions == null) {
            return;
        }

        for (int pageIndex = 0; pageIndex < pages; pageIndex++) {
            if (!previewOptions.contains(pageIndex)) {
                continue;
            }

            // One resolution value serves both axes, so a resolution of 96 gives 96 by 96.
            imageOptions.setResolutionSettings(new ResolutionSetting(previewOptions.getResolution(), previewOptions.getResolution()));
            DocumentPage documentPage = pagedSource.getPages().get_Item(pageIndex);

            // The page data carries the same zero-based index used with get_Item, so the stream
            // factory sees the index of the page being rendered.
            PreviewPageData data = new PreviewPageData(context, pageIndex);
            OutputStream stream = previewOptions.createPageStream(data);
            // A null stream skips the page without rendering it. releasePageStream is called only for
            // pages that were written.
            if (stream != null) {
                StreamUtils.writeTo(documentPage.render(imageOptions), stream);
                previewOptions.releasePageStream(data, stream);
            }
        }
    }
}
