/*
 * Turns the presentational attributes of an HTML table element into CSS declarations on a
 * StyleCollection2. applyStyle first loads the shared tableDefaults. It then handles align, rules,
 * border, frame, cellpadding, cellspacing, hspace and vspace, calls applyHeight, applyWidth and
 * applyBorders, and ends with bordercolor, so steps that set the same property always run in this
 * order. All keyword attributes are matched through the one keywords table, and its entry
 * positions are the case numbers used in the switches. mode matters only when it is 2.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Переводит атрибуты HTML-таблицы в стили CSS
 */
final class TableStyleMapper2 extends AlignmentCssRule {
    /**
     * Only the value 2 is tested. It makes applyStyle reset line-height, white-space and
     * text-align, and applyAdditional reset four font properties, all to initial.
     */
    private int mode;

    /**
     * Defaults
     */
    private static CssValue defaultLength = new UnitValue(1.0, 6);

    /**
     * One instance serves all four default border colors.
     */
    private static CssValue defaultColor =
            new ColorAttribute2(Color2.defaultBorder);

    /**
     * Loaded with setAll before any attribute is read, so every later setStyle call starts from
     * these entries. Spacing defaults to 2.0 and padding to 1.0, both in unit 6.
     */
    private static FontPropertyList tableDefaults = new FontPropertyList(
            new NamedEntry("padding-top", defaultLength),
            new NamedEntry("padding-right", defaultLength),
            new NamedEntry("padding-bottom", defaultLength),
            new NamedEntry("padding-left", defaultLength),
            new NamedEntry("display", CssValue.table),
            new NamedEntry("border-spacing", new UnitValue(2.0, 6)),
            new NamedEntry("border-collapse", CssValue.separate),
            new NamedEntry("border-top-color", defaultColor),
            new NamedEntry("border-right-color", defaultColor),
            new NamedEntry("border-bottom-color", defaultColor),
            new NamedEntry("border-left-color", defaultColor)
    );

    TableStyleMapper2(int mode) {
        this.mode = mode;
    }

