/*
 * Indexes font name records read from font sources and resolves family names to TrueTypeFont
 * instances. The constructor files every loaded record in fontsByFamily under both its name and
 * its value, using a collator-based key comparison that ignores case. matchFont builds an
 * EncodingMap from a family's records on first request, caches it in resolvedFonts under syncLock,
 * and picks an entry by style; clearCache drops those maps. findFont layers fallbacks over
 * matchFont: an alias table, then FontFamily parsing with weight words removed on a second try.
 * findDefaultFont and findAnyFont return some font when no name resolves.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CompareInfo;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.format.DictionaryFactory;
import com.belvovio.signature.internal.c.a.s.internal.format.StringEquality;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.paths.SortedItemSet;
import com.belvovio.signature.internal.c.a.s.internal.paths.StringChecks;
import com.belvovio.signature.internal.c.a.s.internal.paths.StringDictionary;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

///<summary>
/// Provides an index of font names and panose data read from the given font sources.
///</summary>
public class FontIndex {
    /**
     * Guards resolvedFonts: the lookup, build and store in matchFont and the clear in clearCache
     * all run under this lock.
     */
    private final Object syncLock = new Object();
    /**
     * Family name to records, filled only by the constructor. Each record sits under its name and
     * its value, and keys match at secondary collation strength, so differently cased spellings
     * reach the same list.
     */
    private final StringDictionary<List<NameRecord>> fontsByFamily;
    /**
     * Per-name cache of maps from buildFontMap, filled lazily by matchFont and emptied by
     * clearCache; a name whose build threw is not stored.
     */
    private final Dictionary<String, EncodingMap> resolvedFonts = DictionaryFactory.createDictionary();


    private static final List<String> weightKeywords;
    /**
     * findFont's switch has one label for each of the seven entries here, 0 to 6, so changing this
     * list means revisiting that switch.
     */
    private static final KeywordTable keywordTable;

    static {
        weightKeywords = new List<String>();
        weightKeywords.addItem("light");
        weightKeywords.addItem("extralight");
        weightKeywords.addItem("bold");

        keywordTable = new KeywordTable("Helvetica Neue", "Helvetica", "Khmer", "Lao", "Meiryo", "Segoe", "Humnst777CnBT,Bold");
    }


    /**
     * Loads records from every source with one shared DocumentLoader into a SortedItemSet built
     * with an ordinal, case-insensitive comparer. A null array adds nothing, and a source throwing
     * a RuntimeException is passed over so the rest still load.
     */
    private static SortedItemSet collectFonts(FontTableSource[] sources) {
        SortedItemSet records = new SortedItemSet(StringComparer.getOrdinalIgnoreCase());
        DocumentLoader loader = new DocumentLoader();
        for (FontTableSource source : sources) {
            try {
                NameRecord[] recordArray = loader.loadNameRecords(source);

                if (recordArray != null) {
                    for (NameRecord record : recordArray) {
                        records.putItem(record);
                    }
                }
            }
            //Sources that fail to load are skipped.
            catch (RuntimeException ex) {

            }
        }

        return records;
    }

    ///<summary>
    /// Initializes a new instance of the FontIndex class from the given font sources.
    ///</summary>
    public FontIndex(FontTableSource[] fontProperties) {
        Object entry;
        fontsByFamily = new StringDictionary<List<NameRecord>>(new FontNameComparer(CultureInfo2.getInvariantCulture(), true));

        // The set's iteration order decides the order of records within each family list, which
        // buildFontMap and findAnyFont later walk.
        Iterator<NameRecord> tempVar = collectFonts(fontProperties).iterator();

        try {
            while (tempVar.hasNext()) {
                NameRecord name = tempVar.next();
                try {
                    Object[] tempOut_entry = new Object[1];
                    // First pass keys on the record's name: a new key gets a list holding just
                    // this record, an existing key has the record appended to the list read back
                    // by tryGetValue.
                    boolean needCreate = fontsByFamily.tryGetValue(name.getName(), tempOut_entry) == false;
                    entry = tempOut_entry[0];
                    if (needCreate) {
                        List<NameRecord> currentList = new List<NameRecord>();
                        currentList.addItem(name);
                        fontsByFamily.addItem(name.getName(), currentList);
                    }
                    if (entry != null) {
                        ((List<NameRecord>) entry).addItem(name);
                    }
                } catch (KeyNotFoundException ex) {
                    //Ignored.
                }

                // Second pass keys the same record on its value, so a lookup by either string
                // finds it. When name and value compare equal, both passes hit one key and the
                // record appears in that list twice.
                try {
                    Object[] tempOut_entry2 = new Object[1];
                    boolean needCreate = fontsByFamily.tryGetValue(name.getValue(), tempOut_entry2) == false;
                    entry = tempOut_entry2[0];
                    if (needCreate) {
                        List<NameRecord> currentList = new List<NameRecord>();
                        currentList.addItem(name);
                        fontsByFamily.addItem(name.getValue(), currentList);
                    }
                    if (entry != null) {
                        ((List<NameRecord>) entry).addItem(name);
                    }
                } catch (KeyNotFoundException ex) {
                    //Ignored.
                }
            }
        } finally {
            if (TypeHelper.implementsInterface(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
    }

    ///<summary>
    /// Searches the font collection for a font matching the given criteria.
    ///</summary>
    ///<param name="fontName">The name of the font to find.</param>
    ///<param name="style">The style of the font to find.</param>
    ///<param name="returnFallbackFont">Determines if a fallback font should be returned if an exact match is not found.</param>
    public final TrueTypeFont findFont(String fontName, int style, boolean returnFallbackFont) {
        TrueTypeFont font = matchFont(fontName, style, returnFallbackFont);
        if (font == null) {
            String name = null;
            switch (keywordTable.getAliasIndex(fontName)) {
                case 0:
                case 1:
                    name = "Arial";
                    break;

                case 2:
                    name = "Khmer UI";
                    break;

                case 3:
                    name = "Lao UI";
                    break;

                case 4:
                    name = "Meiryo UI";
                    break;

                case 5:
                    name = "Segoe UI";
                    break;

                case 6:
                    name = "Calibri";
                    break;

                default:
                    // name is still null here, so out starts null; tryParseFamily writes the
                    // parsed family name or null, and a null result skips the retry below.
                    String[] out = {name};
                    tryParseFamily(fontName, out);
                    name = out[0];
                    break;
            }

            // The retry always passes returnFallbackFont true, which makes matchFont's isFallback
            // flag false. Example: a name whose first attempt yields null and whose alias index is
            // 5 is retried as "Segoe UI" with the same style.
            if (StringChecks.isNotEmpty(name)) {
                font = matchFont(name, style, true);
            }
        }

        return font;
    }

    /**
     * Writes the name FontFamily reports into fontFamily[0] and returns true, or writes null and
     * returns false. A failed first attempt is retried on the stripped name only when a weight
     * word was removed; otherwise the ArgumentException is rethrown and caught below as false.
     */
    private static boolean tryParseFamily(String fontName, String[] fontFamily) {
        try {
            FontFamily family;
            try {
                family = new FontFamily(fontName);
            } catch (ArgumentException exception) {
                String[] temp = {null};
                boolean result = stripWeightKeywords(fontName, temp);
                String strippedFontName = temp[0];

                if (result) {
                    family = new FontFamily(strippedFontName);
                } else {
                    throw exception;
                }
            }

            fontFamily[0] = family.getName();
            return true;
        } catch (RuntimeException exception) {
            fontFamily[0] = null;
            return false;
        }
    }

    public final TrueTypeFont findDefaultFont(int style) {
        // Tries Times New Roman, then the system default family name; both pass returnFallbackFont
        // false, and null comes back when neither resolves.
        TrueTypeFont font = matchFont("Times New Roman", style, false);
        if (font == null) {
            font = matchFont(getDefaultFamilyName(), style, false);
        }

        return font;
    }

    public final TrueTypeFont findAnyFont() {
        // Returns the first record whose name resolves through matchFont with style 0, so the
        // result follows dictionary iteration order; each attempt may cache a map in
        // resolvedFonts.
        Iterator<List<NameRecord>> classEnum = fontsByFamily.getValues().iterator();
        try {
            Iterator<NameRecord> instanceEnum;
            while (classEnum.hasNext()) {
                List<NameRecord> names = classEnum.next();
                instanceEnum = names.iterator();

                try {
                    while (instanceEnum.hasNext()) {
                        NameRecord name = instanceEnum.next();
                        TrueTypeFont font = matchFont(name.getName(), 0, false);

                        if (font != null) {
                            return font;
                        }
                    }
                } finally {
                    if (TypeHelper.implementsInterface(instanceEnum, IDisposable.class)) {
                        ((IDisposable) instanceEnum).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.implementsInterface(classEnum, IDisposable.class)) {
                ((IDisposable) classEnum).dispose();
            }
        }

        return null;
    }

    /**
     * Equality and hashing both come from a Collator with the same settings. Strings
     * that compare equal must hash equally for dictionary lookups, so change both together.
     */
    final class FontNameComparer extends StringComparer {
        private CompareInfo compareInfo;
        private boolean ignoreCase;

        public FontNameComparer(CultureInfo2 culture, boolean ignoreCase) {
            compareInfo = culture.getCompareInfo();
            this.ignoreCase = ignoreCase;
        }

        @Override
        public int compareStrings(String x, String y) {
            // A fresh Collator for the default locale is built on every call; canonical
            // decomposition makes precomposed and decomposed forms of the same accented letter
            // compare equal.
            java.text.Collator collator = java.text.Collator.getInstance();
            collator.setDecomposition(java.text.Collator.CANONICAL_DECOMPOSITION);

            // Secondary strength ignores case differences but still separates accents, so "arial"
            // equals "Arial" while "é" and "e" stay distinct; tertiary also separates case.
            if (ignoreCase) {
                collator.setStrength(java.text.Collator.SECONDARY);
            } else {
                collator.setStrength(java.text.Collator.TERTIARY);
            }
            return collator.compare(x, y);
        }

        @Override
        public boolean equalsStrings(String x, String y) {
            return compareStrings(x, y) == 0;
        }

        @Override
        public int hashString(String s) {
            if (s == null) {
                throw new ArgumentNullException("s");
            }

            java.text.Collator collator = java.text.Collator.getInstance();
            collator.setDecomposition(java.text.Collator.CANONICAL_DECOMPOSITION);
            collator.setStrength(ignoreCase ? java.text.Collator.SECONDARY : java.text.Collator.TERTIARY);
            return collator.getCollationKey(s).hashCode();
        }

        /**
         * These overrides cast their Object arguments to String, so a non-string argument raises
         * ClassCastException; routing them to the string versions keeps ordering, equality and
         * hashing on one collator setup.
         */
        @Override
        public int compare(Object x, Object y) {
            return compareStrings((String) x, (String) y);
        }

        @Override
        public boolean equalsT(Object x, Object y) {
            return equalsStrings((String) x, (String) y);
        }

        @Override
        public int hashCodeT(Object obj) {
            return hashString((String) obj);
        }
    }

    public final TrueTypeFont matchFont(String fontName, int style, boolean returnFallbackFont) {
        EncodingMap map = null;
        // isFallback is true only when style is 3 and the caller did not ask for a fallback font:
        // style 3 with returnFallbackFont false gives true, style 3 with true gives false, any
        // other style gives false.
        boolean isFallback = (style == 3) && !returnFallbackFont;

        synchronized (syncLock) {
            EncodingMap[] temp = {map};
            boolean needCreate = resolvedFonts.tryGetValue(fontName, temp) == false;

            map = temp[0];
            if (needCreate) {
                try {
                    // If building throws, null is returned and nothing is cached, so a later call
                    // tries the build again.
                    map = buildFontMap(fontName);
                    resolvedFonts.set_Item(fontName, map);
                } catch (RuntimeException ex) {
                    return null;
                }
            }
        }

        return map.findEntry(style, isFallback);
    }

    /**
     * Only the built maps are dropped; fontsByFamily stays as the constructor filled it, so the
     * next matchFont rebuilds from the same records.
     */
    public final void clearCache() {
        synchronized (syncLock) {
            resolvedFonts.clear();
        }
    }

    /**
     * One NamedFontData per list entry, with null panose when the record has no encoding; since
     * records are filed under two keys, one record can appear several times.
     */
    public final NamedFontData[] getFontFaces() {
        List<NamedFontData> list = new List<NamedFontData>(fontsByFamily.size());
        Iterator<List<NameRecord>> classEnum = fontsByFamily.getValues().iterator();
        Iterator<NameRecord> instanceEnum;
        try {
            while (classEnum.hasNext()) {
                List<NameRecord> records = classEnum.next();
                instanceEnum = records.iterator();
                try {
                    while (instanceEnum.hasNext()) {
                        NameRecord name = instanceEnum.next();
                        byte[] panose = null;
                        if (name.getEncoding() != null) {
                            panose = name.getEncoding().panose;
                        }

                        list.addItem(new NamedFontData(name.getName(), panose));
                    }
                } finally {
                    if (TypeHelper.implementsInterface(instanceEnum, IDisposable.class)) {
                        ((IDisposable) instanceEnum).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.implementsInterface(classEnum, IDisposable.class)) {
                ((IDisposable) classEnum).dispose();
            }
        }

        return (NamedFontData[]) list.toArray(new NamedFontData[0]);
    }

    /**
     * Each loaded font joins the regular map when matchesName passes with false and the fallback
     * map when it passes with true; one font may join both. The regular map wins if non-empty,
     * otherwise the fallback map is returned, empty when familyName has no records.
     */
    private EncodingMap buildFontMap(String familyName) {
        //Create a regular and fallback map.
        EncodingMap regularEntry = new EncodingMap(familyName);
        EncodingMap fallbackEntry = new EncodingMap(familyName);

        List<NameRecord> records = null;
        List[] tempOut_records = new List[1];
        if (fontsByFamily.tryGetValue(familyName, tempOut_records)) {
            records = tempOut_records[0];
            //Tracks loaded entries so duplicates are skipped.
            Dictionary<Integer, Integer> languages = new Dictionary<Integer, Integer>();
            List<NameRecord> deferredRecords = new List<NameRecord>(),
                    records2 = new List<NameRecord>();

            //Records whose value differs from the family name are loaded first.
            Iterator<NameRecord> instanceEnum = records.iterator();
            try {
                while (instanceEnum.hasNext()) {
                    NameRecord record = instanceEnum.next();
                    if (StringEquality.equalsIgnoreCase(familyName, record.getValue())) {
                        //Always defer to load last.
                        records2.addItem(record);
                    } else {
                        deferredRecords.addItem(record);
                    }
                }
            } finally {
                if (TypeHelper.implementsInterface(instanceEnum, IDisposable.class)) {
                    ((IDisposable) instanceEnum).dispose();
                }
            }

            // Combined order: records whose value differs from familyName first, then those whose
            // value matches it ignoring case. Example: for "Arial" with values "Arial" and "Arial
            // Bold", the "Arial Bold" record loads first.
            List<NameRecord> recordsEx = new List<NameRecord>(deferredRecords);
            recordsEx.addRange(records2);

            Iterator<NameRecord> instanceEnum2 = recordsEx.iterator();
            try {
                while (instanceEnum2.hasNext()) {
                    NameRecord name = instanceEnum2.next();

                    //Skip duplicate entries unless the record is a unicode one.
                    boolean containsKey = languages.containsKey(name.getLanguage());
                    // A record is loaded when its language code is new, or whenever it is a
                    // unicode record even if the language was already seen; a later non-unicode
                    // record for a seen language is skipped.
                    if (!containsKey || name.isUnicode()) {
                        DocumentLoader loader1 = new DocumentLoader();
                        TrueTypeFont font = loader1.loadFont(name.getLanguage(), name.getValue());
                        if (font.matchesName(familyName, false)) {
                            regularEntry.add(font);
                        }

                        if (font.matchesName(familyName, true)) {
                            fallbackEntry.add(font);
                        }

                        if (!containsKey) {
                            languages.addItem(name.getLanguage(), 0);
                        }
                    }
                }
            } finally {
                if (TypeHelper.implementsInterface(instanceEnum2, IDisposable.class)) {
                    ((IDisposable) instanceEnum2).dispose();
                }
            }
        }

        return (regularEntry.getCount() != 0) ? regularEntry : fallbackEntry;
    }

    /**
     * Example: "Arial bold" splits into "Arial" and "bold"; "bold" matches, "Arial " is buffered,
     * and the trimmed "Arial" is written with true. A name with no weight word comes back rebuilt
     * with false.
     */
    private static boolean stripWeightKeywords(String fontName, String[] strippedFontName) {
        boolean result = false;
        strippedFontName[0] = null;

        TextBuilder2 buffer = new TextBuilder2(fontName.length());
        String[] parts = StringHelper.split(fontName, (char) 32);

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];

            String part2 = StringHelper.trim(part);
            if (weightKeywords.containsItem(part2)) {
                result = true;
            } else {
                buffer.append(part).append(' ');
            }
        }
        strippedFontName[0] = buffer.toString();

        // Trimmed because every kept part is followed by a space, including the last.
        strippedFontName[0] = StringHelper.trim(strippedFontName[0], new char[0]);

        return result;
    }

    //Returns the default font family name on the current system.

    public static String getDefaultFamilyName() {
        return FontFamily.getDefaultFamily().getName();
    }
}
