/*
 * Handles a pattern block-transfer record. In path mode it adds a rectangle built from the
 * record's point, width and height to the path. Outside path mode it only writes a message through
 * Debug2.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPatBlt;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;
import com.belvovio.signature.internal.runtime.Debug2;

/**
 * Renderer for WmfPatBlt records.
 */
public class PatBltRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfPatBlt record = TypeHelper.tryCast(obj, WmfPatBlt.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else if (addToPath) {
            // The Rectangle is assembled from the point's X, the point's Y, the width and the
            // height, in that order. The float conversion that the other rectangle renderers use
            // is skipped here, because the path takes the integer Rectangle.
            rc.addToPath(new Rectangle(record.getPoint().getX(), record.getPoint().getY(), record.getWidth(), record.getHeight()));
        } else {
            Debug2.writeMessage("render WmfPatBlt not implemented");
        }
    }
}
