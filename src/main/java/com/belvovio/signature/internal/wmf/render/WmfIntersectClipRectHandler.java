/*
 * Handles a WMF intersect-clip-rectangle record by checking its type and then passing the record's
 * rectangle to the renderer's invertRectangle.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfIntersectClipRect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class WmfIntersectClipRectHandler extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean measureOnly, RenderContext2 renderContext2) {
        WmfIntersectClipRect wmfIntersectClipRect = TypeHelper.asType(wmfObject, WmfIntersectClipRect.class);
        if (wmfIntersectClipRect == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName()}));
        }
        // This call runs whether or not measureOnly is set, so in measure mode the renderer is
        // still reached and no bounds are added to the context.
        renderContext2.getRenderer().invertRectangle(wmfIntersectClipRect.getRectangle());
    }
}
