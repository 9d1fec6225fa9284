package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BorderStyleMapper;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.words.internal.GlyphLayout;
import com.belvovio.signature.internal.document.layout.words.internal.IntList;
import com.belvovio.signature.internal.document.layout.words.internal.LayoutDataItem;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.Iterator;

class MathTextNode extends LayoutItem3 {

    private static int[] radicalTypes = new int[]{21};
    private static int[] nAryTypes = new int[]{21, 10};
    private static int[] delimiterTypes = new int[]{21, 8};
    private static int[] fractionTypes = new int[]{13, 14};
    private static int[] fractionTypesAlt = new int[]{13, 8};
    private static int[] scriptTypes = new int[]{10, 12};
    private static int[] scriptTypesAlt = new int[]{10, 11};
    private static int[] accentTypes = new int[]{21, 25};
    private static int[] accentTypesAlt = new int[]{21, 24};
    private static int[] bracketTypes = new int[]{6, 8};
    private static int[] limitTypes = new int[]{23, 8};
    private static String comma = Character.toString(',');
    private PatternMatcher commaTwoSpacesPattern = new PatternMatcher(",\\s{2}\\S");
    private PatternMatcher trailingCommaPattern = new PatternMatcher(",\\s{2}[.|,]$");
    private PatternMatcher doubleSpacePattern = new PatternMatcher(",  ");
    private String fontName;
    private String text;
    private LayoutItem3 previousSibling;
    private MathTextNode previousText;
    private MathTextNode nextText;
    private int complexLanguage;
    private int ideographicLanguage;
    private boolean rtlFlag;
    private boolean italicFlag;
    private float currentX;
    private float maxWidth;
    private float spaceWidth;
    private float maxAscent;
    private float maxDescent;
    private boolean spaceBefore;

    MathTextNode(DocumentContext3 context, String text, AttrSet attrs) {
        super(context, attrs);
        this.text = text;
        this.ideographicLanguage = (Integer) attrs.getAttrValue(730);
        this.complexLanguage = (Integer) attrs.getAttrValue(720);
        this.rtlFlag = (Boolean) attrs.getAttrValue(710);
        this.italicFlag = (Boolean) attrs.getAttrValue(700);
    }

    @Override
    final void addChild(LayoutItem3 child) {
        throw new UnsupportedOperationException("Text element cannot have children.");
    }

    @Override
    protected void layoutText() throws Exception {
        if (this.text.length() == 0) {
            return;
        }
        this.text = this.prepareSpacing(this.text);
        this.convertToMathItalic(this.getMetrics());
        this.layoutChars(this.text);
        this.applyMathSpacing();
        this.finishLayout();
        this.layoutPending = false;
    }

    @Override
    protected final String resolveFontName() {
        if (this.text.length() > 0 && MathCharTables.isMathOperator(this.text.charAt(0))) {
            if (this.rtlFlag) {
                return super.resolveFontName();
            }
            if (this.isInlineMode() || this.isFixedLayout()) {
                return super.resolveFontName();
            }
            return "Cambria Math";
        }
        return super.resolveFontName();
    }

