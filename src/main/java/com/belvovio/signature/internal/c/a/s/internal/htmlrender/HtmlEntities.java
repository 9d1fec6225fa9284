/*
 * Holds a fixed table of named HTML character entities, each pairing a name with a decimal numeric
 * character reference, and finds which name begins at a given place in a text. The one shared
 * instance exposes the table for iteration, and concatenateValues joins each entry's declaration
 * text in table order. On its first call, matchEntity builds the top level of a prefix trie over
 * the names and keeps it in root. Each deeper node groups its entries by the next character only
 * when a match first reaches it. One StringCursor moves through the text while matching descends
 * the nodes, and the longest name the text spells out is preferred over any shorter prefix of it.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlrender;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

/**
 * Iteration yields the entries in the order createEntries adds them. concatenateValues and the
 * trie build both read that same list.
 */
public class HtmlEntities implements IGenericEnumerable<EntityDeclaration2> {
    /**
     * Filled once, when the instance is constructed. Nothing in this class adds to it afterwards,
     * so a trie built from it stays in step with it.
     */
    private final IGenericList<EntityDeclaration2> entries = createEntries();

    /**
     * Top level of the trie, keyed by the first character of each name. It stays null until the
     * first matchEntity call, and its nodes are expanded further only as matching reaches them.
     */
    private Dictionary<Character, TrieNode> root;

    public static final HtmlEntities INSTANCE = new HtmlEntities();

    /**
     * The constructor is private, so INSTANCE is the only object, and every caller shares one
     * table and one trie.
     */
    private HtmlEntities() { }

