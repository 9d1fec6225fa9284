/*
 * Handles a WMF ellipse record by checking its type and then using its bounding rectangle in both
 * modes: as added bounds when measuring, or converted to float form and passed to the renderer's
 * addEllipse when drawing.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class WmfEllipseHandler extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean measureOnly, RenderContext2 renderContext2) {
        WmfEllipse wmfEllipse = TypeHelper.asType(wmfObject, WmfEllipse.class);
        if (wmfEllipse == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName()}));
        } else if (measureOnly) {
            // The bounding rectangle itself serves as the measured extent, so no point on the
            // curve is computed here.
            renderContext2.addBounds(wmfEllipse.getRectangle());
        } else {
            renderContext2.getRenderer().addEllipse(RectangleF.to_RectangleF(wmfEllipse.getRectangle()));
        }
    }
}
