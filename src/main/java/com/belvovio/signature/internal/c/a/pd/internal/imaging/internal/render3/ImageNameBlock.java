/*
 * Sets the current position of the context's object table from the opacity value of an
 * OpacityObject record. Other record types raise an ArgumentException naming both types. The
 * immediate flag is never read, so the index moves identically in both modes, just as the
 * alpha-based index renderer does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.OpacityObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Sets the current index of the object table
 */
public class ImageNameBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        OpacityObject opacityObject = TypeHelper.asType(record, OpacityObject.class);
        if (opacityObject == null) {
            // A null from asType marks an unsupported record.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            // The opacity value becomes the table index as-is. No range check is made before
            // setIndex receives it.
            target.getContext().getObjectTable().setIndex(opacityObject.getOpacity());
        }
    }
}
