/*
 * Record handler that casts each record to BrushRecord2 and passes its brush to the driver's
 * writeValue; a record of any other type throws ClassCastException at the cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BrushRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class ValueNodeWriter extends ElementHandler
{
    @Override
    protected void process(RecordHeader record, RenderContext2 driver)
    {
        driver.writeValue(((BrushRecord2)record).getBrush());
    }
}
