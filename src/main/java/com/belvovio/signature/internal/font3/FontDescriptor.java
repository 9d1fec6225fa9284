/*
 * Exposes font metrics stored in a PDF-style dictionary through the FontMetrics2 accessors,
 * reading each entry on demand with 0 as the default when it is absent. Ascent and descent are
 * read once, stored as absolute values and then served from fields. The other numeric entries are
 * read from the dictionary on every call. Name-like entries are read as hex strings, and the
 * font-file entries are wrapped in page-rectangle or content-stream objects, giving null when the
 * key is missing. getDirect hands back the same dictionary, so writes through it show up in later
 * uncached reads.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PageRectangle;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;

public class FontDescriptor extends FontMetrics2 implements IDirectAccessible {
    /**
     * Backing store for every getter; it is either created fresh with its Type set, or the
     * caller's object is kept by reference.
     */
    private final DictionaryObject dict;

    // Cached values; NEGATIVE_INFINITY means not read yet.
    private float descentCache;
    private float capHeightCache;

    @Override
    public float getAscent() {
        // The ascent is cached in capHeightCache as an absolute value, so an ascent of -700 is
        // returned as 700, and a missing entry caches 0.
        if (capHeightCache == Float.NEGATIVE_INFINITY) {
            capHeightCache = MathUtil.abs(dict.getFloat(PdfName.ASCENT, 0));
        }
        return capHeightCache;
    }

    @Override
    public float getDescent() {
        if (descentCache == Float.NEGATIVE_INFINITY) {
            // A descent of -250 in the dictionary is stored and returned as 250; a missing entry
            // caches 0 and the dictionary is not read again.
            descentCache = MathUtil.abs(dict.getFloat(PdfName.DESCENT, 0));
        }
        return descentCache;
    }

    @Override
    public float getCapHeight() {
        return dict.getFloat(PdfName.CAP_HEIGHT, 0);
    }

    @Override
    public float getItalicAngle() {
        return dict.getFloat(PdfName.ITALIC_ANGLE, 0);
    }

    @Override
    public float getStemWidth() {
        return dict.getFloat(PdfName.STEM_WIDTH, 0);
    }

    @Override
    public String getFontFileName() {
        String result = null;
        // The cast expects the entry to resolve to a HexString; any other object type raises
        // ClassCastException instead of returning null.
        HexString nameObject = (HexString) dict.getResolved(PdfName.FONT_FILE_NAME);
        if (nameObject != null) {
            result = nameObject.getText();
        }
        return result;
    }

    public FontDescriptor() {
        dict = new DictionaryObject();
        // On a new dictionary setIfAbsent adds the Type entry, marking it as a font descriptor.
        dict.setIfAbsent(PdfName.TYPE, PdfName.FONT_DESCRIPTOR);

        descentCache = Float.NEGATIVE_INFINITY;
        capHeightCache = Float.NEGATIVE_INFINITY;
    }

    public FontDescriptor(DictionaryObject dict) {
        // The supplied dictionary is used as given; no Type entry is added here.
        this.dict = dict;

        descentCache = Float.NEGATIVE_INFINITY;
        capHeightCache = Float.NEGATIVE_INFINITY;
    }

    @Override
    public PageRectangle getFontFile() {
        // The font-file entry is read as an array and turned into a PageRectangle; a missing array
        // yields null.
        ObjectList array = dict.getArray(PdfName.FONT_FILE);
        PageRectangle result = null;
        if (array != null) {
            result = new PageRectangle(array);
        }
        return result;
    }

    @Override
    public String getEncodingName() {
        String result = null;
        HexString nameObject = (HexString) dict.getResolved(PdfName.ENCODING_NAME);
        if (nameObject != null) {
            result = nameObject.getText();
        }
        return result;
    }

    @Override
    public float getMissingWidth() {
        return dict.getFloat(PdfName.MISSING_WIDTH, 0);
    }

    @Override
    public float getXHeight() {
        return dict.getFloat(PdfName.X_HEIGHT, 0);
    }

    @Override
    public final PdfObject getDirect() {
        return dict;
    }

    public final PdfContentStream getFontFile2() {
        PdfContentStream result = null;
        // A missing entry gives null; an entry that is not a FilteredStream fails the cast.
        FilteredStream stream = (FilteredStream) dict.getResolved(PdfName.FONT_FILE2);
        if (stream != null) {
            result = new PdfContentStream(stream);
        }
        return result;
    }
}
