package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/// <summary>
/// An indexed color that holds one of the DrawingML color elements.
/// </summary>
public class ColorChoice extends XmlElementBase
{
	/**
	 * Defaults to 0 when the no-argument constructor is used. writeXml always writes it as idx.
	 */
	private byte index;
	/**
	 Gets or sets color.
	*/
	private NamedValue color;
	
	/**
	 * Index 0 is the idx attribute and 1–6 are the colour child elements. The constructor,
	 * writeXml and createColor all switch on these positions.
	 */
	private static final KeywordTable colorNames = new KeywordTable(
		"idx",
		"scrgbClr",
		"srgbClr",
		"hslClr",
		"sysClr",
		"schemeClr",
		"prstClr");
	
	/**
	 Initializes a new instance of the ColorChoice class. 
	 Parses the color choice from the reader.
	
	 @param reader Instance of the XmlReader.
	*/
	public ColorChoice(XmlReader reader)
	{
		parseContent(reader, new AttributeHandler()
		{
			@Override
			public boolean apply(String name, String value)
			{
				switch (colorNames.indexOf(name))
				{
					case 0:
						ColorChoice.this.index = ChartLevelType.parse(value);
						return true;
					default:
						return false;
				}
			}
		});
		// Each colour child replaces the previous one, so only the last colour element read is
		// kept.
		parseContent(reader, new ChildHandler()
		{
			@Override
			public boolean apply(XmlReader current)
			{
				switch (colorNames.indexOf(reader.getName()))
				{
					case 1:
						ColorChoice.this.color = new NamedValue("scrgbClr", new SrgbColor2(reader));
						break;
					case 2:
						ColorChoice.this.color = new NamedValue("srgbClr", new SrgbColor(reader));
						break;
					case 3:
						ColorChoice.this.color = new NamedValue("hslClr", new HslColor3(reader));
						break;
					case 4:
						ColorChoice.this.color = new NamedValue("sysClr", new ColorModifiers(reader));
						break;
					case 5:
						ColorChoice.this.color = new NamedValue("schemeClr", new SchemeColor(reader));
						break;
					case 6:
						ColorChoice.this.color = new NamedValue("prstClr", new PresetColor(reader));
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	/**
	 Initializes a new instance of the ColorChoice class.
	*/
	public ColorChoice()
	{
	}

	/**
	 Writes this element to the specified XmlWriter.
	
	 @param prefix Prefix of element namespace.
	 @param writer XmlWriter to write to.
	 @param localName Element name.
	*/
	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName)
	{
		// The DrawingML namespace is passed only when "a" is not already bound to it in the
		// writer. Otherwise null is passed so no new declaration is emitted.
		if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
			writer.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
		else
			writer.writeStartElement(prefix, localName, null);
		writer.writeAttribute("idx", ChartLevelType.format(this.index));
		if (this.color != null)
		{
			// A colour whose name is not one of the six known names writes nothing, but the
			// element is still closed.
			switch (colorNames.indexOf(this.color.getName()))
			{
				case 1:
					((SrgbColor2)this.color.getValue()).writeXml("a", writer, this.color.getName());
					break;
				case 2:
					((SrgbColor)this.color.getValue()).writeXml("a", writer, this.color.getName());
					break;
				case 3:
					((HslColor3)this.color.getValue()).writeXml("a", writer, this.color.getName());
					break;
				case 4:
					((ColorModifiers)this.color.getValue()).writeXml("a", writer, this.color.getName());
					break;
				case 5:
					((SchemeColor)this.color.getValue()).writeXml("a", writer, this.color.getName());
					break;
				case 6:
					((PresetColor)this.color.getValue()).writeXml("a", writer, this.color.getName());
					break;
			}
		}
		writer.writeEndElement();
	}

	/**
	 Creates the color.
	
	 @param name Name of color element.
	 @return Result value.
	*/
	public final NamedValue createColor(String name)
	{
		// Only one colour may exist. Parsing, setColor or an earlier createColor all block a
		// further call.
		if (this.color != null)
			throw new Exception("Color already is initialized.");
		switch (colorNames.indexOf(name))
		{
			case 1:
				this.color = new NamedValue("scrgbClr", new SrgbColor2());
				break;
			case 2:
				this.color = new NamedValue("srgbClr", new SrgbColor());
				break;
			case 3:
				this.color = new NamedValue("hslClr", new HslColor3());
				break;
			case 4:
				this.color = new NamedValue("sysClr", new ColorModifiers());
				break;
			case 5:
				this.color = new NamedValue("schemeClr", new SchemeColor());
				break;
			case 6:
				this.color = new NamedValue("prstClr", new PresetColor());
				break;
			default:
				// Any other name, including "idx", throws.
				throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
		}
		 return this.color;
	}

	/**
	 Gets the idx value.
	*/

	public final byte getIndex()
	{
		return this.index;
	}

	/**
	 Sets the idx value.
	*/
	public final void setIndex(byte value)
	{
		this.index = value;
	}

	/**
	 Gets or sets color.
	*/

	public final NamedValue getColor()
	{
		return this.color;
	}

	/**
	 Gets or sets color.
	*/
	public final void setColor(NamedValue value)
	{
		this.color = value;
	}
}
