/*
 * Defines a 2D vertex on VertexBase with the name AcDb2dVertex. It follows the same construction,
 * copy and write steps as the other VertexBase subclasses, with two differences. Registration goes
 * through the registry field directly instead of getRegistry, and the marker is written with
 * writeStringWithMode and mode 3.
 */
package com.belvovio.signature.internal.c.a.i.internal.vertices;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Vertex2d extends VertexBase {
    public Vertex2d() {
        setObjectType(46);
        addProperty("AcDb2dVertex", this.vertexFlags);
        addProperty("AcDb2dVertex", this.location);
        addProperty("AcDb2dVertex", this.startWidth);
        addProperty("AcDb2dVertex", this.endWidth);
        addProperty("AcDb2dVertex", this.bulge);
        addProperty("AcDb2dVertex", this.indexX);
        addProperty("AcDb2dVertex", this.indexY);
        addProperty("AcDb2dVertex", this.indexZ);
        addProperty("AcDb2dVertex", this.indexW);
        addProperty("AcDb2dVertex", this.vertexIdentifier);
        this.registry.register("AcDb2dVertex", this);
    }

    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);
        // If TypeHelper.as gives null, the base copy stands alone. Otherwise the ten vertex fields
        // and the registry come from the source, assigned after the base copy.
        Vertex2d vertex = TypeHelper.as(source, Vertex2d.class);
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
        // The base output comes before the marker and the vertex fields, and extended data closes
        // the entity.
        super.writeEntity(writer, stream);
        String name = "AcDb2dVertex";
        writer.writeStringWithMode(stream, "100", name, 3);
        writeVertexCommon(writer, stream, name);
        writer.writeExtendedData(stream, getExtendedData());
    }
}
