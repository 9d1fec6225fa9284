/*
 * Abstract set of font descriptor measurements that subclasses supply. FontBase and CidFont use
 * ascent, descent, cap height, italic angle and getFontFile's rectangle to size text.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PageRectangle;

public abstract class FontMetrics2 {

    public abstract float getAscent();

    public abstract float getDescent();

    public abstract float getCapHeight();

    public abstract float getItalicAngle();

    public abstract float getStemWidth();

    public abstract String getFontFileName();

    public abstract String getEncodingName();

    public abstract float getMissingWidth();

    public abstract float getXHeight();

    protected FontMetrics2() {
        // Field initializers run before the constructor body, so attributes already exists here
        // even though it is declared below.
        attributes.put(PdfName.TYPE, PdfName.FONT_DESCRIPTOR);
    }

    public abstract PageRectangle getFontFile();


    private final DictionaryObject attributes = new DictionaryObject();

}
