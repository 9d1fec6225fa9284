/*
 * Base for shapes that carry a graphic style and a bounding rectangle in addition to the
 * coordinate mode of OdGraphicObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.OdGraphicStyle;

public class OdStyledObject extends OdGraphicObject {
	/**
	 * Null until setStyle is called.
	 */
	private OdGraphicStyle style;
	/**
	 * Starts as a new RectangleF rather than null; getRectangle returns the result of Clone().
	 */
	private RectangleF rectangle = new RectangleF();

    public OdStyledObject( OdObject parent) {
        super(parent);
    }

	public OdGraphicStyle getStyle() {
        return style;
	}
	public void setStyle(OdGraphicStyle value) {
        style = value;
	}

	public RectangleF getRectangle() {
        return rectangle.Clone();
	}
	/**
	 * Calls Clone() on the argument, so setRectangle(null) throws NullPointerException.
	 */
	public void setRectangle(RectangleF value) {
        rectangle = value.Clone();
	}
}
