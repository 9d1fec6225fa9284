/*
 * An action that, when applied, walks the given nodes from the start paragraph and passes
 * ParagraphRangeHelper.processRange the paragraphs enclosing the context's start and end, along
 * with the stored end paragraph.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphRangeWriter implements Action
{
    ParagraphRangeWriter(Iterable<Node> nodes, Paragraph startParagraph, Paragraph endParagraph)
    {
        this.nodes = nodes;
        this.startParagraph = startParagraph;
        this.endParagraph = endParagraph;
    }

    @Override
    public final void apply(ActionContext context) throws Exception {
	    // A new iterator is made on each apply call, so every call walks from startParagraph
	    // again.
	    ParagraphIterator iterator = new ParagraphIterator(nodes, this.startParagraph);
        // Paragraphs that contain the start and the end of the context range.
        ParagraphRangeHelper.processRange(context, (Paragraph)context.getStart().getNode().getAncestor(8), (Paragraph)context.getEnd().getNode().getAncestor(8), iterator, this.endParagraph);
    }

    private Iterable<Node> nodes;
    private Paragraph startParagraph;
    private Paragraph endParagraph;
}
