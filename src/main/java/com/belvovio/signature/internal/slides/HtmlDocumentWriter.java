/*
 * Turns HTML into calls on abstract writer methods that subclasses implement, taking either raw
 * markup or an existing DOM tree as input. For raw markup, writeHtml runs three stages in order:
 * tokenize splits the characters into text ranges and start and end tags, normalizeTokens
 * rebalances that list in place, and emitTokens walks the result with a stack of ElementState
 * values. For a DOM, writeDocument and writeFragment recurse through writeNode and call the same
 * writer methods. decodeText resolves character and entity references and collapses whitespace,
 * keeping in the lastWasSpace field whether a collapsed space was just written, across calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringComparer;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFontElement;
import com.belvovio.signature.internal.slides.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.slides.internal.nodes.Attribute;
import com.belvovio.signature.internal.slides.internal.nodes.CDataNode;
import com.belvovio.signature.internal.slides.internal.nodes.CharacterDataNode;
import com.belvovio.signature.internal.slides.internal.nodes.Node;
import com.belvovio.signature.internal.slides.internal.nodes.OpaqueNode;
import com.belvovio.signature.internal.slides.internal.nodes.TextNode;
import com.belvovio.signature.internal.slides.internal.dom.DomNode;
import com.belvovio.signature.internal.slides.internal.styles.StyledElement;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

import java.util.Iterator;

/**
 * Subclasses supply the output side through the abstract methods, and the final methods writeHtml,
 * writeDocument and writeFragment are the entry points. Each instance carries whitespace state
 * from one call to the next.
 */
abstract class HtmlDocumentWriter
{
    /**
     * Set when decodeText last wrote a collapsed space, so a whitespace run split across text
     * tokens still yields one space; e.g. "a <b> c" writes "a " and then "c". It is never reset at
     * the start of writeHtml, so it carries over between calls on the same writer. Attribute
     * decoding in tokenize also updates it, and emitTokens clears it on entering an element that
     * suppresses output or keeps whitespace.
     */
    private boolean lastWasSpace;

    /**
     * Receives text that is not routed to writeStyledText: the data of DOM text and CDATA nodes,
     * and decoded text inside body that no enclosing script, style or img has marked as styled.
     */
    abstract void writeText(String text);

    /**
     * Receives text whose ElementState is styled, with that state's styleValue: text outside body
     * with a null style, and script or style content with "style". This base version does nothing,
     * so such text is dropped unless a subclass overrides it.
     */
    void writeStyledText(String text, String style)
    {
    }

    /**
     * From writeHtml the name is lowercased and the dictionary holds the attributes parsed from
     * the tag; from the DOM walk the name is the element's own and the dictionary comes from
     * collectAttributes. Either dictionary may be empty.
     */
    abstract void writeStartTag(String name, IGenericDictionary<String, String> attrs);

    /**
     * Paired with writeStartTag: emitTokens decides both calls from the same enclosing state, and
     * the DOM walk writes the end tag after every start tag it writes.
     */
    abstract void writeEndTag(String name);

    /**
     * Called by emitTokens for a parsed start tag that has a style attribute, after the tag itself
     * is written; it is called even when the tag was suppressed and writeStartTag was skipped. The
     * DOM walk never calls it.
     */
    abstract void writeAttribute(String name, String value);

    /**
     * Receives a whole element named exactly "math" from the DOM walk, between its start and end
     * tag calls, in place of its children.
     */
    abstract void writeElement(HtmlElement element);

    /**
     * Maps each entity name to a single UTF-16 char, with names compared by exact case.
     */
    private static final Dictionary<String, Character> ENTITIES =
        new Dictionary<String, Character>();

