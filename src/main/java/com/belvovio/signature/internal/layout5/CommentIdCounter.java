/*
 * Walks a document tree and returns one more than the highest id found on comment range starts,
 * comments and comment range ends.
 */
package com.belvovio.signature.internal.layout5;

final class CommentIdCounter extends DocumentVisitor {
    private int maxId;

    private CommentIdCounter() {
        this.maxId = -1;
    }

    /**
     * maxId starts at -1, so a tree without such nodes gives 0, and ids 0 and 4 give 5 regardless
     * of gaps.
     */
    static int countComments(DocumentBase root) throws Exception {
        CommentIdCounter counter = new CommentIdCounter();
        root.accept(counter);
        return counter.maxId + 1;
    }

    @Override
    public final int visitCommentRangeStart(CommentRangeStart commentRangeStart) {
        if (commentRangeStart.getId() > this.maxId) {
            this.maxId = commentRangeStart.getId();
        }
        return 0;
    }

    @Override
    public final int visitCommentStart(Comment comment) {
        if (comment.getId() > this.maxId) {
            this.maxId = comment.getId();
        }
        return 0;
    }

    @Override
    public final int visitCommentRangeEnd(CommentRangeEnd commentRangeEnd) {
        if (commentRangeEnd.getId() > this.maxId) {
            this.maxId = commentRangeEnd.getId();
        }
        return 0;
    }
}
