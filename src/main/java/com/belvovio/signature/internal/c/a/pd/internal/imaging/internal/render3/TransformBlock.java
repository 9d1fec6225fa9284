/*
 * Brings the color data of the object table's current entry to the length given by a
 * ColorTableObject record. Other record types raise an ArgumentException. The array is replaced
 * only when its length differs from the count. Growing keeps the old values and fills the added
 * slots with a fixed constant; shrinking drops the trailing values. The immediate flag is not
 * read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ObjectEntry;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ColorTableObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

import java.util.Arrays;

/**
 * Resizes the color data of the current object entry; new entries are opaque black.
 */
public class TransformBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        ColorTableObject colorTableObject = TypeHelper.asType(record, ColorTableObject.class);
        if (colorTableObject == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            // The entry changed is whichever one the object table currently points at, as set
            // earlier by the index-setting renderers.
            ObjectEntry entry = target.getContext().getObjectTable().getCurrentEntry();
            // The old length is saved before setData, because once the array is replaced getData
            // returns the new, resized array.
            int oldLength = entry.getData().length;
            // Equal lengths leave the array untouched, so a repeated record of the same count
            // costs nothing.
            if (entry.getData().length != colorTableObject.getColorCount()) {
                // Arrays.copyOf keeps the first min(old, new) values and zero-fills any extra
                // slots. A negative color count makes it throw NegativeArraySizeException.
                entry.setData(Arrays.copyOf(entry.getData(), colorTableObject.getColorCount()));
                // Only growth needs the fill. Shrinking 6 to 4 just truncates, since oldLength 6
                // is not less than 4.
                if (oldLength < entry.getData().length) {
                    // Worked case: growing from 4 to 6 sets indices 4 and 5 to the constant,
                    // overwriting the zeros that copyOf put there.
                    for(int i = oldLength; i < entry.getData().length; ++i) {
                        entry.getData()[i] = -16777216;
                    }
                }
            }

        }
    }
}
