/*
 * Adds no behaviour to ShapeRecordHandlerBase; the constructor passes on the RecordVisitor it
 * receives, although the parameter is named options.
 */
package com.belvovio.signature.internal.c.a.s.internal.comment;

import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.RecordVisitor;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.ShapeRecordHandlerBase;

public class ShapeRecordHandler extends ShapeRecordHandlerBase
{
    public ShapeRecordHandler(RecordVisitor options)
    {
        super(options);
    }
}