    /**
     * Runs once at class load. Each value is a decimal UTF-16 unit that fits in one char, so a
     * known named reference always decodes to exactly one character in decodeText.
     */
    static
    {
        ENTITIES.set_Item("quot", (char) 34);
        ENTITIES.set_Item("amp", (char) 38);
        ENTITIES.set_Item("apos", (char) 39);
        ENTITIES.set_Item("lt", (char) 60);
        ENTITIES.set_Item("gt", (char) 62);
        ENTITIES.set_Item("nbsp", (char) 160);
        ENTITIES.set_Item("iexcl", (char) 161);
        ENTITIES.set_Item("cent", (char) 162);
        ENTITIES.set_Item("pound", (char) 163);
        ENTITIES.set_Item("curren", (char) 164);
        ENTITIES.set_Item("yen", (char) 165);
        ENTITIES.set_Item("brvbar", (char) 166);
        ENTITIES.set_Item("sect", (char) 167);
        ENTITIES.set_Item("uml", (char) 168);
        ENTITIES.set_Item("copy", (char) 169);
        ENTITIES.set_Item("ordf", (char) 170);
        ENTITIES.set_Item("laquo", (char) 171);
        ENTITIES.set_Item("not", (char) 172);
        ENTITIES.set_Item("shy", (char) 173);
        ENTITIES.set_Item("reg", (char) 174);
        ENTITIES.set_Item("macr", (char) 175);
        ENTITIES.set_Item("deg", (char) 176);
        ENTITIES.set_Item("plusmn", (char) 177);
        ENTITIES.set_Item("sup2", (char) 178);
        ENTITIES.set_Item("sup3", (char) 179);
        ENTITIES.set_Item("acute", (char) 180);
        ENTITIES.set_Item("micro", (char) 181);
        ENTITIES.set_Item("para", (char) 182);
        ENTITIES.set_Item("middot", (char) 183);
        ENTITIES.set_Item("cedil", (char) 184);
        ENTITIES.set_Item("sup1", (char) 185);
        ENTITIES.set_Item("ordm", (char) 186);
        ENTITIES.set_Item("raquo", (char) 187);
        ENTITIES.set_Item("frac14", (char) 188);
        ENTITIES.set_Item("frac12", (char) 189);
        ENTITIES.set_Item("frac34", (char) 190);
        ENTITIES.set_Item("iquest", (char) 191);
        ENTITIES.set_Item("Agrave", (char) 192);
        ENTITIES.set_Item("Aacute", (char) 193);
        ENTITIES.set_Item("Acirc", (char) 194);
        ENTITIES.set_Item("Atilde", (char) 195);
        ENTITIES.set_Item("Auml", (char) 196);
        ENTITIES.set_Item("Aring", (char) 197);
        ENTITIES.set_Item("AElig", (char) 198);
        ENTITIES.set_Item("Ccedil", (char) 199);
        ENTITIES.set_Item("Egrave", (char) 200);
        ENTITIES.set_Item("Eacute", (char) 201);
        ENTITIES.set_Item("Ecirc", (char) 202);
        ENTITIES.set_Item("Euml", (char) 203);
        ENTITIES.set_Item("Igrave", (char) 204);
        ENTITIES.set_Item("Iacute", (char) 205);
        ENTITIES.set_Item("Icirc", (char) 206);
        ENTITIES.set_Item("Iuml", (char) 207);
        ENTITIES.set_Item("ETH", (char) 208);
        ENTITIES.set_Item("Ntilde", (char) 209);
        ENTITIES.set_Item("Ograve", (char) 210);
        ENTITIES.set_Item("Oacute", (char) 211);
        ENTITIES.set_Item("Ocirc", (char) 212);
        ENTITIES.set_Item("Otilde", (char) 213);
        ENTITIES.set_Item("Ouml", (char) 214);
        ENTITIES.set_Item("times", (char) 215);
        ENTITIES.set_Item("Oslash", (char) 216);
        ENTITIES.set_Item("Ugrave", (char) 217);
        ENTITIES.set_Item("Uacute", (char) 218);
        ENTITIES.set_Item("Ucirc", (char) 219);
        ENTITIES.set_Item("Uuml", (char) 220);
        ENTITIES.set_Item("Yacute", (char) 221);
        ENTITIES.set_Item("THORN", (char) 222);
        ENTITIES.set_Item("szlig", (char) 223);
        ENTITIES.set_Item("agrave", (char) 224);
        ENTITIES.set_Item("aacute", (char) 225);
        ENTITIES.set_Item("acirc", (char) 226);
        ENTITIES.set_Item("atilde", (char) 227);
        ENTITIES.set_Item("auml", (char) 228);
        ENTITIES.set_Item("aring", (char) 229);
        ENTITIES.set_Item("aelig", (char) 230);
        ENTITIES.set_Item("ccedil", (char) 231);
        ENTITIES.set_Item("egrave", (char) 232);
        ENTITIES.set_Item("eacute", (char) 233);
        ENTITIES.set_Item("ecirc", (char) 234);
        ENTITIES.set_Item("euml", (char) 235);
        ENTITIES.set_Item("igrave", (char) 236);
        ENTITIES.set_Item("iacute", (char) 237);
        ENTITIES.set_Item("icirc", (char) 238);
        ENTITIES.set_Item("iuml", (char) 239);
        ENTITIES.set_Item("eth", (char) 240);
        ENTITIES.set_Item("ntilde", (char) 241);
        ENTITIES.set_Item("ograve", (char) 242);
        ENTITIES.set_Item("oacute", (char) 243);
        ENTITIES.set_Item("ocirc", (char) 244);
        ENTITIES.set_Item("otilde", (char) 245);
        ENTITIES.set_Item("ouml", (char) 246);
        ENTITIES.set_Item("divide", (char) 247);
        ENTITIES.set_Item("oslash", (char) 248);
        ENTITIES.set_Item("ugrave", (char) 249);
        ENTITIES.set_Item("uacute", (char) 250);
        ENTITIES.set_Item("ucirc", (char) 251);
        ENTITIES.set_Item("uuml", (char) 252);
        ENTITIES.set_Item("yacute", (char) 253);
        ENTITIES.set_Item("thorn", (char) 254);
        ENTITIES.set_Item("yuml", (char) 255);
        ENTITIES.set_Item("OElig", (char) 338);
        ENTITIES.set_Item("oelig", (char) 339);
        ENTITIES.set_Item("Scaron", (char) 352);
        ENTITIES.set_Item("scaron", (char) 353);
        ENTITIES.set_Item("Yuml", (char) 376);
        ENTITIES.set_Item("fnof", (char) 402);
        ENTITIES.set_Item("circ", (char) 710);
        ENTITIES.set_Item("tilde", (char) 732);
        ENTITIES.set_Item("Alpha", (char) 913);
        ENTITIES.set_Item("Beta", (char) 914);
        ENTITIES.set_Item("Gamma", (char) 915);
        ENTITIES.set_Item("Delta", (char) 916);
        ENTITIES.set_Item("Epsilon", (char) 917);
        ENTITIES.set_Item("Zeta", (char) 918);
        ENTITIES.set_Item("Eta", (char) 919);
        ENTITIES.set_Item("Theta", (char) 920);
        ENTITIES.set_Item("Iota", (char) 921);
        ENTITIES.set_Item("Kappa", (char) 922);
        ENTITIES.set_Item("Lambda", (char) 923);
        ENTITIES.set_Item("Mu", (char) 924);
        ENTITIES.set_Item("Nu", (char) 925);
        ENTITIES.set_Item("Xi", (char) 926);
        ENTITIES.set_Item("Omicron", (char) 927);
        ENTITIES.set_Item("Pi", (char) 928);
        ENTITIES.set_Item("Rho", (char) 929);
        ENTITIES.set_Item("Sigma", (char) 931);
        ENTITIES.set_Item("Tau", (char) 932);
        ENTITIES.set_Item("Upsilon", (char) 933);
        ENTITIES.set_Item("Phi", (char) 934);
        ENTITIES.set_Item("Chi", (char) 935);
        ENTITIES.set_Item("Psi", (char) 936);
        ENTITIES.set_Item("Omega", (char) 937);
        ENTITIES.set_Item("alpha", (char) 945);
        ENTITIES.set_Item("beta", (char) 946);
        ENTITIES.set_Item("gamma", (char) 947);
        ENTITIES.set_Item("delta", (char) 948);
        ENTITIES.set_Item("epsilon", (char) 949);
        ENTITIES.set_Item("zeta", (char) 950);
        ENTITIES.set_Item("eta", (char) 951);
        ENTITIES.set_Item("theta", (char) 952);
        ENTITIES.set_Item("iota", (char) 953);
        ENTITIES.set_Item("kappa", (char) 954);
        ENTITIES.set_Item("lambda", (char) 955);
        ENTITIES.set_Item("mu", (char) 956);
        ENTITIES.set_Item("nu", (char) 957);
        ENTITIES.set_Item("xi", (char) 958);
        ENTITIES.set_Item("omicron", (char) 959);
        ENTITIES.set_Item("pi", (char) 960);
        ENTITIES.set_Item("rho", (char) 961);
        ENTITIES.set_Item("sigmaf", (char) 962);
        ENTITIES.set_Item("sigma", (char) 963);
        ENTITIES.set_Item("tau", (char) 964);
        ENTITIES.set_Item("upsilon", (char) 965);
        ENTITIES.set_Item("phi", (char) 966);
        ENTITIES.set_Item("chi", (char) 967);
        ENTITIES.set_Item("psi", (char) 968);
        ENTITIES.set_Item("omega", (char) 969);
        ENTITIES.set_Item("thetasym", (char) 977);
        ENTITIES.set_Item("upsih", (char) 978);
        ENTITIES.set_Item("piv", (char) 982);
        ENTITIES.set_Item("ensp", (char) 8194);
        ENTITIES.set_Item("emsp", (char) 8195);
        ENTITIES.set_Item("thinsp", (char) 8201);
        ENTITIES.set_Item("zwnj", (char) 8204);
        ENTITIES.set_Item("zwj", (char) 8205);
        ENTITIES.set_Item("lrm", (char) 8206);
        ENTITIES.set_Item("rlm", (char) 8207);
        ENTITIES.set_Item("ndash", (char) 8211);
        ENTITIES.set_Item("mdash", (char) 8212);
        ENTITIES.set_Item("lsquo", (char) 8216);
        ENTITIES.set_Item("rsquo", (char) 8217);
        ENTITIES.set_Item("sbquo", (char) 8218);
        ENTITIES.set_Item("ldquo", (char) 8220);
        ENTITIES.set_Item("rdquo", (char) 8221);
        ENTITIES.set_Item("bdquo", (char) 8222);
        ENTITIES.set_Item("dagger", (char) 8224);
        ENTITIES.set_Item("Dagger", (char) 8225);
        ENTITIES.set_Item("bull", (char) 8226);
        ENTITIES.set_Item("hellip", (char) 8230);
        ENTITIES.set_Item("permil", (char) 8240);
        ENTITIES.set_Item("prime", (char) 8242);
        ENTITIES.set_Item("Prime", (char) 8243);
        ENTITIES.set_Item("lsaquo", (char) 8249);
        ENTITIES.set_Item("rsaquo", (char) 8250);
        ENTITIES.set_Item("oline", (char) 8254);
        ENTITIES.set_Item("frasl", (char) 8260);
        ENTITIES.set_Item("euro", (char) 8364);
        ENTITIES.set_Item("image", (char) 8465);
        ENTITIES.set_Item("weierp", (char) 8472);
        ENTITIES.set_Item("real", (char) 8476);
        ENTITIES.set_Item("trade", (char) 8482);
        ENTITIES.set_Item("alefsym", (char) 8501);
        ENTITIES.set_Item("larr", (char) 8592);
        ENTITIES.set_Item("uarr", (char) 8593);
        ENTITIES.set_Item("rarr", (char) 8594);
        ENTITIES.set_Item("darr", (char) 8595);
        ENTITIES.set_Item("harr", (char) 8596);
        ENTITIES.set_Item("crarr", (char) 8629);
        ENTITIES.set_Item("lArr", (char) 8656);
        ENTITIES.set_Item("uArr", (char) 8657);
        ENTITIES.set_Item("rArr", (char) 8658);
        ENTITIES.set_Item("dArr", (char) 8659);
        ENTITIES.set_Item("hArr", (char) 8660);
        ENTITIES.set_Item("forall", (char) 8704);
        ENTITIES.set_Item("part", (char) 8706);
        ENTITIES.set_Item("exist", (char) 8707);
        ENTITIES.set_Item("empty", (char) 8709);
        ENTITIES.set_Item("nabla", (char) 8711);
        ENTITIES.set_Item("isin", (char) 8712);
        ENTITIES.set_Item("notin", (char) 8713);
        ENTITIES.set_Item("ni", (char) 8715);
        ENTITIES.set_Item("prod", (char) 8719);
        ENTITIES.set_Item("sum", (char) 8721);
        ENTITIES.set_Item("minus", (char) 8722);
        ENTITIES.set_Item("lowast", (char) 8727);
        ENTITIES.set_Item("radic", (char) 8730);
        ENTITIES.set_Item("prop", (char) 8733);
        ENTITIES.set_Item("infin", (char) 8734);
        ENTITIES.set_Item("ang", (char) 8736);
        ENTITIES.set_Item("and", (char) 8743);
        ENTITIES.set_Item("or", (char) 8744);
        ENTITIES.set_Item("cap", (char) 8745);
        ENTITIES.set_Item("cup", (char) 8746);
        ENTITIES.set_Item("int", (char) 8747);
        ENTITIES.set_Item("there4", (char) 8756);
        ENTITIES.set_Item("sim", (char) 8764);
        ENTITIES.set_Item("cong", (char) 8773);
        ENTITIES.set_Item("asymp", (char) 8776);
        ENTITIES.set_Item("ne", (char) 8800);
        ENTITIES.set_Item("equiv", (char) 8801);
        ENTITIES.set_Item("le", (char) 8804);
        ENTITIES.set_Item("ge", (char) 8805);
        ENTITIES.set_Item("sub", (char) 8834);
        ENTITIES.set_Item("sup", (char) 8835);
        ENTITIES.set_Item("nsub", (char) 8836);
        ENTITIES.set_Item("sube", (char) 8838);
        ENTITIES.set_Item("supe", (char) 8839);
        ENTITIES.set_Item("oplus", (char) 8853);
        ENTITIES.set_Item("otimes", (char) 8855);
        ENTITIES.set_Item("perp", (char) 8869);
        ENTITIES.set_Item("sdot", (char) 8901);
        ENTITIES.set_Item("lceil", (char) 8968);
        ENTITIES.set_Item("rceil", (char) 8969);
        ENTITIES.set_Item("lfloor", (char) 8970);
        ENTITIES.set_Item("rfloor", (char) 8971);
        ENTITIES.set_Item("lang", (char) 9001);
        ENTITIES.set_Item("rang", (char) 9002);
        ENTITIES.set_Item("loz", (char) 9674);
        ENTITIES.set_Item("spades", (char) 9824);
        ENTITIES.set_Item("clubs", (char) 9827);
        ENTITIES.set_Item("hearts", (char) 9829);
        ENTITIES.set_Item("diams", (char) 9830);
    }

