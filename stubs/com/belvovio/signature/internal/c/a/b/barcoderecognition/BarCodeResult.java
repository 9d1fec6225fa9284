// Stand-in for the barcode engine's barcoderecognition.BarCodeResult: one recognized barcode.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

/**
 * One recognized barcode: its code text, type, region and extended data.
 */
public final class BarCodeResult {
    private final String codeText;
    private final SingleDecodeType codeType;
    private final BarCodeRegionParameters region;
    private final BarCodeExtendedParameters extended;

    BarCodeResult(String codeText, SingleDecodeType codeType, BarCodeRegionParameters region, BarCodeExtendedParameters extended) {
        this.codeText = codeText;
        this.codeType = codeType;
        this.region = region;
        this.extended = extended;
    }

    public String getCodeText() {
        return codeText;
    }

    /**
     * The recognized type: one of the {@link DecodeType} constants the reader was asked for.
     */
    public SingleDecodeType getCodeType() {
        return codeType;
    }

    public BarCodeRegionParameters getRegion() {
        return region;
    }

    public BarCodeExtendedParameters getExtended() {
        return extended;
    }
}
