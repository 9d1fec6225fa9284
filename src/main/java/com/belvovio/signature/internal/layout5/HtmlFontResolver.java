/*
 * Turns a run's font into two things: the font-family names written to HTML output, and the layout
 * engine's font source for that run. Each entry point first reduces the font's style to a two-bit
 * bold/italic mask. It then either asks the document's layout engine for a CMapSource or builds a
 * list of names. That list holds the declared name, or the engine's resolved source name when the
 * options ask for resolution, followed by a CSS generic family when the options require font info.
 * The generic family comes from the document's own FontInfo record, then from a static table of
 * known names and a pattern of name fragments, and finally defaults to "serif". Instance state is
 * fixed in the constructor, while the static table and matcher are built once at class load and
 * shared by all instances.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.core.document.layout.internal.Match;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Package-private and final. Nothing in this class reassigns the instance fields after the
 * constructor, so one instance answers any number of queries for its document with the same
 * settings.
 */
final class HtmlFontResolver
{
    /**
     * Document font records, set only when the options require font info. While this is null,
     * buildFontNames emits no generic family and never reaches getGenericFamily, which reads this
     * field without a null check.
     */
    private FontInfoCollection fontInfos;
    /**
     * The document's layout engine, used as the FontManager for every CMapSource query, both in
     * lookupFont and when names are resolved.
     */
    private FontManager fontLookup;
    /**
     * Copied from the save options. When true, the name written out is the source name the engine
     * resolved rather than the name stored on the font.
     */
    private boolean resolveNames;
    
    /**
     * Both options are read once here. The boolean is copied and the decision to fetch font infos
     * is made now, so later changes to the options object do not affect this resolver.
     */
    HtmlFontResolver(final Document document, final HtmlSaveOptions options) {
        // Skipping this branch leaves fontInfos null, which is the one condition that makes
        // buildFontNames return a one-element array.
        if (options.isFontInfoRequired()) {
            this.fontInfos = document.getFontInfos();
        }
        this.fontLookup = document.getLayoutEngine();
        this.resolveNames = options.getResolveFontNames();
    }
    
    /**
     * The name and the style both come from the same Font. scriptType only picks which of the
     * font's names is used, while getStyleFlags decides whether the bidi variants of bold and
     * italic apply.
     */
    final String[] getFontNames(final Font font, final int scriptType) throws Exception {
        return this.buildFontNames(font.getFontName(scriptType), getStyleFlags(font));
    }
    
    /**
     * For callers that already hold a name and explicit flags. No bidi substitution happens here,
     * so (bold=true, italic=false) is passed on as mask 1 and (false, true) as mask 2.
     */
    final String[] getNamesForStyle(final String name, final boolean bold, final boolean italic) throws Exception {
        return this.buildFontNames(name, encodeStyle(bold, italic));
    }
    
    /**
     * Returns the engine's match itself rather than names. It passes the same name and mask that
     * getFontNames would for the same arguments, so with resolution on both see the same source.
     */
    final CMapSource lookupFont(final Font font, final int scriptType) throws Exception {
        return this.findFont(font.getFontName(scriptType), getStyleFlags(font));
    }
    
    /**
     * Step order matters: resolution replaces the name before the family lookup, so the generic
     * family is chosen for the resolved source name, not the declared one. Any exception from the
     * engine propagates to the caller. Index 0 is always the name; index 1 exists only when font
     * infos were loaded.
     */
    private String[] buildFontNames(String name, final int mask) throws Exception {
        if (this.resolveNames) {
            // The mask goes to the engine along with the name, so the lookup sees the requested
            // style, not just the family name.
            name = this.findFont(name, mask).getSourceName();
        }
        if (this.fontInfos != null) {
            // getGenericFamily ends with a "serif" default, so the second array entry is never
            // null.
            final String family = this.getGenericFamily(name);
            return new String[] { name, family };
        }
        return new String[] { name };
    }
    
    /**
     * The single place the engine is queried. Both lookupFont and name resolution go through here
     * with identical name and mask, which keeps the name written to HTML consistent with the
     * source used elsewhere.
     */
    private CMapSource findFont(final String name, final int mask) throws Exception {
        return this.fontLookup.lookupCMapSource(name, mask);
    }
    
