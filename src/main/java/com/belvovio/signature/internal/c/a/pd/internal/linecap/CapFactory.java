/*
 * Maps a numeric cap code to a cap object typed as PdfDocument. Codes 0, 16, 240 and 255 give a
 * FlatCap, and codes 1 to 3 pass flip into SquareCap, RoundCap or TriangleCap. For codes 17 to 20,
 * flip chooses between two classes, and any other code throws IllegalArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class CapFactory {
    /**
     * miterLimit, innerStart and innerEnd reach only RoundCap. ArcCap, ArrowTipCap, ArrowWingCap,
     * BevelCap and RoundedCap receive outerStart and outerEnd in the slots LineCapBase stores as
     * innerStartPoint and innerEndPoint.
     */
    public static PdfDocument create(float lineWidth, boolean flip, int lineJoin, int miterLimit, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint outerStart, FloatPoint outerEnd, FloatPoint innerStart, FloatPoint innerEnd) {

        switch (lineJoin) {
            case 0:
            case 16:
            case 240:
            case 255:
                return new FlatCap();
            case 1:
                return new SquareCap(flip, lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
            case 2:
                return new RoundCap(flip, lineWidth, path, startPoint, endPoint, outerStart, outerEnd, innerStart, innerEnd, miterLimit);
            case 3:
                return new TriangleCap(flip, lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
            case 17:
                if (flip) {
                    return new FlippedAnchorSquareCap(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
                } else {
                    return new AnchorSquareCap(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
                }
            case 18:
                if (flip) {
                    return new FlippedArcCap(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
                } else {
                    return new ArcCap(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
                }
            // For example, code 19 with flip true yields an ArrowTipCap, which caps the start
            // side; with flip false it yields an ArrowWingCap, which caps the end side.
            case 19:
                if (flip) {
                    return new ArrowTipCap(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
                } else {
                    return new ArrowWingCap(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
                }
            case 20:
                if (flip) {
                    return new RoundedCap(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
                } else {
                    return new BevelCap(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
                }
            default:
                throw new IllegalArgumentException("Undefined cap "+lineJoin);
        }
    }
}
