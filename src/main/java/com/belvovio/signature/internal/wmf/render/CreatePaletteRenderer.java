/*
 * Adds the logical palette of a create-palette record to the path's object table, under the
 * record's index. It does this in both dry and real passes, since dryRun is ignored.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class CreatePaletteRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfCreatePalette objPalette = Operators.as(wmfObject, WmfCreatePalette.class);

        // Checking the cast result first means a record of the wrong type throws
        // ArgumentException, rather than a NullPointerException on getIndex below.
        if (objPalette == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        renderContext.getPath().getObjectTable().addObject(objPalette.getIndex(), objPalette.getLogPalette());
    }
}
