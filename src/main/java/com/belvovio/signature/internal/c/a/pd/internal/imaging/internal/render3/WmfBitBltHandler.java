/*
 * Turns a RangePair record into a path fill on the target's metafile renderer. Any other record
 * type is rejected with an ArgumentException that names this handler and the record's type. The
 * fill runs whatever boundingOnly says, so a bounding pass also draws and adds no bounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.typemap.BrushFactory;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RangePair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfBitBltHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        // A null from tryCast is how a type mismatch shows up here.
        RangePair rangePair = TypeHelper.tryCast(record, RangePair.class);
        if (rangePair == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        // The brush comes from BrushFactory resolving the first offset against this renderer, and
        // the max value comes before the min value in the call.
        renderer.getMetafileRenderer().drawPathFill(rangePair.getMaxValue(), rangePair.getMinValue(), BrushFactory.createBrush(rangePair.getFirstOffset(), renderer), rangePair.getSecondOffset());
    }
}
