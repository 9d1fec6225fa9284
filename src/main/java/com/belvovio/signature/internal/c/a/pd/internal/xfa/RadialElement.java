/*
 * Models the XFA "radial" element, whose "type" property defaults to the DEFAULT value of
 * FormValueMapper.OrderMode, alongside empty "use" and "usehref" strings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class RadialElement extends XfaElement {
	/**
	 * Each new instance, including those made by createCopy, registers its own defaults here.
	 */
	public RadialElement() {
		PropertyFactory.createObject(this, "type", TypeConverter.toValue(FormValueMapper.OrderMode.DEFAULT));
		PropertyFactory.createString(this, "use", StringHelper.EMPTY);
		PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
	}

	@Override
	public TemplateElement createCopy() {
		return new RadialElement();
	}

	/**
	 * <p>Returns element name.</p>
	 *
	 * @return Element name.
	 */
	static String elementName() {
		return "radial";
	}

	@Override
	public String getTagName() {
		return elementName();
	}

	@Override
	public String[] getChildNames() {
		// Only color and extras children are accepted.
		return new String[]{
			ColorValue.getTagName6(),
			ExtrasStyle.tagName()
		};
	}
}
