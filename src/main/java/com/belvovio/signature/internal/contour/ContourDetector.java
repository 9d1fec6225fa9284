/*
 * Decodes Data Matrix symbols from a bitmap. detectContours thresholds the image once, asks
 * QuadFinder for candidate regions and tries each region's own corners before QuadFitter's
 * refitted quads. For each quad, CandidateBuilder proposes grid sizes; each grid is sampled from
 * the original image with up to three filters, and fitShape validates and decodes the sampled
 * bitmap. The first success per region is kept, tagged with the quad that produced it.
 */
package com.belvovio.signature.internal.contour;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.Pdf417Result;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.datamatrix.DataMatrixDecoder;
import com.belvovio.signature.internal.c.a.b.internal.imagewarp.GridCell;
import com.belvovio.signature.internal.c.a.b.internal.imagewarp.Resampler;
import com.belvovio.signature.internal.barcodes.datamatrix.MatrixUtils;
import com.belvovio.signature.internal.imaging.threshold.ImageWarp;

import java.util.ArrayList;
import java.util.List;

public class ContourDetector {
    public static List<Pdf417Result> detectContours(ByteBitmap2 image, AbortCheck abortCheck) {
        List<Pdf417Result> results = new ArrayList<Pdf417Result>();

        // The same thresholded bitmap is shared by corner detection, grid measurement and quad
        // refitting.
        ByteBitmap2 threshold = Thresholder.applyDefaultWindowThreshold(image);
        List<Candidate> quads = QuadFinder.detectQuads(
                image,
                threshold,
                abortCheck);

        for (int p = 0; p < quads.size(); ++p) {
            Pdf417Result res = matchContour(
                    image,
                    threshold,
                    quads.get(p),
                    abortCheck);

            // A region that decodes with its original corners is not refitted.
            if (res != null) {
                results.add(res);
                continue;
            }

            // Try to find better corners for found region
            List<Quad> alts = QuadFitter.fitQuad(
                    threshold,
                    quads.get(p));

            // QuadFitter returns alternative corner sets for the same region; null entries are
            // skipped.
            for (int q = 0; q < alts.size(); q++) {
                if (alts.get(q) != null) {
                    // Only the corners change; keypoints, scale and outline are the original
                    // candidate's own objects.
                    Pdf417Result decoded = matchContour(
                            image,
                            threshold,
                            new Candidate(
                                    alts.get(q),
                                    quads.get(p).getEdges(),
                                    quads.get(p).getScale(),
                                    quads.get(p).getOutline()),
                            abortCheck);

                    // At most one result per region: the first alternative that decodes ends the
                    // search.
                    if (decoded != null) {
                        results.add(decoded);
                        break;
                    }
                }
            }
        }

        return results;
    }

    /**
     * Tries to find suitable contour from the list of corners
     *
     * @param image     Original bitmap.
     * @param threshold Thresholded bitmap.
     * @param sample       Points around 2D barcode.
     * @return Decoded matrix.
     */
    private static Pdf417Result matchContour(ByteBitmap2 image, ByteBitmap2 threshold, Candidate sample, AbortCheck abortCheck) {
        // A candidate without corners cannot be sampled, so it yields no result.
        if (sample == null || sample.getOrigin() == null) {
            return null;
        }

        List<GridCell> sampled = CandidateBuilder.buildCandidates(
                threshold,
                sample);

        // Grid guesses are tried in list order, so the measured marker is attempted before the
        // derived hypotheses.
        for (GridCell it : sampled) {
            Pdf417Result res = tryMarker(
                    image,
                    sample,
                    it, abortCheck);

            if (null != res) {
                return res;
            }
        }

        return null;
    }

    /**
     * Tries to decode datamatrix from potential candidate.
     *
     * @param image Original image.
     * @param m     Corners of 2D barcode.
     * @param marker:
     *              Top-left and top-right markers width and height estimation
     * @return Detection result.
     */

    private static Pdf417Result tryMarker(ByteBitmap2 image, Candidate m, GridCell marker, AbortCheck abortCheck) {
        // Iterpolate grid points using current guess of corners locations
        CellBitmap mapping = ImageWarp.warpInverse(
                new QuadGroup(m.getOrigin()),
                marker.rows,
                marker.columns,
                5.0,
                0.0,
                0.0);

        // The grid mapping built from the quad and marker.rows by marker.columns is computed once
        // and reused by all three sampling attempts.
        ByteBitmap2 filtered = Resampler.applyEdgeFilter(
                mapping,
                image, abortCheck);

        Pdf417Result result = fitShape(
                m.getOrigin(),
                filtered);

        if (result != null) {
            return result;
        }

        // Blur size is half the candidate scale rounded up, e.g. a scale of 9 gives 4.5 and then
        // 5.
        int size = TypeHelper.toInt(Double.valueOf(MathUtil.ceil(m.getScale() / 2.0)), 14);
        ByteBitmap2 blurred = Resampler.applyBlur(
                mapping,
                image,
                size,
                abortCheck);

        result = fitShape(m.getOrigin(), blurred);
        if (result != null) {
            return result;
        }

        // Last attempt samples with the inverted edge filter; its result, null or not, is returned
        // as is.
        filtered = Resampler.applyEdgeFilterInverse(
                mapping,
                image,
                abortCheck);

        result = fitShape(
                m.getOrigin(),
                filtered);

        return result;
    }

    /**
     * Performs fitting and tries decoding of the probable 2D barcode.
     *
     * @param origin   Original quad.
     * @param filtered Edge-filtered bitmap.
     * @return Decoded matrix.
     */
    private static Pdf417Result fitShape(Quad origin, ByteBitmap2 filtered) {
        // Bitmaps that fail the validity check are rejected before the decoder runs.
        if (!MatrixUtils.isValidDataMatrix(filtered)) {
            return null;
        }

        DataMatrixDecoder dec = new DataMatrixDecoder();
        Pdf417Result msg = dec.decode(
                MatrixUtils.toBitMatrix(filtered),
                false);

        if (msg == null) {
            return null;
        }

        // The reported region is the quad that was sampled, so a refitted alternative reports its
        // refined corners.
        msg.region = origin;

        return msg;
    }
}
