package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogPen;

/**
 * Represents WMF CreatePenInDirect record.
 */
public class WmfCreatePenInDirect extends WmfGraphicObject
{

    private EmfLogPen logPen;

    public EmfLogPen getLogPen()
    {
        return logPen;
    }

    public void setLogPen(EmfLogPen value)
    {
        logPen = value;
    }

    /**
     * Initializes a new instance of the {@link WmfCreatePenInDirect} class.
     */
    public WmfCreatePenInDirect()
    {
        // Starts non-null. setLogPen does no checking.
        logPen = new EmfLogPen();
    }
}