    /**
     * Elements that never hold content: normalizeTokens closes them right after their start tag
     * and drops any end tag for them found in the markup. The names looked up here have already
     * been lowercased by StartTag or EndTag.
     */
    private static final Dictionary<String, Boolean> EMPTY_TAGS =
        new Dictionary<String, Boolean>(StringComparer.getInvariantIgnoreCase());

    static
    {
        EMPTY_TAGS.set_Item("meta", true);
        EMPTY_TAGS.set_Item("img", true);
    }

    /**
     * Inline elements that normalizeTokens may close and reopen around other elements when end
     * tags overlap, and whose start and end pairs with nothing between them are removed.
     */
    private static final Dictionary<String, Boolean> FORMATTING_TAGS =
        new Dictionary<String, Boolean>(StringComparer.getInvariantIgnoreCase());

    static
    {
        FORMATTING_TAGS.set_Item("i", true);
        FORMATTING_TAGS.set_Item("b", true);
        FORMATTING_TAGS.set_Item("em", true);
        FORMATTING_TAGS.set_Item("strong", true);
        FORMATTING_TAGS.set_Item("strike", true);
        FORMATTING_TAGS.set_Item("dfn", true);
        FORMATTING_TAGS.set_Item("code", true);
        FORMATTING_TAGS.set_Item("samp", true);
        FORMATTING_TAGS.set_Item("kbd", true);
        FORMATTING_TAGS.set_Item("var", true);
        FORMATTING_TAGS.set_Item("cite", true);
        FORMATTING_TAGS.set_Item("abbr", true);
        FORMATTING_TAGS.set_Item("acronym", true);
        FORMATTING_TAGS.set_Item("u", true);
        FORMATTING_TAGS.set_Item("s", true);
        FORMATTING_TAGS.set_Item("font", true);
        FORMATTING_TAGS.set_Item("sub", true);
        FORMATTING_TAGS.set_Item("sup", true);
    }

    /**
     * Elements whose content tokenize does not parse: after such a non-self-closing start tag it
     * looks for the matching end tag and keeps everything before it as one text range. style is
     * not listed here, so its content is tokenized like other markup.
     */
    private static final Dictionary<String, Boolean> RAW_TEXT_TAGS =
        new Dictionary<String, Boolean>(StringComparer.getInvariantIgnoreCase());

    static
    {
        RAW_TEXT_TAGS.set_Item("plaintext", true);
        RAW_TEXT_TAGS.set_Item("script", true);
    }

