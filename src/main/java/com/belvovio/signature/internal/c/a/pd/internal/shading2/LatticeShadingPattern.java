package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;

/**
 * Lattice-form mesh shading of type 5.
 */
public class LatticeShadingPattern extends ShadingPattern {

    /**
     * @param page Base page.
     * @param patternName Pattern name.
     */
    public LatticeShadingPattern(PageObject page, PdfName2 patternName) {
        // Type 5 is checked against the stored shading. Only the page lookup is offered for this
        // type.
        super(page, patternName, 5);
    }

    /**
     * @param page Base page.
     * @param space Color space.
     * @param background Background color.
     * @param coordinateBitsPerComponent The number of bits that will be used for encoding coordinates.
     * @param componentBitsPerComponent The number of bits that will be used to encode each color component.
     * @param verticesPerRow The number of vertices needed for each row.
     * @param decode The minimum and maximum values for decoding coordinates.
     * @param data The data is encoded pattern of shading.
     */
    public LatticeShadingPattern(
            PageObject page,
            ColorConverter space,
            Color2 background,
            int coordinateBitsPerComponent,
            int componentBitsPerComponent,
            int verticesPerRow,
            double[] decode,
            byte[] data) {
        // Forwards a null function to the full constructor.
        this(page, space, background, coordinateBitsPerComponent, componentBitsPerComponent, verticesPerRow, decode,
                null, data);
    }

    /**
     * @param page Base page.
     * @param space Color space.
     * @param background Background color.
     * @param coordinateBitsPerComponent The number of bits that will be used for encoding coordinates.
     * @param componentBitsPerComponent The number of bits that will be used to encode each color component.
     * @param verticesPerRow The number of vertices needed for each row.
     * @param decode The minimum and maximum values for decoding coordinates.
     * @param function Function  to calculate the output values.
     * @param data The data is encoded pattern of shading.
     */
    public LatticeShadingPattern(
            PageObject page,
            ColorConverter space,
            Color2 background,
            int coordinateBitsPerComponent,
            int componentBitsPerComponent,
            int verticesPerRow,
            double[] decode,
            FunctionObject function,
            byte[] data) {
        // The implicit no-argument super constructor leaves pattern null. This one-element array
        // carries that value into the factory, and whatever it holds afterwards becomes the
        // pattern name.
        PdfName2[] patternName = new PdfName2[] { pattern };
        // Built against the page's sub-resources. The factory takes function before decode, the
        // reverse of this constructor's parameter order.
        setShading(PdfObjectFactory.createLatticeShading(page.getResources().getSubResources(),
                space,
                background,
                coordinateBitsPerComponent,
                componentBitsPerComponent,
                verticesPerRow,
                function,
                decode,
                data,
                patternName));
        // Read only after the factory returns, so the name it wrote is kept.
        pattern = patternName[0];
    }

    /**
     * Must stay equal to the 5 used by the name-based constructor.
     */
    @Override
    public int getShadingType() {
        return 5;
    }

}
