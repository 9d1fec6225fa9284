/*
 * Holds a list of ext children, parsed by walking the reader directly instead of through a
 * handler; other child elements are skipped and so are never written again. As a copyable element
 * it offers getCopyTarget, which appends a fresh empty container for a caller to fill, and
 * getChildren, which returns the current list as an array.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ExtensionList3 extends CopyableElement
{
	private List<ElementContainer2> extensions;
	
	public ExtensionList3(XmlReader reader)
	{
		initExtensions();
		if (reader.isEmptyElement())
			return;
		
		String startName = reader.getLocalName();
		boolean isEmpty = false;

		// A parsed or skipped child element already leaves the reader on the next node, so only read on when none was
		while ((isEmpty && !reader.isEnd()) || reader.hasMore())
		{
			// A node of type 15 that carries the start element's local name ends the walk.
			if (reader.getNodeType() == 15 && StringHelper.equals(reader.getLocalName(), startName))
				break;

			isEmpty = false;

			if (reader.getNodeType() == 1)
			{
				switch (names.indexOf(reader.getLocalName()))
				{
					case 0:
						ElementContainer2 extension = new ElementContainer2(reader);
						extensions.addItem(extension);
						isEmpty = true;
						break;
					default:
						// Unknown children are skipped and dropped; continue restarts the loop
						// with isEmpty set, so hasMore is not called before the next check.
						reader.skip();
						isEmpty = true;
						continue;
				}
			}
		}
	}
	
	public ExtensionList3()
	{
		initExtensions();
	}
	
	private void initExtensions()
	{
		extensions = new List<ElementContainer2>();
	}
	
	private static final KeywordTable names =
		new KeywordTable("ext");
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		Iterator iterator = extensions.iterator();
		try
		{
			while (iterator.hasNext())
				((ElementContainer2) iterator.next()).writeElement("c", writer, "ext");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		writer.writeEndElement();
	}

	@Override
	protected CopyableElement createInstance()
	{
		return new ExtensionList3();
	}

	@Override
	public XmlContentWrapper getCopyTarget()
	{
		// Every call appends another entry, so calling it twice leaves two new containers in the
		// list.
		ElementContainer2 extension = new ElementContainer2();
		extensions.addItem(extension);
		return extension;
	}

	@Override
	public XmlContentWrapper[] getChildren()
	{
		return extensions.toArray(new ElementContainer2[0]);
	}
}
