// Stand-in for the barcode engine's generation.BarcodeParameters: the symbol's own settings.
package com.belvovio.signature.internal.c.a.b.generation;

import java.awt.Color;

/**
 * Settings of the barcode symbol: type, code text, module size, bar height, colors, padding and
 * the symbology-specific groups the library sets.
 */
public final class BarcodeParameters {
    private BaseEncodeType barcodeType;
    private String codeText;
    private Color barColor = Color.BLACK;
    private final Unit xDimension;
    private final Unit barHeight;
    private final Padding padding;
    private final CodetextParameters codeTextParameters;
    private final GS1CompositeBarParameters gs1CompositeBar = new GS1CompositeBarParameters();
    private final Pdf417Parameters pdf417 = new Pdf417Parameters();

    BarcodeParameters(BaseGenerationParameters owner) {
        // One point per module, bars 15 points high and 5 points of padding on each side.
        xDimension = new Unit(owner, 1f);
        barHeight = new Unit(owner, 15f);
        padding = new Padding(owner, 5f);
        codeTextParameters = new CodetextParameters(owner);
    }

    BaseEncodeType getBarcodeType() {
        return barcodeType;
    }

    void setBarcodeType(BaseEncodeType value) {
        barcodeType = value;
    }

    String getCodeText() {
        return codeText;
    }

    void setCodeText(String value) {
        codeText = value;
    }

    public void setBarColor(Color value) {
        barColor = value;
    }

    Color getBarColor() {
        return barColor;
    }

    /**
     * Width of the narrowest bar or of one 2D module.
     */
    public Unit getXDimension() {
        return xDimension;
    }

    Unit getBarHeight() {
        return barHeight;
    }

    public Padding getPadding() {
        return padding;
    }

    public CodetextParameters getCodeTextParameters() {
        return codeTextParameters;
    }

    public GS1CompositeBarParameters getGS1CompositeBar() {
        return gs1CompositeBar;
    }

    public Pdf417Parameters getPdf417() {
        return pdf417;
    }
}
