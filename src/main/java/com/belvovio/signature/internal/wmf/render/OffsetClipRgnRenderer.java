/*
 * Applies an offset-clip-region record by shifting the render context's clip region by the
 * record's X and Y values. The addToPath flag is never read, so the record acts the same inside
 * and outside path building.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfOffsetClipRgn;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Renderer for WmfOffsetClipRgn records.
 */
public class OffsetClipRgnRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfOffsetClipRgn record = TypeHelper.tryCast(obj, WmfOffsetClipRgn.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both classes.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            // The record's point is split into its two axes and passed as two separate offsets, X
            // first and then Y.
            rc.getRenderContext().offsetClipRegion(record.getPoint().getX(), record.getPoint().getY());
        }
    }
}
