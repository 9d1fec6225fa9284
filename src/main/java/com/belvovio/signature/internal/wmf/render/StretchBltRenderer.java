/*
 * Renders a stretch-blt record. The dry run extends the context bounds by the rectangle at the
 * destination position, sized by the destination width and height. The drawing pass copies the
 * record's bitmap bits into a new device-independent bitmap. It draws that bitmap on the path at
 * the destination, which is converted to internal units and then to a float point, scaled to the
 * destination size with the record's raster operation.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfStretchBlt;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class StretchBltRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfStretchBlt wmfDibObj = Operators.as(wmfObject, WmfStretchBlt.class);
        if (wmfDibObj == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        if (dryRun)
        {
            // The bounds use the raw destination position, while the draw call below first
            // converts that position with GeometryConverter.
            Rectangle recSource = new Rectangle(wmfDibObj.getDstPosition(), new Size(wmfDibObj.getDestWidth(), wmfDibObj.getDestHeight()));
            renderContext.extendBounds(recSource);
            return;
        }

        WmfDeviceIndependentBitmap dib = new WmfDeviceIndependentBitmap();
        // Only the pixel bits are copied; the new bitmap gets no header here.
        dib.setAData(wmfDibObj.getBitmap().getBits());

        renderContext.getPath().drawDeviceBitmap(
                dib,
                IntPoint.toFloatPoint(GeometryConverter.toInternalPoint(wmfDibObj.getDstPosition())),
                new SizeF2(wmfDibObj.getDestWidth(), wmfDibObj.getDestHeight()),
                wmfDibObj.getRasterOperation());
    }
}