    /**
     * For bidirectional or complex-script text, the Bi style flags replace the ordinary ones.
     * Example: a complex-script run with getBoldBi true, getItalicBi false and getBold false gives
     * mask 1; with neither bidi nor complex script set, the same font gives 0.
     */
    private static int getStyleFlags(final Font font) {
        final boolean alt = font.getBidi() || font.getComplexScript();
        return encodeStyle(alt ? font.getBoldBi() : font.getBold(), alt ? font.getItalicBi() : font.getItalic());
    }
    
    // Bit 0 marks bold, bit 1 marks italic.
    private static int encodeStyle(final boolean bold, final boolean italic) {
        // Example: bold and italic both true sets mask to 1, then ORs in 2, giving 3. Italic alone
        // gives 2, and neither gives 0, so the result always lies in 0 to 3.
        int mask = 0;
        if (bold) {
            // A plain assignment is enough because mask is still 0 at this point; the italic bit
            // is ORed in afterwards so it cannot clear the bold bit.
            mask = 1;
        }
        if (italic) {
            mask |= 0x2;
        }
        return mask;
    }
    
    /**
     * Tries three sources in order: the document's FontInfo family code, then the static name
     * table and pattern, then the fixed default. Only the first source depends on this document;
     * the later two are shared by every instance.
     */
    private String getGenericFamily(final String name) {
        String family = null;
        // May return null for a name the document has no record of, for example a resolved source
        // name that differs from every recorded name; the switch is then skipped entirely.
        final FontInfo info = this.fontInfos.get(name);
        if (info != null) {
            // Codes 1 through 5 map to the five CSS generic families. Any other code, such as 0,
            // matches no case and leaves family null, so the name-based fallback runs next.
            switch (info.getFamily()) {
                case 1: {
                    family = "serif";
                    break;
                }
                case 2: {
                    family = "sans-serif";
                    break;
                }
                case 3: {
                    family = "monospace";
                    break;
                }
                case 4: {
                    family = "cursive";
                    break;
                }
                case 5: {
                    family = "fantasy";
                    break;
                }
            }
        }
        // Reached both when no record exists and when the record's code falls outside 1 to 5; a
        // family found from the record always wins over the table.
        if (family == null) {
            family = lookupFallbackFamily(name);
        }
        if (family != null) {
            return family;
        }
        // Final default when neither the record nor the table yields a family, so callers always
        // get a usable CSS keyword in the second slot.
        return "serif";
    }
    
    /**
     * Static, and it reads only the static table and matcher, so the result for a given name is
     * the same across documents. It returns null when nothing is found, and getGenericFamily
     * handles that case.
     */
    private static String lookupFallbackFamily(final String name) {
        // Normalized once and used for both the exact lookup and the pattern match. Every key in
        // the table is lowercase, so an exact hit needs the normalized form to be written the same
        // way as a key.
        final String normalized = StringUtil.normalize(name);
        String family = ObjectUtil.lookup(fallbackFamilies, normalized);
        // A null from the lookup counts as no entry. The pattern then gives a second chance to
        // names that are not keys themselves, such as a known name with extra words around it.
        if (family == null) {
            final Match m = knownFontMatcher.match(normalized);
            if (m.isSuccess()) {
                // Each of the pattern's twenty alternatives is also a key of the table, so a
                // successful match whose value is one of those alternatives always finds a family
                // here.
                family = ObjectUtil.lookup(fallbackFamilies, m.getValue());
            }
        }
        return family;
    }
    
    /**
     * Assigned only in the static block below, then only read. Its alternatives and the table keys
     * have to stay in step, or the lookup after a match returns null.
     */
    private static PatternMatcher knownFontMatcher;
    /**
     * Maps lowercase font names to one of the five CSS generic families: serif, sans-serif,
     * monospace, cursive or fantasy.
     */
    private static HashMap<String, String> fallbackFamilies;
    
