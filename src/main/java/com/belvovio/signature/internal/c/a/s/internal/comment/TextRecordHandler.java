/*
 * Adds no behaviour to TextRecordHandlerBase; the constructor passes on the RecordVisitor it
 * receives, although the parameter is named options.
 */
package com.belvovio.signature.internal.c.a.s.internal.comment;

import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.RecordVisitor;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.TextRecordHandlerBase;

public class TextRecordHandler extends TextRecordHandlerBase
{
    public TextRecordHandler(RecordVisitor options)
    {
        super(options);
    }
}
