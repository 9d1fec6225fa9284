/*
 * Builds a font from a dictionary, choosing how character codes map to Unicode from the Encoding
 * entry. When the descriptor carries a FontFile2 stream, it also loads an embedded TrueTypeFont2
 * that decodeString tries first. Construction runs initialize, which sets the base and fills the
 * to- and from-Unicode maps, then init from FontBase. decodeString uses the embedded font only
 * when no font program is set, and falls back to the base decoding when that gives null or empty
 * text. The name-only constructor runs the no-argument path, then sets the name, a new descriptor
 * and the default subtype.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.css.CssWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.encoding.CodePageMap;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class StandardFont extends FontBase {
    private TrueTypeFont2 embeddedFont;

    /**
     * Maps the fourteen standard base-font names to their PdfName constants; initialize checks it
     * to decide whether a font without an Encoding entry keeps its symbolic base font.
     */
    protected static final Dictionary<String, PdfName> fontNames = new Dictionary<String, PdfName>();

    static {
        fontNames.addItem("Courier", PdfName.COURIER);
        fontNames.addItem("Courier-Bold", PdfName.COURIER_BOLD);
        fontNames.addItem("Courier-BoldOblique", PdfName.COURIER_BOLD_OBLIQUE);
        fontNames.addItem("Courier-Oblique", PdfName.COURIER_OBLIQUE);
        fontNames.addItem("Helvetica", PdfName.HELVETICA);
        fontNames.addItem("Helvetica-Bold", PdfName.HELVETICA_BOLD);
        fontNames.addItem("Helvetica-BoldOblique", PdfName.HELVETICA_BOLD_OBLIQUE);
        fontNames.addItem("Helvetica-Oblique", PdfName.HELVETICA_OBLIQUE);
        fontNames.addItem("Symbol", PdfName.SYMBOL);
        fontNames.addItem("Times-Roman", PdfName.TIMES_ROMAN);
        fontNames.addItem("Times-Bold", PdfName.TIMES_BOLD);
        fontNames.addItem("Times-BoldItalic", PdfName.TIMES_BOLD_ITALIC);
        fontNames.addItem("Times-Italic", PdfName.TIMES_ITALIC);
        fontNames.addItem("ZapfDingbats", PdfName.ZAPF_DINGBATS);
    }

    public StandardFont() {
        initialize();
        dictionary.setIfAbsent(PdfName.SUBTYPE, PdfName.SUBTYPE_STANDARD);
    }

    public StandardFont(DictionaryObject dictionary) {
        super(dictionary);
        initialize();
        // updateEmbedding runs after initialize, so the encoding maps already exist when the
        // descriptor is examined.
        updateEmbedding();

        FontMetrics2 metrics = getMetrics();
        if (metrics != null && TypeHelper.isInstance(metrics, FontDescriptor.class)) {
            FontDescriptor descriptor = (FontDescriptor)metrics;
            // The embedded font is built only when the descriptor has a FontFile2 stream; if
            // TrueTypeFont2 throws IOException, embeddedFont stays null and decodeString uses the
            // base decoding.
            if (descriptor.getFontFile2() != null) {
                try {
                    embeddedFont = new TrueTypeFont2(this.dictionary);
                } catch (IOException ex) {
                    /*Ignore*/
                }
            }
        }
    }

    public StandardFont(String fontName) {
        // Delegating to the no-argument constructor runs initialize and sets the Subtype first,
        // and only then do the name, descriptor and subtype setters run.
        this();
        setFontName(fontName);
        setDescriptor(new CssWriter());
        setSubtype((PdfObject)PdfName.DEFAULT_SUBTYPE);
    }

    private void initialize() {
        CodePageMap encoding = null;
        PdfObject encodingValue = resolve(dictionary.tryGet(PdfName.ENCODING));
        // With no Encoding entry, Symbol and ZapfDingbats keep their base-font name only when
        // getBaseFontName is one of the standard names. Every other font gets a null base, after
        // which the map from getEncoding is copied into both Unicode maps.
        if (encodingValue == null) {
            PdfName baseFontName = dictionary.getName(PdfName.BASE_FONT);
            if (fontNames.containsKey(getBaseFontName()) && (PdfName.SYMBOL.equals(baseFontName) || PdfName.ZAPF_DINGBATS
                    .equals(baseFontName))) {
                setBaseFont(baseFontName);
            } else {
                setBaseFont((PdfName)null);
            }
            encoding = getEncoding();
            if (encoding != null) {
                Iterator<KeyValuePair<Integer, Integer>> iterator = encoding.getEntries().iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair<Integer, Integer> kvp = iterator.next();
                        // Each pair is recorded in both directions, so decoding and encoding read
                        // from the same table.
                        getToUnicodeMap().put(kvp.getKey(), kvp.getValue());
                        getFromUnicodeMap().put(kvp.getValue(), kvp.getKey());
                    }
                } finally {
                    // The iterator is disposed only when it implements IDisposable, and the
                    // finally block does this even if filling the maps throws.
                    if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                        ((IDisposable)iterator).dispose();
                    }
                }
            }
        } else if (TypeHelper.isInstance(encodingValue, PdfName.class)) {
            setBaseFont((PdfName)encodingValue);
        } else if (TypeHelper.isInstance(encodingValue, DictionaryObject.class)) {
            // For an Encoding dictionary, its BaseEncoding sets the base, and the dictionary is
            // then passed to applyEncoding with a null code-page map, because encoding is only
            // assigned in the first branch.
            DictionaryObject encodingDict = (DictionaryObject)encodingValue;
            PdfObject baseFont = resolve(encodingDict.tryGet(PdfName.BASE_ENCODING));
            if (baseFont == null) {
                setBaseFont((PdfName)null);
            } else {
                setBaseFont((PdfName)baseFont);
            }
            applyEncoding(encodingDict, encoding);
        }

        // init runs last on every path, after the base and the maps are set.
        init();
    }

    private void checkDescriptor(boolean isStandardFontAllowed) {
        FontMetrics2 metrics = getMetrics();
        if (metrics != null && TypeHelper.isInstance(metrics, FontDescriptor.class)) {
        }
    }

    private void updateEmbedding() {
        if (getFontProgram() == null) {
        }

        checkDescriptor(getFontProgram() == null);
    }

    @Override
    public String decodeString(byte[] buffer, int index, int count) {
        // Example: with an embedded font and no font program, bytes the embedded font decodes to
        // "AB" return "AB"; if it yields null or empty text, the FontBase decoding is used
        // instead.
        if (embeddedFont != null && getFontProgram() == null) {
            String text = embeddedFont.decodeString(buffer, index, count);
            if (!StringHelper.isNullOrEmpty(text)) {
                return text;
            }
        }
        return super.decodeString(buffer, index, count);
    }
}
