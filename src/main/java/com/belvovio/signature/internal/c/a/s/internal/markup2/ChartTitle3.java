/*
 * Holds a chart title's position, alignment, overlay flag and optional text, shape-property,
 * text-property and extension children, filled either from XML through the reader constructor or
 * through the add methods. The reader constructor first applies defaults, then lets attributes
 * override them, and builds one child object for each recognised child element. writeElement emits
 * attributes only when they differ from their defaults and writes the children in a fixed order
 * with the "cx" prefix, whatever order they were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartTitle3 extends XmlElementBase
{
	public ChartTitle3(final XmlReader reader)
	{
		// Defaults must be set before attributes are read, so that a missing pos or align
		// attribute leaves the parsed "t" and "ctr" values in place rather than the int field's 0.
		this.initDefaults();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
					{
						pos = Side.parseSide(value);
						return true;
					}
					case 1:
					{
						align = AlignmentPositionMapper.parse(value);
						return true;
					}
					case 2:
					{
						overlay = LongFormatter.parseBoolean(value);
						return true;
					}
					default:
						return false;
				}
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				// Child names are looked up in the same table as attributes, and only indices 3 to
				// 6 are handled here, so a child whose name matches an attribute entry falls to
				// the default and is reported as unhandled.
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 3:
					{
						text = new RunContent(reader);
						break;
					}
					case 4:
					{
						shapeProperties = new ShapeProperties5(reader);
						break;
					}
					case 5:
					{
						textProperties = new TextBody(reader);
						break;
					}
					case 6:
					{
						extensionList = new ExtensionList(reader);
						break;
					}
					default:
						return false;
				}
				return true;
			}
		});
	}

	public ChartTitle3()
	{
		this.initDefaults();
	}

	private void initDefaults()
	{
		this.pos = DEFAULT_POS;
		this.align = DEFAULT_ALIGN;
		this.overlay = false;
	}

	private int pos;

	private int align;

	private boolean overlay;

	private RunContent text;

	private ShapeProperties5 shapeProperties;

	private TextBody textProperties;

	private ExtensionList extensionList;

	/**
	 * One table serves both switches: entries 0 to 2 are attribute names and 3 to 6 are child
	 * element names, so adding an entry means keeping the indices in both switches in step.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("pos", "align", "overlay", "tx",
			"spPr", "txPr", "extLst");

	public static final int DEFAULT_POS = Side.parseSide("t");

	public static final int DEFAULT_ALIGN = AlignmentPositionMapper.parse("ctr");

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// Leaving out default-valued attributes means a title read without pos or align is written
		// back without them too.
		if (this.pos != DEFAULT_POS)
		{
			writer.writeAttribute("pos", Side.formatSide(this.pos));
		}
		if (this.align != DEFAULT_ALIGN)
		{
			writer.writeAttribute("align", AlignmentPositionMapper.format(this.align));
		}
		// overlay is written only when true, so the value emitted is always "1"; false is
		// expressed by leaving the attribute out.
		if (this.overlay)
		{
			writer.writeAttribute("overlay", this.overlay ? "1" : "0");
		}
		if (this.text != null)
		{
			this.text.writeElement("cx", writer, "tx");
		}
		if (this.shapeProperties != null)
		{
			this.shapeProperties.writeElement("cx", writer, "spPr");
		}
		if (this.textProperties != null)
		{
			this.textProperties.writeElement("cx", writer, "txPr");
		}
		if (this.extensionList != null)
		{
			this.extensionList.writeElement("cx", writer, "extLst");
		}
		writer.writeEndElement();
	}

	/**
	 * Each add method creates its child only once and throws if it already exists, whether it came
	 * from an earlier call or from reading XML; the extension list has no add method and is set
	 * only from input.
	 */
	public final RunContent addText()
	{
		if (this.text != null)
		{
			throw new Exception("Only one <tx> element can be added.");
		}
		this.text = new RunContent();
		return this.text;
	}

	public final ShapeProperties5 addShapeProperties()
	{
		if (this.shapeProperties != null)
		{
			throw new Exception("Only one <spPr> element can be added.");
		}
		this.shapeProperties = new ShapeProperties5();
		return this.shapeProperties;
	}

	public final TextBody addTextProperties()
	{
		if (this.textProperties != null)
		{
			throw new Exception("Only one <txPr> element can be added.");
		}
		this.textProperties = new TextBody();
		return this.textProperties;
	}

	public final int getPos()
	{
		return this.pos;
	}

	public final void setPos(int value)
	{
		this.pos = value;
	}

	public final int getAlign()
	{
		return this.align;
	}

	public final void setAlign(int value)
	{
		this.align = value;
	}

	public final boolean isOverlay()
	{
		return this.overlay;
	}

	public final void setOverlay(boolean value)
	{
		this.overlay = value;
	}

	public final RunContent getText()
	{
		return this.text;
	}

	public final ShapeProperties5 getShapeProperties()
	{
		return this.shapeProperties;
	}

	public final TextBody getTextProperties()
	{
		return this.textProperties;
	}

	public final ExtensionList getExtensionList()
	{
		return this.extensionList;
	}
}
