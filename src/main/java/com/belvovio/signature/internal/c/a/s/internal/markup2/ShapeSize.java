/*
 * Parses and writes a sized shape element with a width, a height and a preset name. Width and
 * height are stored divided by 12700 and are multiplied back on output. Both constructors start
 * from 6.0 by 6.0 with the "circle" preset, and writeElement skips any value equal to its default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
* Complex type representing shape configuration parameters.
*/
public class ShapeSize extends ElementBase
{
	/**
	* Shapes external width.
	*/
	private double width;
	
	/**
	* Shapes external height.
	*/
	private double height;
	
	/**
	* Shape form type.
	*/
	private int shape;
	public static final int defaultShape = BevelType.fromName("circle");
	
	/**
	* List of possible property tag names.
	*/
	private static final KeywordTable shapeKeys = new KeywordTable(
			"w",
			"h",
			"prst");
	
	public ShapeSize(XmlReader reader)
	{
		initDefaults();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)

			{
				switch (shapeKeys.indexOf(name))
				{
					case 0:
					{
						// Example: w="76200" gives 76200 / 12700 = 6.0, which equals the default,
						// so writeElement would omit it.
						width = LongFormatter.parseDouble(value) / 12700.0;
						return true;
					}
					case 1:
					{
						height = LongFormatter.parseDouble(value) / 12700.0;
						return true;
					}
					case 2:
					{
						shape = BevelType.fromName(value);
						return true;
					}
				}
				return false;
			}
		});
		// After the attributes, the element's content goes to readContent; this class sets no
		// field from it.
		readContent(reader);
	}
	
	public ShapeSize()
	{
		initDefaults();
	}
	
	private void initDefaults()
	{
		width = 6.0;
		height = 6.0;
		shape = defaultShape;
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter xmlWriter, String elementName)

	{
		xmlWriter.writeStartElement(prefix, elementName, null);
		// The exact comparison with 6.0 means any stored width that differs from 6.0, even
		// slightly, is written.
		if (width != 6.0)
		{
			// The width is scaled back by 12700, rounded with roundToEven and then formatted to 14
			// digits; for example, 2.5 gives 31750.
			xmlWriter.writeAttribute("w", LongFormatter.formatValue(TypeHelper.formatDigits(Double.valueOf(MathUtil.roundToEven(width * 12700.0)), 14)));
		}
		if (height != 6.0)
		{
			xmlWriter.writeAttribute("h", LongFormatter.formatValue(TypeHelper.formatDigits(Double.valueOf(MathUtil.roundToEven(height * 12700.0)), 14)));
		}
		if (shape != defaultShape)
		{
			xmlWriter.writeAttribute("prst", BevelType.toName(shape));
		}
		xmlWriter.writeEndElement();
	}
	
	public final double getWidth()
	{
		return this.width;
	}
	
	public final void setWidth(double value)
	{
		this.width = value;
	}
	
	public final double getHeight()
	{
		return this.height;
	}
	
	public final void setHeight(double value)
	{
		this.height = value;
	}
	
	public final int getShape()
	{
		return this.shape;
	}
	
	/**
	 * A shape equal to defaultShape is not written out by writeElement.
	 */
	public final void setShape(int value)
	{
		this.shape = value;
	}
}
