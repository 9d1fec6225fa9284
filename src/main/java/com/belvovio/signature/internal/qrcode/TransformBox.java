/*
 * Snapshots a quad's four corners as integer points, together with the source bitmap and an angle.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;

class TransformBox {
    public IntPoint corner1;
    public IntPoint corner2;
    public IntPoint corner3;
    public IntPoint corner4;
    public ByteBitmap2 source;
    public double angle;

    public TransformBox(ByteBitmap2 src, QuadGroup group, double angl) {
        // These zero points and the zero angle are all overwritten below.
        corner1 = new IntPoint(0, 0);
        corner2 = new IntPoint(0, 0);
        corner3 = new IntPoint(0, 0);
        corner4 = new IntPoint(0, 0);

        angle = 0;

        source = src;
        angle = angl;
        // Casting truncates each coordinate toward zero, so 12.9 becomes 12; group.third fills
        // corner4 and group.fourth fills corner3.
        corner1 = new IntPoint((int) group.first.getX(), (int) group.first.getY());
        corner2 = new IntPoint((int) group.second.getX(), (int) group.second.getY());
        corner4 = new IntPoint((int) group.third.getX(), (int) group.third.getY());
        corner3 = new IntPoint((int) group.fourth.getX(), (int) group.fourth.getY());

    }

}
