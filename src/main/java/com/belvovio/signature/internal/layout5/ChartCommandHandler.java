package com.belvovio.signature.internal.layout5;

/**
 * Its only output is the end of an IE conditional block, so a block must already be open.
 */
final class ChartCommandHandler extends LinkedTreeNode
{
    /**
     * Closes the conditional section of the writer.
     */
    @Override
    final void accept(HtmlWriter writer)
    {
        writer.endIeConditional();
    }
}
