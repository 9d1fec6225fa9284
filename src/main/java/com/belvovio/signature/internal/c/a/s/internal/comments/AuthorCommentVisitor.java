/*
 * Thin subclass of AuthorCommentVisitorBase that hands the given RecordVisitor to the base
 * constructor and adds no behaviour of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.comments;

import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.AuthorCommentVisitorBase;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.RecordVisitor;

public class AuthorCommentVisitor extends AuthorCommentVisitorBase {
    public AuthorCommentVisitor(RecordVisitor handler) {
        super(handler);
    }
}
