package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Models the XFA "reasons" element: a "type" property defaulting to the DEFAULT value of
 * FormValueMapper.ScopeKind, empty "use" and "usehref" strings, and children limited to reason
 * elements.
 */
class ReasonsElement extends XfaElement {
	public ReasonsElement() {
		PropertyFactory.createObject(this, "type", TypeConverter.toValue(FormValueMapper.ScopeKind.DEFAULT));
		PropertyFactory.createString(this, "use", StringHelper.EMPTY);
		PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
	}

	@Override
	public TemplateElement createCopy() {
		// Returns a fresh element whose properties are the constructor defaults, not this
		// element's values.
		return new ReasonsElement();
	}

	/**
	 * <p>Returns element name.</p>
	 *
	 * @return Element name.
	 */
	static String elementName() {
		return "reasons";
	}

	@Override
	public String getTagName() {
		return elementName();
	}

	@Override
	public String[] getChildNames() {
		return new String[]{
			ReasonElement.tagName()
		};
	}
}
