/*
 * Holds a palette record as a logical palette and a start value, both set through plain setters
 * with no checks and stored by reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogPalette;

/**
 * Represents WMF ANIMATEPALETTE record.
 */
public class WmfAnimatePalette extends WmfObject
{
    /**
     * This stays null until set, because the constructor does not build a palette.
     */
    private EmfLogPalette logPalette;
    /**
     * This defaults to 0 and is stored unchecked.
     */
    private int start;

    public EmfLogPalette getLogPalette()
    {
        return logPalette;
    }

    public void setLogPalette(EmfLogPalette value)
    {
        logPalette = value;
    }

    public int getStart()
    {
        return start;
    }

    public void setStart(int aStart)
    {
        start = aStart;
    }

    /**
     * Initializes a new instance of the {@link WmfAnimatePalette} class.
     */
    public WmfAnimatePalette()
    {

    }
}
