/*
 * Declares the callbacks a document traversal makes for each node kind it meets: inline runs,
 * special characters, fields, math, shapes, fonts, breaks, offsets, footnotes, comments,
 * paragraphs and structured tags. Several callbacks return an int whose meaning is left to the
 * implementing subclass. isRoot lets the implementation report whether it is at the root.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RectF;

abstract class NodeVisitor2 {
    abstract int visitInline(Inline inline) throws Exception;

    abstract void visitSpecialChar(SpecialChar specialChar) throws Exception;

    abstract void visitFieldStart(FieldStart fieldStart) throws Exception;

    abstract int visitOfficeMath(OfficeMath officeMath) throws Exception;

    abstract void visitShape(Shape shape) throws Exception;

    /**
     * Passes a shape together with a flag, a text, an int, its bounds and the render container.
     * How these are combined is up to the subclass.
     */
    abstract void visitShapeBase(ShapeBase shape, boolean flag, String text, int value, RectF bounds, EmptyRenderResult container) throws Exception;

    abstract void visitElement(Element3 element) throws Exception;

    abstract void visitOffset(double x, double y) throws Exception;

    abstract void visitBreak() throws Exception;

    abstract void visitFont(Font font) throws Exception;

    abstract void visitLineEnd() throws Exception;

    abstract int visitFootnote(Footnote footnote) throws Exception;

    /**
     * Footnotes, comments, paragraphs and structured tags each have an end callback that takes the
     * same node type as their start callback.
     */
    abstract int visitFootnoteEnd(Footnote footnote) throws Exception;

    abstract int visitComment(Comment comment) throws Exception;

    abstract int visitCommentEnd(Comment comment) throws Exception;

    abstract int visitCommentRangeEnd(CommentRangeEnd rangeEnd) throws Exception;

    abstract int visitCommentRangeStart(CommentRangeStart rangeStart) throws Exception;

    abstract int visitParagraph(Paragraph paragraph) throws Exception;

    abstract int visitParagraphEnd(Paragraph paragraph) throws Exception;

    abstract void visitStructuredTag(StructuredDocumentTag tag) throws Exception;

    abstract void visitStructuredTagEnd(StructuredDocumentTag tag) throws Exception;

    /**
     * Passes the raw image bytes of a shape together with its bounds and a flag, separately from
     * visitShapeBase.
     */
    abstract void visitShapeImage(ShapeBase shape, byte[] imageBytes, RectF bounds, boolean flag) throws Exception;

    abstract boolean isRoot();
}
