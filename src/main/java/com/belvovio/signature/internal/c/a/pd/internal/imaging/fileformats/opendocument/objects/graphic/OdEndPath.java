/*
 * A path command that ends a path and records whether it is filled.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdEndPath extends OdGraphicObject {
	/**
	 * Defaults to false, so a new instance reports no fill.
	 */
	private boolean fill;

    
    public OdEndPath(OdObject parent) {
        super(parent);
    }

	public boolean getFill() {
        return fill;
	}

	public void setFill(boolean value) {
        fill = value;
	}
}
