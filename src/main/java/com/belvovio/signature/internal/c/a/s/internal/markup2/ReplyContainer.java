/*
 * Keeps an ordered list of reply comments. The reading constructor appends a Comment2 for each
 * child whose local name is "reply", and writeElement writes them back in that order.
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
* Complex type representing container for replies.
*/
public class ReplyContainer extends ElementBase
{
	/**
	* Comments collection.
	*/
	private List<Comment2> children;
	
	/**
	* List of possible child tag names.
	*/
	private static final KeywordTable replyKeys = new KeywordTable("reply");
	
	public ReplyContainer(XmlReader reader)
	{
		// The list is created before reading because the child handler appends to it.
		initChildren();
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)

			{
				switch (replyKeys.indexOf(reader.getLocalName()))
				{
					case 0:
					{
						Comment2 child = new Comment2(reader);
						children.addItem(child);
						return true;
					}
				}
				return false;
			}
		});
	}
	
	public ReplyContainer()
	{
		initChildren();
	}
	
	private void initChildren()
	{
		children = new List<Comment2>();
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter xmlWriter, String elementName)

	{
		xmlWriter.writeStartElement(prefix, elementName, null);
		Iterator iterator = children.iterator();
		try
		{
			// Every reply is written with prefix "p188" and element name "reply", whatever prefix
			// was passed in.
			while (iterator.hasNext())
			{
				((Comment2) iterator.next()).writeElement("p188", xmlWriter, "reply");
			}
		}
		finally
		{
			// The iterator is disposed only if it implements IDisposable; this runs even when
			// writing a reply throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		xmlWriter.writeEndElement();
	}
	
	/**
	 * Appends a new empty Comment2 and returns it so the caller can fill it in.
	 */
	public final Comment2 addChild()
	{
		Comment2 child = new Comment2();
		children.addItem(child);
		return child;
	}
	
	public final Comment2[] getChildren()
	{
		return children.toArray(new Comment2[] {});
	}
}
