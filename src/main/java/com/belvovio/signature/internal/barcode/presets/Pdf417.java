/*
 * PDF417 preset on top of DefaultLayoutPreset: aspect ratio 3, a 101 by 172 pixel image, UTF-8
 * text, ECI 0, and linking and reader initialization switched off. MicroPdf417, and through it
 * Gs1MicroPdf417, start from these values.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;

class Pdf417 extends DefaultLayoutPreset{

    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        // MicroPdf417 overwrites this ratio and the image size after calling this method.
        parameters.getBarcode().getPdf417().setAspectRatio(3.0F);
        parameters.setImageHeight(Dimensions.of(101.0F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(172.0F, GraphicsUnit.PIXEL));
        parameters.getBarcode().getPdf417().setCodeTextEncoding(CharsetHolder.toJava(CharsetHolder.getUTF8()));
        parameters.getBarcode().getPdf417().setPdf417ECIEncoding(0);
        parameters.getBarcode().getPdf417().setLinked(false);
        parameters.getBarcode().getPdf417().setReaderInitialization(false);

    }
}
