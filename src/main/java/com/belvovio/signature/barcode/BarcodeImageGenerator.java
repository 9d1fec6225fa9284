/*
 * Adapts a BarcodeGenerator to the BarcodeImageWriter interface. The constructor builds the
 * generator from an encode type and a value, and every interface method forwards to it; getSource
 * hands back the wrapped generator itself.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.internal.c.a.b.generation.BarCodeImageFormat;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeGenerator;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

import java.io.ByteArrayOutputStream;

public class BarcodeImageGenerator implements BarcodeImageWriter {

    /**
     * Assigned only by the constructor, so parameters, source and save all reach the generator
     * built there.
     */
    private BarcodeGenerator generator;

    private BarcodeGenerator getGenerator() {
        return generator;
    }

    private void setGenerator(BarcodeGenerator value) {
        generator = value;
    }

    @Override
    public final BaseGenerationParameters getParameters() {
        return getGenerator().getParameters();
    }

    @Override
    public final Object getSource() {
        return getGenerator();
    }

    public BarcodeImageGenerator(BaseEncodeType encodeType, String barcodeValue) {
        setGenerator(new BarcodeGenerator(encodeType,barcodeValue));
    }

    /**
     * Rendering writes through the wrapped generator into the caller's in-memory stream in the
     * requested image format.
     */
    @Override
    public final void save(ByteArrayOutputStream stream, BarCodeImageFormat imageFormat) throws Exception {
        getGenerator().save(stream, imageFormat);
    }
}
