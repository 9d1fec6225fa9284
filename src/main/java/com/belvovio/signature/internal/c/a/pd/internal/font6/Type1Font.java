/*
 * Represents a Type 1 font dictionary and measures text with it. A font is either built from
 * scratch for one of the standard fonts by index, or wrapped around an existing font object, in
 * which case its font name decides whether it counts as standard. Every public measuring overload
 * funnels into measureCharacters, which takes widths from the dictionary's Widths array, else from
 * AFM metrics, else from the underlying font program. Standard font metrics are loaded from
 * fontIndex, and ascent and descent fall back to metrics when the dictionary yields a value near
 * zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.SimpleEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.factory.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.objects.IIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.ObjectContainer;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfString;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont2;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

public class Type1Font extends BaseFont {
    private AfmFontMetrics metrics;
    private final Object lock = new Object();
    /**
     * Index into the standard font table; getMetrics uses it only when the font is marked
     * standard.
     */
    private int fontIndex;

    // Creates a new font dictionary for one of the standard Type 1 fonts
    public Type1Font(ObjectContainer document, int fontIndex) {
        super(ObjectFactory.createIndirectObject(document, document.getIdGenerator().nextId(), 0));
        PdfDictionary dictionary = ObjectFactory.createDictionary((ObjectContainer) this);
        dictionary.put("Type", ObjectFactory.createName("Font"));
        dictionary.put("Subtype", ObjectFactory.createName("Type1"));
        dictionary.put("BaseFont",
                ObjectFactory.createName(StandardFonts.getFontName(fontIndex)));
        // Every standard font built this way gets the encoding name at index 2 of the standard
        // encoding list, whatever its font index.
        dictionary.put("Encoding",
                ObjectFactory.createName(StandardFonts.getEncodingName(2)));
        this.setValue(dictionary);
        FontDescriptor descriptor = ObjectFactory.createFontDescriptor(this, fontIndex);
        this.getFontDictionary().replace("FontDescriptor", descriptor);
        this.setStandardFont(true);
        this.setSubset(false);
        this.fontIndex = fontIndex;
    }

    public Type1Font(IIndirectObject stream) {
        super(stream);
        this.initialize();
        PdfObject resolved = this.resolve();
        if (!resolved.isDictionary()) {
            throw new ArgumentException("Font object should be a dictionary.");
        }
        PdfDictionary dictionary = resolved.asDictionary();
        String fontName = StringHelper.EMPTY;
        // The descriptor's FontName takes precedence over BaseFont; when neither is present the
        // name stays empty.
        if (this.getFontDescriptor() != null && this.getFontDescriptor().getFontName() != null) {
            fontName = this.getFontDescriptor().getFontName().getValue();
        } else if (dictionary.containsKey("BaseFont")) {
            fontName = dictionary.get("BaseFont").asName().getValue();
        }
        if (StandardFonts.isStandardFont(fontName)) {
            this.setStandardFont(true);
            // A one-element array serves as an out parameter for tryGetFontIndex; it starts with
            // the current fontIndex and its element is copied back afterwards.
            int[] index = {this.fontIndex};
            StandardFonts.tryGetFontIndex(fontName, index);
            this.fontIndex = index[0];
        } else {
            this.setStandardFont(false);
        }
    }

    // Standard font metrics are loaded lazily on first use
    public AfmFontMetrics getMetrics() {
        // Only standard fonts load metrics themselves; for the others this returns whatever
        // setMetrics supplied, or null.
        if (this.metrics == null && this.isStandardFont()) {
            synchronized (this.lock) {
                this.metrics = ObjectFactory.getStandardFontMetrics(this.fontIndex);
            }
        }
        return this.metrics;
    }

    public void setMetrics(AfmFontMetrics value) {
        this.metrics = value;
    }

    @Override
    public double measureString(String text, double fontSize) {
        return this.measureString(text, fontSize, (CharWidth[]) null);
    }

    @Override
    public double measureString(String text, double fontSize, CharWidth[][] widths) {
        // Callers pass a one-element array whose slot receives a fresh CharWidth array sized to
        // the text, with one entry filled per character.
        widths[0] = (CharWidth[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(CharWidth.class),
                text.length()));
        return this.measureString(text, fontSize, widths[0]);
    }

    @Override
    public double measureString(PdfString text, double fontSize) {
        // Measures the whole text with last index length minus one, and collects no per-character
        // widths.
        return this.measureRange(text, 0, text.getText().length() - 1, fontSize);
    }

    @Override
    public double measureString(PdfString text, double fontSize, CharWidth[][] widths) {
        widths[0] = (CharWidth[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(CharWidth.class),
                text.getLength()));
        return this.measureRange(text, 0, text.getLength() - 1, fontSize, widths[0]);
    }

    @Override
    public void measure(PdfString text, double fontSize, double[] width, double[] size,
            CharWidth[][] widths, boolean[] complete, boolean wrap) {
        // The font size is never reduced and the text is always reported as fitting completely.
        size[0] = fontSize;
        complete[0] = true;
        width[0] = this.measureString(text, fontSize, widths);
    }

    @Override
    public double measureRange(PdfString text, int first, int last, double fontSize) {
        return this.measureRange(text, first, last, fontSize, (CharWidth[]) null);
    }

    @Override
    public double measureRange(PdfString text, int first, int last, double fontSize, CharWidth[][] widths) {
        // The array holds last - first + 1 entries, and entry 0 belongs to index first.
        widths[0] = (CharWidth[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(CharWidth.class),
                last - first + 1));
        return this.measureRange(text, first, last, fontSize, widths[0]);
    }

    @Override
    public double measureRange(PdfString text, int first, int last, double fontSize, CharWidth[][] widths,
            boolean wrap) {
        widths[0] = (CharWidth[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(CharWidth.class),
                last - first + 1));
        return this.measureRange(text, first, last, fontSize, widths[0]);
    }

    private double measureString(String text, double fontSize, CharWidth[] widths) {
        Encoding encoding = null;
        // The font's encoding is attached only when an encoding object exists; otherwise the
        // string's encoding stays null and measureRange then assigns getEncoding().
        if (this.getEncodingObject() != null) {
            encoding = this.getEncoding();
        }
        PdfString pdfString = ObjectFactory.createString(text, this, false);
        pdfString.setEncoding(encoding);
        return this.measureRange(pdfString, 0, text.length() - 1, fontSize, widths);
    }

    private double measureRange(PdfString text, int first, int last, double fontSize, CharWidth[] widths) {
        // A string that already carries an encoding keeps it; only a string without one takes the
        // font's encoding, which the AFM path below casts to SimpleEncoding.
        if (text.getEncoding() == null) {
            text.setEncoding(this.getEncoding());
        }
        return this.measureCharacters(text, first, last, fontSize, widths);
    }

    // Uses the font's Widths array when present, otherwise the AFM metrics or the underlying font program
    private double measureCharacters(PdfString text, int first, int last, double fontSize, CharWidth[] widths) {
        double total = 0.0;
        GenericList fontWidths = this.getWidths();
        if (fontWidths != null) {
            int firstChar = this.getFirstChar();
            for (int i = first; i <= last; i++) {
                double width = 0.0;
                // Each raw char code indexes Widths at code - FirstChar. Codes below FirstChar or
                // past the end of the array fall back to the descriptor's MissingWidth, and
                // otherwise to 0.
                if (text.getRawValue().charAt(i) >= firstChar && fontWidths.size() > text.getRawValue().charAt(i) - firstChar) {
                    width = ((PdfObject) fontWidths.get_Item(text.getRawValue().charAt(i)
                            - firstChar)).asNumber().toDouble();
                } else if (this.getFontDescriptor() != null && this.getFontDescriptor().getMissingWidth() != null
                        && !this.getFontDescriptor().getMissingWidth().isNull()) {
                    width = this.getFontDescriptor().getMissingWidth().asNumber().toDouble();
                }
                // Widths are per 1000 units of font size: with FirstChar 32, code 65 and width 722
                // at size 12, the result is 722 * 12 / 1000 = 8.664.
                double scaledWidth = width * fontSize / 1000.0;
                total += scaledWidth;
                if (widths != null) {
                    // Entries are stored relative to first, which matches the size of the caller's
                    // array.
                    widths[i - first] = new CharWidth(scaledWidth, fontSize);
                }
            }
        } else {
            if (this.getMetrics() != null) {
                // The AFM metrics do their own summing and fill widths, so their result is
                // returned directly rather than added to total.
                return this.getMetrics()
                        .measure(text.getRawValue(), first, last, fontSize,
                        ((SimpleEncoding) text.getEncoding()).getCharMap(), widths);
            }
            if (this.getIFont() != null) {
                double width = 0.0;
                for (int i = first; i <= last; i++) {
                    // Each character is measured on its own as a single-character string; with no
                    // Widths, metrics or font program, total stays 0.
                    double charWidth = this.getIFont().getFontProgram().measureString(
                            StringHelper.fromChar(text.getRawValue().charAt(i), 1), fontSize);
                    total += charWidth;
                    if (widths != null) {
                        widths[i - first] = new CharWidth(charWidth, fontSize);
                    }
                }
            }
        }
        return total;
    }

    @Override
    public double getBoldWidth(double fontSize) {
        // Without metrics, both the bold width and the underline offset are reported as 0.
        if (this.getMetrics() == null) {
            return 0;
        }

        return this.getMetrics().getBoldWidth(fontSize);
    }

    @Override
    public double getUnderlineOffset(double fontSize) {
        if (this.getMetrics() == null) {
            return 0;
        }

        return this.getMetrics().getUnderlineOffset(fontSize);
    }

    @Override
    public double getAscent(double fontSize) {
        double ascent = super.getAscent(fontSize);
        // An ascent within 0.1 of zero counts as missing, and the AFM ascender per 1000 units is
        // scaled instead, so 718 at size 10 gives 7.18. This font's own metrics are tried first,
        // then those of an underlying Type1Font.
        if (DoubleComparer.isWithin(ascent, 0, 0.1)) {
            if (this.getMetrics() != null) {
                ascent = this.getMetrics().getAscender() / 1000.0 * fontSize;
            } else if (this.getIFont() instanceof Type1Font) {
                Type1Font type1Font = (Type1Font)this.getIFont();
                if (type1Font.getMetrics() != null) {
                    ascent = type1Font.getMetrics().getAscender() / 1000.0 * fontSize;
                }
            }
        }
        return ascent;
    }

    @Override
    public double getDescent(double fontSize) {
        double descent = super.getDescent(fontSize);
        // The same near-zero rule as ascent applies, but the second fallback is the descender of
        // an underlying OpenTypeFont2's font program.
        if (DoubleComparer.isWithin(descent, 0, 0.1)) {
            if (this.getMetrics() != null) {
                descent = this.getMetrics().getDescender() / 1000.0 * fontSize;
            } else if (this.getIFont() instanceof OpenTypeFont2) {
                OpenTypeFont2 otf = (OpenTypeFont2)this.getIFont();
                if (otf.getFontProgram() != null) {
                    descent = otf.getFontProgram().getDescender() / 1000.0 * fontSize;
                }
            }
        }
        return descent;
    }

    @Override
    public void setDocument(IIndirectObject value) {
        // The value is stored as the descriptor's FontFile entry, replacing any entry already
        // there; without a descriptor nothing is stored.
        if (this.getFontDescriptor() != null) {
            PdfDictionary dict = this.getFontDescriptor().asDictionary();
            if (dict.containsKey("FontFile")) {
                dict.replace("FontFile", value);
            } else {
                dict.put("FontFile", value);
            }
        }
    }
}
