/*
 * A chord record made of the WmfRectangle fields plus two radial points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

/**
 * Represents WMF WmfChord record.
 */
public class WmfChord extends WmfRectangle
{
    /**
     * Both points are cloned in the getter and the setter, so editing a returned or passed Point
     * never changes the record.
     */
    private Point radial2 = new Point();
    private Point radial1 = new Point();


    public Point getRadial2()
    {
        return radial2.Clone();
    }

    /**
     * A null argument fails with NullPointerException at Clone, before any assignment.
     */
    public void setRadial2(Point value)
    {
        radial2 = value.Clone();
    }

    public Point getRadial1()
    {
        return radial1.Clone();
    }

    public void setRadial1(Point value)
    {
        radial1 = value.Clone();
    }

    /**
     * Initializes a new instance of the {@link WmfChord} class.
     */
	public WmfChord()
	{
	}

}
