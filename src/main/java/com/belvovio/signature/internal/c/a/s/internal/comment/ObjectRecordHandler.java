/*
 * Adds no behaviour to ObjectRecordHandlerBase; the constructor passes on the RecordVisitor it
 * receives, although the parameter is named options.
 */
package com.belvovio.signature.internal.c.a.s.internal.comment;

import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.ObjectRecordHandlerBase;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.RecordVisitor;

public class ObjectRecordHandler extends ObjectRecordHandlerBase
{
    public ObjectRecordHandler(RecordVisitor options)
    {
        super(options);
    }
}
