/*
 * Finds and decodes QR-family symbols in a grayscale bitmap, starting from the contour frames that
 * ContourScanner reports. decodeImage hands the frames to decodeWithTypes, which runs up to three
 * parallel passes in a fixed order: triangles of finder frames for regular QR, then single frames
 * for Micro QR, then frames for rectangular Micro QR. Each candidate goes through a chain of
 * decoding strategies, and the chain stops at the first non-null result. A successful QR or Micro
 * QR decode removes nearby frames from the candidate copies that later passes read, so those
 * passes skip areas already decoded; these shared lists are only changed under the runner's lock.
 * filterNested and transformAll post-process result lists for callers.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Resampler;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.contour.ContourFitter;
import com.belvovio.signature.internal.c.a.b.internal.contour.ContourScanner;
import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class QrLocator {

    /**
     * Refines a copy of the triangle against the image and looks for the best block structure. It
     * then builds one template and tries decodeAlternate, decode and decodeWithRetries on it in
     * that order. It returns the first non-null Metrics, or null if the structure search or all
     * three decoders fail.
     */
    protected static Metrics locateRegular(Triangle quad, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        // Refinement is applied to this new Triangle, not to the quad object, which locateAll
        // passes on to its later strategies.
        Triangle currentQuad = new Triangle(quad);
        pointCallback.shouldAbort(true);
        ContourFitter.refineTriangle(currentQuad, srcImg);
        pointCallback.shouldAbort(true);
        // Without a matching structure no template can be built, so the method gives up before any
        // decoder runs.
        Triangle.Indices refStructure = BlockSearch.findBestMatch(currentQuad, srcImg);
        if (null == refStructure) {
            return null;
        }
        TemplateBlock template = TemplateBlock.create(currentQuad, refStructure, srcImg);
        pointCallback.shouldAbort(true);
        Metrics result = QrDecoder.decodeAlternate(template, 2);
        if (result != null) {
            return result;
        }
        pointCallback.shouldAbort(true);
        result = QrDecoder.decode(template);
        if (result != null) {
            return result;
        }
        pointCallback.shouldAbort(true);
        result = QrDecoder.decodeWithRetries(template, 2);
        return result;
    }

    /**
     * Uses a different order from locateRegular. It first decodes straight from the refined
     * triangle and structure with decodeWithOffsets, and only then builds a template for the
     * retry, alternate and plain decoders. As a last resort it calls decodeWithFallback, which
     * again works from the triangle rather than the template.
     */
    protected static Metrics locateAlternate(Triangle quad, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        Triangle currentQuad = new Triangle(quad);
        pointCallback.shouldAbort(true);
        ContourFitter.refineTriangle(currentQuad, srcImg);
        pointCallback.shouldAbort(true);
        Triangle.Indices refStructure = BlockSearch.findBestMatch(currentQuad, srcImg);
        if (null == refStructure) {
            return null;
        }
        pointCallback.shouldAbort(true);
        Metrics result = QrDecoder.decodeWithOffsets(currentQuad, refStructure, srcImg);
        if (result != null) {
            return result;
        }
        // The template is built only after the template-free attempt has failed, so a success
        // there skips this step.
        TemplateBlock template = TemplateBlock.create(currentQuad, refStructure, srcImg);
        pointCallback.shouldAbort(true);
        result = QrDecoder.decodeWithRetries(template, 2);
        if (result != null) {
            return result;
        }
        pointCallback.shouldAbort(true);
        result = QrDecoder.decodeAlternate(template, 2);
        if (result != null) {
            return result;
        }
        pointCallback.shouldAbort(true);
        result = QrDecoder.decode(template);
        if (result != null) {
            return result;
        }
        pointCallback.shouldAbort(true);
        result = QrDecoder.decodeWithFallback(currentQuad, refStructure, srcImg);
        if (result != null) {
            return result;
        }
        return result;
    }

    /**
     * The same as the opening of locateAlternate but with no refineTriangle call, so the structure
     * is searched on the triangle exactly as the finder produced it. After that, only the offset
     * decoder and decodeAlternate are tried.
     */
    protected static Metrics locateWithoutCorrection(Triangle quad, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        Triangle currentQuad = new Triangle(quad);
        Triangle.Indices refStructure = BlockSearch.findBestMatch(currentQuad, srcImg);
        if (null == refStructure) {
            return null;
        }
        pointCallback.shouldAbort(true);
        Metrics result = QrDecoder.decodeWithOffsets(currentQuad, refStructure, srcImg);
        if (result != null) {
            return result;
        }
        TemplateBlock template = TemplateBlock.create(currentQuad, refStructure, srcImg);
        pointCallback.shouldAbort(true);
        result = QrDecoder.decodeAlternate(template, 2);
        if (result != null) {
            return result;
        }
        return result;
    }

    /**
     * Tries a single decodeAlternate pass with argument 0 and, on success, marks the result as
     * inverted.
     */
    protected static Metrics locateInverted(Triangle quad, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        Triangle currentQuad = new Triangle(quad);
        ContourFitter.refineTriangle(currentQuad, srcImg);
        pointCallback.shouldAbort(true);
        Triangle.Indices refStructure = BlockSearch.findBestMatch(currentQuad, srcImg);
        if (null == refStructure) {
            return null;
        }
        pointCallback.shouldAbort(true);
        // the template is built from the original, unrefined triangle
        TemplateBlock template = TemplateBlock.create(quad, refStructure, srcImg);
        pointCallback.shouldAbort(true);
        Metrics result = QrDecoder.decodeAlternate(template, 0);
        if (null != result) {
            // filterNested later reads this flag and drops an inverted result whose bounds enclose
            // an earlier result.
            result.inverted = true;
        }
        return result;
    }

    /**
     * Crops a padded box around the triangle's four corners, enlarges it three times and repeats
     * the whole search on the enlarged crop. Only the first triangle found there is passed to
     * locateRegular. It makes a nearest-neighbour attempt first and a bilinear one second, and
     * returns null if neither yields a triangle and a decode.
     */
    protected static Metrics locateScaled(Triangle quad, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        SignatureGeometry.ScaledValue scaleAB = SignatureGeometry.computeRatio(quad.edgeA, quad.edgeB);
        SignatureGeometry.ScaledValue scaleAC = SignatureGeometry.computeRatio(quad.edgeA, quad.edgeC);
        // Gives up at once when the two edge ratios differ by more than a factor of 3, before any
        // cropping or resampling is paid for.
        if (3.0F < MathUtil.ratioBetween(scaleAB.size, scaleAC.size)) {
            return null;
        }

        ExtremePoints extremes = new ExtremePoints(Arrays.asList(GeometryUtils.quadAreaInt(quad.cornerA.copy()), GeometryUtils.quadAreaInt(quad.cornerD.copy()), GeometryUtils.quadAreaInt(quad.cornerB.copy()), GeometryUtils.quadAreaInt(quad.cornerC.copy())));
        Rect2 boundingBox = extremes.bounds().copy();
        int padding = 10;
        // For example, a bounding box at left 100, top 50 with width 40 and height 30 gives a crop
        // rectangle at 90, 40 with size 60 by 50.
        Rect2 croppedRect = new Rect2(boundingBox.left() - padding, boundingBox.top() - padding, boundingBox.width() + 2 * padding, boundingBox.height() + 2 * padding);

        BitmapTransforms.maskRegion(srcImg, croppedRect.copy()).fillRect(croppedRect);
        pointCallback.shouldAbort(true);
        ByteBitmap2 croppedImg = BitmapTransforms.cropRegion(srcImg, croppedRect.copy());
        pointCallback.shouldAbort(true);
        // retry on a three times enlarged crop, first with nearest, then with bilinear resampling
        ByteBitmap2 resized = Resampler.resizeNearest(croppedImg, new Size2(croppedImg.width * 3, croppedImg.height * 3));
        pointCallback.shouldAbort(true);
        // A 60 by 50 crop becomes 180 by 150 here, and the contours and triangles below are found
        // in that enlarged coordinate space.
        List<Frame> regions = ContourScanner.scan(resized, true, pointCallback);
        pointCallback.shouldAbort(true);
        List<Triangle> quads = TriangleFinder.findTriangles(regions, resized, pointCallback);
        pointCallback.shouldAbort(true);
        Metrics result = null;
        // Only quads.get(0) is tried. Any other triangles found in the crop are ignored.
        if (quads.size() != 0) {
            pointCallback.shouldAbort(true);
            result = locateRegular((Triangle) quads.get(0), resized, pointCallback);
        }

        if (result != null) {
            return result;
        } else {
            pointCallback.shouldAbort(true);
            // The second pass resamples the same unscaled crop again, so the nearest-neighbour
            // result has no effect on it.
            resized = Resampler.resizeBilinear(croppedImg, new Size2(croppedImg.width * 3, croppedImg.height * 3));
            pointCallback.shouldAbort(true);
            regions = ContourScanner.scan(resized, true, pointCallback);
            pointCallback.shouldAbort(true);
            pointCallback.shouldAbort(true);
            quads = TriangleFinder.findTriangles(regions, resized, pointCallback);
            if (quads.size() > 0) {
                pointCallback.shouldAbort(true);
                result = locateRegular((Triangle) quads.get(0), resized, pointCallback);
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * Crops the same padded box as locateScaled but without enlarging it. The crop is mirrored
     * left to right, scanned for contours, and the first triangle found is decoded with
     * locateRegular.
     */
    protected static Metrics locateCropped(Triangle quad, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        ExtremePoints extremes = new ExtremePoints(Arrays.asList(GeometryUtils.quadAreaInt(quad.cornerA.copy()), GeometryUtils.quadAreaInt(quad.cornerD.copy()), GeometryUtils.quadAreaInt(quad.cornerB.copy()), GeometryUtils.quadAreaInt(quad.cornerC.copy())));
        Rect2 boundingBox = extremes.bounds().copy();
        pointCallback.shouldAbort(true);
        int padding = 10;
        Rect2 croppedRect = new Rect2(boundingBox.left() - padding, boundingBox.top() - padding, boundingBox.width() + 2 * padding, boundingBox.height() + 2 * padding);
        BitmapTransforms.maskRegion(srcImg, croppedRect.copy()).fillRect(croppedRect);
        ByteBitmap2 croppedImg = BitmapTransforms.cropRegion(srcImg, croppedRect.copy());
        pointCallback.shouldAbort(true);
        // Mirroring lets a symbol that was captured reversed be read. The corners found here are
        // in flipped crop coordinates, which is why locateAll replaces them.
        croppedImg = BitmapTransforms.flipHorizontal(croppedImg);
        pointCallback.shouldAbort(true);
        List<Frame> regions = ContourScanner.scan(croppedImg, true, pointCallback);
        pointCallback.shouldAbort(true);
        pointCallback.shouldAbort(true);
        List<Triangle> quads = TriangleFinder.findTriangles(regions, croppedImg, pointCallback);
        if (quads.size() > 0) {
            pointCallback.shouldAbort(true);
            Metrics result = locateRegular((Triangle) quads.get(0), croppedImg, pointCallback);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Runs the strategies in a fixed order until one returns non-null: without correction,
     * alternate, scaled (only when tryBinarize is set), cropped, and inverted (only when
     * tryInverted is set).
     */
    protected static Metrics locateAll(Triangle quad, ByteBitmap2 srcImg, boolean tryInverted, boolean tryBinarize, AbortCheck pointCallback) {
        try {
            Metrics result = null;
            pointCallback.shouldAbort(true);
            if (null == result) {
                result = locateWithoutCorrection(quad, srcImg, pointCallback);
            }

            pointCallback.shouldAbort(true);
            if (null == result) {
                result = locateAlternate(quad, srcImg, pointCallback);
            }

            pointCallback.shouldAbort(true);
            if (null == result && tryBinarize) {
                result = locateScaled(quad, srcImg, pointCallback);
            }

            pointCallback.shouldAbort(true);
            if (null == result) {
                result = locateCropped(quad, srcImg, pointCallback);
            }

            pointCallback.shouldAbort(true);
            if (null == result && tryInverted) {
                result = locateInverted(quad, srcImg, pointCallback);
            }

            if (null == result) {
                return null;
            }
            // Whichever strategy succeeded, the corners are taken from the input triangle in
            // source-image coordinates. This replaces points that locateScaled and locateCropped
            // computed on an enlarged or flipped crop; cornerA to cornerD map to corner1 to
            // corner4.
            GeometryUtils.quadAreaInt(quad.cornerA.copy()).copyTo(result.corner1);
            GeometryUtils.quadAreaInt(quad.cornerB.copy()).copyTo(result.corner2);
            GeometryUtils.quadAreaInt(quad.cornerC.copy()).copyTo(result.corner3);
            GeometryUtils.quadAreaInt(quad.cornerD.copy()).copyTo(result.corner4);
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Refines the ring of the Micro QR frame in place, then renders its matrix with renderMatrixB
     * and falls back to renderMatrixA when that returns null.
     */
    protected static ExtendedDetectionState locateRegion(QrSymbol frame, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        pointCallback.shouldAbort(true);
        ContourFitter.refineRing(frame, srcImg);
        pointCallback.shouldAbort(true);
        ExtendedDetectionState result = QrEncoder.renderMatrixB(frame, frame.formatInfo, srcImg);
        if (result != null) {
            return result;
        }
        pointCallback.shouldAbort(true);
        return QrEncoder.renderMatrixA(frame, frame.formatInfo, srcImg);
    }

    /**
     * Runs three decoders in turn on the refined candidate and its state (standard, with repair,
     * then alternate) and returns the first non-null result.
     */
    protected static QrBlockAdapter locateCandidate(CandidateContext finderResult, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        pointCallback.shouldAbort(true);
        QrBlockAdapter result = QrCodeDecoder.decodeStandard(finderResult, finderResult.state, srcImg);
        if (result != null) {
            return result;
        }
        pointCallback.shouldAbort(true);
        result = QrCodeDecoder.decodeWithRepair(finderResult, finderResult.state, srcImg);
        if (result != null) {
            return result;
        }
        pointCallback.shouldAbort(true);
        result = QrCodeDecoder.decodeAlternate(finderResult, finderResult.state, srcImg);
        return result;
    }

    /**
     * Turns one contour frame into a Micro QR result. It returns null when MarkDetector finds no
     * symbol, when both renderers fail, or when a RuntimeException is thrown.
     */
    protected static ExtendedDetectionState decodeRegion(Frame region, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        try {
            pointCallback.shouldAbort(true);
            QrSymbol frame = MarkDetector.detect(region, srcImg, pointCallback);
            if (null == frame) {
                return null;
            }
            pointCallback.shouldAbort(true);
            ExtendedDetectionState result = locateRegion(frame, srcImg, pointCallback);
            if (null == result) {
                return null;
            }
            // These are plain assignments of the points returned for the detected frame, unlike
            // the copyTo calls used elsewhere. The order is top-left, top-right, bottom-left,
            // bottom-right.
            result.corner1 = GeometryUtils.quadAreaInt(frame.topLeft);
            result.corner2 = GeometryUtils.quadAreaInt(frame.topRight);
            result.corner3 = GeometryUtils.quadAreaInt(frame.bottomLeft);
            result.corner4 = GeometryUtils.quadAreaInt(frame.bottomRight);
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Turns one frame into a rectangular Micro QR result. Locator.find builds the candidate,
     * refineQuad adjusts it in place, and its four corners are copied onto the result after a
     * successful decode.
     */
    protected static QrBlockAdapter decodeCandidate(Frame mark, ByteBitmap2 srcImg, AbortCheck pointCallback) {
        try {
            pointCallback.shouldAbort(true);
            CandidateContext frame = Locator.find(mark, srcImg, pointCallback);
            if (null == frame) {
                return null;
            }
            // Refinement comes before decoding, so the decoders and the corners copied below both
            // use the adjusted quad.
            ContourFitter.refineQuad(frame, srcImg);
            pointCallback.shouldAbort(true);
            QrBlockAdapter result = locateCandidate(frame, srcImg, pointCallback);
            if (null == result) {
                return null;
            }
            GeometryUtils.quadAreaInt(frame.corner1.copy()).copyTo(result.corner1);
            GeometryUtils.quadAreaInt(frame.corner2.copy()).copyTo(result.corner2);
            GeometryUtils.quadAreaInt(frame.corner3.copy()).copyTo(result.corner3);
            GeometryUtils.quadAreaInt(frame.corner4.copy()).copyTo(result.corner4);
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Builds a separate list of new Frame objects, so that removals made by the pruning in the
     * parallel tasks leave the caller's list untouched.
     */
    protected static List<Frame> copyList(List<Frame> src) {
        List<Frame> result = new ArrayList<>();
        for (int i = 0; i < src.size(); ++i) {
            result.add(new Frame(src.get(i)));
        }
        return result;
    }

    // removes every frame whose center lies within thd of the given frame's center
    protected static void removeNear(List<Frame> list, Frame reg, double thd) {
        // The index only advances when nothing is removed, because a removal shifts the next
        // element into slot i. For example, with distances 1, 5 and 2 and a threshold of 3, the
        // first and third frames are removed and only the 5 remains. A distance exactly equal to
        // the threshold also counts as near.
        int i = 0;
        while (i < list.size()) {
            Frame other = list.get(i);
            double dist = GeometryUtils.distanceFloat(other.params.center, reg.params.center);
            if (dist <= thd) {
                list.remove(i);
            } else {
                ++i;
            }
        }
    }

    protected static void removeNearCorners(List<Frame> list, Triangle quad) {
        // Frames whose centers lie within 3.0 of the centers of the triangle's edgeA, edgeB or
        // edgeC frames are removed.
        double thd = 3.0;
        removeNear(list, quad.edgeA, thd);
        removeNear(list, quad.edgeB, thd);
        removeNear(list, quad.edgeC, thd);
    }

    // drops flagged results whose bounds contain the bounds of an earlier result
    public static List<DetectionState> filterNested(List<DetectionState> results, AbortCheck pointCallback) {
        // The output keeps the input order. Every non-inverted result is kept, and so is the first
        // result even when it is inverted, since it has no earlier entry to compare with.
        List<DetectionState> result = new ArrayList<>();
        List<Rect2> bounds = new ArrayList<Rect2>(results.size());
        for (int i = 0; i < results.size(); ++i) {
            DetectionState m = results.get(i);
            // Each bounding box comes from the four corner points of a result and is computed
            // once, before the filtering loop.
            ExtremePoints extremes = new ExtremePoints(Arrays.asList(m.corner1, m.corner4, m.corner2, m.corner3));
            bounds.add(extremes.bounds().copy());
        }

        for (int i = 0; i < results.size(); ++i) {
            pointCallback.shouldAbort(true);
            DetectionState m = results.get(i);
            if (m.inverted) {
                boolean valid = true;
                Rect2 iBounds = bounds.get(i).copy();
                // Only earlier indices are compared. An inverted result is dropped if its box
                // contains any earlier box, whether or not that earlier result was itself kept.
                for (int j = 0; j < i; ++j) {
                    if (j == i) {
                        continue;
                    }
                    Rect2 jBounds = bounds.get(j).copy();
                    if (iBounds.contains(jBounds)) {
                        valid = false;
                        break;
                    }
                }

                if (valid) {
                    result.add(m);
                }
            } else {
                result.add(m);
            }
        }

        return result;
    }

    /**
     * Collects results from up to three passes, chosen by decodeTypes. The regular QR pass runs
     * first, so it can prune the Micro QR and rectangular Micro QR candidate copies before those
     * passes read them.
     */
    protected static List<DetectionState> decodeWithTypes(ByteBitmap2 srcImg, List<Frame> marks, BaseDecodeType decodeTypes, boolean tryInverted, boolean tryBinarize, AbortCheck pointCallback) {
        pointCallback.shouldAbort(true);
        List<DetectionState> group = new ArrayList<>();
        List<Frame> microCandidates = null;
        List<Frame> rectMicroCandidates = null;
        // A copy is made only for the types requested. When a copy is null, the tasks skip both
        // the pruning and that pass.
        if (decodeTypes.containsAny(DecodeType.MICRO_QR)) {
            microCandidates = copyList(marks);
        }

        if (decodeTypes.containsAny(DecodeType.RECT_MICRO_QR)) {
            rectMicroCandidates = copyList(marks);
        }

        // Any one of the four QR-based types enables the triangle search and the regular QR pass.
        if (decodeTypes.containsAny(new DecodeType[]{DecodeType.QR, DecodeType.GS_1_QR, DecodeType.HIBCQRPAS, DecodeType.HIBCQRLIC})) {
            pointCallback.shouldAbort(true);
            GenericList<Triangle> results = TriangleFinder.findTriangles(marks, srcImg, pointCallback);
            pointCallback.shouldAbort(true);
            List<Metrics> metricResults = (new QrTask(microCandidates, rectMicroCandidates, srcImg, results, tryInverted, tryBinarize, pointCallback)).runParallel();

            for (int i = 0; i < metricResults.size(); ++i) {
                group.add(metricResults.get(i));
            }
        }

        // This pass reads microCandidates after the QR pass may have removed frames from it. Its
        // own successes then prune rectMicroCandidates.
        if (decodeTypes.containsAny(DecodeType.MICRO_QR)) {
            pointCallback.shouldAbort(true);
            List<ExtendedDetectionState> regionResults = (new MicroQrTask(microCandidates, rectMicroCandidates, srcImg, pointCallback)).runParallel();

            for (int i = 0; i < regionResults.size(); ++i) {
                group.add(regionResults.get(i));
            }
        }

        if (decodeTypes.containsAny(DecodeType.RECT_MICRO_QR)) {
            pointCallback.shouldAbort(true);
            List<QrBlockAdapter> iECResults = (new RectMicroQrTask(rectMicroCandidates, srcImg, pointCallback)).runParallel();

            for (int i = 0; i < iECResults.size(); ++i) {
                group.add(iECResults.get(i));
            }
        }

        return group;
    }

    /**
     * Scans the whole image for contour frames, decodes them with the types in hints, and returns
     * every result found.
     */
    public static List<DetectionState> decodeImage(ByteBitmap2 srcImg, DecodeHints hints) {
        hints.pointCallback.shouldAbort(true);
        List<DetectionState> results = new ArrayList<>();
        List<Frame> nativeResults = ContourScanner.scan(srcImg, hints.multiFormat, hints.pointCallback);
        hints.pointCallback.shouldAbort(true);
        // hints.thinBinarize is passed in the tryBinarize position, so it decides whether
        // locateScaled runs.
        results.addAll(decodeWithTypes(srcImg, nativeResults, hints.decodeType, hints.tryInverted, hints.thinBinarize, hints.pointCallback));
        hints.pointCallback.shouldAbort(true);
        // hints.tryBinarize only controls whether each decoded text is passed through
        // EncodingDetector.decodeBomText.
        if (hints.tryBinarize) {
            for (int i = 0; i < results.size(); ++i) {
                DetectionState res = results.get(i);
                res.decodedText = EncodingDetector.decodeBomText(res.decodedText);
            }
        }

        return results;
    }

    /**
     * Rewrites the four corners of every result in place, using offsetPoint with the given offsets
     * and orientation index. An empty list is left as it is.
     */
    public static void transformAll(List<DetectionState> results, int offsetX, int offsetY, int orientIndex) {
        for (int i = 0; i < results.size(); ++i) {
            DetectionState m = results.get(i);
            AngleUtils.offsetPoint(m.corner1.copy(), offsetX, offsetY, orientIndex).copyTo(m.corner1);
            AngleUtils.offsetPoint(m.corner2.copy(), offsetX, offsetY, orientIndex).copyTo(m.corner2);
            AngleUtils.offsetPoint(m.corner3.copy(), offsetX, offsetY, orientIndex).copyTo(m.corner3);
            AngleUtils.offsetPoint(m.corner4.copy(), offsetX, offsetY, orientIndex).copyTo(m.corner4);
        }
    }

    /**
     * Decodes the regular QR triangles in parallel with locateAll. After each success it removes
     * nearby frames from the Micro QR candidate lists, when those lists exist.
     */
    private static class QrTask implements IndexedAction {

        private final List<Frame> candidates;
        private final List<Frame> rectCandidates;
        private final ByteBitmap2 image;
        private final List<Triangle> regions;
        private final boolean useScaling;
        private final boolean useCrop;
        private final AbortCheck progress;
        /**
         * The results list is created in runParallel, so run must only be called through it.
         */
        private List<Metrics> results;

        public QrTask(List<Frame> candidates, List<Frame> rectCandidates, ByteBitmap2 image, List<Triangle> quads, boolean tryInverted, boolean tryBinarize, AbortCheck pointCallback) {
            this.candidates = candidates;
            this.rectCandidates = rectCandidates;
            this.image = image;
            this.regions = quads;
            // tryInverted and tryBinarize are stored here and passed back to locateAll in the same
            // positions.
            this.useScaling = tryInverted;
            this.useCrop = tryBinarize;
            this.progress = pointCallback;
        }

        @Override
        public void run(WorkChunk work) {
            List<Metrics> localResults = new ArrayList<>();
            // Each worker takes every work.total-th item, starting at its own index. With 5
            // triangles and 2 workers, worker 0 handles items 0, 2 and 4, and worker 1 handles
            // items 1 and 3.
            for (int i = work.index; i < this.regions.size(); i += work.total) {
                Metrics result = QrLocator.locateAll(this.regions.get(i), this.image, this.useScaling, this.useCrop, this.progress);
                if (result != null) {
                    localResults.add(result);
                    if (candidates != null) {
                        // The candidate lists are shared by all workers, so every removal is made
                        // under the runner's lock.
                        synchronized (work.lock) {
                            QrLocator.removeNearCorners(candidates, regions.get(i));
                        }
                    }
                    if (rectCandidates != null) {
                        synchronized (work.lock) {
                            QrLocator.removeNearCorners(rectCandidates, regions.get(i));
                        }
                    }
                }
            }
            // Each worker merges its results once, at the end, under the lock. The final order
            // therefore depends on the order in which workers finish.
            synchronized (work.lock) {
                this.results.addAll(localResults);
            }
        }

        public List<Metrics> runParallel() {
            this.results = new ArrayList<>();
            // With no items the runner is never invoked, and an empty list is returned.
            if (this.regions.size() <= 0) {
                return this.results;
            }

            this.progress.shouldAbort(true);
            ParallelRunner.defaultRunner.invokeWithLimit(this.regions.size(), this);
            this.progress.shouldAbort(true);
            return this.results;
        }
    }

    /**
     * Decodes each remaining Micro QR frame with decodeRegion. After each success it removes
     * frames within 3.0 of that frame from the rectangular Micro QR list, if one was given.
     */
    private static class MicroQrTask implements IndexedAction {

        private final List<Frame> candidates;
        private final List<Frame> rectCandidates;
        private final ByteBitmap2 image;
        private final AbortCheck progress;
        private List<ExtendedDetectionState> results;

        public MicroQrTask(List<Frame> regions, List<Frame> rectRegions, ByteBitmap2 image, AbortCheck progress) {
            this.candidates = regions;
            this.rectCandidates = rectRegions;
            this.image = image;
            this.progress = progress;
        }

        @Override
        public void run(WorkChunk work) {
            List<ExtendedDetectionState> localResults = new ArrayList<>();
            for (int i = work.index; i < this.candidates.size(); i += work.total) {
                ExtendedDetectionState result = QrLocator.decodeRegion(this.candidates.get(i), this.image, this.progress);
                if (result != null) {
                    localResults.add(result);
                    if (this.rectCandidates != null) {
                        synchronized (work.lock) {
                            // Only rectCandidates is changed in this pass. The list being iterated
                            // is never modified here.
                            QrLocator.removeNear(this.rectCandidates, this.candidates.get(i), 3.0);
                        }
                    }
                }
            }
            synchronized (work.lock) {
                this.results.addAll(localResults);
            }
        }

        public List<ExtendedDetectionState> runParallel() {
            this.results = new ArrayList<>();
            if (this.candidates.size() <= 0) {
                return this.results;
            }
            this.progress.shouldAbort(true);
            ParallelRunner.defaultRunner.invokeWithLimit(this.candidates.size(), this);
            this.progress.shouldAbort(true);
            return this.results;
        }
    }

    /**
     * Decodes each rectangular Micro QR frame with decodeCandidate, using the same striding and
     * lock-protected merge as the other tasks but without any pruning.
     */
    private static class RectMicroQrTask implements IndexedAction {

        private final List<Frame> candidates;
        private final ByteBitmap2 image;
        private final AbortCheck progress;
        private List<QrBlockAdapter> results;

        public RectMicroQrTask(List<Frame> candidates, ByteBitmap2 image, AbortCheck progress) {
            this.candidates = candidates;
            this.image = image;
            this.progress = progress;
        }

        @Override
        public void run(WorkChunk work) {
            List<QrBlockAdapter> localResults = new ArrayList<>();
            for (int i = work.index; i < this.candidates.size(); i += work.total) {
                QrBlockAdapter result = QrLocator.decodeCandidate(this.candidates.get(i), this.image, this.progress);
                if (result != null) {
                    localResults.add(result);
                }
            }

            synchronized (work.lock) {
                this.results.addAll(localResults);
            }

        }

        public List<QrBlockAdapter> runParallel() {
            this.results = new ArrayList<>();
            if (this.candidates.size() <= 0) {
                return this.results;
            }

            this.progress.shouldAbort(true);
            ParallelRunner.defaultRunner.invokeWithLimit(this.candidates.size(), this);
            this.progress.shouldAbort(true);
            return this.results;
        }
    }
}
