/*
 * Scales the device context's window extent by two ratios. The current extent is read, its width
 * is multiplied by XNum and divided by XDenom, its height is multiplied by YNum and divided by
 * YDenom, and the result is written back. The addToPath flag is never read.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfScaleWindowExt;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfDeviceContext;

/**
 * Renderer for WmfScaleWindowExt records.
 */
public class ScaleWindowExtRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfScaleWindowExt record = TypeHelper.tryCast(obj, WmfScaleWindowExt.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            EmfDeviceContext g = rc.getRenderContext().getDeviceContext();
            Dimensions windowSize = g.getWindowExtent();
            // The multiplication is done before the division. For example, width 100 with XNum 1
            // and XDenom 4 gives 100 * 1 = 100, and 100 / 4 = 25.
            windowSize.setWidth(windowSize.getWidth() * record.getXNum() / record.getXDenom());
            windowSize.setHeight(windowSize.getHeight() * record.getYNum() / record.getYDenom());
            // The changed Dimensions object is passed back through setWindowExtent, so the device
            // context receives the new extent through its setter.
            g.setWindowExtent(windowSize);
        }
    }
}
