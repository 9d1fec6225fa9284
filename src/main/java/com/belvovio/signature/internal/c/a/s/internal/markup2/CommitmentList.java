package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

///
///<summary>Represents a list of commitment types.</summary>
///
public class CommitmentList extends ElementBase
{
	private String id;
	/**
	 * Holds the CommitmentTypeIndication children in the order they were read or added, and
	 * writeElement emits them in that same order.
	 */
	private List<CommitmentType> commitmentTypes;
	
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("Id", "CommitmentTypeIndication");
	
	///
	///<summary>Reads this element from the current node of the specified <c>reader</c>.</summary>
	///
	public CommitmentList(final XmlReader reader)
	{
		this.initDefaults();
		
		this.readAttributes(reader, new AttributeHandler()
			{
				@Override
				public boolean handle(String name, String value)
				{
					switch (ATTRIBUTE_NAMES.indexOf(name))
					{
						case 0: id = value; return true;
						default:
							return false;
					}
				}
			});
		
		this.readChildren(reader, new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader child)
				{
					// Every CommitmentTypeIndication child appends a new entry, so repeated
					// children are all kept. Other child names are left unhandled.
					switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
					{
						case 1:
							{
								final CommitmentType item = new CommitmentType(reader);
								commitmentTypes.addItem(item);
							}
							return true;
							
						default:
							return false;
					}
				}
			});
	}
	
	///
	///<summary>Creates a new instance of this class.</summary>
	///
	public CommitmentList()
	{
		this.initDefaults();
	}
	
	private void initDefaults()
	{
		// Both constructors create the list, so it is never null here and an empty list writes no
		// children.
		commitmentTypes = new List<CommitmentType>();
	}
	
	///
	///<summary>Writes the contents of this element to the specified <c>writer</c> using the specified <c>schemePrefix</c> for its qualified name.</summary>
	///
	@Override
	public void writeElement(String schemePrefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(schemePrefix, elementName, null);
		
		if (id != null)
			writer.writeAttributeString("Id", id);
		
		// Each entry is written with the "xd" prefix, whatever schemePrefix was passed.
		Iterator iterator = commitmentTypes.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((CommitmentType) iterator.next()).writeElement("xd", writer, "CommitmentTypeIndication");
			}
		}
		finally
		{
			// release the iterator if it holds resources
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		writer.writeEndElement();
	}
	
	///
	///<summary>Adds a new CommitmentType to the list.</summary>
	///
	public final CommitmentType addCommitmentType()
	{
		// Appends an empty entry at the end and returns it for the caller to fill in.
		final CommitmentType item = new CommitmentType();
		commitmentTypes.addItem(item);
		return item;
	}
}
