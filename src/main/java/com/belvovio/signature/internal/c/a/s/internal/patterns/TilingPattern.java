/*
 * Represents a type 1 pattern and exposes the Function entry of its dictionary as a PdfFunction,
 * but only when that entry is a dictionary.
 */
package com.belvovio.signature.internal.c.a.s.internal.patterns;

import com.belvovio.signature.internal.c.a.s.internal.functions.PdfFunction;
import com.belvovio.signature.internal.c.a.s.internal.interop.Operators;
import com.belvovio.signature.internal.c.a.s.internal.pdfobjects.PdfDictionary;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;

public class TilingPattern extends Pattern2
{
    public TilingPattern(PdfDictionary dictionary)
    {
        super(dictionary);
    }


    public final PdfFunction getFunction()
    {
        // A new PdfFunction is built on each call, with no caching. An absent entry or one that is
        // not a dictionary gives null.
        PdfObject item = ((PdfDictionary) getDirect()).get(PdfName.FUNCTION);
        if (Operators.isInstance(item, PdfDictionary.class))
        {
            return new PdfFunction((PdfDictionary) item);
        }
        return null;
    }
}
