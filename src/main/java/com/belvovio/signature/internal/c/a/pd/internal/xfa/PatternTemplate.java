/*
 * Represents a template element for the date tag that stores the raw text of its XML node.
 * applyAttributes captures that text before the inherited attribute handling, and formatValue
 * returns it unchanged whatever the culture. isApplicable parses both the stored text and a field
 * value as dates in the invariant culture and compares them. The use and usehref properties start
 * empty and go through the property map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.util.logging.Level;
import java.util.logging.Logger;

class PatternTemplate extends TemplateElement implements TextValueHolder {

	/**
	 * Logs under the TemplateElement class name, not this class's own.
	 */
	private static final Logger LOGGER = DebugLog.getLogger(TemplateElement.class.getName());

	public PatternTemplate() {
		PropertyFactory.createString(this, "use", StringExtensions.Empty);
		PropertyFactory.createString(this, "usehref", StringExtensions.Empty);
	}

	private String value;

	/**
	 * Gets the value.
	 *
	 * @return The value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value.
	 *
	 * @param value The value.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	String getUse() {
		return (String) getProperty("use").getValue();
	}

	void setUse(String value) {
		getProperty("use").setValue(value);
	}

	String getUseHref() {
		return (String) getProperty("usehref").getValue();
	}

	void setUseHref(String value) {
		getProperty("usehref").setValue(value);
	}

	@Override
	public Object duplicate() {
		PatternTemplate copy = (PatternTemplate) super.duplicate();
		// The value field is not a registered property, so it is copied here onto the copy made by
		// the base duplicate.
		copy.value = this.value;
		return copy;
	}

	@Override
	void applyAttributes(RenderContext ctx, XmlNode node) {
		// Read from the node before the base class applies its attributes.
		value = ctx.getNodeValue(node);
		super.applyAttributes(ctx, node);
	}

	@Override
	public TemplateElement createCopy() {
		// Returns a fresh element with empty properties and a null value, unlike duplicate, which
		// keeps both.
		return new PatternTemplate();
	}

	static final String NAME = "date";

	@Override
	public String getTagName() {
		return NAME;
	}

	@Override
	public String formatValue(CultureInfo format) {
		return this.value;
	}

	@Override
	public boolean isApplicable(String fieldValue) {

		try {
			// Any RuntimeException from either parse is logged at INFO and the method returns
			// false, so unparsable text never matches.
			return DateHelper.parse(this.value, CultureInfo.getInvariant()).equals(DateHelper.parse(fieldValue, CultureInfo.getInvariant()));
		} catch (RuntimeException e) {
			LOGGER.log(Level.INFO, "Exception occur", e);
		}
		return false;
	}
}
