/*
 * Reads and writes a container element whose only known children are externalReference entries.
 * The reader constructor turns each such child into a RelationshipReference5 and appends it in
 * document order. writeElement writes the entries back in the same order between the container's
 * start and end tags.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * External References.
 * Collection of externalReference child elements.
 *
 */
public class ExternalReferences extends XmlElementBase
{
	private List<RelationshipReference5> items;
	
	public ExternalReferences(XmlReader reader)
	{
		// The list is created before reading so the child handler can append to it. The
		// no-argument constructor does the same, so writeElement never sees a null list.
		initItems();
		this.readChildren(reader, new XmlElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader current)
			{
				switch (elementNames.indexOf(reader.getLocalName()))
				{
					case 0:
					{
						RelationshipReference5 reference = new RelationshipReference5(reader);
						items.addItem(reference);
						return true;
					}
					// Any other child is left to readChildren by returning false.
					default: return false;
				}
			}
		});
	}

	public ExternalReferences()
	{
		initItems();
	}

	private void initItems()
	{
		items = new List<RelationshipReference5>();
	}

	@Override
	public void writeElement(String nameSpace, XmlWriter writer, String nodeName)
	{
		writer.writeStartElement(nameSpace, nodeName, null);
		Iterator<RelationshipReference5> iterator = this.items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				// Each entry is written with the "ssml" prefix and the name "externalReference",
				// whatever nameSpace the container uses. An empty list yields an empty container.
				iterator.next().writeElement("ssml", writer, "externalReference");
			}
		}
		finally
		{
			// Runs even if a write throws, so an iterator that needs disposing is still released.
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}

    private static final KeywordTable elementNames = new KeywordTable(new String[] {
        "externalReference"});

}
