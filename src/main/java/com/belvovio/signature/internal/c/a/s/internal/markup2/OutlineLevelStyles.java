/*
 * Holds the outline-level-style children of one element as an ordered list of ListLevelStyle4
 * objects. The list is parsed from an XmlReader and written back in the same order with the text
 * prefix. The element carries no attributes of its own in either direction. Both constructors
 * create the list, so write on a fresh instance emits just an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class OutlineLevelStyles extends com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
{
	private com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle4> levels;
	
	private static final com.belvovio.signature.internal.util2.KeywordTable elementNames = new com.belvovio.signature.internal.util2.KeywordTable(
		"outline-level-style");
	
	public OutlineLevelStyles(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		initLevels();
		readChildren(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.ChildHandler(){ 
		@Override
		public boolean handleElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader xmlReader)
		{
			// Only outline-level-style children are kept; the handler returns false for any other
			// name, and nothing is added.
			switch (elementNames.indexOf(reader.getLocalName()))
			{
				case 0:
				{
					ListLevelStyle4 levelStyle = new ListLevelStyle4(reader);
					levels.addItem(levelStyle);
				}
				break;
				default:
					return false;
			}
			return true;
		}});
	}
	
	public OutlineLevelStyles()
	{
		initLevels();
	}
	
	private void initLevels()
	{
		levels = new com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle4>();
	}
	
	@Override
	public void write(String nsPrefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(nsPrefix, name, null);
		Iterator iterator = levels.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ListLevelStyle4 levelStyle = (ListLevelStyle4)iterator.next();
				levelStyle.write("text", writer, "outline-level-style");
			}
		}
		finally
		{
			// Disposing in the finally block runs whether or not a level's write throws, and only
			// when the iterator implements IDisposable.
			if (com.belvovio.signature.internal.c.a.s.internal.util2.TypeCheck.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
