/*
 * Gives each distinct font a 16-bit index, which is its position in fonts, and a second, compact
 * mapped number. getOrAddFont builds a key from the fallback index, the pitch-and-family byte and
 * the name, reuses or appends an entry, then registerFontIndex maps the index to a number shared
 * by every index whose font has the same name. Index 65535 marks an empty font, and lookups that
 * miss fall back to the entry keyed '00Arial'. Two static locks serialize adding fonts and index
 * mapping across all instances.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class FontCache {
    /**
     * Static, so adding fonts is serialized across every FontCache instance, not only this one.
     */
    private static final Object FONT_LOCK;

    /**
     * Also static; guards indexMap and usedIndices in registerFontIndex and getFontData.
     */
    private static final Object MAP_LOCK;

    public static final FontData DEFAULT_FONT;

    /**
     * Position in this list is the font index that getOrAddFont returns.
     */
    public final List<FontEntry> fonts;

    /**
     * Maps a buildKey key to the first index created for it.
     */
    private final Dictionary<String, Integer> indexByKey;

    /**
     * Scratch array overwritten by every buildKey call.
     */
    private final String[] keyParts;

    /**
     * Enabled flag stamped onto entries as getOrAddFont creates or reuses them.
     */
    private boolean entryEnabled;

    private FontsManager fontsManager;

    static {
        FONT_LOCK = new Object();
    }

    static {
        MAP_LOCK = new Object();
    }

    static {
        DEFAULT_FONT = new FontData("Arial");
    }

    /**
     * Font index to mapped number; indices whose fonts share a name share a number.
     */
    private final IGenericDictionary<Integer, Integer> indexMap;

    /**
     * Indices that received a new mapped number, in the order they got it; an index reusing
     * another name's number is not listed.
     */
    private final IGenericList<Integer> usedIndices;

    /**
     * Source entries are re-added with their stored fallback index and a copy of their linked
     * index, without forcing, so source entries with equal keys collapse into one and later
     * entries may land at other positions than in the source. Each named source font must be a
     * FontData, since buildKey casts it.
     */
    public FontCache(FontCache source) {
        this.keyParts = new String[3];
        this.indexMap = (IGenericDictionary<Integer, Integer>) new Dictionary();
        this.usedIndices = (IGenericList<Integer>) new List();
        this.fonts = new List<FontEntry>();
        this.indexByKey = new Dictionary<String, Integer>();
        final Iterator iterator = source.fonts.iterator();
        try {
            while (iterator.hasNext()) {
                final FontEntry entry = (FontEntry) iterator.next();
                this.getOrAddFont(entry.getFontIndex(), entry.getFont(), false, entry.getLinkedIndices().copy());
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Every copied entry then has its replacement cleared and is disabled, whatever the source
        // held.
        final Iterator iterator2 = this.fonts.iterator();
        try {
            while (iterator2.hasNext()) {
                ((FontEntry) iterator2.next()).clearReplacement();
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        final Iterator iterator3 = this.fonts.iterator();
        try {
            while (iterator3.hasNext()) {
                ((FontEntry) iterator3.next()).setEnabled(false);
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator3, IDisposable.class)) {
                ((IDisposable) iterator3).dispose();
            }
        }
        // A copy with more than 200 entries is dropped: entries, keys and index mappings are
        // cleared and only Arial at fallback 0 is added back, at index 0.
        if (this.fonts.size() > 200) {
            this.fonts.clear();
            this.indexByKey.clear();
            this.clearIndices();
            this.getOrAddFont(0, new FontData("Arial"));
        }
    }

    public FontCache() {
        this.keyParts = new String[3];
        this.indexMap = (IGenericDictionary<Integer, Integer>) new Dictionary();
        this.usedIndices = (IGenericList<Integer>) new List();
        this.fonts = new List<FontEntry>();
        this.indexByKey = new Dictionary<String, Integer>();
    }

    public final int getOrAddFont(int fontFallbackIndex, IFontData font) {
        return this.getOrAddFont(fontFallbackIndex, font, false, new Nullable<Integer>());
    }

    public final int getOrAddFont(int fontFallbackIndex, IFontData font, boolean forceAdd, Nullable<Integer> linked) {
        int i;
        String key;
        // A null font or one with an empty name gets 65535 without creating an entry, and
        // registerFontIndex then ignores it.
        if (this.isEmptyFont(font)) {
            i = 65535;
        } else if (font.getFontName() == null) {
            i = this.findIndexByKey("00Arial");
            this.fonts.get_Item(i).setEnabled(this.isEntryEnabled());
            i = (i & 0xFFFF);
        } else {
            int fallbackIndex;
            // Arial always uses fallback 0, so every Arial request with the same pitch-and-family
            // byte reaches one entry, whatever fallback the caller passed.
            if ("Arial".equals(font.getFontName())) {
                fallbackIndex = 0;
            } else {
                fallbackIndex = fontFallbackIndex;
            }
            // Example: fallback 0, pitch-and-family 0 and name Arial give the key '00Arial'.
            key = this.buildKey(fallbackIndex, (FontData) font);
            synchronized (FontCache.FONT_LOCK) {
                int existingIndex = this.findIndexByKey(key);
                if (forceAdd || existingIndex == -1) {
                    // The cap keeps every new index at 65534 or below, so no real entry can take
                    // 65535, the empty-font value.
                    if (this.fonts.size() >= 65535) {
                        throw new InvalidOperationException();
                    }
                    final FontEntry fontEntry = new FontEntry(this, fallbackIndex, font, linked.copy(), this.isEntryEnabled());
                    this.fonts.addItem(fontEntry);
                    i = (this.fonts.size() - 1 & 0xFFFF);
                    // With forceAdd an extra entry is appended even when the key exists, but the
                    // key keeps pointing at the first entry, so the duplicate is reachable only by
                    // position.
                    if (existingIndex == -1) {
                        this.indexByKey.addItem(key, i);
                    }
                } else {
                    // An existing entry takes the current entry-enabled flag, which may switch it
                    // on or off.
                    this.fonts.get_Item(existingIndex).setEnabled(this.isEntryEnabled());
                    i = (existingIndex & 0xFFFF);
                }
            }
        }
        this.registerFontIndex(font, i);
        return i;
    }

    private boolean isEmptyFont(IFontData font) {
        boolean b = false;
        if (font != null) {
            b = (StringHelper.isNullOrEmpty(font.getFontName()) ? true : false);
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Gives an index its mapped number once; a later call for an already mapped index changes
     * nothing.
     */
    private void registerFontIndex(IFontData font, int index) {
        if (this.isEmptyFont(font)) {
            return;
        }
        // Names starting with '+m' never get a mapped number, so getMappedIndex returns 0 for
        // them.
        if (StringHelper.startsWith(font.getFontName(), "+m")) {
            return;
        }
        synchronized (FontCache.MAP_LOCK) {
            if (this.indexMap.containsKey(index)) {
                return;
            }
            {
                // 65535 means no value seen yet. Example: with {0→0, 3→1}, a new name at index 5
                // finds largest value 1, gets 2 and joins usedIndices; index 7 whose name matches
                // index 3's font gets 1 and does not join usedIndices.
                int n = 65535;
                // Reuse the mapped value of a font with the same name, else take the next one after the largest.
                final Iterator iterator = this.indexMap.iterator();
                try {
                    while (iterator.hasNext()) {
                        final KeyValuePair<Integer, Integer> pair = (KeyValuePair<Integer, Integer>) iterator.next();
                        final FontEntry fontEntry = this.getFontEntry(pair.getKey() & 0xFFFF);
                        if (StringHelper.equals(fontEntry.getFont().getFontName(), font.getFontName())) {
                            // Returns right after the write, so the map is not iterated further
                            // once changed.
                            this.indexMap.set_Item(index, pair.getValue());
                            return;
                        }
                        if (n == 65535 || (n & 0xFFFF) < (pair.getValue() & 0xFFFF)) {
                            n = pair.getValue();
                        }
                    }
                }
                finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                // An empty map yields 0, so mapped numbers run 0, 1, 2 in the order each name is
                // first registered.
                n = ((n == 65535) ? 0 : (n + 1));
                this.indexMap.set_Item(index, n);
                this.usedIndices.addItem(index);
            }
        }
    }

    /**
     * Returns the stored index masked to 16 bits, or -1 when the key is unknown.
     */
    private int findIndexByKey(String key) {
        final Integer[] index = {0};
        final boolean findIndex = this.indexByKey.tryGetValue(key, index);
        final int i = index[0];
        return findIndex ? (i & 0xFFFF) : -1;
    }

    private String buildKey(int fontFallbackIndex, FontData font) {
        this.keyParts[0] = ByteHelper.formatByteWithProvider((byte) fontFallbackIndex, CultureInfo2.getInvariantCulture());
        this.keyParts[1] = ByteHelper.formatByteWithProvider(font.getPitchAndFamily(), CultureInfo2.getInvariantCulture());
        this.keyParts[2] = font.getFontName();
        return StringHelper.format("{0}{1}{2}", new Object[]{this.keyParts[0], this.keyParts[1], this.keyParts[2]});
    }

    /**
     * Returns every entry whose stored fallback index equals fontFallbackIndex and whose font name
     * equals the given font's name, in list order.
     */
    public final List<FontEntry> findFonts(final int fontFallbackIndex, final IFontData font) {
        return this.fonts.findAll(new Predicate() {
            @Override
            public boolean invoke(final Object arg) {
                return matches((FontEntry) arg);
            }

            public boolean matches(final FontEntry item) {
                return matchesFont(fontFallbackIndex, item, font);
            }
        });
    }

    /**
     * The result depends only on the fallback index and the font name.
     */
    static boolean matchesFont(final int fontFallbackIndex, final FontEntry item, final IFontData font) {
        final boolean rval = item.getFontIndex() == fontFallbackIndex && StringHelper.equals(item.getFont().getFontName(), font.getFontName());
        final FontData myEnt = (FontData) TypeHelper.cast((Object) font, FontData.class);
        final FontData enttry = (FontData) TypeHelper.cast(item.getFont(), FontData.class);
        return rval;
    }

    final FontsManager getFontsManager() {
        return this.fontsManager;
    }

    final void setFontsManager(final FontsManager value) {
        this.fontsManager = value;
    }

    /**
     * For each FontFallbackList value, sets withWhat as the replacement on matching entries whose
     * font is a FontData. rval is reassigned for every value that has matches, so it tells only
     * whether the last such group had a FontData entry.
     */
    public final boolean replaceFont(final IFontData what, final IFontData withWhat) {
        boolean rval = false;
        final Iterator iterator = Enum.getValues(TypeHelper.typeOf(FontFallbackList.class)).iterator();
        try {
            while (iterator.hasNext()) {
                final List<FontEntry> fl = this.findFonts(TypeHelper.castToInt32(iterator.next(), 11), what);
                if (fl == null || fl.size() == 0) {
                    continue;
                }
                int found = 0;
                final Iterator iterator2 = fl.iterator();
                try {
                    while (iterator2.hasNext()) {
                        final FontEntry fe = (FontEntry) iterator2.next();
                        if (((FontData) TypeHelper.cast(fe.getFont(), FontData.class)) == null) {
                            continue;
                        }
                        fe.setReplacement(withWhat);
                        ++found;
                    }
                }
                finally {
                    if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                        ((IDisposable) iterator2).dispose();
                    }
                }
                rval = (found > 0);
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return rval;
    }

    /**
     * Sets an alternate and selection mode, and only on entries that have no alternate yet, so the
     * first alternate stays until clearAlternates; entries that already had one still count toward
     * found.
     */
    public final boolean replaceFont(final IFontData what, final IFontData withWhat, final int selectionMode) {
        boolean rval = false;
        final Iterator iterator = Enum.getValues(TypeHelper.typeOf(FontFallbackList.class)).iterator();
        try {
            while (iterator.hasNext()) {
                final List<FontEntry> fl = this.findFonts(TypeHelper.castToInt32(iterator.next(), 11), what);
                if (fl == null || fl.size() == 0) {
                    continue;
                }
                int found = 0;
                final Iterator iterator2 = fl.iterator();
                try {
                    while (iterator2.hasNext()) {
                        final FontEntry fe = (FontEntry) iterator2.next();
                        if (!fe.hasAlternate()) {
                            if (((FontData) TypeHelper.cast(fe.getFont(), FontData.class)) == null) {
                                continue;
                            }
                            fe.setAlternate(withWhat);
                            fe.setSelectionMode(selectionMode);
                        }
                        ++found;
                    }
                }
                finally {
                    if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                        ((IDisposable) iterator2).dispose();
                    }
                }
                rval = (found > 0);
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return rval;
    }

    public final void clearAlternates() {
        // Clears the alternate on every entry, including those set by the three-argument
        // replaceFont.
        final Iterator iterator = this.getFonts().iterator();
        try {
            while (iterator.hasNext()) {
                ((FontEntry) iterator.next()).setAlternate(null);
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Falls back in order: the entry at a valid index other than 65535, then the '00Arial' entry,
     * then a newly added Arial if the cache is empty, else the entry at index 0. So a bad index
     * does not fail here, but it may grow the cache.
     */
    public final FontEntry getFontEntry(int fontIndex) {
        if (fontIndex != 65535 && fontIndex >= 0 && fontIndex < this.fonts.size()) {
            return this.fonts.get_Item(fontIndex);
        }
        final int i = this.findIndexByKey("00Arial");
        if (i != -1) {
            return this.fonts.get_Item(i);
        }
        if (this.fonts.size() == 0) {
            this.getOrAddFont(0, new FontData("Arial"));
        }
        return this.fonts.get_Item(0);
    }

    /**
     * Searches by linked index, not position: the first entry whose linked index is set and equals
     * fontIndex, else the Arial fallback; a missing '00Arial' key gives -1, which getFontEntry
     * also handles.
     */
    public final FontEntry findFontEntry(final int fontIndex) {
        final int index = this.fonts.findIndex(new Predicate() {
            @Override
            public boolean invoke(final Object arg) {
                return matches((FontEntry) arg);
            }

            public boolean matches(final FontEntry fx) {
                return fx.getLinkedIndices().hasValue() && ((Integer) fx.getLinkedIndices().getValue()).intValue() == fontIndex;
            }
        });
        if (index == -1) {
            return this.getFontEntry(this.findIndexByKey("00Arial"));
        }
        return this.getFontEntry(index);
    }

    public final int countLinked() {
        int count = 0;
        final Iterator iterator = this.fonts.iterator();
        try {
            while (iterator.hasNext()) {
                if (((FontEntry) iterator.next()).getLinkedIndices().hasValue()) {
                    ++count;
                }
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return count;
    }

    /**
     * Collects the font of each index in usedIndices, in registration order, adding a font only if
     * an equal one is not yet listed.
     */
    public final IGenericList<IFontData> getFontData() {
        final List<IFontData> list = new List<IFontData>();
        synchronized (FontCache.MAP_LOCK) {
            final Iterator iterator = this.usedIndices.iterator();
            try {
                while (iterator.hasNext()) {
                    final IFontData fontData = this.getFontEntry(TypeHelper.unboxInt(iterator.next(), int.class).intValue() & 0xFFFF).getFont();
                    if (!list.containsItem(fontData)) {
                        list.addItem(fontData);
                    }
                }
            }
            finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        return list;
    }

    /**
     * Counts the mapped numbers handed out since the last clearIndices, because only a new number
     * adds to usedIndices.
     */
    public final int getIndexCount() {
        return this.usedIndices.size();
    }

    public final IGenericList<FontEntry> getFonts() {
        return this.fonts.asReadOnly();
    }


    public final boolean isEntryEnabled() {
        return this.entryEnabled;
    }

    public final void setEntryEnabled(final boolean value) {
        this.entryEnabled = value;
    }

    /**
     * Reads the two characters at offset 4 of a tag at least six long: 'ea' gives 1, 'cs' gives 2,
     * and 'lt', any other pair, a shorter tag or null give 0. Example: '+mn-ea' gives 1.
     */
    public static int categoryOf(final String nameTag) {
        return ((nameTag == null || nameTag.length() <= 5 || StringHelper.compareRegion(nameTag, 4, "lt", 0, 2) != 0) ? 0 : 0) | ((nameTag == null || nameTag.length() <= 5 || StringHelper.compareRegion(nameTag, 4, "ea", 0, 2) != 0) ? 0 : 1) | ((nameTag == null || nameTag.length() <= 5 || StringHelper.compareRegion(nameTag, 4, "cs", 0, 2) != 0) ? 0 : 2);
    }

    /**
     * An unmapped index returns 0, the same as the first mapped number, so callers cannot tell the
     * two apart.
     */
    public final int getMappedIndex(int index) {
        if (!this.indexMap.containsKey(index)) {
            return 0;
        }
        return this.indexMap.get_Item(index);
    }

    /**
     * Clears both index tables together but keeps the entries, so the next registration starts
     * again at mapped number 0.
     */
    public final void clearIndices() {
        this.indexMap.clear();
        this.usedIndices.clear();
    }
}