    private void layoutChars(String value) throws Exception {
        CMapSource cMapSource = this.getDocumentContext().getFontCache().loadCMap("Cambria Math", 0);
        this.spaceWidth = this.getMetrics().getCharWidth(' ');
        boolean isForceMathChars = this.hasFlag(24) || this.hasFlag(25);
        StringBuilder stringBuilder = new StringBuilder();
        this.fontName = this.getFontName();
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            String charFont = this.charFontName(value, i, cMapSource);
            if (i == 0) {
                this.fontName = charFont;
            }
            if (!StringUtil.sameString(this.fontName, charFont)) {
                (stringBuilder = this.flushBuilder(stringBuilder)).append(ch);
                this.fontName = charFont;
                continue;
            }
            if (MathCharTables.isMathOperator(ch) && !isForceMathChars) {
                stringBuilder = this.appendCharacter(ch, stringBuilder, i);
                continue;
            }
            if (MathCharTables.isPrime(ch) && isForceMathChars) {
                stringBuilder = this.flushBuilder(stringBuilder);
                this.appendPrimeMark();
                continue;
            }
            if (!isForceMathChars) {
                this.addSpacingAt(i);
            }
            stringBuilder.append(ch);
        }
        MathTextNode.replaceTrailingSpace(stringBuilder);
        this.appendText(stringBuilder.toString());
    }

    private String charFontName(String str, int i, CMapSource cMap) {
        FontValue fontValue = this.getAttrs().getFontValue();
        char c = str.charAt(i);
        if (MathCharTables.isAngleBracket(c)) {
            return "MS Mincho";
        }
        if (ObjectUtil.isSpaceChar(c)) {
            return this.fontName;
        }
        int n = ObjectUtil.codePointAt(str, i);
        if (cMap.getCharMap().hasChar(n)) {
            return this.getFontName();
        }
        if (fontValue.isThemeDefined() && fontValue.getRawThemeFont() == 131075 && "Cambria Math".equals(this.getFontName()) || !fontValue.isThemeDefined() && "Cambria Math".equals(fontValue.getName())) {
            return "MS Mincho";
        }
        if (this.getAttrs().getThemeIndex() == 1 && !this.getAttrs().getFontValue().isThemeDefined() && "MS Mincho".equals(this.getAttrs().getFontValue().getName()) || !this.getAttrs().getFallbackFont().isThemeDefined() && "MS Mincho".equals(this.getAttrs().getFallbackFont().getName())) {
            return "MS Mincho";
        }
        return this.getFontName();
    }

    private String prepareSpacing(String value) {
        if (this.getAttrs().isDisabled()) {
            return value;
        }
        boolean simpleMathFlag = this.hasFlag(10);
        boolean isFunction = this.getParent() != null && this.getParent().isInline();
        if (this.hasFlag(24) || this.hasFlag(25) || simpleMathFlag && isFunction) {
            return this.doubleSpacePattern.replaceMatches(value, comma);
        }
        if (!simpleMathFlag && !isFunction) {
            if (this.hasFlag(24)) {
                value = this.doubleSpacePattern.replaceMatches(value, comma);
            } else if (this.hasFlag(25)) {
                value = this.doubleSpacePattern.replaceMatches(value, comma);
            }
            String text = this.fixCommaSpacing(value);
            MatchList matches = this.commaTwoSpacesPattern.matchAll(text);
            Iterator iterator = matches.iterator();
            while (iterator.hasNext()) {
                Match2 match = (Match2) iterator.next();
                String widened = match.getValue().replace(",  ", ",         ");
                text = text.replace(match.getValue(), widened);
            }
            return text;
        }
        return value;
    }

    private String fixCommaSpacing(String str) {
        int commaIndex = str.lastIndexOf(44);
        if (StringUtil.containsWith(str, ",  ,", StringComparison.ORDINAL)) {
            commaIndex -= 3;
        }
        int commaRemainderLength = str.length() - commaIndex;
        boolean isOperator = this.getParent().getMath().getMathObjectType() == 0;
        if (commaIndex < 0 || commaRemainderLength >= 5) {
            return str;
        }
        if (commaRemainderLength == 4 && (!this.trailingCommaPattern.containsMatch(str) || !isOperator)) {
            return str;
        }
        String trimmed = str.substring(commaIndex, commaIndex + commaRemainderLength);
        String[] parts = new String[4];
        MathTextNode[] nodes = new MathTextNode[4];
        int needed = 5 - commaRemainderLength;
        int consumed = 0;
        // Borrow up to the missing characters from the following text nodes.
        MathTextNode nextText = this.getNextText();
        while (needed > 0 && consumed < needed && nextText != null) {
            int len = Math.min(nextText.text.length(), needed);
            String part = nextText.text.substring(0, 0 + len);
            parts[consumed] = part;
            nodes[consumed] = nextText;
            trimmed = StringUtil.concat(trimmed, part);
            needed -= len;
            nextText = nextText.getNextText();
            ++consumed;
        }
        boolean trailingCommaDetected = this.trailingCommaPattern.containsMatch(trimmed);
        boolean mathGroupReferenceParam = this.isInMathGroup() && StringUtil.containsWith(trimmed, ",  ", StringComparison.ORDINAL);
        boolean useTwoSpacesReferenceParam = this.commaTwoSpacesPattern.containsMatch(trimmed);
        if (!useTwoSpacesReferenceParam && !mathGroupReferenceParam) {
            return str;
        }
        String prefix = str.substring(0, 0 + commaIndex);
        String leftAsFourSpace = str.substring(commaIndex, commaIndex + commaRemainderLength);
        if (isOperator && trailingCommaDetected || mathGroupReferenceParam && !this.isFollowedByOperand()) {
            leftAsFourSpace = leftAsFourSpace.replace(ControlChar.zzzo, "");
            str = StringUtil.concat(prefix, leftAsFourSpace);
        } else {
            str = StringUtil.concat(prefix, ",         ");
        }
        for (int i = 0; i < 4; ++i) {
            if (StringUtil.isNullOrEmpty(parts[i])) continue;
            MathTextNode nd = nodes[i];
            nd.text = StringUtil.removeChar(nodes[i].text, ' ');
        }
        return str;
    }

    private StringBuilder appendCharacter(char c, StringBuilder builder, int pos) throws Exception {
        builder = this.flushBuilder(builder);
        if (this.getAttrs().isDisabled() && "Cambria Math".equals(this.getFontName())) {
            this.appendText(Character.toString(c));
            return builder;
        }
        boolean afterNAry = false;
        if (pos == 0 && this.getPreviousSibling() != null && MathTextNode.containsType(this.getPreviousSibling().getMathObject().getMathObjectType(), nAryTypes)) {
            afterNAry = true;
        }
        if (!afterNAry) {
            this.addSpacingAt(pos);
        } else {
            this.currentX += this.spaceWidth / 2.0f;
        }
        this.appendText(Character.toString(c));
        if (pos == this.text.length() - 1 && this.getNextText() == null && !this.isEmptyInline()) {
            boolean beforeNAry = false;
            if (this.getNextSibling() != null && MathTextNode.containsType(this.getNextSibling().getMathObject().getMathObjectType(), nAryTypes)) {
                beforeNAry = true;
            }
            this.currentX += beforeNAry ? this.spaceWidth / 2.0f : this.spaceWidth;
        }
        return builder;
    }

    private void applyMathSpacing() throws Exception {
        this.setBounds(new RectF(this.getBounds().getLeft(), this.getBounds().getAscent(), this.currentX, this.maxWidth));
        this.setBaseline(this.computeBaseOffset());
        if (this.isInlineMode()) {
            return;
        }
        int[] path = this.getMathTypePath();
        boolean hasRadical = MathTextNode.containsType(21, path);
        boolean hasAccent = MathTextNode.containsType(2, path);
        boolean hasFraction = MathTextNode.containsType(13, path);
        boolean hasFunction = MathTextNode.containsType(23, path);
        boolean hasFunctionEnd = MathTextNode.hasFunctionEnd(path);
        boolean hasBracket = MathTextNode.endsWithTypes(path, bracketTypes) || MathTextNode.endsWithTypes(path, new int[]{6});
        if (hasRadical || hasAccent || hasFraction || this.hasFlag(10) || hasFunctionEnd || hasBracket || hasFunction) {
            this.measureText(this.text);
        }
        if (hasRadical || hasFraction || this.hasFlag(10) || hasFunctionEnd || hasBracket || hasFunction) {
            boolean hasOverlineAccentMode2 = MathTextNode.endsWithTypes(path, accentTypes);
            boolean hasAccentMark = MathTextNode.endsWithTypes(path, accentTypesAlt);
            boolean hasFractionArray = MathTextNode.endsWithTypes(path, fractionTypes) || MathTextNode.endsWithTypes(path, fractionTypesAlt);
            if (MathTextNode.endsWithTypes(path, radicalTypes) || MathTextNode.endsWithTypes(path, delimiterTypes) || hasFunctionEnd || hasOverlineAccentMode2 || hasAccentMark || hasFractionArray && !this.hasFlag(10) || MathTextNode.endsWithTypes(path, scriptTypesAlt) || MathTextNode.endsWithTypes(path, scriptTypes) || hasBracket || MathTextNode.endsWithTypes(path, limitTypes)) {
                float textHeight;
                textHeight = this.maxAscent - this.getBounds().getDescent() + this.getMetrics().getDescentPoints();
                MergeUtil.shiftY(this, 0.0f, textHeight);
                textHeight = this.maxDescent - this.getMetrics().getDescentPoints();
                MergeUtil.shiftYTo(this, 0.0f, textHeight);
                if (this.hasFlag(24) && (this.text.contains("\ud835\udc53") || this.text.contains("q"))) {
                    this.adjustItalicOffset();
                }
                textHeight = this.computeBaseOffset();
                this.setBaseline(textHeight - (this.getMetrics().getAscentPoints() - this.maxAscent));
            }
        }
    }

    private void adjustItalicOffset() {
        float percent = this.italicOffsetFactor();
        float baseLinePoints = this.getFontSize();
        float offset = percent * baseLinePoints;
        MergeUtil.shiftYTo(this, 0.0f, offset);
    }

    private float italicOffsetFactor() {
        if (!this.text.contains("\ud835\udc53")) {
            return 0.06723f;
        }
        float[] fontSizes = new float[]{26.0f, 22.5f, 20.5f, 19.0f, 17.0f, 15.5f, 15.0f, 13.5f, 13.0f, 12.0f, 10.0f, 8.5f, 8.0f, 7.5f, 6.5f, 6.0f, 5.0f, 4.5f, 4.0f, 3.0f, 2.5f, 2.0f, 1.5f, 1.0f};
        for (int i = 0; i < 24; ++i) {
            if (!(this.getFontSize() == fontSizes[i] * 2.0f)) continue;
            return -0.025f;
        }
        return 0.06723f;
    }

    private static boolean endsWithTypes(int[] path, int[] types) {
        int pathEnd = path.length - 1;
        int typesEnd = types.length - 1;
        if (path.length < types.length) {
            return false;
        }
        for (int i = 0; i < types.length; ++i) {
            if (path[pathEnd - i] == types[typesEnd - i]) continue;
            return false;
        }
        return true;
    }

    private static boolean hasFunctionEnd(int[] path) {
        boolean combinedChar = MathTextNode.endsWithTypes(path, new int[]{25});
        boolean overline = MathTextNode.endsWithTypes(path, new int[]{24});
        boolean combinedCharLimAccMode1 = MathTextNode.endsWithTypes(path, new int[]{27, 8}) || MathTextNode.endsWithTypes(path, new int[]{29, 8}) || MathTextNode.endsWithTypes(path, new int[]{28, 8}) || MathTextNode.endsWithTypes(path, new int[]{26, 8}) || MathTextNode.endsWithTypes(path, new int[]{27, 8});
        if (combinedChar || overline || combinedCharLimAccMode1) {
            return true;
        }
        return false;
    }

    private int[] getMathTypePath() {
        IntList mathPath = new IntList();
        OfficeMath root = this.getMath() != null ? this.getMath() : this.getParent().getMath();
        if (root != null) {
            mathPath.add(root.getMathObjectType());
        }
        while (root != null && root.getParentNode() != null && root.getParentNode().getNodeType() == 35) {
            root = (OfficeMath) root.getParentNode();
            mathPath.add(root.getMathObjectType());
        }
        mathPath.seal();
        return mathPath.toArray();
    }

    private StringBuilder flushBuilder(StringBuilder builder) throws Exception {
        if (builder.length() > 0) {
            this.appendText(builder.toString());
            return new StringBuilder();
        }
        return builder;
    }

    private void addSpacingAt(int pos) {
        char prevChar = this.prevChar(0);
        if (this.getAttrs().isDisabled() && this.getPreviousSibling() != null && (!MathCharTables.isMathOperator(prevChar) || this.getPreviousSibling().getAttrs().isDisabled())) {
            return;
        }
        if (this.needsSpaceAt(pos)) {
            this.currentX += this.spaceWidth;
        }
    }

    private boolean needsSpaceAt(int pos) {
        if (this.isEmptyInline()) {
            return false;
        }
        char ch = this.text.charAt(pos);
        boolean isOperator = MathCharTables.isMathOperator(ch);
        boolean isPlusMinus = MathCharTables.isPlusMinus(ch);
        boolean isCommaOrRelation = MathCharTables.isRelation(ch);
        char prev = this.prevChar(pos);
        boolean prevIsMathOperator = MathCharTables.isMathOperator(prev);
        boolean prevPlusMinus = MathCharTables.isPlusMinus(prev);
        if (isOperator) {
            if (!prevIsMathOperator) {
                return true;
            }
            if (isPlusMinus) {
                return true;
            }
            if (prevPlusMinus && !isCommaOrRelation && this.isWordBoundary(pos)) {
                return true;
            }
            return false;
        } else if (prevIsMathOperator && !prevPlusMinus) {
            return true;
        }
        if (prevPlusMinus && this.isWordBoundary(pos)) {
            return true;
        }
        return false;
    }

    private char prevChar(int index) {
        if (index > 0) {
            return this.text.charAt(index - 1);
        }
        if (this.getPreviousText() == null) {
            return '\u0000';
        }
        int len = this.getPreviousText().text.length();
        if (len == 0) {
            return '\u0000';
        }
        return this.getPreviousText().text.charAt(len - 1);
    }

    private boolean isWordBoundary(int index) {
        int subsequentOperatorCount = 0;
        char current = this.text.charAt(index);
        if (MathCharTables.isMathOperator(current)) {
            ++subsequentOperatorCount;
        }
        // Walk back through the preceding text nodes counting the operator chain.
        MathTextNode node = this;
        int nodeIndex = index;
        do {
            if (nodeIndex > 0) {
                int chainLength = MathTextNode.countTrailingWordChars(node.text, nodeIndex);
                subsequentOperatorCount += chainLength;
                if (MathTextNode.shouldBreak(node.text.charAt(0), nodeIndex, chainLength)) {
                    return MathUtils.isOdd(subsequentOperatorCount);
                }
            }
            if (node.getPreviousText() == null && node.getPreviousSibling() != null) {
                return MathUtils.isOdd(subsequentOperatorCount);
            }
            node = node.getPreviousText();
            nodeIndex = node == null ? 0 : node.text.length();
        } while (node != null);
        ++subsequentOperatorCount;
        return MathUtils.isOdd(subsequentOperatorCount);
    }

    private static boolean shouldBreak(char c, int pos, int chainLength) {
        if (chainLength >= pos && (chainLength != pos || MathCharTables.isPlusMinus(c))) {
            return false;
        }
        return true;
    }

    private static int countTrailingWordChars(String text, int end) {
        int count = 0;
        if (end == 0) {
            return 0;
        }
        for (int i = end - 1; i >= 0; --i) {
            if (MathCharTables.isPlusMinus(text.charAt(i))) {
                ++count;
                continue;
            }
            if (MathCharTables.isMathOperator(text.charAt(i))) {
                return ++count;
            }
            break;
        }
        return count;
    }

    private static void replaceTrailingSpace(StringBuilder builder) {
        if (builder.length() == 0) {
            return;
        }
        int last = builder.length() - 1;
        char lastChar = builder.charAt(last);
        boolean lastCharIsSpace = lastChar == ' ';
        if (lastCharIsSpace) {
            builder.delete(last, last + 1);
            builder.append('\u00a0');
        }
    }

    private void appendText(String str) throws Exception {
        if (!StringUtil2.hasContent(str)) {
            return;
        }
        EmptyRenderResult dr = this.measureGlyph(str);
        RectF bounds = this.getRenderer().measure((LayoutDataItem) dr);
        this.addGlyph(str, dr, bounds);
    }

    private void measureText(String text) throws Exception {
        GlyphLayout st = new GlyphLayout(this.getLayoutContext(), this.getMetrics().getEmSize(), text, false, false);
        BorderStyleMapper glyphEnumerator = new BorderStyleMapper(text);
        for (Integer charIndex : glyphEnumerator) {
            ShapeItem2 item = new ShapeItem2(st.glyphAt(charIndex));
            RectF bounds = this.getRenderer().measure((LayoutDataItem) item);
            this.maxAscent = Math.max(this.maxAscent, Math.abs(bounds.getAscent()));
            this.maxDescent = Math.max(this.maxDescent, Math.abs(Math.max(bounds.getDescent() + bounds.getAscent(), 0.0f)));
        }
    }

    private void appendPrimeMark() throws Exception {
        String prime = Character.toString('\u2032');
        EmptyRenderResult dr = this.measureGlyph(prime);
        RectF bounds = this.adjustMathMetrics(this.getRenderer().measure((LayoutDataItem) dr));
        this.addGlyph(prime, dr, bounds);
    }

    private void addGlyph(String s, EmptyRenderResult dr, RectF bounds) throws Exception {
        if (dr.getTransform() == null) {
            dr.setTransform(new Transform3());
        }
        this.currentX += this.spaceBefore ? this.spaceWidth : 0.0f;
        float x = -bounds.getOffsetX() + this.currentX;
        float y = -bounds.getOffsetY() + this.computeBaselineShift();
        if (!StringUtil.sameString(this.fontName, this.getFontName())) {
            float fontHeight = this.measureFontHeight(this.fontName);
            y += this.getTextHeight() - fontHeight / 2.0f;
        }
        if ((this.isFixedLayout() || this.isInlineMode() && this.getAttrs().isSpacingEnabled() && !this.hasFlag(10)) && this.getMetrics().isAdjustable() && StringUtil.sameString(this.getParent().getMetrics().getFamilyName(), this.getMetrics().getFamilyName())) {
            y += -this.getMetrics().getFontDescriptor().getOffset() * 1.5f;
        }
        if (!"Cambria Math".equals(this.fontName) && this.getAttrs().getVerticalAlignment() == 2) {
            y += (this.getMetrics().getDescentRawPoints() - this.getMetrics().getBaselineShift()) * 2.0f;
        }
        dr.getTransform().setTranslation(x, y, 0);
        float step = bounds.getWidth();
        if (this.getAttrs().getScaling() != 100) {
            step = this.getMetrics().measureString(s) * (float) this.getAttrs().getScaling() / 100.0f;
        }
        this.currentX += step;
        this.maxWidth = this.computeLineHeight(bounds);
        this.getChunks().add(dr);
    }

    private float computeLineHeight(RectF bounds) throws Exception {
        float height = Math.max(this.maxWidth, this.getMetrics().getEmSize());
        if (this.getParent().getMathObject().getMathObjectType() == 0 || this.getParent().getMathObject().getMathObjectType() == 1) {
            if (bounds.getDescent() > this.getMetrics().getEmSize() * 2.0f) {
                height = bounds.getDescent();
            }
            if (this.getMetrics().getBaselineShift() == 0.0f) {
                height = this.getMetrics().getEmSize() + this.getMetrics().getFontDescriptor().getLineHeightFactor() * 2.0f;
            }
        }
        return height;
    }

    private RectF adjustMathMetrics(RectF bounds) throws Exception {
        bounds = !this.getAttrs().hasProperty(400) || (Integer) this.getAttrs().getProperty(400) != 1 ? new RectF(bounds.getLeft(), -bounds.getAscent(), bounds.getWidth(), bounds.getDescent() * 0.25f) : this.correctVerticalDataItem(bounds);
        this.maxWidth = Math.max(this.maxWidth, bounds.getDescent());
        return bounds;
    }

    private RectF correctVerticalDataItem(RectF bounds) throws Exception {
        OfficeMath math = this.getMath() == null ? this.getParent().getMath() : this.getMath();
        boolean isText = false;
        if (math != null) {
            int mathStyle = ((Integer) math.getDocument().getStyles().zzAz().getProperty(390)).intValue();
            isText = MergeUtil.isTextStyle(mathStyle) || MergeUtil.isScriptStyle(mathStyle);
        }
        float emSize = this.getMetrics().getEmSize();
        float left = isText ? bounds.getLeft() - bounds.getDescent() * 0.2f : bounds.getLeft() - emSize * 0.2f;
        float top = isText ? bounds.getAscent() - bounds.getDescent() * 0.15f : bounds.getAscent();
        float bottom = isText ? bounds.getDescent() * 1.2f : bounds.getDescent() * 0.9f;
        this.maxAscent = Math.max(this.maxAscent, isText ? this.getMetrics().getLineSpacingPoints() * 0.95f : this.getMetrics().getAscentPoints() * 1.1f);
        return new RectF(left, top, emSize, bottom);
    }

    private EmptyRenderResult measureGlyph(String s) throws Exception {
        Document document = this.getDocumentContext().getDocument().getLayoutDocument(true);
        boolean balanceByteWidth = document.getCompatibilityOptions().getBalanceSingleByteDoubleByteWidth();
        document.getCompatibilityOptions().setBalanceSingleByteDoubleByteWidth(false);
        Shape shape = MathTextNode.createMeasureShape(document);
        AttrSet style = this.createMeasureStyle();
        style.setAttr(AttrResolver.SCRIPT_NONE);
        ParagraphAttrs paragraphFormat = new ParagraphAttrs();
        paragraphFormat.setLeftIndent(0);
        paragraphFormat.setHangingIndent(0);
        paragraphFormat.setRightIndent(0);
        Paragraph paragraph = new Paragraph(document, paragraphFormat, style);
        paragraph.zzXRw(0).getFont().setBold(false);
        paragraph.zzXRw(0).getFont().setItalic(false);
        Run run = new Run(document, s, style);
        paragraph.appendChild(run);
        shape.appendChild(paragraph);
        document.getFirstSection().getBody().getFirstParagraph().appendChild(shape);
        EmptyRenderResult box = MathTextNode.getShapeBox(shape);
        if (!document.getCompatibilityOptions().getUseFELayout()) {
            return MathTextNode.withBalanceWidth(box, document, balanceByteWidth);
        }
        if (this.getIndex() == 0) {
            return MathTextNode.withBalanceWidth(box, document, balanceByteWidth);
        }
        if (this.getPreviousText() == null) {
            return MathTextNode.withBalanceWidth(box, document, balanceByteWidth);
        }
        // Re-measure together with the previous run to detect overlapping glyphs.
        paragraph.insertBefore(new Run(document, this.getPreviousText().text, this.getPreviousText().getAttrs()), run);
        document.zzur();
        EmptyRenderResult boxWithOverlap = MathTextNode.getShapeBox(shape);
        float singleRunWidth = this.getRenderer().measure((LayoutDataItem) box).getWidth();
        boolean isOverlap = this.getRenderer().measure((LayoutDataItem) boxWithOverlap).getWidth() - (this.getPreviousText().spaceBefore ? this.getPreviousText().currentX - this.spaceWidth : this.getPreviousText().currentX) - singleRunWidth > this.spaceWidth / 2.0f;
        this.spaceBefore = isOverlap;
        return MathTextNode.withBalanceWidth(box, document, balanceByteWidth);
    }

    private static Shape createMeasureShape(Document document) throws Exception {
        Shape shape = new Shape(document);
        shape.setStroked(false);
        shape.setFilled(false);
        shape.setWidth(document.getFirstSection().getPageSetup().getPageWidth());
        shape.setHeight(document.getFirstSection().getPageSetup().getPageHeight());
        shape.getTextBox().setTextBoxWrapMode(2);
        shape.getTextBox().setInternalMarginLeft(0.0);
        shape.getTextBox().setInternalMarginTop(0.0);
        shape.getTextBox().setInternalMarginRight(0.0);
        shape.getTextBox().setInternalMarginBottom(0.0);
        return shape;
    }

    private AttrSet createMeasureStyle() throws Exception {
        AttrSet attrs = (AttrSet) this.getAttrs().getMutableCopy();
        attrs.setSize(ObjectUtil.toHalfPoints(this.getMetrics().getEmSize()));
        attrs.setName(this.fontName);
        attrs.setProperty(20, Color2.AUTO);
        attrs.getShading().zzX3p(Color2.AUTO);
        if (this.hasFlag(24) || this.hasFlag(25) || this.hasUnderline()) {
            attrs.setUnderline(0);
        }
        if (!this.isFixedLayout() && !this.isInlineMode()) {
            attrs.setFlag(0);
        }
        this.applyScriptStyle(attrs);
        return attrs;
    }

    private void applyScriptStyle(AttrSet attrs) {
        if (!"Cambria Math".equals(this.fontName) && !"MS Mincho".equals(this.fontName)) {
            return;
        }
        if ("Cambria Math".equals(this.fontName) || this.isFixedLayout() || this.isInlineMode()) {
            attrs.setProperty(70, AttrResolver.SCRIPT_NONE);
            attrs.setProperty(60, AttrResolver.SCRIPT_NONE);
        } else {
            switch (attrs.getVariant()) {
                case 1: {
                    attrs.setProperty(60, AttrResolver.SCRIPT_SMALL);
                    break;
                }
                case 2: {
                    attrs.setProperty(70, AttrResolver.SCRIPT_SMALL);
                    break;
                }
                case 3: {
                    attrs.setProperty(70, AttrResolver.SCRIPT_SMALL);
                    attrs.setProperty(60, AttrResolver.SCRIPT_SMALL);
                    break;
                }
                default:
                    break;
            }
        }
        attrs.setVerticalAlignment(0);
    }

    private static EmptyRenderResult withBalanceWidth(EmptyRenderResult dr, Document document, boolean value) {
        document.getCompatibilityOptions().setBalanceSingleByteDoubleByteWidth(value);
        return dr;
    }

    private static EmptyRenderResult getShapeBox(Shape shape) throws Exception {
        ShapeRenderer renderer = shape.getShapeRenderer();
        return renderer.zzZzb();
    }

    private float computeBaselineShift() throws Exception {
        if (this.getMetrics().getCMap().isSymbolFont()) {
            return this.getTextHeight() * 2.0f - this.getMetrics().getAscentPoints();
        }
        return 0.0f;
    }

    private float computeBaseOffset() throws Exception {
        CMapSource cmap = this.getMetrics().getCMap();
        boolean overlayNary = this.getPreviousSibling() != null && this.getPreviousSibling().getMathObject().getMathObjectType() == 29;
        boolean forceTextBaseline = "MS Mincho".equals(cmap.getFontName()) || "Cambria Math".equals(cmap.getFontName());
        if (forceTextBaseline || cmap.isSymbolFont() || this.isFixedLayout() || this.isInlineMode() || overlayNary) {
            return this.getTextHeight();
        }
        float textHeight = cmap.getEmHeight() / 2.0f;
        if (this.hasFlag(10)) {
            textHeight = cmap.getEmHeight();
        }
        return cmap.measureAdvance(cmap.getAscentUnits() + textHeight, this.getMetrics().getEmSize()) / 2.0f;
    }

    private void convertToMathItalic(FontMetrics2 metrics) {
        if (!"Cambria Math".equals(metrics.getFamilyName())) {
            return;
        }
        if (this.rtlFlag || this.italicFlag) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.text.length(); ++i) {
            ObjectUtil.appendChar(builder, MathCharTables.convertChar(this.text.charAt(i), this.ideographicLanguage, this.complexLanguage));
        }
        this.text = builder.toString();
    }

    @Override
    protected final boolean usesMathFont() {
        if (!(this.isFixedLayout() || this.isInlineMode() || !this.getAttrs().isMathMode() || this.getMathObject().getMathObjectType() == 0 || this.getMathObject().getMathObjectType() == 1)) {
            return true;
        }
        if (this.getAttrs().hasProperty(235) && this.getAttrs().getVariant() != 2) {
            FontValue hi = (FontValue) this.getAttrs().getProperty(235);
            FontValue theme = FontValue.ofThemeFont(131075);
            if (theme.isThemeDefined() && theme.getRawThemeFont() == 131075 && !hi.isThemeDefined() && "MS Mincho".equals(hi.getName())) {
                return true;
            }
        }
        return super.usesMathFont();
    }

    @Override
    final RectF getRenderBounds() throws Exception {
        if (this.hasFlag(21)) {
            float left = this.getBounds().getLeft();
            float top = this.getMetrics().getAscentPoints() - this.maxAscent;
            float width = this.getBounds().getWidth();
            float height = this.maxAscent + this.maxDescent;
            return new RectF(left, top, width, height);
        }
        return this.getBounds();
    }

    @Override
    final boolean isCollapsible() {
        return false;
    }

    final String getText() {
        return this.text;
    }

    final float getMaxAscent() {
        return this.maxAscent;
    }

    private LayoutItem3 getPreviousSibling() {
        if (this.getParent() == null) {
            return null;
        }
        if (this.previousSibling != null) {
            return this.previousSibling;
        }
        if (this.getIndex() <= 0) {
            return null;
        }
        this.previousSibling = (LayoutItem3) this.getParent().getChildren().get(this.getIndex() - 1);
        return this.previousSibling;
    }

    private MathTextNode getPreviousText() {
        if (this.previousText != null) {
            return this.previousText;
        }
        this.previousText = ObjectUtil.castTo(this.getPreviousSibling(), MathTextNode.class);
        return this.previousText;
    }

    private LayoutItem3 getNextSibling() {
        if (this.getParent() == null || this.getIndex() == this.getParent().getChildren().size() - 1) {
            return null;
        }
        return (LayoutItem3) this.getParent().getChildren().get(this.getIndex() + 1);
    }

    private MathTextNode getNextText() {
        if (this.nextText != null) {
            return this.nextText;
        }
        if (this.getIndex() + 1 > this.getParent().getChildren().size() - 1) {
            return null;
        }
        this.nextText = ObjectUtil.castTo(this.getParent().getChildren().get(this.getIndex() + 1), MathTextNode.class);
        return this.nextText;
    }

    private boolean isInMathGroup() {
        if (this.getParent() != null && this.getParent().getParent() != null && this.getParent().getParent() instanceof TableColumn) {
            return true;
        }
        return false;
    }

    private boolean isFollowedByOperand() {
        if (this.isInMathGroup() && this.getParent().getIndex() < this.getParent().getParent().getChildren().size() - 1 && this.hasFlag(9)) {
            return true;
        }
        return false;
    }

    private boolean hasUnderline() {
        OfficeMath accent = this.getMathChild(0);
        if (accent != null && accent.getFirstChild() instanceof InlineRunHolder) {
            InlineRunHolder functionHolder = (InlineRunHolder) accent.getFirstChild();
            if (functionHolder.getRunPr_IInline().getUnderline() == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isEmptyInline() {
        if (this.getParent() != null && this.getParent().getMath() != null && this.getParent().isInline() && this.hasFlag(10)) {
            return true;
        }
        return false;
    }
}
