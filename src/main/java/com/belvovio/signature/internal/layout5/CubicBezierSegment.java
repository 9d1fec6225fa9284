/*
 * One cubic Bezier path command with three control points. writeSegment maps each point through
 * the layout and appends a CubicCurve to the path. writeXml writes the same three points, in the
 * same order, inside an a:cubicBezTo element. deepCopy clones the object and then copies each
 * point, so a copy shares no point objects with the original.
 */
package com.belvovio.signature.internal.layout5;

final class CubicBezierSegment implements Copyable, Cloneable
{
    private ValuePair3 first;
    private ValuePair3 second;
    private ValuePair3 third;

    CubicBezierSegment(ValuePair3[] controlPoints)
    {
        // The array needs at least three entries, and entries past the third are ignored; null
        // entries become new ValuePair3 instances, so no field is null after construction.
        this.first = controlPoints[0] != null ? controlPoints[0] : new ValuePair3();

        this.second = controlPoints[1] != null ? controlPoints[1] : new ValuePair3();

        this.third = controlPoints[2] != null ? controlPoints[2] : new ValuePair3();
    }

    @Override
    public final Copyable deepCopy()
    {
        CubicBezierSegment segment = (CubicBezierSegment)memberwiseClone();
        if (this.first != null) segment.first = this.first.copy();
        if (this.second != null) segment.second = this.second.copy();
        if (this.third != null) segment.third = this.third.copy();
        return segment;
    }

    @Override
    public final void writeSegment(PlaneLayout layout, com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 path)
    {
        long start = layout.getSeriesLayout(this.first);
        long mid = layout.getSeriesLayout(this.second);
        long end = layout.getSeriesLayout(this.third);
        // The start value is read from layout.getLength() before setLength runs, so the curve
        // begins where the previous segment left off.
        com.belvovio.signature.internal.document.layout.internal.CubicCurve segment = new com.belvovio.signature.internal.document.layout.internal.CubicCurve(layout.getLength(), start, mid, end);
        com.belvovio.signature.internal.document.layout.internal.ListUtil.add(path.getSegments(), segment);
        // Storing the end point as the layout's current value lets the next segment continue from
        // it.
        layout.setLength(end);
    }

    @Override
    public final void writeXml(WordprocessingXmlWriter writer)
    {
        writer.writeStartElement("a:cubicBezTo");
        writer.writePoint(this.first);
        writer.writePoint(this.second);
        writer.writePoint(this.third);
        writer.writeEndElement("a:cubicBezTo");
    }

    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
