/*
 * Holds a text drawing record: a bounding rectangle, an int graphics mode, two float scale factors
 * and an array of EmfText entries. It is created from an existing EmfRecord or by the no-argument
 * constructor, which passes the fixed value 97 to its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfText;

public final class EmfPolyTextOutW extends EmfDrawingRecordType
{
    /**
     * Final, so getBounds returns the same object every time; setBounds passes it to CloneTo as
     * the target instead of replacing it.
     */
    private final Rectangle bounds = new Rectangle();
    private int iGraphicsMode;
    private float exScale;
    private float eyScale;
    private EmfText[] wEmrText;

    public EmfPolyTextOutW(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfPolyTextOutW()
    {
        super(97);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setBounds(final Rectangle value)
    {
        value.CloneTo(this.bounds);
    }

    public int getIGraphicsMode()
    {
        return iGraphicsMode;
    }

    public void setIGraphicsMode(final int value)
    {
        this.iGraphicsMode = value;
    }

    public float getExScale()
    {
        return exScale;
    }

    public void setExScale(final float value)
    {
        this.exScale = value;
    }

    public float getEyScale()
    {
        return eyScale;
    }

    public void setEyScale(final float value)
    {
        this.eyScale = value;
    }

    public EmfText[] getWEmrText()
    {
        return wEmrText;
    }

    public void setWEmrText(final EmfText[] value)
    {
        // The array reference is kept as given, with no copy or null check, so a null is stored
        // and later returned by getWEmrText.
        wEmrText = value;
    }
}
