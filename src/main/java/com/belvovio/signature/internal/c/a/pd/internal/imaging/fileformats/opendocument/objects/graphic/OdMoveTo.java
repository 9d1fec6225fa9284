/*
 * A path command that holds the coordinates a path moves to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdMoveTo extends OdGraphicObject {
	private PointF coordinates = new PointF();

    public OdMoveTo( OdObject parent) {
        super(parent);
    }

	public PointF getCoordinates() {
        return coordinates.Clone();
	}
	/**
	 * Calls Clone() on the argument, so passing null throws NullPointerException.
	 */
	public void setCoordinates(PointF value) {
        coordinates = value.Clone();
	}
}
