/*
 * Puts the logical pen from a create-pen record into the path's object table at the record's
 * index. Because dryRun is never read, the pen is registered on every pass, so the table holds it
 * while measuring as well as while drawing.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePenInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class CreatePenIndirectRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfCreatePenInDirect objPen = Operators.as(wmfObject, WmfCreatePenInDirect.class);
        // Only a create-pen record passes this check; any other type throws ArgumentException.
        if (objPen == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        renderContext.getPath().getObjectTable().addObject(objPen.getIndex(), objPen.getLogPen());
    }
}
