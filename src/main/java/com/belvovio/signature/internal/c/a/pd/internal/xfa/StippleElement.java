package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Models the XFA "stipple" element, whose "rate" integer defaults to 50, with empty "use" and
 * "usehref" strings and only color and extras children.
 */
class StippleElement extends XfaElement {
	public StippleElement() {
		// Each new instance, including one from createCopy, starts with rate 50 whatever the
		// source element held.
		PropertyFactory.createInt(this, "rate", 50);
		PropertyFactory.createString(this, "use", StringHelper.EMPTY);
		PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
	}

	@Override
	public TemplateElement createCopy() {
		return new StippleElement();
	}

	/**
	 * <p>Returns element name.</p>
	 *
	 * @return Element name.
	 */
	static String elementName() {
		return "stipple";
	}

	@Override
	public String getTagName() {
		return elementName();
	}

	@Override
	public String[] getChildNames() {
		return new String[]{
			ColorValue.getTagName6(),
			ExtrasStyle.tagName()
		};
	}
}
