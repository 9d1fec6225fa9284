/*
 * Writes the data of a BitmapException record into the canvas buffer of the render target's
 * context, from the record's offset onward, using the same steps as the buffer-copy renderer. Any
 * other record type raises ArgumentException, and the floats flag is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ObjectEntry;
import com.belvovio.signature.internal.c.a.pd.internal.records.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class BufferRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        BitmapException bitmapRecord = TypeHelper.castTo(objectBase, BitmapException.class);
        // The cast yields null for records it cannot treat as BitmapException, and the thrown
        // message names both this renderer's type and the record's type.
        if (bitmapRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        ObjectEntry buffer1 = renderTarget.getContext().getCanvas().getBuffer();
        // copy the record's data into the canvas buffer, starting at the record's offset, as far as it fits
        int num = bitmapRecord.getOffset();
        // Offsets below zero end the call with no write and no error.
        if (num < 0)
            return;
        // The bound on both arrays truncates the copy: offset 3 into a 4-byte buffer copies only
        // the first source byte, into slot 3.
        for (int i = 0; i < bitmapRecord.getValue().getData().length && num < buffer1.getData().length; num++, i++)
            buffer1.getData()[num] = bitmapRecord.getValue().getData()[i]; 
    }
}
