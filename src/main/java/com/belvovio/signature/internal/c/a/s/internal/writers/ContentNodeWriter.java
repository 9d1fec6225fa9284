/*
 * Writes the value behind an OffsetRecord2's offset point to the render context, through
 * writeClipValue when a clip font is set and writeValue otherwise. Any other record type fails the
 * cast at the first step.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class ContentNodeWriter extends ElementHandler
{    
    @Override
    protected void process(RecordHeader record, RenderContext2 driver)
    {
        OffsetRecord2 content = (OffsetRecord2)record;
        if (driver.hasClipFont())
        {
            driver.writeClipValue(content.getOffset8().getPoint().getValue());
            // The clip font is disposed after this write, within the same call.
            driver.getClipFont().dispose();
        }
        else
        {
            driver.writeValue(content.getOffset8().getPoint().getValue());
        }
    }

}
