/*
 * Holds the glyph widths of a CID font as ordered entries parsed from a PDF widths array. Each
 * entry covers either consecutive codes with their own widths or a code range with one width.
 * Lookups scan the entries in order, and setWidth either changes an entry that accepts the value
 * or appends a one-width entry. toArray writes the entries back as a PDF array in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class GlyphWidthMap
{
    private GenericList<WidthEntry> widths = new GenericList<WidthEntry>();
    /**
     * Used as the owner when setWidth and toArray create new arrays.
     */
    private PdfDocument fontDictionary;

    public GlyphWidthMap(PdfDocument fontDictionary)
    {
        this.fontDictionary = fontDictionary;
    }

    public GlyphWidthMap(PdfObjectList widthsList)
    {
        this((PdfDocument)widthsList);
        readWidths(widthsList);
    }

    // Entries are either "first [w1 w2 ...]" or "first last w".
    private void readWidths(PdfObjectList widths) {
        // The index advances inside the body: by two for the array form and by three for the range
        // form. Example: [1 [500 600] 10 20 250] gives codes 1 to 2 with their own widths, then
        // codes 10 to 20 at width 250.
        for (int i = 0; i < widths.count();)
        {
            PdfNumber firstCode = widths.get(i++).toNumber();
            PdfObject value = widths.get(i++);
            PdfObjectList valueArray = value.asArray();
            if (valueArray != null)
            {
                this.widths.addItem(new WidthArrayEntry(firstCode.intValue(), valueArray));
            }
            else if (value.isNumber())
            {
                PdfNumber lastCode = value.toNumber();
                PdfNumber arrayWidth = widths.get(i++).toNumber();
                this.widths.addItem(new WidthIntervalEntry(firstCode.intValue(), lastCode.intValue(), arrayWidth.doubleValue()));
            }
            else if (value.isDocument())
            {
                // An indirect last code is resolved before it is read as a number.
                PdfNumber lastCode = ((IndirectObject)value).resolve().toNumber();
                PdfNumber arrayWidth = widths.get(i++).toNumber();
                this.widths.addItem(new WidthIntervalEntry(firstCode.intValue(), lastCode.intValue(), arrayWidth.doubleValue()));
            }
        }
    }

    /**
     * The first entry that contains the code wins, and a code no entry covers gets 1000.
     */
    public double getWidth(int charCode) {
        for (int i = 0; i < widths.size(); i++) {
            WidthRange r = widths.get_Item(i);
            if (r.contains(charCode)) return r.getWidth(charCode);
        }
        return 1000;
    }

    public boolean hasWidth(int charCode) {
        for (int i = 0; i < widths.size(); i++) {
            if (widths.get_Item(i).contains(charCode)) return true;
        }
        return false;
    }

    public void setWidth(int charCode, double width) {
        for (int i = 0; i < widths.size(); i++)
        {
            WidthRange r = widths.get_Item(i);
            // When no entry accepts the pair, a new one-width entry starting at charCode is
            // appended. For example, setWidth(65, 500) on an empty map adds 65 [500].
            if (r.canSet(charCode, width))
            {
                r.setWidth(charCode, width);
                return;
            }
        }

        widths.addItem(new WidthArrayEntry(charCode,
                          PdfObjectFactory.createArray(fontDictionary, new double[] { width })));
    }

    public PdfObjectList toArray() {
        PdfObjectList widthsArray = PdfObjectFactory.newArray(fontDictionary);
        for (int i = 0; i < widths.size(); i++)
        {
            // Entries are written in stored order, so the output matches the order of lookups.
            widthsArray.add(widths.get_Item(i).toPdfObject());
        }
        return widthsArray;
    }
}
