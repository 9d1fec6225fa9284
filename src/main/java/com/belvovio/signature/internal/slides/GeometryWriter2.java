/*
 * Writes one PathData into a markup path-geometry element. Each verb byte adds a command named
 * through PathData.commandNames, then pulls its operands from the flat points array with one
 * running cursor, so verbs and points must stay in step. Verbs 1 and 2 take one x,y pair, 3 takes
 * four values, 4 takes two pairs, 5 takes three pairs, and any other verb takes none. Every
 * operand goes through GeometryWriter.resolveGuideRef with the same guides and adjustments before
 * it is stored, and the path's size and flags are copied last.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ArcGeometry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PairedChildElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PathGeometryElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCollection2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCoordinates;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextPoint;

class GeometryWriter2 {
    /**
     * If the points array holds fewer values than the verbs consume, the cursor runs past its end.
     * Each case also casts the command's element to the type that command name is expected to
     * create. For example, verbs 1,2,2,3,2,0 consume 2+2+2+4+2+0 = 12 values.
     */
    static void writeGeometry(PathData pathData,
                              ElementList2 geometryElements,
                              GeometryGuide[] guides,
                              ShapeAdjustment[] adjustments) {
        PathGeometryElement addPathGeometry = geometryElements.addElement();
        int index = 0;
        for (byte type : pathData.getVerbs()) {
            // Masking with 0xFF turns the signed byte into 0–255 for the name lookup, while the
            // switch below still uses the raw byte.
            NamedValue addCommand = addPathGeometry.createPathCommand(PathData.commandNames.nameOf(type & 0xFF));
            switch (type) {
                case 1:
                    // Java evaluates arguments left to right, so the first index++ supplies x and
                    // the second supplies y.
                    writePoint(((PointElement) addCommand.getElement()).getPoint(), pathData.getPoints()[index++], pathData.getPoints()[index++], guides, adjustments);
                    break;
                case 2:
                    writePoint(((TextPoint) addCommand.getElement()).getData(), pathData.getPoints()[index++], pathData.getPoints()[index++], guides, adjustments);
                    break;
                case 3:
                    ArcGeometry arcData = (ArcGeometry) addCommand.getElement();
                    arcData.setWidth(GeometryWriter.resolveGuideRef(pathData.getPoints()[index++], guides, adjustments));
                    arcData.setHeight(GeometryWriter.resolveGuideRef(pathData.getPoints()[index++], guides, adjustments));
                    arcData.setStartAngle(GeometryWriter.resolveGuideRef(pathData.getPoints()[index++], guides, adjustments));
                    arcData.setSweepAngle(GeometryWriter.resolveGuideRef(pathData.getPoints()[index++], guides, adjustments));
                    break;
                case 4:
                    PairedChildElement pairedPoint = (PairedChildElement) addCommand.getElement();
                    writePoint(pairedPoint.getFirstChild(), pathData.getPoints()[index++], pathData.getPoints()[index++], guides, adjustments);
                    writePoint(pairedPoint.getSecondChild(), pathData.getPoints()[index++], pathData.getPoints()[index++], guides, adjustments);
                    break;
                case 5:
                    PointCollection2 pointCollection = (PointCollection2) addCommand.getElement();
                    writePoint(pointCollection.getFirstPoint(), pathData.getPoints()[index++], pathData.getPoints()[index++], guides, adjustments);
                    writePoint(pointCollection.getSecondPoint(), pathData.getPoints()[index++], pathData.getPoints()[index++], guides, adjustments);
                    writePoint(pointCollection.getThirdPoint(), pathData.getPoints()[index++], pathData.getPoints()[index++], guides, adjustments);
                    break;
            }
        }
        // EMU to points
        addPathGeometry.setWidth((double) pathData.getWidth() / 12700.0D);
        // The double cast avoids integer division, so 25400 EMU gives 2.0 and a height of 6 keeps
        // its fraction instead of becoming 0.
        addPathGeometry.setHeight((double) pathData.getHeight() / 12700.0D);
        addPathGeometry.setFillMode(pathData.getFillRule());
        addPathGeometry.setStroke(pathData.isStroke());
        addPathGeometry.setExtrusionOk(pathData.isVisible());
    }

    private static void writePoint(PointCoordinates pointData, long x, long y, GeometryGuide[] guides, ShapeAdjustment[] adjustments) {
        pointData.setXValue(GeometryWriter.resolveGuideRef(x, guides, adjustments));
        pointData.setYValue(GeometryWriter.resolveGuideRef(y, guides, adjustments));
    }
}
