/*
 * Collects the color-adjustment children of an element as name/value pairs in document order, and
 * writes them back in that same order. Parsing looks up each child's local name in one keyword
 * table and builds the value class bound to that index. Writing looks the stored name up again in
 * the same table and casts to the same class, so each pair's name and value type must stay in
 * step. No attributes are read here, and every child is written under the "a" prefix whatever
 * prefix the caller gives the outer element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ColorTransforms2 extends ElementBase
{
	/**
	 * Ordered transforms; each name is one of the table's keywords and each value is the element
	 * object built for that keyword. Duplicates are kept, so two "lumMod" children give two
	 * entries.
	 */
	private List<NamedValue> transforms;

	/**
	 * The position in this table is the case number used by both switches below, e.g. "tint" is 0
	 * and "invGamma" is 27. Inserting or reordering a keyword shifts every later case, so both
	 * switches must change with it.
	 */
	private final static KeywordTable attributeNames = new KeywordTable(
	    "tint", "shade", "comp", "inv", "gray", "alpha", "alphaOff", "alphaMod", "hue", 
		"hueOff", "hueMod", "sat", "satOff", "satMod", "lum", "lumOff", "lumMod", "red", 
		"redOff", "redMod", "green", "greenOff", "greenMod", "blue", "blueOff", "blueMod", 
		"gamma", "invGamma");
	
	public ColorTransforms2(XmlReader reader)
	{
	    // The list must exist before readChildren runs, because the handler adds to it for each
	    // matched child.
	    this.initTransforms();
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader childReader)
			{
				// The case is chosen from the local name of the element the reader is on. For
				// example, a "lumMod" child gives index 16 and is stored as a PercentValue4 under
				// "lumMod".
				switch(attributeNames.indexOf(reader.getLocalName()))
				{	
					case 0:
					{
						// Each case builds its value from the reader, which takes in that child
						// element, then records it under the literal keyword for the same index.
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("tint", percentValue));
						break;
					}
					case 1:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("shade", percentValue));
						break;
					}
					case 2:
					{
						// comp, inv and gray each use their own element class instead of
						// PercentValue4, and the write switch casts to the same classes for
						// indexes 2 to 4.
						EmptyElement emptyElement = new EmptyElement(reader);
						transforms.addItem(new NamedValue("comp", emptyElement));
						break;
					}
					case 3:
					{
						GenericElement2 genericElement = new GenericElement2(reader);
						transforms.addItem(new NamedValue("inv", genericElement));
						break;
					}
					case 4:
					{
						PlainElement5 plainElement = new PlainElement5(reader);
						transforms.addItem(new NamedValue("gray", plainElement));
						break;
					}
					case 5:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("alpha", percentValue));
						break;
					}
					case 6:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("alphaOff", percentValue));
						break;
					}
					case 7:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("alphaMod", percentValue));
						break;
					}
					case 8:
					{
						// hue and hueOff are parsed as Duration2, unlike hueMod at index 10, which
						// is a PercentValue4.
						Duration2 duration = new Duration2(reader);
						transforms.addItem(new NamedValue("hue", duration));
						break;
					}
					case 9:
					{
						Duration2 duration = new Duration2(reader);
						transforms.addItem(new NamedValue("hueOff", duration));
						break;
					}
					case 10:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("hueMod", percentValue));
						break;
					}
					case 11:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("sat", percentValue));
						break;
					}
					case 12:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("satOff", percentValue));
						break;
					}
					case 13:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("satMod", percentValue));
						break;
					}
					case 14:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("lum", percentValue));
						break;
					}
					case 15:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("lumOff", percentValue));
						break;
					}
					case 16:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("lumMod", percentValue));
						break;
					}
					case 17:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("red", percentValue));
						break;
					}
					case 18:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("redOff", percentValue));
						break;
					}
					case 19:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("redMod", percentValue));
						break;
					}
					case 20:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("green", percentValue));
						break;
					}
					case 21:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("greenOff", percentValue));
						break;
					}
					case 22:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("greenMod", percentValue));
						break;
					}
					case 23:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("blue", percentValue));
						break;
					}
					case 24:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("blueOff", percentValue));
						break;
					}
					case 25:
					{
						PercentValue4 percentValue = new PercentValue4(reader);
						transforms.addItem(new NamedValue("blueMod", percentValue));
						break;
					}
					case 26:
					{
						// gamma and invGamma, the last two indexes, use two more element classes
						// of their own.
						EmptyElementC emptyElementC = new EmptyElementC(reader);
						transforms.addItem(new NamedValue("gamma", emptyElementC));
						break;
					}
					case 27:
					{
						EmptyBodyElement emptyBodyElement = new EmptyBodyElement(reader);
						transforms.addItem(new NamedValue("invGamma", emptyBodyElement));
						break;
					}
					default:
					{
						// Returning false tells readChildren that the child was not handled, and
						// no entry is added for it.
						return false;
					}
				}
				// Reached after every matched case, and reports the child as taken in.
				return true;
			}
		});
	}
	
	/**
	 * Starts from an empty list, so an instance built this way writes as an empty element until
	 * entries are added through getTransforms.
	 */
	public ColorTransforms2()
	{
	    this.initTransforms();
	}
	
	private void initTransforms()
	{
	    this.transforms = new List<NamedValue>();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
    {
		writer.writeStartElement(prefix, name, null);
		// Entries are written in list order, which is the order they were parsed or added.
		Iterator iterator = this.transforms.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue namedValue = (NamedValue)iterator.next();
				// The stored name picks both the cast and the element name written. A value whose
				// class does not match its name's case throws ClassCastException, and a name
				// outside the table matches no case and is dropped without output.
				switch(attributeNames.indexOf(namedValue.getName()))
				{	
					// Every case passes "a" as the prefix and the stored name as the local name,
					// so "satMod" is written back as a:satMod.
					case 0:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 1:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 2:
					{
					    ((EmptyElement)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 3:
					{
						((GenericElement2)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 4:
					{
						((PlainElement5)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 5:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 6:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 7:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 8:
					{
						((Duration2)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 9:
					{
						((Duration2)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 10:
					{
					    ((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 11:
					{
					    ((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 12:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 13:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 14:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 15:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 16:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 17:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 18:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 19:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 20:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 21:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 22:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 23:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 24:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 25:
					{
						((PercentValue4)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 26:
					{
						((EmptyElementC)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
					case 27:
					{
						((EmptyBodyElement)namedValue.getValue()).writeElement("a", writer, namedValue.getName());
						break;
					}
				}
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
		// Closed only after the loop and the iterator cleanup, so every transform is nested inside
		// the outer element.
		writer.writeEndElement();
    }
    
    /**
     * Returns the live list itself, so entries added to it are written by writeElement. Each added
     * entry must pair a table keyword with the class its case casts to.
     */
    public final List<NamedValue> getTransforms()
    {
        return this.transforms;
    }
}
