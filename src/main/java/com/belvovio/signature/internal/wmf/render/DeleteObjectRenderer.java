/*
 * Removes the entry at the index named by a delete-object record from the path's object table.
 * These are the same index-keyed entries that the create-brush, create-font, create-pen,
 * create-palette, create-region and pattern-brush renderers add. It runs regardless of dryRun, so
 * the table stays in step with those create records in both passes.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeleteObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class DeleteObjectRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfDeleteObject wmfDeleteObject = Operators.as(wmfObject, WmfDeleteObject.class);
        if (wmfDeleteObject == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        renderContext.getPath().getObjectTable().removeObject(wmfDeleteObject.getObjectIndex());
    }
}
