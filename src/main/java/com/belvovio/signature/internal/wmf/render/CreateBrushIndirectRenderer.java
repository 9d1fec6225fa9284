/*
 * Registers the logical brush carried by a create-brush record in the path's object table, under
 * the record's index. The dryRun flag is not consulted, so the brush is stored in both the
 * measuring pass and the drawing pass.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateBrushInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class CreateBrushIndirectRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfCreateBrushInDirect objBrush = Operators.as(wmfObject, WmfCreateBrushInDirect.class);
        if (objBrush == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        // Entries here are keyed by index, which is the value a delete-object record passes to
        // removeObject.
        renderContext.getPath().getObjectTable().addObject(objBrush.getIndex(), objBrush.getLogBrush());
    }
}
