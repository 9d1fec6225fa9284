/*
 * Models a subdivision mesh entity as value objects and lists, and writes them as DXF group-code
 * entries under the "AcDbSubDMesh" subclass marker. Each list is preceded by a separately stored
 * length or count value. writeTo emits that stored value as it stands, not the list's size, so
 * callers who change a list must update its paired value. writeTo runs a fixed sequence: common
 * entity data, marker, header counts, vertices, face indices, edge indices, edge creases, version,
 * faces, vertex creases, then the owner. Every setter replaces its field wholesale, and no setter
 * keeps a list and its count in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Subdivision mesh entity, written under the AcDbSubDMesh subclass marker.
 */
public class SubDMesh extends ContextDataBase
{
    private CadHandleValue vertexCount;
    private CadHandleValue faceCount;
    private CadTypedValue subdivisionLevel;
    /**
     * Paired with vertices: it is written just before the points, and each point then takes three
     * entries.
     */
    private CadTypedValue vertexListLength;
    private ObjectList<Point3D> vertices;
    private CadTypedValue faceListLength;
    /**
     * Face and edge indices are held in AttributeInfo and read back as ints through its
     * ValueIterator, each written under code 90.
     */
    private AttributeInfo faceIndices;
    private CadTypedValue edgeListLength;
    private AttributeInfo edgeIndices;
    private CadTypedValue edgeCreaseListLength;
    private ObjectList<DoubleProperty> edgeCreases;
    private CadTypedValue subdVersion;
    private ObjectList<CadTypedValue> faces;
    private CadTypedValue creaseCount;
    private ObjectList<CadTypedValue> vertexCreases;

    /**
     * Only the first three values come from the three-argument factory call that binds them to
     * this entity and the subclass name; the rest use the one-argument form or a direct
     * constructor. setObjectType runs last, after every field has been given a non-null value.
     */
    public SubDMesh()
    {
        this.vertexCount = (CadHandleValue) ObjectFactory.createValue(71, this, "AcDbSubDMesh");
        this.faceCount = (CadHandleValue) ObjectFactory.createValue(72, this, "AcDbSubDMesh");
        this.subdivisionLevel = (CadTypedValue) ObjectFactory.createValue(91, this, "AcDbSubDMesh");

        // vertexListLength and creaseCount are both built with the same number, 92.
        this.vertexListLength = new CadTypedValue(92);
        this.vertices = new ObjectList<Point3D>();

        this.faceListLength = (CadTypedValue) ObjectFactory.createValue(93);
        this.faceIndices = new AttributeInfo();

        this.edgeListLength = (CadTypedValue) ObjectFactory.createValue(94);
        this.edgeIndices = new AttributeInfo();

        this.edgeCreaseListLength = (CadTypedValue) ObjectFactory.createValue(95);
        this.edgeCreases = new ObjectList<DoubleProperty>();
        this.subdVersion = (CadTypedValue) ObjectFactory.createValue(90);
        this.faces = new ObjectList<CadTypedValue>();
        this.creaseCount = new CadTypedValue(92);
        this.vertexCreases = new ObjectList<CadTypedValue>();
        this.setObjectType(21);
    }

    public final ObjectList<CadTypedValue> getVertexCreases()
    {
        return vertexCreases;
    }

    public final void setVertexCreases(ObjectList<CadTypedValue> value)
    {
        vertexCreases = value;
    }

    public final CadTypedValue getCreaseCount()
    {
        return creaseCount;
    }

    public final void setCreaseCount(CadTypedValue value)
    {
        creaseCount = value;
    }

    /**
     * Returns the live list, so edits made through it show up in the next writeTo without changing
     * vertexListLength.
     */
    public final ObjectList<Point3D> getVertices()
    {
        return vertices;
    }

    public final void setVertices(ObjectList<Point3D> value)
    {
        vertices = value;
    }

    public final AttributeInfo getFaceIndices()
    {
        return faceIndices;
    }

    public final void setFaceIndices(AttributeInfo value)
    {
        faceIndices = value;
    }

    public final AttributeInfo getEdgeIndices()
    {
        return edgeIndices;
    }

    public final void setEdgeIndices(AttributeInfo value)
    {
        edgeIndices = value;
    }

    public final CadHandleValue getVertexCount()
    {
        return vertexCount;
    }

    public final void setVertexCount(CadHandleValue value)
    {
        vertexCount = value;
    }

    public final CadTypedValue getSubdivisionLevel()
    {
        return subdivisionLevel;
    }

    public final void setSubdivisionLevel(CadTypedValue value)
    {
        subdivisionLevel = value;
    }

    public final CadTypedValue getFaceListLength()
    {
        return faceListLength;
    }

    public final void setFaceListLength(CadTypedValue value)
    {
        faceListLength = value;
    }

    public final CadHandleValue getFaceCount()
    {
        return faceCount;
    }

    public final void setFaceCount(CadHandleValue value)
    {
        faceCount = value;
    }

    public final CadTypedValue getVertexListLength()
    {
        return vertexListLength;
    }

    public final void setVertexListLength(CadTypedValue value)
    {
        vertexListLength = value;
    }

    public final CadTypedValue getEdgeListLength()
    {
        return edgeListLength;
    }

    public final void setEdgeListLength(CadTypedValue value)
    {
        edgeListLength = value;
    }

