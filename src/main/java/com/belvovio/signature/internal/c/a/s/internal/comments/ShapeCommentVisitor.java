package com.belvovio.signature.internal.c.a.s.internal.comments;

import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.RecordVisitor;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.ShapeCommentVisitorBase;

/**
 * Thin subclass of ShapeCommentVisitorBase that hands the given RecordVisitor to the base
 * constructor and adds no behaviour of its own.
 */
public class ShapeCommentVisitor extends ShapeCommentVisitorBase {
    public ShapeCommentVisitor(RecordVisitor handler) {
        super(handler);
    }
}
