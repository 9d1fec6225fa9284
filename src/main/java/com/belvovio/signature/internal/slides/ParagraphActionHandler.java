/*
 * Passes a callback received through accept to the renderer, which registers it as the handler for
 * the paragraph fixed at construction.
 */
package com.belvovio.signature.internal.slides;

final class ParagraphActionHandler implements Callback3 {
    private final Paragraph paragraph;
    private final SlideRenderer2 processor;

    public ParagraphActionHandler(Paragraph paragraph, SlideRenderer2 processor) {
        this.paragraph = paragraph;
        this.processor = processor;
    }

    @Override
    public final void accept(Callback2 callback) {
        this.processor.setParagraphHandler(this.paragraph, callback);
    }
}
