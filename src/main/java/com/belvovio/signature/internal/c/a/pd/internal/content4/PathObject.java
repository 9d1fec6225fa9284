/*
 * Builds a PathObject, which extends PathState, from an XML element in two passes over one new
 * instance. readProperties reads StrokeColor and FillColor through Color.read, keeps
 * AbbreviatedData as the element's raw text, and collects the Actions and Clips lists.
 * readAttributes then maps ID, the Stroke and Fill flags, the fill Rule, the geometry strings and
 * the line-style attributes onto setters. readFillRule, readLineCap and readLineJoin turn keywords
 * into small integer codes. Unknown names, unknown keywords and values that fail to parse leave
 * the affected property unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content4;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.calendar.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageAreas;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class PathObject extends PathState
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
	 * Obtains page path from xml node
	 * 
	 * @param pathNode Xml node.
	 * @return The path object
	 */
	public static PathObject read5(XmlNode pathNode)
	{
		PathObject pathObject = new PathObject();
		// Child elements are read before attributes; the two passes touch different properties of
		// the same instance.
		readProperties(pathNode, pathObject);
		readAttributes(pathNode, pathObject);
		return pathObject;
	}

	private static void readProperties(XmlNode pathNode, PathObject pathObject)
	{
		Iterator iterator = pathNode.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				// An else-if chain: each child matches at most one name, and children with other
				// names are passed over.
				if (StringHelper.areEqual(node.getName(), "StrokeColor", (short) 5))
				{
					pathObject.setStrokeColor(Color.read(node));
				}
				else if (StringHelper.areEqual(node.getName(), "FillColor", (short) 5))
				{
					// Stroke and fill colours use the same reader; if a name repeats, the later
					// element overwrites the earlier colour.
					pathObject.setFillColor(Color.read(node));
				}
				else if (StringHelper.areEqual(node.getName(), "AbbreviatedData", (short) 5))
				{
					// The element's text is stored as it stands; this method doesn't decode the
					// path data.
					pathObject.setAbbreviatedData(node.getText());
				}
				else if (StringHelper.areEqual(node.getName(), "Actions", (short) 5))
				{
					// Each Actions element builds a fresh list and replaces the stored array, so
					// the last Actions element wins.
					GenericList<LinkAction> actionList = new GenericList<LinkAction>();
					Iterator actionIterator = node.getChildNodes().iterator();
					try
					{
						while (actionIterator.hasNext())
						{
							XmlNode actionNode = (XmlNode) actionIterator.next();
							// Every child is parsed as a LinkAction whatever its element name.
							actionList.addItem(LinkAction.parse(actionNode));
						}
					}
					finally
					{
						// The inner iterator gets its own finally block, so it is disposed even if
						// LinkAction.parse throws.
						if (TypeConverter.is(actionIterator, Disposable.class))
						{
							((Disposable) actionIterator).dispose();
						}
					}
					pathObject.setActions(actionList.toArray(new LinkAction[0]));
				}
				else if (StringHelper.areEqual(node.getName(), "Clips", (short) 5))
				{
					// Clips works like Actions: every child becomes a PageAreas entry, and a later
					// Clips element replaces the array.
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
					pathObject.setClips(areaList.toArray(new PageAreas[0]));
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
	 * Maps the Rule keyword to a code: "NonZero" gives 0 and "Even-Odd" gives 1; any other text
	 * leaves the rule unchanged.
	 */
	private static void readFillRule(PathObject pathObject, XmlAttribute attr)
	{
		if (StringHelper.areEqual(attr.getValue(), "NonZero", (short) 5))
		{
			pathObject.setRule(0);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Even-Odd", (short) 5))
		{
			pathObject.setRule(1);
		}
	}

	/**
	 * Maps the Cap keyword, for example "Square" gives setCap(2); values not listed set nothing.
	 */
	private static void readLineCap(PathObject pathObject, XmlAttribute attr)
	{
		if (StringHelper.areEqual(attr.getValue(), "Butt", (short) 5))
		{
			pathObject.setCap(0);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Round", (short) 5))
		{
			pathObject.setCap(1);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Square", (short) 5))
		{
			pathObject.setCap(2);
		}
	}

	/**
	 * Maps the Join keyword: "Miter" gives 0, "Round" 1 and "Bevel" 2; other values are passed
	 * over.
	 */
	private static void readLineJoin(PathObject pathObject, XmlAttribute attr)
	{
		if (StringHelper.areEqual(attr.getValue(), "Miter", (short) 5))
		{
			pathObject.setJoin(0);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Round", (short) 5))
		{
			pathObject.setJoin(1);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Bevel", (short) 5))
		{
			pathObject.setJoin(2);
		}
	}

	private static void readAttributes(XmlNode pathNode, PathObject pathObject)
	{
		Iterator iterator = pathNode.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute attr = (XmlAttribute) iterator.next();
				if (StringHelper.areEqual(attr.getName(), "ID", (short) 5))
				{
					// The one-element array is tryParse's out parameter; on failure the id stays
					// at its previous value, 0 on a new object.
					long[] uid = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), uid))
					{
						pathObject.setObjectId(uid[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "Stroke", (short) 5))
				{
					boolean[] stroke = {false};
					// The Stroke flag changes only when Boolean.tryParse accepts the text;
					// otherwise it keeps its previous value.
					if (Boolean.tryParse(attr.getValue(), stroke))
					{
						pathObject.setStroke(stroke[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "Fill", (short) 5))
				{
					boolean[] fill = {false};
					if (Boolean.tryParse(attr.getValue(), fill))
					{
						pathObject.setFill(fill[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "Rule", (short) 5))
				{
					readFillRule(pathObject, attr);
				}
				else if (StringHelper.areEqual(attr.getName(), "Boundary", (short) 5))
				{
					// Boundary is kept as raw text and isn't parsed or checked here.
					pathObject.setBoundary(attr.getValue());
				}
				else if (StringHelper.areEqual(attr.getName(), "Name", (short) 5))
				{
					pathObject.setName(attr.getValue());
				}
				else if (StringHelper.areEqual(attr.getName(), "Visible", (short) 5))
				{
					boolean[] visible = {false};
					if (Boolean.tryParse(attr.getValue(), visible))
					{
						pathObject.setVisible(visible[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "CTM", (short) 5))
				{
					// The CTM string is stored unparsed, in the same way as Boundary and
					// DashPattern.
					pathObject.setCtm(attr.getValue());
				}
				else if (StringHelper.areEqual(attr.getName(), "DrawParam", (short) 5))
				{
					long[] drawParam = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), drawParam))
					{
						// The parsed value is wrapped in a one-element Long array, the form
						// setDrawParam takes.
						pathObject.setDrawParam(new Long[] {drawParam[0]});
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "LineWidth", (short) 5))
				{
					double[] lineWidth = {0.0};
					// Parsed with the invariant culture, so the result doesn't vary with the
					// default locale; MiterLimit and DashOffset below are read the same way.
					if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo.getInvariantCulture(), lineWidth))
					{
						pathObject.setLineWidth(lineWidth[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "Cap", (short) 5))
				{
					readLineCap(pathObject, attr);
				}
				else if (StringHelper.areEqual(attr.getName(), "Join", (short) 5))
				{
					readLineJoin(pathObject, attr);
				}
				else if (StringHelper.areEqual(attr.getName(), "MiterLimit", (short) 5))
				{
					double[] miterLimit = {0.0};
					if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo.getInvariantCulture(), miterLimit))
					{
						pathObject.setMiterLimit(miterLimit[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "DashOffset", (short) 5))
				{
					double[] dashOffset = {0.0};
					if (DoubleParser.tryParse(attr.getValue(), 32, CultureInfo.getInvariantCulture(), dashOffset))
					{
						pathObject.setDashOffset(dashOffset[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "DashPattern", (short) 5))
				{
					pathObject.setDashPattern(attr.getValue());
				}
				else if (StringHelper.areEqual(attr.getName(), "Alpha", (short) 5))
				{
					int[] alpha = {0};
					// Alpha is parsed as an int and passed on without a range check here; if
					// parsing fails, nothing is set.
					if (IntParser.tryParse(attr.getValue(), alpha))
					{
						pathObject.setAlpha(alpha[0]);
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
