/*
 * Draws one WMF stretch-blit record, or only records the area it covers. The render method first
 * narrows the generic record with TypeHelper.asType and throws ArgumentException naming both
 * classes when the record is of another type. When drawing, it passes five values to the
 * renderer's drawBitmapClipped: the source bitmap, an integer source rectangle, a float
 * destination origin, a float destination size and the record's raster operation.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDibStrechBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class WmfDibStretchBltHandler extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean measureOnly, RenderContext2 renderContext2) {
        WmfDibStrechBlt wmfDibStrechBlt = TypeHelper.asType(wmfObject, WmfDibStrechBlt.class);
        // A null result from asType marks a record of the wrong class, and it is rejected before
        // either mode runs.
        if (wmfDibStrechBlt == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName()}));
        } else if (measureOnly) {
            // Only the destination bounds are recorded.
            renderContext2.addBounds(new Rectangle(wmfDibStrechBlt.getXDest(), wmfDibStrechBlt.getYDest(), wmfDibStrechBlt.getDestWidth(), wmfDibStrechBlt.getDestHeight()));
        } else {
            // Source and destination sizes come from separate record fields and need not match,
            // for example a 10x10 source with a 20x40 destination.
            IntRect intRect = new IntRect(wmfDibStrechBlt.getXSrc(), wmfDibStrechBlt.getYSrc(), wmfDibStrechBlt.getSrcWidth(), wmfDibStrechBlt.getSrcHeight());
            FloatPoint floatPoint = new FloatPoint(wmfDibStrechBlt.getXDest(), wmfDibStrechBlt.getYDest());
            SizeF2 sizeF2 = new SizeF2(wmfDibStrechBlt.getDestWidth(), wmfDibStrechBlt.getDestHeight());
            renderContext2.getRenderer().drawBitmapClipped(wmfDibStrechBlt.getSourceBitmap(), intRect, floatPoint, sizeF2, wmfDibStrechBlt.getRasterOperation());
        }
    }
}
