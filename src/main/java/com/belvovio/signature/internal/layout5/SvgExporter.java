/*
 * Saves document pages as SVG, relying on the base page saver to call its methods in order.
 * renderPages resolves the render options from the save options, creates the renderer and begins
 * it; renderPage then forwards each page record to that renderer; finishSaving ends the renderer
 * and reports the "image/svg+xml" content type. renderPages must run first, because the other two
 * methods use the renderer field it sets.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.PageRange;
import com.belvovio.signature.internal.layout5.internal.SvgRenderOptions;
import com.belvovio.signature.internal.layout5.internal.SvgRenderer;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

final class SvgExporter extends AbstractPageSaver {
    private SvgRenderer renderer;

    @Override
    protected final void renderPages(
            SaveContext saveContext,
            PageRange range) throws Exception {
        SvgRenderOptions options = resolveOptions(saveContext);
        // The page selection is set before configureOptions so that the options are complete when
        // they are adjusted for the file name.
        options.setPages(range.getPages());

        configureOptions(options, saveContext.getFileName());

        renderer = new SvgRenderer(
                saveContext.outputStream,
                options,
                null,
                new WriterOptions(false));
        // begin is called once here, before any renderPage call, and is paired with the end call
        // in finishSaving.
        renderer.begin();
    }

    /**
     * Accepts SvgSaveOptions or ImageSaveOptions. Image options are checked second, so an object
     * matching both types would take the image path, and an object matching neither type raises
     * IllegalArgumentException.
     */
    private static SvgRenderOptions resolveOptions(SaveContext context) {
        SvgRenderOptions result = null;

        SvgSaveOptions svgOptions;
        if ((svgOptions = ObjectUtil.safeCast(context.saveOptions, SvgSaveOptions.class)) != null) {
            result = svgOptions.createRenderOptions(context.document);
        }

        ImageSaveOptions imageOptions;
        if ((imageOptions = ObjectUtil.safeCast(context.saveOptions, ImageSaveOptions.class)) != null) {
            result = imageOptions.createSvgRenderOptions(context.document.getRenderDocument());
        }

        if (result == null) {
            throw new IllegalArgumentException("Unexpected type of SaveOptions.");
        }
        return result;
    }

    @Override
    protected final void renderPage(BaseRecord record) throws Exception {
        this.renderer.renderPage(record);
    }

    @Override
    protected final SaveOutputParameters finishSaving() throws Exception {
        // Ending the renderer after the last page completes the SVG output before the result is
        // returned.
        this.renderer.end();
        return new SaveOutputParameters("image/svg+xml");
    }
}
