/*
 * Template element for the defaultUi tag whose only accepted child is the extras element, with
 * empty use and usehref properties.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

class ShapeTemplate extends XfaElement {
	@Override
	public TemplateElement createCopy() {
		return new ShapeTemplate();
	}

	static String tagName() {
		return "defaultUi";
	}

	@Override
	public String getTagName() {
		return tagName();
	}

	@Override
	public String[] getChildNames() {
		// Any other XML child is ignored by XfaElement.applyAttributes.
		return new String[] { ExtrasNode.tagName() };
	}

	public ShapeTemplate() {
		PropertyFactory.createString(this, "use", StringExtensions.Empty);
		PropertyFactory.createString(this, "usehref", StringExtensions.Empty);
	}
}
