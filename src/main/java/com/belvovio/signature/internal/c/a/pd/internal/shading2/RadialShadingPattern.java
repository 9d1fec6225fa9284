package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;

/**
 * Radial patterns. Radial pattern color varies between two circles.
 */
public class RadialShadingPattern extends ShadingPattern {

    /**
     * @param page Base page.
     * @param patternName Pattern name.
     */
    public RadialShadingPattern(PageObject page, PdfName2 patternName) {
        // Type 3 is checked against the page's pattern dictionary only. An unknown name or another
        // type throws ArgumentException3.
        super(page, patternName, 3);
    }

    /**
     * @param page Base page.
     * @param space Color space.
     * @param background Background color.
     * @param function Function  to calculate the output values.
     * @param coords Array of six numbers specifying the centers and radii of the starting and ending circles, expressed
     * in the shading's target coordinate space.
     */
    public RadialShadingPattern(
            PageObject page,
            ColorConverter space,
            Color2 background,
            FunctionObject function,
            double[] coords) {
        // pattern is still null here. The slot returns the name the factory chooses, and it is
        // copied back afterwards.
        PdfName2[] patternName = new PdfName2[] { pattern };
        // The page variant creates the shading in the page's sub-resources, not in the page
        // resources themselves.
        setShading(PdfObjectFactory.createRadialShading(page.getResources().getSubResources(),
                space,
                background,
                function,
                coords,
                patternName));
        pattern = patternName[0];
    }

    /**
     * @param document Base document.
     * @param space Color space.
     * @param background Background color.
     * @param function Function to calculate the output values.
     * @param coords Array of six numbers specifying the centers and radii of the starting and ending circles, expressed
     * in the shading's target coordinate space.
     */
    public RadialShadingPattern(
            ResourceDictionary document,
            ColorConverter space,
            Color2 background,
            FunctionObject function,
            double[] coords) {
        PdfName2[] patternName = new PdfName2[] { pattern };
        // The document variant passes the resource dictionary directly, with no sub-resource step.
        setShading(PdfObjectFactory.createRadialShading(document,
                space,
                background,
                function,
                coords,
                patternName));
        pattern = patternName[0];
    }

    /**
     * @param document Base document.
     * @param patternName Pattern name.
     */
    public RadialShadingPattern(ResourceDictionary document, PdfName2 patternName) {
        // Unlike the page variant, this lookup falls back to the shading dictionary when the
        // pattern dictionary lacks the name.
        super(document, patternName, 3);
        if (getShading().getShading().getShadingType() != 3) {
            throw new ArgumentException3("Invalid shading type. Should be Radial");
        }
    }

    /**
     * Returns the type of shading.
     */
    @Override
    public int getShadingType() {
        // Must stay equal to the 3 passed to the name-based constructors.
        return 3;
    }

}
