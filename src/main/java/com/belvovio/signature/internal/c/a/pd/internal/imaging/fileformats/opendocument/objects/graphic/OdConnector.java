/*
 * Keeps a connector's two end points and an array of path commands beside the inherited style and
 * rectangle; the points and the array are held independently, so nothing here keeps them in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdConnector extends OdStyledObject {
	private OdGraphicObject[] pathCommands;
	/**
	 * Both points start as new PointF instances rather than null, and each setter calls Clone() on
	 * its argument, so passing null throws NullPointerException.
	 */
	private PointF point1 = new PointF();
	private PointF point2 = new PointF();

    public OdConnector( OdObject parent) {
        super(parent);
    }

	public OdGraphicObject[] getPathCommands() {
        return pathCommands;
	}
	/**
	 * The array is held by reference, so later changes the caller makes to it show through
	 * getPathCommands.
	 */
	public void setPathCommands(OdGraphicObject[] value) {
        pathCommands = value;
	}

	public PointF getPoint1()
	{
            return point1.Clone();
	}
	public void setPoint1(PointF value) {
        point1 = value.Clone();
	}

    public PointF getPoint2()
    {
        return point2.Clone();
    }

	public void setPoint2(PointF value) {
        point2 = value.Clone();
	}
}
