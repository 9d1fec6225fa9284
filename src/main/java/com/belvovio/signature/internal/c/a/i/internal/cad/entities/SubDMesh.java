/*
 * Models a subdivision mesh entity and writes it in DXF form. Its counts and list lengths are
 * IntParameter or ShortParameter objects, kept apart from the vertex, face, edge, crease and
 * edge-vertex collections they go with. writeTo emits each stored count followed by its collection
 * and never derives one from the other. The constructor assigns codes to the parameters and empty
 * collections to the lists, so a new mesh writes counts but no list items. getVersion returns a
 * fixed 100.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.cad.core.internal.util.FillStyle;
import com.belvovio.signature.internal.bundled.cad.core.system.IDisposable;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
///         SubDMesh
/// </summary>
public class SubDMesh extends CadEntityType {

    /**
     * Face vertex indices.
     */
    private List<IntParameter> faceVertexIndices;

    /**
     * Written after vertexIndexCount in writeTo, each item under code 90.
     */
    public final List<IntParameter> getFaceVertexIndices() {
        return faceVertexIndices;
    }

    public final void setFaceVertexIndices(List<IntParameter> value) {
        faceVertexIndices = value;
    }

    private IntParameter vertexIndexCount;

    /**
     * Vertex index count.
     */
    public final IntParameter getVertexIndexCount() {
        return vertexIndexCount;
    }

    public final void setVertexIndexCount(IntParameter value) {
        vertexIndexCount = value;
    }

    /**
     * writeTo writes each point as codes 10, 20 and 30. getVertices hands out this live list, so
     * points a caller adds appear in the next writeTo.
     */
    private List<Point3D> vertices;

    /**
     * List of the vertices.
     */
    public final List<Point3D> getVertices() {
        return vertices;
    }

    public final void setVertices(List<Point3D> value) {
        vertices = value;
    }

    /**
     * List of the face indices.
     */
    private FillStyle faceIndices;

    /**
     * A FillStyle serves as the container of face indices. writeTo walks it with a
     * FillStyle.Cursor and writes each current value under code 90.
     */
    public final FillStyle getFaceIndices() {
        return faceIndices;
    }

    public final void setFaceIndices(FillStyle value) {
        faceIndices = value;
    }

    /**
     * List of edge indices.
     */
    private FillStyle edgeIndices;

    /**
     * Walked the same way as the face indices and also written under code 90, after
     * edgeListLength.
     */
    public final FillStyle getEdgeIndices() {
        return edgeIndices;
    }

    public final void setEdgeIndices(FillStyle value) {
        edgeIndices = value;
    }

    /**
     * Vertex list length.
     */
    private IntParameter vertexListLength;

    public final IntParameter getVertexListLength() {
        return vertexListLength;
    }

    public final void setVertexListLength(IntParameter value) {
        vertexListLength = value;
    }

    /**
     * Face List Length.
     */
    private IntParameter faceListLength;

    public final IntParameter getFaceListLength() {
        return faceListLength;
    }

    public final void setFaceListLength(IntParameter value) {
        faceListLength = value;
    }

    /**
     * Edge list length.
     */
    private IntParameter edgeListLength;

    public final IntParameter getEdgeListLength() {
        return edgeListLength;
    }

    public final void setEdgeListLength(IntParameter value) {
        edgeListLength = value;
    }

    /**
     * Crease list length
     */
    private IntParameter creaseListLength;

    public final IntParameter getCreaseListLength() {
        return creaseListLength;
    }

    public final void setCreaseListLength(IntParameter value) {
        creaseListLength = value;
    }

    /**
     * Crease values list.
     */
    private List<DoubleParameter> creaseValues;

    public final List<DoubleParameter> getCreaseValues() {
        return creaseValues;
    }

    public final void setCreaseValues(List<DoubleParameter> value) {
        creaseValues = value;
    }

    /**
     * Crease count.
     */
    private IntParameter creaseCount;

    public final IntParameter getCreaseCount() {
        return creaseCount;
    }

    public final void setCreaseCount(IntParameter value) {
        creaseCount = value;
    }

    /// Gets the face count.
    private ShortParameter faceCount;

    public final ShortParameter getFaceCount() {
        return faceCount;
    }

    public final void setFaceCount(ShortParameter value) {
        faceCount = value;
    }

    /**
     * Gets the subdivision level.
     */
    private IntParameter subdivisionLevel;

    public final IntParameter getSubdivisionLevel() {
        return subdivisionLevel;
    }

    public final void setSubdivisionLevel(IntParameter value) {
        subdivisionLevel = value;
    }

    /**
     * Gets the vertex count.
     */
    private ShortParameter vertexCount;

    public final ShortParameter getVertexCount() {
        return vertexCount;
    }

    public final void setVertexCount(ShortParameter value) {
        vertexCount = value;
    }

    /**
     * Edge vertices.
     */
    private List<IntParameter> edgeVertices;

    public final List<IntParameter> getEdgeVertices() {
        return edgeVertices;
    }

    public final void setEdgeVertices(List<IntParameter> value) {
        edgeVertices = value;
    }

    ///
    ///Get the version of the <see cref="CadEntityType" />
    ///
    ///
    ///    The version of the <see cref="CadEntityType" />.
    ///
    @Override
    public int getVersion() {
        // Overrides the base version with the constant 100 for every instance.
        return 100;
    }

    public SubDMesh() {
        // Only vertexCount, faceCount and subdivisionLevel are created with this entity as owner
        // and the AcDbSubDMesh subclass name. The other parameters are built from a code alone.
        vertexCount = (ShortParameter) ParameterFactory.create(71, this, "AcDbSubDMesh");
        faceCount = (ShortParameter) ParameterFactory.create(72, this, "AcDbSubDMesh");
        subdivisionLevel = (IntParameter) ParameterFactory.create(91, this, "AcDbSubDMesh");
        // vertexListLength and vertexIndexCount use the IntParameter constructor directly, both
        // with code 92, while their neighbours come from ParameterFactory.
        vertexListLength = new IntParameter(92);
        vertices = new List<Point3D>();
        faceListLength = (IntParameter) ParameterFactory.create(93);
        faceIndices = new FillStyle();
        edgeListLength = (IntParameter) ParameterFactory.create(94);
        edgeIndices = new FillStyle();
        creaseListLength = (IntParameter) ParameterFactory.create(95);
        creaseValues = new List<DoubleParameter>();
        creaseCount = (IntParameter) ParameterFactory.create(90);
        edgeVertices = new List<IntParameter>();
        vertexIndexCount = new IntParameter(92);
        faceVertexIndices = new List<IntParameter>();
        setEntityType(21);
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void writeTo(DxfWriter writer, StreamContainer streamContainer) {
        // Entity header, subclass marker, then codes 71, 72 and 91 in that order. Each section
        // below writes its stored length or count and then its items, so whoever fills the
        // collections has to keep those counts in step.
        writeEntityData(writer, streamContainer);

        writer.write(streamContainer, "100", "AcDbSubDMesh");
        writer.write(streamContainer, vertexCount);
        writer.write(streamContainer, faceCount);
        writer.write(streamContainer, subdivisionLevel);
        writer.write(streamContainer, vertexListLength);
        // Each vertex becomes three lines with codes 10, 20 and 30. For example, two vertices give
        // six lines after the code 92 value, whatever number that parameter holds.
        Iterator<Point3D> iterator = vertices.iterator();
        try {
            while (iterator.hasNext()) {
                Point3D point3D = iterator.next();
                writer.write(streamContainer, IntParser.format(10), point3D.getX());
                writer.write(streamContainer, IntParser.format(20), point3D.getY());
                writer.write(streamContainer, IntParser.format(30), point3D.getZ());
            }
        } finally {
            // The finally block disposes the iterator only if it implements IDisposable, and it
            // does so even when a write throws; each loop below closes the same way.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.write(streamContainer, faceListLength);
        FillStyle.Cursor cursor1 = faceIndices.getCursor();
        try {
            while (cursor1.moveNext()) {
                // Each cursor value is boxed and then unboxed before being written under code 90.
                Integer value = Integer.valueOf(cursor1.getCurrent());
                writer.write(streamContainer, IntParser.format(90), value.intValue());
            }
        } finally {
            if (TypeHelper.isOfType(cursor1, IDisposable.class)) {
                ((IDisposable) cursor1).dispose();
            }
        }

        // Edge indices follow the code 94 length and are also written under code 90, so in the
        // output only the code 94 line separates them from the face indices.
        writer.write(streamContainer, edgeListLength);

        FillStyle.Cursor cursor = edgeIndices.getCursor();
        try {
            while (cursor.moveNext()) {
                Integer value = TypeHelper.cast(Integer.valueOf(cursor.getCurrent()), int.class);
                writer.write(streamContainer, IntParser.format(90), value.intValue());
            }
        } finally {
            if (TypeHelper.isOfType(cursor, IDisposable.class)) {
                ((IDisposable) cursor).dispose();
            }
        }

        writer.write(streamContainer, creaseListLength);
        // Crease values follow the code 95 length, each written as a whole DoubleParameter under
        // code 140.
        Iterator<DoubleParameter> iterator1 = creaseValues.iterator();
        try {
            while (iterator1.hasNext()) {
                DoubleParameter doubleParameter = iterator1.next();
                writer.write(streamContainer, IntParser.format(140), doubleParameter);
            }
        } finally {
            if (TypeHelper.is(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }

        // The code 90 crease count comes before the edge-vertex items, and each of those is
        // written as an IntParameter under code 91.
        writer.write(streamContainer, creaseCount);
        Iterator<IntParameter> iterator2 = edgeVertices.iterator();
        try {
            while (iterator2.hasNext()) {
                IntParameter intParameter = iterator2.next();
                writer.write(streamContainer, IntParser.format(91), intParameter);
            }
        } finally {
            if (TypeHelper.is(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }

        // Last section: the code 92 vertexIndexCount, then every face vertex index under code 90,
        // followed by the attribute data.
        writer.write(streamContainer, vertexIndexCount);
        Iterator<IntParameter> iterator3 = faceVertexIndices.iterator();
        try {
            while (iterator3.hasNext()) {
                IntParameter intParameter = iterator3.next();
                writer.write(streamContainer, IntParser.format(90), intParameter);
            }
        } finally {
            if (TypeHelper.is(iterator3, IDisposable.class)) {
                ((IDisposable) iterator3).dispose();
            }
        }

        writer.write(streamContainer, getAttributeFactory());
    }
}
