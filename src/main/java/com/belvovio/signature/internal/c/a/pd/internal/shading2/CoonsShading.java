package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;

/**
 * Mesh shading of type 7.
 */
public class CoonsShading extends MeshShadingPattern {
    /**
     * @param document Base document.
     * @param patternName Pattern name.
     */
    public CoonsShading(ResourceDictionary document, PdfName2 patternName) {
        // Type 7 is checked against the stored shading. An unknown name, or a stored shading of
        // another type, throws ArgumentException3. The lookup tries the pattern dictionary first,
        // then the shading dictionary.
        super(document, patternName, 7);
    }

    /**
     * @param page Base page.
     * @param patternName Pattern name.
     */
    public CoonsShading(PageObject page, PdfName2 patternName) {
        // The page variant searches only the page's pattern dictionary. A name found only in a
        // shading dictionary is reported as unknown.
        super(page, patternName, 7);
    }

    /**
     * @param page Base page.
     * @param space Color space.
     * @param background Background color.
     * @param coordinateBitsPerComponent The number of bits that will be used for encoding coordinates.
     * @param componentBitsPerComponent The number of bits that will be used to encode each color component.
     * @param flagBitsPerComponent The number of bits used for the edge flags of the patches.
     * @param decode The minimum and maximum values for decoding coordinates.
     * @param data The data is encoded pattern of shading
     */
    public CoonsShading(
            PageObject page,
            ColorConverter space,
            Color2 background,
            int coordinateBitsPerComponent,
            int componentBitsPerComponent,
            int flagBitsPerComponent,
            double[] decode,
            byte[] data) {
        // Builds a new shading with no function. The pattern name comes back from the factory, not
        // from the caller.
        super(
                page,
                space,
                background,
                coordinateBitsPerComponent,
                componentBitsPerComponent,
                flagBitsPerComponent,
                decode,
                data,
                7);
    }

    /**
     * @param page Base page.
     * @param space Color space.
     * @param background Background color.
     * @param coordinateBitsPerComponent The number of bits that will be used for encoding coordinates.
     * @param componentBitsPerComponent The number of bits that will be used to encode each color component.
     * @param flagBitsPerComponent The number of bits used for the edge flags of the patches.
     * @param decode The minimum and maximum values for decoding coordinates.
     * @param function Function  to calculate the output values.
     * @param data The data is encoded pattern of shading
     */
    public CoonsShading(
            PageObject page,
            ColorConverter space,
            Color2 background,
            int coordinateBitsPerComponent,
            int componentBitsPerComponent,
            int flagBitsPerComponent,
            double[] decode,
            FunctionObject function,
            byte[] data) {
        // The type 7 passed here reaches the mesh shading factory, so this one factory also serves
        // other mesh types.
        super(
                page,
                space,
                background,
                coordinateBitsPerComponent,
                componentBitsPerComponent,
                flagBitsPerComponent,
                decode,
                function,
                data,
                7);
    }

    /**
     * Keep this equal to the 7 passed to super. The name-based constructors check the stored type
     * against that argument, not against this method.
     */
    @Override
    public int getShadingType() {
        return 7;
    }
}
