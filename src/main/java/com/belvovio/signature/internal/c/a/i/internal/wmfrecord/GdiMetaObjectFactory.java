/*
 * Adapts Pen, Brush and Font objects into MetaObject instances for the recording layer by handing
 * each to a static converter. It also reports fixed flag constants and a simple mode remapping. No
 * instance state is kept, so calls can come in any order.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecord;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.core.graphics.imaging.internal.recording.MetaObjectFactory;
import com.belvovio.signature.internal.c.a.i.internal.region.BrushObjectFactory;
import com.belvovio.signature.internal.c.a.i.internal.region.FontConverter;
import com.belvovio.signature.internal.c.a.i.internal.region.PenConverter;

public class GdiMetaObjectFactory implements MetaObjectFactory
{
    @Override
    public int getSupportedFlags()
    {
        // Both flag getters return constants and read no state.
        return -2147483640;
    }

    @Override
    public int getDefaultFlags()
    {
        return -2147483643;
    }

    @Override
    public int mapRopMode(int mode)
    {
        // Only mode 1 is remapped, to 2; every other input, including 0 or negatives, yields 1.
        switch (mode)
        {
            case 1: return 2;
            default: return 1;
        }
    }

    @Override
    public MetaObject createPen(Pen pen)
    {
        return PenConverter.toEmfPenSolid(pen);
    }

    @Override
    public MetaObject createBrush(Brush brush)
    {
        return BrushObjectFactory.toMetaObject(brush);
    }

    @Override
    public MetaObject createFont(Font font)
    {
        return FontConverter.toEmfLogFont(font);
    }
}