    /**
     * Each value has the form &#N;. List order sets the order of iteration and of
     * concatenateValues output. If two entries ever shared a name, the earlier one would be the
     * one a lookup returns, because buildChildren keeps the first name that ends at a node.
     */
    private static IGenericList<EntityDeclaration2> createEntries() {
        IGenericList<EntityDeclaration2> obj = new List<EntityDeclaration2>();
        obj.addItem(new EntityDeclaration2("nbsp", "&#160;"));
        obj.addItem(new EntityDeclaration2("iexcl", "&#161;"));
        obj.addItem(new EntityDeclaration2("cent", "&#162;"));
        obj.addItem(new EntityDeclaration2("pound", "&#163;"));
        obj.addItem(new EntityDeclaration2("curren", "&#164;"));
        obj.addItem(new EntityDeclaration2("yen", "&#165;"));
        obj.addItem(new EntityDeclaration2("brvbar", "&#166;"));
        obj.addItem(new EntityDeclaration2("sect", "&#167;"));
        obj.addItem(new EntityDeclaration2("uml", "&#168;"));
        obj.addItem(new EntityDeclaration2("copy", "&#169;"));
        obj.addItem(new EntityDeclaration2("ordf", "&#170;"));
        obj.addItem(new EntityDeclaration2("laquo", "&#171;"));
        obj.addItem(new EntityDeclaration2("not", "&#172;"));
        obj.addItem(new EntityDeclaration2("shy", "&#173;"));
        obj.addItem(new EntityDeclaration2("reg", "&#174;"));
        obj.addItem(new EntityDeclaration2("macr", "&#175;"));
        obj.addItem(new EntityDeclaration2("deg", "&#176;"));
        obj.addItem(new EntityDeclaration2("plusmn", "&#177;"));
        obj.addItem(new EntityDeclaration2("sup2", "&#178;"));
        obj.addItem(new EntityDeclaration2("sup3", "&#179;"));
        obj.addItem(new EntityDeclaration2("acute", "&#180;"));
        obj.addItem(new EntityDeclaration2("micro", "&#181;"));
        obj.addItem(new EntityDeclaration2("para", "&#182;"));
        obj.addItem(new EntityDeclaration2("middot", "&#183;"));
        obj.addItem(new EntityDeclaration2("cedil", "&#184;"));
        obj.addItem(new EntityDeclaration2("sup1", "&#185;"));
        obj.addItem(new EntityDeclaration2("ordm", "&#186;"));
        obj.addItem(new EntityDeclaration2("raquo", "&#187;"));
        obj.addItem(new EntityDeclaration2("frac14", "&#188;"));
        obj.addItem(new EntityDeclaration2("frac12", "&#189;"));
        obj.addItem(new EntityDeclaration2("frac34", "&#190;"));
        obj.addItem(new EntityDeclaration2("iquest", "&#191;"));
        obj.addItem(new EntityDeclaration2("Agrave", "&#192;"));
        obj.addItem(new EntityDeclaration2("Aacute", "&#193;"));
        obj.addItem(new EntityDeclaration2("Acirc", "&#194;"));
        obj.addItem(new EntityDeclaration2("Atilde", "&#195;"));
        obj.addItem(new EntityDeclaration2("Auml", "&#196;"));
        obj.addItem(new EntityDeclaration2("Aring", "&#197;"));
        obj.addItem(new EntityDeclaration2("AElig", "&#198;"));
        obj.addItem(new EntityDeclaration2("Ccedil", "&#199;"));
        obj.addItem(new EntityDeclaration2("Egrave", "&#200;"));
        obj.addItem(new EntityDeclaration2("Eacute", "&#201;"));
        obj.addItem(new EntityDeclaration2("Ecirc", "&#202;"));
        obj.addItem(new EntityDeclaration2("Euml", "&#203;"));
        obj.addItem(new EntityDeclaration2("Igrave", "&#204;"));
        obj.addItem(new EntityDeclaration2("Iacute", "&#205;"));
        obj.addItem(new EntityDeclaration2("Icirc", "&#206;"));
        obj.addItem(new EntityDeclaration2("Iuml", "&#207;"));
        obj.addItem(new EntityDeclaration2("ETH", "&#208;"));
        obj.addItem(new EntityDeclaration2("Ntilde", "&#209;"));
        obj.addItem(new EntityDeclaration2("Ograve", "&#210;"));
        obj.addItem(new EntityDeclaration2("Oacute", "&#211;"));
        obj.addItem(new EntityDeclaration2("Ocirc", "&#212;"));
        obj.addItem(new EntityDeclaration2("Otilde", "&#213;"));
        obj.addItem(new EntityDeclaration2("Ouml", "&#214;"));
        obj.addItem(new EntityDeclaration2("times", "&#215;"));
        obj.addItem(new EntityDeclaration2("Oslash", "&#216;"));
        obj.addItem(new EntityDeclaration2("Ugrave", "&#217;"));
        obj.addItem(new EntityDeclaration2("Uacute", "&#218;"));
        obj.addItem(new EntityDeclaration2("Ucirc", "&#219;"));
        obj.addItem(new EntityDeclaration2("Uuml", "&#220;"));
        obj.addItem(new EntityDeclaration2("Yacute", "&#221;"));
        obj.addItem(new EntityDeclaration2("THORN", "&#222;"));
        obj.addItem(new EntityDeclaration2("szlig", "&#223;"));
        obj.addItem(new EntityDeclaration2("agrave", "&#224;"));
        obj.addItem(new EntityDeclaration2("aacute", "&#225;"));
        obj.addItem(new EntityDeclaration2("acirc", "&#226;"));
        obj.addItem(new EntityDeclaration2("atilde", "&#227;"));
        obj.addItem(new EntityDeclaration2("auml", "&#228;"));
        obj.addItem(new EntityDeclaration2("aring", "&#229;"));
        obj.addItem(new EntityDeclaration2("aelig", "&#230;"));
        obj.addItem(new EntityDeclaration2("ccedil", "&#231;"));
        obj.addItem(new EntityDeclaration2("egrave", "&#232;"));
        obj.addItem(new EntityDeclaration2("eacute", "&#233;"));
        obj.addItem(new EntityDeclaration2("ecirc", "&#234;"));
        obj.addItem(new EntityDeclaration2("euml", "&#235;"));
        obj.addItem(new EntityDeclaration2("igrave", "&#236;"));
        obj.addItem(new EntityDeclaration2("iacute", "&#237;"));
        obj.addItem(new EntityDeclaration2("icirc", "&#238;"));
        obj.addItem(new EntityDeclaration2("iuml", "&#239;"));
        obj.addItem(new EntityDeclaration2("eth", "&#240;"));
        obj.addItem(new EntityDeclaration2("ntilde", "&#241;"));
        obj.addItem(new EntityDeclaration2("ograve", "&#242;"));
        obj.addItem(new EntityDeclaration2("oacute", "&#243;"));
        obj.addItem(new EntityDeclaration2("ocirc", "&#244;"));
        obj.addItem(new EntityDeclaration2("otilde", "&#245;"));
        obj.addItem(new EntityDeclaration2("ouml", "&#246;"));
        obj.addItem(new EntityDeclaration2("divide", "&#247;"));
        obj.addItem(new EntityDeclaration2("oslash", "&#248;"));
        obj.addItem(new EntityDeclaration2("ugrave", "&#249;"));
        obj.addItem(new EntityDeclaration2("uacute", "&#250;"));
        obj.addItem(new EntityDeclaration2("ucirc", "&#251;"));
        obj.addItem(new EntityDeclaration2("uuml", "&#252;"));
        obj.addItem(new EntityDeclaration2("yacute", "&#253;"));
        obj.addItem(new EntityDeclaration2("thorn", "&#254;"));
        obj.addItem(new EntityDeclaration2("yuml", "&#255;"));
        obj.addItem(new EntityDeclaration2("fnof", "&#402;"));
        obj.addItem(new EntityDeclaration2("Alpha", "&#913;"));
        obj.addItem(new EntityDeclaration2("Beta", "&#914;"));
        obj.addItem(new EntityDeclaration2("Gamma", "&#915;"));
        obj.addItem(new EntityDeclaration2("Delta", "&#916;"));
        obj.addItem(new EntityDeclaration2("Epsilon", "&#917;"));
        obj.addItem(new EntityDeclaration2("Zeta", "&#918;"));
        obj.addItem(new EntityDeclaration2("Eta", "&#919;"));
        obj.addItem(new EntityDeclaration2("Theta", "&#920;"));
        obj.addItem(new EntityDeclaration2("Iota", "&#921;"));
        obj.addItem(new EntityDeclaration2("Kappa", "&#922;"));
        obj.addItem(new EntityDeclaration2("Lambda", "&#923;"));
        obj.addItem(new EntityDeclaration2("Mu", "&#924;"));
        obj.addItem(new EntityDeclaration2("Nu", "&#925;"));
        obj.addItem(new EntityDeclaration2("Xi", "&#926;"));
        obj.addItem(new EntityDeclaration2("Omicron", "&#927;"));
        obj.addItem(new EntityDeclaration2("Pi", "&#928;"));
        obj.addItem(new EntityDeclaration2("Rho", "&#929;"));
        obj.addItem(new EntityDeclaration2("Sigma", "&#931;"));
        obj.addItem(new EntityDeclaration2("Tau", "&#932;"));
        obj.addItem(new EntityDeclaration2("Upsilon", "&#933;"));
        obj.addItem(new EntityDeclaration2("Phi", "&#934;"));
        obj.addItem(new EntityDeclaration2("Chi", "&#935;"));
        obj.addItem(new EntityDeclaration2("Psi", "&#936;"));
        obj.addItem(new EntityDeclaration2("Omega", "&#937;"));
        obj.addItem(new EntityDeclaration2("alpha", "&#945;"));
        obj.addItem(new EntityDeclaration2("beta", "&#946;"));
        obj.addItem(new EntityDeclaration2("gamma", "&#947;"));
        obj.addItem(new EntityDeclaration2("delta", "&#948;"));
        obj.addItem(new EntityDeclaration2("epsilon", "&#949;"));
        obj.addItem(new EntityDeclaration2("zeta", "&#950;"));
        obj.addItem(new EntityDeclaration2("eta", "&#951;"));
        obj.addItem(new EntityDeclaration2("theta", "&#952;"));
        obj.addItem(new EntityDeclaration2("iota", "&#953;"));
        obj.addItem(new EntityDeclaration2("kappa", "&#954;"));
        obj.addItem(new EntityDeclaration2("lambda", "&#955;"));
        obj.addItem(new EntityDeclaration2("mu", "&#956;"));
        obj.addItem(new EntityDeclaration2("nu", "&#957;"));
        obj.addItem(new EntityDeclaration2("xi", "&#958;"));
        obj.addItem(new EntityDeclaration2("omicron", "&#959;"));
        obj.addItem(new EntityDeclaration2("pi", "&#960;"));
        obj.addItem(new EntityDeclaration2("rho", "&#961;"));
        obj.addItem(new EntityDeclaration2("sigmaf", "&#962;"));
        obj.addItem(new EntityDeclaration2("sigma", "&#963;"));
        obj.addItem(new EntityDeclaration2("tau", "&#964;"));
        obj.addItem(new EntityDeclaration2("upsilon", "&#965;"));
        obj.addItem(new EntityDeclaration2("phi", "&#966;"));
        obj.addItem(new EntityDeclaration2("chi", "&#967;"));
        obj.addItem(new EntityDeclaration2("psi", "&#968;"));
        obj.addItem(new EntityDeclaration2("omega", "&#969;"));
        obj.addItem(new EntityDeclaration2("thetasym", "&#977;"));
        obj.addItem(new EntityDeclaration2("upsih", "&#978;"));
        obj.addItem(new EntityDeclaration2("piv", "&#982;"));
        obj.addItem(new EntityDeclaration2("bull", "&#8226;"));
        obj.addItem(new EntityDeclaration2("hellip", "&#8230;"));
        obj.addItem(new EntityDeclaration2("prime", "&#8242;"));
        obj.addItem(new EntityDeclaration2("Prime", "&#8243;"));
        obj.addItem(new EntityDeclaration2("oline", "&#8254;"));
        obj.addItem(new EntityDeclaration2("frasl", "&#8260;"));
        obj.addItem(new EntityDeclaration2("weierp", "&#8472;"));
        obj.addItem(new EntityDeclaration2("image", "&#8465;"));
        obj.addItem(new EntityDeclaration2("real", "&#8476;"));
        obj.addItem(new EntityDeclaration2("trade", "&#8482;"));
        obj.addItem(new EntityDeclaration2("alefsym", "&#8501;"));
        obj.addItem(new EntityDeclaration2("larr", "&#8592;"));
        obj.addItem(new EntityDeclaration2("uarr", "&#8593;"));
        obj.addItem(new EntityDeclaration2("rarr", "&#8594;"));
        obj.addItem(new EntityDeclaration2("darr", "&#8595;"));
        obj.addItem(new EntityDeclaration2("harr", "&#8596;"));
        obj.addItem(new EntityDeclaration2("crarr", "&#8629;"));
        obj.addItem(new EntityDeclaration2("lArr", "&#8656;"));
        obj.addItem(new EntityDeclaration2("uArr", "&#8657;"));
        obj.addItem(new EntityDeclaration2("rArr", "&#8658;"));
        obj.addItem(new EntityDeclaration2("dArr", "&#8659;"));
        obj.addItem(new EntityDeclaration2("hArr", "&#8660;"));
        obj.addItem(new EntityDeclaration2("forall", "&#8704;"));
        obj.addItem(new EntityDeclaration2("part", "&#8706;"));
        obj.addItem(new EntityDeclaration2("exist", "&#8707;"));
        obj.addItem(new EntityDeclaration2("empty", "&#8709;"));
        obj.addItem(new EntityDeclaration2("nabla", "&#8711;"));
        obj.addItem(new EntityDeclaration2("isin", "&#8712;"));
        obj.addItem(new EntityDeclaration2("notin", "&#8713;"));
        obj.addItem(new EntityDeclaration2("ni", "&#8715;"));
        obj.addItem(new EntityDeclaration2("prod", "&#8719;"));
        obj.addItem(new EntityDeclaration2("sum", "&#8721;"));
        obj.addItem(new EntityDeclaration2("minus", "&#8722;"));
        obj.addItem(new EntityDeclaration2("lowast", "&#8727;"));
        obj.addItem(new EntityDeclaration2("radic", "&#8730;"));
        obj.addItem(new EntityDeclaration2("prop", "&#8733;"));
        obj.addItem(new EntityDeclaration2("infin", "&#8734;"));
        obj.addItem(new EntityDeclaration2("ang", "&#8736;"));
        obj.addItem(new EntityDeclaration2("and", "&#8743;"));
        obj.addItem(new EntityDeclaration2("or", "&#8744;"));
        obj.addItem(new EntityDeclaration2("cap", "&#8745;"));
        obj.addItem(new EntityDeclaration2("cup", "&#8746;"));
        obj.addItem(new EntityDeclaration2("int", "&#8747;"));
        obj.addItem(new EntityDeclaration2("there4", "&#8756;"));
        obj.addItem(new EntityDeclaration2("sim", "&#8764;"));
        obj.addItem(new EntityDeclaration2("cong", "&#8773;"));
        obj.addItem(new EntityDeclaration2("asymp", "&#8776;"));
        obj.addItem(new EntityDeclaration2("ne", "&#8800;"));
        obj.addItem(new EntityDeclaration2("equiv", "&#8801;"));
        obj.addItem(new EntityDeclaration2("le", "&#8804;"));
        obj.addItem(new EntityDeclaration2("ge", "&#8805;"));
        obj.addItem(new EntityDeclaration2("sub", "&#8834;"));
        obj.addItem(new EntityDeclaration2("sup", "&#8835;"));
        obj.addItem(new EntityDeclaration2("nsub", "&#8836;"));
        obj.addItem(new EntityDeclaration2("sube", "&#8838;"));
        obj.addItem(new EntityDeclaration2("supe", "&#8839;"));
        obj.addItem(new EntityDeclaration2("oplus", "&#8853;"));
        obj.addItem(new EntityDeclaration2("otimes", "&#8855;"));
        obj.addItem(new EntityDeclaration2("perp", "&#8869;"));
        obj.addItem(new EntityDeclaration2("sdot", "&#8901;"));
        obj.addItem(new EntityDeclaration2("lceil", "&#8968;"));
        obj.addItem(new EntityDeclaration2("rceil", "&#8969;"));
        obj.addItem(new EntityDeclaration2("lfloor", "&#8970;"));
        obj.addItem(new EntityDeclaration2("rfloor", "&#8971;"));
        obj.addItem(new EntityDeclaration2("lang", "&#9001;"));
        obj.addItem(new EntityDeclaration2("rang", "&#9002;"));
        obj.addItem(new EntityDeclaration2("loz", "&#9674;"));
        obj.addItem(new EntityDeclaration2("spades", "&#9824;"));
        obj.addItem(new EntityDeclaration2("clubs", "&#9827;"));
        obj.addItem(new EntityDeclaration2("hearts", "&#9829;"));
        obj.addItem(new EntityDeclaration2("diams", "&#9830;"));
        // quot, amp, lt and gt come after the symbol block. The trie groups names by character, so
        // their place here affects only iteration and output order, not which entry a lookup
        // finds.
        obj.addItem(new EntityDeclaration2("quot", "&#34;"));
        obj.addItem(new EntityDeclaration2("amp", "&#38;"));
        obj.addItem(new EntityDeclaration2("lt", "&#60;"));
        obj.addItem(new EntityDeclaration2("gt", "&#62;"));
        obj.addItem(new EntityDeclaration2("OElig", "&#338;"));
        obj.addItem(new EntityDeclaration2("oelig", "&#339;"));
        obj.addItem(new EntityDeclaration2("Scaron", "&#352;"));
        obj.addItem(new EntityDeclaration2("scaron", "&#353;"));
        obj.addItem(new EntityDeclaration2("Yuml", "&#376;"));
        obj.addItem(new EntityDeclaration2("circ", "&#710;"));
        obj.addItem(new EntityDeclaration2("tilde", "&#732;"));
        obj.addItem(new EntityDeclaration2("ensp", "&#8194;"));
        obj.addItem(new EntityDeclaration2("emsp", "&#8195;"));
        obj.addItem(new EntityDeclaration2("thinsp", "&#8201;"));
        obj.addItem(new EntityDeclaration2("zwnj", "&#8204;"));
        obj.addItem(new EntityDeclaration2("zwj", "&#8205;"));
        obj.addItem(new EntityDeclaration2("lrm", "&#8206;"));
        obj.addItem(new EntityDeclaration2("rlm", "&#8207;"));
        obj.addItem(new EntityDeclaration2("ndash", "&#8211;"));
        obj.addItem(new EntityDeclaration2("mdash", "&#8212;"));
        obj.addItem(new EntityDeclaration2("lsquo", "&#8216;"));
        obj.addItem(new EntityDeclaration2("rsquo", "&#8217;"));
        obj.addItem(new EntityDeclaration2("sbquo", "&#8218;"));
        obj.addItem(new EntityDeclaration2("ldquo", "&#8220;"));
        obj.addItem(new EntityDeclaration2("rdquo", "&#8221;"));
        obj.addItem(new EntityDeclaration2("bdquo", "&#8222;"));
        obj.addItem(new EntityDeclaration2("dagger", "&#8224;"));
        obj.addItem(new EntityDeclaration2("Dagger", "&#8225;"));
        obj.addItem(new EntityDeclaration2("permil", "&#8240;"));
        obj.addItem(new EntityDeclaration2("lsaquo", "&#8249;"));
        obj.addItem(new EntityDeclaration2("rsaquo", "&#8250;"));
        obj.addItem(new EntityDeclaration2("euro", "&#8364;"));
        return obj;
    }

