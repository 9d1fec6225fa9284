/*
 * Turns a CellBitmap, which maps each module to source pixels, into a binarized module bitmap.
 * Each sampling method reads the source by its own rule and then thresholds the result. Each one
 * then passes the bitmap through MatrixUtils.invertMatrix before returning it. The two warp
 * methods build the CellBitmap from a ContourShape's decode parameters and a GridCell's rows and
 * columns.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagewarp;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.recognition.barcode.core.internal.geometry.ContourShape;
import com.belvovio.signature.internal.recognition.barcode.core.internal.imaging.ImageWarp;
import com.belvovio.signature.internal.barcodes.datamatrix.MatrixUtils;

public class Resampler {
    public static ByteBitmap2 applyBlur(CellBitmap cells, ByteBitmap2 source, int radius, AbortCheck abortCheck) {
        // There is one output pixel per cell, so the output has the CellBitmap's width and height.
        ByteBitmap2 result = new ByteBitmap2(cells.width, cells.height);

        for(int x = 0; x < result.width; ++x) {
            for(int y = 0; y < result.height; ++y) {
                double sum = 0.0;
                // The window is centred on the centroid of the cell's pixel points.
                IntPoint center = GeometryUtils.centroidOfPoints(cells.getCell(x, y));

                // Average the source pixels in a square window around the cell centre
                for(int dx = -radius; dx <= radius; ++dx) {
                    for(int dy = -radius; dy <= radius; ++dy) {
                        // Masking with 255 reads the byte as unsigned 0 to 255. Off-image reads
                        // use (byte)-1, which becomes 255 after the mask.
                        sum += (double)(source.getPixelOrDefault(center.getX() + dx, center.getY() + dy, (byte)-1) & 255);
                    }
                }

                // The divisor is the window's pixel count. For example, radius 1 gives 9 samples,
                // so a sum of 1800 becomes 200, and radius 0 reads only the centre pixel.
                result.setPixel(x, y, (byte)MathUtil.round(sum / ((radius * 2 + 1) * (radius * 2 + 1))));
            }
        }

        // A window threshold follows the averaging, and abortCheck can stop it.
        result = Thresholder.applyDefaultWindowThresholdWithProgress(result, abortCheck);
        return MatrixUtils.invertMatrix(result);
    }

    public static ByteBitmap2 applyEdgeFilter(CellBitmap cells, ByteBitmap2 source, AbortCheck abortCheck) {
        // This uses nearest-pixel sampling at the cell positions, with (byte)-1 passed for
        // out-of-range pixels.
        source = ImageWarp.sampleNearest(source, cells, (byte)-1);
        source = Thresholder.applyDefaultWindowThresholdWithProgress(source, abortCheck);
        return MatrixUtils.invertMatrix(source);
    }

    public static ByteBitmap2 applyEdgeFilterInverse(CellBitmap cells, ByteBitmap2 source, AbortCheck abortCheck) {
        // This matches applyEdgeFilter but samples bilinearly.
        source = ImageWarp.sampleBilinear(source, cells, (byte)-1);
        source = Thresholder.applyDefaultWindowThresholdWithProgress(source, abortCheck);
        return MatrixUtils.invertMatrix(source);
    }

    public static ByteBitmap2 applyWithMask(ContourShape shape, CellBitmap cells, ByteBitmap2 source, byte threshold) {
        source = ImageWarp.sampleBilinear(source, cells, (byte)-1);
        // Bilinear sampling is followed by a single fixed threshold supplied by the caller instead
        // of a window threshold.
        source = Thresholder.applyThreshold(source, threshold);
        return MatrixUtils.invertMatrix(source);
    }

    public static CellBitmap warpSegment(ContourShape shape, GridCell cell, double scale, double offsetX, double offsetY) {
        // Rows are passed before columns, followed by the caller's scale and offsets.
        return ImageWarp.warpForward(shape.getDecodeParameters(), cell.rows, cell.columns, scale, offsetX, offsetY);
    }

    public static CellBitmap defaultWarp(ContourShape shape, GridCell cell) {
        // This is equivalent to warpSegment with scale 5 and zero offsets.
        return ImageWarp.warpForward(shape.getDecodeParameters(), cell.rows, cell.columns, 5.0D, 0.0D, 0.0D);
    }
}
