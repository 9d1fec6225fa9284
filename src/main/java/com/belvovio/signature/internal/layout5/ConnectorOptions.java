/*
 * Collects connector settings from an attribute map: source and destination node ids, begin and
 * end styles, dimension and routing codes, and two point lists. applyAttributes overwrites only
 * the fields whose keys are present, so the constructor defaults (begin style 2, end style 0,
 * dimension 1, routing 3) survive missing keys. It always appends to both point lists and then
 * hands the same map to NestedOptions. The getters return the values, and the style and dimension
 * checks treat code 0 as none.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

final class ConnectorOptions
{
	private String sourceNodeId = "";
	private String destNodeId = "";
	private int beginStyle;
	private int endStyle;
	private int dimension;
	private int routing;
	private ArrayList<Integer> beginPoints;
	private ArrayList<Integer> endPoints;

	ConnectorOptions()
	{
		beginStyle = 2;
		endStyle = 0;
		dimension = 1;
		routing = 3;
		this.beginPoints = new ArrayList<Integer>();
		this.endPoints = new ArrayList<Integer>();
	}

	public final void applyAttributes(AttributeMap<String> attributes)
	{
		if (attributes.containsKey("srcNode"))
		{
			sourceNodeId = attributes.get("srcNode");
		}
		if (attributes.containsKey("dstNode"))
		{
			destNodeId = attributes.get("dstNode");
		}
		if (attributes.containsKey("begSty"))
		{
			beginStyle = ConnectorParser.parseStyle(attributes.get("begSty"));
		}
		if (attributes.containsKey("endSty"))
		{
			endStyle = ConnectorParser.parseStyle(attributes.get("endSty"));
		}
		if (attributes.containsKey("dim"))
		{
			dimension = ConnectorParser.parseDimension(attributes.get("dim"));
		}
		if (attributes.containsKey("connRout"))
		{
			routing = ConnectorParser.parseRouting(attributes.get("connRout"));
		}
		// Both lists are appended to and never cleared, so calling applyAttributes twice leaves
		// two sets of points in each list.
		parsePoints(attributes, "begPts", beginPoints);
		parsePoints(attributes, "endPts", endPoints);
		NestedOptions.applyAttributes(attributes);
	}

	// Reads space-separated points for the key, or adds the default points 5, 8, 6, 1.
	private static void parsePoints(AttributeMap<String> attributes, String key, ArrayList<Integer> points)
	{
		// A key that is present but whose value hasText rejects takes the default branch, just
		// like a missing key.
		if (attributes.containsKey(key) && StringUtil2.hasText(attributes.get(key)))
		{
			String[] parts;
			// Each space-separated token is parsed by ConnectorParser.parsePoint and appended in
			// input order, so a value with three tokens adds three entries.
			for (int arrlength = (parts = StringUtil.split(attributes.get(key), ' ')).length, i = 0; i < arrlength; ++i)
			{
				String pt = parts[i];
				ListUtil.add(points, Integer.valueOf(ConnectorParser.parsePoint(pt)));
			}
		}
		else
		{
			ListUtil.add(points, Integer.valueOf(5));
			ListUtil.add(points, Integer.valueOf(8));
			ListUtil.add(points, Integer.valueOf(6));
			ListUtil.add(points, Integer.valueOf(1));
		}
	}

	public final String getSourceNodeId()
	{
		return sourceNodeId;
	}

	public final String getDestNodeId()
	{
		return destNodeId;
	}

	public final boolean isBeginStyleNone()
	{
		return isNoneStyle(beginStyle);
	}

	public final boolean isEndStyleNone()
	{
		return isNoneStyle(endStyle);
	}

	public final boolean isDimensionNone()
	{
		return dimension == 0;
	}

	public final ArrayList<Integer> getBeginPoints()
	{
		// The live field is returned, so changes a caller makes to the list show up in this
		// object.
		return beginPoints;
	}

	public final ArrayList<Integer> getEndPoints()
	{
		return endPoints;
	}

	public final int getRouting()
	{
		return routing;
	}

	private static boolean isNoneStyle(int style)
	{
		return style == 0;
	}
}
