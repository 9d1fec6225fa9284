/*
 * Accepts only EscapeRecord instances and, for those, writes a warning through Logger2 and does
 * nothing else: it draws nothing, adds no bounds and ignores boundingOnly. A record of any other
 * type raises an ArgumentException whose message joins this handler's type name and the record's
 * type name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.dib.EscapeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfEscapeHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        // The cast result is only tested against null and is not kept, since no field of the
        // record is read.
        if ((EscapeRecord) TypeHelper.tryCast(record, EscapeRecord.class) == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        Logger2.warn("render WmfEscape not implemented.");
    }
}
