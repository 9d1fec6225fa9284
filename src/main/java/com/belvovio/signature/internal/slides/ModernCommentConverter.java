/*
 * Converts between a slide's threaded comments and a cmLst XML element, using the reader and
 * writer inherited from AbstractPortionAdapter. loadComments scans the reader for cmLst elements
 * and parses each into a CommentList. It creates one ModernComment per element under the author
 * whose id the element names, then one ModernComment per reply, linked back through
 * setParentComment. saveComments goes the other way: each comment without a parent becomes one
 * element, and every comment whose parent is that comment is nested as its reply. The read pass
 * runs between beginRead and endRead, the write pass between beginWrite and endWrite.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChecksumElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommandTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommandTargets;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Comment2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommentElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommentList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ReplyContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunElement;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class ModernCommentConverter extends AbstractPortionAdapter {
    /**
     * Both constructors only forward to the base class; the context type decides which base
     * constructor runs.
     */
    public ModernCommentConverter(RelationshipPart part, DeserializationContext context) {
        super(part, context);
    }
    
    public ModernCommentConverter(RelationshipPart part, SerializationContext context) {
        super(part, context);
    }
    
    final void loadComments(Slide slide) {
        beginRead();
        while (getReader().read()) {
            // Only nodes of type 1 named cmLst are parsed; every other node the reader yields is
            // passed over.
            if (getReader().getNodeType() == 1) {
                if ("cmLst".equals(getReader().getLocalName())) {
                    CommentList commentList = new CommentList(getReader());
                    for (CommentElement commentElement : commentList.getItems()) {
                        ICommentAuthor author = ((CommentAuthorCollection)slide.getPresentation().getCommentAuthors()).findById(commentElement.getAuthorId().getValue());
                        // Only the first run of the first paragraph supplies the text; if its
                        // element is not a TextRunElement, castOrNull gives null and the whole
                        // element, replies included, is skipped.
                        NamedValue namedValue = (NamedValue)commentElement.getTxBody().getParagraphs()[0].getRuns().get_Item(0);
                        TextRunElement run = TypeHelper.castOrNull(namedValue.getElement(), TextRunElement.class);
                        if (run != null) {
                            // Without a position element the comment is placed at (0, 0).
                            float posX = 0.0f;
                            float posY = 0.0f;
                            if (commentElement.getPosition() != null) {
                                posX = (float)commentElement.getPosition().getX();
                                posY = (float)commentElement.getPosition().getY();
                            }
                            Shape shape = null;
                            // A shape marker in deMkList wins over a shape mark in txMkList. With
                            // neither, or with no shape of that id on the slide, shape stays null,
                            // which saveComments later writes as a slide marker.
                            if (commentElement.getDeMkList() != null && commentElement.getDeMkList().getShapeMarker() != null) {
                                shape = this.findShapeById(slide, commentElement.getDeMkList().getShapeMarker().getShapeId());
                            }
                            else if (commentElement.getTxMkList() != null && commentElement.getTxMkList().getShapeMark() != null) {
                                shape = this.findShapeById(slide, commentElement.getTxMkList().getShapeMark().getShapeId());
                            }
                            ModernComment comment = (ModernComment)((CommentCollection)author.getComments()).createModernComment(run.getText(), slide, shape, new PointF2(posX, posY), commentElement.getCreated().copy());
                            // Keeping the stored id lets saveComments write the same id back.
                            comment.setCommentId(commentElement.getId().getValue());
                            // Only statuses 1, 2 and 3 are copied; any other value leaves whatever
                            // status createModernComment gave the comment.
                            switch (commentElement.getStatus()) {
                                case 1: {
                                    comment.setStatus((byte)1);
                                    break;
                                }
                                case 2: {
                                    comment.setStatus((byte)2);
                                    break;
                                }
                                case 3: {
                                    comment.setStatus((byte)3);
                                    break;
                                }
                            }
                            // A text marker restores the selected character range. Its checksum,
                            // when present, is kept on the ThreadReplies object, so saveComments
                            // writes it back instead of recomputing it.
                            if (commentElement.getTxMkList() != null) {
                                comment.setTextSelectionStart(commentElement.getTxMkList().getTextMark().getStart());
                                comment.setTextSelectionLength(commentElement.getTxMkList().getTextMark().getLength());
                                if (commentElement.getTxMkList().getTextMark().getChecksum() != null) {
                                    comment.getThreadReplies().setLen(commentElement.getTxMkList().getTextMark().getChecksum().getLen());
                                    comment.getThreadReplies().setHash(commentElement.getTxMkList().getTextMark().getChecksum().getHash());
                                }
                            }
                            // Each reply becomes its own ModernComment under the reply's author,
                            // with no shape, position (0, 0) and this comment as parent.
                            if (commentElement.getReplyList() != null) {
                                for (Comment2 reply : commentElement.getReplyList().getChildren()) {
                                    ICommentAuthor replyAuthor = ((CommentAuthorCollection)slide.getPresentation().getCommentAuthors()).findById(reply.getAuthorId().getValue());
                                    if (replyAuthor == null) {
                                        // One reply naming an unknown author aborts the whole
                                        // load, after earlier comments have already been created.
                                        throw new Exception(StringHelper.concat(new Object[] { "Comment reply by nonexistent author. AuthorId = ", reply.getAuthorId(), "." }));
                                    }
                                    NamedValue replyNamedValue = (NamedValue)reply.getTxBody().getParagraphs()[0].getRuns().get_Item(0);
                                    TextRunElement replyRun = TypeHelper.castOrNull(replyNamedValue.getElement(), TextRunElement.class);
                                    // A reply whose first run is not a TextRunElement is dropped
                                    // without error.
                                    if (replyRun != null) {
                                        ModernComment threadReply = (ModernComment)((CommentCollection)replyAuthor.getComments()).createModernComment(replyRun.getText(), slide, null, new PointF2(0.0f, 0.0f), reply.getCreated().copy());
                                        threadReply.setCommentId(reply.getId().getValue());
                                        threadReply.setParentComment(comment);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        this.endRead();
    }
    
    /**
     * Scans the slide's shapes linearly and returns the first whose shape id equals id, or null
     * when none does. The finally block disposes an IDisposable iterator on both the found and
     * not-found paths.
     */
    private Shape findShapeById(Slide slide, long id) {
        Iterator iterator = slide.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                Shape shape = (Shape)iterator.next();
                if (shape.getShapeIdValue() == id) {
                    return shape;
                }
            }
            return null;
        }
        finally {
            if (TypeHelper.isIteratorOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
    
    // hash * 33 + c over the characters of the text
    private long computeCommentHash(String text) {
        long hash = 0L;
        for (int i = 0; i < text.length(); ++i) {
            // Hash is cut to 32 bits before and after the shift-and-add, so hash * 33 wraps modulo
            // 2^32, while the character is added unmasked. For "ab": 'a' gives 97, then 'b' gives
            // 97 * 33 + 98 = 3299. An empty string gives 0.
            hash = (((hash & 0xFFFFFFFFL) << 5 & 0xFFFFFFFFL) + (hash & 0xFFFFFFFFL) & 0xFFFFFFFFL) + text.charAt(i);
        }
        return hash;
    }
    
    /**
     * Only parentless comments are written at the top level, and replies are written only inside
     * their parent's list. A reply whose parent is not in the array, or a reply to a reply, is
     * therefore not written. Every item must be a ModernComment, or the cast throws
     * ClassCastException.
     */
    final void saveComments(IComment[] comments) {
        this.beginWrite();
        CommentList commentList = new CommentList();
        for (IComment item : comments) {
            ModernComment comment = (ModernComment)item;
            if (comment.getParentComment() == null) {
                CommentElement commentElement = commentList.addNewItem();
                commentElement.setId(comment.getCommentId().getValue());
                commentElement.setCreated(comment.getCreatedTimeValue().copy());
                commentElement.setAuthorId(((CommentAuthor)comment.getAuthor()).getAuthorInfo().getId().getValue());
                // The marker follows the shape. No shape gives a slide marker. An AutoShape with a
                // non-empty text selection gives a text marker with a checksum. Any other shape,
                // including an AutoShape with selection length 0, gives a shape marker.
                if (comment.getShape() == null) {
                    CommandTargets cmdId = commentElement.createSlideMkList();
                    cmdId.getSldMarker().setSlideId(comment.getSlide().getSlideId());
                    cmdId.getSldMarker().setCreationId(((Slide)comment.getSlide()).getCreationId());
                }
                else if (TypeHelper.isOfType(comment.getShape(), AutoShape.class) && comment.getTextSelectionLength() != 0) {
                    CommandTarget cmdId2 = commentElement.createTxMkList();
                    cmdId2.getSlideMark().setSlideId(comment.getSlide().getSlideId());
                    cmdId2.getSlideMark().setCreationId(((Slide)comment.getSlide()).getCreationId());
                    cmdId2.getShapeMark().setShapeId(comment.getShape().getOfficeInteropShapeId());
                    cmdId2.getTextMark().setStart(comment.getTextSelectionStart());
                    cmdId2.getTextMark().setLength(comment.getTextSelectionLength());
                    ChecksumElement cs = cmdId2.getTextMark().createChecksum();
                    String commentText = ((AutoShape)comment.getShape()).getTextFrame().getText();
                    // The checksum covers the shape's text, not the comment's. When the stored
                    // hash has zero low 32 bits, length and hash are computed afresh; for shape
                    // text "ab" that is len 2 and hash 3299. Otherwise the loaded len and hash are
                    // written back unchanged, even if the shape text has changed since.
                    if ((comment.getThreadReplies().getHash() & 0xFFFFFFFFL) == 0L) {
                        cs.setLen(commentText.length() & 0xFFFFFFFFL);
                        cs.setHash(this.computeCommentHash(commentText));
                    }
                    else {
                        cs.setLen(comment.getThreadReplies().getLen());
                        cs.setHash(comment.getThreadReplies().getHash());
                    }
                }
                else {
                    ExtensionListElement extEl = commentElement.createDeMkList();
                    extEl.getSlideMarker().setSlideId(comment.getSlide().getSlideId());
                    extEl.getSlideMarker().setCreationId(((Slide)comment.getSlide()).getCreationId());
                    extEl.getShapeMarker().setShapeId(comment.getShape().getOfficeInteropShapeId());
                }
                // Position is always written, even when it is (0, 0).
                commentElement.createPosition();
                commentElement.getPosition().setX(comment.getPositionValue().getX());
                commentElement.getPosition().setY(comment.getPositionValue().getY());
                // Status values other than 1, 2 and 3 are not written.
                switch (comment.getStatus()) {
                    case 1: {
                        commentElement.setStatus(1);
                        break;
                    }
                    case 2: {
                        commentElement.setStatus(2);
                        break;
                    }
                    case 3: {
                        commentElement.setStatus(3);
                        break;
                    }
                }
                // The text goes into one paragraph holding a single "r" run, the layout
                // loadComments reads back from the first run of the first paragraph.
                TextBody txBody = commentElement.createTxBody();
                txBody.addListStyle();
                TextRunElement r = (TextRunElement)txBody.addParagraph().addChoice("r").getElement();
                r.addRunProperties();
                r.setText(comment.getText());
                // Replies keep their order in the comments array, and the reply list is created
                // only when there is at least one.
                ModernComment[] replies = this.getReplies(comments, comment);
                if (replies.length > 0) {
                    ReplyContainer replyList = commentElement.createReplyList();
                    for (ModernComment replyComment : replies) {
                        Comment2 reply = replyList.addChild();
                        reply.setId(replyComment.getCommentId().getValue());
                        reply.setAuthorId(((CommentAuthor)replyComment.getAuthor()).getAuthorInfo().getId().getValue());
                        reply.setCreated(replyComment.getCreatedTimeValue().copy());
                        TextBody txBodyReply = reply.addTextBody();
                        txBodyReply.addListStyle();
                        TextRunElement rReply = (TextRunElement)txBodyReply.addParagraph().addChoice("r").getElement();
                        rReply.addRunProperties();
                        rReply.setText(replyComment.getText());
                    }
                }
            }
        }
        // The list is written once, after every comment has been processed, under the element name
        // cmLst.
        commentList.writeTo(null, this.getWriter(), "cmLst");
        this.endWrite();
    }
    
    /**
     * Collects, in array order, the comments whose parent is this very object (reference
     * comparison). Since saveComments calls it once per top-level comment, a save scans the whole
     * array once per top-level comment.
     */
    private ModernComment[] getReplies(IComment[] allComments, ModernComment comment) {
        List<ModernComment> comments = new List<ModernComment>();
        for (IComment item : allComments) {
            ModernComment replyComment = (ModernComment)item;
            if (replyComment.getParentComment() == comment) {
                comments.addItem(replyComment);
            }
        }
        return (ModernComment[]) comments.toArray(new ModernComment[0]);
    }
}
