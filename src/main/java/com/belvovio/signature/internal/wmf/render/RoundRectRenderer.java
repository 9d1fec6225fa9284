/*
 * Handles a rounded-rectangle record. In path mode only the record's rectangle is added to the
 * path. In normal rendering, the rectangle is converted to RectangleF and drawn together with a
 * size built from the record's width and height.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRoundRect;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Renderer for WmfRoundRect records.
 */
public class RoundRectRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfRoundRect record = TypeHelper.tryCast(obj, WmfRoundRect.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else if (addToPath) {
            // Only the bounding rectangle is added to the path, so the record's width and height
            // have no effect on the path.
            rc.addToPath(record.getRectangle());
        } else {
            // The record's width and height are first built into a Size and then converted to
            // SizeF. This size becomes the second argument, separate from the rectangle that gives
            // the bounds.
            rc.getRenderContext().drawRoundRect(RectangleF.to_RectangleF(record.getRectangle()), Size.to_SizeF(new Size(record.getWidth(), record.getHeight())));
        }
    }
}
