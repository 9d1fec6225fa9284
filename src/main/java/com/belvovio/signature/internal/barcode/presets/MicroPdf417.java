/*
 * Micro PDF417 preset built on Pdf417: it runs the full Pdf417 setup, then overrides the aspect
 * ratio and image size and turns off macro characters and Code128 emulation; Gs1MicroPdf417
 * extends it in turn.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;

class MicroPdf417 extends Pdf417 {

    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        // Replaces the 3.0 aspect ratio that Pdf417 just set with 2.0, together with a smaller 68
        // by 76 pixel image.
        parameters.getBarcode().getPdf417().setAspectRatio(2.0F);
        parameters.setImageHeight(Dimensions.of(68.0F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(76.0F, GraphicsUnit.PIXEL));
        parameters.getBarcode().getPdf417().setPdf417ECIEncoding(0);
        parameters.getBarcode().getPdf417().setMacroCharacters(MacroCharacter.NONE);
        parameters.getBarcode().getPdf417().setCode128Emulation(false);
    }
}
