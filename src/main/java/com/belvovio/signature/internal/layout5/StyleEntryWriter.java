/*
 * Writes one entry per index n by passing the comment codec's parent id for n to the context's
 * writer.
 */
package com.belvovio.signature.internal.layout5;

final class StyleEntryWriter extends RangeProcessor
{
    @Override
    protected final void writeEntry(final RangeContext rangeContext, final int n) {
        final CommentCodec commentCodec = rangeContext.getCommentCodec();
        rangeContext.getWriter().writeParentId(commentCodec.getParentId(n));
    }
}
