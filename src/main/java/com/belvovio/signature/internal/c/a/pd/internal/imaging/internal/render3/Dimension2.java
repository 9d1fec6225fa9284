/*
 * Handles a LayerInfo2 record by drawing a rectangle. The rectangle's top-left corner comes from
 * the record's transform, and its size comes from the record's width and height. Records of any
 * other type are rejected with an ArgumentException that names this renderer and the record's
 * type. Drawing on the target happens only when the immediate flag is true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LayerInfo2;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;

/**
 * Set-DIB-to-device renderer; only the immediate bounds are handled
 */
public class Dimension2 extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        LayerInfo2 layerInfo = TypeHelper.asType(record, LayerInfo2.class);
        // A null from asType means the record is not one this renderer accepts.
        if (layerInfo == null) {
            // The message is this renderer's type name, then the fixed text, then the record's
            // type name.
            throw new ArgumentException(
                    StringUtils.concat(new String[]{
                            TypeNameProvider.getType(this).getTypeName(), " don't render object ",
                            TypeNameProvider.getType(record).getTypeName()}));
        } else {
            if (immediate) {
                // The four values go to Rectangle2 in x, y, width, height order. For example, a
                // transform at (10, 20) with a 100 by 50 layer gives Rectangle2(10, 20, 100, 50).
                target.drawRectangle(
                        new Rectangle2(
                                layerInfo.getTransform().getX(),
                                layerInfo.getTransform().getY(),
                                layerInfo.getWidth(),
                                layerInfo.getHeight()
                        )
                );
            } else {
                Logger2.warn("render WmfSetDibToDev not implemented");
            }

        }
    }
}
