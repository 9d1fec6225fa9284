/*
 * Turns a DibRecord into a DIB pattern on the metafile renderer's state stack. The record's data
 * is wrapped in a new PatternData and stored together with the record's usage value. Nothing is
 * drawn and no bounds are added on either pass. Other record types raise an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pattern.PatternData;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfSetFontHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        DibRecord dibRecord = TypeHelper.tryCast(record, DibRecord.class);
        if (dibRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        // A new PatternData is created for each record, so no pattern object is reused between
        // calls.
        PatternData patternData = new PatternData();
        patternData.setData(dibRecord.getData());
        renderer.getMetafileRenderer().getStateStack().setDibPattern(dibRecord.getUsage(), patternData);
    }
}
