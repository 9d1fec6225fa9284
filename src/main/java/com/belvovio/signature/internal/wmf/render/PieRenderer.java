/*
 * Handles a pie record. In path mode only the record's bounding rectangle goes to the path. In
 * normal rendering, drawPie receives that rectangle together with the two radial values that bound
 * the slice.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPie;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Renderer for WmfPie records.
 */
public class PieRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfPie record = TypeHelper.tryCast(obj, WmfPie.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else if (addToPath) {
            // Only the rectangle is added, so in path mode the two radials have no effect on the
            // shape of the path.
            rc.addToPath(record.getRectangle());
        } else {
            // The rectangle goes to drawPie in its record form, with no RectangleF conversion,
            // followed by the first radial and then the second.
            rc.getRenderContext().drawPie(record.getRectangle(), record.getRadial1(), record.getRadial2());
        }
    }
}
