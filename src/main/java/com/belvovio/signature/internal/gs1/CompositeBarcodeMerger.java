package com.belvovio.signature.internal.gs1;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.CompositeResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.DataMatrixResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.c.a.b.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.barcode.internal.decoding.RecognitionStrategy;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs "CompositeBarcode" operation based on  recognition results.
 */
public class CompositeBarcodeMerger extends RecognitionStrategy {
    // Delimiter between the parts of a recognized composite code.
    private static final char separator = '|';

    /**
     * Merges the composite codes from the recognition result collection.
     *
     * @param results the recognition result collection.
     * @return new recognition result including the composite codes separated by '|' delimiter.
     */
    public static List<BarcodeRecognitionResult> mergeCompositeBarcodes(List<BarcodeRecognitionResult> results) {
        // Keys are the result objects themselves. A linear code linked by two 2D codes is marked
        // once but appears in both composites.
        Dictionary2<BarcodeRecognitionResult, Boolean> consumed = new Dictionary2<BarcodeRecognitionResult, Boolean>();
        for (int i = 0; i < results.size(); i++) {
            consumed.set(results.get(i), false);
        }

        List<BarcodeRecognitionResult> merged = new ArrayList<BarcodeRecognitionResult>();

        // search composites
        for (int i = 0; i < results.size(); i++) {
            BarcodeRecognitionResult res = results.get(i);
            BarcodeRecognitionResult linked = null;
            // A MicroPDF417 picks its linear partner by tier. A PDF417 only pairs with GS1 Code
            // 128.
            if (isMicroPdf417Composite(res)) {
                DataMatrixResult mpdfRes = TypeHelper.tryCast(res, DataMatrixResult.class);
                linked = selectByType(mpdfRes, results);
            }
            if (isPdf417Composite(res)) {
                DataMatrixResult pdfRes = TypeHelper.tryCast(res, DataMatrixResult.class);
                linked = selectGs1Linear(pdfRes, results);
            }

            // if composite found
            if (null != linked) {
                consumed.set(res, true);
                consumed.set(linked, true);

                merged.add(buildCompositeCode(TypeHelper.tryCast(res, DataMatrixResult.class), TypeHelper.tryCast(linked, TextResult.class)));
            }
        }

        // no composites found
        if (merged.size() <= 0) {
            // With no composite found, the caller gets the same list instance back.
            return results;
        }

        // hide found components
        List<BarcodeRecognitionResult> filtered = new ArrayList<BarcodeRecognitionResult>();
        for (int i = 0; i < results.size(); i++) {
            BarcodeRecognitionResult res = results.get(i);
            boolean p = consumed.get(res);
            if (p == false) {
                filtered.add(res);
            }
        }

        // merge new and old codes
        filtered.addAll(merged);

        return filtered;

    }

    /**
     * Creates composite code.
     *
     * @param res the two dimensional code.
     * @param tres the one dimensional code.
     * @return the new barcode result.
     */
    private static BarcodeRecognitionResult buildCompositeCode(DataMatrixResult res, TextResult tres) {
        // form outputted code
        String val = tres.text;
        // For these linear types the label is appended to the text. GS1 Code 128 and the DataBar
        // expanded types use the text alone.
        if (tres.type.containsAny(DecodeType.UPCE, DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL, DecodeType.DATABAR_STACKED, DecodeType.EAN_8, DecodeType.DATABAR_LIMITED, DecodeType.UPCA, DecodeType.EAN_13, DecodeType.DATABAR_OMNI_DIRECTIONAL)) {
            val = ErrorText.concat6( val, tres.label);
        }

        // form cumulative composite
        String compositeText = ErrorText.concat4(new String[]{val, CharUtil.charToString(separator), res.text});
        CompositeResult mres = new CompositeResult(DecodeType.GS_1_COMPOSITE_BAR, compositeText);

        // fill cumulative code details
        mres.primaryType = tres.type;
        mres.primaryText = val;
        mres.linkedType = res.type;
        mres.linkedText = res.text;
        mres.verified = false;
        // The composite is only as confident as its weaker part.
        mres.confidence = MathUtil.min(tres.confidence, res.confidence);
        // The top corners come from the 2D code and the bottom corners from the linear code. This
        // spans both codes when the linear code lies below.
        mres.region = new Quadrilateral(res.region.first.copy(),
                res.region.second.copy(),
                tres.region.third.copy(),
                tres.region.fourth.copy());
        mres.angle = AngleUtils.angleBetween(mres.region);
        return mres;
    }