    @Override
    public final IGenericEnumerator<EntityDeclaration2> iterator() {
        // Delegates to the shared list, so entries come back in createEntries order.
        return entries.iterator();
    }

    /**
     * Appends the toDeclaration() text of every entry in table order, with nothing placed between
     * entries.
     */
    public final String concatenateValues() {
        TextBuilder2 textBuilder = new TextBuilder2();
        IGenericEnumerator<EntityDeclaration2> tempEnumerator2;
        tempEnumerator2 = iterator();
        try {
            while (tempEnumerator2.hasNext()) {
                EntityDeclaration2 entity = tempEnumerator2.next();

                textBuilder.append(entity.toDeclaration());
            }
        } finally {
            // Disposal sits in finally and runs only when the enumerator implements IDisposable,
            // so an exception from toDeclaration or append still releases it.
            if (TypeHelper.isInstanceOf(tempEnumerator2, IDisposable.class)) {
                ((IDisposable) tempEnumerator2).dispose();
            }
        }
        return textBuilder.toString();
    }

    /**
     * match is a one-element out array that ends up holding the found entry or null. startIndex is
     * the position just before the name, for example the '&', because the cursor advances before
     * its first read; the character at startIndex is never compared. For "&copy;" at index 0 the
     * trie walks c, o, p, y, stops at ';' and returns true with the copy entry.
     */
    public final boolean matchEntity(String text, int startIndex, EntityDeclaration2[] match) {
        // The top level is built on first use and then reused. Only the root grouping happens
        // here, and it reports null through match because no name in the table is empty; match is
        // cleared just below in any case.
        if (root == null) {
            int offset = 0;

            boolean[] done = new boolean[] { false };
            this.root = TrieNode.buildChildren(this.entries, 0, done, match);

            final boolean complete = done[0];
        }

        // Cleared before any early return, so a false result or a '#' result never carries over an
        // entry from an earlier call.
        match[0] = null;
        StringCursor cursor = new StringCursor(text, startIndex);
        // The first hasNext moves from startIndex onto the first character of the name. If
        // startIndex is at or past the last character, nothing follows and the result is false.
        if (!cursor.hasNext()) {
            return false;
        }

        // A character that starts no name ends the search. A '#' gives true while match[0] stays
        // null, which tells it apart from a found name; any other character gives false.
        if (!root.containsKey(cursor.currentChar())) {
            return cursor.currentChar() == '#';
        }

        // Choosing the root child consumes the first character. The cursor must then move to the
        // second one, because matchFrom compares a node's children against the current character.
        // Text that ends right after a first letter therefore gives false.
        final TrieNode matchingNode = root.get_Item(cursor.currentChar());
        if (!cursor.hasNext()) {
            return false;
        }

        // For "&amp" the root node 'a' reads 'm', moves to 'p', and finds the node where "amp"
        // ends. A ';' after the name is only looked at, never matched.
        return matchingNode.matchFrom(cursor, match);
    }

