/*
 * Base for pattern steps that add a self flag and a validity flag to the operand, name and node
 * type kept by BitListUtils. select tests one navigator position. It throws for an invalid
 * pattern. When the input matches, it asks the operand to select from the input itself if self is
 * set, then from each later position reached by moveToNext, and returns the first non-null result.
 * writeTo writes the step as an element named after the runtime class, with optional self, name
 * and nodeType attributes, followed by the operand's own output.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeType;
import com.belvovio.signature.internal.c.a.b.internal.errors.FormattedException;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

public abstract class AbstractPattern extends BitListUtils {
	/**
	 * When true, select offers the matched input node itself to the operand before walking onward.
	 */
	protected boolean self;
	/**
	 * Checked on every non-null input to select; false makes select throw rather than return null.
	 */
	protected boolean valid;

	public AbstractPattern(XPathExpression operand, String prefix, String localName, int nodeType, boolean self, boolean valid) {
		super(operand, prefix, localName, nodeType);
		this.self = self;
		this.valid = valid;
	}

	public AbstractPattern(AbstractPattern pattern) {
		super(pattern);
		this.self = pattern.self;
		this.valid = pattern.valid;
	}

	@Override
	public XPathNavigator select(XPathNavigator input) {
		if (input != null) {
			if (!this.valid)
				throw FormattedException.create("'{0}' is an invalid XSLT pattern.");
			XPathNavigator copy, output = null;
			if (this.matches(input)) {
				if (this.self && (output = this.operand.select(input)) != null)
					return output;
				// try the operand on each further position reached from the input node
				copy = input.copy();
				// The walk runs on the copy, so the caller's navigator stays on the input node;
				// the first non-null operand result ends the loop.
				while (copy.moveToNext())
					if ((output = operand.select(copy)) != null)
						return output;
			}
		}
		return null;
	}

	@Override
	public void writeTo(XmlWriter writer) {
		writer.writeElementName(ObjectTypes.typeOf(this).getName());
		if (this.self)
			writer.writeAttribute("self", "yes");
		if (this.isNamed()) {
			// A non-empty prefix gives a qualified name such as p:item for prefix p and local name
			// item; an empty prefix writes the local name alone.
			String value = this.getPrefix().length() != 0 ? StringHelper.concat8(new Object[]{ this.getPrefix(),
					Character.valueOf(':'), this.getLocalName() }) : this.getLocalName();
			writer.writeAttribute("name", value);
		}
		// Node type 1 is not written; any other value is written by its XPathNodeType name.
		if (this.getNodeType() != 1)
			writer.writeAttribute("nodeType", EnumHelper.formatEnum(XPathNodeType.class, this.getNodeType()));
		this.operand.writeTo(writer);
		writer.writeEndElement();
	}
}
