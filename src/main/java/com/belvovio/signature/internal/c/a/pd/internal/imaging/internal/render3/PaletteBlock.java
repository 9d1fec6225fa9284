/*
 * Draws or records the rectangle carried by a RectangleObject record. Any other record type raises
 * an ArgumentException. With immediate true, the rectangle goes straight to the target's
 * drawRectangle; otherwise it is added to the context, with no corner size, unlike the bounds
 * renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RectangleObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Rectangle object renderer
 */
public class PaletteBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        RectangleObject rectangleObject = TypeHelper.asType(record, RectangleObject.class);
        if (rectangleObject == null) {
            // The exception text joins this renderer's type name with the record's type name.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            if (immediate) {
                // Immediate mode draws the rectangle exactly as stored in the record.
                target.drawRectangle(rectangleObject.getRectangle());
            } else {
                // Deferred mode converts the rectangle with to_RectangleF and uses the
                // single-argument addRectangle, so no corner size is passed.
                target.getContext().addRectangle(RectangleF2.to_RectangleF(rectangleObject.getRectangle()));
            }

        }
    }
}
