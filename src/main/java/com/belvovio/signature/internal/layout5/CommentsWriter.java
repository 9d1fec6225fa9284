/*
 * Writes document comments into a DOCX package's comments part and, depending on compliance
 * levels, into the commentsExtended, commentsIds and commentsExtensible parts. For each comment
 * writeComment records paragraph and durable ids, writes the side-part entries, opens a w:comment
 * element and pushes the comments writer on the context so the comment's body lands inside it;
 * finishPart then closes that element and pops the writer. close is called once after all
 * comments. paraIdMap links comment ids to paragraph ids, so a reply gets its parent link only
 * when the parent was written first.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class CommentsWriter {
    private DocxExportVisitor context;
    private WordprocessingXmlWriter commentsPart;
    private WordprocessingXmlWriter commentsExtendedPart;
    private WordprocessingXmlWriter commentsIdsPart;
    private WordprocessingXmlWriter commentsExtensiblePart;
    /**
     * Comment id to the paragraph id of that comment's last paragraph, filled by allocateParaId.
     */
    private CharMap paraIdMap = new CharMap();

    /**
     * The comments part is always created; the extended part only when compliance is nonzero, and
     * within that case the ids part from document compliance 16 and the extensible part from 17.
     */
    CommentsWriter(DocxExportVisitor context) throws Exception {
        this.context = context;
        if (context.getCompliance() != 0) {
            this.commentsExtendedPart = this.context.createPart("commentsExtended.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtended+xml", context.getContextServices().getCommentsExtendedRelType());
            this.commentsExtendedPart.writeRootElement("w15:commentsEx");
            if (this.context.getDocumentCompliance() >= 16) {
                this.commentsIdsPart = this.context.createPart("commentsIds.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.commentsIds+xml", context.getContextServices().getCommentsIdsRelType());
                this.commentsIdsPart.writeRootElement("w16cid:commentsIds");
            }
            if (this.context.getDocumentCompliance() >= 17) {
                this.commentsExtensiblePart = this.context.createPart("commentsExtensible.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtensible+xml", context.getContextServices().getCommentsExtensibleRelType());
                this.commentsExtensiblePart.writeRootElement("w16cex:commentsExtensible");
            }
        }
        this.commentsPart = this.context.createPart("comments.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml", context.getContextServices().getComments());
        this.commentsPart.writeRootElement("w:comments");
    }

    /**
     * Side parts are written before w:comment opens because each has its own writer; the element
     * is left open for the body and must be ended with finishPart. The date attribute is omitted
     * when unset.
     */
    final void writeComment(Comment comment, int commentIndex) {
        final int commentParaId = this.allocateParaId(comment);
        this.writeCommentExtended(comment, commentParaId);
        // Must run before writeCommentExtensible, which reads the durable id this step assigns;
        // the extensible part exists only when the ids part does.
        this.writeCommentIds(comment, commentParaId);
        this.writeCommentExtensible(comment);
        this.commentsPart.writeStartElement("w:comment");
        this.commentsPart.writeIntAttribute("w:id", commentIndex);
        this.commentsPart.writeAttribute("w:author", comment.getAuthor());
        if (!RevisionDate.isSameDate(comment.getDate(), RevisionDate.UNSET)) {
            this.commentsPart.writeDateAttribute("w:date", comment.getDate(), 0L);
        }
        this.commentsPart.writeAttribute("w:initials", comment.getInitial());
        // Body content written next goes to comments.xml until finishPart pops this writer.
        this.context.pushWriter(this.commentsPart);
    }

    final void finishPart() {
        this.commentsPart.closeElement();
        this.context.popWriter();
    }

    /**
     * Closes each part that was created; the comments part always exists.
     */
    final void close() {
        this.commentsPart.close();
        if (this.commentsExtendedPart != null) {
            this.commentsExtendedPart.close();
        }
        if (this.commentsIdsPart != null) {
            this.commentsIdsPart.close();
        }
        if (this.commentsExtensiblePart != null) {
            this.commentsExtensiblePart.close();
        }
    }

    /**
     * The parent link is written only when the parent comment already passed through
     * allocateParaId.
     */
    private void writeCommentExtended(Comment comment, int commentParaId) {
        if (this.commentsExtendedPart == null) {
            return;
        }
        this.commentsExtendedPart.writeStartElement("w15:commentEx");
        this.commentsExtendedPart.writeAttribute("w15:paraId", RtfFormatUtil.intToString(commentParaId));
        if (comment.getParentId() != -1 && this.paraIdMap.containsKey(comment.getParentId())) {
            this.commentsExtendedPart.writeAttribute("w15:paraIdParent", RtfFormatUtil.intToString(this.paraIdMap.get(comment.getParentId())));
        }
        this.commentsExtendedPart.writeBooleanAttribute("w15:done", comment.getDone());
        this.commentsExtendedPart.closeElement();
    }

    /**
     * Reuses the last paragraph's own paraId or, when it is 0, allocates one unique within that
     * paragraph's story type, and records it in the context's paragraph id map. Runs even when no
     * side part exists.
     */
    private int allocateParaId(Comment comment) {
        int paraId = comment.getLastParagraph().getParaId();
        if (paraId == 0) {
            paraId = this.context.allocateUniqueId(comment.getLastParagraph().getParentStory().getStoryType());
        }
        this.context.getParagraphIds().put(comment.getLastParagraph(), paraId);
        this.paraIdMap.put(comment.getId(), paraId);
        return paraId;
    }

    private void writeCommentIds(Comment comment, int commendParaId) {
        if (this.commentsIdsPart == null) {
            return;
        }
        this.commentsIdsPart.writeStartElement("w16cid:commentId");
        this.commentsIdsPart.writeAttribute("w16cid:paraId", RtfFormatUtil.intToString(commendParaId));
        // A zero durable id is replaced with a fresh one stored on the comment, so the extensible
        // part and later writes see the same value.
        int durableId = comment.getDurableId();
        if (durableId == 0) {
            comment.setDurableId(this.generateDurableId());
        }
        this.commentsIdsPart.writeAttribute("w16cid:durableId", RtfFormatUtil.intToString(comment.getDurableId()));
        this.commentsIdsPart.closeElement();
    }

    /**
     * Masks the hash of a newly generated id to 31 bits, for example -5 becomes 2147483643, and
     * retries until the result is nonzero and not already in the shared durableIds set, which it
     * then joins.
     */
    private int generateDurableId() {
        int id;
        do {
            final int guidHashCode = IdGenerator.newId().hashCode();
            id = (guidHashCode & Integer.MAX_VALUE);
        }
        while (id == 0 || this.context.getCharset().durableIds.contains(id));
        this.context.getCharset().durableIds.add(id);
        return id;
    }

    private void writeCommentExtensible(Comment comment) {
        // Nothing is written without the part, or when there is neither a UTC date nor an
        // intelligent placeholder.
        if (this.commentsExtensiblePart == null || (RevisionDate.isSameDate(comment.getDateUtc(), RevisionDate.UNSET) && !comment.hasIntelligentPlaceholder())) {
            return;
        }
        this.commentsExtensiblePart.writeStartElement("w16cex:commentExtensible");
        comment.getDurableId();
        this.commentsExtensiblePart.writeAttribute("w16cex:durableId", RtfFormatUtil.intToString(comment.getDurableId()));
        if (!RevisionDate.isSameDate(comment.getDateUtc(), RevisionDate.UNSET)) {
            this.commentsExtensiblePart.writeUnitAttribute("w16cex:dateUtc", comment.getDateUtc());
        }
        if (comment.hasIntelligentPlaceholder()) {
            this.commentsExtensiblePart.writeBooleanAttribute("w16cex:intelligentPlaceholder", comment.hasIntelligentPlaceholder());
        }
        this.commentsExtensiblePart.closeElement();
    }
}
