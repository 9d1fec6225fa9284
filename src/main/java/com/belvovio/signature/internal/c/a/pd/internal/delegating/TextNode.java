package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues;
import com.belvovio.signature.internal.c.a.pd.internal.borders.FontEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.borders.SpaceInfo;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.calendar.TextInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.html.rendering.TextBuffer;
import com.belvovio.signature.internal.html.rendering.TextSequence;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.marking.Marker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.visiting.ContentVisitor;

public class TextNode extends StyleValue implements TextSequence
{
    private static final int MODE_NONE = 0;
    private static final int MODE_SPACE = 1;
    private static final int MODE_WORD = 2;
    public TextBuffer buffer;
    private Color3 color = new Color3();
    private Measure fontInfo;
    private Value boxStyle;
    private FontSizeInfo widthSpec;
    private int spacing;
    private int fontSize;
    private int textTransform;
    private Value decoration;
    private int indent;
    private String country;
    private String language;
    private String fontFamily;
    private FontSizeInfo margin;
    private FontSizeInfo padding;
    private int baseline;
    private int align;
    private TextNode previousNode = null;
    private FoBlock owner = null;
    private ComputedBorderValues lineLayout;
    private FontEncoding lineLayoutInfo;
    private SpaceInfo spaceInfo;
    private Marker marker;
    private int[] positions;
    private Dictionary2<PointKey, String> textOverrides;
    private Dictionary2<PairKey, TextMetrics> fragmentMap = new Dictionary2<>();

    public TextNode(StyleValue source) {
        super(source);
    }

