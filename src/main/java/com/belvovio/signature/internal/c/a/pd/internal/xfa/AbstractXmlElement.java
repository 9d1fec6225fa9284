package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

abstract class AbstractXmlElement extends XslNodeBase {
	protected AbstractXmlElement() {
	}

	// Writes the element as an empty pair of tags carrying its name.
	final void writeXml(TextBuilder2 sb) {
		// Only the node name and the name attribute are written; children and other attributes are
		// not.
		sb.appendFormat("<{0} name=\"{1}\">\n", new Object[]{getNodeName(), getName()});

		sb.appendFormat("</{0}>\n", new Object[]{getNodeName()});
	}

	abstract String getLocalName();

	abstract AbstractXmlElement createInstance();

	@Override
	public String getNodeName() {
		// Subclasses define both the node name and the local name through getLocalName.
		return getLocalName();
	}

	void applyAttributes(RenderContext2 context, XmlNode elem) {
		// The "xfa" and "template" root elements take no name from the node.
		if (!"xfa".equals(getLocalName()) && !"template".equals(getLocalName())) {
			setName(elem.getName());
		}
	}

	@Override
	public XslNodeBase createEmptyCopy() {
		// An empty copy is a new subclass instance; the name is not carried over.
		return createInstance();
	}
}
