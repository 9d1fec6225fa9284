/*
 * Handles a rectangle record. In path mode the record's rectangle is added to the path directly.
 * In normal rendering, the rectangle is first converted to RectangleF and then drawn by the render
 * context.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Renderer for WmfRectangle records.
 */
public class RectangleRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfRectangle record = TypeHelper.tryCast(obj, WmfRectangle.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else if (addToPath) {
            // The path receives the rectangle in its record form, and only the draw branch
            // converts it to float coordinates.
            rc.addToPath(record.getRectangle());
        } else {
            rc.getRenderContext().drawRectangle(RectangleF.to_RectangleF(record.getRectangle()));
        }
    }
}
