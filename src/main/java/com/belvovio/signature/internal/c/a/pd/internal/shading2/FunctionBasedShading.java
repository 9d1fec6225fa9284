/*
 * Function-based shading pattern with type number 1. Loading constructors read an existing pattern
 * by name and reject it unless its shading dictionary reports type 1. Creating constructors build
 * a new shading in the page resources through PdfObjectFactory, optionally with a background
 * colour and a matrix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;

public class FunctionBasedShading extends ShadingPattern {
    public FunctionBasedShading(PageObject page, PdfName2 pattern) {
        super(page, pattern, 1);
        // After the base has loaded the shading, its stored type number must be 1, otherwise
        // ArgumentException3 is thrown.
        if (getShading().getShadingTypeNumber().toInt() != 1) {
            throw new ArgumentException3("Invalid shading type. Should be Function-Based");
        }
    }

    public FunctionBasedShading(ResourceDictionary resources, PdfName2 pattern) {
        super(resources, pattern, 1);
        if (getShading().getShadingTypeNumber().toInt() != 1) {
            throw new ArgumentException3("Invalid shading type. Should be Function-Based");
        }
    }

    public FunctionBasedShading(PageObject page, ColorConverter colorSpace, FunctionObject function) {
        // Delegates with a null background colour.
        this(page, colorSpace, null, function);
    }

    public FunctionBasedShading(PageObject page, ColorConverter colorSpace, Color2 backgroundColor, FunctionObject function) {
        // res carries the pattern name into the factory and back; whatever it holds afterwards
        // becomes pattern.
        PdfName2[] res = new PdfName2[] {pattern};
        setShading(PdfObjectFactory.createFunctionBasedShading(page.getEnginePage().getResources(), colorSpace, backgroundColor, function, res));
        pattern = res[0];
    }

    public FunctionBasedShading(PageObject page, ColorConverter colorSpace, Color2 backgroundColor, FunctionObject function, double[] matrix) {
        PdfName2[] res = new PdfName2[] {pattern};
        // Same as above, but the matrix is also passed to the factory.
        setShading(PdfObjectFactory.createFunctionBasedShading(page.getEnginePage().getResources(), colorSpace, backgroundColor, function, matrix, res));
        pattern = res[0];
    }


    @Override
    public int getShadingType() {
        return 1;
    }
}
