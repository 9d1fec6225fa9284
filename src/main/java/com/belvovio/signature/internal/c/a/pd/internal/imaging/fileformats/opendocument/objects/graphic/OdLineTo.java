/*
 * A path command holding target coordinates and flags for vertical and horizontal segments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdLineTo extends OdGraphicObject {
	/**
	 * Starts as a new PointF; both accessors call Clone(), so setCoordinates(null) throws
	 * NullPointerException.
	 */
	private PointF coordinates = new PointF();
	/**
	 * The two flags are independent booleans that both default to false; nothing here stops both
	 * from being true.
	 */
	private boolean vertical;
	private boolean horizontal;

    public OdLineTo( OdObject parent) {
        super(parent);
    }

	public PointF getCoordinates() {
        return coordinates.Clone();
	}
	public void setCoordinates(PointF value) {
        coordinates = value.Clone();
	}

	public boolean getVertical() {
        return vertical;
	}
	
	public void setVertical(boolean value) {
        vertical = value;
	}

	public boolean getHorizontal() {
        return horizontal;
	}
	public void setHorizontal(boolean value) {
        horizontal = value;
	}

}
