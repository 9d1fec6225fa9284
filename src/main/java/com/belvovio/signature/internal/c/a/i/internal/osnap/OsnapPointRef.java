/*
 * Models an object-snap point reference as code-tagged parameters and fills them from a token
 * stream in readNext. readNext acts only when the token in hand has code 1. It then consumes
 * optional codes in one fixed order and gathers repeated 331 and 332 tokens into lists. It returns
 * the first token it does not consume, for the caller to continue with. The class name is a plain
 * String field, not a parameter, and reading never changes it.
 */
package com.belvovio.signature.internal.c.a.i.internal.osnap;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Represents AcDbOsnapPointRef.
 */
public class OsnapPointRef {

    private String className = "AcDbOsnapPointRef";

    public final String getClassName() {
        return className;
    }

    public final void setClassName(String value) {
        className = value;
    }

    private ShortParameter osnapMode = new ShortParameter(72);

    public final ShortParameter getOsnapMode() {
        return osnapMode;
    }

    public final void setOsnapMode(ShortParameter value) {
        osnapMode = value;
    }

    /**
     * readNext adds one new parameter per code-331 token. The list is never cleared there, so a
     * second call appends to what the first one gathered.
     */
    private List<StringParameter> pointRefs = new List<StringParameter>();

    public final List<StringParameter> getPointRefs() {
        return pointRefs;
    }

    public final void setPointRefs(List<StringParameter> value) {
        pointRefs = value;
    }

    private ShortParameter snapFlags = new ShortParameter(73);

    public final ShortParameter getSnapFlags() {
        return snapFlags;
    }

    public final void setSnapFlags(ShortParameter value) {
        snapFlags = value;
    }

    private IntParameter sequenceNumber = new IntParameter(91);

    public final IntParameter getSequenceNumber() {
        return sequenceNumber;
    }

    public final void setSequenceNumber(IntParameter value) {
        sequenceNumber = value;
    }

    private StringParameter softPointerHandle = new StringParameter(301);

    public final StringParameter getSoftPointerHandle() {
        return softPointerHandle;
    }

    public final void setSoftPointerHandle(StringParameter value) {
        softPointerHandle = value;
    }

    private DoubleParameter scale = new DoubleParameter(40);

    public final DoubleParameter getScale() {
        return scale;
    }

    public final void setScale(DoubleParameter value) {
        scale = value;
    }

    /**
     * readNext writes coordinates into whichever Point3D is held when it runs. A point set through
     * setPoint is therefore filled in place.
     */
    private Point3D point = Point3D.create(10, 20, 30);

    public final Point3D getPoint() {
        return point;
    }

    public final void setPoint(Point3D value) {
        point = value;
    }

    private List<StringParameter> pointHandles = new List<StringParameter>();

    public final List<StringParameter> getPointHandles() {
        return pointHandles;
    }

    public final void setPointHandles(List<StringParameter> value) {
        pointHandles = value;
    }

    private ShortParameter pointMode = new ShortParameter(74);

    public final ShortParameter getPointMode() {
        return pointMode;
    }

    public final void setPointMode(ShortParameter value) {
        pointMode = value;
    }

    private IntParameter pointIndex = new IntParameter(92);

    public final IntParameter getPointIndex() {
        return pointIndex;
    }

    public final void setPointIndex(IntParameter value) {
        pointIndex = value;
    }

    private StringParameter pointHandle = new StringParameter(302);

    public final StringParameter getPointHandle() {
        return pointHandle;
    }

    public final void setPointHandle(StringParameter value) {
        pointHandle = value;
    }

    private ShortParameter pointFlagsExt = new ShortParameter(75);

    public final ShortParameter getPointFlagsExt() {
        return pointFlagsExt;
    }

    public final void setPointFlagsExt(ShortParameter value) {
        pointFlagsExt = value;
    }

    /**
     * If current's code is not 1, it is returned untouched and nothing is read. Otherwise the
     * code-1 token is stepped over without being stored. Each later step consumes its token only
     * on a matching code, so tokens must follow this order. For example, 72, 331, 331, 73 store
     * osnapMode, two pointRefs and snapFlags. A 73 before the 331s would leave the 331s unread and
     * return the first of them.
     */
    public final TypedValue readNext(TypedValue current, DxfTokenReader2 reader) {
        if (current.getSize() != 1) return current;
        current = reader.read();
        if (current.getSize() == 72) {
            osnapMode.readFrom(current);
            current = reader.read();
        }

        while (current.getSize() == 331) {
            StringParameter param = new StringParameter(331);
            param.readFrom(current);
            pointRefs.addItem(param);
            current = reader.read();
        }

        if (current.getSize() == 73) {
            snapFlags.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 91) {
            sequenceNumber.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 301) {
            softPointerHandle.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 40) {
            scale.readFrom(current);
            current = reader.read();
        }
        // A code-10 token starts a coordinate triple: it and the next two tokens supply X, Y and Z
        // through getDouble. The codes of the second and third tokens are not checked, so a short
        // triple uses up whatever tokens follow.
        if (current.getSize() == 10) {
            point.setX(current.getDouble());
            current = reader.read();
            point.setY(current.getDouble());
            current = reader.read();
            point.setZ(current.getDouble());
            current = reader.read();
        }

        // As with code 331, each consecutive code-332 token becomes a new parameter appended to
        // pointHandles, with no limit on how many.
        while (current.getSize() == 332) {
            StringParameter param = new StringParameter(332);
            param.readFrom(current);
            pointHandles.addItem(param);
            current = reader.read();
        }

        if (current.getSize() == 74) {
            pointMode.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 92) {
            pointIndex.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 302) {
            pointHandle.readFrom(current);
            current = reader.read();
        }
        if (current.getSize() == 75) {
            pointFlagsExt.readFrom(current);
            current = reader.read();
        }
        // The returned token is the first one no step matched, which the caller parses next.
        return current;
    }

}
