/*
 * Builds a brush through BrushFactory from the index in a BrushObject record and, when one comes
 * back, stores it in object slot 5 of the target's context. Other record types raise an
 * ArgumentException. The immediate flag is unused, so the slot is filled in the same way in both
 * modes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BrushObject;
import com.belvovio.signature.internal.imaging.internal.typemap.BrushFactory;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Creates a brush and stores it in slot 5 of the context
 */
public class ImageStringBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        BrushObject brushObject = TypeHelper.asType(record, BrushObject.class);
        if (brushObject == null) {
            // The exception message names this renderer and the record's type.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            // The factory receives the target as well as the index, so the brush it builds can
            // depend on the target's state.
            ImageFrame imageFrame = BrushFactory.createBrush(brushObject.getBrushIndex(), target);
            // A null result skips the store, leaving slot 5 holding whatever object it had before.
            if (imageFrame != null) {
                target.getContext().setObject(5, imageFrame);
            }

        }
    }
}
