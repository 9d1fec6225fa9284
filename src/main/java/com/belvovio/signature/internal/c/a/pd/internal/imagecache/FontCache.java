/*
 * Keeps parsed TrueType fonts grouped under a lower-cased key, with the entries in each group told
 * apart by family and style. The cache can be saved to a file as a serialized page and read back.
 * One instance is reached through getInstance or acquire; release flushes it and drops it, so the
 * next access builds a new one. flush writes the index (when resourcePath is set) before clearing,
 * and loadIndex reads such a file back through addFont. Fonts with the same family and style but
 * different bytes can sit side by side, told apart by SHA-256 hashes of their encoded data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.font4.CmapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.crypto2.Sha256Digest;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;

public class FontCache {
    /**
     * One cached font with its family and style. hash is the SHA-256 of the font's encoded data,
     * filled in lazily when not given.
     */
    private static class FontEntry {
        public FontEntry(TrueTypeFont font, int style, String family) {
            this.font = font;
            this.style = style;
            this.family = family;
        }

        public FontEntry(TrueTypeFont font, int style, String family, byte[] hash) {
            this(font, style, family);
            this.hash = hash;
        }

        private TrueTypeFont font;

        public TrueTypeFont getFont() {
            return font;
        }

        private int style;

        public int getStyle() {
            return style;
        }

        private String family;

        public String getFamily() {
            return family;
        }

        private byte[] hash;

        /**
         * On first use, computes and stores this entry's own hash. It then compares the lengths
         * and each byte after converting both through TypeConverter; any difference gives false.
         */
        boolean matchesHash(byte[] hash) {
            if (this.hash == null) {
                Stream stream = this.font.getEncoding().toStream();
                try {
                    this.hash = new Sha256Digest().computeHash(stream);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }

            if (hash.length != this.hash.length) {
                return false;
            }

            for (int i = 0; i < hash.length; i++) {
                if (TypeConverter.convertTo(Byte.valueOf(hash[i]), 6) != TypeConverter.convertTo(Byte.valueOf(this.hash[i]), 6)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Marked thread-static. getInstance and acquire create it lazily, and release sets it back to
     * null.
     */
    @ThreadStaticAttribute
    private static FontCache instance = null;

    /**
     * Creates the instance on the first call; unlike acquire, it does not report whether it did.
     */
    public static FontCache getInstance() {
        if (FontCache.instance == null) {
            FontCache.instance = new FontCache();
        }

        return FontCache.instance;
    }

    // value[0] is left true when an instance already existed, false when it was created here.
    public static FontCache acquire(boolean[] value) {
        value[0] = true;
        if (FontCache.instance == null) {
            FontCache.instance = new FontCache();
            value[0] = false;
        }

        return FontCache.instance;
    }

    /**
     * Maps a lower-cased key to its entries. Each list is created holding its first entry and is
     * never emptied except by clearing the whole map.
     */
    private Dictionary2<String, GenericList<FontEntry>> entries = new Dictionary2<String, GenericList<FontEntry>>();

    private FontCache() {
    }

    /**
     * Parses the raw font bytes under the key before storing them.
     */
    public void addFont(String key, String family, int style, byte[] encoding) {
        addFont(key, family, style, parseFont(key, encoding));
    }

    private static byte[] computeHash3(TrueTypeFont font) {
        Stream stream = font.getEncoding().toStream();
        try {
            return new Sha256Digest().computeHash(stream);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * The key is lower-cased with the invariant culture, so "Arial" and "ARIAL" share a group. A
     * new group stores the entry without a hash. For an existing group, the new font's hash is
     * computed, and a new entry is appended when no entry has this family and style or the first
     * such entry's data differ. The same family and style can therefore appear more than once, and
     * lookups return the first.
     */
    public void addFont(String key, String family, int style, TrueTypeFont font) {
        key = StringHelper.toLower(key, CultureInfo2.getInvariantCulture());

        GenericList<FontEntry> collection = this.entries.containsKey(key)
                ? this.entries.get_Item(key) : null;
        if (collection == null) {
            collection = new GenericList<FontEntry>();
            collection.addItem(new FontEntry(font, style, family));

            this.entries.set_Item(key, collection);
        } else {
            int entryIndex = indexOfEntry(collection, family, style);
            byte[] hash = computeHash3(font);
            if (entryIndex == -1 || !collection.get_Item(entryIndex).matchesHash(hash)) {
                collection.addItem(new FontEntry(font, style, family, hash));
            }
        }
    }

    /**
     * Unlike addFont, this ignores the font data. The first entry with this family and style is
     * overwritten in place; otherwise the new entry is appended.
     */
    public void replaceFont(String key, String family, int style, byte[] encoding) {
        key = StringHelper.toLower(key, CultureInfo2.getInvariantCulture());

        TrueTypeFont font = parseFont(key, encoding);
        FontEntry entry = new FontEntry(font, style, family);

        GenericList<FontEntry> collection = this.entries.containsKey(key)
                ? this.entries.get_Item(key) : null;
        if (collection == null) {
            collection = new GenericList<FontEntry>();
            collection.addItem(entry);

            this.entries.set_Item(key, collection);
        } else {
            int entryIndex = indexOfEntry(collection, family, style);
            if (entryIndex != -1) {
                collection.set_Item(entryIndex, entry);
            } else {
                collection.addItem(entry);
            }
        }
    }

    private static TrueTypeFont parseFont(String name, byte[] encoding) {
        FontTableSource source = new FontTableSource(encoding);
        return new CmapWriter().read(source, name);
    }

    /**
     * Matches family and style exactly and returns the first matching index, or -1.
     */
    private static int indexOfEntry(GenericList<FontEntry> collection, String family, int style) {
        for (int i = 0; i < collection.size(); i++) {
            FontEntry entry = collection.get_Item(i);

            if (StringHelper.equals(entry.getFamily(), family) && entry.getStyle() == style) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns null when the key is unknown or no entry matches the family and style.
     */
    public TrueTypeFont getFont(String key, String family, int style) {
        key = StringHelper.toLower(key, CultureInfo2.getInvariantCulture());

        GenericList<FontEntry> collection = this.entries.containsKey(key)
                ? this.entries.get_Item(key) : null;
        if (collection == null) {
            return null;
        }

        int entryIndex = indexOfEntry(collection, family, style);
        if (entryIndex != -1) {
            return collection.get_Item(entryIndex).getFont();
        }

        return null;
    }

    /**
     * Scans every group for the lower-cased key. Within it, entries are skipped when their full
     * name matches "regular" unless specificNameId is 0, "bold" unless it is 1, or "italic"/"it"
     * unless it is 2; other full names are never skipped. For example, with specificNameId 1 a
     * font whose full name is "Regular" is passed over even if its family and style match.
     */
    public TrueTypeFont findFont(String key, String family, int style, int specificNameId) {
        key = StringHelper.toLower(key, CultureInfo2.getInvariantCulture());

        for (KeyValuePair2<String, GenericList<FontEntry>> pair : this.entries) {
            if (StringHelper.equals(pair.getKey(), key)) {
                for (FontEntry entry : pair.getValue()) {
                    if ((StringHelper.equalsIgnoreCase(entry.getFont().getFullName(), "regular", (short) 1)
                            && specificNameId != 0)
                            || (StringHelper.equalsIgnoreCase(entry.getFont().getFullName(), "bold", (short) 1)
                            && specificNameId != 1)
                            || ((StringHelper.equalsIgnoreCase(entry.getFont().getFullName(), "italic", (short) 1)
                            || StringHelper.equalsIgnoreCase(entry.getFont().getFullName(), "it", (short) 1))
                            && specificNameId != 2)) {
                        continue;
                    }

                    if (StringHelper.equals(entry.getFamily(), family) && entry.getStyle() == style) {
                        return entry.getFont();
                    }
                }
            }
        }

        return null;
    }

    /**
     * The file that buildIndex writes. loadIndex takes its own path and does not set this field.
     */
    public String resourcePath;

    /**
     * Does nothing when resourcePath is null or empty. Otherwise it writes one 500×700 page
     * holding a glyph run per entry, drawn in that entry's font with the text "key;family;style".
     * Lines are 10 units apart, so the n-th entry sits at y = 10n, and the font data travels
     * inside the page.
     */
    private void buildIndex() {
        if (StringHelper.isNullOrEmpty(this.resourcePath)) {
            return;
        }

        ApsSerializer serializer = new ApsSerializer();
        FileStream2 stream = new FileStream2(this.resourcePath, 2);
        try {
            Page2 page = new Page2(500.0F, 700.0F);

            int lineIndex = 0;

            for (KeyValuePair2<String, GenericList<FontEntry>> pair : this.entries) {
                for (FontEntry entry : pair.getValue()) {
                    // loadIndex undoes this by splitting on ';', which only recovers the fields
                    // when keys and families contain no ';'.
                    String line = StringHelper.format("{0};{1};{2}", new Object[]{pair.getKey(), entry.getFamily(),
                            TypeConverter.convert(Integer.valueOf(entry.getStyle()))});
                    page.add(new GlyphRun(new TextStyle(10.0F, 0, entry.getFont()), DrColor.BLACK, DrColor.BLACK, 1.0F,
                            new FloatPoint(0.0F, (lineIndex++) * 10), line, new SizeF2(10.0F, 600.0F), 0.0F));
                }
            }

            serializer.writeNode(stream, page, true);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Reads a page written by buildIndex and adds each glyph run's font again. The run's text
     * gives the key, family and style, and the font bytes are copied out of the run's font
     * encoding and parsed again by addFont. Items that do not convert to GlyphRun are skipped.
     * Because addFont checks hashes, a font is not added when the first entry with its family and
     * style already holds the same data.
     */
    public void loadIndex(String resourcePath) {
        ApsSerializer serializer = new ApsSerializer();
        FileStream2 stream = new FileStream2(resourcePath, 3);
        try {

            Page2 page = (Page2) serializer.read(stream);
            for (int itemIndex = 0; itemIndex < page.size(); itemIndex++) {
                GlyphRun glyphRun = TypeConverter.convert(page.getItem(itemIndex), GlyphRun.class);
                if (glyphRun != null) {
                    String[] parameters = StringHelper.split(glyphRun.getText(), new char[]{';'}, (short) 1);

                    Stream fontStream = glyphRun.getFont().getFont().getEncoding().toStream();
                    try {
                        MemoryStream2 buffer = new MemoryStream2();
                        BitTest.copyStream(fontStream, buffer);
                        addFont(parameters[0], parameters[1], IntParser.parseInt(parameters[2]), buffer.toArray());
                    } finally {
                        if (fontStream != null) {
                            fontStream.dispose();
                        }
                    }
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * The order matters: the index is built from the entries, so clearing first would write an
     * empty page.
     */
    public void flush() {
        buildIndex();

        this.entries.clear();
    }

    /**
     * Flushes, then drops the instance so the next getInstance or acquire makes a new one.
     * ApsDocumentLoader uses the flag from acquire to decide whether to call this.
     */
    public void release() {
        flush();

        FontCache.instance = null;
    }
}
