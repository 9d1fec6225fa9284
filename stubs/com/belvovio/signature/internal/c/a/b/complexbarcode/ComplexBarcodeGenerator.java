// Stand-in for the barcode engine's complexbarcode.ComplexBarcodeGenerator: a structured code text
// drawn as a QR code through the generation stand-in (ZXing).
package com.belvovio.signature.internal.c.a.b.complexbarcode;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.BarCodeImageFormat;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeGenerator;
import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Generator for a complex code text. The stand-in takes the code text as text and draws it as a
 * QR code; any other kind of value is refused with a BarCodeException.
 */
public final class ComplexBarcodeGenerator {
    private final BarcodeGenerator generator;

    public ComplexBarcodeGenerator(Object complexCodetext) {
        if (!(complexCodetext instanceof CharSequence)) {
            throw new BarCodeException("Complex code text of type "
                    + (complexCodetext == null ? "null" : complexCodetext.getClass().getName()) + " is not supported");
        }
        generator = new BarcodeGenerator(EncodeTypes.QR, complexCodetext.toString());
    }

    public BaseGenerationParameters getParameters() {
        return generator.getParameters();
    }

    public void save(OutputStream output, BarCodeImageFormat format) throws IOException {
        generator.save(output, format);
    }
}
