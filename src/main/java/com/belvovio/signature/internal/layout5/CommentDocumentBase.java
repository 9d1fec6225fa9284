/*
 * Builds a composite node that starts with one paragraph holding a single run of the given text,
 * and hands edited text back to subclasses through setText. The paragraph is added from the base
 * constructor, so it exists before any subclass constructor body runs. refreshChildren reads the
 * whole text and cuts its last character before calling setText.
 */
package com.belvovio.signature.internal.layout5;

abstract class CommentDocumentBase extends BaseCompositeNode
{
    protected CommentDocumentBase(Document document, String comment)
    {
        super(document);
        this.appendTextParagraph(document, comment);
    }

    private void appendTextParagraph(Document document, String comment)
    {
        Paragraph para = new Paragraph(document);
        para.appendChild(new Run(document, comment));
        this.appendChild(para);
    }

    @Override
    final boolean isCommentNode(Node node)
    {
        // Only nodes whose type code is 8 count as comment nodes here.
        return node.getNodeType() == 8;
    }

    @Override
    final void refreshChildren()
    {
        // The text must hold at least one character: on an empty string substring would be asked
        // for length -1 and throw.
        String comment = getText();
        // Drop the trailing paragraph mark.
        comment = comment.substring(0, comment.length() - 1);
        this.setText(comment);
    }

    protected abstract void setText(String text);

    @Override
    final void setChildNode(Node value)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    final Node getLastNode()
    {
        return null;
    }
}
