/*
 * Applies a set-window-extent record by setting the path transform's scale to the record's extent,
 * converted to the internal size unit. In a dry run it also marks the context dirty. It does not
 * return early, so the scale is set in both passes.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetWindowExt;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class SetWindowExtRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext) {

        WmfSetWindowExt wmfSetWindowExt = Operators.as(wmfObject, WmfSetWindowExt.class);

        if (wmfSetWindowExt == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        if (dryRun)
        {
            renderContext.setDirty(true);
        }

        // The record stores the extent as a point, so its x and y become the Size's width and
        // height. For example, point (1000, 500) gives a 1000 by 500 size before conversion.
        renderContext.getPath().getTransform().setScale(GeometryConverter.toInternalSize(new Size(wmfSetWindowExt.getPoint().getX(),wmfSetWindowExt.getPoint().getY())));
    }
}
