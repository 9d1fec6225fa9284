package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Table cell format.
/// </summary>
public class TableCellStyle2 extends ElementBase
{
	/// <summary>
	/// Border style.
	/// </summary>
	private int borderStyle;
	/// <summary>
	/// Width.
	/// </summary>
	private String width;
	/// <summary>
	/// Height.
	/// </summary>
	private String height;    // 100%
	private int verticalAlign;
	private String color;

	/**
	 * Default border style. writeElement leaves out style:style while the value equals this.
	 */
	public static final int SOLID = LineDashStyle.parseLineDashStyle("solid");

	/**
	 * Each name's position is its case number in the attribute handler.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
	"style:style",
	"style:width",
	"style:height",
	"style:vertical-align",
	"style:color");

	/**
     * Initializes a new instance of <see cref="TableCellStyle2" /> class.
     *
     * @param reader <see cref="XmlReader" /> to read from.
     */
	public TableCellStyle2(final XmlReader reader)
	{
		// Defaults go in before parsing so that absent attributes match the values writeElement
		// skips.
		initDefaults();               

        parseAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String key, String value) {
					switch (attributeNames.indexOf(key)){					
						case 0:
							borderStyle = LineDashStyle.parseLineDashStyle(value);
							return true;
						case 1:
							width = value;
							return true;
						case 2:
							height = value;
							return true;
						case 3:
							verticalAlign = VerticalAlignments.parseAlignment(value);
							return true;
						case 4:
							color = value;
							return true;
						default:
							return false;
						}
					}
			});

		readAttributes(reader);
	}

	/**
     * Initializes a new instance of <see cref="TableCellStyle2" /> class.
     */
	public TableCellStyle2()
	{
		initDefaults();
	}

	private void initDefaults()     
    {
		borderStyle = SOLID;
		// The height and color defaults are compared by exact string in writeElement. For example,
		// "#000" is still written even though it names the same color as "#000000".
		height = "100%";
		verticalAlign = 0;
		color = "#000000";
	}

	/**
     * Writes the <see cref="TableCellStyle2" /> as the specified XML element to the <see cref="XmlWriter" />.
     * @param prefix Element namespace prefix.
     * @param writer <see cref="XmlWriter" /> to write to.
     * @param name Element name.
     */
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);

		//Border style.
		if (borderStyle != SOLID)
		{
			writer.writeAttributeString("style:style", LineDashStyle.formatLineDashStyle(borderStyle));
		}

		//Width.
		writer.writeAttributeString("style:width", width);

		//Height.
		if (!"100%".equals(height))
		{
			writer.writeAttributeString("style:height", height);
		}

		//Vertical align.
		writer.writeAttributeString("style:vertical-align", VerticalAlignments.formatAlignment(verticalAlign));

		//Color.
		if (!"#000000".equals(color))
		{
			writer.writeAttributeString("style:color", color);
		}
		writer.writeEndElement();
	}
}
