/*
 * Wraps the source bitmap of a DIB pattern-brush record in a PatternData and stores it in the
 * path's object table at the record's index. This happens on every pass, since dryRun is unused.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDibCreatePatternBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.brushes.PatternData;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class DibCreatePatternBrushRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfDibCreatePatternBrush wmfBrush = Operators.as(wmfObject, WmfDibCreatePatternBrush.class);
        if (wmfBrush == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        // Unlike the 16-bit pattern-brush renderer, this one builds no header and sets no style;
        // the record's bitmap is used as given.
        PatternData dibData = new PatternData();
        dibData.setBitmap(wmfBrush.getSourceBitmap());

        renderContext.getPath().getObjectTable().addObject(wmfBrush.getIndex(), dibData);
    }
}
