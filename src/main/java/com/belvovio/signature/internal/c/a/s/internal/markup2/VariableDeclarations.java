/*
 * Collects variable declarations. The reading constructor appends a NamedProperty for each
 * "variable-decl" child in document order, and writeElement writes them back in that order inside
 * one element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
* The type represents definitions for variables that can be assigned to slides.
*/
public class VariableDeclarations extends ElementBase
{
	/**
	* List of definition elements.
	*/
	private List<NamedProperty> declarations;
	
	/**
	* List of possible element tag names.
	*/
	private static final KeywordTable declKeys = new KeywordTable("variable-decl");
	
	public VariableDeclarations(XmlReader reader)
	{
		// The list is created first because the child handler adds to it; the no-argument
		// constructor does the same, so declarations is never null.
		initDeclarations();
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)

			{
				// Children with any other name are left to readChildren by returning false.
				switch (declKeys.indexOf(reader.getName()))
				{
					case 0:
					{
						NamedProperty child = new NamedProperty(reader);
						declarations.addItem(child);
						return true;
					}
				}
				return false;
			}
		});
	}
	
	public VariableDeclarations()
	{
		initDeclarations();
	}
	
	private void initDeclarations()
	{
		declarations = new List<NamedProperty>();
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter xmlWriter, String elementName)

	{
		xmlWriter.writeStartElement(prefix, elementName, null);
		Iterator iterator = declarations.iterator();
		try
		{
			// Each declaration is written with prefix "text" and name "variable-decl", not with
			// the prefix given to this element.
			while (iterator.hasNext())
			{
				((NamedProperty) iterator.next()).writeElement("text", xmlWriter, "variable-decl");
			}
		}
		finally
		{
			// Disposal runs in finally, so it happens even when a write throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		xmlWriter.writeEndElement();
	}
}
