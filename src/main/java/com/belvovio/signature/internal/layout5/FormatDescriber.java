/*
 * Builds a readable, comma-separated summary of the formatting stored in a revision's attribute
 * collection. describeRun is the entry point: it adds the style name and then the font, paragraph
 * and page-margin groups, each built by its own helper from the same collection. Every helper
 * reads numeric attribute keys and converts raw values (halved, divided by 20, or converted from
 * twips) into display units. Each fragment then goes through appendPart, which drops empty text
 * and inserts the ", " separators. Two static tables turn colours into names for describeColor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringExtensions;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextUtil;
import java.util.HashMap;

/**
 * Holds only static helpers. Its only state is the two lookup tables, which are filled once at
 * class load and only read afterwards.
 */
final class FormatDescriber {

    /**
     * Maps exact RGB values to the colour names describeColor prints. A colour that is not in this
     * map is printed as a custom RGB triple instead.
     */
    private static HashMap<Color2, String> colorNames;

    static {
        // The map is created inside the first add call, so every following call can reuse the
        // field. Ten fixed colours are registered, from Dark Red through Black.
        StringExtensions.add(colorNames = new HashMap<Color2, String>(),
                Color2.fromRgb(0xc0, 0x00, 0x00),
                "Dark Red");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0xff, 0xff, 0x00),
                "Yellow");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0xff, 0x00, 0x00),
                "Red");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0x00, 0xb0, 0x50),
                "Green");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0x92, 0xd0, 0x50),
                "Light Green");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0x70, 0x30, 0xa0),
                "Purple");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0x00, 0x20, 0x60),
                "Dark Blue");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0x00, 0x70, 0xc0),
                "Blue");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0xff, 0xc0, 0x00),
                "Orange");
        StringExtensions.add(colorNames,
                Color2.fromRgb(0x00, 0x00, 0x00),
                "Black");
    }

    /**
     * Order matters here: describeColor switches on a name's index in this table, so index 0
     * prints "Accent 1" and index 9 prints "Background 2". Inserting or reordering entries would
     * shift every label after the change.
     */
    private static final KeywordTable themeColorNames =
            new KeywordTable(
                    "accent1",
                    "accent2",
                    "accent3",
                    "accent4",
                    "accent5",
                    "accent6",
                    "text1",
                    "text2",
                    "background1",
                    "background2");

    /**
     * Joins, in a fixed order, the style name (when a style id is stored under key 1000), the font
     * group, the paragraph group and the page-margin group. appendPart skips any group that comes
     * back empty, so a run with none of these keys yields an empty string.
     */
    static String describeRun(RevisionProperties rpr, DocumentBase document) {
        StringBuilder result = new StringBuilder();

        WordAttrCollection props;
        props = rpr.getRevisionProperties();

        // The id is unboxed from an Integer and passed to getStyleById with false. Only the
        // returned style's name is printed.
        if (props.hasAttribute(1000)) {
            // style
            appendPart(result, document.getStyles().getStyleById(((Integer) props.get(1000)).intValue(), false).getName());
        }

        appendPart(result, describeFont(props, document));
        appendPart(result, describeParagraph(props, document));
        appendPart(result, describePageMargins(props));

        return result.toString();
    }

    /**
     * Builds the character formatting text in two groups plus standalone parts. Keys 230, 190, 60
     * and 70 (font, size, bold, italic) fill a "Font: ..." group. Keys 270, 350, 250 and 260 fill
     * a "Complex Script Font: ..." group, using the same builder after it is cleared. Everything
     * else (underline, colours, strike, position, spacing, border, highlight, text effects, code
     * page) is appended directly to the result, in the order written here.
     */
    private static String describeFont(InheritableAttributes props, DocumentBase document) {
        StringBuilder result = new StringBuilder();
        StringBuilder latinResult = new StringBuilder();

        if (props.hasAttribute(230)) {
            FontValue ascii = (FontValue) props.get(230);
            Theme theme = document.getTheme();

            // The shown name comes from FontValue.resolveName with the document theme. A theme
            // font is then wrapped: "+Headings (Name)" when its theme font type masked with
            // 0xff0000 equals 65536, otherwise "+Body (Name)".
            String name = FontValue.resolveName(ascii, theme);
            if (ascii.isThemeDefined()) {
                name = StringUtil.format((ascii.getThemeFontType() & 0xff0000) == 65536
                        ? "+Headings ({0})" : "+Body ({0})", name);
            }

            // These two names decide the "(Default)" prefix. One is the name under key 240 in this
            // run, the other is the name under key 240 in the document's default attributes; each
            // is resolved through the theme when theme-defined. If either side lacks key 240,
            // resolveFontName returns null for it.
            String asciiName = resolveFontName(props, theme);
            String defaultName = resolveFontName(document.getStyles().getDefaultAttributes(), theme);

            // The prefix is added when key 270 is also present, when both resolved names match, or
            // when the alias map entry for the shown name matches the default name.
            if (props.hasAttribute(270) ||
                    StringUtil.areEqual(asciiName, defaultName) ||
                    StringUtil.areEqual(CharacterUtil.getFontAliasMap().get(name), defaultName)) {
                name = StringUtil.format("(Default) {0}", name);
            }

            appendPart(latinResult, name);
        }

        if (props.hasAttribute(190)) {
            double value = ((Integer) props.get(190)).intValue();
            // The stored size is halved to get points, keeping any half point.
            value /= 2;

            String formatString = "{0} pt";

            appendPart(latinResult,
                    StringUtil.format(formatString, value));
        }

        // appendFlag adds nothing when the key is absent, "Bold" when the toggle is on and "Not
        // Bold" when it is explicitly off. An explicit off is therefore still reported.
        appendFlag(latinResult, props, 60, "Bold");

        appendFlag(latinResult, props, 70, "Italic");

        // The "Font:" wrapper is written only if at least one of the name, size, bold or italic
        // parts was added.
        if (latinResult.length() > 0)
            appendPart(result, StringUtil.format("Font: {0}", latinResult));

        if (props.hasAttribute(140)) {
            appendPart(result, describeUnderline(((Integer) props.get(140)).intValue()));
        }

        if (props.hasAttribute(450)) {
            // Each colour pairs an RGB value with a theme colour name from a second key (450 with
            // 521, 160 with 500). When the theme name is set, describeColor uses it instead of the
            // RGB value.
            appendPart(result, StringUtil.format("Underline color: {0}", describeColor(props.get(450), props.get(521))));
        }

        if (props.hasAttribute(160)) {
            appendPart(result, StringUtil.format("Font color: {0}", describeColor(props.get(160), props.get(500))));
        }

        // Clearing the builder lets the complex-script group reuse it. Without this reset, the
        // Latin parts would be repeated inside "Complex Script Font:".
        latinResult.setLength(0);

        if (props.hasAttribute(270)) {
            FontValue cs = (FontValue) props.get(270);

            String name = FontValue.resolveName(cs, document.getTheme());
            if (cs.isThemeDefined()) {
                // Uses the same headings/body wrapping as the Latin font, but no "(Default)" check
                // is made for this font.
                name = StringUtil.format((cs.getThemeFontType() & 0xff0000) == 65536
                        ? "+Headings ({0})" : "+Body ({0})", name);
            }

            appendPart(latinResult, name);
        }

        if (props.hasAttribute(350)) {
            // Halved like the Latin size, so a stored 21 prints as 10.5 pt.
            double value = ((Integer) props.get(350)).intValue();
            value /= 2;

            String formatString = "{0} pt";

            appendPart(latinResult,
                    StringUtil.format(formatString, value));
        }

        appendFlag(latinResult, props, 250, "Bold");

        appendFlag(latinResult, props, 260, "Italic");

        if (latinResult.length() > 0)
            appendPart(result, StringUtil.format("Complex Script Font: {0}", latinResult));

        // The strikethrough toggles, vertical position and small caps go outside both font groups,
        // directly into the result.
        appendFlag(result, props, 80, "Strikethrough");

        appendFlag(result, props, 300, "Double strikethrough");

        if (props.hasAttribute(210)) {
            appendPart(result, describeVerticalAlign(((Integer) props.get(210)).intValue()));
        }

        appendFlag(result, props, 110, "Small caps");

        if (props.hasAttribute(290)) {
            // The stored percentage is printed as it is: a value of 150 gives "Character scale:
            // 150%".
            appendPart(result, StringUtil.format("Character scale: {0}%", (Integer) props.get(290)));
        }

        if (props.hasAttribute(150)) {
            int value = ((Integer) props.get(150)).intValue();
            // Integer division by 20 drops any fraction. A stored 30 prints "Expanded by 1 pt",
            // and any value under 20 prints 0.
            value /= 20;

            appendPart(result, StringUtil.format("Expanded by {0} pt", value));
        }

        if (props.hasAttribute(200)) {
            int value = ((Integer) props.get(200)).intValue();
            // Halved with integer arithmetic, so a stored 7 prints "Raised by 3 pt". The sign is
            // passed through unchanged.
            value /= 2;

            appendPart(result, StringUtil.format("Raised by {0} pt", value));
        }

        if (props.hasAttribute(220)) {
            int value = ((Integer) props.get(220)).intValue();
            // Uses the same integer halving: a stored 24 gives "Kern at 12 pt".
            value /= 2;

            appendPart(result, StringUtil.format("Kern at {0} pt", value));
        }

        if (props.hasAttribute(360)) {
            // describeBorder receives an empty side name here, so its text begins with ": (" right
            // after the "Border:" label.
            appendPart(result, StringUtil.format("Border: {0}", describeBorder("", (Border) props.get(360))));
        }

        // Only the presence of the key matters; its value is never read, so any highlight prints
        // just "Highlight".
        appendIfSet(result, props, 20, "Highlight");

        // Effects are gathered in their own builder so that several effects print as one part,
        // e.g. "Text Outline, Glow". With no effects, nothing is added.
        StringBuilder effects = new StringBuilder();
        appendIfSet(effects, props, 825, "Outline");
        appendIfSet(effects, props, 810, "Glow");
        appendIfSet(effects, props, 820, "Reflection");
        appendIfSet(effects, props, 830, "Fill");
        appendIfSet(effects, props, 840, "Bevel");

        if (effects.length() > 0)
            appendPart(result, StringUtil.format("Text {0}", effects));

        if (props.hasAttribute(380)) {
            final int codePage = ((Integer) props.get(380)).intValue();
            // The numeric code page goes through tryGetEnumValue. When no CodePageInfo can be
            // built for it, the part is silently skipped.
            CodePageInfo fontCodePage = tryGetEnumValue(codePage);
            if (fontCodePage != null) {
                appendPart(result, fontCodePage.getDisplayName());
            }
        }

        return result.toString();
    }

    /**
     * Returns null instead of propagating when the CodePageInfo constructor throws for the given
     * number. This lets the caller treat an unknown code page as absent.
     */
    private static CodePageInfo tryGetEnumValue(int value) {
        CodePageInfo result = null;
        try {
            result = new CodePageInfo(value, false);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns the font name under key 240, resolved through the theme when the font is
     * theme-defined and read directly otherwise. Returns null when the key is missing.
     */
    private static String resolveFontName(InheritableAttributes props, Theme theme) {
        if (!props.hasAttribute(240)) {
            return null;
        }

        String name;

        FontValue ascii = (FontValue) props.get(240);
        if (ascii.isThemeDefined()) {
            name = FontValue.resolveName(ascii, theme);
        } else {
            name = ascii.getName();
        }

        return name;
    }

    /**
     * Builds the paragraph text in this order: alignment, indents, list numbering, tab stops,
     * spacing before and after, line spacing, a long series of on/off options, borders and
     * shading. Lengths use the measurement unit from the document's revision options; it is read
     * once here and passed to the indent and tab-stop helpers.
     */
    private static String describeParagraph(InheritableAttributes props, DocumentBase document) {
        int unit = document.getDocument().getLayoutOptions().getRevisionOptions().getMeasurementUnit();

        StringBuilder result = new StringBuilder();

        if (props.hasAttribute(1020))
            appendPart(result, describeAlignment(((Integer) props.get(1020)).intValue()));

        // describeIndents returns an empty string when no indent key applies, and the "Indent:"
        // label is then left out.
        String indents = describeIndents(props, unit);
        if (TextUtil.hasText(indents))
            appendPart(result, StringUtil.format("Indent: {0}", indents));

        if (props.hasAttribute(1120))
            appendPart(result, describeListNumbering(props, document));

        // This builder is reused three times: for tab stops, for spacing before/after and for
        // borders. Each use is preceded by setLength(0) so earlier content does not leak into the
        // next label.
        StringBuilder tabStops = new StringBuilder();

        if (props.hasAttribute(1140)) {
            TabStopCollection tabs = (TabStopCollection) props.get(1140);
            // Each tab stop becomes one part holding its position and alignment, all joined under
            // a single "Tab stops:" label.
            for (int i = 0; i < tabs.getCount(); i++) {
                appendPart(tabStops, describeTabStop(tabs.get(i), unit));
            }
            if (tabStops.length() > 0)
                appendPart(result, StringUtil.format("Tab stops: {0}", tabStops));
        }

        tabStops.setLength(0);

        if (props.hasAttribute(1200)) {
            int value = ((Integer) props.get(1200)).intValue();
            // Integer division by 20 gives whole points: a stored 240 prints "Before: 12 pt", and
            // so does 250.
            value /= 20;
            appendPart(tabStops,
                    StringUtil.format("Before: {0} pt", value));
        }

        if (props.hasAttribute(1220)) {
            int value = ((Integer) props.get(1220)).intValue();
            value /= 20;
            appendPart(tabStops,
                    StringUtil.format("After: {0} pt", value));
        }

        // Before and after share one "Space" label, e.g. "Space Before: 12 pt, After: 6 pt".
        if (tabStops.length() > 0)
            appendPart(result, StringUtil.format("Space {0}", tabStops));

        if (props.hasAttribute(1650)) {
            // The value is read as an IntPairAttr whose minor part selects how the major part is
            // read.
            appendPart(result,
                    StringUtil.format("Line spacing: {0}",
                            describeLineSpacing((IntPairAttr) props.get(1650))));
        }

        // Each appendChoice prints the first text when the stored Boolean is true and the second
        // when it is false; an absent key prints nothing. Some pairs are worded in the negative,
        // so the true text can begin with "Don't".
        appendChoice(result, props, 1270, "Automatically adjust right indent when grid is defined", "Don't automatically adjust right indent when grid is defined");
        appendChoice(result, props, 1022, "Don't add space between paragraphs of the same style", "Add space between paragraphs of the same style");
        appendChoice(result, props, 1470, "Widow/orphan control", "No widow/orphan control");
        appendChoice(result, props, 1060, "Page break before", "No page break before");
        appendChoice(result, props, 1050, "Keep with next", "Don't keep with next");
        appendChoice(result, props, 1040, "Keep lines together", "Don't keep lines together");
        appendChoice(result, props, 1130, "Suppress line numbers", "Don't suppress line numbers");
        appendChoice(result, props, 1410, "Don't hyphenate", "Hyphenate");

        appendChoice(result, props,
                1070,
                "Use Asian rules to control first and last character",
                "Don't use Asian rules to control first and last character");

        appendChoice(result, props,
                1080,
                "Don't allow text to wrap in the middle of a word",
                "Allow text to wrap in the middle of a word");

        appendChoice(result, props,
                1090,
                "Allow hanging punctuation",
                "Don't allow hanging punctuation");

        appendChoice(result, props,
                1240,
                "Adjust space between Latin and Asian text",
                "Don't adjust space between Latin and Asian text");

        appendChoice(result, props,
                1250,
                "Adjust space between Asian text and numbers",
                "Don't adjust space between Asian text and numbers");

        appendChoice(result, props, 1260, "Snap to grid", "Don't snap to grid");

        appendChoice(result, props,
                1145,
                "Don't swap indents on facing pages",
                "Not Don't swap indents on facing pages");

        appendChoice(result, props,
                1100,
                "Compress initial punctuation",
                "Don't compress initial punctuation");

        tabStops.setLength(0);

        // Borders are described only if at least one of the six border keys is present.
        // describeBorders then chooses between a single Box part and separate parts per side.
        if ((props.hasAttribute(1360)) ||
                (props.hasAttribute(1380)) ||
                (props.hasAttribute(1350)) ||
                (props.hasAttribute(1400)) ||
                (props.hasAttribute(1390)) ||
                (props.hasAttribute(1370))) {
            appendPart(tabStops, describeBorders(props));
        }

        if (tabStops.length() > 0)
            appendPart(result, StringUtil.format("Border: {0}", tabStops));

        // No label is added here because describeShading supplies its own "Pattern:" prefix.
        if (props.hasAttribute(1460))
            appendPart(result, describeShading((Shading) props.get(1460)));
        return result.toString();
    }

    /**
     * Page size and margins are converted from twips to centimetres with two decimals, whatever
     * measurement unit is used for paragraph lengths. For example, 1440 twips give 2.54 cm.
     */
    private static String describePageMargins(InheritableAttributes props) {
        StringBuilder result = new StringBuilder();

        if (props.hasAttribute(2280)) {
            appendPart(result,
                    StringUtil.format("Left: {0} cm",
                            twipsToCm(((Integer) props.get(2280)).intValue())));
        }
        if (props.hasAttribute(2290)) {
            appendPart(result,
                    StringUtil.format("Right: {0} cm",
                            twipsToCm(((Integer) props.get(2290)).intValue())));
        }
        if (props.hasAttribute(2300)) {
            appendPart(result,
                    StringUtil.format("Top: {0} cm",
                            twipsToCm(((Integer) props.get(2300)).intValue())));
        }
        if (props.hasAttribute(2310)) {
            appendPart(result,
                    StringUtil.format("Bottom: {0} cm",
                            twipsToCm(((Integer) props.get(2310)).intValue())));
        }

        if (props.hasAttribute(2260)) {
            appendPart(result,
                    StringUtil.format("Width: {0} cm",
                            twipsToCm(((Integer) props.get(2260)).intValue())));
        }
        if (props.hasAttribute(2270)) {
            appendPart(result,
                    StringUtil.format("Height: {0} cm",
                            twipsToCm(((Integer) props.get(2270)).intValue())));
        }

        return result.toString();
    }

    private static String describeListNumbering(InheritableAttributes props, DocumentBase document) {
        // The level falls back to the collection's default value when key 1110 is absent.
        int listId = ((Integer) props.get(1120)).intValue();
        int level = ((Integer) props.getValueOrDefault(1110)).intValue();

        // A list id of 0 returns early, before any list lookup.
        if (listId == 0)
            return "No bullets or numbering"; // Not in list

        // The level number indexes the list's levels directly, so it is zero-based, while the
        // printed level adds one: level 0 prints "Level: 1".
        List list = document.getLists().getListByListId(listId);
        ListLevel levelData = list.getListLevels().get(level);

        int unit = document.getDocument().getLayoutOptions().getRevisionOptions().getMeasurementUnit();

        // "Aligned at" is the sum of the level's values under 1160 and 1170. For example, 720 plus
        // -360 gives 360 twips, which prints as 0.25 with inches selected.
        int indentAt =
            ((Integer) levelData.getParagraphAttributes().getValueOrDefault(1160)).intValue()
                    + ((Integer) levelData.getParagraphAttributes().getValueOrDefault(1170)).intValue();

        StringBuilder result = new StringBuilder();
        StringExtensions.add(result,
                StringUtil.format("Numbered + Level: {0} + ", level + 1));
        StringExtensions.add(result,
                StringUtil.format("Numbering Style: {0} + ", describeNumberStyle(levelData.getNumberStyle())));
        StringExtensions.add(result,
                StringUtil.format("Aligned at: {0} + ", formatLength(unit, indentAt)));
        // A "Tab after" part is added only when the level defines exactly one tab stop. Unlike the
        // other lengths here, its position is always shown in centimetres.
        if ((levelData.getParagraphAttributes().getTabStops() != null) && (levelData.getParagraphAttributes().getTabStops().getCount() == 1)) {
            StringExtensions.add(result,
                    StringUtil.format("Tab after: {0} cm + ", twipsToCm(levelData.getParagraphAttributes().getTabStops().get(0).getPosition())));
        }
        // "Indent at" reuses the variable but takes only the 1160 value, without the 1170 offset.
        indentAt = ((Integer) levelData.getParagraphAttributes().getValueOrDefault(1160)).intValue();
        StringExtensions.add(result,
                StringUtil.format("Indent at: {0}", formatLength(unit, indentAt)));
        return result.toString();
    }

    /**
     * Only three number style codes have text; any other code yields an empty string. That empty
     * string still appears inside the "Numbering Style:" fragment, because the caller formats it
     * directly.
     */
    private static String describeNumberStyle(int numberStyle) {
        switch (numberStyle) {
            case 0:
                return "1, 2, 3, ...";
            case 1:
                return "I, II, III, ...";
            case 23:
                return "Bullet";
            default:
        }

        return "";
    }

    /**
     * Used for toggle attributes. The value is read once, and a null value adds nothing.
     */
    private static void appendFlag(StringBuilder result, InheritableAttributes props, int propId, String name) {
        Object value;
        if ((value = props.get(propId)) != null) {
            appendPart(result, describeToggle((AttributeValue) value, name));
        }
    }

    /**
     * Checks presence only: the value itself is ignored and the fixed name is appended.
     */
    private static void appendIfSet(StringBuilder
                                            result, InheritableAttributes props, int propId, String
                                            name) {

        if (props.hasAttribute(propId)) {
            appendPart(result, name);
        }
    }

    /**
     * Works like appendFlag but for plain Boolean values. The stored object must be a Boolean for
     * the cast to succeed.
     */
    private static void appendChoice(StringBuilder builder, InheritableAttributes props, int propId, String
            valueWhenTrue, String valueWhenFalse) {

        Object value;
        if ((value = props.get(propId)) != null) {
            appendPart(builder, chooseText(((Boolean)value).booleanValue(), valueWhenTrue, valueWhenFalse));
        }
    }

    /**
     * The left indent adds the 1160 value to the 1170 value (or its default), matching the
     * "Aligned at" sum in list numbering. The right indent is shown as stored. Both use the chosen
     * unit.
     */
    private static String describeIndents(InheritableAttributes props, int measureUnit) {
        StringBuilder result = new StringBuilder();
        if (props.hasAttribute(1160)) {
            int indentAt = ((Integer) props.get(1160)).intValue() + ((Integer) props.getValueOrDefault(1170)).intValue();
            appendPart(result, StringUtil.format("Left: {0}", formatLength(measureUnit, indentAt)));
        }
        if (props.hasAttribute(1150)) {
            appendPart(result,
                    StringUtil.format("Right: {0}",
                            formatLength(measureUnit, ((Integer) props.get(1150)).intValue())));
        }

        int firstLine;

        // The first-line value is shown only when present and non-zero, and always in centimetres.
        // Its sign picks the label and its magnitude the number: 567 gives "First Line" with 1 cm,
        // and -567 gives "Hanging" with 1 cm.
        if ((props.hasAttribute(1170)) &&
                ((firstLine = ((Integer) props.get(1170)).intValue()) != 0)) {
            double value = firstLine > 0 ? firstLine : -firstLine;
            value = twipsToCm((int) value);

            String label = firstLine > 0 ? "First Line" : "Hanging";
            String formatString = "{0}: {1} cm";

            appendPart(result, StringUtil.format(formatString, label, value));
        }
        return result.toString();
    }

    /**
     * Only codes 2 and 6 have their own names. Every other alignment code prints "Left".
     */
    private static String describeTabAlignment(int value) {
        switch (value) {
            case 2:
                return "Right";
            case 6:
                return "List";
            default:
        }

        return "Left";
    }

    /**
     * A cleared stop is reported as a removal ("Not at ...") without its alignment. Otherwise the
     * position and alignment are joined by a comma.
     */
    private static String describeTabStop(TabStop stop, int measureUnit) {
        if (stop.isClear())
            return StringUtil.format("Not at {0}", formatLength(measureUnit, stop.getPosition()));

        return StringUtil.format("{0}, {1}",
                formatLength(measureUnit, stop.getPosition()),
                describeTabAlignment(stop.getAlignment()));
    }

    /**
     * The texture decides which colours are shown. Solid (1) shows only the foreground colour,
     * clear (0) only the background colour, and any other texture shows both, labelled Foreground
     * and Background.
     */
    private static String describeShading(Shading shade) {
        StringBuilder result = new StringBuilder();

        if (shade.getTexture() == 1) {
            appendPart(result,
                    StringUtil.format("Pattern: {0} ({1})",
                            describeTexture(shade.getTexture()),
                            describeColor(shade.getForeColorInfo(), shade.getForeThemeColorName())));
        } else if (shade.getTexture() == 0) { // Clear pattern
            appendPart(result,
                    StringUtil.format("Pattern: {0} ({1})",
                            describeTexture(shade.getTexture()),
                            describeColor(shade.getBackColorInfo(), shade.getBackThemeColorName())));
        } else {

            appendPart(result,
                    StringUtil.format("Pattern: {0} ({1} Foreground, {2} Background)",
                            describeTexture(shade.getTexture()),
                            describeColor(shade.getForeColorInfo(), shade.getForeThemeColorName()),
                            describeColor(shade.getBackColorInfo(), shade.getBackThemeColorName())));
        }

        return result.toString();
    }

    /**
     * Codes 0 to 2 have names; any other alignment code prints "?".
     */
    private static String describeAlignment(int alignment) {
        switch (alignment) {
            case 0:
                return "Left";
            case 1:
                return "Centered";
            case 2:
                return "Right";
            default:
        }

        return "?";
    }

    /**
     * When the minor value is 2, the major value counts 240 per line: 240 is "Single", 480 is
     * "Double", and 360 gives 1.5 lines. Minor value 1 prints "Exactly" and any other minor value
     * prints "At least", both with the major value divided by 20 as points, so 300 gives 15 pt.
     */
    private static String describeLineSpacing(IntPairAttr spacing) {
        switch (spacing.getMinor())
        {
            case 2:
                if (spacing.getMajor() == 240)
                    return "Single";

                if (spacing.getMajor() == 480)
                    return "Double";

                return StringUtil.format("{0} lines", spacing.getMajor() / 240.0);

            default:
                return StringUtil.format("{0} {1} pt",
                        spacing.getMinor() == 1 ? "Exactly" : "At least",
                        spacing.getMajor() / 20.0);
        }
    }

    /**
     * Codes 0 to 2 map to baseline, superscript and subscript. Other codes give an empty string,
     * which appendPart then drops.
     */
    private static String describeVerticalAlign(int value) {
        switch (value) {
            case 0:
                return "Baseline";
            case 1:
                return "Superscript";
            case 2:
                return "Subscript";
            default:
        }

        return "";
    }

    /**
     * Reads the stored toggle through AttributeValue.toBool. An explicit false produces "Not "
     * plus the name rather than nothing.
     */
    private static String describeToggle(AttributeValue value, String trueDescription) {
        if (value.toBool())
            return trueDescription;

        return StringUtil.format("Not {0}", trueDescription);
    }

    private static String chooseText(boolean condition, String valueWhenTrue, String valueWhenFalse) {
        if (condition)
            return valueWhenTrue;
        return valueWhenFalse;
    }

    /**
     * Maps the texture codes listed here to display text. Unlisted codes return an empty string,
     * leaving the pattern name empty inside the "Pattern:" text.
     */
    private static String describeTexture(int value) {
        switch (value) {
            case 1:
                return "Solid (100%)";
            case 0:
                return "Clear";
            case 4:
                return "20%";
            case 37:
                return "12.5%";
            case 14:
                return "Dk Horizontal";
            case 18:
                return "Dk Grid";
            case 24:
                return "Lt Grid";
            case 25:
                return "Lt Trellis";
            case 51:
                return "62.5%";
        }
        return "";
    }

    /**
     * Unlisted line style codes return an empty string, which leaves the style slot of the border
     * text empty.
     */
    private static String describeLineStyle(int value) {
        switch (value) {
            case 1:
                return "Single solid line";
            case 6:
                return "Dotted";
            case 7:
                return "Dashed (large gap)";
            case 9:
                return "Dash dot dot";
            case 10:
                return "Triple solid lines";
            case 21:
                return "Double wavy";
            case 22:
                return "Dashed (small gap)";
            case 23:
                return "Dash dot (stroked)";
        }

        return "";
    }

    /**
     * The Between and Bar borders are always listed first and on their own. The four sides
     * collapse into one "Box" part only when left is present and bordersEqual matches it with
     * right, top and bottom. Otherwise each side is listed separately, and missing sides drop out
     * because describeBorder returns "" for null.
     */
    private static String describeBorders(InheritableAttributes props) {
        StringBuilder result = new StringBuilder();
        Border between = (Border) props.get(1390);
        Border bar = (Border) props.get(1400);
        Border top = (Border) props.get(1350);
        Border bottom = (Border) props.get(1370);
        Border left = (Border) props.get(1360);
        Border right = (Border) props.get(1380);

        appendPart(result, describeBorder("Between", between));
        appendPart(result, describeBorder("Bar", bar));

        // Check if we have Box border and use a shortcut.
        if ((left != null) &&
                bordersEqual(left, right) &&
                bordersEqual(left, top) &&
                bordersEqual(left, bottom)) {
            appendPart(result, describeBorder("Box", left));
        } else {
            appendPart(result, describeBorder("Top", top));
            appendPart(result, describeBorder("Bottom", bottom));
            appendPart(result, describeBorder("Left", left));
            appendPart(result, describeBorder("Right", right));
        }

        return result.toString();
    }

    /**
     * Gives text such as "Top: (Shadowed Single solid line, Red, ... pt Line width)"; without a
     * shadow the "Shadowed " prefix is omitted. The width is printed as getLineWidth returns it.
     */
    private static String describeBorder(String name, Border border) {
        if (border == null)
            return "";

        return StringUtil.format("{0}: ({1}{2}, {3}, {4} pt Line width)",
                name,
                border.getShadow() ? "Shadowed " : "",
                describeLineStyle(border.getLineStyle()),
                describeColor(border.getColorInfo(), border.getThemeColorName()),
                border.getLineWidth());
    }

    /**
     * When a theme colour name is given, the RGB value is ignored and the name's index in
     * themeColorNames selects the label; an index outside 0 to 9 gives "". Without a theme name,
     * the colour must be a Color2. An empty colour prints "Auto", a colour in colorNames prints
     * its name, and any other prints its components, e.g. "Custom Color(RGB(18,52,86))".
     */
    private static String describeColor(Object color, Object themeColorName) {
        if (themeColorName == null) {
            Color2 colorRGB = (Color2) color;

            if (colorRGB.isEmpty())
                return "Auto";

            String colorName;
            if (TextUtil.hasText(colorName = StringExtensions.get(colorNames, colorRGB)))
                return colorName;

            return StringUtil.format("Custom Color(RGB({0},{1},{2}))", colorRGB.getRed(), colorRGB.getGreen(), colorRGB.getBlue());
        }
        switch (themeColorNames.indexOf((String) themeColorName)) {
            case 0:
                return "Accent 1";
            case 1:
                return "Accent 2";
            case 2:
                return "Accent 3";
            case 3:
                return "Accent 4";
            case 4:
                return "Accent 5";
            case 5:
                return "Accent 6";
            case 6:
                return "Text 1";
            case 7:
                return "Text 2";
            case 8:
                return "Background 1";
            case 9:
                return "Background 2";
        }

        return "";
    }

    /**
     * Codes with no entry return an empty string, so appendPart skips the underline part entirely.
     */
    private static String describeUnderline(int value) {
        switch (value) {
            case 1:
                return "Underline";
            case 3:
                return "Double underline";
            case 4:
                return "Dotted underline";
            case 6:
                return "Thick underline";
            case 7:
                return "Dashed underline";
            case 9:
                return "Dot-dash underline";
            case 10:
                return "Dot-dot-dash underline";
            case 11:
                return "Wave underline";
            case 43:
                return "Wave double underline";
        }

        return "";
    }

    /**
     * Every helper joins its parts through this method. Text rejected by TextUtil.hasText is
     * ignored, so helpers can return "" to mean nothing to add. A separator is written only
     * between two real parts, never at the start.
     */
    private static void appendPart(StringBuilder result, String text) {
        if (!TextUtil.hasText(text))
            return;

        if (result.length() > 0)
            StringExtensions.add(result, ", ");

        StringExtensions.add(result, text);
    }

    /**
     * Both borders must be non-null. Then style, width (compared through MathUtils.isEqual),
     * colour, art flag, shadow, theme colour name and both tint names must all match. Any
     * difference, even in a tint name alone, keeps the Box shortcut from applying.
     */
    private static boolean bordersEqual(Border border1, Border border2) {
        if ((border1 == null) || (border2 == null))
            return false;

        if (!((border1.getLineStyle() == border2.getLineStyle()) &&
                MathUtils.isEqual(border1.getLineWidth(), border2.getLineWidth()) &&
                border1.getColorInfo().equals(border2.getColorInfo()) &&
                border1.isArtEnabled() == border2.isArtEnabled() &&
                border1.getShadow() == border2.getShadow() &&
                StringUtil.areEqual(border1.getThemeColorName(), border2.getThemeColorName()) &&
                StringUtil.areEqual(border1.getDarkTintName(), border2.getDarkTintName()) &&
                StringUtil.areEqual(border1.getLightTintName(), border2.getLightTintName())))
            return false;
        return true;
    }

    private static double twipsToCm(int twips) {
        // Divides by twips per millimetre and then by ten to get centimetres, rounded to two
        // places. For example, 567 twips give 1.0 cm.
        return MathUtil.round(twips / 56.69291338582678 / 10.0, 2);
    }

    /**
     * Converts twips into the unit code from the revision options: 1440 per inch, 20 per point,
     * 240 per pica, about 566.93 per centimetre and about 56.69 per millimetre. An unknown code
     * gives NaN.
     */
    private static double toUnits(int measureUnit, int twips) {
        switch (measureUnit) {
            case 0: // inches
                return twips / 1440.0;
            case 3: // points
                return twips / 20.0;
            case 4: // picas
                return twips / 240.0;
            case 1: // centimeters
                return twips / 566.9291338582677;
            case 2: // millimeters
                return twips / 56.69291338582678;
            default:
        }

        return Double.NaN;
    }

    /**
     * Each unit has its own rounding and suffix: inches use two decimals and a double-quote mark,
     * points whole numbers, picas one decimal, centimetres two and millimetres one. Unknown units
     * return an empty string, so the NaN from toUnits is never printed. For example, 1440 twips in
     * points give 72 with " pt".
     */
    private static String formatLength(int unit, int twips) {
        double value;

        value = toUnits(unit, twips);

        switch (unit) {
            case 0:
                return StringUtil.format("{0}\"", MathUtil.round(value, 2));
            case 3:
                return StringUtil.format("{0} pt", MathUtil.round(value, 0));
            case 4:
                return StringUtil.format("{0} pi", MathUtil.round(value, 1));
            case 1:
                return StringUtil.format("{0} cm", MathUtil.round(value, 2));
            case 2:
                return StringUtil.format("{0} mm", MathUtil.round(value, 1));
        }

        return "";
    }
}
