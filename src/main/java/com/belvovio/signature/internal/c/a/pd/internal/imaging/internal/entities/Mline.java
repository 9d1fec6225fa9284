/*
 * Models a multiline entity as typed property values plus a list of vertices, and writes them out
 * as DXF group-code entries. The constructor creates one value object per scalar property, each
 * bound to this entity and the "AcDbMline" subclass name. writeTo then emits, in order, the shared
 * entity data, the subclass marker, those scalars, the origin and extrusion, every vertex with its
 * segment and fill parameters, and finally the owner. The output follows the order of calls in
 * writeTo, so moving a call changes the record layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class Mline extends CadEntity
{
    private final CadHandleValue styleFlags;
    private final CadHandleValue justification;
    private final CadHandleValue flags;
    /**
     * Stored apart from the vertices list: writeTo emits this value under code 72, not the list's
     * size, so a caller that changes the list must also set this count.
     */
    private final CadHandleValue vertexCount;
    private final DoubleProperty scale;
    private final Point3D origin;
    private final CadStringValue styleHandle;
    private final CadStringValue styleName;
    /**
     * The only property not held in a value object; setVertices replaces it wholesale and writeTo
     * reads it afresh each time, so a null list makes writeTo throw when it asks for an iterator.
     */
    private ObjectList<MlineVertex> vertices;

    public Mline()
    {
        this.setObjectType(22);
        styleName = (CadStringValue) ObjectFactory.createValue(2, this, "AcDbMline");
        styleHandle = (CadStringValue) ObjectFactory.createValue(340, this, "AcDbMline");
        scale = (DoubleProperty) ObjectFactory.createValue(40, this, "AcDbMline");
        justification = (CadHandleValue) ObjectFactory.createValue(70, this, "AcDbMline");
        styleFlags = (CadHandleValue) ObjectFactory.createValue(71, this, "AcDbMline");
        vertexCount = (CadHandleValue) ObjectFactory.createValue(72, this, "AcDbMline");
        flags = (CadHandleValue) ObjectFactory.createValue(73, this, "AcDbMline");
        // The three numbers are the group codes for the origin's X, Y and Z, matching the 10, 20
        // and 30 entries written in writeTo.
        origin = Point3D.create(10, 20, 30);
        origin.initialize("AcDbMline", this);
        // The inherited extrusion vector is bound to the same subclass name as the origin, and its
        // components are written later under 210, 220 and 230.
        this.getExtrusion().initialize("AcDbMline", this);
        vertices = new ObjectList<MlineVertex>();
    }

    /**
     * The integer getters narrow the stored value with shortValue, so each returns a short
     * whatever numeric type the value object holds.
     */
    public final short getFlags()
    {
        return flags.getValue().shortValue();
    }

    public final void setFlags(short value)
    {
        flags.setValue(value);
    }

    /**
     * Returns the live list, so adding or removing vertices here changes what writeTo emits
     * without touching the stored vertex count.
     */
    public final ObjectList<MlineVertex> getVertices()
    {
        return vertices;
    }

    public final void setVertices(ObjectList<MlineVertex> value)
    {
        vertices = value;
    }

    public final Point3D getOrigin()
    {
        return origin;
    }

    public final String getStyleName()
    {
        return styleName.getValue();
    }

    public final void setStyleName(String value)
    {
        styleName.setValue(value);
    }

    public final short getStyleFlags()
    {
        return styleFlags.getValue().shortValue();
    }

    public final void setStyleFlags(short value)
    {
        styleFlags.setValue(value);
    }

    public final double getScale()
    {
        return scale.getValue().doubleValue();
    }

    public final void setScale(double value)
    {
        scale.setValue(value);
    }

    public final String getStyleHandle()
    {
        return styleHandle.getValue();
    }

    public final void setStyleHandle(String value)
    {
        styleHandle.setValue(value);
    }

    public final short getVertexCount()
    {
        return vertexCount.getValue().shortValue();
    }

    public final void setVertexCount(short value)
    {
        vertexCount.setValue(value);
    }

    public final short getJustification()
    {
        return justification.getValue().shortValue();
    }

    public final void setJustification(short value)
    {
        justification.setValue(value);
    }
 
    @Override
    public void accept(DwgVisitor visitor) {
	visitor.visit(this);
    }
	
    @Override
    public void writeTo(DxfWriter writer, ImageStream output) {
		
	// Common entity fields come first, then the "100" marker that opens the AcDbMline subclass
	// section, then the subclass properties.
	writeEntityData(writer, output);
		
	writer.writeEntry(output, "100", "AcDbMline");
		
	// Scalars go through the overload that also takes entityProperties and the subclass name,
	// while the vertex entries below use the plain form with only a formatted code and a value.
	writer.writeEntry(entityProperties, output, 2, getStyleName(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 340, getStyleHandle(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 40, getScale(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 70, getJustification(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 71, getStyleFlags(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 72, getVertexCount(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 73, getFlags(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 10, origin.getX(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 20, origin.getY(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 30, origin.getZ(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 210, getExtrusion().getX(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 220, getExtrusion().getY(), "AcDbMline");
	writer.writeEntry(entityProperties, output, 230, getExtrusion().getZ(), "AcDbMline");

	// Each vertex emits its position (11/21/31), direction (12/22/32) and miter direction
	// (13/23/33), followed by its parameter groups.
	Iterator<MlineVertex> vertexIterator = vertices.iterator();
	try {
	    while (vertexIterator.hasNext()) {
		final MlineVertex vertex = vertexIterator.next();
		writer.writeEntry(output, IntFormatter.format(11), vertex.getPosition().getX());
		writer.writeEntry(output, IntFormatter.format(21), vertex.getPosition().getY());
		writer.writeEntry(output, IntFormatter.format(31), vertex.getPosition().getZ());
				
		writer.writeEntry(output, IntFormatter.format(12), vertex.getDirection().getX());
		writer.writeEntry(output, IntFormatter.format(22), vertex.getDirection().getY());
		writer.writeEntry(output, IntFormatter.format(32), vertex.getDirection().getZ());
				
		writer.writeEntry(output, IntFormatter.format(13), vertex.getMiterDirection().getX());
		writer.writeEntry(output, IntFormatter.format(23), vertex.getMiterDirection().getY());
		writer.writeEntry(output, IntFormatter.format(33), vertex.getMiterDirection().getZ());

		// running offsets into the flat segment and fill parameter lists
		int segmentCount = 0;
		int fillCount = 0;
		// One pass per element. fillCounts must have at least as many items as segmentCounts, and
		// segmentParams and fillParams must hold at least the summed counts, or lookups go past
		// their ends. For segment counts [2, 3] and fill counts [0, 1], element 0 writes 74=2 with
		// params 0–1 and 75=0 with none, and element 1 writes 74=3 with params 2–4 and 75=1 with
		// fill param 0.
		for (int i = 0; i < vertex.getSegmentCounts().size(); i++) {
		    writer.writeEntry(output, IntFormatter.format(74), (DwgReference)vertex.getSegmentCounts().get_Item(i));
		    for (int j = 0; j < ((CadHandleValue)vertex.getSegmentCounts().get_Item(i)).getValue().shortValue(); j++) {
			writer.writeEntry(output, IntFormatter.format(41), (DwgReference)vertex.getSegmentParams().get_Item(j + segmentCount));
		    }
		    // The offset advances only after this element's parameters are written, so j +
		    // segmentCount indexes just this element's slice; fillCount works the same way below.
		    segmentCount += ((CadHandleValue)vertex.getSegmentCounts().get_Item(i)).getValue().shortValue();
		    writer.writeEntry(output, IntFormatter.format(75), (DwgReference)vertex.getFillCounts().get_Item(i));
		    for (int j = 0; j < ((CadHandleValue)vertex.getFillCounts().get_Item(i)).getValue().shortValue(); j++) {
						
			writer.writeEntry(output, IntFormatter.format(42), (DwgReference)vertex.getFillParams().get_Item(j + fillCount));
		    }
		    fillCount += ((CadHandleValue)vertex.getFillCounts().get_Item(i)).getValue().shortValue();
		}
	    }
	} finally {
	    // The finally block disposes the iterator when it implements Disposable, even if a write
	    // throws.
	    if (TypeHelper.isInstance(vertexIterator, Disposable.class)) {
		((Disposable)vertexIterator).dispose();	    
	    }
	}

	// The owner reference closes the record and comes after all the vertex data.
	writer.writeEntry(output, getOwner());	    
    }
}
