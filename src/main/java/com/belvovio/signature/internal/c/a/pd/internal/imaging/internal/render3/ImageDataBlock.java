/*
 * Moves the current position of the context's object table to the value carried by an AlphaObject
 * record. Other record types raise an ArgumentException. The immediate flag plays no part, so the
 * index changes the same way in both modes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.AlphaObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Sets the current index of the object table
 */
public class ImageDataBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        AlphaObject alphaObject = TypeHelper.asType(record, AlphaObject.class);
        if (alphaObject == null) {
            // The exception text names this renderer's type and the rejected record's type.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            // The alpha value is used unchanged as the table index. No range check happens here,
            // so any bounds handling rests with setIndex.
            target.getContext().getObjectTable().setIndex(alphaObject.getAlpha());
        }
    }
}