    /**
     * Text-handling settings in effect inside an element. emitTokens pushes the enclosing state at
     * each start tag, works on a copy, and restores the saved one at the matching end tag, so a
     * setting covers the element and everything nested in it.
     */
    private static class ElementState
    {
        /**
         * Passed to decodeText: whitespace characters are kept as written instead of collapsing
         * into one space.
         */
        boolean keepWhitespace;
        /**
         * Chooses writeStyledText over writeText for text in this scope.
         */
        boolean styledText;
        /**
         * Set inside img: text is dropped and nested start and end tags are not written.
         */
        boolean suppressOutput;
        /**
         * Passed to decodeText so '&' sequences stay literal, as inside script, style and
         * plaintext.
         */
        boolean skipEntities;
        /**
         * Second argument to writeStyledText; null until a script or style element sets it.
         */
        String styleValue;

        /**
         * The root state: text outside body goes to writeStyledText until a body element turns
         * styledText off.
         */
        public ElementState()
        {
            this.styledText = true;
        }

        /**
         * Copies all five settings of the enclosing state, so a child inherits them unless
         * emitTokens overrides a field.
         */
        public ElementState(ElementState state)
        {
            this.keepWhitespace = state.keepWhitespace;
            this.styledText = state.styledText;
            this.suppressOutput = state.suppressOutput;
            this.skipEntities = state.skipEntities;
            this.styleValue = state.styleValue;
        }
    }

    /**
     * The switch in emitTokens maps each name by its position in this list, pre at 0 through body
     * at 5, so inserting or reordering names changes which settings an element gets.
     */
    private static final KeywordTable PRESERVE_TAGS = new KeywordTable("pre", "script", "style", "plaintext", "img",
        "body");

    /**
     * Parses markup held in a string and sends it to the writer methods. The loop runs at most
     * twice: when no body start tag is found, the source is wrapped in body tags, and the second
     * pass finds that tag at its very start. Exceptions from tokenize, such as the one for an
     * unterminated "<?", reach the caller.
     */
    final void writeHtml(String value)
    {
        char[] source = StringHelper.toCharArray(value);
        String bodyOpen = "<body>";
        String bodyClose = "</body>";
        char[] buffer = source;
        while (true)
        {
            // One-element array used as an out parameter; tokenize sets it when a start tag named
            // body appears.
            boolean[] bodyLoaded = new boolean[]
            {
                false
            };
            List<Token> tokens = tokenize(buffer, 0, buffer.length, bodyLoaded);
            if (bodyLoaded[0])
            {
                // normalizeTokens rewrites the list in place, so emitTokens receives the balanced
                // tokens.
                normalizeTokens(tokens, buffer);
                emitTokens(tokens, buffer);
                return;
            }

            // No body tag found: wrap the input into one and tokenize again
            char[] b1 = new char[source.length + bodyOpen.length() + bodyClose.length()];
            // Lays out "<body>", the original source and "</body>" end to end; e.g. a 5-char
            // source gives a 5 + 6 + 7 = 18-char array.
            StringHelper.copyTo(bodyOpen, 0, b1, 0, bodyOpen.length());
            SystemArray.wrap(source).copyTo(SystemArray.wrap(b1), bodyOpen.length());
            StringHelper.copyTo(bodyClose, 0, b1, bodyOpen.length() + source.length, bodyClose.length());
            // Tokens store offsets rather than strings, so the wrapped array becomes the buffer
            // that the next pass both tokenizes and decodes text from.
            buffer = b1;
        }
    }

    /**
     * Walks a DOM tree through writeNode, adding a body start and end tag around it unless the
     * node itself is named body.
     */
    final void writeDocument(DomNode node)
    {
        boolean isBody = StringHelper.equals(node.getName(), "body", (short) 3);
        if (!isBody)
        {
            writeStartTag("body", new Dictionary<String, String>());
        }

        writeNode(node);
        if (!isBody)
        {
            writeEndTag("body");
        }
    }

