/*
 * Contract shared by the plain and complex barcode generators: render into an in-memory stream,
 * expose generation parameters and return the wrapped source object.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.internal.c.a.b.generation.BarCodeImageFormat;
import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

import java.io.ByteArrayOutputStream;

public interface BarcodeImageWriter {

    void save(ByteArrayOutputStream stream, BarCodeImageFormat format) throws Exception;

    BaseGenerationParameters getParameters();

    Object getSource();
}
