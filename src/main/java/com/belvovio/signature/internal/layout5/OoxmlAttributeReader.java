/*
 * Extends the base XML reader to parse OOXML attribute values: on/off flags, symbols, borders,
 * shading, preferred widths, and measurements that may carry a unit suffix. The attribute-reading
 * methods walk the current element's attributes with moveNextAttribute and dispatch each name
 * through one shared keyword table; unexpected attributes raise a warning and are skipped.
 * Measures written with a unit or as a percentage call ensureMinimumCompliance on the given
 * settings when one is passed. The reader also carries parse state for its callers: a text buffer,
 * a node stack, the depth, the current node, a form-field data stack and a map of shape names.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.HashMap;
import java.util.Map;

class OoxmlAttributeReader extends SimpleXmlReader {
    /**
     * Used in unsupported-element warnings; it is 14 when a constructor without a version is used.
     */
    private int version;
    private StringBuilder textBuffer = new StringBuilder();
    private Stack2<Node> nodeStack = new Stack2<Node>();
    private int depth;
    private Node currentNode;
    private IWarningCallback warningCallback;
    String elementName;
    private Stack2<FormFieldData> formFieldDataStack = new Stack2<FormFieldData>();
    private HashMap<ShapeBase, String> shapeNames = new HashMap<ShapeBase, String>();

    OoxmlAttributeReader(com.belvovio.signature.internal.document.layout.internal.XmlInput input)
            throws Exception {
        this(input, null, 14);
    }

    OoxmlAttributeReader(com.belvovio.signature.internal.document.layout.internal.XmlInput input, IWarningCallback warningCallback, int version) throws Exception {
        super(input);

        this.warningCallback = warningCallback;
        this.version = version;
    }

    OoxmlAttributeReader(String data, Map<String, String> entities) {
        this(data, entities, null, 14);
    }

    private OoxmlAttributeReader(String data, Map<String, String> entities, IWarningCallback warningCallback, int version) {
        super(data, entities);

        this.warningCallback = warningCallback;
        this.version = 14;
    }

    @Override
    public final void handleUnsupportedElement() {
        // The message is formatted only when a callback exists, since warn drops it otherwise. The
        // element is then skipped through warnWithLevel.
        String warnMessage = warningCallback != null
                ? StringUtil
                .format("Import of element '{0}' is not supported in {1} format by Aspose.Words.",
                        getLocalName(), WarningInfo
                                .zzYop(version))
                : null;
        warnWithLevel(65536, version,
                warnMessage);
    }

    /**
     * Skips the current element through the base reader first, then reports the warning.
     */
    final void warnWithLevel(int type, int versionSemantic, String text) {
        super.handleUnsupportedElement();
        warn(type, versionSemantic, text);
    }

    final void handleUnexpectedElement(boolean isStartTag) {
        super.handleUnsupportedElement();
        // The second value is 9 for a start tag and 13 otherwise.
        warn(16777216, isStartTag ? 9 : 13,
                warningCallback != null
                        ? StringUtil.format("Unexpected element '{0}' is occurred while reading document, ignored.",
                        getLocalName()) : null);
    }

    final void skipElement() {
        super.handleUnsupportedElement();
    }

    private void handleUnexpectedAttribute() {
        warn(16777216, 14,
                StringUtil.format("Unexpected attribute '{0}' is occurred while reading document, ignored.",
                        getLocalName()));
    }

    final void warn(int type, int versionSemantic, String text) {
        if (warningCallback != null) {
            warningCallback.warning(new WarningInfo(type,
                    versionSemantic, text));
        }
    }

    boolean isAbstractImpl() {
        // Throws IllegalStateException whenever this class's version is called.
        throw new IllegalStateException("Abstract implementation is called.");
    }

    // Reads the 'val' attribute as an int, or zero if it is missing.
    final int readIntValue() {
        String val;
        return StringUtil2
                .hasText(val = getAttributeOrDefault(
                        "val", null)) ? NumberParser
                .parseInt(val) : 0;
    }

    /**
     * An element without a val reads as true, so a bare on/off element switches the property on.
     * val="0" reads as false, and an unrecognised value throws from parseOnOff.
     */
    final boolean readBoolValue() {
        String val;
        return StringUtil2
                .hasText(val = getAttributeOrDefault(
                        "val", null)) ? parseOnOff(val)
                : true;
    }

    /**
     * Works like readBoolValue but has three states: a missing val gives AttrResolver.unset
     * instead of true.
     */
    final AttrResolver readEnumValue() {
        String val;
        return StringUtil2
                .hasText(val = getAttributeOrDefault(
                        "val", null)) ? AttrResolver
                .fromBoolean(parseOnOff(val)) : AttrResolver.unset;
    }

    final boolean readBoolOrDefault(boolean defaultValue) {
        // Matches the keyword name against true, t, false and f; any other name returns
        // defaultValue.
        switch (keywords.indexOfKeyword(getKeywordName())) {
            case KwTrue:
            case KwT:
                return true;
            case KwFalse:
            case KwF:
                return false;
        }
        return defaultValue;
    }

    final char readSymbol(AttrSet attrs) {
        // Stays 0xF0FF when no char attribute appears, and the font falls back to "Symbol" when no
        // font attribute appears. The font is set on attrs in either case.
        char result = 0xf0FF;

        String fontName = "Symbol";
        while (moveNextAttribute()) {
            switch (keywords.indexOfKeyword(getLocalName())) {
                case KwFont:
                    fontName = getValue();
                    break;
                case KwChar:
                    // The char attribute is read as hexadecimal.
                    result = (char) RtfFormatUtil.parseHexInt(getValue());
                    break;
                default:
                    handleUnexpectedAttribute();
                    break;
            }
        }
        attrs.setFont(fontName);
        return result;
    }

    final Border readBorder() {
        Border result = new Border();

        boolean autoColor = true;
        while (moveNextAttribute()) {
            switch (keywords.indexOfKeyword(getLocalName())) {
                case KwVal:
                    // A nil value returns Border.zzZbI() at once and leaves the remaining
                    // attributes unread.
                    if ("nil".equals(getValue())) {
                        return Border.zzZbI();
                    }
                    // The val text itself is not parsed here; the style comes from
                    // getDefaultInt(), which is 0 in this class.
                    result.zzXxw(getDefaultInt());
                    break;
                case KwSz:
                    result.zzZek(getValueAsInt());
                    break;
                case KwSpace:
                    result.zzY9g(getValueAsInt());
                    break;
                case KwColor:
                    // Ends up false only when a color attribute is present and is not "auto", for
                    // example color="FF0000".
                    autoColor = "auto".equals(getValue());
                    result.zzZ0(RtfFormatUtil.parseColor(getValue()));
                    break;
                case KwShadow:
                    result.setShadow(parseOnOff(getValue()));
                    break;
                case KwFrame:
                    result.zzXm(parseOnOff(getValue()));
                    break;
                case KwThemeColor:
                    result.zzZZR(getValue());
                    break;
                case KwThemeShade:
                    result.zzTR(getValue());
                    break;
                case KwThemeTint:
                    result.zzYu0(getValue());
                    break;
                case KwBdrWidth:
                    // bdrwidth is reported as unsupported and otherwise ignored.
                    warn(65536, 14,
                            StringUtil.format("Attribute with name '{0}' is not supported.", getLocalName()));
                    break;
                default:
                    handleUnexpectedAttribute();
                    break;
            }
        }
        // A border with no line style but an explicit color gets zzYsK(true).
        if (result.getLineStyle() == 0 && !autoColor) {
            result.zzYsK(true);
        }
        return result;
    }

    final Shading readShading() {
        Shading result = new Shading();
        while (moveNextAttribute()) {
            switch (keywords.indexOfKeyword(getLocalName())) {
                case KwVal:
                    result.setTexture(StyleNameUtil.resolveTexture(getValue()));
                    break;
                case KwColor:
                    result.zz9q(RtfFormatUtil.parseColor(getValue()));
                    break;
                case KwThemeColor:
                    result.zzXj7(getValue());
                    break;
                case KwThemeShade:
                    result.zzTR(getValue());
                    break;
                case KwThemeTint:
                    result.zzYu0(getValue());
                    break;
                case KwFill:
                    result.zzX3p(RtfFormatUtil.parseColor(getValue()));
                    break;
                case KwThemeFill:
                    result.zzYxD(getValue());
                    break;
                case KwThemeFillShade:
                    result.zzXMM(getValue());
                    break;
                case KwThemeFillTint:
                    result.zzlH(getValue());
                    break;
                default:
                    handleUnexpectedAttribute();
                    break;
            }
        }
        return result;
    }

    final int readPreferredWidthValue(ComplianceSettings compliance) {
        return readPreferredWidth(compliance).zzXIu();
    }

    final PreferredWidth readPreferredWidth(ComplianceSettings compliance) {
        // The w attribute may be a percentage, a measure with a unit or a plain integer. What w
        // looked like can afterwards override the type read from the type attribute.
        boolean isPercent = false;
        boolean withUnit = false;
        boolean isTypeRead = false;
        int preferredWidth = 0;
        int type = 0;
        while (moveNextAttribute()) {
            switch (keywords.indexOfKeyword(getLocalName())) {
                case KwW:
                    isPercent = isPercent(getValue());
                    // A percentage is never treated as a measure with a unit.
                    withUnit = !isPercent && isMeasureWithUnit(getValue());
                    if (withUnit) {
                        preferredWidth = readMeasureValue(compliance);
                        if (compliance != null) {
                            compliance.ensureMinimumCompliance();
                        }
                    } else if (isPercent) {
                        // The number before '%' is scaled by 50 and rounded, so "50%" stores 2500
                        // and "12.5%" stores 625.
                        preferredWidth = MathUtils
                                .roundToInt(NumberParser
                                        .parseDouble(getValue().substring(
                                                0, (getValue().length() - 1))) * 50.0);
                        if (compliance != null) {
                            compliance.ensureMinimumCompliance();
                        }
                    } else {
                        // A plain value is parsed as an integer with no unit conversion.
                        preferredWidth = NumberParser.parseIntValue(getValue());
                    }
                    break;
                case KwType:
                    type = StyleNameUtil.resolveWidthType(getValue());
                    isTypeRead = true;
                    break;
                default:
                    handleUnexpectedAttribute();
                    break;
            }
        }
        // A percentage always yields type 2, and a missing type yields 3. A measure with a unit
        // whose type resolved to 2 or 0 also becomes 3, with its value converted through unit code
        // 7.
        if (isPercent) {
            type = 2;
        } else if (!isTypeRead || withUnit && (type == 2 || type == 0)) {
            type = 3;
        }
        return PreferredWidth.zzLu(type, preferredWidth);
    }

    final int readIntAttribute(ComplianceSettings compliance) {
        // A missing or unparseable val gives 0 after conversion to unit code 6; readSizeAttribute
        // does the same with unit code 7.
        return MathUtils.roundToInt(parseMeasure(getAttributeOrDefault(
                "val", null), 6, compliance));
    }

    final int readSizeAttribute(ComplianceSettings compliance) {
        return MathUtils.roundToInt(parseMeasure(getAttributeOrDefault(
                "val", null), 7, compliance));
    }

    public final double readDoubleAttribute(String attributeName, double defaultValue, ComplianceSettings compliance) {
        // Falls back to defaultValue when the attribute is missing, has no numeric part or fails
        // to parse; an unknown unit suffix throws instead.
        double result = parseUniversalMeasure(getAttributeOrDefault(
                attributeName, null), 9, compliance);
        if (!Double.isNaN(result)) {
            return result;
        }
        return defaultValue;
    }

    private static double parseMeasure(String str, int unit, ComplianceSettings compliance) {
        // Turns the NaN failure result into 0.
        double joinResult = parseUniversalMeasure(str, unit, compliance);

        if (!Double.isNaN(joinResult)) {
            return joinResult;
        }
        return 0;
    }

    // Parses a number with an optional unit suffix and converts it to the given unit.
    private static double parseUniversalMeasure(String str, int unit, ComplianceSettings compliance) {
        double result = Double.NaN;

        if (StringUtil2.hasText(str)) {
            int fractionPart;
            // Scans back to the last digit. "12.5pt" splits into "12.5" and "pt", and "3" into "3"
            // and an empty suffix. "pt" has no digit, so it leaves an empty number part and yields
            // NaN.
            for (fractionPart = str.length() - 1; fractionPart >= 0; fractionPart--) {
                if (str.charAt(fractionPart) >= '0' && str.charAt(fractionPart) <= '9') {
                    break;
                }
            }

            String valueStr;
            if (StringUtil2.hasText(valueStr = str.substring(0, 0 + ((fractionPart + 1))))) {
                double baseResult;
                // Compliance is raised only when a unit suffix is present. A bare number is first
                // passed through normalizeScalar and then converted with the target unit as its
                // own scale.
                boolean hasUnit = fractionPart < str.length() - 1;
                if (!Double.isNaN(baseResult = NumberParser.parseDoubleOrNaN(valueStr))) {
                    if (!hasUnit) {
                        baseResult = MathUtils.normalizeScalar(baseResult);
                    }
                    // A suffix that the keyword table does not map to one of the unit cases
                    // reaches the throw in getMeasureUnitScale.
                    result = RtfFormatUtil.convertUnits(baseResult,
                            getMeasureUnitScale(
                                    str.substring((fractionPart + 1), (fractionPart + 1)
                                            + ((str.length() - fractionPart - 1))), unit), unit);
                    if (hasUnit && compliance != null) {
                        compliance.ensureMinimumCompliance();
                    }
                }
            }
        }
        return result;
    }

    static double parseDouble(String value, ComplianceSettings compliance) {
        return parseUniversalMeasure(value, 9, compliance);
    }

    static int parseIntMeasure(String value, ComplianceSettings compliance) {
        // Unlike readPreferredWidth, a percentage here is not scaled: "50%" returns 50. Any other
        // value goes to NumberParser.parseInt.
        if (isPercent(value)) {
            if (compliance != null) {
                compliance.ensureMinimumCompliance();
            }
            return MathUtils.roundToInt(NumberParser
                    .parseDouble(value.substring(0, (0 + (value.length() - 1)))));
        }
        return NumberParser.parseInt(value);
    }

    final PreferredWidth readOptionalWidth(ComplianceSettings compliance) {
        // Returns null when the type attribute is missing or is "nil"; otherwise the whole
        // attribute list is read as a preferred width.
        if (!"nil".equals(getAttributeOrDefault(
                "type", "nil"))) {
            return readPreferredWidth(compliance);
        }
        return null;
    }

    protected int getDefaultInt() {
        // The line style that readBorder stores for a non-nil val.
        return 0;
    }

    private static boolean isPercent(String str) {
        // An empty string is not a percentage.
        if (str.length() > 0 && str.charAt(str.length() - 1) == '%') {
            return true;
        }
        return false;
    }

    private static PatternMatcher numericPattern;

    static boolean isMeasureWithUnit(String str) {
        // Values ending in a percent character are rejected before the pattern runs. "2.5cm" and
        // "-3pt" match, while "2.5" without a unit does not.
        if (StringUtil2.hasText(str)
                && !StringUtil2.isPercentChar(str.charAt(str.length() - 1))) {
            // The pattern is compiled once, on first use, and shared by all instances.
            if (numericPattern == null) {
                numericPattern = new PatternMatcher(
                        "-?[0-9]+(\\.[0-9]+)?(mm|cm|in|pt|pc|pi)", 0);
            }

            return numericPattern.matches(str);
        }
        return false;
    }

    /**
     * Order matters: each Kw constant below is the index of its entry here, and the trailing empty
     * string lets a missing unit suffix map to KwEmpty.
     */
    private final static KeywordTable keywords = new KeywordTable("true", "t", "false", "f", "font", "char", "val", "sz", "space", "color", "shadow", "frame", "themeColor", "themeShade", "themeTint", "bdrwidth", "fill", "themeFill", "themeFillShade", "themeFillTint", "w", "type", "in", "pt", "mm", "cm", "pc", "pi", "");
    // Indexes of the keywords in the table above.
    private final static int
            KwTrue = 0, KwT = 1, KwFalse = 2, KwF = 3, KwFont = 4, KwChar = 5,
            KwVal = 6, KwSz = 7, KwSpace = 8, KwColor = 9,
            KwShadow = 10, KwFrame = 11, KwThemeColor = 12, KwThemeShade = 13, KwThemeTint = 14,
            KwBdrWidth = 15, KwFill = 16, KwThemeFill = 17,
            KwThemeFillShade = 18, KwThemeFillTint = 19, KwW = 20, KwType = 21,
            KwInches = 22, KwPoints = 23, KwMillimeters = 24, KwCentimeters = 25,
            KwPicas = 26, KwPicas2 = 27, KwEmpty = 28;

    private static int getMeasureUnitScale(String str, int unit) {
        // Maps a unit suffix to a unit code for RtfFormatUtil.convertUnits. pc and pi both give 1,
        // and an empty suffix returns the target unit itself.
        switch (keywords.indexOfKeyword(str)) {
            case KwInches:
                return 3;
            case KwPoints:
                return 2;
            case KwMillimeters:
                return 4;
            case KwCentimeters:
                return 5;
            case KwPicas:
            case KwPicas2:
                return 1;
            case KwEmpty:
                return unit;
        }
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: "
                + StringUtil
                .format(
                        "Unknown universal measure {0}", str));
    }

    final StringBuilder getTextBuffer() {
        return textBuffer;
    }

    final Stack2<Node> getNodeStack() {
        return nodeStack;
    }

    final int getDepth() {
        return depth;
    }

    final void setDepth(int value) {
        depth = value;
    }

    final FormFieldData peekShape() {
        // Returns null on an empty stack rather than throwing.
        if (formFieldDataStack.size() > 0) {
            return formFieldDataStack.peek();
        }
        return null;
    }

    final void pushShape(FormFieldData value) {
        formFieldDataStack.push(value);
    }

    final void popShape() {
        formFieldDataStack.pop();
    }

    final int readMeasureValue(ComplianceSettings compliance) {
        // Converts the current attribute's value, not a named attribute, to unit code 7 and rounds
        // it; missing or unparseable text gives 0.
        return MathUtils.roundToInt(parseMeasure(this.getValue(),
                7,
                compliance));
    }

    final int readCeilMeasure(ComplianceSettings compliance) {
        // Uses the same conversion as readMeasureValue but rounds up, so 10.2 becomes 11.
        return MathUtils.ceilToInt(parseMeasure(this.getValue(),
                7,
                compliance));
    }

    final int readIntMeasureValue(ComplianceSettings compliance) {
        // Uses unit code 8; readLengthValue returns the unrounded result in unit code 9.
        return MathUtils.roundToInt(parseMeasure(this.getValue(),
                8,
                compliance));
    }

    final double readLengthValue(ComplianceSettings compliance) {
        return parseMeasure(this.getValue(),
                9,
                compliance);
    }

    @Override
    public final boolean isOn() {
        return parseOnOff(getValue());
    }

    final Node getCurrentNode() {
        return currentNode;
    }

    final void setCurrentNode(Node value) {
        currentNode = value;
    }

    static boolean parseOnOff(String str) {
        // Matching is case-sensitive: "True" or "ON" fall through, and so does null, ending in the
        // IllegalStateException.
        if ("on".equals(str)
                || "1".equals(str)
                || "true".equals(str)
                || "t".equals(str)) {
            return true;
        } else if ("off".equals(str)
                || "0".equals(str)
                || "false".equals(str)
                || "f".equals(str)) {
            return false;
        }
        throw new IllegalStateException("Unknown value for an 'onOffType' attribute.");
    }

    final IWarningCallback getWarningCallback() {
        return warningCallback;
    }

    final HashMap<ShapeBase, String> getShapeNames() {
        return shapeNames;
    }

}
