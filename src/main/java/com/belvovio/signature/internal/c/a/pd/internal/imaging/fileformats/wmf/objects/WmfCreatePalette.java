/*
 * A create-palette record that holds a logical palette. The constructor creates an empty palette,
 * so getLogPalette is non-null unless a caller sets null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogPalette;

/**
 * Represents WMF WmfCreatePalette record.
 */
public class WmfCreatePalette extends WmfGraphicObject
{
    public static final int PALETTE_START = 0x0300;

    private EmfLogPalette logPalette;

    public EmfLogPalette getLogPalette()
    {
        return logPalette;
    }

    public void setLogPalette(EmfLogPalette value)
    {
        logPalette = value;
    }

    /**
     * Initializes a new instance of the {@link WmfCreatePalette} class.
     */
    public WmfCreatePalette()
    {
        // Created eagerly so callers can fill the palette in place without setting one first.
        logPalette = new EmfLogPalette();
    }
}
