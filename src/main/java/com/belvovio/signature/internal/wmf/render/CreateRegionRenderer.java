/*
 * Registers the region carried by a create-region record in the path's object table, under the
 * record's index. This happens on both dry and real passes, since dryRun is ignored.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class CreateRegionRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfCreateRegion objRegion = Operators.as(wmfObject, WmfCreateRegion.class);
        // The cast returns null for anything but a create-region record, and that case becomes an
        // ArgumentException naming both types.
        if (objRegion == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        renderContext.getPath().getObjectTable().addObject(objRegion.getIndex(), objRegion.getRegion());
    }
}
