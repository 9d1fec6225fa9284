/*
 * Handles the start and end of a Comment node during a document walk. Depending on the context, it
 * either collects the comment or, in write mode 1, emits it as an office:annotation XML element
 * carrying the author and the body. The start and end calls bracket the context's inside-comment
 * flag, and an end call always clears that flag.
 */
package com.belvovio.signature.internal.layout5;

final class CommentNodeVisitor
{
    private WriterContext context;
    private StyleNameGenerator writer;
    private AutomaticStyleWriter commentWriter;
    private OdfStyleWriter commentNodes;
    private FrameTracker annotationWriter;

    CommentNodeVisitor(final WriterContext context, final StyleNameGenerator writer, final AutomaticStyleWriter commentWriter, final OdfStyleWriter commentNodes, final FrameTracker annotationWriter) {
        this.context = context;
        this.writer = writer;
        this.commentWriter = commentWriter;
        this.commentNodes = commentNodes;
        this.annotationWriter = annotationWriter;
    }

    final int visitCommentStart(final Comment comment) {
        if (comment.getParentNode() instanceof OfficeMath && !this.context.writesCommentsInMath()) {
            // When the context does not write comments in math, a comment whose parent is
            // OfficeMath is skipped before the inside-comment flag is set.
            return 1;
        }
        this.context.setInsideComment(true);
        if (this.context.isCollectingComments()) {
            this.commentNodes.collectComment(comment);
        }
        else if (this.context.getWriteMode() == 1) {
            if (this.commentWriter.isWritten(comment)) {
                // A comment already marked written returns 1 without being written again, so each
                // comment produces at most one annotation.
                return 1;
            }
            this.commentWriter.markWritten(comment);
            // Pending output is flushed before the annotation element opens, so earlier pending
            // content comes before the annotation in the output.
            this.writer.flushPending();
            this.annotationWriter.beginAnnotation();
            this.context.getXmlWriter().writeStartElement("office:annotation");
            this.context.getXmlWriter().writeAttribute("dc:creator", comment.getAuthor());
            this.commentWriter.writeCommentBody(comment);
        }
        return 0;
    }

    final int visitCommentEnd() {
        if (this.context.getWriteMode() == 1) {
            this.context.getXmlWriter().writeEndElement("office:annotation");
            this.annotationWriter.endAnnotation();
        }
        this.context.setInsideComment(false);
        return 0;
    }
}