    /**
     * Writes one element with a given list of children instead of its own child nodes, wrapped in
     * body tags unless the element is named body. Each child must be a DomNode, since the loop
     * casts it.
     */
    final void writeFragment(HtmlElement element, IGenericList<Node> children)
    {
        boolean isBody = StringHelper.equals(element.getName(), "body", (short) 3);
        if (!isBody)
        {
            writeStartTag("body", new Dictionary<String, String>());
        }

        // The element's attributes go through collectAttributes as in writeNode, but its content
        // comes only from the children argument.
        writeStartTag(element.getName(), collectAttributes(element));
        Iterator iterator = children.iterator();
        try
        {
            while (iterator.hasNext())
            {
                writeNode((DomNode) iterator.next());
            }
        }
        finally
        {
            // The iterator is disposed when it implements IDisposable, even if writing a child
            // throws; the other loops in this class follow the same pattern.
            if (TypeHelper.implementsInterface(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        writeEndTag(element.getName());
        if (!isBody)
        {
            writeEndTag("body");
        }
    }

    /**
     * Builds the attribute map for a DOM element in three layers, where a later layer overwrites a
     * key of the same name: font color, face and size first, then the element's own attribute
     * list, then for a StyledElement the value of getStyle() under "style". A font element whose
     * list also has a color attribute ends up with the list's value.
     */
    private IGenericDictionary<String, String> collectAttributes(HtmlElement element)
    {
        Dictionary<String, String> attributes = new Dictionary<String, String>();
        if (TypeHelper.isInstance(element, HtmlFontElement.class))
        {
            addFontAttributes((HtmlFontElement) element, attributes);
        }

        // An element with no attribute list keeps only what the font and style steps add.
        if (element.getAttributes() != null)
        {
            Iterator iterator = element.getAttributes().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    Attribute attribute = (Attribute) iterator.next();
                    attributes.set_Item(attribute.getName(), attribute.getValue());
                }
            }
            finally
            {
                if (TypeHelper.implementsInterface(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // Runs last, so getStyle() replaces any style attribute copied from the list.
        if (TypeHelper.isInstance(element, StyledElement.class))
        {
            attributes.set_Item("style", element.getStyle());
        }

        return attributes;
    }

    /**
     * The three values are stored as the getters return them, and may be overwritten later by
     * collectAttributes.
     */
    private void addFontAttributes(HtmlFontElement font, IGenericDictionary<String, String> attributes)
    {
        attributes.set_Item("color", font.getColor());
        attributes.set_Item("face", font.getFace());
        attributes.set_Item("size", font.getSize());
    }

    /**
     * Dispatches on the node's runtime type: an HtmlElement becomes a start tag, its content and
     * an end tag; text and CDATA nodes become writeText calls with their data; an OpaqueNode
     * produces nothing; any other node writes no tag of its own but its children are still
     * visited.
     */
    private void writeNode(DomNode node)
    {
        if (TypeHelper.isInstance(node, HtmlElement.class))
        {
            HtmlElement element = (HtmlElement) node;
            writeStartTag(element.getName(), collectAttributes(element));

            // A math element is handed over as a whole
            if ("math".equals(element.getName()))
            {
                // writeElement gets the element itself, and its children are not visited here. The
                // name test is exact and case-sensitive, so "MATH" is walked like any other
                // element.
                writeElement(element);
            }
            else
            {
                // Children are visited in list order, depth first, so the tags come out nested as
                // in the tree.
                Iterator iterator = node.getChildNodes().iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        writeNode((DomNode) iterator.next());
                    }
                }
                finally
                {
                    if (TypeHelper.implementsInterface(iterator, IDisposable.class))
                    {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }

            writeEndTag(element.getName());
        }
        else if (!TypeHelper.isInstance(node, TextNode.class) && !TypeHelper.isInstance(node, CDataNode.class))
        {
            // An opaque node is skipped together with all its descendants.
            if (!TypeHelper.isInstance(node, OpaqueNode.class))
            {
                Iterator iterator = node.getChildNodes().iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        writeNode((DomNode) iterator.next());
                    }
                }
                finally
                {
                    if (TypeHelper.implementsInterface(iterator, IDisposable.class))
                    {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
        else
        {
            // The data goes to writeText as stored in the node, without the entity decoding or
            // whitespace collapsing applied to parsed markup.
            writeText(((CharacterDataNode) node).getData());
        }
    }

    /**
     * Base of the three token kinds. start and end are offsets into the buffer given to tokenize,
     * with end exclusive, so a token covers buffer[start] through buffer[end - 1].
     */
    private abstract static class Token
    {
        public final int start;
        public final int end;

        protected Token(int start, int end)
        {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Raw characters between tags, decoded only when emitTokens writes them. tokenize also uses it
     * for a stray '<' at the end of input or an end tag not closed by '>', so such markup comes
     * out as text.
     */
    private static class TextRange extends Token
    {
        public TextRange(int start, int end)
        {
            super(start, end);
        }
    }

    /**
     * A parsed start tag whose name is lowercased once, here, so later lookups and comparisons
     * work on one case; attribute names keep the case written in the markup.
     */
    private static class StartTag extends Token
    {
        public final String name;
        public final IGenericDictionary<String, String> attributes;
        /**
         * True when a '/' ended the tag, as in "<br/>"; normalizeTokens then closes the element
         * immediately.
         */
        public final boolean selfClosing;

        public StartTag(int start, int end, char[] buffer, int nameStart, int nameEnd,
            IGenericDictionary<String, String> attributes, boolean selfClosing)
        {
            super(start, end);
            this.name = StringHelper.toLower(StringHelper.newString(buffer, nameStart, nameEnd - nameStart),
                CultureInfo2.getCulture());
            this.attributes = attributes;
            this.selfClosing = selfClosing;
        }
    }

    /**
     * A parsed or synthetic end tag; parsed names get the same lowercasing as StartTag.
     */
    private static class EndTag extends Token
    {
        public final String name;

        public EndTag(int start, int end, char[] buffer, int nameStart, int nameEnd)
        {
            super(start, end);
            this.name = StringHelper.toLower(StringHelper.newString(buffer, nameStart, nameEnd - nameStart),
                CultureInfo2.getCulture());
        }

        /**
         * Synthetic end tag with no source position, made by normalizeTokens and for raw-text
         * elements. emitTokens reads only the name of an end tag, so the -1 offsets are never
         * used, and callers pass names that are already lowercased.
         */
        public EndTag(String name)
        {
            super(-1, -1);
            this.name = name;
        }
    }

    /**
     * An element still open during normalizeTokens, with the index of its start tag in the output
     * list; insertTokenAt keeps that index current when tokens are inserted before it.
     */
    private static class OpenTag
    {
        StartTag tag;
        int position;

        public OpenTag(StartTag tag, int position)
        {
            this.tag = tag;
            this.position = position;
        }
    }

    /**
     * Splits buffer[index, index + length) into tokens in source order in one left-to-right pass.
     * Comments, "<![...]>" sections and "<?...?>" directives are consumed without producing a
     * token. End tags are not matched with start tags here. bodyTagFound[0] is set once a start
     * tag named body is seen.
     */
    private List<Token> tokenize(char[] buffer, int index, int length, boolean[] bodyTagFound)
    {
        List<Token> tokens = new List<Token>();
        bodyTagFound[0] = false;

        int eof = index + length;
        while (index < eof)
        {
            // Text up to the next tag
            int nonTextStart = index;
            while (index < eof && buffer[index] != '<')
            {
                index = index + 1;
            }

            // Only non-empty runs become TextRange tokens, so adjacent tags produce no empty text.
            if (nonTextStart < index)
            {
                tokens.addItem(new TextRange(nonTextStart, index));
            }

            if (index < eof && buffer[index] == '<')
            {
                int tagStart = index;

                // Start tag, end tag, or xml declaration?
                index = index + 1;
                // index now points just past '<'.
                if (index >= eof)
                {
                    // A lone '<' at the end of input is kept as plain text.
                    tokens.addItem(new TextRange(tagStart, index));
                    break;
                }
                // c is the character after '<' and index has moved past it. prev is used only by
                // the '?' scan to spot the closing "?>" or "/>" pair.
                char c = buffer[(index++)], prev = ' ';
                switch (c)
                {
                    // Reads the name up to whitespace or '>'. Only a '>' right after the name
                    // makes an EndTag; otherwise the characters read so far become text and
                    // scanning resumes, so "</p >" gives the text "</p" followed by text starting
                    // at " >".
                    case '/':
                        {
                            // End tag
                            int tagNameStart = index;
                            while (index < eof && buffer[index] > ' ' && buffer[index] != '>')
                            {
                                index = index + 1;
                            }

                            int tagNameEnd = index;
                            if (index < eof && buffer[index] == '>')
                            {
                                index = index + 1;
                                tokens.addItem(new EndTag(tagStart, index, buffer, tagNameStart, tagNameEnd));
                            }
                            else
                            {
                                tokens.addItem(new TextRange(tagStart, index));
                            }

                            break;
                        }

                    // Skips to the first "?>" or "/>" and emits nothing. Reaching the end of input
                    // first throws PptxReadException, which ends the whole writeHtml call.
                    case '?':
                        {
                            // XML declaration or processing instruction
                            while (!((c == '>' && prev == '?') || (c == '>' && prev == '/')))
                            {
                                prev = c;
                                if (index >= eof)
                                {
                                    throw new PptxReadException("EOF in processing directive.");
                                }

                                c = buffer[index++];
                            }

                            break;
                        }

                    // "<!" dispatches on the next character to skip a bracketed section or a
                    // comment; neither produces a token.
                    case '!':

                        // Embedded data or comment?
                        switch (buffer[(index++)])
                        {
                            case '[':
                                // Counts nested brackets starting at depth 1, and the loop stops
                                // just past the ']' that brings depth to 0, so "<![CDATA[x]]>" is
                                // skipped whole, content included.
                                for (int depth = 1; index < eof && depth > 0; index++)
                                {
                                    if (buffer[index] == '[')
                                    {
                                        depth++;
                                    }
                                    else if (buffer[index] == ']')
                                    {
                                        depth--;
                                    }
                                }

                                // An optional '>' after the closing bracket is consumed too.
                                if (index < eof && buffer[index] == '>')
                                {
                                    index++;
                                }

                                break;

                            case '-':
                                // A comment needs "<!--". The scan then reads until it has seen
                                // two '-' in a row and skips one more character, the expected '>';
                                // for "<!--a-->" index ends just past the '>'.
                                if (buffer[index] == '-')
                                {
                                    c = buffer[index++];
                                    for (; index < eof && (c != '-' || prev != '-'); prev = c, c = buffer[index++])
                                    {
                                    }

                                    if (index < eof)
                                    {
                                        index++;
                                    }
                                }

                                break;
                        }

                        break;

                    default:
                        {
                            // Start tag or empty tag
                            index--;
                            int tagNameStart = index;
                            // The name stops at whitespace, '/' or '>', so "<br/>" yields "br".
                            while (index < eof && buffer[index] > ' ' && buffer[index] != '/' && buffer[index] != '>')
                            {
                                index = index + 1;
                            }

                            int tagNameEnd = index;
                            boolean selfClosing = false;

                            while (index < eof && buffer[index] <= ' ')
                            {
                                index = index + 1;
                            }

                            // Attribute names keep their case, and a repeated name keeps its last
                            // value because set_Item overwrites.
                            Dictionary<String, String> attributes = new Dictionary<String, String>();

                            // Attributes
                            while (index < eof && buffer[index] != '/' && buffer[index] != '>')
                            {
                                // Attribute name
                                int attrName = index;
                                // Attribute names stop at whitespace, '=' or '>', but not at '/'.
                                while (index < eof && buffer[index] > ' ' && buffer[index] != '=' && buffer[index] != '>')
                                {
                                    index++;
                                }

                                int attrNameEnd = index;
                                while (index < eof && buffer[index] <= ' ')
                                {
                                    index++;
                                }

                                // A name followed by '>' or by the end of input ends the attribute
                                // list. A name with no '=' after it is never stored, so a bare
                                // attribute such as "disabled" is dropped and the loop moves on to
                                // the next name.
                                if (index >= eof || buffer[index] == '>')
                                {
                                    break;
                                }
                                else if (buffer[index] == '=')
                                {
                                    ++index;

                                    // Allow whitespaces
                                    while (index < eof && buffer[index] <= ' ')
                                    {
                                        index++;
                                    }

                                    int attrVal, attrValEnd;

                                    // A quoted value may contain its own quote character; it ends only at a
                                    // quote that is followed by a line break, a space, '>' or '/'.
                                    if (index < eof && (buffer[index] == '\'' || buffer[index] == '"'))
                                    {
                                        char quote = buffer[(index++)];
                                        attrVal = index;

                                        // For a="x"y" the quote after x is followed by 'y', so the
                                        // value is x"y. A quote that is the last character of the
                                        // input also ends the value.
                                        while (index < eof && (buffer[index] != quote
                                            || buffer[index] == quote && index + 1 < eof && buffer[index + 1] != '\r'
                                                && buffer[index + 1] != '\n' && buffer[index + 1] != ' ' &&
                                                buffer[index + 1] != '>' && buffer[index + 1] != '/'))
                                        {
                                            index++;
                                        }

                                        attrValEnd = index;
                                        // The closing quote is skipped unless the value ran to the
                                        // end of input.
                                        if (index < eof)
                                        {
                                            index++;
                                        }

                                    } // Without quotes, just read up to the first whitespace or '>'.
                                    else
                                    {
                                        // Unlike the tag name, an unquoted value does not stop at
                                        // '/', so "src=a/>" stores "a/".
                                        attrVal = index;
                                        while (index < eof && buffer[index] > ' ' && buffer[index] != '>')
                                        {
                                            index++;
                                        }

                                        attrValEnd = index;
                                    }

                                    // Values keep their whitespace but have entities decoded, so
                                    // "a&amp;b" is stored as "a&b".
                                    String attrValue = decodeText(buffer, attrVal, attrValEnd - attrVal);
                                    // The name is copied from the raw characters, so names are not
                                    // entity-decoded while values are.
                                    String attrName2 = StringHelper.newString(buffer, attrName, attrNameEnd - attrName);

                                    attributes.set_Item(attrName2, attrValue);
                                }

                                while (index < eof && buffer[index] <= ' ')
                                {
                                    index++;
                                }
                            }

                            // Self-closing tag
                            if (index < eof && buffer[index] == '/')
                            {
                                // A '/' that ends the attribute list marks the tag self-closing;
                                // normalizeTokens then closes it at once.
                                selfClosing = true;
                                index++;
                            }

                            // Skip the closing '>'
                            if (index < eof)
                            {
                                // Skips one character without checking it, normally the '>'.
                                index++;
                            }

                            // The token spans from '<' to just past the character consumed above.
                            StartTag startTag = new StartTag(tagStart, index, buffer, tagNameStart, tagNameEnd,
                                attributes, selfClosing);
                            tokens.addItem(startTag);

                            // Once set, the flag stays set; later start tags cannot clear it.
                            if (!bodyTagFound[0])
                            {
                                bodyTagFound[0] = StringHelper.equals(startTag.name, "body", (short) 4);
                            }

                            // Check tags that disable parsing
                            if (!startTag.selfClosing && RAW_TEXT_TAGS.containsKey(startTag.name))
                            {
                                // For a raw-text start tag, the content is searched for "</" plus
                                // the tag name, compared through StringHelper.compare, then
                                // optional whitespace and '>'. When found, the content becomes one
                                // TextRange if not empty, followed by a synthetic EndTag;
                                // "<script>a<b</script>" gives the text "a<b" rather than a tag.
                                int closeStart = index;
                                for (; index + 1 < eof; index++)
                                {
                                    // The test also needs at least one character after the name
                                    // before the end of input.
                                    if (buffer[index] != '<' || buffer[index + 1] != '/' || index + 2 + startTag.name.length() >= eof ||
                                        StringHelper.compare(StringHelper.newString(buffer, index + 2, startTag.name.length()),
                                            startTag.name, (short) 3) != 0)
                                    {
                                        continue;
                                    }

                                    int tagEnd = index + 2 + startTag.name.length();
                                    while (tagEnd < eof && buffer[tagEnd] <= ' ')
                                    {
                                        tagEnd++;
                                    }

                                    if (buffer[tagEnd] == '>')
                                    {
                                        if (closeStart < index)
                                        {
                                            tokens.addItem(new TextRange(closeStart, index));
                                        }

                                        tokens.addItem(new EndTag(startTag.name));
                                        // Scanning resumes right after the '>' of the end tag.
                                        index = tagEnd + 1;
                                        break;
                                    }
                                }
                            }

                            break;
                        }
                }
            }
        }

        return tokens;
    }

    /**
     * Rebuilds the token list so every start tag gets a later matching end tag, in one pass with a
     * stack of open elements. Empty and self-closing elements get an immediate synthetic end tag,
     * end tags that match nothing open are dropped, elements still open at the end are closed
     * innermost first, and formatting pairs with nothing between them are removed last. The result
     * replaces the contents of the list passed in.
     */
    private static void normalizeTokens(List<Token> tokens, char[] buffer)
    {
        // Stack of elements still open, innermost last, each with the index of its start tag in
        // fixed_.
        List<OpenTag> openTags = new List<OpenTag>();
        // Output under construction.
        List<Token> fixed_ = new List<Token>();
        // Scratch list of formatting tags to reopen after a non-formatting end tag has closed
        // them; cleared after each use.
        List<StartTag> addFormatting = new List<StartTag>();

        // Find badly placed opening/closing formatting elements
        for (int i = 0; i < tokens.size(); i++)
        {
            if (TypeHelper.isInstance(tokens.get_Item(i), StartTag.class))
            {
                StartTag startTag = (StartTag) tokens.get_Item(i);
                fixed_.addItem(startTag);

                // A meta or img start tag, or any tag ended with '/', is closed at once, so "<img
                // src=a>" becomes an img start tag directly followed by an img end tag.
                if (!startTag.selfClosing && !EMPTY_TAGS.containsKey(startTag.name))
                {
                    openTags.addItem(new OpenTag(startTag, fixed_.size() - 1));
                }
                else
                {
                    // Empty element: close it right away
                    fixed_.addItem(new EndTag(startTag.name));
                }
            }
            else if (TypeHelper.isInstance(tokens.get_Item(i), EndTag.class))
            {
                EndTag endTag = (EndTag) tokens.get_Item(i);

                // End tags of empty elements are dropped because their start tags were already
                // closed.
                if (!EMPTY_TAGS.containsKey(endTag.name))
                {
                    // The usual case: the end tag closes the innermost open element.
                    if (openTags.size() > 0 && StringHelper.areEqual(openTags.get_Item(openTags.size() - 1).tag.name, endTag.name))
                    {
                        openTags.removeAt(openTags.size() - 1);
                        fixed_.addItem(endTag);
                    }
                    else if (FORMATTING_TAGS.containsKey(endTag.name))
                    {
                        // A formatting end tag that overlaps other open elements: each element
                        // opened after the matching tag gets the formatting closed before its
                        // start tag and reopened right after it. For "<b>x<p>y</b>z</p>" this
                        // gives "<b>x</b><p><b>y</b>z</p>". A formatting end tag with no open
                        // match is dropped.
                        int j = openTags.size() - 1;
                        for (; j >= 0 && !StringHelper.areEqual(openTags.get_Item(j).tag.name, endTag.name); j--)
                        {
                        }

                        if (j >= 0)
                        {
                            StartTag reopenTag = openTags.get_Item(j).tag;

                            for (int k = j + 1; k < openTags.size(); k++)
                            {
                                int pos = openTags.get_Item(k).position;
                                // insertTokenAt shifts stored positions, so pos + 2 lands right
                                // after the element's start tag, which the first insert moved to
                                // pos + 1.
                                insertTokenAt(fixed_, pos, endTag, openTags, k);
                                insertTokenAt(fixed_, pos + 2, reopenTag, openTags, k + 1);
                            }

                            // The reopened copies are not tracked on the stack; each is closed by
                            // the next inserted end tag, and the end tag appended here closes the
                            // last one.
                            openTags.removeAt(j);
                            fixed_.addItem(endTag);
                        }
                    }
                    else
                    {
                        // A non-formatting end tag that does not close the innermost element:
                        // every element above its match is closed, innermost first. Formatting
                        // elements among them are collected, reopened after the end tag in that
                        // same order and left on the stack; the others are popped. An end tag
                        // matching nothing open is dropped.
                        int j = openTags.size() - 1;
                        for (; j >= 0 && !StringHelper.areEqual(openTags.get_Item(j).tag.name, endTag.name); j--)
                        {
                        }

                        if (j >= 0)
                        {
                            StartTag reopenTag = openTags.get_Item(j).tag;

                            for (int k = openTags.size() - 1; k > j; --k)
                            {
                                OpenTag tag = openTags.get_Item(k);

                                if (FORMATTING_TAGS.containsKey(tag.tag.name))
                                {
                                    addFormatting.addItem(tag.tag);
                                }
                                else
                                {
                                    openTags.removeAt(k);
                                }

                                fixed_.addItem(new EndTag(tag.tag.name));
                            }

                            // Index j is still valid here because only entries above it were
                            // removed.
                            openTags.removeAt(j);
                            fixed_.addItem(endTag);
                            fixed_.addRange(addFormatting);
                            addFormatting.clear();
                        }
                    }
                }
            }
            else if (TypeHelper.isInstance(tokens.get_Item(i), TextRange.class))
            {
                fixed_.addItem(tokens.get_Item(i));
            }
        }

        int p;
        // Elements still open at the end of input get synthetic end tags, innermost first.
        for (p = openTags.size() - 1; p >= 0; p--)
        {
            OpenTag endTag = openTags.get_Item(p);
            fixed_.addItem(new EndTag(endTag.tag.name));
        }

        // Remove formatting elements that enclose nothing
        p = 1;
        // Each removal steps p back by two before the increment, so the token before the removed
        // pair is rechecked and nested empty pairs collapse: "<i><b></b></i>" disappears entirely.
        // This also clears the empty pairs left by the reopening above.
        while (p < fixed_.size())
        {
            if (TypeHelper.isInstance(fixed_.get_Item(p), EndTag.class))
            {
                EndTag endTag = (EndTag) fixed_.get_Item(p);

                if (FORMATTING_TAGS.containsKey(endTag.name) && TypeHelper.isInstance(fixed_.get_Item(p - 1), StartTag.class) &&
                    StringHelper.areEqual(((StartTag) fixed_.get_Item(p - 1)).name, endTag.name))
                {
                    fixed_.removeAt(p - 1);
                    fixed_.removeAt(p - 1);
                    p -= 2;
                }
            }

            p++;
        }

        // The caller's list is refilled in place, which is how writeHtml receives the result.
        tokens.clear();
        tokens.setCapacity(fixed_.size());
        tokens.addRange(fixed_);
    }

    /**
     * Inserts token at position and adds one to the stored position of each open element from
     * index onward whose start tag sat at or after that spot, so OpenTag positions keep pointing
     * at their start tags. Entries below index are not adjusted.
     */
    private static void insertTokenAt(List<Token> tokens, int position, Token token, List<OpenTag> openTags,
        int index)
    {
        tokens.insertItem(position, token);
        for (int m = index; m < openTags.size(); m++)
        {
            OpenTag tag = openTags.get_Item(m);
            if (tag.position >= position)
            {
                ++tag.position;
            }
        }
    }

    /**
     * Walks the balanced tokens and calls the writer methods. A start tag is written under the
     * enclosing state, then the enclosing state is saved and the element gets an adjusted copy; an
     * end tag restores the saved state before deciding whether to write, so both tags of a pair
     * follow the same state. Text is decoded from buffer with the current settings.
     */
    private void emitTokens(List<Token> tokens, char[] buffer)
    {
        List<ElementState> states = new List<ElementState>();
        // Root state in effect before any tag.
        ElementState state = new ElementState();

        Iterator iterator = tokens.iterator();
        try
        {
            while (iterator.hasNext())
            {
                Token token = (Token) iterator.next();
                StartTag startTag = TypeHelper.as(token, StartTag.class);
                if (startTag != null)
                {
                    // Checked against the enclosing state, so an img start tag itself is written
                    // and only what lies inside it is suppressed.
                    if (!state.suppressOutput)
                        writeStartTag(startTag.name, startTag.attributes);

                    // Saves the enclosing state and gives the element its own copy, so changes
                    // below last only until its end tag.
                    states.addItem(state);
                    state = new ElementState(state);

                    // Tags that change how the enclosed text is written
                    switch (PRESERVE_TAGS.indexOf(startTag.name))
                    {
                        case 0: // pre
                            state.keepWhitespace = true;
                            break;
                        case 1: // script
                        case 2: // style
                            state.keepWhitespace = true;
                            state.skipEntities = true;
                            // Script and style text goes to writeStyledText with "style", even
                            // inside body.
                            state.styledText = true;
                            state.styleValue = "style";
                            break;
                        case 3: // plaintext
                            state.keepWhitespace = true;
                            state.skipEntities = true;
                            break;
                        case 4: // img
                            // Inside img, text and nested tags are suppressed.
                            state.suppressOutput = true;
                            state.styledText = true;
                            break;
                        case 5: // body
                            // Text directly inside body, or inside elements without their own
                            // settings, goes to writeText.
                            state.styledText = false;
                            break;
                        // Any other element keeps its parent's settings, so text in a span inside
                        // pre still keeps its whitespace.
                        default:
                            break;
                    }

                    String[] styleOut = new String[]
                    {
                        null
                    };
                    // The style value is passed through writeAttribute even when output is
                    // suppressed and the tag itself was not written.
                    boolean isStyle = startTag.attributes.tryGetValue("style", styleOut);
                    String style = styleOut[0];
                    if (isStyle)
                    {
                        writeAttribute("style", style);
                    }

                    // Resetting here means the first whitespace after such an element's start tag
                    // is written as a space even if a space came just before it.
                    if (state.suppressOutput || state.keepWhitespace)
                    {
                        lastWasSpace = false;
                    }

                    continue;
                }

                EndTag endTag = TypeHelper.as(token, EndTag.class);
                if (endTag != null)
                {
                    // The saved enclosing state is restored first, and the end tag is written
                    // under it, mirroring the check at the start tag. This relies on
                    // normalizeTokens having given every end tag an earlier start tag.
                    state = states.get_Item(states.size() - 1);
                    if (!state.suppressOutput)
                        writeEndTag(endTag.name);

                    states.removeAt(states.size() - 1);
                    continue;
                }

                TextRange textRange = TypeHelper.as(token, TextRange.class);
                // Text inside suppressed elements is skipped. Decoding returns an empty string
                // when the text is only whitespace following a collapsed space, and nothing is
                // written then.
                if (textRange != null && !state.suppressOutput)
                {
                    String text = decodeText(buffer, textRange.start, textRange.end - textRange.start, state.keepWhitespace,
                                    state.skipEntities);
                    if (text.length() > 0)
                    {
                        if (state.styledText)
                            writeStyledText(text, state.styleValue);
                        else
                            writeText(text);
                    }

                }
            }
        }
        finally
        {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Decodes attribute values: entities are resolved and whitespace is kept, but non-whitespace
     * characters still clear lastWasSpace as text decoding does.
     */
    private String decodeText(char[] buffer, int start, int length)
    {
        return decodeText(buffer, start, length, true, false);
    }

    /**
     * Copies buffer[start, start + length) into a string, resolving "&#...;", "&#x...;" and known
     * named references unless skipEntities is set, then keeping whitespace or collapsing each run
     * into one space through lastWasSpace. Any character at or below ' ', including control
     * characters and those produced by references, counts as whitespace, so "&#10;" in normal text
     * becomes one space or nothing. A reference without ';' or with an unknown name stays literal.
     */
    private String decodeText(char[] buffer, int start, int length, boolean keepWhitespace, boolean skipEntities)
    {
        TextBuilder2 sb = new TextBuilder2(length);

        int i = start, eof = i + length;
        while (i < eof)
        {
            char c = buffer[(i++)];

            // Entity reference
            if (!skipEntities && c == '&')
            {
                // entityStart is the index just after '&'. Falling back to it writes the '&'
                // itself and rescans the characters after it as ordinary text.
                int entityStart = i;
                if (i < eof && buffer[i] == '#')
                {
                    // Character reference
                    int val = 0;
                    // This skips the '#'. An 'x' or 'X' selects hex, so "&#x41;" and "&#65;" both
                    // give 'A'.
                    if (++i < eof && (buffer[i] == 'x' || buffer[i] == 'X'))
                    {
                        i++;
                        while (i < eof)
                        {
                            if (buffer[i] >= '0' && buffer[i] <= '9')
                            {
                                val = val * 16 + (buffer[i] - '0');
                            }
                            else if (buffer[i] >= 'A' && buffer[i] <= 'F')
                            {
                                val = val * 16 + (buffer[i] - 'A' + 10);
                            }
                            else if (buffer[i] >= 'a' && buffer[i] <= 'f')
                            {
                                val = val * 16 + (buffer[i] - 'a' + 10);
                            }
                            else
                            {
                                break;
                            }

                            i++;
                        }
                    }
                    else
                    {
                        while (i < eof && buffer[i] >= '0' && buffer[i] <= '9')
                        {
                            val = val * 10 + (buffer[i] - '0');
                            i++;
                        }
                    }

                    // Without a ';' right after the digits the reference is kept as written, so
                    // "&#65 " stays "&#65 ". A reference with no digits still counts: "&#;" yields
                    // char 0, which the whitespace rule then handles.
                    if (buffer[i] == ';')
                    {
                        // Code points above U+FFFF need two chars: the high surrogate is appended
                        // here and the low one goes through the normal append below, so
                        // "&#x1F600;" gives D83D followed by DE00.
                        if (Character.isSupplementaryCodePoint(val))
                        {
                            sb.append(Character.highSurrogate(val));
                            c = Character.lowSurrogate(val);
                        }
                        else
                        {
                            c = (char) val;
                        }
                        i++;
                    }
                    else
                    {
                        i = entityStart;
                    }

                }
                else
                {
                    // Eat entity name
                    while (i < eof && buffer[i] > ' ' && buffer[i] != '&' && buffer[i] != ';')
                    {
                        // The name stops at whitespace, '&' or ';', so "&amp &lt;" decodes only
                        // the second reference and gives "&amp <".
                        i++;
                    }

                    // Known named entity terminated by ';'?
                    if (i < eof && buffer[i] == ';')
                    {
                        i++;
                        // The name excludes the '&' and the ';'. For "&amp;", entityStart is at
                        // 'a' and i ends past ';', giving length 3.
                        String entity = StringHelper.newString(buffer, entityStart, i - entityStart - 1);

                        Character[] value = new Character[]
                        {
                            0
                        };
                        // Names are matched through ENTITIES, which compares them by exact case.
                        boolean known = ENTITIES.tryGetValue(entity, value);
                        char cValue = value[0];
                        if (known)
                        {
                            c = cValue;
                        }
                        else
                        {
                            // An unknown name such as "&foo;" is kept literally.
                            i = entityStart;

                        }

                    }
                    else
                    {
                        i = entityStart;
                    }
                }
            }

            // And append character to output
            if (c <= ' ')
            {
                // Kept whitespace is written as is and leaves lastWasSpace unchanged.
                if (keepWhitespace)
                {
                    sb.append(c);
                }
                else
                {
                    // Replace whitespace sequence with a single space
                    if (!(lastWasSpace))
                    {
                        // Only the first whitespace character of a run is written, as a space, so
                        // "a\t\nb" gives "a b".
                        sb.append(' ');
                        lastWasSpace = true;
                    }

                }
            }
            else
            {
                // Any character above ' ' ends a whitespace run.
                sb.append(c);
                lastWasSpace = false;
            }
        }

        return sb.toString();
    }
}
