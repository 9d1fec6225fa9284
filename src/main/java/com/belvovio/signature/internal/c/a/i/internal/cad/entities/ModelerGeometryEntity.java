/*
 * Models a modeler-geometry surface entity as a content stream with three short-valued parameters
 * under codes 70, 71 and 72. The constructor sets entity type 54 and creates the parameters
 * through ParameterFactory. It registers code 70 under the AcDbModelerGeometry subclass and codes
 * 71 and 72 under AcDbSurface. writeTo emits the common entity data, then writeSurfaces, then the
 * attribute data, so the stream content inherited from ContentStream falls between the two
 * subclass markers.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

/**
 * Represents the AcDbModelerGeometry entities.
 */
public class ModelerGeometryEntity extends ContentStream {

    /**
     * Surface parameter with group code 71.
     */
    private ShortParameter firstSurface;

    public final ShortParameter getFirstSurface() {
        return firstSurface;
    }

    public final void setFirstSurface(ShortParameter value) {
        firstSurface = value;
    }

    /**
     * Surface parameter with group code 72.
     */
    private ShortParameter secondSurface;

    public final ShortParameter getSecondSurface() {
        return secondSurface;
    }

    public final void setSecondSurface(ShortParameter value) {
        secondSurface = value;
    }

    /**
     * Modeler geometry parameter with group code 70.
     */
    private ShortParameter modelerGeometry;

    public final ShortParameter getModelerGeometry() {
        return modelerGeometry;
    }

    public final void setModelerGeometry(ShortParameter value) {
        modelerGeometry = value;
    }

    public ModelerGeometryEntity() {
        setEntityType(54);

        // The casts assume ParameterFactory returns a ShortParameter for each of these codes; any
        // other type raises ClassCastException when the entity is built.
        modelerGeometry = (ShortParameter) ParameterFactory.create(70);
        firstSurface = (ShortParameter) ParameterFactory.create(71);
        secondSurface = (ShortParameter) ParameterFactory.create(72);

        registerParameter("AcDbModelerGeometry", modelerGeometry);
        registerParameter("AcDbSurface", firstSurface);
        registerParameter("AcDbSurface", secondSurface);
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Public and callable on its own, but it writes no entity header. writeTo supplies that by
     * calling writeEntityData first. The inherited content data must stay between code 70 and the
     * AcDbSurface marker to keep the layout writeTo produces.
     */
    public final void writeSurfaces(DxfWriter writer, StreamContainer objects) {
        writer.write(objects, "100", "AcDbModelerGeometry");
        writer.write(objects, modelerGeometry);

        writeContentData(writer, objects);

        writer.write(objects, "100", "AcDbSurface");
        writer.write(objects, firstSurface);
        writer.write(objects, secondSurface);
    }

    /**
     * Writes the data of this entity with the given writer.
     */
    @Override
    public void writeTo(DxfWriter writer, StreamContainer objects) {
        writeEntityData(writer, objects);

        writeSurfaces(writer, objects);

        writer.write(objects, getAttributeFactory());
    }
}
