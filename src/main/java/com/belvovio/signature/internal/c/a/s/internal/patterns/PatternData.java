/*
 * Wraps a two-slot PDF array that holds an array of indices at slot 0 and an integer at slot 1.
 * Both constructors fill the slots in that order, and the getters read them back by position, so
 * the slot order must not change.
 */
package com.belvovio.signature.internal.c.a.s.internal.patterns;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.conversion.PdfArrayConverter;
import com.belvovio.signature.internal.c.a.s.internal.pdfobjects.PdfArray;
import com.belvovio.signature.internal.objects.PdfInteger;
import com.belvovio.signature.internal.c.a.s.internal.pdfobjects.PdfNumber;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfobjects.PdfObjectWrapper;

public class PatternData implements PdfObjectWrapper
{
    private PdfArray patternData = new PdfArray();

    public PatternData()
    {
        patternData.add(new PdfArray());
        // The no-argument form pairs an empty index array with the value from PdfInteger.create().
        patternData.add(PdfInteger.create());
    }

    public PatternData(PdfArray definitionList, int patternType)
    {
        patternData.add(definitionList);
        patternData.add(PdfInteger.create(patternType));
    }

    @Override
    public final PdfObject getPdfObject()
    {
        return patternData;
    }

    public final List<Integer> getIndices()
    {
        // Converted from the stored array again on every call; the cast assumes slot 0 is still a
        // PdfArray.
        return PdfArrayConverter.toIntegerList((PdfArray) patternData.get(0));
    }

    public final int getSize()
    {
        // Returns slot 1, which holds the patternType passed to the second constructor.
        return ((PdfNumber) patternData.get(1)).intValue();
    }
}
