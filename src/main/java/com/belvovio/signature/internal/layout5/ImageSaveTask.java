/*
 * Holds a render result, an offset, a visibility flag and a render context, and renders the stored
 * content to an image on request. saveAsImage picks the image format from its int argument. It
 * then passes the stored fields and fixed options to BitmapRenderer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RenderContext3;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class ImageSaveTask {
    final void saveAsImage(XmlInput input, int pageNumber) throws Exception {
        ImageSaveOptions saveOptions;
        (saveOptions = new ImageSaveOptions(FileFormatUtil.getFormat(pageNumber))).setUseGdiEmfRenderer(false);
        saveOptions.setUseAntiAliasing(true);
        saveOptions.setResolution(72.0f);
        saveOptions.setUseHinting(false);
        BitmapRenderer.save(container, offset, input, saveOptions, context);
    }

    final long getOffset() {
        return offset;
    }

    final RenderResult getContainer() {
        return container;
    }

    final boolean isVisible() {
        return visible;
    }

    ImageSaveTask(final RenderResult container, final long offset, final boolean visible, final RenderContext3 context) {
        super();
        this.container = container;
        this.offset = offset;
        this.visible = visible;
        this.context = context;
    }

    private long offset;
    private RenderResult container;
    private boolean visible;
    private RenderContext3 context;
}
