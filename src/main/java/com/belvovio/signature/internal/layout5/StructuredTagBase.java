/*
 * Base for comment-document nodes that sit inside a structured document tag. getStructuredTag
 * casts the parent node to TagContentNode and returns its owner as a StructuredDocumentTag, so it
 * requires that parent type.
 */
package com.belvovio.signature.internal.layout5;

abstract class StructuredTagBase extends CommentDocumentBase
{
    protected StructuredTagBase(Document doc, String commentAuthor)
    {
        super(doc, commentAuthor);
    }

    final StructuredDocumentTag getStructuredTag()
    {
        getParentNode();
        return (StructuredDocumentTag) ((TagContentNode) getParentNode()).getOwner();
    }
}
