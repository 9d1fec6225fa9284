/*
 * Reads a tilted grid out of a grayscale image. transformImage maps a fixed reference rectangle
 * onto the given quadrilateral and samples the image bilinearly at 30 x 33 cell centres. binarize
 * then turns each sampled value into one bit. The result is null when no quadrilateral is given.
 */
package com.belvovio.signature.internal.c.a.b.internal.maxicode;

import com.belvovio.signature.internal.c.a.b.internal.binarization.Projection;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.c.a.b.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.barcode.internal.decoding.BitMatrix;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.threshold.ImageWarp;

import java.util.List;

public class MatrixBinarizer {
    public static BitMatrix binarize(ByteBitmap2 image, Quadrilateral quad, PointF2 upperLeftPixel, byte threshold) {

        ByteBitmap2 binarizedImage = transformImage(image, quad, upperLeftPixel);
        if (binarizedImage == null) {
            return null;
        }

        BitMatrix binary = new BitMatrix(30, 33);

        for (int i = 0; i < 33; i++)
            for (int z = 0; z < 30; z++)

                if ((binarizedImage.getPixel(z, i) & 0xFF) <= (threshold & 0xFF))
                    binary.setBit(i, z);
                else binary.clearBit(i, z);

        return binary;
    }

    private static ByteBitmap2 transformImage(ByteBitmap2 image, Quadrilateral quad, PointF2 upperLeftPixel) {

        if (quad == null)
            return null;
        float columns = 253.4F;
        float rows = 237.6F;
        // Cell pitch in the reference rectangle: 253.4 / 30 ≈ 8.447 across and 237.6 / 33 = 7.2
        // down.
        float dx = columns / 30.0F;
        float dy = rows / 33.0F;
        GenericList points = new GenericList();

        // cell centres of the 30 x 33 grid; odd rows are shifted by half a cell
        for (int y = 0; y < 33; y++) {

            for (int x = 0; x < 30; x++) {

                if (y % 2 == 0) {

                    // Even row y = 0, x = 0 gives (4.72, 4.1); odd row y = 1, x = 0 gives (8.95,
                    // 11.3), which is half a cell further right.
                    points.add(new PointF2(dx / 2.0F + dx * x + 0.5F, dy / 2.0F + dy * y + 0.5F));
                } else {
                    points.add(new PointF2(dx + dx * x + 0.5F, dy / 2.0F + dy * y + 0.5F));
                }
            }
        }

        // Maps the reference rectangle's corners onto the quadrilateral, so every grid point lands
        // inside it.
        Projection.ProjectiveTransform projective = new Projection.ProjectiveTransform(new QuadGroup(new PointF2(0.0F, 0.0F), new PointF2(columns, 0.0F), new PointF2(columns, rows), new PointF2(0.0F, rows)), new QuadGroup(quad));

        CellBitmap sbm = new CellBitmap(30, 33);

        sbm.cells = (PointF2[]) projective.transformPoints((List) points).toArray(new PointF2[0]);

        for (int i = 0; i < sbm.cells.length; i++) {
            // The transformed points are shifted by upperLeftPixel before the image is sampled.
            sbm.cells[i].setX(sbm.cells[i].getX() + upperLeftPixel.getX());
            sbm.cells[i].setY(sbm.cells[i].getY() + upperLeftPixel.getY());
        }

        return ImageWarp.sampleBilinear(image, sbm, (byte) -1);
    }

}
