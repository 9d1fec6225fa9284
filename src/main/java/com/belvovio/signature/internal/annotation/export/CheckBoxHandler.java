/*
 * Handles Circle2 widgets as CheckBox elements, adding a Value flag and a float Size as
 * attributes. It writes no child elements beyond the common widget ones.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.nodes.Circle2;
import com.belvovio.signature.internal.c.a.a.g.nodes.CloseFigureSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.Element2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class CheckBoxHandler extends WidgetHandler
{
	@Override
	protected String getElementName() {
		return "CheckBox";
	}

	@Override
	public boolean canHandle(PathElement element) {
		// Close-figure segments are excluded before the check-box type test.
		if (TypeUtils.is(element, CloseFigureSegment.class))
			return false;
		// An element that is both a close-figure segment and a Circle2 therefore returns false
		// here.
		return TypeUtils.is(element, Circle2.class);
	}

	@Override
	protected Element2 createElement() {
		return new Circle2();
	}
	
	@Override
	protected void writeSpecificProperties(Element2 element, ExportContext context) {
    	Circle2 circle = TypeUtils.as(element, Circle2.class);
    	// Value mirrors isVisible3 and is read back through setVisible3.
    	context.getWriter().writeBoolAttribute("Value", circle.isVisible3());
    	context.getWriter().writeFloatAttribute("Size", circle.getSize());
	}	
	
	/**
	 * Left empty because both check-box values are written as attributes in
	 * writeSpecificProperties.
	 */
	@Override
	protected void writeChildProperties(Element2 element, ExportContext context) {
	}
	
	@Override
	protected void readSpecificProperties(Element2 element, ShapeAttributeReader shapeAttributeReader) {
		Circle2 circle = TypeUtils.as(element, Circle2.class);
		// Value and Size are read independently. A missing one keeps the Circle2 default and does
		// not stop the other from being read.
		boolean[] tmpValue = { false };
		boolean tmpValueResult = shapeAttributeReader.readBoolean("Value", tmpValue);
		boolean value = tmpValue[0];
		if (tmpValueResult)
			circle.setVisible3(value);
		float[] tmpSize = { 0f };
		boolean tmpSizeResult = shapeAttributeReader.readFloat("Size", tmpSize);
		float size = tmpSize[0];
		if (tmpSizeResult)
			circle.setSize(size);
	}
}
