/*
 * Pairs a Comment with its index and a label of the form Comment_ordinal_index, so ordinal 2 and
 * index 5 give "Comment_2_5".
 */
package com.belvovio.signature.internal.shapes4;

class CommentEntry {
    Comment comment;
    String label;
    int index;

    CommentEntry(Comment comment, int ordinal, int index) {
        this.comment = comment;
        label = "Comment_" + ordinal + "_" + index;
        this.index = index;
    }
}
