/*
 * Validates that the record is a FloodFillRecord, then writes a warning to Logger2 and returns
 * without touching the render target. A mismatched record type ends in an ArgumentException that
 * names both this handler's type and the record's.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.records.FloodFillRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfFloodFillHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        if ((FloodFillRecord) TypeHelper.tryCast(record, FloodFillRecord.class) == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        // This runs for every accepted record whatever boundingOnly says, so a metafile with many
        // such records produces one warning for each call.
        Logger2.warn("render WmfFloodFill not implemented");
    }
}