    public final CadTypedValue getEdgeCreaseListLength()
    {
        return edgeCreaseListLength;
    }

    public final void setEdgeCreaseListLength(CadTypedValue value)
    {
        edgeCreaseListLength = value;
    }

    public final ObjectList<DoubleProperty> getEdgeCreases()
    {
        return edgeCreases;
    }

    public final void setEdgeCreases(ObjectList<DoubleProperty> value)
    {
        edgeCreases = value;
    }

    public final CadTypedValue getSubdVersion()
    {
        return subdVersion;
    }

    public final void setSubdVersion(CadTypedValue value)
    {
        subdVersion = value;
    }

    public final ObjectList<CadTypedValue> getFaces()
    {
        return faces;
    }

    public final void setFaces(ObjectList<CadTypedValue> value)
    {
        faces = value;
    }
 
    /**
     * Returns a fixed 100 for every instance, independent of the object type the constructor sets.
     */
    @Override
    public int getTypeCode() {
        return 100;
    }
	
    @Override
    public void accept(DwgVisitor visitor) {
	visitor.visit(this);
    }
	
    @Override
    public void writeTo( DxfWriter writer, ImageStream output) {
		
	// Entity data precedes the "100" marker line, which opens the subclass section that the
	// following entries belong to.
	writeEntityData(writer, output);
		
	writer.writeEntry(output, "100", "AcDbSubDMesh");
		
	// Header values and list lengths go through the overload that takes only the value, so each
	// value supplies its own code; list items below are written with an explicit formatted code
	// instead.
	writer.writeEntry(output, vertexCount);
	writer.writeEntry(output, faceCount);
	writer.writeEntry(output, subdivisionLevel);
	
	writer.writeEntry(output, vertexListLength);
	
	// Each point takes three entries, X, Y and Z under 10, 20 and 30, so n points write 3n entries
	// after the length value.
	Iterator<Point3D> pointIterator = vertices.iterator();
	// Each list write wraps its iterator in try/finally, so an iterator that implements Disposable
	// is released even when a write throws.
	try {
	    while (pointIterator.hasNext()) {
		final Point3D pt = pointIterator.next();
		writer.writeEntry(output, IntFormatter.format(10), pt.getX());
		writer.writeEntry(output, IntFormatter.format(20), pt.getY());
		writer.writeEntry(output, IntFormatter.format(30), pt.getZ());
	    }
	} finally {
	    if (TypeHelper.isInstance(pointIterator, Disposable.class)) {
		((Disposable)pointIterator).dispose();	    
	    }
	}
	
	writer.writeEntry(output, faceListLength);
	// Face indices go out under code 90, the same code as the edge indices and vertex creases
	// below. Only the length entries written before each group separate them in the output.
	AttributeInfo.ValueIterator vi = faceIndices.getValues();
	try {
	    while (vi.hasNext()) {
		final int value = vi.next();
		writer.writeEntry(output, IntFormatter.format(90), value);
	    }
	} finally {
	    if (TypeHelper.isInstanceOf(vi, Disposable.class)) {
		((Disposable)vi).dispose();   
	    }
	}
	
	writer.writeEntry(output, edgeListLength);
	// vi is reused for the edge indices; by this point the face iterator has already been through
	// its own finally block.
	vi = edgeIndices.getValues();
	try {
	    while (vi.hasNext()) {
		final int value = TypeHelper.castTo(Integer.valueOf(vi.next()), int.class).intValue();
		writer.writeEntry(output, IntFormatter.format(90), value);
	    }
	} finally {
	    if (TypeHelper.isInstanceOf(vi, Disposable.class)) {
		((Disposable)vi).dispose();   
	    }
	}

	// Each edge crease is written under code 140, after its length entry.
	writer.writeEntry(output, edgeCreaseListLength);
	Iterator<DoubleProperty> dp = edgeCreases.iterator();
	try {
	    while (dp.hasNext()) {
		final DoubleProperty dpp = dp.next();
		writer.writeEntry(output, IntFormatter.format(140), dpp);
	    }
	} finally {
	    if (TypeHelper.isInstance(dp, Disposable.class)) {
		((Disposable)dp).dispose();	    
	    }
	}
	
	// The version sits between the edge creases and the faces.
	writer.writeEntry(output, subdVersion);

	// Each face item is written under code 91, one entry per list item.
	Iterator<CadTypedValue> faceIterator = faces.iterator();
	try {
	    while (faceIterator.hasNext()) {
		final CadTypedValue face = faceIterator.next();
		writer.writeEntry(output, IntFormatter.format(91), face);
	    }
	} finally {
	    if (TypeHelper.isInstance(faceIterator, Disposable.class)) {
		((Disposable)faceIterator).dispose();	    
	    }
	}

	// The crease count precedes the vertex creases, each of which is written under code 90.
	writer.writeEntry(output, creaseCount);

	Iterator<CadTypedValue> creases = vertexCreases.iterator();
	try {
	    while (creases.hasNext()) {
		final CadTypedValue crease = creases.next();
		writer.writeEntry(output, IntFormatter.format(90), crease);
	    }
	} finally {
	    if (TypeHelper.isInstance(creases, Disposable.class)) {
		((Disposable)creases).dispose();	    
	    }

	}
	// The owner reference ends the record, after all the list data.
	writer.writeEntry(output, getOwner());	    
    }
}
