/*
 * Wraps an axial shading pattern, either loaded by resource name from a page or resource
 * dictionary, or built new through PdfObjectFactory from a colour space, colour, function and
 * coordinates. Every constructor and getShadingType use the type number 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;

public class AxialShading extends ShadingPattern {
    public AxialShading(PageObject page, PdfName2 resource) {
        super(page, resource, 2);
    }

    public AxialShading(ResourceDictionary resources, PdfName2 resource) {
        super(resources, resource, 2);
    }

    public AxialShading(PageObject page, ColorConverter colorSpace, Color2 color, FunctionObject function, double[] coordinates) {
        // The one-element array is an out-parameter: the factory receives the current pattern
        // name, and whatever it leaves in res[0] is stored back into pattern after setShading.
        PdfName2[] res = new PdfName2[] {pattern};
        setShading(PdfObjectFactory.createAxialShading(page.getEnginePage().getResources(), colorSpace, color, function, coordinates, res));
        pattern = res[0];
    }

    public AxialShading(ResourceDictionary resources, ColorConverter colorSpace, Color2 color, FunctionObject function, double[] coordinates) {
        // Same exchange as the page constructor, but the shading is created in the given resource
        // dictionary rather than the page's resources.
        PdfName2[] res = new PdfName2[] {pattern};
        setShading(PdfObjectFactory.createAxialShading(resources, colorSpace, color, function, coordinates, res));
        pattern = res[0];
    }

    @Override
    public int getShadingType() {
        return 2;
    }
}
