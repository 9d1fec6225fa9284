/*
 * Adapts a Paragraph to ItemSource. hasItems and the enumerable are read from the paragraph on
 * each call, while the format adapter is built once in the constructor and handed back by
 * getItemList.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

class ParagraphAdapter implements ItemSource {
    public final Paragraph paragraph;
    private final IPathSource paragraphFormat;

    public ParagraphAdapter(Paragraph paragraph) {
        this.paragraph = paragraph;
        // The paragraph must be non-null and its format must be a ParagraphFormat, or construction
        // throws.
        paragraphFormat = new ParagraphFormatAdapter((ParagraphFormat) this.paragraph.getParagraphFormat());
    }

    @Override
    public final boolean hasItems() {
        return paragraph.hasItems();
    }

    @Override
    public final IPathSource getItemList() {
        return paragraphFormat;
    }

    @Override
    public final IGenericEnumerable<TextProvider2> getEnumerable() {
        // Requires the portions collection to be a PortionCollection; the cast fails otherwise.
        return ((PortionCollection) paragraph.getPortions()).getEnumerable();
    }
}
