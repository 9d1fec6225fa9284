/*
 * Holds the geometry of one leader line and writes it through a DxfWriter as a bracketed block of
 * group codes. That geometry is a list of vertices, two optional points, start and end arrow
 * parameters and a list of extra parameters. Callers fill the fields through the setters, which
 * store the given references as they are. They then call write, which always emits its parts in
 * one fixed order: the opening marker, the vertices, the start arrow, the optional points, the end
 * arrow, the extra elements and the closing marker.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.common.io.system.IDisposable;
import com.belvovio.signature.internal.core.common.io.system.collections.Generic.List;

import java.util.Iterator;

public class LeaderLine extends CadEntityType {
    /**
     * Each vertex is written as an X, Y, Z triple under codes 10, 20 and 30.
     */
    private List<Point3D> lines;
    /**
     * Written under codes 11, 21 and 31, and skipped entirely when null.
     */
    private Point3D firstPoint;
    private IntParameter startArrow;
    private IntParameter endArrow;
    /**
     * Written under codes 12, 22 and 32, and skipped entirely when null.
     */
    private Point3D secondPoint;
    /**
     * Each element is written under its own code, so elements with duplicate codes are all
     * written.
     */
    private List<Parameter> elements;

    public final List<Parameter> getElements() {
        return this.elements;
    }

    public final void setElements(List<Parameter> value) {
        this.elements = value;
    }

    public final Point3D getFirstPoint() {
        return this.firstPoint;
    }

    public final void setFirstPoint(Point3D value) {
        this.firstPoint = value;
    }

    public final IntParameter getStartArrow() {
        return this.startArrow;
    }

    public final void setStartArrow(IntParameter value) {
        this.startArrow = value;
    }

    public final Point3D getSecondPoint() {
        return this.secondPoint;
    }

    public final void setSecondPoint(Point3D value) {
        this.secondPoint = value;
    }

    public final IntParameter getEndArrow() {
        return this.endArrow;
    }

    public final void setEndArrow(IntParameter value) {
        this.endArrow = value;
    }

    public final List<Point3D> getLines() {
        return this.lines;
    }

    public final void setLines(List<Point3D> value) {
        this.lines = value;
    }

    /**
     * Both lists start empty, so write only iterates a null list if a setter was given null. Both
     * arrow parameters are built here so that write always has them to emit. The casts rely on
     * ParameterFactory returning an IntParameter for these arguments.
     */
    public LeaderLine() {
        this.lines = new List<>();
        this.elements = new List<>();
        this.startArrow = (IntParameter) ParameterFactory.create(90, 1);
        this.endArrow = (IntParameter) ParameterFactory.create(91, 1);
    }

    /**
     * Writes the leader line as a "LEADER_LINE{ ... }" block of group codes.
     */
    @Override
    public void write(DxfWriter dxfWriter, StreamContainer streamContainer) {
        // The opening marker under code 304 is matched by the closing "}" under code 305 at the
        // end of write.
        dxfWriter.writeString(streamContainer, IntParser.format(304, CultureInfo2.getDefault()), "LEADER_LINE{");
        Iterator<Point3D> it = this.lines.iterator();
        try {
            // Vertices keep list order; for example, two vertices produce six values coded 10, 20,
            // 30, 10, 20, 30.
            while (it.hasNext()) {
                Point3D next = it.next();
                dxfWriter.writeValue(streamContainer, IntParser.format(10, CultureInfo2.getDefault()), next.getX());
                dxfWriter.writeValue(streamContainer, IntParser.format(20, CultureInfo2.getDefault()), next.getY());
                dxfWriter.writeValue(streamContainer, IntParser.format(30, CultureInfo2.getDefault()), next.getZ());
            }
        } finally {
            // Disposal sits in finally so that a disposable iterator is released even when a write
            // throws partway through.
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        dxfWriter.writeParameter(streamContainer, this.startArrow);
        if (this.firstPoint != null) {
            dxfWriter.writeValue(streamContainer, IntParser.format(11, CultureInfo2.getDefault()), this.firstPoint.getX());
            dxfWriter.writeValue(streamContainer, IntParser.format(21, CultureInfo2.getDefault()), this.firstPoint.getY());
            dxfWriter.writeValue(streamContainer, IntParser.format(31, CultureInfo2.getDefault()), this.firstPoint.getZ());
        }
        if (this.secondPoint != null) {
            dxfWriter.writeValue(streamContainer, IntParser.format(12, CultureInfo2.getDefault()), this.secondPoint.getX());
            dxfWriter.writeValue(streamContainer, IntParser.format(22, CultureInfo2.getDefault()), this.secondPoint.getY());
            dxfWriter.writeValue(streamContainer, IntParser.format(32, CultureInfo2.getDefault()), this.secondPoint.getZ());
        }
        // The end arrow always follows the optional points, whether or not they were present.
        dxfWriter.writeParameter(streamContainer, this.endArrow);
        Iterator<Parameter> it2 = this.elements.iterator();
        try {
            while (it2.hasNext()) {
                Parameter next2 = it2.next();
                // The group code is formatted from each parameter's own code rather than a fixed
                // one.
                dxfWriter.writeGroupParameter(streamContainer, IntParser.formatCode(next2.getCode()), next2);
            }
        } finally {
            if (TypeHelper.isInstanceOf(it2, IDisposable.class)) {
                ((IDisposable) it2).dispose();
            }
        }
        // Closes the block opened under code 304.
        dxfWriter.writeString(streamContainer, IntParser.format(305, CultureInfo2.getDefault()), "}");
    }
}
