/*
 * Registers escape codes for shape path vertex data as named constants in the shared Enum
 * registry, backed by Integer values. The static initializer runs once when the class is loaded,
 * and the private constructor keeps the class from being instantiated, so it is reached only
 * through that registry.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.compat.office.slides.ms.System.Enum;

/**
 Escape codes that provide additional vertex information to shapes.
*/
public final class PathEscapes extends Enum {
    static {
        // Values run without gaps from 0x0000 to 0x0016, that is 0 to 22, giving 23 names, so a
        // code above 22 read from data has no name here.
        register(new Enum.PlainEnumInfo(PathEscapes.class, Integer.class) {
            {
                addConstant("EscapeExtension", 0x0000L);
                addConstant("EscapeAngleEllipseTo", 0x0001L);
                addConstant("EscapeAngleEllipse", 0x0002L);
                addConstant("EscapeArcTo", 0x0003L);
                addConstant("EscapeArc", 0x0004L);
                addConstant("EscapeClockwiseArcTo", 0x0005L);
                addConstant("EscapeClockwiseArc", 0x0006L);
                addConstant("EscapeEllipticalQuadrantX", 0x0007L);
                addConstant("EscapeEllipticalQuadrantY", 0x0008L);
                addConstant("EscapeQuadraticBezier", 0x0009L);
                addConstant("EscapeNoFill", 0x000AL);
                addConstant("EscapeNoLine", 0x000BL);
                addConstant("EscapeAutoLine", 0x000CL);
                addConstant("EscapeAutoCurve", 0x000DL);
                addConstant("EscapeCornerLine", 0x000EL);
                addConstant("EscapeCornerCurve", 0x000FL);
                addConstant("EscapeSmoothLine", 0x0010L);
                addConstant("EscapeSmoothCurve", 0x0011L);
                addConstant("EscapeSymmetricLine", 0x0012L);
                addConstant("EscapeSymmetricCurve", 0x0013L);
                addConstant("EscapeFreeform", 0x0014L);
                addConstant("EscapeFillColor", 0x0015L);
                addConstant("EscapeLineColor", 0x0016L);
            }
        });
    }

    /**
     Don't instantiate from this class.
    */
    private PathEscapes() {
    }


}
