package com.belvovio.signature.internal.c.a.s.internal.comments;

import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.RecordVisitor;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.TextCommentVisitorBase;

/**
 * Thin subclass of TextCommentVisitorBase that hands the given RecordVisitor to the base
 * constructor and adds no behaviour of its own.
 */
public class TextCommentVisitor extends TextCommentVisitorBase {
    public TextCommentVisitor(RecordVisitor handler) {
        super(handler);
    }
}
