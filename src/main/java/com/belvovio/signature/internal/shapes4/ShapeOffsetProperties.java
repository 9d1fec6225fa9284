/*
 * Shape properties that set the "x" and "y" entries of the property map to "0" and hold a fresh
 * GraphicsPath2.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.common.system.drawing.paths.GraphicsPath2;
import java.util.HashMap;

class ShapeOffsetProperties extends ShapeProperties
{
	public ShapeOffsetProperties() {
		super();

		this.initOffsets();

        this.shapeFormat = new GraphicsPath2();
	}

	public ShapeOffsetProperties(String key, String value, HashMap map, ShapeProperties copy) {
		super();

		this.setValue(value);
		this.setKey(key);
		this.copyFrom(copy);
		this.setAttributes(map);

        this.shapeFormat = new GraphicsPath2();

		// This call comes after copyFrom and setAttributes, so x and y end as "0" even if those
		// steps set them.
		this.initOffsets();
	}

	private void initOffsets() {
		this.getProperties().put("x", "0");
		this.getProperties().put("y", "0");
	}

    private GraphicsPath2 shapeFormat;
}
