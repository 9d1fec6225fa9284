/*
 * Describes a named marker shape made of a rectangle and an array of path commands.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdMarker extends OdGraphicObject {
	/**
	 * Starts as a new RectangleF; both accessors call Clone(), so setRectangle(null) throws
	 * NullPointerException.
	 */
	private RectangleF rectangle = new RectangleF();
	private OdGraphicObject[] pathCommands;
	private String name;

    public OdMarker( OdObject parent) {
        super(parent);
    }

	public RectangleF getRectangle() {
        return rectangle.Clone();
	}
	public void setRectangle(RectangleF value) {
        rectangle = value.Clone();
	}

	public OdGraphicObject[] getPathCommands() {
        return pathCommands;
	}
	/**
	 * The array is stored by reference, so caller changes show through getPathCommands.
	 */
	public void setPathCommands(OdGraphicObject[] value) {
        pathCommands = value;
	}

	public String getName() {
        return name;
	}
	public void setName(String value) {
        name = value;
	}
}
