// Stand-in for the barcode engine's generation.BarcodeGenerator: draws a barcode with ZXing
// (com.google.zxing:core) and saves it through javax.imageio or as SVG.
package com.belvovio.signature.internal.c.a.b.generation;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Barcode generator for one symbology and code text. The image is drawn from the current
 * parameters each time it is saved.
 *
 * <p>Symbologies drawn: Codabar, Code 39 (standard and extended), Code 93 (standard and extended),
 * Code 128, EAN-8, EAN-13, UPC-A, UPC-E, Interleaved 2 of 5, ITF-14, ITF-6, PDF417, QR, Data
 * Matrix and Aztec. Saving any other type throws a BarCodeException.</p>
 */
public final class BarcodeGenerator {
    private final BaseGenerationParameters parameters = new BaseGenerationParameters();

    public BarcodeGenerator(BaseEncodeType type, String codeText) {
        parameters.getBarcode().setBarcodeType(type);
        parameters.getBarcode().setCodeText(codeText);
    }

    public BaseGenerationParameters getParameters() {
        return parameters;
    }

    /**
     * Encodes the code text and writes the image to the stream, which is left open.
     */
    public void save(OutputStream output, BarCodeImageFormat format) throws IOException {
        BarcodeParameters barcode = parameters.getBarcode();
        SymbolEncoder symbol = SymbolEncoder.encode(barcode.getBarcodeType(), barcode.getCodeText(), barcode.getPdf417().getAspectRatio());
        new SymbolPainter(parameters, symbol).write(output, format);
    }
}
