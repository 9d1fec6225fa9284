/*
 * Holds the cutting-plane angles about x, y and z as nullable Doubles, where null marks the axis
 * left free. PDF3DCrossSection writes these angles into its O list and reads them back from it.
 * The no-argument constructor gives (null, 0, 0).
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PDF3DCuttingPlaneOrientation {

    /**
     * These initializers are overwritten by both constructors.
     */
    private Double angleX = 0.0;

    public Double getAngleX() {
        return angleX;
    }

    public void setAngleX(Double angle) {
        // A null argument is stored as null; any other value is rewrapped through Double.valueOf.
        angleX = angle != null ? Double.valueOf(angle.doubleValue()) : null;
    }

    private Double angleY = 0.0;

    public Double getAngleY() {
        return angleY;
    }

    public void setAngleY(Double angle) {
        angleY = angle != null ? Double.valueOf(angle.doubleValue()) : null;
    }

    private Double angleZ = 0.0;

    public Double getAngleZ() {
        return angleZ;
    }

    public void setAngleZ(Double angle) {
        angleZ = angle != null ? Double.valueOf(angle.doubleValue()) : null;
    }

    public PDF3DCuttingPlaneOrientation() {
        this.angleX = null;
        this.angleY = 0.0;
        this.angleZ = 0.0;
    }

    /**
     * No check is made here; the rule that exactly one angle is null is enforced only in
     * PDF3DCrossSection.setCuttingPlaneOrientation.
     */
    public PDF3DCuttingPlaneOrientation(Double angleX, Double angleY,
                                        Double angleZ) {
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }

    @Override
    public String toString()
    {
        // Produces x, y and z separated by single spaces, with the word null for an absent angle
        // and no trailing space after z.
        String result = "";

        if (angleX != null)
            result += DoubleParser.format(angleX.doubleValue()) + " ";
        else
            result += "null" + " ";

        if (angleY != null)
            result += DoubleParser.format(angleY.doubleValue()) + " ";
        else
            result += "null" + " ";

        if (angleZ != null)
            result += TypeConverter.format(angleZ);
        else
            result += "null";

        return result;

    }
}
