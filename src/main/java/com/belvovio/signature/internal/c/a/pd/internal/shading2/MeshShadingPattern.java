package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;

/**
 * Base class for mesh shadings. Contains basic properties of shading.
 */
abstract class MeshShadingPattern extends ShadingPattern {

    /**
     * Looks in the pattern dictionary first, then the shading dictionary. It throws if the name is
     * in neither or if the stored type differs from shadingType.
     */
    public MeshShadingPattern(ResourceDictionary document, PdfName2 patternName, int shadingType) {
        super(document, patternName, shadingType);
    }

    /**
     * Looks only in the page's pattern dictionary, with the same type check.
     */
    protected MeshShadingPattern(PageObject page, PdfName2 patternName, int shadingType) {
        super(page, patternName, shadingType);
    }

    /**
     * @param page Base page.
     * @param space Color space.
     * @param background Background color.
     * @param coordinateBitsPerComponent The number of bits that will be used for encoding coordinates.
     * @param componentBitsPerComponent The number of bits that will be used to encode each color component.
     * @param flagBitsPerComponent The number of bits used for the edge flags.
     * @param decode The minimum and maximum values for decoding coordinates.
     * @param data The data is encoded pattern of shading.
     * @param shadingType Type of shading pattern
     */
    protected MeshShadingPattern(
            PageObject page,
            ColorConverter space,
            Color2 background,
            int coordinateBitsPerComponent,
            int componentBitsPerComponent,
            int flagBitsPerComponent,
            double[] decode,
            byte[] data,
            int shadingType) {
        // Forwards a null function, so both data constructors share one factory call.
        this(page,
                space,
                background,
                coordinateBitsPerComponent,
                componentBitsPerComponent,
                flagBitsPerComponent,
                decode,
                null,
                data,
                shadingType);
    }

    /**
     * @param page Base page.
     * @param space Color space.
     * @param background Background color.
     * @param coordinateBitsPerComponent The number of bits that will be used for encoding coordinates.
     * @param componentBitsPerComponent The number of bits that will be used to encode each color component.
     * @param flagBitsPerComponent The number of bits used for the edge flags.
     * @param decode The minimum and maximum values for decoding coordinates.
     * @param function Function  to calculate the output values.
     * @param data The data is encoded pattern of shading.
     * @param shadingType Type of shading pattern
     */
    protected MeshShadingPattern(
            PageObject page,
            ColorConverter space,
            Color2 background,
            int coordinateBitsPerComponent,
            int componentBitsPerComponent,
            int flagBitsPerComponent,
            double[] decode,
            FunctionObject function,
            byte[] data,
            int shadingType) {
        // The implicit no-argument super constructor leaves pattern null. The factory writes its
        // chosen name into this one-element slot.
        PdfName2[] patternName = new PdfName2[] { pattern };
        // shadingType is passed through unchanged, so subclasses choose the mesh type. As in the
        // other factories, function comes before decode.
        setShading(PdfObjectFactory.createMeshShading(page.getResources().getSubResources(),
                space,
                background,
                coordinateBitsPerComponent,
                componentBitsPerComponent,
                flagBitsPerComponent,
                function,
                decode,
                data,
                shadingType,
                patternName));
        // pattern is valid only after this assignment.
        pattern = patternName[0];
    }
}
