/*
 * Declares the property contract for a vertex entity: location, start and end width, bulge, flags,
 * four short indices, an integer identifier and a curve-fit tangent.
 */
package com.belvovio.signature.internal.c.a.i.internal.vertices;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.IDxfEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;

public interface IPointVertex extends IDxfEntity {
    Point3D getLocation();

    void setLocation(Point3D value);

    double getStartWidth();

    void setStartWidth(double value);

    double getEndWidth();

    void setEndWidth(double value);

    short getFlags();

    void setFlags(short value);

    short getIndexX();

    void setIndexX(short value);

    short getIndexY();

    void setIndexY(short value);

    short getIndexZ();

    void setIndexZ(short value);

    short getIndexW();

    void setIndexW(short value);

    double getBulge();

    void setBulge(double value);

    int getVertexIdentifier();

    void setVertexIdentifier(int value);

    /**
     * Only the tangent is exposed as a DoubleParameter object; the other numeric values are plain
     * primitives.
     */
    DoubleParameter getCurveFitTangent();

    void setCurveFitTangent(DoubleParameter value);
}
