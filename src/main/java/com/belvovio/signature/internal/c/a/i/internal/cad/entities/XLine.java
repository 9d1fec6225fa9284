/*
 * Stores a line given by a base point and a direction vector, keeping the direction in the
 * inherited end point, and writes it as a DXF entity. The point constructor copies coordinates
 * into the inherited start and end points. writeEntity emits the shared entity fields, the
 * AcDbXline marker, the point under codes 10, 20 and 30 and the direction under 11, 21 and 31,
 * then the extended data.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.shared.cad.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.array.IntParser;

public class XLine extends CadDimStyleObject {
    public XLine() {
        super(50, "AcDbXline");
    }

    /**
     * Each null argument throws ArgumentNullException before any coordinate changes. Only the
     * coordinate values are copied into the entity's own points, the passed objects are not kept,
     * and the direction is stored as given with no normalizing.
     */
    public XLine(final Point3D firstPoint, final Point3D unitDirectionVector) {
        this();
        if (firstPoint == null) {
            throw new ArgumentNullException("firstPoint");
        }
        if (unitDirectionVector == null) {
            throw new ArgumentNullException("unitDirectionVector");
        }
        final Point3D start = this.getStart();
        start.xValue().setValue(firstPoint.getX());
        start.yValue().setValue(firstPoint.getY());
        start.zValue().setValue(firstPoint.getZ());
        final Point3D end = this.getEnd();
        end.xValue().setValue(unitDirectionVector.getX());
        end.yValue().setValue(unitDirectionVector.getY());
        end.zValue().setValue(unitDirectionVector.getZ());
    }

    @Override
    public void writeEntity(final DxfWriter writer, final StreamContainer container) {
        this.writeEntityBase(writer, container);
        writer.write(container, "100", "AcDbXline");
        final CultureInfo2 culture = CultureInfo2.current();
        final Point3D start = this.getStart();
        writer.write(container, IntParser.format(10, culture), start.getX());
        writer.write(container, IntParser.format(20, culture), start.getY());
        writer.write(container, IntParser.format(30, culture), start.getZ());
        final Point3D end = this.getEnd();
        writer.write(container, IntParser.format(11, culture), end.getX());
        writer.write(container, IntParser.format(21, culture), end.getY());
        writer.write(container, IntParser.format(31, culture), end.getZ());
        writer.write(container, this.getExtendedData());
    }
}
