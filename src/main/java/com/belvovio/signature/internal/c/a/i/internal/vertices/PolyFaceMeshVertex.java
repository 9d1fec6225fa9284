/*
 * Defines a polyface-mesh vertex on top of VertexBase, using the name AcDbPolyFaceMeshVertex for
 * both its property group and its written marker. The constructor sets object type 46, adds the
 * ten inherited vertex parameters under that name and registers the object under it through
 * getRegistry.
 */
package com.belvovio.signature.internal.c.a.i.internal.vertices;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PolyFaceMeshVertex extends VertexBase {
    public PolyFaceMeshVertex() {
        setObjectType(46);
        addProperty("AcDbPolyFaceMeshVertex", this.vertexFlags);
        addProperty("AcDbPolyFaceMeshVertex", this.location);
        addProperty("AcDbPolyFaceMeshVertex", this.startWidth);
        addProperty("AcDbPolyFaceMeshVertex", this.endWidth);
        addProperty("AcDbPolyFaceMeshVertex", this.bulge);
        addProperty("AcDbPolyFaceMeshVertex", this.indexX);
        addProperty("AcDbPolyFaceMeshVertex", this.indexY);
        addProperty("AcDbPolyFaceMeshVertex", this.indexZ);
        addProperty("AcDbPolyFaceMeshVertex", this.indexW);
        addProperty("AcDbPolyFaceMeshVertex", this.vertexIdentifier);
        getRegistry().register("AcDbPolyFaceMeshVertex", this);
    }

    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);
        PolyFaceMeshVertex vertex = TypeHelper.as(source, PolyFaceMeshVertex.class);
        if (vertex != null) {
            // Runs after super.copyFrom, so these assignments override anything the base copy set
            // for the same fields. Afterwards this.registry refers to the source's registry rather
            // than the one filled in this object's constructor.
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
        // Base output comes first, then the marker, then the shared vertex fields under the same
        // name, and extended data last.
        super.writeEntity(writer, stream);
        String name = "AcDbPolyFaceMeshVertex";
        writer.writeString(stream, "100", name);
        writeVertexCommon(writer, stream, name);
        writer.writeExtendedData(stream, getExtendedData());
    }
}
