/*
 * Holds the text of one formatting node in a growable CharBuffer whose limit marks the end of the
 * text, along with formatting values copied from a property list by loadFromReader. Text arrives
 * through setText or append and is read through charAt, substring, snapshot or a BufferReader that
 * can remove or replace the last character read. transform rewrites the case of the text in place,
 * and title casing looks back across earlier text nodes of the same block through the previousNode
 * link that setSourceCursor sets. Per-character style ids and substitution strings keyed by start
 * and end position are stored lazily alongside the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.compat.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.borders.BorderProperties;
import com.belvovio.signature.internal.borders.FontEncoding;
import com.belvovio.signature.internal.borders.FontFamilySpec;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.TextInfo;
import com.belvovio.signature.internal.c.a.s.internal.contracts.Marker;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Block;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.rendering7.CharBuffer;
import com.belvovio.signature.internal.rendering7.CharSeq;
import com.belvovio.signature.internal.compat.internal.tokens.CharacterToken;
import com.belvovio.signature.internal.compat.internal.units.LengthUnit;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.CharHelper;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.SystemArray;

public class TextNode extends FoContext implements CharSeq {
    /**
     * Null until text is first set or appended; after each write its limit is pinned to the end of
     * the text, so getLimit is the text length, while the position serves as a cursor for reading
     * and transforming.
     */
    public CharBuffer buffer;
    private FontFamilySpec fontFamily;
    private Measure measure;
    private LengthValue rootValue;
    private AreaProperties area;
    private int textTransform;
    private int whitespaceMode;
    private int offset;
    private LengthValue nextValue;
    private int secondaryMode;
    private String country;
    private String language;
    private String encoding;
    private BorderProperties borders;
    private LengthUnit lengthUnit;
    private ColorValue color;
    private FontEncoding fontEncoding;
    /**
     * Text node of the same source block that came before this one, walked backwards by peekChar;
     * cleared on clones.
     */
    private TextNode previousNode;
    private Block sourceBlock;
    /**
     * Style id per character, allocated by the first setStyleRange at the text length of that
     * moment; null means no style range was ever set.
     */
    private int[] styles;
    /**
     * Replacement strings keyed by the exact start and end of the range they replace; created on
     * first use.
     */
    private Dictionary<PositionKey, String> substitutions;
    private Marker resolver;

    public TextNode(FoContext n) {
        super(n);
        this.color = new ColorValue();
        previousNode = null;
        sourceBlock = null;
    }

    public final void setText(String str) {
        // Replaces any earlier text with a fresh buffer of at least 16 characters, so a
        // 5-character string still gets 16; the limit is opened to the full capacity for writing,
        // then closed at the written position.
        buffer = CharBuffer.create(str.length() < 16 ? 16 : str.length());
        buffer.setLimit(buffer.getCapacity());
        int length = str.length();
        buffer.append(StringHelper.toCharArray(str), 0, length);
        buffer.setLimit(buffer.getPosition());
    }

    @Override
    public void append(char[] ch, int offset, int len, FoPropertyList dt, ILineInfo lineInfo) {
        // The first append allocates len or 16 characters, whichever is larger.
        if (buffer == null) {
            buffer = CharBuffer.create(len < 16 ? 16 : len);
        } else {
            // Growth doubles the capacity unless that is still too small, in which case it uses
            // the exact need: capacity 16 holding 10 characters plus len 20 gives 32, plus len 40
            // gives 50.
            int newLen = buffer.getPosition() + len;
            int currentLen = buffer.getCapacity();
            if (newLen > currentLen) {
                int allocLen = currentLen * 2;
                if (newLen > allocLen) {
                    allocLen = newLen;
                }
                CharBuffer bb = CharBuffer.create(allocLen);
                // Rewinding first makes the copy start at index 0, so the whole old text moves
                // into the new buffer ahead of the new characters.
                buffer.reset();
                bb.append(buffer);
                buffer = bb;
            }
        }

        // The limit is opened so the append has room, then set back to the end of the newly
        // written text.
        buffer.setLimit(buffer.getCapacity());
        buffer.append(ch, offset, len);
        buffer.setLimit(buffer.getPosition());
    }

    /**
     * Null when no text was ever set; otherwise a slice over the whole text from index 0, with the
     * buffer position rewound.
     */
    public final CharSeq snapshot() {
        if (buffer == null) {
            return null;
        }
        buffer.reset();
        return buffer.slice(0, buffer.getLimit());
    }

    @Override
    public FoContext cloneNode(FoContext parent, boolean revised) {
        // Only a revised clone gets its own copy of the text; otherwise the buffer field stays as
        // super.cloneNode left it. The chain links are cleared so the clone never looks back into
        // the original's block.
        TextNode bt = (TextNode) super.cloneNode(parent, revised);
        if (revised && buffer != null) {
            bt.buffer = CharBuffer.create(buffer.getLimit());
            buffer.reset();
            bt.buffer.append(buffer);
            bt.buffer.reset();
        }
        bt.previousNode = null;
        bt.sourceBlock = null;
        return bt;
    }

    @Override
    public void loadFromReader(FoPropertyList dt) {
        // Copies the formatting values into fields once so the getters need no lookups later; the
        // color is resolved against the document and applied to the ColorValue made in the
        // constructor rather than replacing it.
        fontFamily = dt.getFontFamily();
        fontEncoding = dt.getFontEncoding();
        dt.getProperty(72).resolve(getDocument()).applyTo(color);
        measure = dt.getProperty(131).toMeasure();
        area = dt.getProperty(144).toArea();
        rootValue = dt.getProperty(141);
        whitespaceMode = dt.getProperty(261).toInt();
        offset = dt.getProperty(262).toInt();
        textTransform = dt.getProperty(252).toInt();
        nextValue = dt.getProperty(265);
        secondaryMode = dt.getProperty(266).toInt();
        borders = dt.getBorders();
        lengthUnit = dt.getProperty(15).toLengthUnit();
        country = dt.getProperty(81).getText();
        language = dt.getProperty(134).getText();
        encoding = dt.getProperty(218).getText();
    }

    @Override
    public void recycle() {
        // The text is rewound before the base cleanup, and the node goes back to the node pool
        // only after both steps.
        if (buffer != null) {
            buffer.reset();
        }
        super.recycle();

        getNodePool().release(this);
    }

    @Override
    public void transform() {
        applyTextTransform();
    }

    public final boolean hasNonWhitespace() {
        // Requires text to be present, since the buffer is used without a null check. Under
        // whitespace mode 0x30 any non-empty text counts without a scan; otherwise the scan looks
        // for a character other than space, line feed, carriage return or tab and rewinds the
        // buffer when it finds one.
        if (whitespaceMode == 0x30 && buffer.getLimit() > 0) {
            return true;
        }
        buffer.reset();
        while (buffer.hasRemaining()) {
            char ch = buffer.readChar();
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                buffer.reset();
                return true;
            }
        }

        return false;
    }

    @Override
    public CharReader createReader() {
        return new BufferReader(this);
    }

    /**
     * Reader that keeps its own index instead of the buffer position, so it reads by absolute
     * index and works on the node's current buffer each call.
     */
    private static class BufferReader extends CharReader {
        private TextNode node;
        private int position;
        private boolean canRemove;
        private boolean canReplace;

        public BufferReader(TextNode bt) {
            position = 0;
            canRemove = false;
            canReplace = false;
            node = bt;
        }

        @Override
        public boolean hasNext() {
            return position < node.buffer.getLimit();
        }

        @Override
        public char next() {
            if (position < node.buffer.getLimit()) {
                // Each successful next allows one unread and a replace of the character just
                // returned.
                canRemove = true;
                canReplace = true;
                return node.buffer.readCharAt(position++);
            }
            throw new com.belvovio.signature.internal.compat.exceptions.Exception("Element was not found");
        }

        @Override
        public void unread() {
            // Compacts the buffer from the reader's index and steps the index back one; canRemove
            // is then cleared, so a second unread without another next throws.
            if (canRemove) {
                node.buffer.setPosition(position);
                node.buffer.compact();
                --position;
                canRemove = false;
            } else {
                throw new InvalidOperationException();
            }
        }

        @Override
        public void replace(char ch) {
            if (canReplace) {
                // position - 1 is the index of the character the last next returned.
                node.buffer.setCharAt(position - 1, ch);
            } else {
                throw new InvalidOperationException();
            }
        }
    }

    /**
     * Links to the block's current text node only when that node was tied to this same block; a
     * block without a text node leaves previousNode as it was.
     */
    public final void setSourceCursor(Block ht) {
        this.sourceBlock = ht;
        if (ht.textNode != null) {
            if (ht.textNode.sourceBlock == this.sourceBlock) {
                previousNode = ht.textNode;
            } else {
                previousNode = null;
            }
        }
    }

    private void applyTextTransform() {
        // Text stays unchanged when the render state disables transforms, when the mode is 0x5F,
        // or when the mode matches none of the three cases below.
        if (getRenderState().isTransformDisabled() || textTransform == 0x5F) {
            return;
        }
        // From index 0 each character is read and the position stepped back, so the append in the
        // chosen branch writes its converted form at that same index.
        buffer.reset();
        int len = buffer.getLimit();
        int i = -1;
        while (++i < len) {
            char ch = buffer.readChar();
            buffer.unread();
            switch (textTransform) {
                // Title-case mode converts only characters that shouldTransformAt marks as a word
                // start, using the casing rules of language-country, of the language alone, or of
                // en-US when no language is set or the tag is not recognized.
                case 0x16: {
                    if (shouldTransformAt(i)) {
                        CultureInfo2 ci = new CultureInfo2("en-US", false);
                        try {
                            if (language != null) {
                                if (country != null) {
                                    ci = new CultureInfo2(StringHelper.concat(new String[]{language, "-", country}));
                                } else {
                                    ci = new CultureInfo2(language);
                                }
                            }
                        } catch (RuntimeException umi) {
                            // Unrecognized language tag
                        }

                        TextInfo ti = ci.getTextInfo();
                        String valueString = CharHelper.charToString(ti.toTitleCase(ch));
                        // Only the first char of the converted string is kept, so the text length
                        // never changes.
                        buffer.append(StringHelper.toCharArray(valueString)[0]);
                    } else {
                        buffer.append(ch);
                    }
                    break;
                }

                case 0x9b: {
                    buffer.append(CharHelper.toLower(ch));
                    break;
                }

                case 0x4e: {
                    buffer.append(CharHelper.toUpper(ch));
                    break;
                }
            }
        }
    }

    /**
     * Classifies the character before pos: class 0 means a word starts here, class 1 means it does
     * not, and an apostrophe (class 2) defers to the character before that, where class 0 or 2
     * means yes and class 1 no. So a character after an apostrophe that follows a class-1
     * character keeps its case.
     */
    private boolean shouldTransformAt(int pos) {
        char preceding = peekChar(pos, -1);
        int pc = classifyChar(preceding);
        switch (pc) {
            case 0:
                return true;
            case 1:
                return false;
            case 2: {
                preceding = peekChar(pos, -2);
                pc = classifyChar(preceding);
                switch (pc) {
                    case 0:
                        return true;
                    case 1:
                        return false;
                    case 2:
                        return true;
                    default:
                        return false;
                }
            }

            default:
                return false;

        }
    }

    // Looks back into earlier text nodes of the same block when the offset falls before this node's start.
    private char peekChar(int pos, int offset) {
        int rp = pos + offset;
        if (rp < 0 || rp >= length10()) {
            // Positions past the end of this text read as char 0 instead of looking ahead into
            // other nodes.
            if (offset > 0) {
                return (char) 0;
            }

            // wp stays negative and counts how far before the current node's start the wanted
            // character lies. With pos 0, offset -1 and a previous node of length 5, rp becomes 4,
            // that node's last character; if the previous node is empty, wp stays -1 and the
            // search moves one node further back.
            int wp = offset + pos;
            boolean located = false;
            char match = (char) 0;
            TextNode bt = this;

            while (!located && bt.previousNode != null) {
                bt = bt.previousNode;
                rp = bt.length10() + wp;
                if (rp >= 0) {
                    located = true;
                    match = bt.charAt(rp);
                    break;
                }

                wp = rp;
            }

            // Char 0 when the chain runs out before the position is reached.
            return match;
        }

        return charAt(pos + offset);
    }

    /**
     * Maps the Unicode category number to a class for shouldTransformAt: '-' is the only
     * category-19 character in class 1, the straight apostrophe and U+2019 are the only class-2
     * characters, and categories not listed fall back to 0.
     */
    private static int classifyChar(char ch) {
        switch (CharHelper.getUnicodeCategory(ch)) {
            case 7:
                return 0;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 0:
                return 1;

            case 19:
                if (ch == '-') {
                    return 1;
                } else {
                    return 0;
                }

            case 24:
                if (ch == '\'') {
                    return 2;
                } else {
                    return 0;
                }

            case 23:
                if (ch == '\u2019') {
                    return 2;
                } else {
                    return 0;
                }

            case 10:
            case 18:
            case 26:
            case 27:
            case 28:
                return 1;

            case 12:
            case 15:
            case 11:
            case 13:
            case 14:
            case 25:
            case 17:
            case 29:
            case 16:
            case 20:
                return 0;

        }

        return 0;
    }

    /**
     * These getters return values cached by loadFromReader: getStyleSheet the font family,
     * getEnvironment the font encoding, getNodeList the color, getFontStyle the measure,
     * getRootNode and getNextNode two length values, getOwnerScope the borders and getCulture the
     * language.
     */
    public final FontFamilySpec getStyleSheet() {
        return fontFamily;
    }

    public final FontEncoding getEnvironment() {
        return fontEncoding;
    }

    public final ColorValue getNodeList() {
        return color;
    }

    public final Measure getFontStyle() {
        return measure;
    }

    public final LengthValue getRootNode() {
        return rootValue;
    }

    public final int getOffset() {
        return offset;
    }

    public final LengthValue getNextNode() {
        return nextValue;
    }

    public final BorderProperties getOwnerScope() {
        return borders;
    }

    public final String getCulture() {
        return language;
    }

    public final String getEncoding() {
        return encoding;
    }

    @Override
    public String toString() {
        // Gives an empty string rather than the text; snapshot or substring return the content.
        return StringHelper.EMPTY;
    }

    @Override
    public String getNodeName() {
        return "#PCDATA";
    }

    @Override
    public String getNodeValue() {
        return null;
    }

    @Override
    public final char charAt(int pos) {
        // Reads by absolute index, independent of the buffer position, and needs text to be
        // present.
        return buffer.readCharAt(pos);
    }

    public final CharSeq substring(int start, int end) {
        return buffer.slice(start, end);
    }

    @Override
    public final int length10() {
        // The limit, not the capacity, is the text length.
        return buffer.getLimit();
    }

    public final void resetBuffer() {
        if (buffer != null) {
            buffer.reset();
        }
    }

    @Override
    public boolean isDelimiter(int pos) {
        return false;
    }

    @Override
    public void setResolver(Marker r) {
        resolver = r;
    }

    public final Marker getResolver() {
        return resolver;
    }

    @Override
    protected Stack<CharacterToken> accept(Stack<CharacterToken> st, CharacterToken ct) {
        // Feeds a fresh reader over this node to the token and returns the stack unchanged; a null
        // token does nothing.
        if (ct != null) {
            ct.consume(createReader(), this);
        }
        return st;
    }

    public final void setStyleRange(int styleId, int start, int end) {
        // Empty or inverted ranges return before any array is allocated.
        if (start >= end) {
            return;
        }

        if (styles == null) {
            // Positions no range covers read as 0 afterwards, while getStyleAt returns -1 only
            // when no range was ever set. With text length 5, setStyleRange(3, 1, 4) gives [0, 3,
            // 3, 3, 0].
            styles = new int[length10()];
        }

        for (int i = start; i < end; i++) {
            styles[i] = styleId;
        }

        if (parent != null) {
            // The cast requires the parent to be an AbstractFoNode, which records the style id.
            AbstractFoNode cci = (AbstractFoNode) parent;
            cci.registerStyle(styleId);
        }
    }

    public final int[] getStyleRange(int start, int end) {
        if (styles != null) {
            int size = end - start;
            // Returns a copy of the ids from start to end, so changing the result leaves the
            // node's ids untouched.
            int[] result = new int[size];
            for (int i = 0; i < size; i++) {
                result[i] = styles[start + i];
            }
            return result;
        }

        return null;
    }

    public final int getStyleAt(int pos) {
        // Bounds are checked against the text length even when no styles are stored.
        if (pos < 0 || pos >= length10()) {
            throw new IndexOutOfRangeException();
        }

        if (styles != null) {
            return styles[pos];
        }

        return -1;
    }

    /**
     * The text is stored in its string form at the time of the call.
     */
    public final void setSubstitution(int start, int end, CharSeq text) {
        if (substitutions == null) {
            substitutions = new Dictionary<PositionKey, String>();
        }

        PositionKey k = new PositionKey(start, end);
        substitutions.addItem(k, text.toString());
    }

    public final boolean hasSubstitution(int start, int end) {
        if (substitutions == null) {
            return false;
        }
        PositionKey k = new PositionKey(start, end);
        return substitutions.containsKey(k);
    }

    public final String getSubstitution(int start, int end) {
        if (substitutions != null) {
            PositionKey k = new PositionKey(start, end);
            return substitutions.get_Item(k);
        }

        return null;
    }

    public final int getSubstitutionLength(int start, int end) {
        if (substitutions != null) {
            PositionKey k = new PositionKey(start, end);
            // Callers check hasSubstitution first, as the looked-up string is used without a null
            // check.
            return substitutions.get_Item(k).length();
        }

        return 0;
    }

    // Fits the style ids of a range to the length of its substituted text.
    public final int[] resizeStyleRange(int start, int end) {

        // With range 2 to 5, styles [7, 7, 8] and a 5-character substitution the result is [7, 7,
        // 8, 8, 8], the last id repeated; a 2-character substitution gives [7, 7]. Without a
        // substitution the range comes back as stored, or null if no styles were set.
        if (hasSubstitution(start, end)) {
            int originalSize = end - start;
            int size = getSubstitutionLength(start, end);
            int[] ranges = getStyleRange(start, end);
            if (ranges == null) {
                return null;
            }

            if (size == originalSize) {
                return ranges;
            } else if (size > originalSize) {
                int[] result = new int[size];
                SystemArray.copy(SystemArray.wrap(ranges), 0, SystemArray.wrap(result), 0, ranges.length);
                end = ranges.length;
                size = result.length;
                // An empty original range has no last id to repeat, so the added tail is 0.
                int tail = end > 0 ? ranges[end - 1] : 0;
                for (; end < size; end++) {
                    result[end] = tail;
                }
                return result;
            } else {
                int[] result = new int[size];
                SystemArray.copy(SystemArray.wrap(ranges), 0, SystemArray.wrap(result), 0, result.length);
                return result;
            }
        } else {
            return getStyleRange(start, end);
        }
    }

    /**
     * Value key for substitutions: keys are equal when start and end match, and the hash agrees
     * with that, e.g. start 2 and end 5 hash to 67.
     */
    public static class PositionKey {
        private int start;
        private int end;

        public PositionKey(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int hashCode() {
            return start * 31 + end;
        }

        @Override
        public boolean equals(Object obj) {
            if (TypeHelper.isInstanceOf(obj, PositionKey.class)) {
                PositionKey k = (PositionKey) obj;
                return k.start == start && k.end == end;
            }

            return false;
        }

    }

}
