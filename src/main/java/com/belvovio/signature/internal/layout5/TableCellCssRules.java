/*
 * Builds the CSS declarations for an HTML-style table cell from attributes on the cell, its tr row
 * and the enclosing table. applyStyle first sets fixed defaults (table-cell display, padding on
 * four sides, middle vertical alignment), then hidden and th adjustments, then table-level border,
 * rules, bordercolor, cellpadding and nowrap handling, then the row's styles and finally the
 * cell's own, so cell-level values are set last. The mode passed to the constructor matters only
 * for a cell that has both nowrap and a width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TableCellCssRules extends AlignmentCssRule
{
    /**
     * Border colour used when the table's border attribute parses to a non-zero number.
     */
    private static CssValue borderColor = new ColorValue(Color2.TABLE_BORDER_COLOR);
    /**
     * A length of 1.0 in unit code 6, shared by the four default paddings.
     */
    private static CssValue defaultPadding = new UnitValue(1.0, 6);
    private static StyleSet cellStyles = new StyleSet(new NamedEntry("display", CssValue.tableCell),
            new NamedEntry("padding-top", TableCellCssRules.defaultPadding),
            new NamedEntry("padding-right", TableCellCssRules.defaultPadding),
            new NamedEntry("padding-bottom", TableCellCssRules.defaultPadding),
            new NamedEntry("padding-left", TableCellCssRules.defaultPadding),
            new NamedEntry("vertical-align", CssValue.middle));
    /**
     * Positions 0 to 4 match the case labels of the rules switch below.
     */
    private static final KeywordTable rulesOptions = new KeywordTable("none", "groups", "rows", "cols", "all");
    
    /**
     * Only the value 2 changes behaviour, in applyCellWidthStyles.
     */
    private int mode;
    
    TableCellCssRules(final int mode) {
        super();
        this.mode = mode;
    }
    
    @Override
    protected final boolean shouldApplyExtra() {
        return false;
    }
    
    @Override
    protected final void applyStyle(final FlagsProvider node, final StyleCollection2 stylesToApply) {
        stylesToApply.setAll(TableCellCssRules.cellStyles);
        // A hidden attribute with any value collapses the cell.
        if (node.getAttribute("hidden") != null) {
            stylesToApply.setStyle(new NamedEntry("visibility", CssValue.collapse));
        }
        // A cell whose prefix is th is made bold on top of the shared defaults.
        if ("th".equals(node.getPrefix())) {
            stylesToApply.setStyle(new NamedEntry("font-weight", CssValue.bold));
        }
        applyBorderStyles(node, stylesToApply);
        applyRowStyles(node, stylesToApply);
        this.applyCellWidthStyles(node, stylesToApply);
    }
    
    private static void applyBorderStyles(final FlagsProvider node, final StyleCollection2 stylesToApply) {
        XmlElementNode qE2;
        // With no table ancestor, none of the table-derived borders, colours or padding apply, and
        // the nowrap check at the end of this method is skipped.
        if ((qE2 = findTableAncestor(node)) == null) {
            return;
        }
        // The table background is applied first, so the row and cell backgrounds set later follow
        // it.
        applyBackground(qE2, stylesToApply);
        final UnitValue defaultWidth = new UnitValue(1.0, 6);
        String s;
        // A border value that parses to 0 adds nothing here. A value such as 2 gives 1-unit inset
        // borders in the table border colour on every side.
        if ((s = qE2.getAttribute("border")) != null && WordStyleMapper.parseIntSafe(s) != 0) {
            stylesToApply.setStyle(new NamedEntry("border-top-width", defaultWidth));
            stylesToApply.setStyle(new NamedEntry("border-right-width", defaultWidth));
            stylesToApply.setStyle(new NamedEntry("border-bottom-width", defaultWidth));
            stylesToApply.setStyle(new NamedEntry("border-left-width", defaultWidth));
            stylesToApply.setStyle(new NamedEntry("border-top-color", TableCellCssRules.borderColor));
            stylesToApply.setStyle(new NamedEntry("border-right-color", TableCellCssRules.borderColor));
            stylesToApply.setStyle(new NamedEntry("border-bottom-color", TableCellCssRules.borderColor));
            stylesToApply.setStyle(new NamedEntry("border-left-color", TableCellCssRules.borderColor));
            stylesToApply.setStyle(new NamedEntry("border-top-style", CssValue.inset));
            stylesToApply.setStyle(new NamedEntry("border-right-style", CssValue.inset));
            stylesToApply.setStyle(new NamedEntry("border-bottom-style", CssValue.inset));
            stylesToApply.setStyle(new NamedEntry("border-left-style", CssValue.inset));
        }
        final String normalize = StringUtil.normalize(qE2.getAttributeValue("rules", ""));
        // none, groups and rows remove cell borders, cols draws only the left and right sides, and
        // all draws every side. Each of these replaces the inset borders above. An index outside 0
        // to 4 matches no case and leaves the borders unchanged.
        switch (TableCellCssRules.rulesOptions.indexOf(normalize)) {
            case 0:
            case 1:
            case 2: {
                stylesToApply.setStyle(new NamedEntry("border-top-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-right-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-bottom-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-left-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-top-style", CssValue.none));
                stylesToApply.setStyle(new NamedEntry("border-right-style", CssValue.none));
                stylesToApply.setStyle(new NamedEntry("border-bottom-style", CssValue.none));
                stylesToApply.setStyle(new NamedEntry("border-left-style", CssValue.none));
                break;
            }
            case 3: {
                stylesToApply.setStyle(new NamedEntry("border-top-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-right-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-bottom-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-left-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-top-style", CssValue.none));
                stylesToApply.setStyle(new NamedEntry("border-right-style", CssValue.solid));
                stylesToApply.setStyle(new NamedEntry("border-bottom-style", CssValue.none));
                stylesToApply.setStyle(new NamedEntry("border-left-style", CssValue.solid));
                break;
            }
            case 4: {
                stylesToApply.setStyle(new NamedEntry("border-top-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-right-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-bottom-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-left-width", defaultWidth));
                stylesToApply.setStyle(new NamedEntry("border-top-style", CssValue.solid));
                stylesToApply.setStyle(new NamedEntry("border-right-style", CssValue.solid));
                stylesToApply.setStyle(new NamedEntry("border-bottom-style", CssValue.solid));
                stylesToApply.setStyle(new NamedEntry("border-left-style", CssValue.solid));
                break;
            }
        }
        CssValue newlyCreated;
        // When rules names one of the five keywords, all four border colours are reset, to
        // bordercolor if it parses and otherwise to the fallback colour. With any other rules
        // value, bordercolor is applied only if it parses.
        if ("none".equals(normalize) || "groups".equals(normalize) || "rows".equals(normalize) || "cols".equals(normalize) || "all".equals(normalize)) {
            if ((newlyCreated = CssValue.parseColor(qE2.getAttribute("bordercolor"))) == null) {
                newlyCreated = new ColorValue(Color2.FALLBACK_COLOR);
            }
            stylesToApply.setStyle(new NamedEntry("border-top-color", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("border-right-color", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("border-bottom-color", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("border-left-color", newlyCreated));
        }
        else if ((newlyCreated = CssValue.parseColor(qE2.getAttribute("bordercolor"))) != null) {
            stylesToApply.setStyle(new NamedEntry("border-top-color", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("border-right-color", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("border-bottom-color", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("border-left-color", newlyCreated));
        }
        // A cellpadding that parses as an integer replaces all four default paddings.
        if ((newlyCreated = CssValue.parseInteger(qE2.getAttribute("cellpadding"))) != null) {
            stylesToApply.setStyle(new NamedEntry("padding-top", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("padding-right", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("padding-bottom", newlyCreated));
            stylesToApply.setStyle(new NamedEntry("padding-left", newlyCreated));
        }
        // This nowrap setting can be set again by applyCellWidthStyles, which runs later.
        if (node.getAttribute("nowrap") != null) {
            stylesToApply.setStyle(new NamedEntry("white-space", CssValue.nowrap));
        }
    }
    
    private static XmlElementNode findTableAncestor(final XmlElementNode qE) {
        XmlElementNode xmlElementNode;
        // Walks from the cell to a tr, then through an optional thead, tbody or tfoot, up to a
        // table. When the parent is not a tr, the parent itself is tested as the table. A cell in
        // a tr inside a tbody inside a table returns that table, and a cell in a tr under any
        // other element returns null.
        if ((xmlElementNode = qE.getParentNode()) != null && "tr".equals(xmlElementNode.getPrefix())) {
            xmlElementNode = xmlElementNode.getParentNode();
            if (xmlElementNode != null && ("thead".equals(xmlElementNode.getPrefix()) || "tbody".equals(xmlElementNode.getPrefix()) || "tfoot".equals(xmlElementNode.getPrefix()))) {
                xmlElementNode = xmlElementNode.getParentNode();
            }
        }
        if (xmlElementNode != null && "table".equals(xmlElementNode.getPrefix())) {
            return xmlElementNode;
        }
        return null;
    }
    
    private static void applyRowStyles(final FlagsProvider node, final StyleCollection2 stylesToApply) {
        XmlElementNode parent;
        XmlElementNode row;
        // Only a direct parent whose prefix is tr adds styles; a cell under any other element
        // skips row styles.
        if ((row = (parent = node.getParentNode()) != null && "tr".equals(parent.getPrefix()) ? parent : null) == null) {
            return;
        }
        applyBaseStyles(row, stylesToApply);
        applyBackground(row, stylesToApply);
        AlignmentCssRule.applyAlignment(row, stylesToApply, true);
    }
    
    private void applyCellWidthStyles(final FlagsProvider node, final StyleCollection2 stylesToApply) {
        // The cell's own base styles, background, alignment and height come after the row's, so
        // they are set last.
        applyBaseStyles((XmlElementNode)node, stylesToApply);
        applyBackground(node, stylesToApply);
        AlignmentCssRule.applyAlignment(node, stylesToApply, true);
        applyHeight(node, stylesToApply);
        CssValue cssValue;
        // The width is taken only when the attribute parses as a number. Otherwise cssValue stays
        // null and feeds the nowrap test below.
        if ((cssValue = CssValue.parseNumber(node.getAttribute("width"))) != null) {
            stylesToApply.setStyle(new NamedEntry("width", cssValue));
        }
        if (node.getAttribute("nowrap") != null) {
            // In mode 2, a nowrap cell whose width has value type 4 wraps normally; every other
            // combination keeps nowrap.
            if (this.mode == 2 && cssValue != null && cssValue.getValueType() == 4) {
                stylesToApply.setStyle(new NamedEntry("white-space", CssValue.normal));
            }
            else {
                stylesToApply.setStyle(new NamedEntry("white-space", CssValue.nowrap));
            }
        }
    }
}
