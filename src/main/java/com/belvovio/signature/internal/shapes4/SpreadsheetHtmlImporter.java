/*
 * Copies spreadsheet HTML markup, already parsed into an element tree, into the workbook model:
 * built-in and custom document properties, image references with the options nested under them,
 * and conditional-format ranges, conditions and styles. Each element name, style key or type
 * attribute is looked up in the shared knownPropertyNames table. Every switch acts on its own
 * slice of that table's indexes and skips any index it has no case for. Condition styles travel as
 * a Style attribute: parseStyleMap turns it into a key/value map, and applyConditionStyle applies
 * that map to the condition just added to the collection.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.io.binary.BinaryStream;
import com.belvovio.signature.internal.io.binary.StreamFactory;
import com.belvovio.signature.internal.util.AngleConverter;
import com.belvovio.signature.internal.util.StringBuilderUtil;
import com.belvovio.signature.internal.util.StringUtil;
import com.belvovio.signature.internal.xml.ElementName;
import java.util.HashMap;
import java.util.Set;

class SpreadsheetHtmlImporter
{
    /**
     * The position of each name in the static block is the index the switches test, so inserting,
     * removing or reordering a name shifts every later case.
     */
    private static final ElementName knownPropertyNames;
    
    /**
     * Looks only at direct element children (nodeType 1), not deeper ones. E.g. a LastAuthor
     * child's text goes to setAuthor and a Description child's to setComments. A repeated name
     * calls its setter again with the later text.
     */
    public static void applyDocumentProperties(final ElementList2 node, final BuiltInDocumentPropertyCollection builtInProps) {
        for (ElementList2 child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.nodeType == 1) {
                final ElementNode element = (ElementNode)child;
                final String value = element.getText();
                final String name = element.name;
                final int index = SpreadsheetHtmlImporter.knownPropertyNames.indexOf(name);
                switch (index) {
                    case 0: {
                        builtInProps.setSubject(value);
                        break;
                    }
                    case 1: {
                        builtInProps.setAuthor(value);
                        break;
                    }
                    case 2: {
                        builtInProps.setKeywords(value);
                        break;
                    }
                    case 3: {
                        builtInProps.setComments(value);
                        break;
                    }
                    case 4: {
                        builtInProps.setCategory(value);
                        break;
                    }
                    case 5: {
                        builtInProps.setManager(value);
                        break;
                    }
                    case 6: {
                        builtInProps.setCompany(value);
                        break;
                    }
                    case 7: {
                        builtInProps.setVersion(value);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * An imagedata child stores folder + src as the style name by plain concatenation, so any
     * separator must already be in folder or src. A ClientData child is handed to
     * processSheetOptions.
     */
    static void processImages(final ElementNode node, final VmlShapeStyle meta, final String folder, final IStreamProvider streamProvider) throws Exception {
        for (ElementList2 child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.nodeType == 1) {
                final ElementNode element = (ElementNode)child;
                final int index = SpreadsheetHtmlImporter.knownPropertyNames.indexOf(child.name);
                switch (index) {
                    case 8: {
                        final String src = element.getAttribute("src");
                        meta.setStyleName(folder + src);
                        // Not found locally: ask the stream provider for the data
                        if (!StreamFactory.isResolvable(meta.getStyleName())) {
                            // The provider gets the raw src in a and the full path in b, then
                            // fills in the stream that is read back through b().
                            final StreamProviderOptions options = new StreamProviderOptions();
                            options.a = src;
                            options.b = meta.getStyleName();
                            streamProvider.initStream(options);
                            final BinaryStream stream = options.b();
                            // On a null stream, meta keeps only its style name. Otherwise visible
                            // becomes true only for a PackageStreamProvider, and the stream goes
                            // to setWrapSettings.
                            if (stream != null) {
                                meta.visible = (streamProvider instanceof PackageStreamProvider);
                                meta.setWrapSettings(stream);
                                break;
                            }
                            break;
                        }
                        else {
                            // A resolvable path is opened directly through StreamFactory.resolve,
                            // and the provider is not asked.
                            meta.setStyleSource(StreamFactory.resolve(meta.getStyleName()));
                            break;
                        }
                    }
                    case 9: {
                        processSheetOptions(element, meta);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * MoveWithCells sets wrap mode 0, and SizeWithCells sets 1 only when the mode is not already
     * 0. So any MoveWithCells child leaves the mode at 0 in either order. Locked and PrintObject
     * use Boolean.parseBoolean, so only true in any letter case counts: 1 or yes gives false.
     */
    private static void processSheetOptions(final ElementNode node, final VmlShapeStyle meta) {
        for (ElementList2 child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.nodeType == 1) {
                final int index = SpreadsheetHtmlImporter.knownPropertyNames.indexOf(child.name);
                switch (index) {
                    case 10: {
                        meta.setWrapMode(0);
                        break;
                    }
                    case 11: {
                        if (meta.getWrapMode() != 0) {
                            meta.setWrapMode(1);
                            break;
                        }
                        break;
                    }
                    case 12: {
                        meta.setAutoSize(Boolean.parseBoolean(child.getText()));
                        break;
                    }
                    case 13: {
                        meta.setRelative(Boolean.parseBoolean(child.getText()));
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Removes tabs, line feeds, carriage returns and spaces anywhere in the string, not just at
     * the ends. E.g. " $A$1 , B2" becomes "$A$1,B2". Other whitespace characters stay.
     */
    public static String stripWhitespace(final String value) {
        String stripped = value;
        stripped = StringUtil.replace(stripped, "\t", "");
        stripped = StringUtil.replace(stripped, "\n", "");
        stripped = StringUtil.replace(stripped, "\r", "");
        stripped = StringUtil.replace(stripped, " ", "");
        return stripped;
    }
    
    /**
     * Range text is split on commas, and each piece becomes one area in the collection. Each
     * Condition child is gathered into one condition, then added and styled in document order.
     */
    static void applyConditionalFormats(final ElementNode node, final FormatConditionCollection conditionalFormats, final Worksheet worksheet) {
        for (ElementList2 child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.nodeType == 1) {
                final int index = SpreadsheetHtmlImporter.knownPropertyNames.indexOf(child.name);
                switch (index) {
                    case 16: {
                        final String[] parts = StringUtil.split(child.getText(), ',');
                        CellArea targetArea = null;
                        for (final String part : parts) {
                            // A piece containing $ is resolved through the worksheet's createRange
                            // and rebuilt as a CellArea from its first row, first column and row
                            // and column counts. Other pieces are trimmed and parsed by
                            // CellArea.a.
                            if (part.indexOf("$") != -1) {
                                final Range range = worksheet.getCells().createRange(part);
                                targetArea = CellArea.createCellArea(range.getFirstRow(), range.getFirstColumn(), range.getRowCount(), range.getColumnCount());
                            }
                            else {
                                targetArea = (CellArea)CellArea.a(part.trim(), true);
                            }
                            conditionalFormats.addArea(targetArea);
                        }
                        break;
                    }
                    case 17: {
                        String valOper = "";
                        String formula1 = "";
                        String formula2 = "";
                        final String type = "";
                        // Both branches after the loop replace these starting values, so only the
                        // Qualifier text decides them.
                        int conditionType = 6;
                        int formatType = 0;
                        final HashMap properties = new HashMap();
                        // Children are read without a nodeType check. A repeated Qualifier, Value1
                        // or Value2 keeps its last text. Each Format clears the map before filling
                        // it, so only the last Style survives.
                        for (ElementList2 condChild = child.getFirstChild(); condChild != null; condChild = condChild.getNextSibling()) {
                            final int conditionNameIndex = SpreadsheetHtmlImporter.knownPropertyNames.indexOf(condChild.name);
                            switch (conditionNameIndex) {
                                case 18: {
                                    valOper = condChild.getText();
                                    break;
                                }
                                case 19: {
                                    formula1 = condChild.getText();
                                    if (!StringUtil.isBlank(formula1)) {
                                        // Non-blank text is converted by LineMetrics2.toFormula
                                        // and prefixed with =. Blank text is kept as read, and a
                                        // missing Value child leaves the formula empty.
                                        formula1 = "=" + LineMetrics2.toFormula(formula1);
                                        break;
                                    }
                                    break;
                                }
                                case 20: {
                                    formula2 = condChild.getText();
                                    if (!StringUtil.isBlank(formula2)) {
                                        formula2 = "=" + LineMetrics2.toFormula(formula2);
                                        break;
                                    }
                                    break;
                                }
                                case 21: {
                                    parseStyleMap(((ElementNode)condChild).getAttribute("Style"), properties);
                                    break;
                                }
                            }
                        }
                        // A missing or blank Qualifier gives format type 1 with condition type 6.
                        // Otherwise the format type is 0 and the condition type is parsed from the
                        // Qualifier text by StyleValueParser.parseOperator.
                        if (StringUtil.isBlank(valOper.trim())) {
                            formatType = 1;
                            conditionType = 6;
                        }
                        else {
                            formatType = 0;
                            conditionType = StyleValueParser.parseOperator(valOper);
                        }
                        // addCondition returns the new condition's index, which is used to fetch
                        // the condition back for styling.
                        final int conditionIndex = conditionalFormats.addCondition(formatType, conditionType, formula1, formula2);
                        final FormatCondition condition = conditionalFormats.get(conditionIndex);
                        applyConditionStyle(properties, condition);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Italic needs exactly italic, bold exactly 700 (so a value of bold gives false) and strikeout
     * exactly single. Any other value turns that attribute off rather than leaving it unchanged.
     */
    private static void applyConditionStyle(final HashMap properties, final FormatCondition condition) {
        String colorString = "";
        String lineStyleString = "";
        String style = "";
        String cond = "";
        String cont = "";
        // Keys come out in HashMap order, which is not defined. When border and a side key such as
        // border-top both appear, which value that side ends with can vary from run to run.
        for (final String key : (Set<String>) properties.keySet()) {
            final String value = (String) properties.get(key);
            final int conditionProperty = SpreadsheetHtmlImporter.knownPropertyNames.indexOf(key);
            switch (conditionProperty) {
                case 22: {
                    condition.getStyle().getFont().setItalic("italic".equals(value));
                    continue;
                }
                case 23: {
                    condition.getStyle().getFont().setBold("700".equals(value));
                    continue;
                }
                case 24: {
                    condition.getStyle().getFont().setStrikeout("single".equals(value));
                    continue;
                }
                case 25: {
                    condition.getStyle().getFont().setUnderline(StyleValueParser.parseUnderline(value));
                    continue;
                }
                case 26: {
                    condition.getStyle().getFont().setColor(parseColor(value));
                    continue;
                }
                case 27: {
                    boolean hasParsed = true;
                    // A value containing none, in any letter case, sets line style none with color
                    // #000000 and skips the split below.
                    if (-1 != value.toLowerCase().indexOf("none")) {
                        colorString = "#000000";
                        lineStyleString = "none";
                        hasParsed = false;
                    }
                    // The last space-separated token is the color, the rest the line style
                    if (hasParsed) {
                        // cond stays empty, so its length adds nothing. E.g. "1.0pt solid #FF0000"
                        // splits at its last space into color #FF0000 and line style "1.0pt
                        // solid". The value needs at least one space.
                        lineStyleString = value.substring(0, cond.length() + (value.length() - (colorString = value.substring(cond.length() + value.lastIndexOf(32)).trim()).length())).trim();
                    }
                    // border-top maps to border type 4. The next cases map border-right to 2,
                    // border-bottom to 8 and border-left to 1.
                    condition.getStyle().getBorders().getByBorderType(4).setLineStyle(StyleValueParser.parseBorderLineStyle(lineStyleString));
                    condition.getStyle().getBorders().getByBorderType(4).setColor(parseColor(colorString));
                    continue;
                }
                case 28: {
                    boolean hasParsed = true;
                    if (-1 != value.toLowerCase().indexOf("none")) {
                        colorString = "#000000";
                        lineStyleString = "none";
                        hasParsed = false;
                    }
                    if (hasParsed) {
                        // Same split as border-top. style is empty too, so its length adds
                        // nothing.
                        lineStyleString = value.substring(0, style.length() + (value.length() - (colorString = value.substring(style.length() + value.lastIndexOf(32)).trim()).length())).trim();
                    }
                    condition.getStyle().getBorders().getByBorderType(2).setLineStyle(StyleValueParser.parseBorderLineStyle(lineStyleString));
                    condition.getStyle().getBorders().getByBorderType(2).setColor(parseColor(colorString));
                    continue;
                }
                case 29: {
                    boolean hasParsed = true;
                    if (-1 != value.toLowerCase().indexOf("none")) {
                        colorString = "#000000";
                        lineStyleString = "none";
                        hasParsed = false;
                    }
                    if (hasParsed) {
                        lineStyleString = value.substring(0, cont.length() + (value.length() - (colorString = value.substring(cont.length() + value.lastIndexOf(32)).trim()).length())).trim();
                    }
                    condition.getStyle().getBorders().getByBorderType(8).setLineStyle(StyleValueParser.parseBorderLineStyle(lineStyleString));
                    condition.getStyle().getBorders().getByBorderType(8).setColor(parseColor(colorString));
                    continue;
                }
                case 30: {
                    boolean hasParsed = true;
                    if (-1 != value.toLowerCase().indexOf("none")) {
                        colorString = "#000000";
                        lineStyleString = "none";
                        hasParsed = false;
                    }
                    if (hasParsed) {
                        lineStyleString = value.substring(0, 0 + (value.length() - (colorString = value.substring(0 + value.lastIndexOf(32)).trim()).length())).trim();
                    }
                    condition.getStyle().getBorders().getByBorderType(1).setLineStyle(StyleValueParser.parseBorderLineStyle(lineStyleString));
                    condition.getStyle().getBorders().getByBorderType(1).setColor(parseColor(colorString));
                    continue;
                }
                case 31: {
                    boolean hasParsed = true;
                    if (-1 != value.toLowerCase().indexOf("none")) {
                        colorString = "#000000";
                        lineStyleString = "none";
                        hasParsed = false;
                    }
                    if (hasParsed) {
                        lineStyleString = value.substring(0, 0 + (value.length() - (colorString = value.substring(0 + value.lastIndexOf(32)).trim()).length())).trim();
                    }
                    // The border shorthand writes one line style and color to all four border
                    // types: 4, 2, 8 and 1.
                    condition.getStyle().getBorders().getByBorderType(4).setLineStyle(StyleValueParser.parseBorderLineStyle(lineStyleString));
                    condition.getStyle().getBorders().getByBorderType(4).setColor(parseColor(colorString));
                    condition.getStyle().getBorders().getByBorderType(2).setLineStyle(StyleValueParser.parseBorderLineStyle(lineStyleString));
                    condition.getStyle().getBorders().getByBorderType(2).setColor(parseColor(colorString));
                    condition.getStyle().getBorders().getByBorderType(8).setLineStyle(StyleValueParser.parseBorderLineStyle(lineStyleString));
                    condition.getStyle().getBorders().getByBorderType(8).setColor(parseColor(colorString));
                    condition.getStyle().getBorders().getByBorderType(1).setLineStyle(StyleValueParser.parseBorderLineStyle(lineStyleString));
                    condition.getStyle().getBorders().getByBorderType(1).setColor(parseColor(colorString));
                    continue;
                }
                case 32: {
                    condition.getStyle().setBackgroundColor(parseColor(value));
                    continue;
                }
                case 33: {
                    // Unlike borders, the color comes first and the pattern name last: "#FF0000
                    // solid" gives pattern solid and color #FF0000. A value with no space, or
                    // exactly auto, sets pattern 0 with a black foreground.
                    final int lastIndexOf = value.lastIndexOf(32);
                    if (-1 == lastIndexOf || "auto".equals(value)) {
                        condition.getStyle().setPattern(0);
                        condition.getStyle().setForegroundColor(Color.getBlack());
                        continue;
                    }
                    if (-1 != lastIndexOf) {
                        final String patternStrValue = value.substring(lastIndexOf).trim();
                        final String colorStrValue = value.substring(0, 0 + (value.length() - patternStrValue.length())).trim();
                        condition.getStyle().setPattern(StyleValueParser.parsePattern(patternStrValue));
                        condition.getStyle().setForegroundColor(parseColor(colorStrValue));
                        continue;
                    }
                    continue;
                }
            }
        }
    }
    
    /**
     * A value with any # has every # removed, and the rest is read by Convert2.fromHex, so #FF0000
     * is read as FF0000. Any other value is looked up by name through Convert2.fromName.
     */
    private static Color parseColor(final String val) {
        Color tmpColor = Color.getBlack();
        if (-1 != val.indexOf(35)) {
            final String tmp = StringUtil.replace(val, "#", "");
            tmpColor = Convert2.fromHex(tmp);
        }
        else {
            tmpColor = Convert2.fromName(val);
        }
        return tmpColor;
    }
    
    /**
     * Clears the map first, then splits the text on semicolons and each pair on its colon,
     * trimming keys and values. Blank pairs and blank keys are skipped, and a repeated key keeps
     * its last value. E.g. "color: red; font-weight:700;" gives color=red and font-weight=700.
     */
    private static void parseStyleMap(final String style, final HashMap styleMap) {
        final String strTrim = style.trim();
        styleMap.clear();
        final String[] pairs = StringUtil.split(strTrim, ';');
        final String[] nameVal = null;
        for (int i = 0; i < pairs.length; ++i) {
            pairs[i] = pairs[i].trim();
            if (!StringUtil.isBlank(pairs[i])) {
                final String[] pairValues = StringUtil.split(pairs[i], ':');
                pairValues[0] = pairValues[0].trim();
                if (!StringUtil.isBlank(pairValues[0])) {
                    styleMap.put(pairValues[0], pairValues[1].trim());
                }
            }
        }
    }
    
    /**
     * Each element child becomes one custom property, named after the element, with its text as
     * the value and its dt:dt attribute choosing the type.
     */
    public static void applyCustomProperties(final ElementList2 node, final CustomDocumentPropertyCollection customProps) throws Exception {
        for (ElementList2 child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.nodeType == 1) {
                final ElementNode element = (ElementNode)child;
                final String type = element.getAttribute("dt:dt");
                addCustomProperty(element.name, element.getText(), type, customProps);
            }
        }
    }
    
    /**
     * dateTime.tz text is parsed by DateTimeUtils.parseUtc, boolean is true only for exactly 1,
     * float is read by LineMetrics2.parseDouble and string is kept as is. A type outside these
     * four, or none, adds nothing.
     */
    private static void addCustomProperty(final String name, final String value, final String type, final CustomDocumentPropertyCollection customProps) throws Exception {
        final String propertyName = decodeName(name);
        final int index = SpreadsheetHtmlImporter.knownPropertyNames.indexOf(type);
        switch (index) {
            case 34: {
                customProps.add(propertyName, DateTimeUtils.parseUtc(value));
                break;
            }
            case 35: {
                customProps.add(propertyName, value.equals("1"));
                break;
            }
            case 36: {
                customProps.add(propertyName, LineMetrics2.parseDouble(value));
                break;
            }
            case 37: {
                customProps.add(propertyName, value);
                break;
            }
        }
    }
    
    // Strips the "o:" prefix and decodes _xHHHH_ character escapes
    private static String decodeName(final String name) {
        final StringBuilder result = new StringBuilder();
        String str = name;
        if (str.startsWith("o:")) {
            str = str.substring(2);
        }
        for (int length = str.length(), i = 0; i < length; ++i) {
            final char curCh = str.charAt(i);
            // An escape needs _ then x, four more characters and a closing _ at i + 6, all inside
            // the string. E.g. "o:My_x0020_Name" becomes "My Name".
            if (curCh != '_' || i + 6 >= length || str.charAt(i + 1) != 'x' || str.charAt(i + 6) != '_') {
                result.append(curCh);
            }
            else {
                boolean allHex = true;
                final StringBuilder hexString = new StringBuilder();
                for (int j = i + 2; j < i + 6; ++j) {
                    // A non-hex character among the four keeps the underscore as a literal, and
                    // scanning resumes at the next character, so _xZZZZ_ passes through unchanged.
                    if (!isHexDigit(str.charAt(j))) {
                        allHex = false;
                        break;
                    }
                    hexString.append(str.charAt(j));
                }
                if (allHex) {
                    result.append((char)AngleConverter.parseRadix(StringBuilderUtil.toText(hexString), 16));
                    // Together with the loop increment, this moves past all seven characters of
                    // the escape. Hex digits of either letter case are accepted.
                    i += 6;
                }
                else {
                    result.append(curCh);
                }
            }
        }
        return StringBuilderUtil.toText(result);
    }
    
    private static boolean isHexDigit(final char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
    }
    
    static {
        // Subject is index 0 and string is index 37. Every switch above depends on this exact
        // order.
        knownPropertyNames = new ElementName("Subject", "LastAuthor", "Keywords", "Description", "Category", "Manager", "Company", "Version", "imagedata", "ClientData", "MoveWithCells", "SizeWithCells", "Locked", "PrintObject", "CF", "AutoPict", "Range", "Condition", "Qualifier", "Value1", "Value2", "Format", "font-style", "font-weight", "text-line-through", "text-underline-style", "color", "border-top", "border-right", "border-bottom", "border-left", "border", "background", "mso-pattern", "dateTime.tz", "boolean", "float", "string");
    }
}