    // Classifies a character by its Unicode category for title-casing.
    private static int classifyChar(char c) {
        switch (CharUtil.getCharType(c)) {
            case '\u0000':
                return 1;
            case '\u0001':
                return 1;
            case '\u0002':
                return 1;
            case '\u0003':
                return 1;
            case '\u0004':
                return 1;
            case '\u0005':
                return 1;
            case '\u0006':
                return 1;
            case '\u0007':
                return 0;
            case '\b':
                return 1;
            case '\t':
                return 1;
            case '\n':
                return 1;
            case '\u000b':
                return 0;
            case '\f':
                return 0;
            case '\r':
                return 0;
            case '\u000e':
                return 0;
            case '\u000f':
                return 0;
            case '\u0010':
                return 0;
            case '\u0011':
                return 0;
            case '\u0012':
                return 1;
            case '\u0013':
                if (c == '-')
                    return 1;
                return 0;
            case '\u0014':
                return 0;
            case '\u0017':
                if (c == '\u2019')
                    return 2;
                return 0;
            case '\u0018':
                if (c == '\'')
                    return 2;
                return 0;
            case '\u0019':
                return 0;
            case '\u001a':
                return 1;
            case '\u001b':
                return 1;
            case '\u001c':
                return 1;
            case '\u001d':
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public int getKind() {
        return 1;
    }

    public void setText(String s) {
        buffer = TextBuffer.create(s.length() < 16 ? 16 : (int) s.length());
        buffer.setLimit(buffer.getCapacity());
        buffer.appendChars(StringHelper.toCharArray(s), 0, (int) s.length());
        buffer.setLimit(buffer.getPosition());
    }

    @Override
    public void appendChars(char[] chars, int offset, int length, PropertyResolver resolver, Locator locator) {
        if (buffer == null) {
            buffer = TextBuffer.create(length < 16 ? 16 : length);
        } else {
            int needed = buffer.getPosition() + length;
            int capacity = buffer.getCapacity();
            if (needed > capacity) {
                int newCapacity = capacity * 2;
                if (needed > newCapacity)
                    newCapacity = needed;
                TextBuffer grown = TextBuffer.create(newCapacity);
                buffer.clear();
                grown.appendBuffer(buffer);
                buffer = grown;
            }
        }
        buffer.setLimit(buffer.getCapacity());
        buffer.appendChars(chars, offset, length);
        buffer.setLimit(buffer.getPosition());
    }

    public TextSequence getContent() {
        if (buffer == null)
            return null;
        buffer.clear();
        return buffer.slice(0, buffer.getLimit());
    }

    @Override
    public StyleValue copyNode(StyleValue source, boolean deep) {
        TextNode copy = (TextNode) super.copyNode(source, deep);
        if (deep && buffer != null) {
            copy.buffer = TextBuffer.create(buffer.getLimit());
            buffer.clear();
            copy.buffer.appendBuffer(buffer);
            copy.buffer.clear();
        }
        copy.previousNode = null;
        copy.owner = null;
        return copy;
    }

    @Override
    public void init(PropertyResolver resolver) {
        lineLayout = new ComputedBorderValues(resolver);
        lineLayoutInfo = FontEncoding.create(resolver);
        resolver.resolveValue(51).evaluate(getEvaluator()).applyTo(color);
        LengthValue alphaValue = TypeConverter.cast(resolver.resolveValue(280), LengthValue.class);
        if (alphaValue != null && alphaValue.getAlpha() != 1) {
            Color3.fromRgba(TypeConverter.convert(Double.valueOf(255.0 * alphaValue.getAlpha()), 14), color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff).copyFrom(color);
        }
        fontInfo = resolver.resolveValue(99).getShapeValue();
        widthSpec = resolver.resolveValue(112).getNumber();
        boxStyle = resolver.resolveValue(109);
        fontSize = resolver.resolveValue(202).getType();
        spacing = resolver.resolveValue(203).getType();
        textTransform = resolver.resolveValue(195).getType();
        decoration = resolver.resolveValue(206);
        indent = resolver.resolveValue(207).getType();
        spaceInfo = SpaceInfo.create(resolver);
        country = resolver.resolveValue(60).asString();
        language = resolver.resolveValue(102).asString();
        fontFamily = resolver.resolveValue(174).asString();
        padding = resolver.resolveValue(1).getNumber();
        baseline = resolver.resolveValue(2).getType();
        margin = resolver.resolveValue(8).getNumber();
        align = resolver.resolveValue(63).getType();
    }

    public FontSizeInfo getMargin() {
        return margin;
    }

    public int getBaseline() {
        return baseline;
    }

    public FontSizeInfo getPadding() {
        return padding;
    }

    public int getAlign() {
        return align;
    }

    @Override
    public void finish() {
        if (buffer != null) {
            buffer.clear();
        }
        super.finish();
        getHandler().handleNode(this);
    }

    @Override
    public void onLayout() {
        applyTextTransform();
    }

    public boolean hasNonWhitespace() {
        if (fontSize == 48 && buffer.getLimit() > 0)
            return true;
        buffer.clear();
        while (buffer.hasRemaining()) {
            char ch = (char) buffer.readChar();
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                buffer.clear();
                return true;
            }
        }
        return false;
    }

    @Override
    public CharCursor createIterator() {
        return new CharReader(this);
    }

    public void setParent(FoBlock block) {
        owner = block;
        if (block.textNode != null) {
            if (block.textNode.owner == owner)
                previousNode = block.textNode;
            else
                previousNode = null;
        }
    }

    private void applyTextTransform() {
        if (getStyleInfo().isSuppressed() || textTransform == 95)
            return;

        buffer.clear();

        int length = buffer.getLimit();
        int i = -1;
        while (++i < length)
        {
            char ch = (char) buffer.readChar();
            buffer.unread();

            switch (textTransform)
            {
                case 22:
                    if (shouldCapitalize(i))
                    {
                        CultureInfo2 culture = new CultureInfo2("en-US", false);
                        try {
                            if (language != null) {
                                if (country != null)
                                    culture = new CultureInfo2(StringHelper.concat(new String[]{language, "-", country}));
                                else
                                    culture = new CultureInfo2(language);
                            }
                        } catch(RuntimeException e) {
                        }

                        TextInfo textInfo = culture.getTextInfo();
                        buffer.append(textInfo.toTitleCase(ch));
                    } else {
                        buffer.append(ch);
                    }
                    break;
                case 78:
                    buffer.append(CharUtil.toUpper(ch));
                    break;
                case 155:
                    buffer.append(CharUtil.toLower(ch));
                    break;
                default:
                    break;
            }
        }
    }

    private boolean shouldCapitalize(int i) {
        switch (classifyChar(peekChar(i, -1)))
        {
            case 0:
                return true;
            case 2:
                switch (classifyChar(peekChar(i, -2)))
                {
                    case 0:
                    case 2:
                        return true;
                }
                return false;
        }
        return false;
    }

    // Reads the character at position + delta, looking back into preceding text nodes for negative offsets.
    private char peekChar(int position, int delta) {
        int index = position + delta;
        if (index >= 0 && index < length8())
            return charAt(position + delta);
        if (delta > 0)
            return '\0';

        boolean found = false;
        char result = '\0';
        TextNode node = this;
        int offset = delta + position;
        while (!found && node.previousNode != null) {
            node = node.previousNode;
            int j = node.length8() + offset;
            if (j >= 0)
            {
                result = (char) node.charAt(j);
                found = true;
            } else {
                offset = j;
            }
        }
        return result;
    }

    public ComputedBorderValues getLineLayout() {
        return lineLayout;
    }

    public FontEncoding getLineLayoutInfo() {
        return lineLayoutInfo;
    }

    public Color3 getColor() {
        return color;
    }

    public Measure getFontInfo() {
        return fontInfo;
    }

    public Value getBoxStyle() {
        return boxStyle;
    }

    public FontSizeInfo getWidthSpec() {
        return widthSpec;
    }

    public int getSpacing() {
        return spacing;
    }

    public Value getListStyle() {
        return decoration;
    }

    public int getIndent() {
        return indent;
    }

    public SpaceInfo getSpaceInfo() {
        return spaceInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    @Override
    public String toString() {
        return StringHelper.EMPTY;
    }

    @Override
    public String getNodeName() {
        return "#PCDATA";
    }

    @Override
    public String getPrefix() {
        return null;
    }

    @Override
    public String getDebugName() {
        return debugName != null ? super.getDebugName() : toString();
    }

    @Override
    public char charAt(int i) {
        return buffer.readCharAt(i);
    }

    @Override
    public TextSequence subSequence(int start, int end) {
        return buffer.slice(start, end);
    }

    @Override
    public int length8() {
        return buffer.getLimit();
    }

    public void flush() {
        if(buffer != null) {
            buffer.clear();
        }
    }

    @Override
    public boolean isBlank(int i) {
        return false;
    }

    public Marker getMarker() {
        return marker;
    }

    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setPositionRange(int value, int start, int end) {
        if (start < end) {
            if (positions == null) {
                positions = new int[length8()];
            }

            int limit = end;
            for (int k = start; k < limit; k++)
            {
                positions[k] = value;
            }
            if (handler != null) {
                ((ContentHandlerBase) handler).onStyleChanged(value);
            }
        }
    }

    public int[] getPositions() {
        return positions;
    }

    public int[] copyPositions(int start, int end) {
        if (positions != null) {
            int length = end - start;
            int[] copy = new int[length];
            for (int k = 0; k < length; k++) {
                copy[k] = positions[start + k];
            }
            return copy;
        } else {
            return null;
        }
    }

    public int getPosition(int index) {
        if (index < 0 || index >= length8()) {
            throw new IndexException();
        }

        if (positions != null) {
            return positions[index];
        } else {
            return -1;
        }
    }

    public void setRangeText(int start, int end, TextSequence text) {
        if (textOverrides == null) {
            textOverrides = new Dictionary2<>();
        }

        textOverrides.addItem(new PointKey(start, end), text.toString());
    }

    public boolean hasRangeText(int start, int end) {
        return textOverrides != null && textOverrides.containsKey(new PointKey(start, end));
    }

    public String getRangeText(int start, int end) {
        if (textOverrides != null) {
            return textOverrides.get_Item(new PointKey(start, end));
        }
        return null;
    }

    public int getRangeTextLength(int start, int end) {
        if (textOverrides != null) {
            return textOverrides.get_Item(new PointKey(start, end)).length();
        }
        return 0;
    }

    public int[] getPositionsResized(int start, int end) {
        if (hasRangeText(start, end)) {
            int length = end - start;
            int rangeLength = getRangeTextLength(start, end);
            int[] source = copyPositions(start, end);
            if (source == null) {
                return null;
            }

            if (rangeLength == length) {
                return source;
            } else if (rangeLength > length) {
                int[] resized = new int[rangeLength];
                ArrayHelper.copy(ArrayHelper.wrap(source), 0, ArrayHelper.wrap(resized), 0, source.length);
                int sourceLength = source.length;
                int resizedLength = resized.length;
                int last = sourceLength > 0 ? source[sourceLength - 1] : 0;
                while (sourceLength < resizedLength) {
                    resized[sourceLength] = last;
                    sourceLength++;
                }
                return resized;
            } else {
                int[] resized = new int[rangeLength];
                ArrayHelper.copy(ArrayHelper.wrap(source), 0, ArrayHelper.wrap(resized), 0, resized.length);
                return resized;
            }
        } else {
            return copyPositions(start, end);
        }
    }

    @Override
    protected Stack2<ContentVisitor> visit(Stack2<ContentVisitor> stack, ContentVisitor visitor) {
        if (visitor != null) {
            visitor.apply(createIterator(), this);
        }
        return stack;
    }

    public boolean tryGetFragment(int start, int end, TextMetrics[] fragments) {
        fragments[0] = null;
        if (fragmentMap.tryGetValue(new PairKey(start, end), fragments)) {
            return true;
        }
        return false;
    }

    public void setFragment(int start, int end, TextMetrics fragment) {
        fragmentMap.addItem(new PairKey(start, end), fragment);
    }

    private static class PairKey {
        private int first;
        private int second;

        public PairKey(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            PairKey other = TypeConverter.cast(o, PairKey.class);
            return other.first == first &&
                    other.second == second;
        }

        @Override
        public int hashCode() {
            return (13 * 7 + IntParser.hashOf(first)) * 7 + IntParser.hashOf(second);
        }
    }

    public static class PointKey {
        private final int first;
        private final int second;

        public PointKey(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public int hashCode() {
            return first * 31 + second;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (TypeConverter.isInstance(o, PointKey.class)) {
                PointKey other = (PointKey) o;
                return other.first == first && other.second == second;
            } else {
                return false;
            }
        }
    }
}