    /**
     * Forward-only view of the text in which hasNext both tests and moves: it advances index by
     * one and returns true when another character exists, and otherwise leaves index unchanged.
     * currentChar and next read without moving. One cursor is passed down through every node of a
     * single match, so each recursive level picks up where the one above stopped.
     */
    private static class StringCursor implements IGenericEnumerator {
        private String text;
        private int index;
        /**
         * Kept only so reset can return to the starting position.
         */
        private int startIndex;

        public StringCursor(String text, int startIndex) {
            this.text = text;
            this.startIndex = startIndex;

            this.index = startIndex;
        }

        @Override
        public final boolean hasNext() {
            // When there is no next character, index stays on the last character read, so the
            // cursor never points past the end of the text.
            if (index + 1 < text.length()) {
                ++(this.index);
                return true;
            }

            return false;
        }

        @Override
        public final void reset() {
            this.index = this.startIndex;
        }

        /**
         * Boxed as a Character because the trie dictionaries are keyed by Character.
         */
        public final Character currentChar() {
            return text.charAt(this.index);
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Returns the current character without advancing. Unlike the usual iterator contract, all
         * movement happens in hasNext.
         */
        @Override
        public Object next() {
            return currentChar();
        }
    }

    /**
     * Represents prefix trie node to store entries.
     */
    private static class TrieNode {
        /**
         * key is the character this node stands for. depth is the index of that character within
         * every name in entries.
         */
        private char key;
        private int depth;
        /**
         * Names that pass through this node, meaning they share its prefix, kept in table order.
         * They are split into children only when build runs.
         */
        private IGenericList<EntityDeclaration2> entries;
        /**
         * Null until build runs, then keyed by each entry's character at depth + 1.
         */
        private Dictionary<Character, TrieNode> children;

