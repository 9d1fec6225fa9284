/*
 * Renders a chord record. A dry run extends the context bounds by the chord's bounding rectangle
 * and returns. A real pass adds to the path a pie shape inside that rectangle, bounded by the
 * record's two radial points.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfChord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class ChordRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfChord objChord = Operators.as(wmfObject, WmfChord.class);
        // Any record other than a chord makes the cast return null and ends in an
        // ArgumentException.
        if (objChord == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        if (dryRun)
        {
            renderContext.extendBounds(objChord.getRectangle());
            return;
        }
        renderContext.getPath().addPie(objChord.getRectangle(), objChord.getRadial1(), objChord.getRadial2());
    }
}
