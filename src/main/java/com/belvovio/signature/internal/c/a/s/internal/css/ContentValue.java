/*
 * Turns a CSS content value list into ContentSegment entries and tracks quote nesting in the
 * shared level held by ElementContext. A second value supplies the open and close quote strings,
 * read in pairs by nesting level. Each open-quote raises the level and each close-quote lowers it.
 * getName joins the segments' text back into one string. Because the level lives outside the
 * instance, the order in which content values are built decides which quote pair each one gets.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.engine.api.css.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.engine.api.css.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.engine.api.css.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.engine.api.css.internal.regex.Match;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchEvaluator;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.engine.api.css.internal.text.TextBuilder;
import com.belvovio.signature.internal.engine.api.css.ms.System.Int32Helper;
import com.belvovio.signature.internal.engine.api.css.ms.System.StringHelper;

public class ContentValue extends CssPropertyValue {

    private boolean isUniversal;
    private boolean isNone;
    private List<ContentSegment> segments;

    /// <summary>
    /// Initializes a new instance of the <see cref="ContentValue"/> class.
    /// </summary>
    /// <param name="value">The value.</param>
    /// <param name="values">The values.</param>
    public ContentValue(final CssValue value, CssValue values) {
        super(value);

        CssValueList list = null;
        // ALL stands in for "no quote list": two empty strings form one open/close pair, so every
        // quote segment gets empty text.
        if (values == CssValues.ALL) {
            list = new CssValueList(new CssString(StringHelper.EMPTY), new CssString(StringHelper.EMPTY));
        } else {
            list = TypeHelper.castTo(values, CssValueList.class);
        }

        // The ALL and AUTO paths leave segments null; getName checks these flags first so it never
        // walks a null list.
        if (CssValues.ALL == value) {
            this.isUniversal = true;
        } else if (CssValues.AUTO == value) {
            this.isNone = true;
        } else {
            this.segments = new List<ContentValue.ContentSegment>();
            // Any value that is not ALL or AUTO must be a CssValueList, or this cast throws.
            IGenericEnumerator enumerator = ((CssValueList) value).iterator();
            while (enumerator.hasNext()) {
                CssValue item = (CssValue) enumerator.next();
                if (CssValues.OPEN_QUOTE == item) {
                    // The quote is chosen from the level before the increment. With the quote list
                    // (A, B, C, D), the first open-quote at level 0 takes A and the nested one at
                    // level 1 takes C.
                    int index = ElementContext.getLevel();
                    ElementContext.setLevel(index + 1);
                    this.getSegments().addItem(new ContentSegment(4, this.getSegmentStart(list, index)));
                } else if (CssValues.CLOSE_QUOTE == item) {
                    // A close-quote at level 0 keeps the level at 0 and adds a type 5 segment with
                    // no text, so its getText returns null.
                    if (ElementContext.getLevel() != 0) {
                        // The level is lowered before the lookup, so the close uses the same pair
                        // index as the open that raised it: level 1 drops to 0 and takes B.
                        int previous = ElementContext.getLevel() - 1;
                        ElementContext.setLevel(previous);
                        this.getSegments().addItem(new ContentSegment(5, this.getSegmentEnd(list, previous)));
                    } else {
                        this.getSegments().addItem(new ContentSegment(5));
                    }
                } else if (CssValues.NO_OPEN_QUOTE == item) {
                    // no-open-quote and no-close-quote change the depth like real quotes but add
                    // no text; getText returns null for types 6 and 7.
                    ElementContext.setLevel(ElementContext.getLevel()+ 1);
                    this.getSegments().addItem(new ContentSegment(6));
                } else if (CssValues.NO_CLOSE_QUOTE == item) {
                    if (ElementContext.getLevel() != 0) {
                        ElementContext.setLevel(ElementContext.getLevel()- 1);
                    }
                    this.getSegments().addItem(new ContentSegment(7));
                } else {
                    // Remaining items are read as StringNode. Node types 19, 20, 22 and 23 map to
                    // segment types 0, 1, 3 and 2; any other node type adds no segment.
                    switch (((StringNode) item).getType()) {
                        case 19:
                            this.getSegments().addItem(new ContentSegment(0, item));
                            break;
                        case 20:
                            this.getSegments().addItem(new ContentSegment(1, item));
                            break;
                        case 22:
                            this.getSegments().addItem(new ContentSegment(3, item));
                            break;
                        case 23:
                            this.getSegments().addItem(new ContentSegment(2, item));
                            break;
                    }
                }
            }
        }
    }

    /// <summary>
    /// Gets a value indicating whether this instance is universal.
    /// </summary>
    /// <value><c>true</c> if this instance is universal; otherwise, <c>false</c>.</value>
    public final boolean isUniversal() {
        return this.isUniversal;
    }

    /// <summary>
    /// Gets a value indicating whether this instance is none.
    /// </summary>
    /// <value><c>true</c> if this instance is none; otherwise, <c>false</c>.</value>
    public final boolean isNone() {
        return this.isNone;
    }

    /// <summary>
    /// Gets the segments.
    /// </summary>
    /// <value>The segments.</value>
    public final IGenericList<ContentSegment> getSegments() {
        return this.segments;
    }

    /// <summary>
    /// Gets the name.
    /// </summary>
    /// <value>The name.</value>
    @Override
    public String getName() {
        if (this.isUniversal() || this.isNone()) {
            return StringHelper.EMPTY;
        }

        // Each segment's getText is appended in list order, including types such as 1, 6 and 7
        // whose getText returns null.
        TextBuilder builder = new TextBuilder();
        for (int i = 0; i < this.segments.size(); i++) {
            ContentSegment segment = this.segments.get_Item(i);
            builder.append(segment.getText());
        }

        return builder.toString();
    }

    private String getSegmentStart(final CssValueList list, int level) {
        // When the level runs past the list, the last pair's open quote is reused. With four
        // entries, level 2 gives 4 >= 4, so index 2 is used again.
        if (level * 2 >= list.size()) {
            return list.get(list.size() - 2).getString();
        }

        return list.get(level * 2).getString();
    }

    private String getSegmentEnd(final CssValueList list, int level) {
        // The close quote sits at level * 2 + 1. Past the end, the last entry is used: with four
        // entries, level 2 gives 5 >= 4, so index 3 is used.
        if (level * 2 + 1 >= list.size()) {
            return list.get(list.size() - 1).getString();
        }

        return list.get(level * 2 + 1).getString();
    }

    /**
     * Holds one piece of content with an integer type code. Types 4 and 5 carry resolved quote
     * text. The other codes that getText reads keep the source node in data.
     */
    public static class ContentSegment {

        private int type;
        private CssValue data;
        private String text;
        /**
         * This pattern matches a backslash followed by one to six hex digits or line-break
         * characters, plus any whitespace after them.
         */
        private static final PatternCompiler ESCAPE_PATTERN = new PatternCompiler("\\\\([\\n\\r\\f0-9a-fA-F]{1,6})\\s*", 0);
        private static final PatternCompiler SPACES_PATTERN = new PatternCompiler("[ ]{2,}", 0);

        ContentSegment(int type) {
            this.type = type;
        }

        ContentSegment(int type, String text) {
            this.type = type;
            this.text = text;
        }

        ContentSegment(int type, final CssValue value) {
            this(type);
            this.data = value;
        }

        /// <summary>
        /// Gets the type.
        /// </summary>
        /// <value>The type.</value>
        public final int getType() {
            return this.type;
        }

        /// <summary>
        /// Gets the data.
        /// </summary>
        /// <value>The data.</value>
        public final CssValue getData() {
            return this.data;
        }

        /// <summary>
        /// Gets the text.
        /// </summary>
        /// <value>The text.</value>
        public final String getText() {
            // Types 2 and 3 return the node text unchanged, with no unescaping or space folding.
            if ((3 == this.type) || (2 == this.type)) {
                return ((StringNode) this.getData()).getText();
            }
            if (0 == this.type) {
                String text = ((StringNode) this.getData()).getText();
                // Unescaping runs only when a backslash is present. Matched escapes go through
                // unescapeMatch, then any backslash left over is removed, so "a\zb" becomes "azb"
                // because z is not a hex digit.
                if (StringHelper.indexOf(text, '\\') != -1) {
                    text = StringHelper.replace(ESCAPE_PATTERN.replace(text, new MatchEvaluator() {
                        @Override
                        public String getDelegateId() { return "Aspose.Css.Model.Properties.Values.ContentValue.ContentSegment.ReplaceEscapedIdentifiers(System.Text.RegularExpressions.Match)"; }
                        @Override
                        public String evaluate(Match match) { return ContentSegment.unescapeMatch(match); }
                    }), "\\", StringHelper.EMPTY);
                }
                // Runs of two or more spaces collapse into one, so "a   b" becomes "a b"; tabs and
                // other whitespace are untouched.
                return SPACES_PATTERN.replaceAll(text, " ");
            }
            // Types 4 and 5 return the quote string set at construction, which is null for a
            // close-quote made at level 0.
            if (4 == this.type) {
                return this.text;
            }
            if (5 == this.type) {
                return this.text;
            }

            return null;
        }

        private static String unescapeMatch(Match match) {
            final int[] outResult = {0};
            // The text after the leading backslash is parsed with Int32Helper.tryParse using style
            // flags 515 and the ENGLISH_US_LOCALE culture. On success the number becomes one char,
            // and the cast keeps only its low 16 bits. On failure the whole escape is replaced by
            // an empty string.
            if (Int32Helper.tryParse(StringHelper.substring(match.getValue(), 1),
                    515, StyleResolver.ENGLISH_US_LOCALE, outResult)) {
                return StringHelper.repeat((char) outResult[0], 1);
            }
            return StringHelper.EMPTY;
        }
    }
}
