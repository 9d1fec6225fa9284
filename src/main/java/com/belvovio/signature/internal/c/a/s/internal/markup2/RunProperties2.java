/*
 * Keeps up to fifteen kinds of child element as an ordered list of name–value pairs and writes
 * them back as "ssml"-prefixed elements. While reading, each recognised child is parsed into the
 * type fixed for its name and stored with that name. On writing, the name is looked up in the same
 * KeywordTable and the value is cast back to that type. The stored name therefore decides both the
 * element name and the cast, and the list keeps the input order and any repeats.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class RunProperties2 extends ElementBase
{
	/**
	 * Entries appear in the order they were read or added, and the same name may occur more than
	 * once.
	 */
	private List<NamedValue> entries;
	/**
	 * Index order matters: the reading switch and the writing switch both use these positions, so
	 * inserting or reordering a name shifts every case after it.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("rFont", "charset", "family", "b", "i", "strike", "outline", "shadow", "condense", "extend", "color", "sz", "u", "vertAlign", "scheme");

	public RunProperties2(final XmlReader reader)
	{
		initDefaults();

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				// Each case builds the value type fixed for its name. For example, "sz" at index
				// 11 becomes a DoubleValue2 stored under the name "sz". A name outside the table
				// returns false and nothing is stored.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					case 0:
					{
						final StringValue stringValue = new StringValue(reader);
						entries.addItem(new NamedValue("rFont", stringValue));
						break;
					}
					case 1:
					{
						// charset and family share IntValueElement10, and indexes 3 to 9 all use
						// BoolValue. Only the stored name string tells them apart.
						final IntValueElement10 intValue = new IntValueElement10(reader);
						entries.addItem(new NamedValue("charset", intValue));
						break;
					}
					case 2:
					{
						final IntValueElement10 intValue = new IntValueElement10(reader);
						entries.addItem(new NamedValue("family", intValue));
						break;
					}
					case 3:
					{
						final BoolValue boolValue = new BoolValue(reader);
						entries.addItem(new NamedValue("b", boolValue));
						break;
					}
					case 4:
					{
						final BoolValue boolValue = new BoolValue(reader);
						entries.addItem(new NamedValue("i", boolValue));
						break;
					}
					case 5:
					{
						final BoolValue boolValue = new BoolValue(reader);
						entries.addItem(new NamedValue("strike", boolValue));
						break;
					}
					case 6:
					{
						final BoolValue boolValue = new BoolValue(reader);
						entries.addItem(new NamedValue("outline", boolValue));
						break;
					}
					case 7:
					{
						final BoolValue boolValue = new BoolValue(reader);
						entries.addItem(new NamedValue("shadow", boolValue));
						break;
					}
					case 8:
					{
						final BoolValue boolValue = new BoolValue(reader);
						entries.addItem(new NamedValue("condense", boolValue));
						break;
					}
					case 9:
					{
						final BoolValue boolValue = new BoolValue(reader);
						entries.addItem(new NamedValue("extend", boolValue));
						break;
					}
					case 10:
					{
						final ColorElement2 colorValue = new ColorElement2(reader);
						entries.addItem(new NamedValue("color", colorValue));
						break;
					}
					case 11:
					{
						final DoubleValue2 doubleValue = new DoubleValue2(reader);
						entries.addItem(new NamedValue("sz", doubleValue));
						break;
					}
					case 12:
					{
						final ValueProperties valueProps = new ValueProperties(reader);
						entries.addItem(new NamedValue("u", valueProps));
						break;
					}
					case 13:
					{
						final ValueElement19 valueElement19 = new ValueElement19(reader);
						entries.addItem(new NamedValue("vertAlign", valueElement19));
						break;
					}
					case 14:
					{
						final ValueElement2 valueElement2 = new ValueElement2(reader);
						entries.addItem(new NamedValue("scheme", valueElement2));
						break;
					}
					default:
						return false;
				}
				return true;
			}
		});
	}

	public RunProperties2()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		entries = new List<NamedValue>();
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		Iterator<NamedValue> iterator = entries.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue namedValue = iterator.next();
				// A name not in the table matches no case, so the entry is skipped silently. A
				// name whose value has a different type from the one its case expects throws
				// ClassCastException at the cast.
				switch (ATTRIBUTE_NAMES.indexOf(namedValue.getName()))
				{
					// Only the write method differs by type: writeTo for the string, int, color
					// and two value-element types, writeElement for the booleans and "u", and
					// writeElements for "sz".
					case 0:
						((StringValue)namedValue.getValue()).writeTo("ssml", writer, namedValue.getName());
						break;
					case 1:
						((IntValueElement10)namedValue.getValue()).writeTo("ssml", writer, namedValue.getName());
						break;
					case 2:
						((IntValueElement10)namedValue.getValue()).writeTo("ssml", writer, namedValue.getName());
						break;
					case 3:
						((BoolValue)namedValue.getValue()).writeElement("ssml", writer, namedValue.getName());
						break;
					case 4:
						((BoolValue)namedValue.getValue()).writeElement("ssml", writer, namedValue.getName());
						break;
					case 5:
						((BoolValue)namedValue.getValue()).writeElement("ssml", writer, namedValue.getName());
						break;
					case 6:
						((BoolValue)namedValue.getValue()).writeElement("ssml", writer, namedValue.getName());
						break;
					case 7:
						((BoolValue)namedValue.getValue()).writeElement("ssml", writer, namedValue.getName());
						break;
					case 8:
						((BoolValue)namedValue.getValue()).writeElement("ssml", writer, namedValue.getName());
						break;
					case 9:
						((BoolValue)namedValue.getValue()).writeElement("ssml", writer, namedValue.getName());
						break;
					case 10:
						((ColorElement2)namedValue.getValue()).writeTo("ssml", writer, namedValue.getName());
						break;
					case 11:
						((DoubleValue2)namedValue.getValue()).writeElements("ssml", writer, namedValue.getName());
						break;
					case 12:
						((ValueProperties)namedValue.getValue()).writeElement("ssml", writer, namedValue.getName());
						break;
					case 13:
						((ValueElement19)namedValue.getValue()).writeTo("ssml", writer, namedValue.getName());
						break;
					case 14:
						((ValueElement2)namedValue.getValue()).writeTo("ssml", writer, namedValue.getName());
						break;
				}
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable, and this runs even
			// when a cast or a write throws partway through the list.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		// The end element follows the entries, so an empty list still yields a start and end
		// element.
		writer.writeEndElement();
	}
}
