package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogBrushEx;

/**
 * Represents WMF CreateBrushInDirect record.
 */
public class WmfCreateBrushInDirect extends WmfGraphicObject
{

    private EmfLogBrushEx logBrush;

    public EmfLogBrushEx getLogBrush()
    {
        return logBrush;
    }

    public void setLogBrush(EmfLogBrushEx value)
    {
        logBrush = value;
    }

    /**
     * Initializes a new instance of the {@link WmfCreateBrushInDirect} class.
     */
    public WmfCreateBrushInDirect()
    {
        // Starts non-null. setLogBrush stores whatever it is given, including null.
        logBrush = new EmfLogBrushEx();
    }
}
