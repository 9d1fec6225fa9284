/*
 * Handles a restore-device-context record: the record's nSavedDc value goes to the render
 * context's restoreDc, which does the actual restoring. The addToPath flag is never read.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRestoreDc;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Renderer for WmfRestoreDc records.
 */
public class RestoreDcRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfRestoreDc record = TypeHelper.tryCast(obj, WmfRestoreDc.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            // The value is passed exactly as it was read from the record, with no range check in
            // this method.
            rc.getRenderContext().restoreDc(record.getNSavedDc());
        }
    }
}
