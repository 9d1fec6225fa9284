/*
 * Reads linear barcodes from grayscale page bitmaps. getBarcodes first calls applyOptions, which
 * rebuilds the three option fields from the current settings, and then hands this reader to a
 * ParallelScanTask that collects the results. getCandidates does the work for one page: it renders
 * a gray bitmap and decodes it with new option objects built from the fields. It then drops
 * ambiguous text and converts each ScanResult into a TextResult, Code128Result or DatabarResult.
 * The context's state is set to true between stages.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarcodeQualityMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DeconvolutionMode;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.Code128Result;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.DatabarResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.barcode.internal.common.DefaultBitmapProcessors;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.lang.TypeChecks;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Barcode reader that works on grayscale images
 */
public class GrayscaleBarcodeReader extends AbstractBarcodeRecognizer {
    /**
     * The three option fields hold the decode configuration; applyOptions replaces each with a new
     * object, and getCandidates passes fresh objects built from them to the decoder.
     */
    protected DecodeFlags scanOptions;
    protected DetectionOptions decodeOptions;
    protected DatabarExpandedSettings scanSettings;
    /**
     * Defaults are created here so getCandidates can build its option objects even before
     * applyOptions has run.
     */
    public GrayscaleBarcodeReader(){
        scanOptions = new DecodeFlags();
        decodeOptions = new DetectionOptions();
        scanSettings = new DatabarExpandedSettings();
    }

    /**
     * Decodes the image then returns the decoded barcodes
     *
     * @param page0 page index
     * @return decoded barcodes found
     */
    @Override
    protected List<BarcodeRecognitionResult> getCandidates(int page0) {
        // The state is set again after rendering, decoding and filtering, so it is reset between
        // every stage of the page.
        getContext().setState(true);
        // renderer
        ByteBitmap2 bitmap = getDecodeTypesSource().getPixel(page0, DefaultBitmapProcessors.Gray,false);
        // check signal
        getContext().setState(true);
        // process
        List<ScanResult> results = BarcodeDecoder.decodeWithOptions(bitmap,getSettings().decodeTypes, new DecodeFlags(scanOptions), new DetectionOptions(decodeOptions),new DatabarExpandedSettings(scanSettings));
        // Cut out wrong symbols
        getContext().setState(true);
        // The call's return value is unused, so it filters the decoded list in place before
        // conversion.
        BarcodeSelector.clearAmbiguousText(results);
        // check signal
        getContext().setState(true);
        // convert results
        return convertAll(results);
    }

    /**
     * Converts scan results to recognition results.
     *
     * @param results scan results
     * @return recognition results
     */
    protected final List<BarcodeRecognitionResult> convertAll(List<ScanResult> results) {
        // Converts in input order, one output per input, so an empty scan list yields an empty
        // result list.
        List<BarcodeRecognitionResult> list = new ArrayList<BarcodeRecognitionResult>();
        for (int i = 0; i < results.size(); ++i) {
            list.add(
                    toResult(results.get(i))
            );
        }
        return list;
    }

    /**
     * The most specific result type wins: a TextResult is replaced by a Code128Result, then by a
     * DatabarResult, so a symbology matching both checks ends up as a DatabarResult.
     */
    protected final TextResult toResult(ScanResult symbol) {
        // setup state
        getContext().setState(true);
        // type check
        TextResult result = new TextResult(symbol.symbology, symbol.text);
        if (BarcodeProcessor.isCode128Family(symbol.symbology)) {
            result = new Code128Result(symbol.symbology, symbol.text);
        }
        if (DatabarResult.isDatabarType(symbol.symbology)) {
            result = new DatabarResult(symbol.symbology, symbol.text);
        }
        // apply region
        result.region = new Quad(symbol.bounds);
        // The angle is computed from the quad built on the previous line, so the region must be
        // assigned first.
        result.angle = AngleUtils.angleBetween(result.region);
        // apply extra
        result.valid = symbol.isValid;
        // Scales the scan's width by 100, e.g. 0.85 becomes a confidence of 85.0.
        result.confidence = symbol.width * 100.0F;
        // set label
        result.label = symbol.extra;
        // extra processing for Code 128 results
        if (TypeChecks.isInstanceOf(result, Code128Result.class)) {
            // Code 128 results get extra processing that reads from both the new result and the
            // raw scan symbol.
            BarcodeProcessor.processSafely(result, symbol);
        }
        // check for databars
        if (TypeChecks.isInstanceOf(result, DatabarResult.class)) {
            ((DatabarResult) result).stacked = symbol.checked;
        }
        return result;
    }

