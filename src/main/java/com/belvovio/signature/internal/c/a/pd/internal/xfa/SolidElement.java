package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Models the XFA "solid" fill element, which registers only empty "use" and "usehref" strings and
 * accepts nothing but an extras child.
 */
class SolidElement extends XfaElement {
	public SolidElement() {
		PropertyFactory.createString(this, "use", StringHelper.EMPTY);
		PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
	}

	@Override
	public TemplateElement createCopy() {
		// Returns a fresh element with empty properties rather than copying this one's values.
		return new SolidElement();
	}

	/**
	 * <p>Returns element name.</p>
	 *
	 * @return Element name.
	 */
	static String elementName() {
		return "solid";
	}

	@Override
	public String getTagName() {
		return elementName();
	}

	@Override
	public String[] getChildNames() {
		return new String[]{
			ExtrasStyle.tagName()
		};
	}
}
