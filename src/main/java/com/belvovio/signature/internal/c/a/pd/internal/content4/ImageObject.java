/*
 * Builds an ImageObject, which extends GraphicsState, from an XML element in two passes over one
 * new instance. readChildren handles the Border, Actions and Clips child elements, and
 * readAttributes then maps attributes such as ID, ResourceID, CTM, the line-style settings and
 * Alpha onto setters. Keyword attributes go through readCap and readJoin. Numbers go through
 * try-parse helpers that fill a one-element array. Unrecognised names, unlisted keywords and
 * values that fail to parse leave the affected property as it was.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content4;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.calendar.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.page.BorderStyle;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageAreas;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class ImageObject extends GraphicsState
{
	/**
	 * Gets an object id.
	 * 
	 */
	final long getObjectId()
	{
		return this._objectId;
	}

	/**
	 * Sets an object id.
	 * 
	 */
	final void setObjectId(long value)
	{
		this._objectId = value;
	}

	/**
	 * Reads ImageObject
	 * 
	 * @param imageObjectNode Xml node
	 * @return Result of ImageObject
	 */
	public static ImageObject read6(XmlNode imageObjectNode)
	{
		ImageObject imageObject = new ImageObject();
		// Children are read before attributes; the two passes set different properties on the same
		// instance.
		readChildren(imageObjectNode, imageObject);
		readAttributes(imageObjectNode, imageObject);
		return imageObject;
	}

	private static void readChildren(XmlNode imageObjectNode, ImageObject imageObject)
	{
		Iterator iterator = imageObjectNode.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				// An else-if chain, so each child matches at most one branch, and children with
				// any other name are passed over.
				if (StringHelper.areEqual(node.getName(), "Border", (short) 5))
				{
					// If the element has several Border children, each one overwrites the previous
					// border, so the last one wins.
					imageObject.setBorder(BorderStyle.read(node));
				}
				else if (StringHelper.areEqual(node.getName(), "Actions", (short) 5))
				{
					// A fresh list is built for each Actions element and replaces the stored
					// array, so only the last Actions element survives.
					GenericList<LinkAction> actionList = new GenericList<LinkAction>();
					Iterator actionIterator = node.getChildNodes().iterator();
					try
					{
						while (actionIterator.hasNext())
						{
							XmlNode actionNode = (XmlNode) actionIterator.next();
							// Every child of Actions is handed to LinkAction.parse whatever its
							// name; no filtering is done here.
							actionList.addItem(LinkAction.parse(actionNode));
						}
					}
					finally
					{
						// The inner iterator is disposed in its own finally block, before the
						// outer loop moves on to the next child.
						if (TypeConverter.is(actionIterator, Disposable.class))
						{
							((Disposable) actionIterator).dispose();
						}
					}
					imageObject.setActions(actionList.toArray(new LinkAction[0]));
				}
				else if (StringHelper.areEqual(node.getName(), "Clips", (short) 5))
				{
					// Clips follows the same pattern as Actions: every child becomes a PageAreas,
					// and a later Clips element replaces the earlier array.
					GenericList<PageAreas> areaList = new GenericList<PageAreas>();
					Iterator areaIterator = node.getChildNodes().iterator();
					try
					{
						while (areaIterator.hasNext())
						{
							XmlNode areaNode = (XmlNode) areaIterator.next();
							areaList.addItem(PageAreas.read(areaNode));
						}
					}
					finally
					{
						if (TypeConverter.is(areaIterator, Disposable.class))
						{
							((Disposable) areaIterator).dispose();
						}
					}
					imageObject.setClips(areaList.toArray(new PageAreas[0]));
				}
			}
		}
		finally
		{
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 * Maps the Cap keyword to a code, for example "Round" gives setCap(1); any other value leaves
	 * the cap unchanged.
	 */
	private static void readCap(ImageObject imageObject, XmlAttribute attr)
	{
		if (StringHelper.areEqual(attr.getValue(), "Butt", (short) 5))
		{
			imageObject.setCap(0);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Round", (short) 5))
		{
			imageObject.setCap(1);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Square", (short) 5))
		{
			imageObject.setCap(2);
		}
	}

	/**
	 * Maps the Join keyword in the same way: "Miter" gives 0, "Round" 1 and "Bevel" 2; other
	 * values set nothing.
	 */
	private static void readJoin(ImageObject imageObject, XmlAttribute attr)
	{
		if (StringHelper.areEqual(attr.getValue(), "Miter", (short) 5))
		{
			imageObject.setJoin(0);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Round", (short) 5))
		{
			imageObject.setJoin(1);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Bevel", (short) 5))
		{
			imageObject.setJoin(2);
		}
	}

	private static void readAttributes(XmlNode imageObjectNode, ImageObject imageObject)
	{
		Iterator iterator = imageObjectNode.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute attr = (XmlAttribute) iterator.next();
				if (StringHelper.areEqual(attr.getName(), "ID", (short) 5))
				{
					// When parsing fails the setter isn't called, so the id keeps its previous
					// value, 0 on a new object.
					long[] uid = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), uid))
					{
						imageObject.setObjectId(uid[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "ResourceID", (short) 5))
				{
					long[] uid = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), uid))
					{
						imageObject.setResourceId(uid[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "Substitution", (short) 5))
				{
					long[] substitution = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), substitution))
					{
						// Substitution, ImageMask and DrawParam are each stored as a one-element
						// Long array holding the parsed value.
						imageObject.setSubstitution(new Long[] {substitution[0]});
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "ImageMask", (short) 5))
				{
					long[] img = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), img))
					{
						imageObject.setImageMask(new Long[] {img[0]});
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "Boundary", (short) 5))
				{
					// Boundary is kept as the raw attribute text; nothing here parses or checks
					// it.
					imageObject.setBoundary(attr.getValue());
				}
				else if (StringHelper.areEqual(attr.getName(), "Name", (short) 5))
				{
					imageObject.setName(attr.getValue());
				}
				else if (StringHelper.areEqual(attr.getName(), "Visible", (short) 5))
				{
					boolean[] visible = {false};
					if (Boolean.tryParse(attr.getValue(), visible))
					{
						imageObject.setVisible(visible[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "CTM", (short) 5))
				{
					// The CTM string is stored unparsed, just like Boundary and DashPattern.
					imageObject.setCtm(attr.getValue());
				}
				else if (StringHelper.areEqual(attr.getName(), "DrawParam", (short) 5))
				{
					long[] drawParam = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), drawParam))
					{
						imageObject.setDrawParam(new Long[] {drawParam[0]});
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "LineWidth", (short) 5))
				{
					double[] lineWidth = {0.0};
					// Parsed with the invariant culture, so the result doesn't depend on the
					// default locale; on failure the line width is left unchanged.
					if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo.getInvariantCulture(), lineWidth))
					{
						imageObject.setLineWidth(lineWidth[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "Cap", (short) 5))
				{
					readCap(imageObject, attr);
				}
				else if (StringHelper.areEqual(attr.getName(), "Join", (short) 5))
				{
					readJoin(imageObject, attr);
				}
				else if (StringHelper.areEqual(attr.getName(), "MiterLimit", (short) 5))
				{
					double[] miterLimit = {0.0};
					if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo.getInvariantCulture(), miterLimit))
					{
						imageObject.setMiterLimit(miterLimit[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "DashOffset", (short) 5))
				{
					double[] dashOffset = {0.0};
					if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo.getInvariantCulture(), dashOffset))
					{
						imageObject.setDashOffset(dashOffset[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "DashPattern", (short) 5))
				{
					imageObject.setDashPattern(attr.getValue());
				}
				else if (StringHelper.areEqual(attr.getName(), "Alpha", (short) 5))
				{
					int[] alpha = {0};
					// Alpha is parsed as an int, and the value is passed on without any range
					// check here.
					if (IntParser.tryParse(attr.getValue(), alpha))
					{
						imageObject.setAlpha(alpha[0]);
					}
				}
			}
		}
		finally
		{
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
	/**
	 * Stays 0 until an ID attribute parses successfully.
	 */
	private long _objectId;
}
