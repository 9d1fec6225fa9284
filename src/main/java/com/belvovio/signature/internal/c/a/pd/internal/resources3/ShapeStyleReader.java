/*
 * Builds a ShapeStyleReader, a StyleResourceBase, from an XML node that describes a shape style.
 * read first walks the child nodes and hands FillColor and StrokeColor elements to Color2.read. It
 * then walks the attributes: ID, Relative, LineWidth, DashOffset and MiterLimit are parsed as
 * numbers, while Miter, Cap and DashPattern are stored as raw strings. Each numeric value is
 * applied only when its parse succeeds, so malformed input keeps whatever value the property had
 * before. Later duplicates overwrite earlier ones, and both iterators are disposed in finally
 * blocks when they are Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.StyleResourceBase;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.calendar.CultureInfo2;

import java.util.Iterator;

public class ShapeStyleReader extends StyleResourceBase 
{
	/**
	 * This style's own id, separate from the Relative id that goes through the inherited
	 * setRelative. It stays 0 unless a valid ID attribute is read.
	 */
	private long objectId;

	/**
	 * Package-private, so code outside this package cannot construct one directly.
	 */
	ShapeStyleReader() 
	{
	}

	final long getObjectId() 
	{
		return objectId;
	}

	final void setObjectId(long value) 
	{
		objectId = value;
	}

	static ShapeStyleReader read(XmlNode shapeStyleInfo) 
	{
		ShapeStyleReader shapeStyleReader = new ShapeStyleReader();
		readColors(shapeStyleInfo, shapeStyleReader);
		readStyleProperties(shapeStyleInfo, shapeStyleReader);
		return shapeStyleReader;
	}

	private static void readColors(XmlNode shapeStyleInfo, ShapeStyleReader shapeStyleReader) 
	{
		Iterator iterator = shapeStyleInfo.getChildNodes().iterator();
		try 
		{
			while (iterator.hasNext()) 
			{
				XmlNode styleProperty = (XmlNode) iterator.next();
				if (StringHelper.isEqual(styleProperty.getName(), "FillColor", (short) 5)) 
				{
					// The whole child element, not just its text value, is passed to Color2.read.
					shapeStyleReader.setFillColor(Color2.read(styleProperty));
				}
				else if (StringHelper.isEqual(styleProperty.getName(), "StrokeColor", (short) 5)) 
				{
					shapeStyleReader.setStrokeColor(Color2.read(styleProperty));
				}
			}
		}
		finally 
		{
			if (TypeConverter.isInstance(iterator, Disposable.class)) 
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	private static void readStyleProperties(XmlNode shapeStyleInfo, ShapeStyleReader shapeStyleReader) 
	{
		Iterator iterator = shapeStyleInfo.getAttributes().iterator();
		try 
		{
			while (iterator.hasNext()) 
			{
				XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
				// Attribute names are matched one by one through this chain. A name that matches
				// none of them, or a value that fails its parse, changes nothing.
				if (StringHelper.isEqual(attribute.getName(), "ID", (short) 5)) 
				{
					long parsedID = 0;
					// Uses the out-array pattern: the helper writes the parsed id into slot 0 and
					// returns whether it succeeded.
					long[] tempVar = new long[]{parsedID};
					boolean isValid = UInt32Helper.tryParse(attribute.getValue(), tempVar);
					parsedID = tempVar[0];
					if (isValid) 
					{
						shapeStyleReader.setObjectId(parsedID);
					}
				}
				else if (StringHelper.isEqual(attribute.getName(), "Relative", (short) 5)) 
				{
					long parsedRelativeID = 0;
					long[] tempVar2 = new long[]{parsedRelativeID};
					boolean isValid = UInt32Helper.tryParse(attribute.getValue(), tempVar2);
					parsedRelativeID = tempVar2[0];
					if (isValid) 
					{
						// The relative id is wrapped in a new one-element Long array, the holder
						// form that the setter takes.
						shapeStyleReader.setRelative(new Long[] {parsedRelativeID});
					}
				}
				else if (StringHelper.isEqual(attribute.getName(), "LineWidth", (short) 5)) 
				{
					double parsedLineWidth = 0;
					double[] tempVar3 = new double[]{parsedLineWidth};
					// Parsing with the invariant culture keeps the result independent of locale.
					// LineWidth="0.5" sets 0.5, while an unparsable value keeps the previous
					// width.
					boolean isValid = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariant(), tempVar3);
					parsedLineWidth = tempVar3[0];
					if (isValid) 
					{
						shapeStyleReader.setLineWidth(parsedLineWidth);
					}
				}
				else if (StringHelper.isEqual(attribute.getName(), "Miter", (short) 5)) 
				{
					// Miter, Cap and DashPattern are passed on as strings with no validation here.
					shapeStyleReader.setMiter(attribute.getValue());
				}
				else if (StringHelper.isEqual(attribute.getName(), "Cap", (short) 5)) 
				{
					shapeStyleReader.setCap(attribute.getValue());
				}
				else if (StringHelper.isEqual(attribute.getName(), "DashOffset", (short) 5)) 
				{
					double parsedDashOffset = 0;
					double[] tempVar4 = new double[]{parsedDashOffset};
					// DashOffset and MiterLimit follow the same parse-then-set rule as LineWidth.
					boolean isValid = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariant(), tempVar4);
					parsedDashOffset = tempVar4[0];
					if (isValid) 
					{
						shapeStyleReader.setDashOffset(parsedDashOffset);
					}
				}
				else if (StringHelper.isEqual(attribute.getName(), "DashPattern", (short) 5)) 
				{
					shapeStyleReader.setDashPattern(attribute.getValue());
				}
				else if (StringHelper.isEqual(attribute.getName(), "MiterLimit", (short) 5)) 
				{
					double parsedMiterLimit = 0;
					double[] tempVar5 = new double[]{parsedMiterLimit};
					boolean isValid = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariant(), tempVar5);
					parsedMiterLimit = tempVar5[0];
					if (isValid) 
					{
						shapeStyleReader.setMiterLimit(parsedMiterLimit);
					}
				}
			}
		}
		finally 
		{
			if (TypeConverter.isInstance(iterator, Disposable.class)) 
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
