/*
 * Keeps an ordered list of MathElement2 children. The reading constructor adds one for each child
 * named "e", createItem appends a new empty one, and writeTo emits them in list order as m:e
 * elements inside a start element with the caller's prefix and name. Both constructors call
 * initItems first, so the list exists before anything is added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class ConnectorTextHolder extends ElementBase
{
	public ConnectorTextHolder(final com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		initItems();
		// Only a child named "e" is parsed. Any other name makes the handler return false and is
		// left to readChildren.
		readChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader childReader)
			{
				switch (ConnectorTextHolder.itemNames.indexOf(reader.getName()))
				{
					case 0:
						MathElement2 item = new MathElement2(reader);
						ConnectorTextHolder.this.items.addItem(item);
						return true;
					default:
						return false;
				}
			}
		});
	}

	public ConnectorTextHolder()
	{
		initItems();
	}

	private void initItems()
	{
		this.items = new List<>();
	}

	@Override
	public void writeTo(String prefix,
			com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		Iterator iterator = this.items.iterator();
		try
		{
			while (iterator.hasNext())
			{
                MathElement2 item = (MathElement2)iterator.next();
				item.writeTo("m", writer, "e");
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable, and the finally block
			// still does this if writing an item throws.
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, IDisposable.class))
			{
			    ((IDisposable) iterator).dispose();
			}
		}
            
		writer.writeEndElement();
	}

	public final MathElement2 createItem()
	{
		MathElement2 item = new MathElement2();
		this.items.addItem(item);
		return item;
	}

	public final MathElement2[] getItems()
	{
		return (MathElement2[]) this.items.toArray(new MathElement2[0]);
	}

	private List<MathElement2> items;
	private static final com.belvovio.signature.internal.util2.KeywordTable itemNames = new com.belvovio.signature.internal.util2.KeywordTable("e");
}
