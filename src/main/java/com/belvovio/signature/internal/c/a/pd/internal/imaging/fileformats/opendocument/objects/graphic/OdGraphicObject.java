/*
 * Base for every graphic class in this package, adding to OdObject only a flag that says whether
 * coordinates are absolute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdGraphicObject extends OdObject {
	/**
	 * Starts true, so a new object uses absolute coordinates unless setAbsoluteCoordinates(false)
	 * is called.
	 */
	private boolean absoluteCoordinates = true;

    public OdGraphicObject(OdObject parent) {
        super(parent);
    }

	public boolean getAbsoluteCoordinates() {
        return absoluteCoordinates;
	}
	public void setAbsoluteCoordinates(boolean value) {
        absoluteCoordinates = value;
	}
}
