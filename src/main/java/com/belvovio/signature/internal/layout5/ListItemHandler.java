/*
 * Template for rendering a list paragraph: process sends an eligible inline item straight to
 * renderItem, and otherwise calls flush first and then renderItemWithFlag with the inline flag.
 * Subclasses supply eligibility, both render paths, flush and finish.
 */
package com.belvovio.signature.internal.layout5;

abstract class ListItemHandler {

    final void process(
            final Paragraph item,
            final ParagraphFormat fmt,
            final int depth,
            final boolean isInline) throws Exception {

        ListInfo.of(item).isListItem();

        // Both conditions must hold, so an eligible item that is not inline still takes the flush
        // path.
        if (isListItemEligible(item, fmt) && isInline) {
            renderItem(item, fmt, depth);
            return;
        }

        flush();

        renderItemWithFlag(item, fmt, depth, isInline);
    }

    protected abstract boolean isListItemEligible(Paragraph item, ParagraphFormat fmt) throws Exception;
    protected abstract void renderItem(Paragraph item, ParagraphFormat fmt, int depth) throws Exception;
    protected abstract void renderItemWithFlag(Paragraph item, ParagraphFormat fmt, int depth, boolean isList) throws Exception;
    abstract void flush() throws Exception;
    abstract void finish() throws Exception;

}
