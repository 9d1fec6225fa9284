/*
 * Defines a 3D polyline vertex on VertexBase with the name AcDb3dPolylineVertex. Its constructor
 * fixes object type 46, adds the ten inherited vertex parameters under that name and registers the
 * object. copyFrom layers the vertex fields over the base copy. writeEntity appends the marker,
 * the common fields and extended data after the base output.
 */
package com.belvovio.signature.internal.c.a.i.internal.vertices;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PolylineVertex3d extends VertexBase {
    public PolylineVertex3d() {
        setObjectType(46);
        addProperty("AcDb3dPolylineVertex", this.vertexFlags);
        addProperty("AcDb3dPolylineVertex", this.location);
        addProperty("AcDb3dPolylineVertex", this.startWidth);
        addProperty("AcDb3dPolylineVertex", this.endWidth);
        addProperty("AcDb3dPolylineVertex", this.bulge);
        addProperty("AcDb3dPolylineVertex", this.indexX);
        addProperty("AcDb3dPolylineVertex", this.indexY);
        addProperty("AcDb3dPolylineVertex", this.indexZ);
        addProperty("AcDb3dPolylineVertex", this.indexW);
        addProperty("AcDb3dPolylineVertex", this.vertexIdentifier);
        getRegistry().register("AcDb3dPolylineVertex", this);
    }

    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);
        // A null from TypeHelper.as skips the block, leaving just the base copy. Otherwise the
        // registry and each vertex field are reassigned; their order does not matter, since each
        // is a plain assignment.
        PolylineVertex3d vertex = TypeHelper.as(source, PolylineVertex3d.class);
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
        String name = "AcDb3dPolylineVertex";
        writer.writeString(stream, "100", name);
        writeVertexCommon(writer, stream, name);
        // Extended data is written last, after all vertex fields.
        writer.writeExtendedData(stream, getExtendedData());
    }
}
