/*
 * Accepts an OffsetPair record and fills with a brush that BrushFactory builds from the record's
 * brush index, passing the record's mode along to fillWithBrush on the metafile renderer.
 * boundingOnly is ignored, so this runs on every pass without adding bounds. Other record types
 * raise an ArgumentException that names this handler and the record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.typemap.BrushFactory;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.records.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfSelectPaletteHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        OffsetPair offsetPair = TypeHelper.tryCast(record, OffsetPair.class);
        if (offsetPair == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        // The brush is created before the fill, with the index and this renderer as its only
        // inputs.
        renderer.getMetafileRenderer().fillWithBrush(BrushFactory.createBrush(offsetPair.getBrushIndex(), renderer), offsetPair.getMode());
    }
}
