/*
 * Wraps a Type 3 font dictionary, exposing its FontMatrix, CharProcs and Resources entries while
 * reporting zero for every text measurement. Fonts whose BaseFont is missing or empty are
 * registered with the document's FontRegistry on construction. The font always reports itself as
 * embedded, and setEmbedded and setDocument leave it unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.factory.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.objects.IIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfString;
import com.belvovio.signature.internal.c.a.pd.internal.resources.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeHelper;

public class Type3Font extends BaseFont implements TextMeasurer {
    private Resources resources;

    public Type3Font(IIndirectObject stream) {
        super(stream);
        this.initialize();
        // Fonts without a base font name are tracked by the document's font registry
        if (this.getBaseFont() == null || StringHelper.isEqual(this.getBaseFont().getValue(), StringHelper.EMPTY)) {
            FontRegistry.getInstance(stream.getDocument()).register(this);
        }
    }

    @Override
    public PdfArray getFontMatrix() {
        // FontMatrix and CharProcs are read on each call with no presence check, so the dictionary
        // must contain both.
        return this.getFontDictionary().get("FontMatrix").asArray();
    }

    @Override
    public PdfDictionary getCharProcs() {
        return this.getFontDictionary().get("CharProcs").asDictionary();
    }

    @Override
    public Resources getResources() {
        // The resources are built once from the Resources entry and cached; while the entry is
        // absent this returns null and checks again on the next call.
        if (this.resources == null && this.getFontDictionary().containsKey("Resources")) {
            this.resources = ObjectFactory.createResources(this.getFontDictionary().get("Resources").asDictionary());
        }
        return this.resources;
    }

    @Override
    public boolean isEmbedded() {
        // Always true, whatever setEmbedded was given.
        return true;
    }

    @Override
    public void setEmbedded(boolean value) {
    }

    // Type 3 glyphs are not measured: widths are reported as zero, only the per-character arrays are allocated.
    @Override
    public double measureString(PdfString text, double fontSize) {
        return 0.0;
    }

    @Override
    public double measureString(PdfString text, double fontSize, CharWidth[][] widths) {
        // The per-character array is sized from getText(), and nothing is written into it here.
        widths[0] = (CharWidth[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(CharWidth.class),
                text.getText().length()));
        return 0.0;
    }

    @Override
    public void measure(PdfString text, double fontSize, double[] width, double[] size,
            CharWidth[][] widths, boolean[] complete, boolean wrap) {
        // This follows the same measuring pattern as other fonts, so callers get a width of 0
        // along with a non-null widths array.
        size[0] = fontSize;
        complete[0] = true;
        width[0] = this.measureString(text, fontSize, widths);
    }

    @Override
    public double measureRange(PdfString text, int first, int last, double fontSize) {
        return 0.0;
    }

    @Override
    public double measureRange(PdfString text, int first, int last, double fontSize, CharWidth[][] widths) {
        // The array is sized last - first + 1, as in other fonts' range measurement, but no entry
        // is written.
        widths[0] = (CharWidth[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(CharWidth.class),
                last - first + 1));
        return 0.0;
    }

    @Override
    public double measureString(String text, double fontSize) {
        return 0.0;
    }

    @Override
    public double measureString(String text, double fontSize, CharWidth[][] widths) {
        widths[0] = (CharWidth[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(CharWidth.class),
                text.length()));
        return 0.0;
    }

    @Override
    public double measureRange(PdfString text, int first, int last, double fontSize, CharWidth[][] widths,
            boolean wrap) {
        // Delegates to the five-argument overload, which allocates the array and returns 0.
        return this.measureRange(text, first, last, fontSize, widths);
    }

    @Override
    public void setDocument(IIndirectObject value) {
    }
}
