/*
 * Routes one comment record to a handler chosen by the record's runtime type, tested with
 * TypeHelper.isInstance. A record that is not a CommentRecord3 is ignored without any message. The
 * subtype checks run in a fixed order and the first match wins. Each match builds a fresh handler
 * around visitorSource.getVisitor(), casts the record to CommentRecord3 and passes it on with the
 * same renderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.comment;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PrivateDataRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RangeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.RecordVisitor;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Comment record visitor
 */
public class CommentRecordVisitor extends RecordVisitor
{
    public CommentRecordVisitor(RecordVisitor.Options options)
	{
		super(options);
	}

     /**
     * Visits the specified record.
     * @param record Record block.
     * @param renderer Renderer.
     */
     @Override
     public void visit(RecordHeader record, RenderContext2 renderer)
     {
         if (TypeHelper.isInstance(record, CommentRecord3.class))
         {
             // Order matters: a record that matches more than one of these types goes only to the
             // first handler listed.
             if (TypeHelper.isInstance(record, PrivateDataRecord.class))
             {
                 new TextRecordHandler(visitorSource.getVisitor()).handle((CommentRecord3)record,renderer);
             }
             else if (TypeHelper.isInstance(record, CommentRecord2.class))
             {
                 new ImageRecordHandler(visitorSource.getVisitor()).handle((CommentRecord3)record, renderer);
             }
             else if (TypeHelper.isInstance(record, RangeElement.class))
             {
                 new ShapeRecordHandler(visitorSource.getVisitor()).handle((CommentRecord3)record, renderer);
             }
             else if (TypeHelper.isInstance(record, CommentIdentifiers.class))
             {
                 new ObjectRecordHandler(visitorSource.getVisitor()).handle((CommentRecord3)record, renderer);
             }
             else
             {
                 // A CommentRecord3 that is none of the four subtypes is reported to the debug
                 // output and not rendered.
                 Debug2.writeLine("Unknown comment record type");
             }
         }
     }
}
