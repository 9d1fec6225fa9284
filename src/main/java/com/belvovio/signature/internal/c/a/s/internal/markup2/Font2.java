/*
 * Holds a font's properties as an ordered list of name/value pairs, built either empty or from an
 * XML element whose recognized children each become one typed value. Reading and writing both look
 * a name up in FONT_PROPERTY_NAMES and branch on its position. That means the name chosen at read
 * time fixes which value class is stored and which class the writer casts it back to. Items are
 * written in the order they were added, each as a child element with the prefix ssml, between one
 * start and one end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Font element holding its properties as named values.
 */
public class Font2 extends ElementBase {
	/**
	 * Kept in document order; repeated child elements are all kept, each as its own entry.
	 */
	private List<NamedValue> items;
	
	public Font2() {
		initItems();
	}
	
	/**
	 * Collects child elements only; this constructor reads no attributes of the font element
	 * itself.
	 */
	public Font2(XmlReader reader) {
		initItems();
		
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// The child's local name picks the case: for example, sz is position 11 and yields
				// a DoubleValue2, while b through extend (positions 3 to 9) all yield a BoolValue.
				switch (FONT_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
				case 0:
					{
						StringValue nameValue = new StringValue(reader);
						items.addItem(new NamedValue("name", nameValue));
					}
					break;
				case 1:
					{
						IntValueElement10 intValue = new IntValueElement10(reader);
						items.addItem(new NamedValue("charset", intValue));
					}
					break;
				case 2:
					{
						IntValueElement10 intValue = new IntValueElement10(reader);
						items.addItem(new NamedValue("family", intValue));
					}
					break;
				case 3:
					{
						BoolValue boolValue = new BoolValue(reader);
						items.addItem(new NamedValue("b", boolValue));
					}
					break;
				case 4:
					{
						BoolValue boolValue = new BoolValue(reader);
						items.addItem(new NamedValue("i", boolValue));
					}
					break;
				case 5:
					{
						BoolValue boolValue = new BoolValue(reader);
						items.addItem(new NamedValue("strike", boolValue));
					}
					break;
				case 6:
					{
						BoolValue boolValue = new BoolValue(reader);
						items.addItem(new NamedValue("outline", boolValue));
					}
					break;
				case 7:
					{
						BoolValue boolValue = new BoolValue(reader);
						items.addItem(new NamedValue("shadow", boolValue));
					}
					break;
				case 8:
					{
						BoolValue boolValue = new BoolValue(reader);
						items.addItem(new NamedValue("condense", boolValue));
					}
					break;
				case 9:
					{
						BoolValue boolValue = new BoolValue(reader);
						items.addItem(new NamedValue("extend", boolValue));
					}
					break;
				case 10:
					{
						ColorElement2 colorValue = new ColorElement2(reader);
						items.addItem(new NamedValue("color", colorValue));
					}
					break;
				case 11:
					{
						DoubleValue2 doubleValue = new DoubleValue2(reader);
						items.addItem(new NamedValue("sz", doubleValue));
					}
					break;
				case 12:
					{
						ValueProperties valueProperties = new ValueProperties(reader);
						items.addItem(new NamedValue("u", valueProperties));
					}
					break;
				case 13:
					{
						ValueElement19 vertAlignValue = new ValueElement19(reader);
						items.addItem(new NamedValue("vertAlign", vertAlignValue));
					}
					break;
				case 14:
					{
						ValueElement2 scheme = new ValueElement2(reader);
						items.addItem(new NamedValue("scheme", scheme));
					}
					break;
				default:
					// Returning false reports the child as unrecognized, so no item is added for
					// it.
					return false;
				}
				
				return true;
			}
		});
	}
	
	private void initItems() {
		items = new List<NamedValue>();
	}
	
	/**
	 * Writes the start tag, then each stored item in list order, then the end tag; with no items,
	 * only the start and end calls are made.
	 */
	@Override
	public void writeElement(String nsPrefix, XmlWriter writer, String localName) {
		writer.writeStartElement(nsPrefix, localName, null);
		
		Iterator iterator = items.iterator();
		try {
			while (iterator.hasNext()) {
				NamedValue item = (NamedValue) iterator.next();
				// An item whose name is not one of the fifteen keywords reaches no case and is not
				// written.
				switch (FONT_PROPERTY_NAMES.indexOf(item.getName())) {
					// Class.cast throws ClassCastException if the stored value is not the class
					// this name was read as, so values must be stored under the matching name.
					case 0:
						(StringValue.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 1:
						(IntValueElement10.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 2:
						(IntValueElement10.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 3:
						(BoolValue.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 4:
						(BoolValue.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 5:
						(BoolValue.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 6:
						(BoolValue.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 7:
						(BoolValue.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 8:
						(BoolValue.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 9:
						(BoolValue.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 10:
						(ColorElement2.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 11:
						(DoubleValue2.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 12:
						(ValueProperties.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 13:
						(ValueElement19.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
					case 14:
						(ValueElement2.class.cast(item.getValue())).writeElement("ssml", writer, item.getName());
						break;
				}
			}
		} finally {
			// Runs even if a write throws, and disposes the iterator when it is disposable.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		
		writer.writeEndElement();
	}
	
	/**
	 * Positions here are the case numbers in both switches above, so inserting or reordering a
	 * name requires renumbering both switches.
	 */
	private static final KeywordTable FONT_PROPERTY_NAMES = new KeywordTable(
		"name",
		"charset",
		"family",
		"b",
		"i",
		"strike",
		"outline",
		"shadow",
		"condense",
		"extend",
		"color",
		"sz",
		"u",
		"vertAlign",
		"scheme"
	);
}
