/*
 * Holds the start and end angles, a closed flag and an integer kind for an ellipse shape, on top
 * of the style and rectangle inherited from OdStyledObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdAngleEllipse extends OdStyledObject {
	/**
	 * Angles are stored exactly as given, with no range check or normalisation, and read 0 until
	 * set.
	 */
	private float startAngle;
	private float endAngle;
	private boolean closed;
	/**
	 * The kind is an unchecked int that defaults to 0.
	 */
	private int kind;

    public OdAngleEllipse( OdObject parent) {
        super(parent);
    }

	public float getStartAngle() {
        return startAngle;
	}
	public void setStartAngle(float value) {
        startAngle = value;
	}

	public float getEndAngle() {
        return endAngle;
	}
	public void setEndAngle(float value) {
        endAngle = value;
	}

	public boolean getClosed() {
        return closed;
	}
	public void setClosed(boolean value) {
        closed = value;
	}

	public int getKind() {
        return kind;
	}
	public void setKind(int value) {
        kind = value;
	}
}
