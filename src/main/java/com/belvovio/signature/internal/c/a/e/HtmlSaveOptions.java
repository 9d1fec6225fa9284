/*
 * Holds HTML save settings: the constructor picks the HTML save type and output mode 0, with
 * images not embedded and an indent size of 1 by default.
 */
package com.belvovio.signature.internal.c.a.e;

public class HtmlSaveOptions extends HeadersFormattingOptions {
    private boolean embedImages = false;
    private int outputMode;
    private boolean renderDocument;
    private SaveResourceHandler resourceHandler;
    private ResourceHtmlRenderingHandler renderingHandler;
    private int indentSize = 1;

    public HtmlSaveOptions() {
        outputMode = 0;
        setSaveType(MailMessageSaveType.getHtmlFormat());
    }

    public final int getOutputMode() {
        return outputMode;
    }

    public final boolean isRenderDocument() {
        return renderDocument;
    }

    public final SaveResourceHandler getResourceHandler() {
        return resourceHandler;
    }

    public final int getIndentSize() {
        return indentSize;
    }

    /**
     * Forwards the event to the rendering handler when one is set and does nothing otherwise.
     */
    void invokeRenderingHandler(AttachmentBase attachment, ResourceHtmlRenderingEventArgs e) {
        if (renderingHandler != null) {
            renderingHandler.invoke(attachment, e);
        }
    }
}
