/*
 * Builds a Type0 font with the same Encoding handling as the standard font, except that a missing
 * Encoding always clears the base before the code-page map is copied into both Unicode maps. When
 * built from a dictionary with no metrics, it attaches an empty FontDescriptor. decodeString reads
 * codes one or two bytes at a time through decodeGlyph. getCharWidth gives codes that the base
 * reports as zero or negative a remembered fallback width of 250.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.encoding.CodePageMap;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class Type0Font extends FontBase {
    /**
     * Per-instance cache of fallback widths, filled only by getCharWidth; entries are never
     * removed.
     */
    private Dictionary<Integer, Float> widths = new Dictionary<Integer, Float>();

    public Type0Font() {
        initialize();
        dictionary.setIfAbsent(PdfName.SUBTYPE, PdfName.SUBTYPE_TYPE0);
    }

    public Type0Font(DictionaryObject dictionary) {
        super(dictionary);
        initialize();
        updateEmbedding();
    }

    private void initialize() {
        CodePageMap encoding = null;

        PdfObject encodingValue = resolve(dictionary.tryGet(PdfName.ENCODING));
        if (encodingValue == null) {
            setBaseFont((PdfName) null);
            encoding = getEncoding();
            if (encoding != null) {
                Iterator<KeyValuePair<Integer, Integer>> iterator = encoding.getEntries().iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair<Integer, Integer> kvp = iterator.next();
                        getToUnicodeMap().put(kvp.getKey(), kvp.getValue());
                        getFromUnicodeMap().put(kvp.getValue(), kvp.getKey());
                    }
                } finally {
                    if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        } else if (TypeHelper.isInstance(encodingValue, PdfName.class)) {
            setBaseFont((PdfName) encodingValue);
        } else if (TypeHelper.isInstance(encodingValue, DictionaryObject.class)) {
            DictionaryObject encodingDict = (DictionaryObject) encodingValue;
            PdfObject baseFont = resolve(encodingDict.tryGet(PdfName.BASE_ENCODING));
            if (baseFont == null) {
                setBaseFont((PdfName) null);
            } else {
                setBaseFont((PdfName) baseFont);
            }
            applyEncoding(encodingDict, encoding);
        }

        init();
    }

    private void updateEmbedding() {
        // When getMetrics returns null, a new empty FontDescriptor is set, and its numeric getters
        // return 0 for every entry.
        if (getMetrics() == null) {
            setDescriptor(new FontDescriptor());
        }
    }

    @Override
    public String decodeString(byte[] buffer, int index, int count) {
        TextBuilder2 stringBuilder = new TextBuilder2();
        String text = StringHelper.empty;
        if (StringHelper.isNullOrEmpty(text)) {
            int i = index;
            // Example with three bytes, index 0 and count 3: if the one-byte lookup at 0 returns
            // null, bytes 0 and 1 are tried as one two-byte code and i moves to 2. At i = 2 the
            // last byte can only be tried alone. A two-byte attempt consumes both bytes even when
            // it also returns null, and null results add nothing to the text.
            while (i < index + count) {
                // Try a one-byte code first, then fall back to a two-byte code.
                String unicodeValue = decodeGlyph(buffer, i, 1);
                if (unicodeValue == null && i < index + count - 1) {
                    unicodeValue = decodeGlyph(buffer, i, 2);
                    i += 1;
                }
                if (unicodeValue != null) {
                    stringBuilder.append(unicodeValue);
                }
                i += 1;
            }
            text = stringBuilder.toString();
        }

        return text;

    }

    @Override
    public float getCharWidth(int code) {
        float val = super.getCharWidth(code);
        if (val <= 0) {
            if (widths.containsKey(code)) {
                val = widths.get_Item(code);
            } else {
                // A code with no positive base width gets 250 on first request and is stored, so
                // later calls read the cache; the cache is consulted only when the base width is 0
                // or less.
                val = 250;
                widths.addItem(code, val);
            }
        }

        return val;
    }
}
