/*
 * Builds an XmlElement tree by serving as its own XmlReader handler. parse(String) clears the
 * previous root and stack, then XmlReader drives the callbacks. startElement attaches each new
 * element under the element on top of the stack, endElement pops it, and text is stored on the
 * current element. Document events, processing instructions and the cdata callback are ignored.
 */
package com.belvovio.signature.internal.core.shared.base.internal.xml;

import com.belvovio.signature.internal.c.a.b.internal.io.StringReader2;
import com.belvovio.signature.internal.security.XmlElement;

import java.util.Stack;

/**
 * Tree builder using XmlReader.
 */
public class XmlTreeBuilder extends XmlReader implements XmlReader.Handler
{
	private XmlElement root;
	private XmlElement current;
	private Stack stack = new Stack();

	public XmlTreeBuilder() 
	{}

	public void parse(String xmlText)
	{
		root = null;
		stack.clear();
		parse(new StringReader2(xmlText), this);
	}
	
	public XmlElement getRoot() 
	{
		return root;
	}

	@Override
	public void startDocument(XmlReader sender) 
	{
		//noop
	}

	@Override
	public void endDocument(XmlReader sender) 
	{
		//noop
	}

	@Override
	public void startElement(String qname, XmlReader.Attributes attributes) 
	{
		XmlElement element = new XmlElement(qname);
		// Only the first element becomes root; every later element is attached to the stack top.
		if (root == null)
		{
			root = element;
			current = element;
		}
		else 
		{
			XmlElement parent = (XmlElement)stack.peek();
			parent.addChild(element);
		}

		stack.push(element);
		current = element;
		
		for(int i = 0, count = attributes.getLength(); i < count; i++)
		{
			String value = attributes.getValue(i);
			// Attributes must be copied here, because XmlReader clears its attribute store as soon
			// as startElement returns; names are stored as given, while values pass through
			// XmlElement.escape.
			current.addAttribute(attributes.getName(i), XmlElement.escape(value));
		}
		
	}

	@Override
	public void endElement(String qname) 
	{
		// current goes back to the parent of the element that was just closed.
		stack.pop();
		// Once the root closes, the stack is empty and current keeps pointing at the root.
		if (!stack.isEmpty())
		{
			current = (XmlElement)stack.peek();
		}
	}

	@Override
	public void processingInstruction(String target, String data) 
	{
		//noop
	}

	@Override
	public void text(String text) 
	{
		// Text split into several chunks, for example around a child element, arrives here once
		// per chunk.
		current.setText(XmlElement.escape(text));
	}

	@Override
	public void cdata(String text) 
	{
		//noop
	}	
}
