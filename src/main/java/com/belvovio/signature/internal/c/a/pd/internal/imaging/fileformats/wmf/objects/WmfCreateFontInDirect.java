package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogFont;

/**
 * Represents WMF CreateFontInDirect record.
 */
public class WmfCreateFontInDirect extends WmfGraphicObject
{
    private EmfLogFont logFont;

    public EmfLogFont getLogFont()
    {
        return logFont;
    }

    public void setLogFont(EmfLogFont value)
    {
        logFont = value;
    }

    /**
     * Gets the bytes that follow the log font.
     *
     * @return the extended bytes.
     */
    public byte[] getExtendedBytes()
    {
        // Stays null until set. The array reference is stored as given.
        return extendedBytes;
    }

    public void setExtendedBytes(byte[] value)
    {
        extendedBytes = value;
    }

    private byte[] extendedBytes;

    /**
     * Initializes a new instance of the {@link WmfCreateFontInDirect} class.
     */
    public WmfCreateFontInDirect()
    {
        // logFont starts non-null, while extendedBytes stays null.
        logFont = new EmfLogFont();
    }
}