    /**
     * Применить стили для правила
     */
    @Override
    protected final void applyStyle(FlagsProvider j, StyleCollection2 ck) {
        CssValue v;
        // Применить стили для таблицы
        ck.setAll(tableDefaults);
        // The attribute is keyed through StringUtil.toKey before lookup. Only indices 0 to 2 act
        // here, so frame or rules words given as align add nothing.
        switch (keywords.indexOf(StringUtil.toKey(
                j.getAttributeValue("align", "")))) {
            case 0 /* left */:
                ck.setStyle(new NamedEntry("float", CssValue.left));
                break;
            case 1 /* right */:
                ck.setStyle(new NamedEntry("float", CssValue.right));
                break;
            case 2 /* center */:
                ck.setStyle(new NamedEntry("margin-left", CssValue.auto));
                ck.setStyle(new NamedEntry("margin-right", CssValue.auto));
                break;
            default:
                break;
        }
        switch (keywords.indexOf(StringUtil.toKey(
                j.getAttributeValue("rules", "")))) {
            // All five rules values are treated alike. They hide the four table borders, switch to
            // the collapsing model and use the frame border color instead of the default one.
            case 3 /* none */:
            case 4 /* groups */:
            case 5 /* rows */:
            case 6 /* cols */:
            case 7 /* all */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.hidden));
                ck.setStyle(
                        new NamedEntry("border-collapse", CssValue.collapse));
                v = new ColorAttribute2(Color2.frameBorder);
                ck.setStyle(new NamedEntry("border-top-color", v));
                ck.setStyle(new NamedEntry("border-right-color", v));
                ck.setStyle(new NamedEntry("border-bottom-color", v));
                ck.setStyle(new NamedEntry("border-left-color", v));
                break;
            }
            default:
                break;
        }
        String border;
        // A border that parses to nonzero makes all four sides outset. border="0" leaves the
        // styles set by earlier steps untouched.
        if ((border = j.getAttribute("border")) != null && WordStyleMapper.parseIntSafe(border) != 0) {
            ck.setStyle(new NamedEntry("border-top-style", CssValue.outset));
            ck.setStyle(new NamedEntry("border-right-style", CssValue.outset));
            ck.setStyle(new NamedEntry("border-bottom-style", CssValue.outset));
            ck.setStyle(new NamedEntry("border-left-style", CssValue.outset));
        }
        // Any present border attribute, "0" included, sets the four widths. If parseInteger gives
        // null, the width falls back to 1.0 in unit 6. For example, border="3" makes all four
        // sides outset with width parsed from "3".
        if (border != null) {
            if ((v = CssValue.parseInteger(border)) == null)
                v = new UnitValue(1.0, 6);
            ck.setStyle(new NamedEntry("border-top-width", v));
            ck.setStyle(new NamedEntry("border-right-width", v));
            ck.setStyle(new NamedEntry("border-bottom-width", v));
            ck.setStyle(new NamedEntry("border-left-width", v));
        }
        // Runs after the border handling, so a recognized frame keyword sets the per-side styles
        // after the outset ones. Each keyword makes its listed sides outset and hides the rest.
        switch (keywords.indexOf(StringUtil.toKey(
                j.getAttributeValue("frame", "")))) {
            case 8 /* void */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.hidden));
                break;
            }
            case 9 /* above */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.hidden));
                break;
            }
            case 10 /* below */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.hidden));
                break;
            }
            case 11 /* hsides */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.hidden));
                break;
            }
            case 12 /* lhs */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.outset));
                break;
            }
            case 13 /* rhs */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.hidden));
                break;
            }
            case 14 /* vsides */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.hidden));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.outset));
                break;
            }
            // box and border are synonyms and both outline all four sides.
            case 15 /* box */:
            case 16 /* border */: {
                ck.setStyle(new NamedEntry("border-top-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-right-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-bottom-style", CssValue.outset));
                ck.setStyle(new NamedEntry("border-left-style", CssValue.outset));
                break;
            }
            default:
                break;
        }
        // Reads frame a second time to set colors. Cases 8 to 16 are the same set as in the switch
        // above, so any recognized frame keyword also switches all four sides to the frame border
        // color.
        switch (keywords.indexOf(StringUtil.toKey(
                j.getAttributeValue("frame", "")))) {
            case 8 /* void */:
            case 9 /* above */:
            case 10 /* below */:
            case 11 /* hsides */:
            case 12 /* lhs */:
            case 13 /* rhs */:
            case 14 /* vsides */:
            case 15 /* box */:
            case 16 /* border */: {
                v = new ColorAttribute2(Color2.frameBorder);
                ck.setStyle(new NamedEntry("border-top-color", v));
                ck.setStyle(new NamedEntry("border-right-color", v));
                ck.setStyle(new NamedEntry("border-bottom-color", v));
                ck.setStyle(new NamedEntry("border-left-color", v));
                break;
            }
            default:
                break;
        }
        // cellpadding sets all four paddings to one integer value, overriding the default of 1.0.
        // Text that parseInteger rejects leaves the defaults in place.
        if ((v = CssValue.parseInteger(j.getAttribute("cellpadding"))) != null) {
            ck.setStyle(new NamedEntry("padding-top", v));
            ck.setStyle(new NamedEntry("padding-right", v));
            ck.setStyle(new NamedEntry("padding-bottom", v));
            ck.setStyle(new NamedEntry("padding-left", v));
        }
        if ((v = CssValue.parseInteger(j.getAttribute("cellspacing"))) != null) {
            ck.setStyle(new NamedEntry("border-spacing", v));
        }
        // hspace and vspace go through parseNumber rather than parseInteger. Each one sets a pair
        // of opposite margins; hspace comes after the margins set by align="center".
        if ((v = CssValue.parseNumber(j.getAttribute("hspace"))) != null) {
            ck.setStyle(new NamedEntry("margin-left", v));
            ck.setStyle(new NamedEntry("margin-right", v));
        }
        if ((v = CssValue.parseNumber(j.getAttribute("vspace"))) != null) {
            ck.setStyle(new NamedEntry("margin-top", v));
            ck.setStyle(new NamedEntry("margin-bottom", v));
        }
        // These calls run after every attribute-specific step, and bordercolor is applied after
        // them.
        applyHeight(j, ck);
        applyWidth(j, ck);
        // Применить зависимые стили
        applyBorders(j, ck);
        // A parsable bordercolor is set after the default, rules and frame colors, so it is the
        // last border-color step in this method.
        if ((v = CssValue.parseColor(j.getAttribute("bordercolor"))) != null) {
            ck.setStyle(
                    new NamedEntry("border-top-color", v));
            ck.setStyle(
                    new NamedEntry("border-right-color", v));
            ck.setStyle(
                    new NamedEntry("border-bottom-color", v));
            ck.setStyle(
                    new NamedEntry("border-left-color", v));
        }
        // Mode 2 clears text layout properties that the table would otherwise carry over from its
        // surroundings.
        if (this.mode == 2) {
            ck.setStyle(new NamedEntry("line-height", CssValue.initial));
            ck.setStyle(new NamedEntry("white-space", CssValue.initial));
            ck.setStyle(new NamedEntry("text-align", CssValue.initial));
        }
    }

    /**
     * Применить дополнительные стили
     */
    @Override
    protected final void applyAdditional(FlagsProvider j, StyleCollection2 ck) {
        // The font counterparts of the mode-2 reset in applyStyle.
        if (this.mode == 2) {
            ck.setStyle(new NamedEntry("font-weight", CssValue.initial));
            ck.setStyle(new NamedEntry("font-style", CssValue.initial));
            ck.setStyle(new NamedEntry("font-variant", CssValue.initial));
            ck.setStyle(new NamedEntry("font-size", CssValue.initial));
        }
    }

    /**
     * Настройки для разбора
     */
    private static final KeywordTable keywords = new KeywordTable(
            "left",
            "right",
            "center",
            "none",
            "groups",
            "rows",
            "cols",
            "all",
            "void",
            "above",
            "below",
            "hsides",
            "lhs",
            "rhs",
            "vsides",
            "box",
            "border"
    );
}