    //region Find by type

    /**
     * Determines whether this instance is composite MicroPDF417.
     *
     * @param res the recognition result.
     * @return <c>true</c> if this instance is composite MicroPDF417; otherwise, <c>false</c>.
     */
    private static boolean isMicroPdf417Composite(BarcodeRecognitionResult res) {
        DataMatrixResult dmr = TypeHelper.tryCast(res, DataMatrixResult.class);
        if (null != dmr) {
            // Only results with the fixed flag set can form a composite.
            return dmr.type.containsAny(DecodeType.MICRO_PDF_417) && dmr.fixed;
        }
        return false;
    }

    /**
     * Determines whether this instance is composite PDF417.
     *
     * @param res the recognition result.
     * @return <c>true</c> if this instance is composite PDF417; otherwise, <c>false</c>.
     */
    private static boolean isPdf417Composite(BarcodeRecognitionResult res) {
        DataMatrixResult dmr = TypeHelper.tryCast(res, DataMatrixResult.class);
        if (null != dmr) {
            return dmr.type.containsAny(DecodeType.PDF_417, DecodeType.MACRO_PDF_417, DecodeType.COMPACT_PDF_417) && dmr.fixed;
        }
        return false;
    }

    /**
     * Selects by type.
     *
     * @param mpdfResult    the MicroPDF417 result.
     * @param allCodes the recognition results collection.
     * @return linked result.
     */
    private static BarcodeRecognitionResult selectByType(DataMatrixResult mpdfResult, List<BarcodeRecognitionResult> allCodes) {
        List<BarcodeRecognitionResult> matched = new ArrayList<BarcodeRecognitionResult>();

        // detect appropriate linear code
        BaseDecodeType[] upcETypes = {DecodeType.UPCE, DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL, DecodeType.DATABAR_STACKED};
        BaseDecodeType[] ean8Types = {DecodeType.EAN_8, DecodeType.DATABAR_LIMITED};
        BaseDecodeType[] upcAEan13Types = {DecodeType.UPCA, DecodeType.EAN_13, DecodeType.GS_1_CODE_128, DecodeType.DATABAR_OMNI_DIRECTIONAL, DecodeType.DATABAR_EXPANDED, DecodeType.DATABAR_EXPANDED_STACKED};

        for (int i = 0; i < allCodes.size(); i++) {
            BarcodeRecognitionResult res = allCodes.get(i);
            // select appropriate code by related Micro PDF417 tier
            switch (mpdfResult.errorCount) {
                case 2:
                    if (res.type.containsAny(upcETypes)) {
                        matched.add(res);
                    }
                    break;
                case 3:
                    if (res.type.containsAny(ean8Types)) {
                        matched.add(res);
                    }
                    break;
                case 4:
                    if (res.type.containsAny(upcAEan13Types)) {
                        matched.add(res);
                    }
                    break;
            }
        }

        return selectBestMatch(mpdfResult, matched);
    }

    /**
     * Selects GS1 code from one or more linear barcodes.
     *
     * @param pdf417Result the recognition result of PDF417 type.
     * @param allCodes     all recognized codes set.
     * @return linked result.
     */
    private static BarcodeRecognitionResult selectGs1Linear(DataMatrixResult pdf417Result, List<BarcodeRecognitionResult> allCodes) {
        List<BarcodeRecognitionResult> matched = new ArrayList<BarcodeRecognitionResult>();

        for (int i = 0; i < allCodes.size(); i++) {
            if (allCodes.get(i).type.containsAny(DecodeType.GS_1_CODE_128)) {
                matched.add(allCodes.get(i));
            }
        }

        return selectBestMatch(pdf417Result, matched);
    }

