/*
 * Reads an image description from an XML node into an ImageDescriptor. read first walks the child
 * nodes for Thumbnail, Substitution and Content, then walks the attributes for Width and Height.
 * The two passes touch separate fields, so their order does not change the result. Numeric values
 * are parsed by helpers that report success as a boolean and hand back the value through a
 * one-element array; a failed parse leaves the field unchanged. Repeated names overwrite earlier
 * values, and each iterator is disposed in a finally block when it implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.calendar.CultureInfo2;

import java.util.Iterator;

class ImageDescriptor 
{
	/**
	 * Single-slot holder whose element is null until a valid Thumbnail value is read, so null
	 * marks an absent thumbnail. The array object itself is not reassigned anywhere in this class.
	 */
	private Long[] thumbnail = new Long[1];

	/**
	 * Returns the live holder, so a caller that writes into slot 0 changes this descriptor.
	 */
	final Long[] getThumbnail() 
	{
		return thumbnail;
	}

	final void setThumbnail(Long[] value) 
	{
		// Copies only the first element of the argument into the existing holder. Extra elements
		// are ignored, and an empty argument array throws ArrayIndexOutOfBoundsException.
		thumbnail[0] = value[0];
	}

	/**
	 * Uses the same null-until-read holder scheme as thumbnail, filled from a Substitution child
	 * node.
	 */
	private Long[] substitution = new Long[1];

	final Long[] getSubstitution() 
	{
		return substitution;
	}

	final void setSubstitution(Long[] value) 
	{
		substitution[0] = value[0];
	}

	private String content;

	final String getContent() 
	{
		return content;
	}

	final void setContent(String value) 
	{
		content = value;
	}

	/**
	 * Width and height stay 0.0 when the attribute is missing or cannot be parsed.
	 */
	private double width;

	final double getWidth() 
	{
		return width;
	}

	final void setWidth(double value) 
	{
		width = value;
	}

	private double height;

	final double getHeight() 
	{
		return height;
	}

	final void setHeight(double value) 
	{
		height = value;
	}

	static ImageDescriptor read(XmlNode imageInfo) 
	{
		ImageDescriptor imageDescriptor = new ImageDescriptor();
		readEntries(imageInfo, imageDescriptor);
		readDimensions(imageInfo, imageDescriptor);
		return imageDescriptor;
	}

	private static void readEntries(XmlNode imageInfo, ImageDescriptor imageDescriptor) 
	{
		Iterator iterator = imageInfo.getChildNodes().iterator();
		try 
		{
			while (iterator.hasNext()) 
			{
				XmlNode imageProperty = (XmlNode) iterator.next();
				if (StringHelper.isEqual(imageProperty.getName(), "Thumbnail", (short) 5)) 
				{
					// The helper fills slot 0 of the out array. Only on success is the value
					// wrapped in a new Long array for the setter.
					long parsedID = 0;
					long[] tempVar = new long[]{parsedID};
					boolean isValid = UInt32Helper.tryParse(imageProperty.getValue(), tempVar);
					parsedID = tempVar[0];
					if (isValid) 
					{
						imageDescriptor.setThumbnail(new Long[] {parsedID});
					}
				}
				else if (StringHelper.isEqual(imageProperty.getName(), "Substitution", (short) 5)) 
				{
					long parsedID = 0;
					long[] tempVar2 = new long[]{parsedID};
					boolean isValid = UInt32Helper.tryParse(imageProperty.getValue(), tempVar2);
					parsedID = tempVar2[0];
					if (isValid) 
					{
						imageDescriptor.setSubstitution(new Long[] {parsedID});
					}
				}
				else if (StringHelper.isEqual(imageProperty.getName(), "Content", (short) 5)) 
				{
					// Content keeps the node value exactly as read.
					imageDescriptor.setContent(imageProperty.getValue());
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

	/**
	 * Attributes other than Width and Height are ignored.
	 */
	private static void readDimensions(XmlNode imageInfo, ImageDescriptor imageDescriptor) 
	{
		Iterator iterator = imageInfo.getAttributes().iterator();
		try 
		{
			while (iterator.hasNext()) 
			{
				XmlAttribute2 dimensionProperty = (XmlAttribute2) iterator.next();
				if (StringHelper.isEqual(dimensionProperty.getName(), "Width", (short) 5)) 
				{
					double parsedWidth = 0;
					double[] tempVar = new double[]{parsedWidth};
					// The invariant culture is passed so the result does not vary with the
					// machine's locale settings; for example, "12.5" gives a width of 12.5.
					boolean isValid = DoubleParser.tryParse(dimensionProperty.getValue(), 32, CultureInfo2.getInvariant(), tempVar);
					parsedWidth = tempVar[0];
					if (isValid) 
					{
						imageDescriptor.setWidth(parsedWidth);
					}
				}
				else if (StringHelper.isEqual(dimensionProperty.getName(), "Height", (short) 5)) 
				{
					double parsedHeight = 0;
					double[] tempVar2 = new double[]{parsedHeight};
					boolean isValid = DoubleParser.tryParse(dimensionProperty.getValue(), 32, CultureInfo2.getInvariant(), tempVar2);
					parsedHeight = tempVar2[0];
					if (isValid) 
					{
						imageDescriptor.setHeight(parsedHeight);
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
