/*
 * Provides shared text decoding, encoding setup and width and size caching for fonts read from a
 * font dictionary. The constructor runs init, which builds the encoding map and a 256-entry
 * single-byte character table. It then runs initEncoding, which turns the Encoding entry into a
 * FontEncoding handed to applyEncodingInfo. decodeString decodes byte by byte through decodeGlyph,
 * tries two-byte codes when a single byte fails, and falls back to the ToUnicode map. Width,
 * default size and height are kept in instance fields, so the subclasses' getWidthForCode and
 * metrics are consulted once per code or per font.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.encoding.CodePageMap;
import com.belvovio.signature.internal.c.a.s.internal.fontencoding.DictionaryEncoding;
import com.belvovio.signature.internal.c.a.s.internal.fontencoding.EncodingFactory;
import com.belvovio.signature.internal.c.a.s.internal.fontencoding.FontEncoding;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PageRectangle;
import com.belvovio.signature.internal.c.a.s.internal.shading.IntHashMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public abstract class FontBase extends FontProgram {

    public FontBase() {
        init();
    }

    public FontBase(DictionaryObject dictionary) {
        super(dictionary);
        init();
        initEncoding();
    }


    /**
     * Stores getWidthForCode results keyed by char code, and entries are never removed.
     */
    private final Dictionary<Integer, Float> widthCache = new Dictionary<>();
    /**
     * Holds one space byte, which getHeight passes to getWidth to measure the space glyph.
     */
    private final byte[] spaceBytes = new byte[] { ' ' };

    private CodePageMap encodingMap;
    /**
     * Has 256 slots indexed by single-byte code, and stays null when getCodeMap has no codes.
     */
    private char[] charMap;

    /**
     * -1 marks the height as not yet computed, and cachedSize uses any non-positive value for the
     * same purpose.
     */
    private float cachedHeight;
    private float cachedSize;

    /**
     * Creates the encoding map before buildCharMap, which copies entries from it.
     */
    public final void init() {
        this.cachedHeight = -1;
        this.cachedSize = 0;
        this.encodingMap = createEncodingMap();
        buildCharMap();
    }

    private void buildCharMap() {
        IntHashMap codeMap = getCodeMap();
        int[] codes = codeMap.getSortedKeys();
        // An empty code map leaves charMap null, and the encoding and reverse maps are then not
        // copied either.
        if (codes.length == 0)
            return;

        charMap = new char[256];
        // Codes above 0xFF do not fit the table and are skipped.
        for (int i = 0; i < codes.length; i++) {
            int code = codes[i];
            if (code <= 0xFF) {
                charMap[code] = (char) codeMap.getValue(code);
            }
        }

        // Entries from the encoding map overwrite those from the code map for the same code.
        if (this.encodingMap != null) {
            Iterator iterator = this.encodingMap.forwardMapping().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair kvp = (KeyValuePair) iterator.next();
                    if (((Integer) kvp.getKey()).intValue() < 256)
                        this.charMap[((Integer) kvp.getKey()).intValue()] = (char) ((Integer) kvp.getValue()).intValue();
                }
            } finally {
                // The iterator is disposed in finally, even if a cast in the loop throws.
                if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // Applied last, so it wins over both earlier sources. Keys are characters and values are
        // codes, hence charMap[code] = key.
        IntHashMap reverseMap = getReverseCodeMap();
        if (reverseMap != null) {
            codes = reverseMap.getSortedKeys();
            for (int i = 0; i < codes.length; i++) {
                int charCode = reverseMap.getValue(codes[i]);
                if (charCode < 256) {
                    charMap[charCode] = (char) codes[i];
                }
            }
        }
    }

    /**
     * Returns null only when an encoding map exists, fails to decode, and a single-byte charMap
     * lookup is not possible. decodeString relies on that null to retry with two bytes.
     */
    public final String decodeGlyph(byte[] buffer, int startIndex, int length) {
        if (this.encodingMap != null) {
            if (startIndex + length > buffer.length) {
                throw new IndexOutOfRangeException(StringHelper.format("Invalid index '{0}'", new Object[]{startIndex + length}));
            }

            String glyphString = this.encodingMap.decodeSequence(buffer, startIndex, length);
            if (glyphString != null) {
                return glyphString;
            }

            // A single byte with a charMap still falls through to the table lookup below.
            if ((length != 1) || (this.charMap == null))
                return null;

        }

        if (length == 1) {
            // Masking with 0xFF turns the signed byte into a 0..255 index, so byte -23 reads
            // charMap[233]. Without a charMap the glyph decodes to an empty string.
            return charMap == null ? StringHelper.EMPTY : StringHelper.newString(charMap,(0xFF & buffer[startIndex]), 1);
        } else {
            // Without an encoding map, only one-byte glyphs can be decoded.
            throw new ArgumentException("Multi-byte glyphs not implemented yet");
        }
    }

    @Override
    public String decodeString(byte[] buffer, int startIndex, int length) {
        TextBuilder2 sb = new TextBuilder2();
        String line = StringHelper.EMPTY;
        for (int i = startIndex; i < startIndex + length; i++) {
            String word = this.decodeGlyph(buffer, i, 1);
            // A two-byte retry consumes the next byte, but only if one remains, so the last byte
            // is never paired.
            if ((word == null) && (i < startIndex + length - 1)) {
                word = this.decodeGlyph(buffer, i, 2);
                i++;
            }

            if (word != null) {
                sb.append(word);
            }
        }

        line = sb.toString();
        // When nothing decoded, the whole range is looked up as one code in the ToUnicode map, if
        // the font has one.
        if (StringHelper.isNullOrEmpty(line))
        {
            if (getToUnicode() != null)
            {
                int code = getCode(buffer, startIndex, length);
                line = getToUnicode().lookup(code);
            }
        }

        return line;
    }

    /**
     * A name Encoding is resolved through EncodingFactory only when no encoding map was built, and
     * a dictionary Encoding becomes a DictionaryEncoding. Load failures and other object types
     * give null, which is still passed to applyEncodingInfo.
     */
    public final void initEncoding() {
        PdfObject encoding = null;
        PdfName encodingName = null;
        String baseEncodingName = null;
        encoding = this.getEncoding();
        FontEncoding encodingInfo = null;
        if (encoding != null) {
            if (TypeHelper.isInstance(encoding, PdfName.class)) {
                if (this.encodingMap == null) {
                    encodingName = (PdfName) encoding;
                    baseEncodingName = encodingName.getName();
                }

                if (this.encodingMap != null) {
                    encodingInfo = null;
                } else {
                    if (baseEncodingName == null) {
                        encodingInfo = null;
                    } else {
                        try {
                            encodingInfo = EncodingFactory.INSTANCE.create(encodingName);
                        } catch (IOException e) {
                            encodingInfo = null;
                        }
                    }
                }
            } else {
                if (TypeHelper.isInstance(encoding, DictionaryObject.class)) {
                    try {
                        encodingInfo = new DictionaryEncoding((DictionaryObject) encoding);
                    } catch (IOException e) {
                        encodingInfo = null;
                    }
                } else {
                    encodingInfo = null;
                }
            }
        }

        this.applyEncodingInfo(encodingInfo);
    }

    @Override
    public float getDefaultSize(byte[] buffer, int startIndex, int length) {
        float ascent;
        // Only a positive cached value is reused, so a result of 0 is recomputed on each call.
        if (this.cachedSize > 0) {
            ascent = this.cachedSize;
        } else {
            ascent = 0;
            FontMetrics2 fm = getMetrics();
            if (fm != null) {
                PageRectangle box = fm.getFontFile();
                if (box != null) {
                    // Tries sources in order: half the height of the rectangle from getFontFile (a
                    // height of 1000 gives 500), then ascent, then cap height, then a positive
                    // descent minus the italic angle.
                    ascent = box.getHeight() / 2;
                }
                if (ascent == 0) {
                    ascent = fm.getAscent();
                }
                if (ascent == 0) {
                    ascent = fm.getCapHeight();
                }
                if (ascent == 0) {
                    ascent = fm.getDescent();
                    if (ascent > 0) {
                        ascent = ascent - fm.getItalicAngle();
                    }
                }

                // The value is stored only when metrics exist, and with no metrics the call
                // returns 0 without caching.
                this.cachedSize = ascent;
            }
        }

        return ascent;
    }

    @Override
    public float getHeight() {
        // Despite the name, the value is a width: the space glyph's width, or else the average
        // glyph width.
        if (this.cachedHeight == -1) {
            PdfObject fontFile = getFontFileObject();
            try {
                if (fontFile != null) {
                    // With an embedded font file, the space width comes from the encoding map's
                    // space code. With no encoding map the value stays -1 and drops to the average
                    // below.
                    if (this.encodingMap != null) {
                        int spaceCode = this.encodingMap.getSpaceCode();
                        // The cast makes the bound -1, so any non-negative space code is used.
                        if (spaceCode > ((int)0xffffffffL)) {
                            this.cachedHeight = this.getWidthForCode(spaceCode);
                        }
                    }
                } else {
                    // Without a font file the width of byte 0x20 is used, going through the width
                    // cache.
                    this.cachedHeight = this.getWidth(spaceBytes, 0, 1);
                }

                if (this.cachedHeight <= 0) {
                    this.cachedHeight = this.getAverageGlyphWidth();
                }

            } catch (RuntimeException e) {
                // Any runtime failure in the lookups fixes the value at 250.
                this.cachedHeight = 250;
            }
        }

        return this.cachedHeight;
    }

    @Override
    public float getWidth(byte[] text, int startIndex, int length) {
        float width;
        int charCode = this.getCode(text, startIndex, length);
        // The first request for a code computes and stores the width, and later requests read the
        // cache. Changes in getWidthForCode after that are not seen.
        if (!this.widthCache.containsKey(charCode)) {
            width = this.getWidthForCode(charCode);
            this.widthCache.addItem(charCode, width);
        } else {
            width = this.widthCache.get_Item(charCode);
        }

        return width;
    }


}
