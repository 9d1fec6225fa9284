/*
 * Draws or records a rectangle with rounded-corner size, taken from a bounds record. The record is
 * narrowed to BoundsObject, and anything else ends in an ArgumentException. The immediate flag
 * picks the path: true sends the bounds straight to the target's drawRectangle, false adds the
 * rectangle and its corner size to the target's context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BoundsObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Renders a rectangle with a corner size
 */
public class ByteArrayDataBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        // A null from asType marks a record this renderer cannot handle; the next branch turns it
        // into an exception.
        BoundsObject boundsObject = TypeHelper.asType(record, BoundsObject.class);
        if (boundsObject == null) {
            // The message joins this renderer's type name and the record's type name, so a
            // misrouted record can be traced from the log.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            if (immediate) {
                // Immediate mode passes only the bounds; the corner width and height are not used
                // on this path.
                target.drawRectangle(boundsObject.getBounds());
            } else {
                // Deferred mode converts the bounds with to_RectangleF and packs getWidth and
                // getHeight into a Size2 converted with to_SizeF, so the context receives float
                // forms of both.
                target.getContext().addRectangle(RectangleF2.to_RectangleF(boundsObject.getBounds()), Size2.to_SizeF(new Size2(boundsObject.getWidth(), boundsObject.getHeight())));
            }

        }
    }
}