        /**
         * complete is true when some entry's name has exactly depth + 1 characters, so a name ends
         * at this node. In that case match holds the first such entry. Both values are valid only
         * after build, which is why isComplete and matchFrom call build first.
         */
        private boolean complete;
        private EntityDeclaration2 match;
        /**
         * Set once build has run, so each node groups its entries at most once.
         */
        private boolean built;

        /**
         * The entry list starts empty, and buildChildren fills it through addEntry before the node
         * is ever matched.
         */
        public TrieNode(char key, int depth) {
            this.key = key;
            this.depth = depth;
            this.entries = new List<EntityDeclaration2>();
        }

        public final void addEntry(EntityDeclaration2 entry) {
            entries.addItem(entry);
        }

        /**
         * Called on a child that is reached at the end of the text, which may not have been built
         * yet.
         */
        public final boolean isComplete() {
            if (!built) {
                build();
            }

            return complete;
        }

        /**
         * Descends through children while the text keeps following some name, then returns the
         * deepest node on that path where a name ends. It is entered with the cursor on the
         * character after this node's key. For "&noti", the 't' node of "not" sees 'i' and reaches
         * the 'i' child at the end of the text. No name ends there, so control falls back here and
         * returns "not".
         */
        public final boolean matchFrom(StringCursor cursor, EntityDeclaration2[] result) {
            if (!built) {
                build();
            }

            // Cleared first, so a failed search below leaves no entry behind before this node's
            // own answer is tried.
            result[0] = null;
            // A longer name that continues with this character is tried first.
            if (children.containsKey(cursor.currentChar())) {
                // The cursor is advanced before recursing, so the child, like this node, starts on
                // the character after its own key.
                TrieNode match = children.get_Item(cursor.currentChar());
                // At the end of the text, the child matches only if a name ends there.
                if (!cursor.hasNext()) {
                    if (match.isComplete()) {
                        result[0] = match.match;
                        return true;
                    }
                } else if (match.matchFrom(cursor, result)) {
                    // A match found deeper is a longer name, so it wins over a name ending at this
                    // node. When the child fails, the cursor is not moved back, but the fallback
                    // below reads no more text.
                    return true;
                }
            }

            // Otherwise a node where an entry's name ends answers with that entry.
            if (complete) {
                // Reached when the text stops following any longer name. This node's name has
                // already been fully read on the way down.
                result[0] = this.match;
                return true;
            }

            // No name ends here and none continues. For example, "&alx" stops at the 'l' node,
            // where only alefsym and alpha pass, and matchEntity reports false.
            return false;
        }