    /**
     * Selects the best match according most appropriate 1D barcode near 2D code.
     *
     * @param mainCodeRes    the 2D code.
     * @param linearBarcodes the 1D codes.
     * @return the result.
     */
    private static BarcodeRecognitionResult selectBestMatch(DataMatrixResult mainCodeRes, List<BarcodeRecognitionResult> linearBarcodes) {
        // With no candidate of a fitting type, no composite is built.
        if (linearBarcodes.size() <= 0) {
            return null;
        }

        PointPair2 smAxis = GeometryUtils.quadCenters(mainCodeRes.region);
        // calculate barcode path
        IntPoint mainCodeCenter = GeometryUtils.quadCentroid(mainCodeRes.region).copy();

        // The typical size is chosen by code type and tier, and scales the search depth below.
        double mainCodeTypicalMarkSize = 37;
        if (mainCodeRes.type.containsAny(DecodeType.MICRO_PDF_417)) {
            switch (mainCodeRes.errorCount) {
                case 2:
                    mainCodeTypicalMarkSize = 54;
                    break;
                case 3:
                    mainCodeTypicalMarkSize = 81;
                    break;
                case 4:
                    mainCodeTypicalMarkSize = 98;
                    break;
            }
        }
        else {
            mainCodeTypicalMarkSize = 136;
        }

        // The search depth grows with the code's measured axis length relative to its typical
        // size. For example, an axis of 272 px on a PDF417 (size 136) gives 30 * 2 = 60.
        double multiplier = 30f * (GeometryUtils.distanceInt(smAxis.start.copy(), smAxis.end.copy()) / mainCodeTypicalMarkSize);

        LineGeometry leftSmAxis = new LineGeometry(mainCodeRes.region.first.copy(), mainCodeRes.region.fourth.copy());
        LineGeometry rightSmAxis = new LineGeometry(mainCodeRes.region.second.copy(), mainCodeRes.region.third.copy());

        // calculate linear barcode area
        IntPoint topLeftPoint = mainCodeRes.region.first.copy();
        IntPoint topRightPoint = mainCodeRes.region.second.copy();
        // The search area keeps the 2D code's top edge and pushes both bottom corners out along
        // the side lines by the multiplier.
        IntPoint bottomRightPoint = GeometryUtils.toIntPoint(GeometryUtils.pickOffsetPointAxis(rightSmAxis, multiplier, IntPoint.toFloatPoint(mainCodeRes.region.third).copy(), IntPoint.toFloatPoint(mainCodeRes.region.second).copy(), false).copy()).copy();
        IntPoint bottomLeftPoint = GeometryUtils.toIntPoint(GeometryUtils.pickOffsetPointAxis(leftSmAxis, multiplier, IntPoint.toFloatPoint(mainCodeRes.region.fourth).copy(), IntPoint.toFloatPoint(mainCodeRes.region.first).copy(), false).copy()).copy();

        // find linear in path
        Quadrilateral lbArea = new Quadrilateral(topLeftPoint.copy(), topRightPoint.copy(), bottomRightPoint.copy(), bottomLeftPoint.copy());
        BarcodeRecognitionResult matchSimple = null;
        // This starts above any real distance, so the first candidate inside the area always
        // becomes the match.
        double distance = Integer.MAX_VALUE;
        for (int i = 0; i < linearBarcodes.size(); i++) {
            BarcodeRecognitionResult linRes = linearBarcodes.get(i);
            // Only linear codes within 1.5 of the search area are considered. Among them, the one
            // whose centroid is nearest the 2D code's centroid wins, and ties keep the earlier
            // one.
            if (GeometryUtils.quadsWithinDistance(lbArea, linRes.region, 1.5)) {
                if (null == matchSimple) {
                    matchSimple = linRes;
                }

                IntPoint linCentroid = GeometryUtils.quadCentroid(linRes.region).copy();
                double linDist = GeometryUtils.distanceInt(mainCodeCenter.copy(), linCentroid.copy());
                if (linDist < distance) {
                    matchSimple = linRes;
                    distance = linDist;
                }
            }
        }

        return matchSimple;
    }

    //endregion Find by type

    @Override
    public List<BarcodeRecognitionResult> process(List<BarcodeRecognitionResult> codes) {
        return mergeCompositeBarcodes(codes);
    }
}
