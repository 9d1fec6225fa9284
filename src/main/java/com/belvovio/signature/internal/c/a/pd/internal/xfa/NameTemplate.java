/*
 * Template element for the desc tag that accepts the value-type child names listed in
 * getChildNames and carries empty use and usehref properties.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

public class NameTemplate extends XfaElement {
	@Override
	public TemplateElement createCopy() {
		return new NameTemplate();
	}

	public static String tagName() {
		return "desc";
	}

	@Override
	public String getTagName() {
		return tagName();
	}

	@Override
	public String[] getChildNames() {
		return new String[] { "boolean", "date", "dateTime", "decimal", "exData", "float", ImageValue.tagName(),
				"integer", "text", "time" };
	}

	public NameTemplate() {
		PropertyFactory.createString(this, "use", StringExtensions.Empty);
		PropertyFactory.createString(this, "usehref", StringExtensions.Empty);
	}
}