        private void build() {
            if (!built) {
                // The current complete and match values seed the out arrays, but buildChildren
                // overwrites both. The results therefore come only from this node's entries at
                // depth + 1.
                boolean[] status = new boolean[] { complete };
                EntityDeclaration2[] matchAll = new EntityDeclaration2[] { this.match };
                this.children = buildChildren(this.entries, this.depth + 1, status, matchAll);
                this.complete = status[0];
                this.match = matchAll[0];

                // Set after the fields are filled, so a later call returns at the check above.
                built = true;
            }
        }

        /**
         * Groups entries by the character at depth into child nodes. status[0] and matchAll[0]
         * report whether an entry's name has no character at depth, meaning it ends at the parent.
         * In that case they report the first such entry.
         */
        public static Dictionary<Character, TrieNode> buildChildren(IGenericList<EntityDeclaration2> entries, int depth, boolean[] status, EntityDeclaration2[] matchAll) {
            // Children are created in the order their characters first appear among the entries,
            // and each child keeps its entries in the same relative order. At depth 0, for
            // example, amp, and and ang all go to the 'a' child.
            Dictionary<Character, TrieNode> outChildren = new Dictionary<Character, TrieNode>();
            EntityDeclaration2 ended = null;
            IGenericEnumerator<EntityDeclaration2> tempEnumerator;
            tempEnumerator = entries.iterator();
            try {
                while (tempEnumerator.hasNext()) {
                    EntityDeclaration2 entry = tempEnumerator.next();

                    // The first name that is exhausted here is remembered. Other entries are still
                    // added as children.
                    if (depth >= entry.getName().length()) {
                        if (ended == null) {
                            ended = entry;
                        }
                        continue;
                    }

                    // charAt is in range here because the check above guarantees that depth is
                    // less than the name length.
                    Character key = entry.getName().charAt(depth);
                    TrieNode node = null;
                    // A child is created for the first entry with this character and reused for
                    // later ones, so each key appears only once.
                    if (!outChildren.containsKey(key)) {
                        node = new TrieNode(key, depth);
                        outChildren.addItem(key, node);
                    } else {
                        node = outChildren.get_Item(key);
                    }

                    node.addEntry(entry);
                }
            } finally {
                // Same disposal as in concatenateValues, so the enumerator is released even if an
                // entry throws.
                if (TypeHelper.isInstanceOf(tempEnumerator, IDisposable.class)) {
                    ((IDisposable) tempEnumerator).dispose();
                }
            }

            // Without an exhausted name, no entry ends at the parent node.
            status[0] = ended != null;
            // TrieNode.build copies these two results into its complete and match fields.
            matchAll[0] = ended;
            return outChildren;
        }
    }
}
