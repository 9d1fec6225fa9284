/*
 * Holds per-series chart data on top of ChartSeriesBase: an index, an extension list and a
 * copyable element. Each value is stored and returned exactly as given, with no checks. The
 * element can be set but not read back through this class.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList;

class SeriesFormatHolder extends ChartSeriesBase
{
    private int index;
    private ExtensionList extensions;
    private CopyableElement element;

    public final void setElement(CopyableElement value)
    {
        element = value;
    }

    public SeriesFormatHolder(IChart chart)
    {
        super(chart);
    }

    public final ExtensionList getExtensions()
    {
        return extensions;
    }

    public final void setExtensions(ExtensionList value)
    {
        extensions = value;
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setIndex(int value)
    {
        index = value;
    }
}
