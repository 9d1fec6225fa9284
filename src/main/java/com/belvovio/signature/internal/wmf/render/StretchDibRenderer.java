/*
 * Renders a stretch-DIB record, which draws a chosen source area of a bitmap into a destination
 * area that may differ in size. A dry run grows the context bounds by the destination rectangle,
 * built from the x and y destination coordinates and the destination size. A real pass hands the
 * record's source bitmap, the source rectangle, the destination point and size, and the raster
 * operation to drawDeviceBitmapRect.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfStretchDib;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class StretchDibRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfStretchDib wmfDibObj = Operators.as(wmfObject, WmfStretchDib.class);
        if (wmfDibObj == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        if (dryRun)
        {
            Rectangle recSource = new Rectangle(new Point(wmfDibObj.getXDest(),wmfDibObj.getYDest()), new Size(wmfDibObj.getDestWidth(), wmfDibObj.getDestHeight()));
            renderContext.extendBounds(recSource);
            return;
        }

        // destRect holds the source origin and size. For example, source (0, 0, 32, 16) becomes an
        // IntRect at 0,0 that is 32 by 16. The destination is passed separately as floatPoint and
        // sizeF2.
        IntRect destRect = new IntRect(wmfDibObj.getXSrc(), wmfDibObj.getYSrc(), wmfDibObj.getSrcWidth(), wmfDibObj.getSrcHeight());
        // Destination coordinates go in without GeometryConverter conversion, unlike in the
        // stretch-blt renderer.
        FloatPoint floatPoint = new FloatPoint(wmfDibObj.getXDest(), wmfDibObj.getYDest());
        SizeF2 sizeF2 = new SizeF2(wmfDibObj.getDestWidth(), wmfDibObj.getDestHeight());

        renderContext.getPath().drawDeviceBitmapRect(
                wmfDibObj.getSourceBitmap(),
                destRect,
                floatPoint,
                sizeF2,
                wmfDibObj.getRasterOperation());
    }
}
