/*
 * Base for entities with a start and an end point. The constructor sets the entity type code and
 * attaches both points to this object under the given name. The setters only replace the fields,
 * without detaching the old point or attaching the new one.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

public abstract class CadDimStyleObject extends CadEntityType {
    protected Point3D start;

    public final Point3D getStart() {
        return start;
    }

    public final void setStart(Point3D value) {
        start = value;
    }

    protected Point3D end;

    public final Point3D getEnd() {
        return end;
    }

    public final void setEnd(Point3D value) {
        end = value;
    }

    protected CadDimStyleObject(int entityType, String name) {
        setEntityTypeCode(entityType);
        String p2 = name;
        start = Point3D.create(10, 20, 30);
        end = Point3D.create(11, 21, 31);
        start.attach(p2, this);
        end.attach(p2, this);
    }
}
