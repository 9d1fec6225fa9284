package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayStack;
import com.belvovio.signature.internal.c.a.pd.internal.font.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontFace;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontKey;
import com.belvovio.signature.internal.c.a.pd.internal.font.LineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.font.NumberValue;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.CharBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.CharSequence;
import com.belvovio.signature.internal.c.a.pd.internal.fontsources.FontSource2;
import com.belvovio.signature.internal.c.a.pd.internal.text.ElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextContainer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.calendar.TextInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ElementNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * Character data node (#PCDATA): holds its text in a growable buffer together with
 * the style values read from its attributes.
 */
public class TextBuffer extends ContentSource implements CharSequence {

    public CharBuffer buffer;

    private FontFace styleSheet;
    private FontKey resources;
    private Color3 color = new Color3();
    private Border4 layoutInfo;
    private CssValue blockStyle;
    private Background2 fontSetting;
    private int lineCount;
    private int kind;
    private int caseCode;
    private CssValue defaultStyle;
    private int nestingLevel;
    private String languageCode;
    private String regionCode;
    private String scriptCode;
    private Dimension2 primaryStyle;
    private Dimension2 secondaryStyle;
    private int indent;
    private int depth;

    private TextBuffer parentBuffer = null;
    private TextContainer owner = null;
    private LineStyle spanInfo;
    private FontSource2 layoutHint;
    private int[] rangeCodes;
    private Dictionary2<PositionKey, String> stringMap;

    private static final int RESULT_TRUE = 0;
    private static final int RESULT_FALSE = 1;
    private static final int RESULT_MAYBE = 2;

    public TextBuffer(ContentSource parent) {
        super(parent);
    }

    public void setText(String text) {
        buffer = CharBuffer.allocate(text.length() < 16 ? 16 : text.length());
        buffer.setLimit(buffer.getCapacity());
        buffer.append(text.toCharArray(), 0, text.length());
        buffer.setLimit(buffer.getPosition());
    }

    @Override
    public void appendChars(char[] characters, int start, int length, AttributeSet2 attrs, Event2 eve) {
        if (buffer == null) {
            buffer = CharBuffer.allocate(length < 16 ? 16 : length);
        }
        else {
            int needed = buffer.getPosition() + length;
            int cap = buffer.getCapacity();
            if (needed > cap) {
                int increase = 2 * cap;
                if (needed > increase) {
                    increase = needed;
                }

                CharBuffer extBuf = CharBuffer.allocate(increase);
                buffer.clear();
                extBuf.append(buffer);
                buffer = extBuf;
            }
        }

        buffer.setLimit(buffer.getCapacity());
        buffer.append(characters, start, length);
        buffer.setLimit(buffer.getPosition());
    }

    public CharSequence getContentView() {
        if (buffer == null) {
            return null;
        }

        buffer.clear();
        return buffer.slice2(0, buffer.getLimit());
    }

    @Override
    public ContentSource copy(ContentSource source, boolean deep) {
        TextBuffer res = (TextBuffer) super.copy(source, deep);
        if (deep && buffer != null) {
            res.buffer = CharBuffer.allocate(buffer.getLimit());
            buffer.clear();
            res.buffer.append(buffer);
            res.buffer.clear();
        }

        res.parentBuffer = null;
        res.owner = null;
        return res;
    }

    @Override
    public void applyAttributes(AttributeSet2 attrs) {
        styleSheet = attrs.getStyleSheet();
        resources = attrs.getResources();

        attrs.getProperty(72).toColor(getStyleContext()).copyTo(color);

        // Adding Opacity (alpha) to the color
        NumberValue alphaData = TypeConverter.tryCast(attrs.getPropertyObject(308), NumberValue.class);
        if (alphaData != null && alphaData.getValue() != 1.0) {
            Color3.fromArgb(
                    TypeConverter.convert(255d * alphaData.getValue(), 14),
                    TypeConverter.convert(color.getRed(), 6),
                    TypeConverter.convert(color.getGreen(), 6),
                    TypeConverter.convert(color.getBlue(), 6)).copyTo(color);
        }

        layoutInfo = attrs.getProperty(131).asBorder();
        fontSetting = attrs.getProperty(144).asBackground();
        blockStyle = attrs.getProperty(141);
        kind = attrs.getProperty(261).asInt();
        lineCount = attrs.getProperty(262).asInt();
        caseCode = attrs.getProperty(252).asInt();
        defaultStyle = attrs.getProperty(265);
        nestingLevel = attrs.getProperty(266).asInt();
        spanInfo = attrs.getSpanInfo();
        languageCode = attrs.getProperty(81).asString();
        regionCode = attrs.getProperty(134).asString();
        scriptCode = attrs.getProperty(218).asString();
        secondaryStyle = attrs.getProperty(3).asDimension();
        indent = attrs.getProperty(4).asInt();
        primaryStyle = attrs.getProperty(15).asDimension();
        depth = attrs.getProperty(88).asInt();
    }

    public Dimension2 getPrimaryStyle() {
        return primaryStyle;
    }

    public int getIndent() {
        return indent;
    }

    public Dimension2 getSecondaryStyle() {
        return secondaryStyle;
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public void finish() {
        if (buffer != null) {
            buffer.clear();
        }

        super.finish();
        getOwnerDocument().addText(this);
    }

    @Override
    public void postProcess() {
        applyCaseTransform();
    }

    public boolean hasNonWhitespace() {
        if (kind == 48) {
            if (buffer.getLimit() > 0) {
                return true;
            }
        }

        buffer.clear();
        while (buffer.hasRemaining()) {
            char next = buffer.read();
            if (next != 32 && next != 10 && next != 13 && next != 9) {
                buffer.clear();
                return true;
            }
        }

        return false;
    }

    @Override
    public AbstractCharValue createCursor() {
        return new CharCursor(this);
    }

    public void setOwner(TextContainer newOwner) {
        owner = newOwner;
        if (newOwner.lastText != null) {
            if (newOwner.lastText.owner == owner) {
                parentBuffer = newOwner.lastText;
            }
            else {
                parentBuffer = null;
            }
        }
    }

    private void applyCaseTransform() {
        if (getOptions().isTransformDisabled() || caseCode == 95) {
            return;
        }

        buffer.clear();
        int numChars = buffer.getLimit();
        int index = -1;
        while (++index < numChars) {
            char next = buffer.read();
            buffer.unread();
            switch (caseCode) {
                case 78:
                    buffer.append(CharUtil.toUpper(next));
                    break;

                case 155:
                    buffer.append(CharUtil.toLower(next));
                    break;

                case 22:
                    if (canBreakBefore(index)) {
                        CultureInfo2 culture = new CultureInfo2("en-US", false);
                        TextInfo info;

                        try {
                            if (regionCode != null) {
                                if (languageCode != null) {
                                    culture = new CultureInfo2(StringHelper.concat(regionCode, "-", languageCode));
                                }
                                else {
                                    culture = new CultureInfo2(regionCode);
                                }
                            }
                        }
                        catch (RuntimeException ex) {
                            // keep the en-US culture
                        }

                        info = culture.getTextInfo();
                        next = info.toUpper(next);
                        buffer.append(StringHelper.toCharArray(CharUtil.charToString(next))[0]);
                    }
                    else {
                        buffer.append(next);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    // Decides from the preceding characters whether the character at index begins a word.
    private boolean canBreakBefore(int index) {
        switch (charClass(peekChar(index, -1))) {
            case RESULT_TRUE:
                return true;

            case RESULT_FALSE:
                return false;

            case RESULT_MAYBE:
                switch (charClass(peekChar(index, -2))) {
                    case RESULT_TRUE:
                        return true;

                    case RESULT_FALSE:
                        return false;

                    case RESULT_MAYBE:
                        return true;

                    default:
                        return false;
                }

            default:
                return false;
        }
    }

    // Reads the character at index + lookBack; before the start it looks back into the preceding text buffers.
    private char peekChar(int index, int lookBack) {
        int offset = index + lookBack;
        if (offset >= 0 && offset < length7()) {
            return charAt(index + lookBack);
        }

        if (lookBack > 0) {
            return '\u0000';
        }

        TextBuffer buffer = this;
        int required = lookBack + index;
        boolean done = false;
        char result = '\u0000';
        while (!done && buffer.parentBuffer != null) {
            buffer = buffer.parentBuffer;
            int newIndex = required + buffer.length7();
            if (newIndex >= 0) {
                result = buffer.charAt(newIndex);
                done = true;
            }
            else {
                required = newIndex;
            }
        }

        return result;
    }

    // Classifies a character by its Unicode category: RESULT_TRUE, RESULT_FALSE or RESULT_MAYBE.
    private static int charClass(char ch) {
        switch (CharUtil.getUnicodeCategory(ch)) {
            case 1:
            case 5:
            case 8:
            case 3:
            case 0:
            case 4:
            case 2:
            case 18:
            case 27:
            case 28:
            case 6:
            case 9:
            case 10:
                return RESULT_FALSE;

            case 7:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 20:
                return RESULT_TRUE;

            case 19:
                return ch == '-' ? 1 : 0;

            case 21:
                return ch == 8217 ? RESULT_MAYBE : 0;

            case 26:
                return RESULT_FALSE;

            case 24:
                return ch == '\'' ? RESULT_MAYBE : 0;

            default:
                return 0;
        }
    }

    public FontFace getStyleSheet() {
        return styleSheet;
    }

    public FontKey getResources() {
        return resources;
    }

    public Color3 getColor() {
        return color;
    }

    public Border4 getLayoutInfo() {
        return layoutInfo;
    }

    public CssValue getBlockStyle() {
        return blockStyle;
    }

    public Background2 getFontSetting() {
        return fontSetting;
    }

    public int getLineCount() {
        return lineCount;
    }

    public CssValue getRegionCodeValue() {
        return defaultStyle;
    }

    public int getNestingLevel() {
        return nestingLevel;
    }

    public LineStyle getSpanInfo() {
        return spanInfo;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getScriptCode() {
        return scriptCode;
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public String getNodeName() {
        return "#PCDATA";
    }

    @Override
    public String getNamespaceUri() {
        return null;
    }

    @Override
    public String getLabel() {
        if (label != null) {
            return super.getLabel();
        }

        return toString();
    }

    public char charAt(int index) {
        return buffer.readAt(index);
    }

    public CharSequence subText(int start, int end) {
        return buffer.slice2(start, end);
    }

    public int length7() {
        return buffer.getLimit();
    }

    public void compact() {
        if (buffer != null) {
            buffer.clear();
        }
    }

    @Override
    public boolean isAtLevel(int relNesting) {
        return false;
    }

    @Override
    public void setLayoutHint(FontSource2 hint) {
        layoutHint = hint;
    }

    public FontSource2 getLayoutHint() {
        return layoutHint;
    }

    public void setRangeCode(int value, int start, int end) {
        if (start < end) {
            if (rangeCodes == null) {
                rangeCodes = new int[length7()];
            }

            int limit = end;
            for (int i = start; i < limit; i++) {
                rangeCodes[i] = value;
            }

            if (settings != null) {
                ((FoElement) settings).addRangeCode(value);
            }
        }
    }

    public int[] getRangeCodes() {
        return rangeCodes;
    }

    public int[] copyRangeCodes(int offset, int count) {
        if (rangeCodes != null) {
            int result[] = new int[count - offset];
            for (int i = 0; i < result.length; i++) {
                result[i] = rangeCodes[offset + i];
            }

            return result;
        }

        return null;
    }

    public int getRangeCodeAt(int index) {
        if (index < 0 || index >= length7()) {
            throw new ArgumentOutOfRangeException2();
        }

        return rangeCodes != null ? rangeCodes[index] : -1;
    }

    public void setStringAt(int start, int end, CharSequence string) {
        if (stringMap == null) {
            stringMap = new Dictionary2<PositionKey, String>();
        }

        stringMap.addItem(new PositionKey(start, end), string.toString());
    }

    public boolean hasStringAt(int start, int end) {
        return stringMap != null && stringMap.containsKey(new PositionKey(start, end));
    }

    public String getStringAt(int start, int end) {
        return stringMap != null ? stringMap.get_Item(new PositionKey(start, end)) : null;
    }

    public int getStringLength(int start, int length) {
        return stringMap != null ? stringMap.get_Item(new PositionKey(start, length)).length() : 0;
    }

    public int[] getRangeCodesResized(int start, int end) {
        if (hasStringAt(start, end)) {
            int orgLength = end - start;
            int newLength = getStringLength(start, end);
            int[] original = copyRangeCodes(start, end);
            int result[];

            if (original == null) {
                result = null;
            }
            else if (newLength == orgLength) {
                result = original;
            }
            else if (newLength > orgLength) {
                result = new int[newLength];
                ArrayHelper.copy(ArrayHelper.wrap(original), 0, ArrayHelper.wrap(result), 0, original.length);
                int index = original.length;
                int final_ = result.length;
                int secondLast = index > 0 ? original[index - 1] : 0;
                while (index < final_) {
                    result[index++] = secondLast;
                }
            }
            else {
                result = new int[newLength];
                ArrayHelper.copy(ArrayHelper.wrap(original), 0, ArrayHelper.wrap(result), 0, result.length);
            }

            return result;
        }

        return copyRangeCodes(start, end);
    }

    // Visitor pattern: grant access to elementHandler
    @Override
    protected ArrayStack accept(ArrayStack ancestors, ElementHandler elementHandler) {
        if (elementHandler != null) {
            elementHandler.handleText(createCursor(), this);
        }

        return ancestors;
    }

    public static class PositionKey {
        private final int first;
        private final int second;

        public PositionKey(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public int hashCode() {
            return first * 31 + second;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof PositionKey)) {
                return false;
            }

            PositionKey key = (PositionKey) other;
            return key.first == first && key.second == second;
        }
    }

    private static class CharCursor extends AbstractCharValue {
        private TextBuffer owner;
        private int index = 0;
        private boolean hasCurrent = false;
        private boolean hasRead = false;

        public CharCursor(TextBuffer parent) {
            owner = parent;
        }

        @Override
        public boolean hasValue() {
            return index < owner.buffer.getLimit();
        }

        @Override
        public char getChar() {
            if (index < owner.buffer.getLimit()) {
                hasCurrent = true;
                hasRead = true;
                return owner.buffer.readAt(index++);
            }

            throw new ElementNotFoundException("Element was not found");
        }

        @Override
        public void reset() {
            if (hasCurrent) {
                owner.buffer.setPosition(index);
                owner.buffer.reverse();
                --index;
                hasCurrent = false;
            }
            else {
                throw new InvalidOperationException2();
            }
        }

        @Override
        public void setChar(char value) {
            if (hasRead) {
                owner.buffer.putChar(index - 1, value);
            }
            else {
                throw new InvalidOperationException2();
            }
        }
    }
}
