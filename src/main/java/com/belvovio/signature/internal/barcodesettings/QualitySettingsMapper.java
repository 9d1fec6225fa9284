package com.belvovio.signature.internal.barcodesettings;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarcodeQualityMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ComplexBackgroundMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DeconvolutionMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.InverseImageMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.QualitySettings;
import com.belvovio.signature.internal.shaded.library.barcode.barcoderecognition.TiffRasterWriter;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.XDimensionMode;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * Maps QualitySettings to recognition settings.
 */
public class QualitySettingsMapper {

    /**
     * Builds the TiffRasterWriter based on the provided QualitySettings.
     *
     * @param qualitySettings the quality settings.
     * @return TiffRasterWriter
     */
    public static TiffRasterWriter buildRecognitionSettings(QualitySettings qualitySettings) {
        // Kept when no case below matches, for example large with normal or low quality, or normal
        // with normal quality.
        TiffRasterWriter recognitionSettings = TiffRasterWriter.createDefault();

        // The three classes are mutually exclusive: SMALL or a minimal value below 1.5; NORMAL,
        // AUTO or a minimal value from 1.5 up to 3.0; LARGE or a minimal value of 3.0 and above.
        // At most one of the preset blocks below therefore applies.
        boolean isLargeXDimension = QualitySettingsMapper.isLargeXDimension(qualitySettings);
        boolean isNormalXDimension = QualitySettingsMapper.isNormalXDimension(qualitySettings);
        boolean isSmallXDimension = QualitySettingsMapper.isSmallXDimension(qualitySettings);

        //large or normal barcode with high quality
        if ((isLargeXDimension || isNormalXDimension) &&
                (qualitySettings.getBarcodeQuality() == BarcodeQualityMode.HIGH)) {
            recognitionSettings = TiffRasterWriter.createHighQuality();
        }

        //normal barcode with low quality
        if (isNormalXDimension && qualitySettings.getBarcodeQuality() == BarcodeQualityMode.LOW) {
            recognitionSettings = TiffRasterWriter.createBalanced();
        }

        //small barcode
        if ((isSmallXDimension)) {
            if (((qualitySettings.getBarcodeQuality() == BarcodeQualityMode.NORMAL) ||
                    ((qualitySettings.getBarcodeQuality() == BarcodeQualityMode.LOW)))) {
                recognitionSettings = TiffRasterWriter.createFine();
            } else {
                recognitionSettings = TiffRasterWriter.createBalanced();
            }
        }

        //Deconvolution set module size property
        if (isSlowDeconvolution(qualitySettings)) {
            recognitionSettings.setModuleSize(computeModuleSize(qualitySettings));
        }
        return recognitionSettings;
    }

    /**
     * Computes the module size to use based on the selected settings.
     *
     * @param qualitySettings the quality settings.
     * @return int
     */
    public static int computeModuleSize(QualitySettings qualitySettings) {
        // The value is 3 for every mode except LARGE (5) and USE_MINIMAL_X_DIMENSION.
        int moduleSize = 3;

        if (XDimensionMode.LARGE == qualitySettings.getXDimension()) {
            moduleSize = 5;
        }
        if (XDimensionMode.USE_MINIMAL_X_DIMENSION == qualitySettings.getXDimension()) {
            // Three quarters of the minimal X dimension, rounded, but never below 3. For example,
            // 8.0 gives 6, while 1.0 gives 0.75, which becomes 3.
            moduleSize = MathUtil.max(3, TypeHelper.toInt(MathUtil.round(qualitySettings.getMinimalXDimension() * 0.75), 14));
        }
        return moduleSize;
    }

    /**
     * Checks if the InverseImage is enabled.
     *
     * @param qualitySettings the quality settings.
     * @return boolean
     */
    public static boolean isInverseImage(QualitySettings qualitySettings) {
        if (InverseImageMode.ENABLED == qualitySettings.getInverseImage()) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the ComplexBackground is enabled.
     *
     * @param qualitySettings the quality settings.
     * @return boolean
     */
    public static boolean isComplexBackground(QualitySettings qualitySettings) {
        if (ComplexBackgroundMode.ENABLED == qualitySettings.getComplexBackground()) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the Deconvolution is in the slow mode.
     *
     * @param qualitySettings the quality settings.
     * @return boolean
     */
    public static boolean isSlowDeconvolution(QualitySettings qualitySettings) {
        if (DeconvolutionMode.SLOW == qualitySettings.getDeconvolution()) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the X dimension is small.
     *
     * @param qualitySettings the quality settings.
     * @return boolean
     */
    public static boolean isFineXDimension(QualitySettings qualitySettings) {
        return isSmallXDimension(qualitySettings);
    }

    /**
     * Checks if the current quality settings require a normal quality pass.
     *
     * @param qualitySettings the quality settings.
     * @return boolean
     */
    public static boolean needsNormalQualityPass(QualitySettings qualitySettings) {
        // The leading false and the non-short-circuit | leave the result unchanged. The result is
        // false only when the barcode is not large, quality is neither NORMAL nor LOW, and
        // deconvolution is neither NORMAL nor SLOW.
        return false |
                isLargeXDimension(qualitySettings) |
                (qualitySettings.getBarcodeQuality() == BarcodeQualityMode.NORMAL ||
                qualitySettings.getBarcodeQuality() == BarcodeQualityMode.LOW ||
                (qualitySettings.getDeconvolution() == DeconvolutionMode.NORMAL) ||
                (qualitySettings.getDeconvolution() == DeconvolutionMode.SLOW));
    }

    /**
     * Checks if the current quality settings allow the fast recognition mode.
     *
     * @param qualitySettings the quality settings.
     * @return boolean
     */
    public static boolean allowsFastRecognition(QualitySettings qualitySettings) {
        // Each check is independent; any one of small X dimension, low quality or slow
        // deconvolution disables fast recognition.
        boolean allowsFastRecognition = true;

        if (isSmallXDimension(qualitySettings)) {
            allowsFastRecognition = false;
        }
        if (qualitySettings.getBarcodeQuality() == BarcodeQualityMode.LOW) {
            allowsFastRecognition = false;
        }
        if (qualitySettings.getDeconvolution() == DeconvolutionMode.SLOW) {
            allowsFastRecognition = false;
        }

        return allowsFastRecognition;
    }

    private static boolean isSmallXDimension(QualitySettings qualitySettings) {
        // The minimal X dimension is consulted only under USE_MINIMAL_X_DIMENSION. Exactly 1.5
        // counts as normal, not small.
        return (XDimensionMode.SMALL == qualitySettings.getXDimension()) ||
                ((qualitySettings.getMinimalXDimension() < 1.5) && (XDimensionMode.USE_MINIMAL_X_DIMENSION == qualitySettings.getXDimension()));
    }

    private static boolean isNormalXDimension(QualitySettings qualitySettings) {
        return (XDimensionMode.NORMAL == qualitySettings.getXDimension()) ||
                (XDimensionMode.AUTO == qualitySettings.getXDimension()) ||
                ((((1.5 <= qualitySettings.getMinimalXDimension()) &&
                ((qualitySettings.getMinimalXDimension() < 3.0) && (XDimensionMode.USE_MINIMAL_X_DIMENSION == qualitySettings.getXDimension())))));
    }

    private static boolean isLargeXDimension(QualitySettings qualitySettings) {
        return (XDimensionMode.LARGE == qualitySettings.getXDimension()) ||
                ((((3.0 <= qualitySettings.getMinimalXDimension()) && (XDimensionMode.USE_MINIMAL_X_DIMENSION == qualitySettings.getXDimension()))));
    }
}
