/*
 * Holds an object's numeric type and reactor list, and rebinds point and handle slots between
 * owners. setObjectType keeps the int field and the objectTypeValue property in step, whereas
 * readFrom copies only the int field. Each link method detaches the old occupant of a one-element
 * array under the given key, puts the new one in element 0 and attaches it to this object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codes.DwgIntCode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

public abstract class DwgObject extends DwgBlockBase {
    private int objectType;
    private ObjectList<Reactor> reactors = new ObjectList<>();

    public final int getObjectType() {
        return this.objectType;
    }

    public final void setObjectType(int value) {
        // Both forms are updated: the enum conversion goes into objectTypeValue and the raw int
        // into the field.
        objectTypeValue.setValue(TypeUtils.toEnumValue(DwgIntCode.class, value));
        this.objectType = value;
    }


    public final ObjectList<Reactor> getReactors() {
        return this.reactors;
    }

    public final void setReactors(ObjectList<Reactor> objectList) {
        this.reactors = objectList;
    }


    @Override
    public void readFrom(DwgReader dwgReader) {
        super.readFrom(dwgReader);
        // Only a reader that is itself a DwgObject supplies a type, and that type is written
        // straight to the field, leaving objectTypeValue unchanged.
        DwgObject dwgObject = TypeHelper.tryCast(dwgReader, DwgObject.class);
        if (dwgObject != null) {
            this.objectType = dwgObject.getObjectType();
        }
    }


    // Detaches the previous point, copies its property codes onto the new point
    // when that point has no properties yet, then attaches the new point.
    public final void linkPoint2D(Point2D2[] point2D2Arr, Point2D2 currentPoint2D, String str) {
        point2D2Arr[0].detach(str, this);
        // A point that already has properties keeps its own codes and values. Otherwise element 0
        // must hold a point with X and Y properties: their codes are reused, and the saved
        // coordinates become the new values.
        if (currentPoint2D.getXProperty() == null) {
            double xTmp = currentPoint2D.getX();
            double yTmp = currentPoint2D.getY();

            currentPoint2D.setXProperty(new DoubleProperty(point2D2Arr[0].getXProperty().getCode()));
            currentPoint2D.setYProperty(new DoubleProperty(point2D2Arr[0].getYProperty().getCode()));
            currentPoint2D.getXProperty().setValue(Double.valueOf(xTmp));
            currentPoint2D.getYProperty().setValue(Double.valueOf(yTmp));
        }
        point2D2Arr[0] = currentPoint2D;
        currentPoint2D.attach(str, this);
    }

    /**
     * Same steps as linkPoint2D, with Z included in the saved coordinates and the copied codes.
     */
    public final void linkPoint3D(Point3D[] point3DArr, Point3D currentPoint3D, String str) {
        point3DArr[0].detach(str, this);
        if (currentPoint3D.getXProperty() == null) {
            double xTmp = currentPoint3D.getX();
            double yTmp = currentPoint3D.getY();
            double zTmp = currentPoint3D.getZ();

            currentPoint3D.setXProperty(new DoubleProperty(point3DArr[0].getXProperty().getCode()));
            currentPoint3D.setYProperty(new DoubleProperty(point3DArr[0].getYProperty().getCode()));
            currentPoint3D.setZProperty(new DoubleProperty(point3DArr[0].getZProperty().getCode()));
            currentPoint3D.getXProperty().setValue(Double.valueOf(xTmp));
            currentPoint3D.getYProperty().setValue(Double.valueOf(yTmp));
            currentPoint3D.getZProperty().setValue(Double.valueOf(zTmp));
        }
        point3DArr[0] = currentPoint3D;
        currentPoint3D.attach(str, this);
    }

    /**
     * Handles carry no codes here, so only the detach, swap and attach steps apply.
     */
    public final void linkHandle(HandleRef[] handleRefArr, HandleRef handleRef, String str) {
        handleRefArr[0].detach(str, this);
        handleRefArr[0] = handleRef;
        handleRef.attach(str, this);
    }
}
