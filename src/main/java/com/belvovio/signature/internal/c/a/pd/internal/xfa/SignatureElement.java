package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Models the XFA "signature" element, a TextEditField with a "type" string that starts empty and
 * children limited to border, extras, filter, manifest and margin.
 */
class SignatureElement extends TextEditField {
	public SignatureElement() {
		PropertyFactory.createString(this, "type", StringHelper.EMPTY);
	}

	@Override
	public TemplateElement createCopy() {
		// Returns a fresh signature element with default properties; no values from this instance
		// are copied.
		return new SignatureElement();
	}

	/**
	 * <p>Returns element name.</p>
	 *
	 * @return Element name.
	 */
	static String elementName() {
		return "signature";
	}

	@Override
	public String getTagName() {
		return elementName();
	}

	@Override
	public String[] getChildNames() {
		return new String[]{
			BorderElement.getTagName5(),
			ExtrasStyle.tagName(),
			FilterElement.defaultTagName(),
			ManifestElement.tagName(),
			MarginElement.tagName()
		};
	}
}
