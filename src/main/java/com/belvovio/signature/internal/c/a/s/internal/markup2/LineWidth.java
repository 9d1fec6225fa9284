/*
 * Holds a line width in points and an optional extension child. Reading converts the w attribute
 * from EMUs to points and keeps the extension list as a TiffRasterWriter. Writing converts the
 * width back by multiplying by 12700 and rounding half to even.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LineWidth extends XmlElementBase
{
	public LineWidth(final XmlReader reader)
	{
		initDefaults();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (NAME_TABLE.indexOf(name))
				{
					// For example, w="9525" becomes 0.75 points; the division is done in double,
					// so fractions of a point are kept.
					case 0:
					{
						// width is stored in EMUs, 12700 per point
						width = LongFormatter.parseLong(value) / 12700.0d;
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
				// Only the extLst child is kept; any other child returns false and is left to
				// readChildren.
				switch (NAME_TABLE.indexOf(reader.getLocalName()))
				{
					case 1:
					{
						extensionList = new TiffRasterWriter(reader);
						return true;
					}
					default:
						return false;
				}
			}
		});
	}

	public LineWidth()
	{
		initDefaults();
	}

	private double width;

	private TiffRasterWriter extensionList;

	private static final KeywordTable NAME_TABLE = new KeywordTable("w", "extLst");

	private void initDefaults()
	{
		// NaN rather than 0 marks the width as unset, so a real zero width is still written.
		this.width = Double.NaN;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// As in ShapeTransform, w is omitted when width was never read or set (NaN).
		// For example, 1.5 pt is written as 19050.
		if (!Double.isNaN(width))
		{
			writer.writeAttribute("w", LongFormatter.format(TypeHelper.castToLong(MathUtil.roundToEven(width * 12700.0), 14)));
		}
		if (this.extensionList != null)
		{
			this.extensionList.writeElement("a", writer, "extLst");
		}
		writer.writeEndElement();
	}

	/**
	 * The value must be a TiffRasterWriter or null; any other ExtensionBase subtype fails the cast
	 * with ClassCastException.
	 */
	public final void setExtensionList(ExtensionBase value)
	{
		this.extensionList = (TiffRasterWriter)value;
	}

	/**
	 * Returns NaN when no width was read or set.
	 */
	public final double getWidth()
	{
		return this.width;
	}

	/**
	 * Setting NaN clears the width, so writeElement leaves out w.
	 */
	public final void setWidth(double value)
	{
		this.width = value;
	}

	public final ExtensionBase getExtensionList()
	{
		return this.extensionList;
	}
}
