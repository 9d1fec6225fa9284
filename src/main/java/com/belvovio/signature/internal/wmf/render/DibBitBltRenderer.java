/*
 * Handles a device-independent bit-blt record. In a dry run it only grows the context bounds by
 * the destination rectangle, formed from the destination position and the record's width and
 * height. Otherwise it blits the record's own source bitmap onto the path at the destination, with
 * the record's raster operation and source offset. The bitmap is passed as is, not copied into a
 * new bitmap object.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDibBitBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class DibBitBltRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfDibBitBlt wmfDibBitBlt = Operators.as(wmfObject, WmfDibBitBlt.class);
        if (wmfDibBitBlt == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        if (dryRun)
        {
            // The same width and height give the destination size here and in the blit call below,
            // so the measured bounds and the drawn area match.
            Rectangle recSource = new Rectangle(wmfDibBitBlt.getDstPos(), new Size(wmfDibBitBlt.getWidth(), wmfDibBitBlt.getHeight()));
            renderContext.extendBounds(recSource);
            return;
        }

        renderContext.getPath().drawBitmapBlit(
                wmfDibBitBlt.getSource(),
                wmfDibBitBlt.getDstPos().getX(),
                wmfDibBitBlt.getDstPos().getY(),
                wmfDibBitBlt.getWidth(),
                wmfDibBitBlt.getHeight(),
                wmfDibBitBlt.getRasterOperation(),
                wmfDibBitBlt.getSrcPos().getX(),
                wmfDibBitBlt.getSrcPos().getY(),
                null, 0, 2);
    }
}
