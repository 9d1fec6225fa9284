/*
 * Checks that the record is an ExtFloodFillRecord and then only logs a warning, leaving the render
 * target unchanged on bounding and drawing passes alike. Any other record type makes it throw an
 * ArgumentException built from this handler's type name and the record's.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.records.ExtFloodFillRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfExtFloodFillHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        // Only the type test matters here; the cast value is discarded and none of the record's
        // fields are read.
        if ((ExtFloodFillRecord) TypeHelper.tryCast(record, ExtFloodFillRecord.class) == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        Logger2.warn("render WmfExtFloodFill not implemented.");
    }
}
