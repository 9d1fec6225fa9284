/*
 * Holds an arc as a circle plus start and end angles and a flags value, and writes it as a DXF
 * entity. writeEntity runs in a fixed order: the shared entity fields, then the inherited circle
 * data, then the AcDbArc subclass marker and both angles, and last the extended data. The flags
 * value is kept and exposed through ArcGeometry but is not written.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;

public class Arc2 extends CadCircle implements ArcGeometry {
    private double startAngle;
    private double endAngle;
    private short flags;

    @Override
    public final double getStartAngle() {
        return this.startAngle;
    }

    @Override
    public final void setStartAngle(final double value) {
        this.startAngle = value;
    }

    @Override
    public final double getEndAngle() {
        return this.endAngle;
    }

    @Override
    public final void setEndAngle(final double value) {
        this.endAngle = value;
    }

    @Override
    public final short getFlags() {
        return this.flags;
    }

    @Override
    public final void setFlags(final short value) {
        this.flags = value;
    }

    @Override
    public int getTypeCode() {
        return 4;
    }

    @Override
    public void writeEntity(final DxfWriter writer, final StreamContainer container) {
        this.writeEntityBase(writer, container);
        writeCircleData(writer, container);
        writer.write(container, "100", "AcDbArc");
        writer.write(container, 50, this.startAngle);
        writer.write(container, 51, this.endAngle);
        writer.write(container, this.getExtendedData());
    }
}