    /**
     * Checks whether the decode type is supported or not
     *
     * @param _symbology decode type
     * @return true if supports, false - else
     */
    @Override
    public boolean supportsType(BaseDecodeType _symbology) {
        // Only types accepted by MatchesLinearTypes are reported as supported.
        return DecodeTypeUtils.MatchesLinearTypes(_symbology);
    }

    /**
     * Applies all the settings assigned
     */
    protected void applyOptions() {
        // Setup mapped options
        decodeOptions = new DetectionOptions();
        // A new DetectionOptions is built on each call, so no value from an earlier call is kept;
        // each field is set from the setting named on its line.
        decodeOptions.checksumValidation = getSettings().barcodeSettings.getChecksumValidation();
        decodeOptions.strictMode = getSettings().barcodeSettings.getStripFNC();
        decodeOptions.skipBorders = getSettings().qualitySettings.getAllowIncorrectBarcodes();
        decodeOptions.fastScan = QualitySettingsMapper.isFineXDimension(getSettings().qualitySettings);
        // True only for the LOW barcode quality.
        decodeOptions.debugEnabled = BarcodeQualityMode.LOW == getSettings().qualitySettings.getBarcodeQuality();

        // pass state
        decodeOptions.state = getContext();
        scanOptions = new DecodeFlags();
        // This is the negation of the LOW test used for debugEnabled, so exactly one of inverted
        // and debugEnabled is true after this method.
        scanOptions.inverted = BarcodeQualityMode.LOW != getSettings().qualitySettings.getBarcodeQuality();
        scanOptions.enabled = QualitySettingsMapper.needsNormalQualityPass(getSettings().qualitySettings);
        scanOptions.strict = QualitySettingsMapper.isInverseImage(getSettings().qualitySettings);
        scanOptions.fastMode = DeconvolutionMode.SLOW == getSettings().qualitySettings.getDeconvolution();
        // Setup expanded databar settings
        scanSettings = new DatabarExpandedSettings();
        scanSettings.checkLeft = QualitySettingsMapper.allowsFastRecognition(getSettings().qualitySettings);
        // checkRight is set to true regardless of the settings, while checkLeft depends on them.
        scanSettings.checkRight = true;
        scanSettings.debugMode = BarcodeQualityMode.LOW == getSettings().qualitySettings.getBarcodeQuality();
        // The decoder settings are built from the same quality settings as the flags above.
        scanSettings.setDecoder(QualitySettingsMapper.buildRecognitionSettings(getSettings().qualitySettings));
    }

    /**
     * Returns found barcodes
     *
     * @return barcodes found
     */
    @Override
    public List<BarcodeRecognitionResult> getBarcodes() {
        // Must run before scanning, because it replaces the option fields that getCandidates
        // reads.
        applyOptions();
        // check signal
        getContext().setState(true);
        // Start barcode scanning
        ParallelScanTask tasks = new AbstractBarcodeRecognizer.ParallelScanTask(this);
        // Scans for the barcodes
        List<BarcodeRecognitionResult> results = tasks.collectResults();
        // check signal
        getContext().setState(true);
        // return results
        return results;
    }

    /**
     * Returns the bitmap modes used by this reader
     *
     * @return bitmap modes list
     */
    @Override
    public List<DefaultBitmapProcessors> getDecodeTypes() {
        // Returns only Gray, the same processor getCandidates asks for when it renders a page.
        ArrayList<DefaultBitmapProcessors> arrays = new ArrayList<DefaultBitmapProcessors>();
        arrays.add(DefaultBitmapProcessors.Gray);
        return arrays;
    }
}
