/*
 * Dispatches comment records to one of four nested visitors, chosen by the record's runtime type.
 * Each nested visitor is built around the inner handler of the current handler and visits the
 * record cast to CommentRecord3. Records that are not CommentRecord3 instances are ignored without
 * any message. The handler field is put back afterwards even if a nested visit throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.comments;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PrivateDataRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RangeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.RecordVisitor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ContainerHandler;

public class CommentRecordVisitor extends RecordVisitor {
    @Override
    public void visit(RecordHeader r, RenderContext2 parameter) {
        if (TypeHelper.isInstance(r, CommentRecord3.class)) {
            // the current handler is restored once the nested visitor is done
            ContainerHandler previous = this.handler;
            try {
                // The first matching branch wins. A record that is an instance of more than one of
                // these types goes to the visitor whose check comes earliest: PrivateDataRecord,
                // then CommentRecord2, RangeElement and CommentIdentifiers.
                if (TypeHelper.isInstance(r, PrivateDataRecord.class)) {
                    new TextCommentVisitor(this.handler.getHandler()).visit((CommentRecord3) r, parameter);
                } else if (TypeHelper.isInstance(r, CommentRecord2.class)) {
                    new AuthorCommentVisitor(this.handler.getHandler()).visit((CommentRecord3) r, parameter);
                } else if (TypeHelper.isInstance(r, RangeElement.class)) {
                    new ShapeCommentVisitor(this.handler.getHandler()).visit((CommentRecord3) r, parameter);
                } else if (TypeHelper.isInstance(r, CommentIdentifiers.class)) {
                    new BoxCommentVisitor(this.handler.getHandler()).visit((CommentRecord3) r, parameter);
                } else {
                    // A CommentRecord3 of any other type is only logged and then skipped, and no
                    // exception is raised.
                    Debug2.writeLine("Unknown comment record type");
                }
            } finally {
                this.handler = previous;
            }
        }
    }
    /**
     * The owner is passed unchanged to RecordVisitor, and this class adds no fields of its own.
     */
    public CommentRecordVisitor(RecordVisitor.Owner owner) {
        super(owner);
    }
}
