package com.belvovio.signature.internal.c.a.pd.internal.formatters;

import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Formatter that trims content from TextBuilder after calculated offset.
 * Extends TextFormatter for chainability.
 */
public class OffsetTrimmer extends TextFormatter {
    private final int offset;
    
    /**
     * Creates an OffsetTrimmer with the given offset.
     *
     * @param offset The value added to the context's start and end indexes to get the trim position
     */
    public OffsetTrimmer(int offset) {
        this.offset = offset;
    }
    
    @Override
    public String format(String text, MarkdownSaveContext context) {
        // calculate offset
        int offset = context.getStartIndex() + context.getEndIndex() + this.offset;
        // get substring from offset
        String endString = StringHelper.trim(context.getContextStack().getBuilder().substring(offset,
                context.getContextStack().getBuilder().getLength() - offset));
        // shorten builder to offset
        context.getContextStack().getBuilder().remove(offset, context.getContextStack().getBuilder().getLength() - offset);
        // append trimmed substring
        context.getContextStack().getBuilder().append(endString);
        // return input untouched
        return text;
    }
}
