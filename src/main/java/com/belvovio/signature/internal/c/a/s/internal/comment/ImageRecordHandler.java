/*
 * Adds no behaviour to ImageRecordHandlerBase; the constructor passes on the RecordVisitor it
 * receives, although the parameter is named options.
 */
package com.belvovio.signature.internal.c.a.s.internal.comment;

import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.ImageRecordHandlerBase;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitor.RecordVisitor;

public class ImageRecordHandler extends ImageRecordHandlerBase
{
    public ImageRecordHandler(RecordVisitor options)
    {
        super(options);
    }
}
