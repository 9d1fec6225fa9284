/*
 * Routes text-run and text-range visits to two abstract hooks that subclasses implement, and
 * ignores field visits unless a subclass overrides them. It also offers a static helper that turns
 * any value into a string attribute on an XML node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public abstract class AbstractMlVisitor implements MlVisitor
{
	public static final String NAMESPACE_URI = "http://docs.example/test";

	public void visitTextRun(BinaryReader run)
	{
		processRun(run);
	}

	public void visitTextRange(BinaryWriter2 range)
	{
		processRange(range);
	}

	protected abstract void processRun(BinaryReader run);
	protected abstract void processRange(BinaryWriter2 range);

	/**
	 * Does nothing by default, so subclasses that don't override it skip field visits.
	 */
	public void visitField(String fieldName, XmlNode parentNode, XmlReader xmlDoc)
	{
	}

	/**
	 * Despite its name, this adds an attribute, not an element: the attribute comes from xmlDoc,
	 * gets the value's toString() text, and is added to targetNode; a null value fails on
	 * toString() with a NullPointerException.
	 */
	public static void addTextElement(XmlNode targetNode, XmlReader xmlDoc, String attrName, Object value)
	{
		XmlAttribute2 attr = xmlDoc.createAttribute(attrName);
		attr.setValue(value.toString());

		targetNode.getAttributes().add(attr);
	}
}
