/*
 * A straight-line drawing segment to one point, which can be written to a graphics path or as an
 * a:lnTo XML element and copied with its own copy of the point.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;

final class LineToSegment implements Copyable, Cloneable
{
	private ValuePair3 point;
	
	LineToSegment()
	{
	}
	
	LineToSegment(final ValuePair3 point)
	{
		this.point = point;
	}
	
	@Override
	public final Copyable copy()
	{
		// The clone is shallow, so the point is replaced by its own copy to keep the two segments
		// from sharing it; a null point stays null.
		final LineToSegment n = (LineToSegment)this.memberwiseClone();
		if (this.point != null)
		{
			n.point = this.point.copy();
		}
		return n;
	}
	
	@Override
	public final void writeBinary(final PlaneLayout layout, final GraphicsPath2 path)
	{
		// The line runs from the layout's current position to the resolved point, and that point
		// then becomes the current position, so the next segment continues from here.
		final long series = layout.getSeriesLayout(this.point);
		path.addLine(layout.getLength(), series);
		layout.setLength(series);
	}
	
	@Override
	public final void writeXml(final WordprocessingXmlWriter writer)
	{
		writer.writeStartElement("a:lnTo");
		writer.writePoint(this.point);
		writer.writeEndElement("a:lnTo");
	}
	
	final void setPoint(final ValuePair3 value)
	{
		this.point = value;
	}
	
	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// The class implements Cloneable, so this exception is only wrapped as unchecked and
			// not expected.
			throw new IllegalStateException(ex);
		}
	}
}
