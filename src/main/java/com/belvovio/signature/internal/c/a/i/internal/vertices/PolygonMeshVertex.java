/*
 * Defines a polygon-mesh vertex on VertexBase under the name AcDbPolygonMeshVertex. Construction
 * sets object type 46, adds the ten inherited vertex parameters in a fixed order under that name
 * and registers the object through getRegistry. copyFrom and writeEntity both run the base class
 * step before adding their own work.
 */
package com.belvovio.signature.internal.c.a.i.internal.vertices;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PolygonMeshVertex extends VertexBase {
    public PolygonMeshVertex() {
        setObjectType(46);
        addProperty("AcDbPolygonMeshVertex", this.vertexFlags);
        addProperty("AcDbPolygonMeshVertex", this.location);
        addProperty("AcDbPolygonMeshVertex", this.startWidth);
        addProperty("AcDbPolygonMeshVertex", this.endWidth);
        addProperty("AcDbPolygonMeshVertex", this.bulge);
        addProperty("AcDbPolygonMeshVertex", this.indexX);
        addProperty("AcDbPolygonMeshVertex", this.indexY);
        addProperty("AcDbPolygonMeshVertex", this.indexZ);
        addProperty("AcDbPolygonMeshVertex", this.indexW);
        addProperty("AcDbPolygonMeshVertex", this.vertexIdentifier);
        getRegistry().register("AcDbPolygonMeshVertex", this);
    }

    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);
        // If TypeHelper.as returns null, only the base-class copy above takes effect. Otherwise
        // all ten vertex fields and the registry are assigned from the source.
        PolygonMeshVertex vertex = TypeHelper.as(source, PolygonMeshVertex.class);
        if (vertex != null) {
            this.registry = vertex.registry;
            this.startWidth = vertex.startWidth;
            this.location = vertex.location;
            this.bulge = vertex.bulge;
            this.endWidth = vertex.endWidth;
            this.indexX = vertex.indexX;
            this.indexY = vertex.indexY;
            this.indexZ = vertex.indexZ;
            this.indexW = vertex.indexW;
            this.vertexFlags = vertex.vertexFlags;
            this.vertexIdentifier = vertex.vertexIdentifier;
        }
    }

    @Override
    public void writeEntity(DxfWriter writer, StreamContainer stream) {
        super.writeEntity(writer, stream);
        String name = "AcDbPolygonMeshVertex";
        // The marker is written with writeString here, and the same name is passed to
        // writeVertexCommon so both refer to one class.
        writer.writeString(stream, "100", name);
        writeVertexCommon(writer, stream, name);
        writer.writeExtendedData(stream, getExtendedData());
    }
}
