/*
 * Handles a bit-block-transfer record in two modes. The dry-run pass only measures: it builds the
 * destination rectangle from the destination position and the destination width and height, then
 * grows the context bounds by it. The drawing pass wraps the record's bitmap bits in a new
 * device-independent bitmap. It then blits that bitmap onto the path at the destination, applying
 * the record's raster operation and source offset.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfBitBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class BitBltRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfBitBlt wmfBitBlt = Operators.as(wmfObject, WmfBitBlt.class);
        // Operators.as yields null for a record that is not a bit-blt one, so the wrong record
        // type fails here with an ArgumentException.
        if (wmfBitBlt == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        if (dryRun)
        {
            Rectangle recSource = new Rectangle(wmfBitBlt.getDstPosition(), new Size(wmfBitBlt.getDestWidth(), wmfBitBlt.getDestHeight()));
            renderContext.extendBounds(recSource);
            return;
        }

        // Only the bitmap's bit data is carried into the new bitmap object.
        WmfDeviceIndependentBitmap source = new WmfDeviceIndependentBitmap();
        source.setAData(wmfBitBlt.getBitmap().getBits());

        renderContext.getPath().drawBitmapBlit(
                source,
                wmfBitBlt.getDstPosition().getX(),
                wmfBitBlt.getDstPosition().getY(),
                wmfBitBlt.getDestWidth(),
                wmfBitBlt.getDestHeight(),
                wmfBitBlt.getRasterOperation(),
                wmfBitBlt.getSrcPosition().getX(),
                wmfBitBlt.getSrcPosition().getY(),
                null, 0, 2);
    }
}
