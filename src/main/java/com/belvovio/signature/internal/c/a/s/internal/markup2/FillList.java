/*
 * Reads an element with an optional "count" attribute and a sequence of "fill" children into a
 * count and a list of fill objects, then writes both back. The count starts at a marker for "not
 * given" and is written only when its low 32 bits differ from that marker. Fills are written in
 * list order, each one as ssml:fill.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FillList extends ElementBase
{
    /**
     * Held in a long so the full unsigned 32-bit range fits; 4294967295 (0xFFFFFFFF) marks it as
     * not given.
     */
    private long count;
	private List<FillChoice2> fills;
	
	private final static KeywordTable attributeNames = new KeywordTable("count", "fill");
	
	public FillList(XmlReader reader)
	{
	    this.initFields();
		readAttributes(reader, new ElementBase.AttributeHandler() 
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch(attributeNames.indexOf(name))
				{	
				    case 0:
					{
					    count = parseLong(value);
						return true;
					}	
					default:
					{
						return false;
					}						
				}
			}
		});
		this.readChildren(reader, new ElementBase.ChildHandler() 
		{
			@Override
			public boolean handleChild(XmlReader childReader)
			{
				switch(attributeNames.indexOf(reader.getLocalName()))
				{	
					case 1:
					{
						// Each fill child appends one entry, so the list keeps document order and
						// duplicates. The count attribute is not checked against the list size.
						FillChoice2 fillChoice = new FillChoice2(reader);
						fills.addItem(fillChoice);
						return true;
					}
					default:
					{
						return false;
					}
				}
			}
		});	
	}
	
	public FillList()
	{
		this.initFields();
	}
	
	private void initFields()
    {
		this.count = 4294967295L;
        this.fills = new List<FillChoice2>();
    }
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name) 
	{
		writer.writeStartElement(prefix, name, null);
		// Only the low 32 bits are compared. For example, a count of 8589934591 (0x1FFFFFFFF)
		// masks to 4294967295 and is left off just like the starting value.
		if ((this.count & 0xFFFFFFFFL) != 4294967295L)
		{
		    writer.writeAttributeString("count", LongFormatter.format(this.count));
		}
		Iterator iterator = this.fills.iterator();
		try
		{
			while (iterator.hasNext())
			{
				FillChoice2 fillChoice2 = (FillChoice2)iterator.next();
				// The prefix and name are fixed here and do not depend on the prefix passed for
				// the list element itself.
				fillChoice2.writeElement("ssml", writer, "fill");
			}
		}
		finally
		{
			// Release the iterator if it holds resources
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
