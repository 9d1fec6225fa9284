/*
 * A styled rectangle that adds a corner radius.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdRectangle extends OdStyledObject {
	/**
	 * Stored with no range check; defaults to 0 until set.
	 */
	private float cornerRadius;

    public OdRectangle( OdObject parent) {
        super(parent);
    }

	public float getCornerRadius() {
        return cornerRadius;
	}

	public void setCornerRadius(float value) {
        cornerRadius = value;
	}
}
