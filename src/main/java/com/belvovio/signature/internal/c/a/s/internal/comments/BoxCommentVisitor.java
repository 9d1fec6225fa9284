/*
 * Thin subclass of BoxCommentVisitorBase that hands the given RecordVisitor to the base
 * constructor and adds no behaviour of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.comments;

import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.BoxCommentVisitorBase;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.RecordVisitor;

public class BoxCommentVisitor extends BoxCommentVisitorBase {
    public BoxCommentVisitor(RecordVisitor handler) {
        super(handler);
    }
}
