/*
 * Represents a numbering element with a category type attribute, optional formula and
 * negative-formula children, and an ordered list of level children. resetDefaults sets the type to
 * 0 and creates the empty level list. That list must exist before reading, because each "lvl"
 * child is appended to it as it is parsed. writeContent always emits the type, then f and nf when
 * present, then every level in insertion order, all under the "cx" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class NumberingElement extends ElementBase
{
	private int type;
	private Direction4 formula;
	private Direction4 negativeFormula;
	private List<StringDataList> levels;

	public NumberingElement(final XmlReader reader)
	{	
		resetDefaults();
		
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String attrValue)
			{
				switch (attrKeys.indexOf(name))
				{
					case 0:
						type = CategoryLookup.parseCategory(attrValue);
						return true;
				}
				return false;
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Index 0 names an attribute, so a child called "type" reaches the default branch
				// and is left unhandled. A second "f" or "nf" child simply replaces the first.
				switch (attrKeys.indexOf(reader.getLocalName()))
				{
					case 1:
						formula = new Direction4(reader);
						break;
					case 2:
						negativeFormula = new Direction4(reader);
						break;
					case 3:
						StringDataList level = new StringDataList(reader);
						levels.addItem(level);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public NumberingElement()
	{
		
		resetDefaults();
	}
	
	private void resetDefaults()
	{
		type = 0;
		levels = new List<StringDataList>();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		writer.writeAttribute("type", CategoryLookup.formatCategory(this.type));

		if (this.formula != null)
		{
			this.formula.writeContent("cx", writer, "f");
		}

		if (this.negativeFormula != null)
		{
			this.negativeFormula.writeContent("cx", writer, "nf");
		}

		// The iterator is disposed in the finally block, and only when it implements IDisposable,
		// so it is released even if writing a level throws.
		Iterator<StringDataList> levelIterator = levels.iterator();
		
		try
		{
			while (levelIterator.hasNext())
				levelIterator.next().writeContent("cx", writer, "lvl");
		}
		finally
		{
			if (TypeHelper.isInstance(levelIterator, IDisposable.class))
				((IDisposable) levelIterator).dispose();
		}

		writer.writeEndElement();
	}

	private static final KeywordTable attrKeys = new KeywordTable(
		"type",
		"f",
		"nf",
		"lvl");

	/**
	 * Refuses a second formula by throwing, whereas setFormula and the reading constructor replace
	 * an existing formula without any check.
	 */
	public final Direction4 addFormula()
	{
		if (this.formula != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <f> element can be added.");
		this.formula = new Direction4();
		return this.formula;
	}

	public final void setFormula(Direction4 setFormula)
	{
		this.formula = setFormula;
	}

	public final StringDataList addLevel()
	{
		StringDataList result = new StringDataList();
		this.levels.addItem(result);
		return result;
	}

	/**
	 Gets the type.
	*/
	public final int getType()
	{
		return type;
	}

	/**
	 Sets the type.
	*/
	public final void setType(int setType)
	{
		type = setType;
	}

	/**
	 Gets the formula.
	*/
	public final Direction4 getFormula()
	{
		return formula;
	}

	/**
	 Gets the levels.
	*/
	public final StringDataList[] getLevels()
	{
		// Levels come back in insertion order; addLevel is how new ones are attached to the
		// element.
		return levels.toArray(new StringDataList[0]);
	}
}
