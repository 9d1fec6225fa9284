/*
 * Defines a face-record vertex on top of VertexBase. The constructor sets the object type, adds
 * the ten inherited vertex parameters under the name AcDbFaceRecord and registers the object under
 * that name. writeEntity emits the base output, the same name as a marker, the shared vertex
 * fields and then extended data, in that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.vertices;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class FaceRecord extends VertexBase {
    public FaceRecord() {
        setObjectType(46);
        addProperty("AcDbFaceRecord", this.vertexFlags);
        addProperty("AcDbFaceRecord", this.location);
        addProperty("AcDbFaceRecord", this.startWidth);
        addProperty("AcDbFaceRecord", this.endWidth);
        addProperty("AcDbFaceRecord", this.bulge);
        addProperty("AcDbFaceRecord", this.indexX);
        addProperty("AcDbFaceRecord", this.indexY);
        addProperty("AcDbFaceRecord", this.indexZ);
        addProperty("AcDbFaceRecord", this.indexW);
        addProperty("AcDbFaceRecord", this.vertexIdentifier);
        getRegistry().register("AcDbFaceRecord", this);
    }

    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);
        // When TypeHelper.as gives null, only what super.copyFrom copied is taken over. Otherwise
        // the registry and each vertex field are reassigned from the source after the base copy.
        FaceRecord record = TypeHelper.as(source, FaceRecord.class);
        if (record != null) {
            this.registry = record.registry;
            this.startWidth = record.startWidth;
            this.location = record.location;
            this.bulge = record.bulge;
            this.endWidth = record.endWidth;
            this.indexX = record.indexX;
            this.indexY = record.indexY;
            this.indexZ = record.indexZ;
            this.indexW = record.indexW;
            this.vertexFlags = record.vertexFlags;
            this.vertexIdentifier = record.vertexIdentifier;
        }
    }

    @Override
    public void writeEntity(DxfWriter writer, StreamContainer stream) {
        super.writeEntity(writer, stream);
        String name = "AcDbFaceRecord";
        writer.writeString(stream, "100", name);
        // The name written as the marker is passed on as well, so the common fields are written
        // under the same class name.
        writeVertexCommon(writer, stream, name);
        writer.writeExtendedData(stream, getExtendedData());
    }
}
