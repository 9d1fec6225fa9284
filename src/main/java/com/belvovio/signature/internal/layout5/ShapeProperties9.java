/*
 * A mutable holder for page-like margins, header and footer distances, line width and spacing, a
 * title and description, a fill and line format, and start and end decorations. Numeric fields
 * start at zero and references start at null until set. Every setter stores the given value as is,
 * with no range check and no copy of referenced objects, so callers share those objects with this
 * holder.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ShapeProperties9
{
	private float marginLeft;
	private float marginTop;
	private float marginRight;
	private float marginBottom;
	private float headerDistance;
	private float footerDistance;
	private float lineWidth;
	private float lineSpacing;
	private String title;
	private String description;
	/**
	 * The fill format is typed as Transform3 and the line format as ClipPathRef, so a change to
	 * either type reaches callers through these accessors.
	 */
	private Transform3 fillFormat;
	private ClipPathRef lineFormat;
	/**
	 * The start and end decorations are separate SvgMarker references, and setting one leaves the
	 * other unchanged.
	 */
	private SvgMarker startDecoration;
	private SvgMarker endDecoration;
	
	final float getMarginLeft()
	{
		return marginLeft;
	}
	
	final void setMarginLeft(float value)
	{
		marginLeft = value;
	}
	
	final float getMarginTop()
	{
		return marginTop;
	}
	
	final void setMarginTop(float value)
	{
		marginTop = value;
	}
	
	final float getMarginRight()
	{
		return marginRight;
	}
	
	final void setMarginRight(float value)
	{
		marginRight = value;
	}
	
	final float getMarginBottom()
	{
		return marginBottom;
	}
	
	final void setMarginBottom(float value)
	{
		marginBottom = value;
	}
	
	final float getHeaderDistance()
	{
		return headerDistance;
	}
	
	final void setHeaderDistance(float value)
	{
		headerDistance = value;
	}
	
	final float getFooterDistance()
	{
		return footerDistance;
	}
	
	final void setFooterDistance(float value)
	{
		footerDistance = value;
	}
	
	final float getLineWidth()
	{
		return lineWidth;
	}
	
	final void setLineWidth(float value)
	{
		lineWidth = value;
	}
	
	final float getLineSpacing()
	{
		return lineSpacing;
	}
	
	final void setLineSpacing(float value)
	{
		lineSpacing = value;
	}
	
	final String getTitle()
	{
		return title;
	}
	
	final void setTitle(String value)
	{
		title = value;
	}
	
	final String getDescription()
	{
		return description;
	}
	
	final void setDescription(String value)
	{
		description = value;
	}
	
	final Transform3 getFillFormat()
	{
		return fillFormat;
	}
	
	final void setFillFormat(Transform3 value)
	{
		fillFormat = value;
	}
	
	final ClipPathRef getLineFormat()
	{
		return lineFormat;
	}
	
	final void setLineFormat(ClipPathRef value)
	{
		lineFormat = value;
	}
	
	final SvgMarker getStartDecoration()
	{
		return startDecoration;
	}
	
	final void setStartDecoration(SvgMarker value)
	{
		startDecoration = value;
	}
	
	final SvgMarker getEndDecoration()
	{
		return endDecoration;
	}
	
	final void setEndDecoration(SvgMarker value)
	{
		endDecoration = value;
	}
}
