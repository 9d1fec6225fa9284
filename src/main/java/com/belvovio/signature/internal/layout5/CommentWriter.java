/*
 * Writes document comments into HTML output in two phases. addComment emits a bracketed marker
 * linked to "#_cmntN", plus a reference bookmark, and queues the comment. flushPending later
 * writes a rule and one div per queued comment with id "_cmntN", optionally carrying author, date,
 * initial, parent and done metadata as CSS properties, and renders the comment's content through
 * the field context. While a body is rendered, currentComment lets flushCurrent write a marker
 * linking back to "#_cmntrefN". Every name uses a one-based display number taken from the
 * comment's position among all comments in the document.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.ext.office.words.internal.IntList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

final class CommentWriter {
    private boolean flushing;
    private IntList commentIds;
    private ArrayList<Comment> pendingComments;
    private FieldContext context;
    private Comment currentComment;
    private HyperlinkTagWriter linkWriter;
    private HtmlBookmarkVisitor bookmarkVisitor;
    private SaveContext saveContext;

    CommentWriter(Document document, FieldContext context, HyperlinkTagWriter linkTagWriter, HtmlBookmarkVisitor bookmarkVisitor, SaveContext saveContext) {
        this.context = context;
        linkWriter = linkTagWriter;
        this.bookmarkVisitor = bookmarkVisitor;
        this.saveContext = saveContext;
        pendingComments = new ArrayList<Comment>();
        // Comments are numbered by their order in the document.
        NodeCollection childNodes = document.getChildNodes(19, true);
        int count = childNodes.getCount();
        if (count > 0) {
            // Ids are stored in document order so that displayId can turn an id into its one-based
            // position.
            commentIds = new IntList(count);
            for (Comment comment : (Iterable<Comment>) (Iterable<?>) childNodes) {
                commentIds.add(comment.getId());
            }
        }
    }

    /**
     * Sets flushing for the whole pass, so addComment calls made while processNode renders comment
     * content return 0 without queuing anything. The queue is cleared only after every div is
     * written. withReferences decides whether the metadata properties are written at all.
     */
    final void flushPending(boolean withReferences) throws Exception {
        flushing = true;
        if (pendingComments.size() != 0) {
            context.getBuilder().startElement("hr", 1);
            CssDeclarations css = new CssDeclarations();
            css.addPercent("width", 33.0);
            css.addLength("height", 1.0, 6);
            css.addText("text-align", "left");
            context.getCursor().applyStyle(css);
            context.getBuilder().endElement("hr");

            for (Comment comment : pendingComments) {
                context.getBuilder().startElement("div", 0);
                // This id is the target of the "#_cmntN" href that addComment wrote for the same
                // comment.
                context.getBuilder().writeAttribute("id", commentName(comment.getId()));

                if (withReferences) {
                    CssDeclarations metadata = new CssDeclarations();
                    if (StringUtil2.hasText(comment.getAuthor())) {
                        metadata.addKeyword("-aw-comment-author", comment.getAuthor());
                    }
                    // A date equal to RevisionDate.DEFAULT is treated as absent and produces no
                    // property.
                    if (!RevisionDate.equals(comment.getDate(), RevisionDate.DEFAULT)) {
                        metadata.addKeyword("-aw-comment-datetime", NumberParser.formatDate(comment.getDate()));
                    }
                    if (StringUtil2.hasText(comment.getInitial())) {
                        metadata.addKeyword("-aw-comment-initial", comment.getInitial());
                    }
                    // A parent id of -1 means no parent; otherwise the parent is named by its own
                    // "_cmntN" div id.
                    if (comment.getParentId() != -1) {
                        metadata.addText("-aw-comment-parent-id", commentName(comment.getParentId()));
                    }
                    if (comment.getDone()) {
                        metadata.addText("-aw-comment-done", "yes");
                    }
                    // Style is applied only when at least one property was added, so comments
                    // without metadata get no style.
                    if (metadata.getCount() != 0) {
                        context.getCursor().applyStyle(metadata);
                    }
                }

                // Set before the content is processed so a flushCurrent call during processing can
                // link back to this comment's reference.
                currentComment = comment;
                context.processNode(comment);
                context.getBuilder().endElement("div");
            }
            pendingComments.clear();
        }
        flushing = false;
    }

    /**
     * Closes any open anchor first, so the marker link that follows is written outside it. The
     * reference bookmark start is skipped for comments that saveContext already contains. Returns
     * 0 while flushing and 1 after queuing.
     */
    final int addComment(Comment comment) throws Exception {
        if (flushing) {
            return 0;
        }
        bookmarkVisitor.closeOpenAnchor();
        if (!saveContext.containsComment(comment)) {
            bookmarkVisitor.writeBookmarkStart(referenceName(comment.getId()), 19);
        }
        ListUtil.add(pendingComments, (Object) comment);
        writeCommentRun(buildMarker(comment), anchorName(comment.getId()), comment.getFont());
        return 1;
    }

    /**
     * Ends the "_cmntrefN" bookmark with the same saveContext check as addComment, so starts and
     * ends stay paired.
     */
    final int endComment(Comment comment) {
        if (!saveContext.containsComment(comment)) {
            bookmarkVisitor.writeBookmarkEnd(referenceName(comment.getId()), 19);
        }
        return 0;
    }

    /**
     * Range starts and ends reuse the "_cmntrefN" name but pass kinds 33 and 34 instead of 19.
     */
    final int startRange(CommentRangeStart pt) {
        bookmarkVisitor.writeBookmarkStart(referenceName(pt.getId()), 33);
        return 0;
    }

    final int endRange(CommentRangeEnd pt) {
        bookmarkVisitor.writeBookmarkEnd(referenceName(pt.getId()), 34);
        return 0;
    }

    /**
     * Writes a marker linking back to the reference and clears currentComment, so a second call
     * writes nothing until flushPending sets it again.
     */
    final void flushCurrent() throws Exception {
        if (currentComment != null) {
            writeCommentRun(buildMarker(currentComment), referenceAnchorName(currentComment.getId()), currentComment.getFont());
            currentComment = null;
        }
    }

    /**
     * The marker is wrapped in a hyperlink and a span whose run styling comes from the comment's
     * font, and the hyperlink text colour is added on top.
     */
    private void writeCommentRun(String marker, String href, Font font) throws Exception {
        linkWriter.open(href, true, false);
        context.getBuilder().startElement("span", 0);

        CssDeclarations style = new CssDeclarations();
        style.addColor("color", HyperlinkStyleRule.textColor);
        context.getCursor().writeRun(font, 3, 0, style, context.hasMore());

        context.getBuilder().writeText(marker);
        context.getBuilder().endElement("span");
        linkWriter.close();
    }

    /**
     * Places the comment's initials before its formatted display number inside square brackets.
     */
    private String buildMarker(Comment comment) {
        String number = NumberFormatter.formatNumber(displayId(comment.getId()), 0, true);
        return StringUtil.format("[{0}{1}]", comment.getInitial(), number);
    }

    private String referenceName(int id) {
        return StringUtil.concat("_cmntref", Integer.toString(displayId(id)));
    }

    private String anchorName(int id) {
        return StringUtil.concat("#_cmnt", Integer.toString(displayId(id)));
    }

    private String commentName(int id) {
        return StringUtil.concat("_cmnt", Integer.toString(displayId(id)));
    }

    private String referenceAnchorName(int id) {
        return StringUtil.concat("#_cmntref", Integer.toString(displayId(id)));
    }

    /**
     * The third comment in document order gets display number 3.
     */
    private int displayId(int id) {
        return commentIds.indexOf(id) + 1;
    }
}
