/*
 * Holds a mutable set of range values: start and end paragraphs, a container, start and end nodes,
 * and an empty flag. They are all set and read through plain accessors, with no checks and no
 * derived state.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphCursor
{
	private Paragraph startParagraph;
    private Paragraph endParagraph;
    private CompositeNode container;
    private Node startNode;
    private Node endNode;
    /**
     * This is false until setEmpty is called, and nothing ties it to whether the node or paragraph
     * fields are null.
     */
    private boolean empty;

    public final Paragraph getStartParagraph() { return startParagraph; }
    public final void setStartParagraph(Paragraph startParagraph) { this.startParagraph = startParagraph; }

    public final Paragraph getEndParagraph() { return endParagraph; }
    public final void setEndParagraph(Paragraph endParagraph) { this.endParagraph = endParagraph; }

    public final CompositeNode getContainer() { return container; }
    public final void setContainer(CompositeNode container) { this.container = container; }

    public final Node getStartNode() { return startNode; }
    public final void setStartNode(Node startNode) { this.startNode = startNode; }

    public final Node getEndNode() { return endNode; }
    public final void setEndNode(Node endNode) { this.endNode = endNode; }

    public final boolean isEmpty() { return empty; }
    public final void setEmpty(boolean empty) { this.empty = empty; }
}
