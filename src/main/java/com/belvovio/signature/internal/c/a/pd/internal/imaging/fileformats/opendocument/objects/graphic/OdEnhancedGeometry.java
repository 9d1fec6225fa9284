/*
 * Groups the enhanced-geometry data of a shape: its path commands, a view box and a type string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdEnhancedGeometry extends OdGraphicObject {
	private OdGraphicObject[] enhancedPath;
	/**
	 * Starts as a new Rectangle rather than null; both accessors call Clone(), so setViewBox(null)
	 * throws NullPointerException.
	 */
	private Rectangle viewBox = new Rectangle();
	private String type;

    public OdEnhancedGeometry( OdObject parent) {
        super(parent);
    }

	public OdGraphicObject[] getEnhancedPath() {
        return enhancedPath;
	}
	/**
	 * The path array is stored by reference and stays null until set.
	 */
	public void setEnhancedPath(OdGraphicObject[] value) {
        enhancedPath = value;
	}

	public Rectangle getViewBox() {
        return viewBox.Clone();
	}
	public void setViewBox(Rectangle value) {
        viewBox = value.Clone();
	}

	public String getType() {
        return type;
	}
	public void setType(String value) {
        type = value;
	}

}
