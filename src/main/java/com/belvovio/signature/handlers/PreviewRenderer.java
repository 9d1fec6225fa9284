package com.belvovio.signature.handlers;

/**
 * Renders the preview pages of the document of a preview context (BatchContext.generatePreview).
 */
public interface PreviewRenderer {
    /**
     * Renders the preview of the document of the context with its preview options.
     *
     * @param context The preview context
     */
    void render(BatchContext context) throws Exception;
}
