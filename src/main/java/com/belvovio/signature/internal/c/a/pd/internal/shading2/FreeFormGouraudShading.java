/*
 * Free-form shading pattern with type number 4. It either loads an existing pattern by name from a
 * page or resource dictionary, or builds a new one through PdfObjectFactory from vertex data, bit
 * widths and a decode array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;

public class FreeFormGouraudShading extends ShadingPattern {
    public FreeFormGouraudShading(PageObject page, PdfName2 pattern) {
        super(page, pattern, 4);
    }

    public FreeFormGouraudShading(ResourceDictionary resources, PdfName2 pattern) {
        super(resources, pattern, 4);
    }

    public FreeFormGouraudShading(PageObject page, ColorConverter colorSpace, Color2 backgroundColor,
                                  int bitsPerCoordinates, int bitsPerComponents, int bitsPerFlag, double[] decode, byte[] data) {
        // Builds a shading with no function by passing null for it.
        this(page, colorSpace, backgroundColor, bitsPerCoordinates, bitsPerComponents, bitsPerFlag, decode, null, data);
    }

    public FreeFormGouraudShading(PageObject page, ColorConverter colorSpace, Color2 backgroundColor,
                                  int bitsPerCoordinates, int bitsPerComponents, int bitsPerFlag, double[] decode, FunctionObject function, byte[] data) {
        PdfName2[] res = new PdfName2[] {pattern};
        // The factory takes the function before the decode array, the reverse of this
        // constructor's order. res is an out-parameter whose final name becomes pattern.
        setShading(PdfObjectFactory.createFreeFormShading(page.getEnginePage().getResources(), colorSpace, backgroundColor, bitsPerCoordinates, bitsPerComponents, bitsPerFlag, function, decode, data, res));
        pattern = res[0];
    }

    @Override
    public int getShadingType() {
        return 4;
    }
}
