/*
 * Follows the same forwarding pattern as BarcodeImageGenerator, but wraps a
 * ComplexBarcodeGenerator built from the value of a BarcodeSource. Parameters, source and save all
 * go to that one generator.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.domain.extensions.barcodes.BarcodeSource;
import com.belvovio.signature.internal.c.a.b.complexbarcode.ComplexBarcodeGenerator;
import com.belvovio.signature.internal.c.a.b.generation.BarCodeImageFormat;
import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

import java.io.ByteArrayOutputStream;

public class ComplexBarcodeImageGenerator implements BarcodeImageWriter {

    /**
     * Set once by the constructor and never replaced afterwards.
     */
    private ComplexBarcodeGenerator generator;

    private ComplexBarcodeGenerator getComplexGenerator() {
        return generator;
    }

    private void setComplexGenerator(ComplexBarcodeGenerator value) {
        generator = value;
    }

    @Override
    public final BaseGenerationParameters getParameters() {
        return getComplexGenerator().getParameters();
    }

    @Override
    public final Object getSource() {
        return getComplexGenerator();
    }

    /**
     * barcodeSource must be non-null because getValue is called on it straight away; only that
     * value is passed on to the generator.
     */
    public ComplexBarcodeImageGenerator(BarcodeSource barcodeSource) {
        setComplexGenerator(new ComplexBarcodeGenerator(barcodeSource.getValue()));
    }

    @Override
    public final void save(ByteArrayOutputStream stream, BarCodeImageFormat imageFormat) throws Exception {
        getComplexGenerator().save(stream, imageFormat);
    }
}
