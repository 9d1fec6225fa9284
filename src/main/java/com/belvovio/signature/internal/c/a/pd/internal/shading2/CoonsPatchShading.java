/*
 * Represents a Coons patch mesh shading as a MeshShadingPattern with type number 6. One
 * constructor loads an existing pattern by name from a page; the other two build a new mesh from a
 * colour space, background colour, bit widths, decode array and packed data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;

public class CoonsPatchShading extends MeshShadingPattern
{
    public  CoonsPatchShading(PageObject page, PdfName2 pattern) {
        super(page, pattern, 6);
    }

    public  CoonsPatchShading(PageObject page, ColorConverter colorSpace, Color2 backgroundColor,
                                        int bitsPerCoordinates, int bitsPerComponents, int bitsPerFlag, double[] decode, byte[] data) {
        super(page, colorSpace, backgroundColor, bitsPerCoordinates, bitsPerComponents, bitsPerFlag, decode, data, 6);
    }

    /**
     * Same as the previous constructor, but also passes a function on to the base.
     */
    public  CoonsPatchShading(PageObject page, ColorConverter colorSpace, Color2 backgroundColor,
                                                        int bitsPerCoordinates, int bitsPerComponents, int bitsPerFlag, double[] decode, FunctionObject function, byte[] data) {
        super(page, colorSpace, backgroundColor, bitsPerCoordinates, bitsPerComponents, bitsPerFlag, decode, function, data, 6);
    }

    @Override
    public int getShadingType() {
        return 6;
    }
}
