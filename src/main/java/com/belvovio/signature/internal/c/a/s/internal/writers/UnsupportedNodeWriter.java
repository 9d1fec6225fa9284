/*
 * Record handler that writes nothing: every record passed to process, of any type, ends in
 * NotImplementedException before the driver is used.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class UnsupportedNodeWriter extends ElementHandler
{
    @Override
    protected void process(RecordHeader record, RenderContext2 driver)
    {
        throw new NotImplementedException();
    }
}
