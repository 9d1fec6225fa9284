package com.belvovio.signature.handlers;

/**
 * Renders the preview pages of the document of a preview context (BatchContext.generatePreview).
 * <p>
 * The families name this step render, generatePreview, generatePreviews, renderPages,
 * renderPreview or handle; the default of each hands the call on to the next, so a call reaches
 * the one the renderer implements.
 */
public interface PreviewRenderer {
    /**
     * Renders the preview of the document of the context with its preview options.
     *
     * @param context The preview context
     */
    default void render(BatchContext context) throws Exception {
        generatePreview(context);
    }

    default void generatePreview(BatchContext context) throws Exception {
        generatePreviews(context);
    }

    default void generatePreviews(BatchContext context) throws Exception {
        renderPages(context);
    }

    default void renderPages(BatchContext context) throws Exception {
        renderPreview(context);
    }

    default void renderPreview(BatchContext context) throws Exception {
        handle(context);
    }

    default void handle(BatchContext context) throws Exception {
    }
}
