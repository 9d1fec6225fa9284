/*
 * Builds an ImageColorSpaceReader from an XML node that describes an image color space. read first
 * scans the child nodes for a Palette element and turns its children's values into a string array.
 * It then scans the node's attributes for ID, Type, BitsPerComponent and Profile. Both passes
 * write straight into the same new instance through setters, so a later matching node or attribute
 * overwrites an earlier one. An attribute that fails to parse or has an unrecognised value leaves
 * the property as it was. Each pass disposes its iterator in a finally block when the iterator is
 * Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.ResourceBase;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.util.Iterator;

class ImageColorSpaceReader extends ResourceBase
{
	/**
	 * Set only from a parsed ID attribute, so it stays 0 when that attribute is absent or fails to
	 * parse.
	 */
	private long objectId;
	
	final long getObjectId()
	{
		return objectId;
	}
	
	final void setObjectId(long value)
	{
		objectId = value;
	}
	
	static ImageColorSpaceReader read(XmlNode colorSpaceInfo)
	{
		ImageColorSpaceReader colorSpaceReader = new ImageColorSpaceReader();
		readPalette(colorSpaceInfo, colorSpaceReader);
		readAttributes(colorSpaceInfo, colorSpaceReader);
		return colorSpaceReader;
	}
	
	private static void readPalette(XmlNode colorSpaceInfo, ImageColorSpaceReader colorSpaceReader)
	{
		Iterator iterator = colorSpaceInfo.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode colorSpaceProperty = (XmlNode) iterator.next();
				// Every Palette child is handled, so if several appear, the last one's array
				// replaces the earlier ones.
				if (StringHelper.isEqual(colorSpaceProperty.getName(), "Palette", (short) 5))
				{
					GenericList<String> paletteItems = new GenericList<String>();
					Iterator paletteIterator = colorSpaceProperty.getChildNodes().iterator();
					try
					{
						while (paletteIterator.hasNext())
						{
							XmlNode paletteColorItem = (XmlNode) paletteIterator.next();
							// Each child's value becomes one palette entry, in document order, and
							// the child's name is not checked.
							paletteItems.addItem(paletteColorItem.getValue());
						}
					}
					finally
					{
						if (TypeConverter.isInstance(paletteIterator, Disposable.class))
						{
							((Disposable) paletteIterator).dispose();
						}
					}
					// An empty Palette element still sets a zero-length array, not a missing
					// palette.
					String[] palette = (String[]) paletteItems.toArray(new String[0]);
					colorSpaceReader.setPalette(palette);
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
	 * Only the three listed strings change the type; any other value, or a case that the helper
	 * does not treat as equal, leaves the current type untouched.
	 */
	private static void readColorSpaceType(ImageColorSpaceReader colorSpaceReader, XmlAttribute2 attribute)
	{
		if (StringHelper.isEqual(attribute.getValue(), "GRAY", (short) 5))
		{
			colorSpaceReader.setColorSpaceType(0);
		}
		else if (StringHelper.isEqual(attribute.getValue(), "RGB", (short) 5))
		{
			colorSpaceReader.setColorSpaceType(1);
		}
		else if (StringHelper.isEqual(attribute.getValue(), "CMYK", (short) 5))
		{
			colorSpaceReader.setColorSpaceType(2);
		}
	}
	
	private static void readAttributes(XmlNode colorSpaceInfo, ImageColorSpaceReader colorSpaceReader)
	{
		Iterator iterator = colorSpaceInfo.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
				if (StringHelper.isEqual(attribute.getName(), "ID", (short) 5))
				{
					long parsedID = 0L;
					// The one-element array acts as an out parameter. The helper writes the parsed
					// number into slot 0 and returns whether parsing succeeded.
					long[] tempVar = new long[]
					{parsedID};
					boolean isValid = UInt32Helper.tryParse(attribute.getValue(), tempVar);
					parsedID = tempVar[0];
					// On failure the previous object id is kept, so ID="abc" leaves it at 0 on a
					// fresh reader.
					if (isValid)
					{
						colorSpaceReader.setObjectId(parsedID);
					}
				}
				else if (StringHelper.isEqual(attribute.getName(), "Type", (short) 5))
				{
					readColorSpaceType(colorSpaceReader, attribute);
				}
				else if (StringHelper.isEqual(attribute.getName(), "BitsPerComponent", (short) 5))
				{
					int parsedBPC = 0;
					int[] tempVar2 = new int[]
					{parsedBPC};
					// Uses the same out-array pattern as the ID case. Bits per component is set
					// only when the integer parse succeeds.
					boolean isValid = IntParser.tryParse(attribute.getValue(), tempVar2);
					parsedBPC = tempVar2[0];
					if (isValid)
					{
						colorSpaceReader.setBitsPerComponent(parsedBPC);
					}
				}
				else if (StringHelper.isEqual(attribute.getName(), "Profile", (short) 5))
				{
					// Profile is stored as the raw attribute string, with no parsing.
					colorSpaceReader.setProfile(attribute.getValue());
				}
			}
		}
		finally
		{
			// Disposal runs even if a setter or cast throws, so dispose is reached on every exit
			// path.
			if (TypeConverter.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
