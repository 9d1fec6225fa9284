/*
 * Carries the details of one attribute change: the attribute, an index, a count and a new value,
 * all set by the constructor, plus a new name that can be set later.
 */
package com.belvovio.signature.internal.xml.dom;

public class AttributeChangeEvent extends com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel {
	private XmlAttribute2 attribute;
	private int index;
	private int count;
	private Object newValue;
	private String newName;

	AttributeChangeEvent(XmlAttribute2 attribute, int index, int count,
			Object newValue) {
		this.attribute = attribute;
		this.index = index;
		this.count = count;
		this.newValue = newValue;
	}

	public XmlAttribute2 getAttribute() {
		return attribute;
	}

	void setNewName(String newName) {
		this.newName = newName;
	}
}
