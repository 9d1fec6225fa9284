/*
 * Re-maps detected line segments into new coordinates and keeps their derived fields in step. Both
 * transform methods pass only the X coordinates of each segment's left and right endpoints,
 * together with two reference points, to a sampling routine. They overwrite the endpoints in place
 * with the two returned points, then recompute the midpoint and stored length through
 * updateCenterAndLength. The list itself is neither resized nor reordered.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.List;

class BoxTransformUtils {
    public static void transformBoxes(List<DetectedLine> boxes, IntPoint offsetH, IntPoint offsetV) {
        for (int i = 0; i < boxes.size(); i++) {
            DetectedLine commonTypeObject = boxes.get(i);
            // The original Y values are dropped; the returned array must hold at least two points,
            // with index 0 becoming the new left end and index 1 the new right end.
            IntPoint[] pts = LineRasterizer.samplePoints(offsetH, offsetV, new int[]{
                    commonTypeObject.leftPoints.getX(),
                    commonTypeObject.rightPoints.getX()
            });
            commonTypeObject.leftPoints = pts[0];
            commonTypeObject.rightPoints = pts[1];
            // Must run after both endpoints are replaced, because it reads them.
            updateCenterAndLength(commonTypeObject);
        }
    }

    public static void transformBoxesWithScale(List<DetectedLine> boxes, IntPoint offsetH, IntPoint offsetV, int scale) {
        for (int i = 0; i < boxes.size(); i++) {
            DetectedLine commonTypeObject = boxes.get(i);
            // Same steps as transformBoxes, except that the sampler also receives scale.
            IntPoint[] pts = LineSampling.pointsAlongLine(offsetH, offsetV, scale, new int[]{
                    commonTypeObject.leftPoints.getX(),
                    commonTypeObject.rightPoints.getX()
            });
            commonTypeObject.leftPoints = pts[0];
            commonTypeObject.rightPoints = pts[1];
            updateCenterAndLength(commonTypeObject);
        }
    }

    public static void updateCenterAndLength(DetectedLine commonTypeObject) {
        // Integer midpoint with truncating division, e.g. ends (3,5) and (8,6) give (5,5).
        commonTypeObject.centerPoints = new IntPoint(
                (commonTypeObject.leftPoints.getX() + commonTypeObject.rightPoints.getX()) / 2,
                (commonTypeObject.leftPoints.getY() + commonTypeObject.rightPoints.getY()) / 2);

        // The field named rotation receives the endpoint distance plus one, so coincident
        // endpoints still yield 1.
        commonTypeObject.rotation = (float) GeometryUtils.distanceInt(commonTypeObject.leftPoints, commonTypeObject.rightPoints) + 1f;
    }
}
