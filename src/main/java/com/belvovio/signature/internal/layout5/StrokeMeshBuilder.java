/*
 * Builds stroke geometry from outline contours. For each contour point it makes an edge segment
 * offset by the half width, stores it, and asks a subclass to join it to the following edge.
 * Subclasses supply the quad subdivision and the joint. The half width and StrokeStyle are kept in
 * fields for createEdgeSegment, so each breakLines call overwrites the previous call's values.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

abstract class StrokeMeshBuilder extends ItemCounter {
    private float halfWidth;
    private StrokeStyle matrix;
    private ArrayList<BevelElement> meshes;

    @Override
    public final BevelElement[] breakLines(BevelElement[] elements, float lineHalfWidth, StrokeStyle transform, Drawable brush, int edgeTolerance) {
        this.halfWidth = lineHalfWidth;
        this.matrix = transform;
        // A fresh list for each call; edgeTolerance only sets its initial capacity. It collects
        // every segment and non-null joint.
        this.meshes = new ArrayList<>(edgeTolerance);
        for (int i = 0; i < elements.length; i++) {
            BevelElement lineGraphPath = elements[i];
            // A non-null brush argument overrides each element's own drawable.
            Drawable currentBrush = (brush != null) ? brush : lineGraphPath.getDrawable();
            for (int j = 0; j < lineGraphPath.getCount(); j++) {
                Contour contour = lineGraphPath.getContour(j);
                addStrips(contour, currentBrush, lineGraphPath.getColorTolerance());
            }
        }
        ArrayList arrayList = this.meshes;
        BevelElement[] bevelGraphPathArr = new BevelElement[0];
        ArrayList list = arrayList;
        return (BevelElement[]) arrayList.toArray(bevelGraphPathArr);
    }

    private void addStrips(Contour contour, Drawable brush, int colorTolerance) {
        // A single-point contour has no edges and yields nothing; an empty one skips the loop.
        if (contour.getCount() == 1) {
            return;
        }

        BevelElement meshSegment = null;
        BevelPoint[] meshPoints = new BevelPoint[3];
        int aBevelPointIndex = 0;
        int bBevelPointIndex = 1;
        for (int bevelPointIndex = 0; bevelPointIndex < contour.getCount(); bevelPointIndex++) {
            // a and b track the next two points and wrap to 0. With 4 points, i=2 gives a=3 and
            // b=0, and i=3 gives a=0 and b=1, so the contour is treated as closed.
            aBevelPointIndex++;
            bBevelPointIndex++;
            if (aBevelPointIndex == contour.getCount()) {
                aBevelPointIndex = 0;
            }
            if (bBevelPointIndex == contour.getCount()) {
                bBevelPointIndex = 0;
            }

            meshPoints[0] = (BevelPoint) contour.getPoint(bevelPointIndex).copy();
            meshPoints[1] = (BevelPoint) contour.getPoint(aBevelPointIndex).copy();
            meshPoints[2] = (BevelPoint) contour.getPoint(bBevelPointIndex).copy();
            // The segment for edge a→b comes back and becomes the current segment next time, so
            // each edge is built and stored once. The exception is edge 0→1: its rebuilt copy from
            // the final iteration only serves the closing joint.
            meshSegment = addTriangles(meshSegment, meshPoints, brush, colorTolerance);
        }
    }

    private BevelElement addTriangles(
            BevelElement meshSegment,
            BevelPoint[] bevelPoints,
            Drawable brush,
            int colorTolerance) {
        // Only the first call creates the current segment; later calls reuse the previous next
        // segment, which is stored here.
        BevelElement currentMesh = (meshSegment != null) ? meshSegment : createEdgeSegment(colorTolerance, bevelPoints[0], bevelPoints[1], brush);
        ListUtil.addItem(meshes, currentMesh);
        BevelElement nextMesh = createEdgeSegment(colorTolerance, bevelPoints[1], bevelPoints[2], brush);
        BevelElement mesh;
        // A null joint is not stored.
        if ((mesh = joinSegments(colorTolerance, currentMesh, nextMesh)) != null) {
            ListUtil.addItem(meshes, mesh);
        }
        return nextMesh;
    }

    // Builds the segment between two points, extruded inwards by the half width.
    private BevelElement createEdgeSegment(int edgeTolerance, BevelPoint firstPoint, BevelPoint lastPoint, Drawable brush) {
        BevelPoint a = (BevelPoint) firstPoint.copy();
        BevelPoint b = (BevelPoint) lastPoint.copy();
        // Shifting copies leaves firstPoint and lastPoint intact for the normal and as two of the
        // quad's corners.
        a.shift(-halfWidth);
        b.shift(-halfWidth);

        Brush2 edge = new Brush2(firstPoint, lastPoint);
        Brush2 side = new Brush2(firstPoint, a);
        // The normal is the cross product of the first-point-to-shifted-point direction and the
        // edge direction, normalized.
        Brush2 normal = side.cross(edge);
        normal.normalize();

        BevelElement bevelGraphPath = new BevelElement(normal, 8, edgeTolerance, matrix, brush);

        bevelGraphPath.addContour(subdivideQuad(firstPoint, lastPoint, a, b));

        return bevelGraphPath;
    }

    protected abstract Contour subdivideQuad(BevelPoint a, BevelPoint b, BevelPoint c, BevelPoint d);

    protected abstract BevelElement joinSegments(int edgeTolerance, BevelElement a, BevelElement b);
}
