/*
 * Holds the state of one recognition job: the image source, decode type, quality and barcode
 * settings, and the last results. The image and decode-type setters replace their input and empty
 * the results, so an older result array never describes a newer image. recognize() builds a
 * BarcodeRecognizer over this reader and publishes its stop handle in recognizer while it runs, so
 * cancelRecognition() or reset() can stop it. It then converts each internal result into a
 * BarCodeResult. reset() releases the source, so recognize() throws until another image is set.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeResult;
import com.belvovio.signature.internal.shaded.vendor.barcode.barcoderecognition.BarCodeResultConverter;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarcodeSettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.QualitySettings;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.Stoppable;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage;
import com.belvovio.signature.internal.c.a.b.internal.typecheck.CachedLookup;
import com.belvovio.signature.internal.c.a.b.internal.typecheck.TypeLookup;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;

import java.util.List;

public class BarcodeReader
{
    /**
     * Null until one of the setImage methods runs; recognize() throws while it is null.
     */
    public RegionImage source;
    private BaseDecodeType decodeType;
    private QualitySettings qualitySettings;
    public BarcodeSettings barcodeSettings;
    public BarCodeResult[] results;
    /**
     * Non-null only while recognize() is running; it is cleared in that method's finally block.
     */
    Stoppable recognizer;
    private final TypeLookup watermark;
    /**
     * Stored and returned here, with no range check.
     */
    private int threshold;
    
    public TypeLookup getWatermark() {
        return this.watermark;
    }
    
    public final int getThreshold() {
        return this.threshold;
    }
    
    public final void setThreshold(final int value) {
        this.threshold = value;
    }
    
    /**
     * A null image is ignored, so the previous source and results stay as they were.
     */
    public void setImage(final RasterImage2 image) {
        if (null == image) {
            return;
        }
        this.source = new RegionImage(image);
        this.clearResults();
    }
    
    public void setImageWithFilter(final RasterImage2 image, final Rect2 rect) {
        if (null == image) {
            return;
        }
        this.source = new RegionImage(image, rect);
        this.clearResults();
    }
    
    /**
     * Both arguments must be non-null; otherwise the call leaves the reader unchanged.
     */
    public void setImageWithRegions(final RasterImage2 image, final Rect2[] regions) {
        if (null == image || null == regions) {
            return;
        }
        this.source = new RegionImage(image, regions);
        this.clearResults();
    }
    
    public void setDecodeType(final BaseDecodeType value) {
        if (null == value) {
            return;
        }
        this.decodeType = value;
        this.clearResults();
    }
    
    public BaseDecodeType getDecodeType() {
        return this.decodeType;
    }
    
    public QualitySettings getQualitySettings() {
        return this.qualitySettings;
    }
    
    /**
     * Copies the values into the existing QualitySettings object rather than replacing it, so
     * references obtained from getQualitySettings see the change; null is ignored.
     */
    public void setQualitySettings(final QualitySettings settings) {
        if (null != settings) {
            this.qualitySettings.applyAll(settings);
        }
    }
    
    public BarcodeReader() {
        this.source = null;
        this.decodeType = DecodeType.ALL_SUPPORTED_TYPES;
        this.qualitySettings = QualitySettings.getNormalQuality();
        this.barcodeSettings = new BarcodeSettings();
        this.results = new BarCodeResult[0];
        this.recognizer = null;
        // Notice text wrapped in a CachedLookup and exposed through getWatermark.
        this.watermark = new CachedLookup("Recognized by Aspose Barcode Reader evaluation version. Only Code39Standard can be recognized without restrictions. Please buy license to use Aspose Barcode Reader without watermarks.");
        this.setDecodeType(DecodeType.ALL_SUPPORTED_TYPES);
    }
    
    /**
     * Returns true when a recognition was running and requestStop did not throw. The field is read
     * once into a local, so a concurrent clear between the null check and the call cannot lead to
     * a null dereference.
     */
    public boolean cancelRecognition() {
        final Stoppable it = this.recognizer;
        try {
            if (null == it) {
                return false;
            }
            it.requestStop();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Clears the recognizer field before stopping it, so a failing requestStop still leaves the
     * reader idle. Exceptions are swallowed, and the results end as an empty array.
     */
    public void reset(final boolean disposing) {
        if (this.source != null) {
            this.source.release();
            this.source = null;
        }
        if (null != this.recognizer) {
            final Stoppable it = this.recognizer;
            this.recognizer = null;
            try {
                it.requestStop();
            }
            catch (Exception ex) {}
        }
        this.results = new BarCodeResult[0];
    }
    
    /**
     * The stop handle is stored before recognition starts, so cancellation can reach it during the
     * run. If recognition throws, results stay as the empty array set by clearResults.
     */
    public BarCodeResult[] recognize() {
        if (this.source == null) {
            throw new BarCodeRecognitionException("No image found to recognize. Please set with the BarCodeReader methods.");
        }
        this.clearResults();
        final BarcodeRecognizer barcodeRecognizer = new BarcodeRecognizer(this);
        this.recognizer = barcodeRecognizer.getStopHandle();
        try {
            final List<BarcodeRecognitionResult> recognitionResults = barcodeRecognizer.recognize();
            // The array is sized from the list, and one converted entry is written per internal
            // result, in list order.
            this.results = new BarCodeResult[recognitionResults.size()];
            for (int i = 0; i < recognitionResults.size(); ++i) {
                this.results[i] = BarCodeResultConverter.convert(recognitionResults.get(i));
            }
        }
        finally {
            this.recognizer = null;
        }
        return this.results;
    }
    
    /**
     * Assigns a new empty array instead of clearing the old one, so arrays already returned to
     * callers keep their contents.
     */
    private void clearResults() {
        this.results = new BarCodeResult[0];
    }
}
