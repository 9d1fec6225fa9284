/*
 * Reads the mode from a SetTextAlignRecord and sets it as the poly fill mode on the target's
 * metafile renderer, on bounding and drawing passes alike. Records of any other type raise an
 * ArgumentException whose message names this handler and the record's type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetTextAlignRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfSetPolyFillModeHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        SetTextAlignRecord setTextAlignRecord = TypeHelper.tryCast(record, SetTextAlignRecord.class);
        if (setTextAlignRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        // The mode is passed through as read, and no drawing or bounds happen here.
        renderer.getMetafileRenderer().setPolyFillMode(setTextAlignRecord.getMode());
    }
}
