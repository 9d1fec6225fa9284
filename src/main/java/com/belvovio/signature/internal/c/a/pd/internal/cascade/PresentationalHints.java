/*
 * Turns an element's legacy HTML attributes (colors, sizes, borders, alignment, direction) into
 * CSS properties on a fresh ComputedStyle built from the resolver. buildStyle is the entry point:
 * an element in the XHTML namespace gets only the namespace filters, and any other element gets
 * the hints for its tag, chosen through TAG_NAMES, and then the HTML filters from the
 * FilterService. Table cells and rows record their place among their siblings in two instance
 * fields, and applyTableCell later reads these to choose which border sides a table's rules
 * attribute affects. So results depend on the order in which this instance is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.attributes2.AttributeRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCellElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.html.services.ElementFilter;
import com.belvovio.signature.internal.html.services.FilterService;
import com.belvovio.signature.internal.c.a.pd.internal.input.NormalizedCharStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSValueBase;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.parser.CssTokens;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class PresentationalHints {
    /**
     * Indices 0 to 14 pick the tag branch in buildStyle, and indices 15 to 18 are the rules values
     * that applyTableCell matches, so inserting a name shifts every case label after it.
     */
    private static final ElementTagIndex TAG_NAMES = new ElementTagIndex("IFRAME", "A", "BODY", "FONT", "BASEFONT", "IMG", "CANVAS", "TABLE", "TD", "TH", "TR", "P", "DIV", "H1", "OBJECT", "rows", "cols", "none", "all");
    private static Regex2 colorPattern;
    /**
     * Supplies the context for every new ComputedStyle and the options through which the filter
     * services are looked up.
     */
    private StyleResolver context;
    /**
     * Set by buildStyle for TR elements only and read by applyTableCell, so a cell uses the
     * position of the last row built by this instance, or 0 (FIRST) before any row.
     */
    private int verticalPosition;
    private int horizontalPosition;
    /**
     * Allowed values of a table's rules attribute for border-collapse, and it includes "groups",
     * which TAG_NAMES lacks.
     */
    private GenericList<String> validRules = new GenericList<String>(5);


    public PresentationalHints(StyleResolver resolver) {
        validRules.addItem("all");
        validRules.addItem("none");
        validRules.addItem("cols");
        validRules.addItem("rows");
        validRules.addItem("groups");
        this.context = resolver;
    }

    /**
     * Built on first use and shared by all instances. It matches exactly six or exactly three hex
     * digits with optional trailing whitespace, so "fff" or "FF0000" match while "#fff", "ffff" or
     * "red" do not.
     */
    private static Regex2 getColorPattern() {
        if (colorPattern == null) {
            colorPattern = new Regex2("^(?<HEX>[0-9A-Fa-f]{6})\\s*$|^(?<HEXS>[0-9A-Fa-f]{3})\\s*$", 0);
        }
        return colorPattern;
    }

    /**
     * Climbs at most depth parents, stopping at a non-element parent, and returns the first
     * ancestor whose tag equals tagName. For example, with depth 3 a TD under TR, TBODY and TABLE
     * finds the table on the third step, and a table any higher gives null.
     */
    private static Element findAncestor(Element sourceElement, String tagName, int depth) {
        Element localElement = sourceElement;
        int cycleElementCount = depth;
        // node type 1 is an element node
        while (cycleElementCount > 0 && localElement.getParentNode() != null && ((localElement.getParentNode().getNodeType() & 0xFFFF) == 1)) {
            localElement = ((Element) localElement.getParentNode());
            if (StringExtensions.equals(localElement.getTagName(), tagName)) {
                return localElement;
            }
            cycleElementCount--;
        }
        return null;
    }

    /**
     * Values 1 to 7 map in order to keywords, and out-of-range sizes are clamped, so 0 or -4 give
     * "small" and 9 gives "xxx-large".
     */
    private static String fontSizeKeyword(int size) {
        switch (size) {
            case 1:
                return "xx-small";
            case 2:
                return "small";
            case 3:
                return "medium";
            case 4:
                return "large";
            case 5:
                return "x-large";
            case 6:
                return "xx-large";
            case 7:
                return "xxx-large";
            default:
                if (size < 1) {
                    return "small";
                }
                return "xxx-large";
        }
    }

    /**
     * A bare three- or six-digit hex value gets a "#" prefix, so bgcolor="ffcc00" becomes
     * "#ffcc00", while any other value such as "red" or "#fff" is passed through unchanged.
     */
    private static void applyBgColor(Element element, ComputedStyle target) {
        if (!element.hasAttribute("bgcolor")) {
            return;
        }
        String colorValue = element.getAttribute("bgcolor");
        if (StringExtensions.isNullOrEmpty(colorValue)) {
            return;
        }
        Match2 m = getColorPattern().match(colorValue);
        if (m.isSuccess()) {
            colorValue = StringExtensions.concat(new String[]{"#", m.getValue()});
        }
        target.setProperty("background-color", colorValue, null);
    }

    /**
     * Returns a new style each call, but table cell and row elements also update the shared
     * position fields before their hints are applied.
     */
    public ComputedStyle buildStyle(Element element) {
        ComputedStyle target = new ComputedStyle(context);
        // XHTML-namespace elements return here, skipping both the tag hints and the HTML filters.
        if (StringExtensions.equals(element.getNamespaceURI(), DomConstants.Namespaces.XHTML)) {
            return applyNamespaceServices(element, target);
        }
        // A tag missing from indices 0 to 14 falls to the default branch, which applies only the
        // dir attribute.
        switch (TAG_NAMES.indexOf(element.getTagName())) {
            case 0:
                applyFrameHeight(element, target);
                break;
            case 1:
                applyLink(element, target);
                break;
            case 2:
                applyBody(element, target);
                break;
            case 3:
            case 4:
                applyFont(element, target);
                break;
            case 5:
                applyImage(element, target);
                break;
            case 6:
                applyCanvasHeight(element, target);
                break;
            case 7:
                applyTable(element, target);
                break;
            case 8:
            case 9:
                // A cell with a following but no preceding sibling is FIRST, one with neither is
                // ONLY, one with only a preceding sibling is LAST, and any other is MIDDLE; this
                // must be set before applyTableCell reads it.
                if ((element.getNextElementSibling() != null) && (element.getPreviousElementSibling() == null)) {
                    horizontalPosition = CellPosition.FIRST;
                } else if ((element.getNextElementSibling() == null) && (element.getPreviousElementSibling() == null)) {
                    horizontalPosition = CellPosition.ONLY;
                } else if ((element.getNextElementSibling() == null) && (element.getPreviousElementSibling() != null)) {
                    horizontalPosition = CellPosition.LAST;
                } else {
                    horizontalPosition = CellPosition.MIDDLE;
                }

                applyTableCell(element, target);
                break;
            case 10:
                // A row gets the same sibling test, with only its bgcolor applied and its position
                // kept for the cells that follow.
                if ((element.getNextElementSibling() != null) && (element.getPreviousElementSibling() == null)) {
                    verticalPosition = CellPosition.FIRST;
                } else if ((element.getNextElementSibling() == null) && (element.getPreviousElementSibling() == null)) {
                    verticalPosition = CellPosition.ONLY;
                } else if ((element.getNextElementSibling() == null) && (element.getPreviousElementSibling() != null)) {
                    verticalPosition = CellPosition.LAST;
                } else {
                    verticalPosition = CellPosition.MIDDLE;
                }
                applyBgColor(element, target);
                break;
            case 11:
            case 12:
                applyBlockAlign(element, target);
                break;
            case 13:
                applyHeadingAlign(element, target);
                break;
            case 14:
                applyObjectHeight(element, target);
                break;
            default:
                applyDirection(element, target);
                break;
        }

        // HTML filters run after the tag hints and write to the same style object.
        return applyHtmlServices(element, target);
    }

    /**
     * Copies any non-empty dir value as is, unlike applyTable, which accepts only "rtl" or "ltr".
     */
    private void applyDirection(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("dir")) {
            attribute = element.getAttribute("dir");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                target.setProperty("direction", attribute, null);
            }
        }
    }

    private void applyObjectHeight(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("height")) {
            attribute = element.getAttribute("height");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                target.setProperty("height", attribute, null);
            }
        }
    }

    /**
     * Only the presence of href matters, so even an empty href gives the link color and underline.
     */
    private void applyLink(Element element, ComputedStyle target) {
        if (element.hasAttribute("href")) {
            target.setProperty("color", "blue", null);
            target.setProperty("text-decoration", "underline", null);
        }
    }

    /**
     * Applies color, size and face independently, each only when the attribute exists and is
     * non-empty.
     */
    private void applyFont(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("color")) {
            attribute = element.getAttribute("color");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                Match2 m = getColorPattern().match(attribute);
                if (m.isSuccess()) {
                    attribute = StringExtensions.concat(new String[]{"#", m.getValue()});
                }
                target.setProperty("color", attribute, null);
            }
        }
        // The size is parsed as a CSS token, and a parse failure of type CSSValueBase is
        // swallowed, which leaves font-size unset while color and face still apply.
        if (element.hasAttribute("size")) {
            attribute = element.getAttribute("size");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                try {
                    CssComponentParser parser = new CssComponentParser(new NormalizedCharStream(attribute));
                    HashToken token = parser.parse();
                    // Only these two token types are treated as numbers and cast to NumericToken,
                    // and any other token leaves font-size unset. For example, size="+2" gives 3 +
                    // 2 = 5, which is "x-large".
                    if (token.getType() == 10 || token.getType() == 11) {
                        CssTokens.NumericToken num = (CssTokens.NumericToken) token;
                        // a leading '-' (45) or '+' (43) makes the size relative to the default size 3
                        target.setProperty("font-size", fontSizeKeyword(CharUtils.isAnyOf(attribute.charAt(0), 45, 43)
                                ? TypeConverter.convert(Decimal2.add(TypeConverter.castValue(Integer.valueOf(3), 9), num.getValue()), 15)
                                : TypeConverter.convert(num.getValue(), 15)), null);
                    }
                } catch (CSSValueBase e) {
                }
            }
        }
        if (element.hasAttribute("face")) {
            attribute = element.getAttribute("face");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                target.setProperty("font-family", attribute, null);
            }
        }
    }

    /**
     * The attributes are handled in sequence on one style, so later blocks can set a property that
     * an earlier block also set.
     */
    private void applyTable(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("height")) {
            attribute = element.getAttribute("height");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                target.setProperty("height", attribute, null);
            }
        }
        if (element.hasAttribute("border")) {
            attribute = element.getAttribute("border");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                int borderCount = 0;
                int[] temp_out_borderCount = {0};
                // A value that does not parse as an integer counts as a border of 1, so
                // border="thick" gives "1px", while border="3" gives "3px" and border="0" gives
                // "0px", all with outset style.
                boolean result = IntParser.tryParse(attribute, temp_out_borderCount);
                borderCount = temp_out_borderCount[0];
                if (!result) {
                    borderCount = 1;
                }
                target.setProperty("border-width", StringExtensions.concat(new String[]{IntParser.toText(borderCount), "px"}), null);
                target.setProperty("border-style", "outset", null);
            }
        }
        if (element.hasAttribute("rules")) {
            attribute = element.getAttribute("rules");
            // Only a value in validRules collapses the borders, so rules="groups" collapses and
            // rules="bogus" does nothing.
            if (!(StringExtensions.isNullOrEmpty(attribute)) && validRules.containsItem(attribute)) {
                target.setProperty("border-collapse", "collapse", null);
            }
        }
        applyBgColor(element, target);
        // This block comes after the border block, so with both attributes present border-style is
        // set to outset and then to solid.
        if (element.hasAttribute("bordercolor")) {
            attribute = element.getAttribute("bordercolor");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                Match2 m = getColorPattern().match(attribute);
                if (m.isSuccess()) {
                    attribute = StringExtensions.concat(new String[]{"#", m.getValue()});
                }
                target.setProperty("border-color", attribute, null);
                target.setProperty("border-style", "solid", null);
            }
        }
        // center always gives auto side margins, whereas left or right become a float only under
        // the parent and child checks below, and any other value sets nothing.
        if (element.hasAttribute("align")) {
            attribute = element.getAttribute("align");
            if (!StringExtensions.isNullOrEmpty(attribute)) {
                String val = StringExtensions.normalize(attribute);
                if ("center".equals(val)) {
                    target.setProperty("margin", "0px auto", null);
                } else {
                    // The float is applied when the parent is not a table cell or that cell holds
                    // more than one element, and also only when the element is not an
                    // HTMLTableElement whose first element child is a TBODY.
                    HTMLTableCellElement p = TypeConverter.tryCast(element.getParentNode(), HTMLTableCellElement.class);
                    if (p == null || p.getChildElementCount() > 1) {
                        if (!(TypeConverter.isInstance(element, HTMLTableElement.class)) || element.getFirstElementChild() == null || !(TagName.isSameTag(element.getFirstElementChild()._Tag, DomConstants.HtmlTagNames.TBODY))) {
                            if ("left".equals(val)) {
                                target.setProperty("float", "left", null);
                            } else if ("right".equals(val)) {
                                target.setProperty("float", "right", null);
                            }
                        }
                    }
                }
            }
        }

        if (element.hasAttribute("cellspacing")) {
            attribute = element.getAttribute("cellspacing");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("border-spacing", attribute, null);
            }
        }
        if (element.hasAttribute("dir")) {
            attribute = element.getAttribute("dir");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                // Unlike the default branch of buildStyle, this check drops dir values other than
                // "rtl" and "ltr".
                if ("rtl".equals(attribute) || "ltr".equals(attribute)) {
                    target.setProperty("direction", attribute, null);
                }
            }
        }
    }

    /**
     * Reads border, rules, bordercolor and cellpadding from the nearest table found within three
     * parents, then applies the cell's own align, valign, height, nowrap and bgcolor.
     */
    private void applyTableCell(Element element, ComputedStyle target) {
        String attribute;
        Element parentx = findAncestor(element, "TABLE", 3);
        if (parentx != null) {
            if (parentx.hasAttribute("border")) {
                attribute = parentx.getAttribute("border");
                if (!StringExtensions.isNullOrEmpty(attribute)) {
                    int borderCount = 0;
                    int[] temp_out_borderCount = {0};
                    boolean result = IntParser.tryParse(attribute, temp_out_borderCount);
                    borderCount = temp_out_borderCount[0];
                    if (!result) {
                        borderCount = 1;
                    }
                    // Any non-zero or non-numeric border gives each cell a fixed 1px inset border,
                    // so border="5" still yields "1px", while only 0 removes it.
                    if (borderCount == 0) {
                        target.setProperty("border-width", "0", null);
                        target.setProperty("border-style", "none", null);
                    } else {
                        target.setProperty("border-width", "1px", null);
                        target.setProperty("border-style", "inset", null);
                    }
                }
            }
            if (parentx.hasAttribute("rules")) {
                attribute = parentx.getAttribute("rules");
                // inner/iStyle separate rows, outer/oStyle separate columns
                String inner = "0";
                String outer = "0";
                String iStyle = "none";
                String oStyle = "none";
                if (!StringExtensions.isNullOrEmpty(attribute)) {
                    // The attribute value is looked up in TAG_NAMES, so "rows" is 15, "cols" 16,
                    // "none" 17 and "all" 18.
                    switch (TAG_NAMES.indexOf(attribute)) {
                        case 15:
                            inner = "1";
                            iStyle = "inset";
                            outer = "0";
                            oStyle = "none";
                            break;
                        case 16:
                            outer = "1";
                            oStyle = "inset";
                            inner = "0";
                            iStyle = "none";
                            break;
                        case 17:
                            outer = "0";
                            inner = "0";
                            oStyle = "none";
                            iStyle = "none";
                            break;
                        case 18:
                            outer = "1";
                            inner = "1";
                            oStyle = "inset";
                            iStyle = "inset";
                            break;
                        // A value such as "groups" lands here, keeping the "0" and "none"
                        // defaults, so the sides chosen below are set to no border.
                        default:
                            break;
                    }
                    // FIRST sets only the right side, LAST the left, and MIDDLE both, while ONLY
                    // has no case, so a lone cell gets no column rules. For example, a middle cell
                    // under rules="cols" gets 1 inset on both left and right.
                    switch (horizontalPosition) {
                        case 0:
                            target.setProperty("border-right-width", outer, null);
                            target.setProperty("border-right-style", oStyle, null);
                            break;
                        case 1:
                            target.setProperty("border-left-width", outer, null);
                            target.setProperty("border-left-style", oStyle, null);
                            break;
                        case 2:
                            target.setProperty("border-left-width", outer, null);
                            target.setProperty("border-left-style", oStyle, null);
                            target.setProperty("border-right-width", outer, null);
                            target.setProperty("border-right-style", oStyle, null);
                            break;
                        default:
                            break;
                    }
                    // FIRST uses the bottom side, LAST the top, and MIDDLE both, taken from the
                    // last row this instance processed rather than from this cell's own row.
                    switch (verticalPosition) {
                        case 0:
                            target.setProperty("border-bottom-width", inner, null);
                            target.setProperty("border-bottom-style", iStyle, null);
                            break;
                        case 1:
                            target.setProperty("border-top-width", inner, null);
                            target.setProperty("border-top-style", iStyle, null);
                            break;
                        case 2:
                            target.setProperty("border-bottom-width", inner, null);
                            target.setProperty("border-bottom-style", iStyle, null);
                            target.setProperty("border-top-width", inner, null);
                            target.setProperty("border-top-style", iStyle, null);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Set after the border and rules blocks, so with a bordercolor the shorthand
            // border-style becomes solid after any inset or none set above.
            if (parentx.hasAttribute("bordercolor")) {
                attribute = parentx.getAttribute("bordercolor");
                if (!(StringExtensions.isNullOrEmpty(attribute))) {

                    Match2 m = getColorPattern().match(attribute);
                    if (m.isSuccess()) {
                        attribute = StringExtensions.concat(new String[]{"#", m.getValue()});
                    }
                    target.setProperty("border-color", attribute, null);
                    target.setProperty("border-style", "solid", null);
                }
            }
            if (parentx.hasAttribute("cellpadding")) {
                attribute = parentx.getAttribute("cellpadding");
                if (!(StringExtensions.isNullOrEmpty(attribute))) {
                    target.setProperty("padding", attribute, null);
                }
            }
        }
        // The cell's align goes through the same mapping as P and DIV.
        applyBlockAlign(element, target);
        if (element.hasAttribute("valign")) {
            attribute = element.getAttribute("valign");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("vertical-align", attribute, null);
            }
        }
        if (element.hasAttribute("height")) {
            attribute = element.getAttribute("height");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("height", attribute, null);
            }
        }
        // Presence alone counts, so nowrap="" still stops wrapping.
        if (element.hasAttribute("nowrap")) {

            target.setProperty("white-space", "nowrap", null);
        }
        applyBgColor(element, target);
    }

    private void applyFrameHeight(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("height")) {
            attribute = element.getAttribute("height");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("height", attribute, null);
            }
        }
    }

    /**
     * The value is normalized first, center, left and right are then swapped for prefixed
     * alignment keywords, and any other value, such as "justify", is set in its normalized form.
     */
    private void applyBlockAlign(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("align")) {
            attribute = element.getAttribute("align");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                String align = StringExtensions.normalize(attribute);
                if ("center".equals(align)) {
                    align = "-aspose-center";
                } else if ("left".equals(align)) {
                    align = "-aspose-left";
                } else if ("right".equals(align)) {
                    align = "-aspose-right";
                }
                target.setProperty("text-align", align, null);
            }
        }
    }

    /**
     * Reached only for H1 in TAG_NAMES, and it copies the raw value without the normalizing and
     * mapping used for blocks.
     */
    private void applyHeadingAlign(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("align")) {
            attribute = element.getAttribute("align");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("text-align", attribute, null);
            }
        }
    }

    private void applyCanvasHeight(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("height")) {
            attribute = element.getAttribute("height");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("height", attribute, null);
            }
        }
    }

    /**
     * Any non-empty align value is copied straight into float.
     */
    private void applyImage(Element element, ComputedStyle target) {
        String attribute;
        if (element.hasAttribute("align")) {
            attribute = element.getAttribute("align");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("float", attribute, null);
            }
        }
        if (element.hasAttribute("height")) {
            attribute = element.getAttribute("height");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("height", attribute, null);
            }
        }
    }

    /**
     * bgcolor is applied first, and text is a color that gets the same hex "#" prefixing.
     */
    private void applyBody(Element element, ComputedStyle target) {
        applyBgColor(element, target);
        String attribute;
        if (element.hasAttribute("text")) {
            attribute = element.getAttribute("text");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                Match2 m = getColorPattern().match(attribute);
                if (m.isSuccess()) {
                    attribute = StringExtensions.concat(new String[]{"#", m.getValue()});
                }
                target.setProperty("color", attribute, null);
            }
        }
        if (element.hasAttribute("dir")) {
            attribute = element.getAttribute("dir");
            if (!(StringExtensions.isNullOrEmpty(attribute))) {
                target.setProperty("direction", attribute, null);
            }
        }
    }

    /**
     * Asks the FilterService for the filter groups that fit this element and applies every rule of
     * every group in order to the same style, disposing both iterators on exit, even if a rule
     * throws.
     */
    private ComputedStyle applyHtmlServices(Element element, ComputedStyle target) {
        {
            Iterator groupIterator = context.getOptions().getServices().<FilterService>getService(FilterService.class).getHtmlFilters().filtersFor(element).iterator();
            try {
                while (groupIterator.hasNext()) {
                    ElementFilter filtersGroup = (ElementFilter) groupIterator.next();
                    {
                        Iterator filterIterator = filtersGroup.getFilters().iterator();
                        try {
                            while (filterIterator.hasNext()) {
                                AttributeRule filter = (AttributeRule) filterIterator.next();
                                filter.apply(element, target);
                            }
                        } finally {
                            if (TypeConverter.isInstance(filterIterator, Disposable.class)) {
                                ((Disposable) filterIterator).dispose();
                            }
                        }
                    }
                }
            } finally {
                if (TypeConverter.isInstance(groupIterator, Disposable.class)) {
                    ((Disposable) groupIterator).dispose();
                }
            }
        }

        return target;
    }

    /**
     * Works like applyHtmlServices but draws on the namespace filters, and for XHTML elements it
     * is the only source of properties.
     */
    private ComputedStyle applyNamespaceServices(Element element, ComputedStyle target) {
        {
            Iterator groupIterator = context.getOptions().getServices().<FilterService>getService(FilterService.class).getNamespaceFilters().filtersFor(element).iterator();
            try {
                while (groupIterator.hasNext()) {
                    ElementFilter filtersGroup = (ElementFilter) groupIterator.next();
                    {
                        Iterator filterIterator = filtersGroup.getFilters().iterator();
                        try {
                            while (filterIterator.hasNext()) {
                                AttributeRule filter = (AttributeRule) filterIterator.next();
                                filter.apply(element, target);
                            }
                        } finally {
                            if (TypeConverter.isInstance(filterIterator, Disposable.class)) {
                                ((Disposable) filterIterator).dispose();
                            }
                        }
                    }
                }
            } finally {
                if (TypeConverter.isInstance(groupIterator, Disposable.class)) {
                    ((Disposable) groupIterator).dispose();
                }
            }
        }

        return target;
    }

    /**
     * The constants match the case labels in applyTableCell: 0, 1 and 2 select the sides, and 3
     * (ONLY) falls to the default branches.
     */
    private static final class CellPosition extends EnumBase {
        public static final int FIRST = 0;
        public static final int LAST = 1;
        public static final int MIDDLE = 2;
        public static final int ONLY = 3;

        static {
            // Registers the four names against the same numbers as the constants, so the names and
            // values must be kept in step.
            EnumBase.register(new EnumBase.EnumDefinition(CellPosition.class, Integer.class) {
                {
                    addValue("First", 0L);
                    addValue("Last", 1L);
                    addValue("Middle", 2L);
                    addValue("Only", 3L);
                }
            });
        }
    }
}
