/*
 * Holds ten boolean lock flags and an optional extension list for a shape. They are read from
 * attributes and one child element, and written back under the same names. lockNames serves both
 * passes: indexes 0 to 9 are attribute names and index 10 is the extLst child, and each handler
 * accepts only its own range. The constructors clear every flag first, and writeTo emits only the
 * flags that are true.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ShapeLocks5 extends ElementBase
{
	public ShapeLocks5(final com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		// Flags are cleared before reading so that a lock not named in the attributes stays false.
		resetLocks();
		readAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// For example, noRot is index 2 and sets noRotate. An attribute matching index 10
				// falls to default and returns false.
				switch (ShapeLocks5.lockNames.indexOf(name))
				{
					case 0:
						ShapeLocks5.this.noGroup = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 1:
						ShapeLocks5.this.noSelect = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 2:
						ShapeLocks5.this.noRotate = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 3:
						ShapeLocks5.this.noChangeAspect = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 4:
						ShapeLocks5.this.noMove = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 5:
						ShapeLocks5.this.noResize = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 6:
						ShapeLocks5.this.noEditPoints = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 7:
						ShapeLocks5.this.noAdjustHandles = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 8:
						ShapeLocks5.this.noChangeArrowheads = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;
					case 9:
						ShapeLocks5.this.noChangeShapeType = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
						return true;                           
					default:
						return false;
				}
			}
		});
		// Children are read after the attributes. Only an element named extLst is kept, parsed as
		// ExtensionList4, and a later one replaces an earlier one.
		readChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader childReader)
			{
				switch (ShapeLocks5.lockNames.indexOf(reader.getName()))
				{
					case 10:
						ShapeLocks5.this.extLst = new ExtensionList4(reader);
						return true;
					default:
						return false;
				}
			}
		});
	}

	public ShapeLocks5()
	{
		resetLocks();
	}

	/**
	 * Used by both constructors, so all ten flags start false.
	 */
	private void resetLocks()
	{
		this.noGroup = false;
		this.noSelect = false;
		this.noRotate = false;
		this.noChangeAspect = false;
		this.noMove = false;
		this.noResize = false;
		this.noEditPoints = false;
		this.noAdjustHandles = false;
		this.noChangeArrowheads = false;
		this.noChangeShapeType = false;
	}

	@Override
	public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// Each flag is written only when it is true, so the value written is always "1". A false
		// flag is shown by leaving the attribute out, and a flag read as false is not written
		// back.
		if (this.noGroup)
		{
			writer.writeAttribute("noGrp", (this.noGroup) ? "1" : "0");
		}
		if (this.noSelect)
		{
			writer.writeAttribute("noSelect", (this.noSelect) ? "1" : "0");
		}
		if (this.noRotate)
		{
			writer.writeAttribute("noRot", (this.noRotate) ? "1" : "0");
		}
		if (this.noChangeAspect)
		{
			writer.writeAttribute("noChangeAspect", (this.noChangeAspect) ? "1" : "0");
		}
		if (this.noMove)
		{
			writer.writeAttribute("noMove", (this.noMove) ? "1" : "0");
		}
		if (this.noResize)
		{
			writer.writeAttribute("noResize", (this.noResize) ? "1" : "0");
		}
		if (this.noEditPoints)
		{
			writer.writeAttribute("noEditPoints", (this.noEditPoints) ? "1" : "0");
		}
		if (this.noAdjustHandles)
		{
			writer.writeAttribute("noAdjustHandles", (this.noAdjustHandles) ? "1" : "0");
		}
		if (this.noChangeArrowheads)
		{
			writer.writeAttribute("noChangeArrowheads", (this.noChangeArrowheads) ? "1" : "0");
		}
		if (this.noChangeShapeType)
		{
			writer.writeAttribute("noChangeShapeType", (this.noChangeShapeType) ? "1" : "0");
		}
		// The extension list comes last, after all attributes, with the prefix a.
		if (this.extLst != null)
		{
			this.extLst.writeTo("a", writer, "extLst");
		}
		writer.writeEndElement();
	}

	/**
	 * The value is cast to ExtensionList4, so passing any other CopyableElement throws
	 * ClassCastException. Null is accepted and stops extLst from being written.
	 */
	public final void setExtLst(CopyableElement value)
	{
		this.extLst = (ExtensionList4) value;
	}

	/**
	 * Each getter and setter pair below reads or writes one flag directly. A set value takes
	 * effect on the next writeTo, where only true flags are emitted.
	 */
	public final boolean isNoGroup()
	{
		return this.noGroup;
	}

	public final void setNoGroup(boolean value)
	{
		this.noGroup = value;
	}

	public final boolean isNoSelect()
	{
		return this.noSelect;
	}

	public final void setNoSelect(boolean value)
	{
		this.noSelect = value;
	}

	public final boolean isNoRotate()
	{
		return this.noRotate;
	}

	public final void setNoRotate(boolean value)
	{
		this.noRotate = value;
	}

	public final boolean isNoChangeAspect()
	{
		return this.noChangeAspect;
	}

	public final void setNoChangeAspect(boolean value)
	{
		this.noChangeAspect = value;
	}

	public final boolean isNoMove()
	{
		return this.noMove;
	}

	public final void setNoMove(boolean value)
	{
		this.noMove = value;
	}

	public final boolean isNoResize()
	{
		return this.noResize;
	}

	public final void setNoResize(boolean value)
	{
		this.noResize = value;
	}

	public final boolean isNoEditPoints()
	{
		return this.noEditPoints;
	}

	public final void setNoEditPoints(boolean value)
	{
		this.noEditPoints = value;
	}

	public final boolean isNoAdjustHandles()
	{
		return this.noAdjustHandles;
	}

	public final void setNoAdjustHandles(boolean value)
	{
		this.noAdjustHandles = value;
	}

	public final boolean isNoChangeArrowheads()
	{
		return this.noChangeArrowheads;
	}

	public final void setNoChangeArrowheads(boolean value)
	{
		this.noChangeArrowheads = value;
	}

	public final boolean isNoChangeShapeType()
	{
		return this.noChangeShapeType;
	}

	public final void setNoChangeShapeType(boolean value)
	{
		this.noChangeShapeType = value;
	}

	/**
	 * Returns the list typed as CopyableElement, the same type setExtLst takes.
	 */
	public final CopyableElement getExtLst()
	{
		return this.extLst;
	}

	/**
	 * Some field names differ from the XML names: noGroup is written as noGrp and noRotate as
	 * noRot. The mapping lives in lockNames and writeTo.
	 */
	private boolean noGroup;
	private boolean noSelect;
	private boolean noRotate;
	private boolean noChangeAspect;
	private boolean noMove;
	private boolean noResize;    
	private boolean noEditPoints;
	private boolean noAdjustHandles;
	private boolean noChangeArrowheads;
	private boolean noChangeShapeType;   
	private ExtensionList4 extLst;    
	/**
	 * Indexes 0 to 9 must stay in the order of the attribute switch cases, and index 10 must stay
	 * extLst for the child handler.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable lockNames = new com.belvovio.signature.internal.util2.KeywordTable("noGrp", "noSelect", "noRot", "noChangeAspect", "noMove", "noResize", "noEditPoints", "noAdjustHandles", "noChangeArrowheads", "noChangeShapeType", "extLst");
}
