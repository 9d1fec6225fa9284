/*
 * Builds an XmlElement tree by acting as its own event handler: parse(String) wraps the string in
 * a reader and runs the inherited parser with this object receiving the events. Each start tag
 * creates an element, attaches it to the element on top of elementStack or makes it the root, and
 * pushes it; each end tag pops. Attribute values and text pass through XmlElement.escapeXmlText
 * before they are stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlparser;

import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.c.a.s.internal.xml.XmlElement;

import java.util.Stack;

public class XmlTreeBuilder extends XmlReader implements XmlReader.XmlEventHandler
{
	//#region Fields

	private XmlElement root;
	private XmlElement current;
	private Stack elementStack = new Stack();

	public void parse(String xmlString)
	{
		// Clearing root and the stack lets one builder parse several strings in turn.
		root = null;
		elementStack.clear();
		this.parse(new StringReader2(xmlString), this);
	}

	public XmlElement getRoot()
	{
		return root;
	}

	public void onStart(XmlReader r)
	{
	}

	public void onInstruction(String name, String text)
	{
	}

	public void onWhitespace(String text)
	{
	}

	public void onElementStart(String name, XmlReader.AttributeSource attrs)
	{
		XmlElement e = new XmlElement(name);

		if (root == null)
		{
			root = e;
			current = e;
		}
		else
		{
			((XmlElement)elementStack.peek()).addChild(e);
		}

		elementStack.push(e);
		current = e;
		int count = attrs.getCount();
		for (int i = 0; i < count; i++)
		{
			current.addAttribute(attrs.getName(i), XmlElement.escapeXmlText(attrs.getValue(i)));
		}
	}

	public void onElementEnd(String name)
	{
		elementStack.pop();
		// After the root closes the stack is empty, and current keeps pointing at the root.
		if (!elementStack.isEmpty())
		{
			current = (XmlElement)elementStack.peek();
		}
	}

	public void onText(String text)
	{
		current.setValue(XmlElement.escapeXmlText(text));
	}

	public void onEnd(XmlReader r)
	{
	}

	//#endregion
}
