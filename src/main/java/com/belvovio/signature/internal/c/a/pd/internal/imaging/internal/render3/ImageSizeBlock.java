/*
 * Takes a MiterLimitObject record and passes its miter limit to the graphics state by calling
 * scaleY. Other record types end in an ArgumentException that names both types. The immediate flag
 * is never consulted, so the call happens identically whether drawing is immediate or deferred.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MiterLimitObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Passes the miter limit to the graphics state
 */
public class ImageSizeBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        MiterLimitObject miterLimitObject = TypeHelper.asType(record, MiterLimitObject.class);
        if (miterLimitObject == null) {
            // A null from asType means the record is not handled here.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            // The miter limit goes unchanged to scaleY on the context's graphics state. No
            // conversion or range check is made.
            target.getContext().getGraphicsState().scaleY(miterLimitObject.getMiterLimit());
        }
    }
}
