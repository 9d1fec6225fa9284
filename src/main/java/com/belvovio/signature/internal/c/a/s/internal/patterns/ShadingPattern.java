/*
 * Represents a type 2 pattern. Its Shading is built from the Shading entry of the pattern
 * dictionary on first request and cached afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.patterns;

import com.belvovio.signature.internal.c.a.s.internal.pdfobjects.PdfDictionary;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.shading.Shading;

public class ShadingPattern extends Pattern2
{
    private Shading shadingFunction;

    public ShadingPattern(PdfDictionary dictionary)
    {
        super(dictionary);
    }

    public final Shading getShadingFunction()
    {
        // When the dictionary has no Shading entry, the field stays null, and the lookup runs
        // again on every call.
        if (shadingFunction == null)
        {
            // The cast assumes the Shading entry is a dictionary.
            PdfDictionary shadingDict = (PdfDictionary) ((PdfDictionary) getDirect()).get(PdfName.SHADING);
            if (shadingDict != null)
            {
                shadingFunction = Shading.createShading(shadingDict);
            }
        }
        return shadingFunction;
    }
}