    static {
        // The alternatives are separated by "|". Adding an alternative here without a matching
        // table key would let a match succeed while the follow-up lookup still returns null.
        HtmlFontResolver.knownFontMatcher = new PatternMatcher("arial|book|cambria|century gothic|copperplate gothic|courier|franklin gothic|garamond|gill sans|helv|microsoft sans serif|myriad|nimbus sans|palatino|script|tahoma|times|trebuchet|verdana|wingdings", 0);
        // The map is created and assigned inside this first put call, so the field is non-null
        // before any later put in this block runs.
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies = new HashMap<String, String>(), "adobe caslon pro", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "adobe minion cyrillic", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "adobe poetica", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "adobecorpid minionpkg", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "akzidenz grotesk", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "akzidenzgroteskbq-ligcnd", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "akzidenzgroteskbq-reg", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "albany", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "albany amt", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "albertus", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "albertus medium", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "algerian", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "alpha geometrique", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "arial", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "attika", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "avantgarde", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "avenir 45", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "avenir 55", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bastion", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "batang", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "batangche", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bauhaus 93", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bauhaus light", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "berlin sans fb", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bernhardmod bt", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bitstream charter", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bitstream cyberbit", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bitstream vera sans", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bitstream vera sans mono", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bitstream vera sans oblique", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bitstream vera serif", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "blackadder itc", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "blackoak std", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bmo nesbitt burns pi", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "bodoni", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "book", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "broadway", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "calibri", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "calisto mt", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "cambria", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "castellar", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "century", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "century gothic", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "cg omega", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "charlesworth", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "charter bt", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "chicago", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "comic sans ms", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "consolas", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "cooper black", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "copperplate gothic", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "corsiva", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "cottonwood", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "courier", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "courier new", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "critter", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "cumberland", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "cumberland amt", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "dauphin", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "dejavu sans mono", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "din-light", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "din-medium", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "dinmittelschrift", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "din-regular", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "dotumche", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "er bukinst", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "er kurier", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "er univers", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "eras demi itc", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "estrangelo edessa", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "everson mono", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "ex ponto", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "excelcior cyrillic upright", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "fb reactor", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "felix titling", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "footlight mt light", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "franklin gothic", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "freesans", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "friz quadrata", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "frutiger 55 roman", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "futura", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "galliard", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "garamond", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "ge inspira", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "geneva", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "georgia", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "gill sans", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "goudy old style", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "gulim", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "gulimche", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "haettenschweiler", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "helv", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "helvetica", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "impact", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "imprint mt shadow", "fantasy");
        // Keys with non-Latin characters are written as Unicode escapes, so they match only when
        // the normalized name carries exactly those characters.
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "ipa p\u30b4\u30b7\u30c3\u30af1", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "iso-font", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "itc avant garde gothic", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "itc stone sans", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "itc stone serif", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "kix barcode", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "letter gothic", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "letter gothic mt", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "lucida bright", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "lucida calligraphy", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "lucida console", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "lucida sans typewriter", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "lucida sans unicode", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "maiola-bolditalic", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "map symbols", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "microsoft sans serif", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "microsoftlogo95", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "minion web", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "modern no. 20", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "monaco", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "monotype albion 70", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "monotype corsiva", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "ms georgia", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "ms gothic", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "ms mincho", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "ms pgothic", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "ms shell dlg", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "myriad", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "new york", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "nimbus mono l", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "nimbus sans", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "old english text mt", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "optima", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "palatino", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "playbill", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "pmingliu", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "prestige", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "rockwell", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "roman", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "sabon mt", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "sanvito", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "sapdings", "monospace");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "scalasans-regular", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "script", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "signet roundhand", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "signs", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "simsun", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "snell roundhand", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "studz", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "swis721 lt bt", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "swiss", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "sylfaen", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "symbol", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "tahoma", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "thorndale", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "thorndale amt", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "times", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "times new roman", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "tktypebold", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "tms rmn", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "tpg kpn pensioen", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "tradegothic", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "trebuchet", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "tw cen mt", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "tw cen mt condensed", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "typiko new era", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "univers", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "univers (w1)", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "univers ce", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "universalmath1 bt", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "utopia", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "verdana", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "wachovia celeste", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "water on the oil", "sans-serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "webdings", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "wingdings", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "zapf-chancery", "cursive");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "zapfdingbats", "fantasy");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "zapfhumnst bt", "sans-serif");
        // Also escaped; like every other key, it is compared with the normalized name, exactly or
        // through the matched fragment.
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "\u30d2\u30e9\u30ae\u30ce\u89d2\u30b4 pro w3", "serif");
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "\u30d2\u30e9\u30ae\u30ce\u89d2\u30b4 pro w6", "serif");
        // After this block finishes, neither static field is written again in this class, so
        // concurrent lookups from several resolvers only ever read a fixed table and matcher.
        ObjectUtil.put(HtmlFontResolver.fallbackFamilies, "\u65b0\u7d30\u660e\u9ad4", "serif");
    }
}
