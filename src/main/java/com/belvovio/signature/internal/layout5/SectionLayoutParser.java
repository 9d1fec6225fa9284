/*
 * Imports a page-layout element's section settings into a new PropertyCollection and into the
 * caller's ContextState. readSection sets the order of work. It first reads the element's
 * attributes, which put margins, borders, paddings, grid values and shadow into the ContextState
 * and page size, number format and writing mode into the collection. It then derives borders and
 * the text-grid line distance from those values, and last reads child elements such as columns and
 * a background image. Every switch depends on a name's position in PROPERTY_NAMES, and unsupported
 * names are reported through ReaderContext warnings rather than failing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.document.layout.ref.RefInt;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class SectionLayoutParser {
    /**
     * Threshold in centimetres (31 points) that decides whether a border's margin is treated as
     * wide and is swapped with its padding or clamped.
     */
    private static double defaultMargin = ObjectUtil.pointsToCm(31.0);
    /**
     * The switch cases below use each name's position in this table (column is 0, table-centering
     * is 49), so inserting or reordering an entry shifts every case after it.
     */
    private static final KeywordTable PROPERTY_NAMES = new KeywordTable(
            "column",
            "column-sep",
            "rel-width",
            "start-indent",
            "end-indent",
            "space-before",
            "space-after",
            "style",
            "width",
            "height",
            "vertical-align",
            "color",
            "columns",
            "background-image",
            "footnote-sep",
            "num-format",
            "page-width",
            "page-height",
            "print-orientation",
            "writing-mode",
            "shadow",
            "background-color",
            "layout-grid-standard-mode",
            "layout-grid-mode",
            "layout-grid-lines",
            "layout-grid-base-height",
            "layout-grid-ruby-height",
            "border-line-width",
            "border-line-width-bottom",
            "border-line-width-left",
            "border-line-width-right",
            "border-line-width-top",
            "first-page-number",
            "footnote-max-height",
            "layout-grid-base-width",
            "layout-grid-color",
            "layout-grid-display",
            "layout-grid-print",
            "layout-grid-ruby-below",
            "layout-grid-snap-to",
            "num-letter-sync",
            "num-prefix",
            "num-suffix",
            "paper-tray-name",
            "print",
            "print-page-order",
            "register-truth-ref-style-name",
            "scale-to",
            "scale-to-pages",
            "table-centering"
    );

    /**
     * Attributes come before children, and the two derive steps need the margin, padding, shadow
     * and grid values that readPageLayoutAttributes stores in useCurrent. The collection is
     * attached only if at least one entry was set.
     */
    static void readSection(ReaderContext reader, ContextState useCurrent) throws Exception {
        PropertyCollection attributes = new PropertyCollection();

        readPageLayoutAttributes(reader, useCurrent, attributes);
        applyBorders(attributes, useCurrent);
        applyTextGrid(useCurrent, reader, attributes);
        readPageLayout(reader, attributes);
        if (attributes.getCount() > 0) {
            useCurrent.setSource(attributes);
        }
    }

    // This method read columns and column properties from xml flow.
    static void readColumnLayout(ReaderContext reader, PropertyCollection properties) {
        // Collects one start-indent value per column, in reading order, which adjustColumnWidths
        // later subtracts from each width.
        ColumnInfo2 columnsWidth = new ColumnInfo2();
        // The columns element's own attributes are read here, before readColumns walks its child
        // elements.
        readColumnCountAndGap(properties, reader.getReader());

        // These are by-reference outputs of readColumns: the most recent end-indent seen and the
        // sum of the raw relative widths.
        RefInt lastColumnIndent = new RefInt(0);
        RefInt sumColumnsWidth = new RefInt(0);
        readColumns(reader, properties, columnsWidth, lastColumnIndent, sumColumnsWidth);
        adjustColumnWidths(properties, lastColumnIndent.get(), sumColumnsWidth.get(), columnsWidth);
    }

    /**
     * Converts relative widths into widths on the usable page. Example: content width 10000, two
     * columns rel-width 5000 each, column 1 start-indent 200, column 0 end-indent 200. Column 0's
     * space-after is 400 and the ratio is 1. Column 0 becomes 5000 - 0 - (400 - 200) = 4800 and
     * column 1 becomes 5000 - 200 - 0 = 4800.
     */
    private static void adjustColumnWidths(PropertyCollection properties, int lastColumnIndent, int sumColumnsWidth, ColumnInfo2 columnsWidth) {
        int i;
        TextColumnList columns = properties.getColumns();
        int count = columns.getCount();
        if (count > 0) {
            // The last column has no gap after it, so its trailing end-indent is taken back out of
            // its space-after.
            columns.get(count - 1).setRawSpaceAfter(columns.get(count - 1).getRawSpaceAfter() - lastColumnIndent);
        }
        // Ratio of the summed relative widths to the page width minus the left and right margins,
        // so dividing a column's relative width by it scales that width to the page.
        double widthRatio = (double) sumColumnsWidth / (properties.getPageWidth() - properties.getLeftMargin() - properties.getRightMargin());
        // Catches zero or NaN, for example when no column gave a width, so the widths are left
        // unscaled instead of divided by zero.
        if (!(widthRatio > 0)) {
            widthRatio = 1;
        }
        for (i = 0; i < count; i++) {
            TextColumn column = columns.get(i);
            int width = (int) (column.getRawWidth() / widthRatio); // Column width scaled to the page, without indents.
            int spaceBetweenColumns = 0; //gap between columns
            if (i < count - 1) {
                // The next column's start-indent was added to this column's space-after while
                // reading, so removing it leaves only this column's own end-indent.
                spaceBetweenColumns = column.getRawSpaceAfter() - columnsWidth.get(i + 1);
            }
            // Integer truncation from the scaling above can make the total fall a little short of
            // the content width.
            column.setRawWidth(width - columnsWidth.get(i) - spaceBetweenColumns);
        }
    }

    /**
     * Replaces any previous column list, then adds columns in document order. Children other than
     * column and column-sep are skipped whole.
     */
    private static void readColumns(ReaderContext reader, PropertyCollection pageLayout, ColumnInfo2 columnInfo, RefInt lastColumnIndent, RefInt sumColumnsWidth) {
        XmlElementReader xmlReader = reader.getReader();
        pageLayout.setColumns(new TextColumnList());
        while (xmlReader.moveToNextChild("columns")) {
            switch (PROPERTY_NAMES.indexOf(xmlReader.getLocalName())) {
                case 0: {
                    // readColumn runs before the new column is appended, so inside it the last
                    // column in the list is still the previous one.
                    TextColumn column = readColumn(reader, pageLayout, columnInfo, lastColumnIndent);
                    pageLayout.getColumns().addColumn(column);
                    // Accumulates the unscaled relative width, the numerator of the ratio in
                    // adjustColumnWidths.
                    sumColumnsWidth.set(sumColumnsWidth.get() + column.getRawWidth());
                    break;
                }
                case 1:
                    pageLayout.setOddEvenPagesHeaderFooter(true);
                    readColumnSeparator(reader);
                    break;

                default:
                    xmlReader.skipElement();
                    break;
            }
        }
    }

    /**
     * Resets spacing and the equal-width flag first, so a columns element without column-gap does
     * not keep values from an earlier one. A column-gap implies equal-width columns.
     */
    private static void readColumnCountAndGap(PropertyCollection pageLayout, XmlElementReader xmlReader) {
        pageLayout.setColumnSpacing(0);
        pageLayout.setEqualColumnWidth(false);
        while (xmlReader.moveToNextAttribute()) {
            if ("column-count".equals(xmlReader.getLocalName())) {
                pageLayout.setColumnsCount(xmlReader.getValueAsInt());
            } else if ("column-gap".equals(xmlReader.getLocalName())) {
                pageLayout.setColumnSpacing(CssLengthParser.parseLength(xmlReader.getValue()));
                pageLayout.setEqualColumnWidth(true);
            }
        }
    }

    /**
     * Reads one column element's attributes. A start-indent is added to the previous column's
     * space-after and returned through columnInfo. An end-indent goes into this column's
     * space-after and into lastColumnIndent. A column without a start-indent records 0.
     */
    private static TextColumn readColumn(ReaderContext reader, PropertyCollection od, ColumnInfo2 columnInfo, RefInt lastColumnIndent) {
        XmlElementReader xmlReader = reader.getReader();
        TextColumn output = new TextColumn();
        int endIndent = 0;
        while (xmlReader.moveToNextAttribute()) {
            String value = xmlReader.getValue();

            switch (PROPERTY_NAMES.indexOf(xmlReader.getLocalName())) {
                case 2:
                    // Relative widths such as 5000* carry a trailing star. The star triggers a
                    // warning and is removed before the number is parsed.
                    if (value.indexOf('*') != -1) {
                        reader.warnImportValue(256, "style:column", "style:rel-width",
                                "number followed by a '*' character");
                    }
                    output.setRawWidth(NumberParser.parseInt(value.replace("*", "")));
                    break;
                case 3:
                    endIndent = CssLengthParser.parseLength(value);
                    if (od.getColumns().getCount() > 0) {
                        od.getColumns().get(od.getColumns().getCount() - 1).setRawSpaceAfter(od.getColumns().get(od.getColumns().getCount() - 1).getRawSpaceAfter() + endIndent);
                    }
                    break;
                case 4: {
                    // Overwritten by every column that has an end-indent, so after the loop it
                    // holds the most recent one read.
                    lastColumnIndent.set(CssLengthParser.parseLength(value));
                    output.setRawSpaceAfter(output.getRawSpaceAfter() + CssLengthParser.parseLength(value));
                    break;
                }
                case 5:
                case 6:
                    reader.warnImportTag(256, false, "style:column");
                    break;

                default:
                    reader.warnUnexpectedTag("style:column", xmlReader.getLocalName());
                    break;
            }
        }
        columnInfo.add(endIndent);
        return output;
    }

    /**
     * Only reports a separator's style, width, height, vertical-align and color attributes as not
     * imported. No separator values are stored.
     */
    private static void readColumnSeparator(ReaderContext reader) {
        XmlElementReader xmlReader = reader.getReader();
        while (xmlReader.moveToNextAttribute()) {
            switch (PROPERTY_NAMES.indexOf(xmlReader.getLocalName())) {
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    reader.warnImportTag(256, false, "style:column-sep");
                    break;

                default:
                    reader.warnUnexpectedTag("style:column-sep", xmlReader.getLocalName());
                    break;
            }
        }
    }

    /**
     * Walks the child elements of page-layout-properties: columns are fully parsed, a background
     * image may be applied to the document, a footnote separator only raises a warning, and
     * everything else is skipped.
     */
    private static void readPageLayout(ReaderContext reader, PropertyCollection attributes) throws Exception {
        XmlElementReader xmlReader = reader.getReader();

        while (xmlReader.moveToNextChild("page-layout-properties")) {
            String attrName = xmlReader.getLocalName();
            switch (PROPERTY_NAMES.indexOf(attrName)) {
                case 12:
                    SectionLayoutParser.readColumnLayout(reader, attributes);
                    break;
                case 13:
                    readBackgroundImage(reader);
                    break;
                case 14:
                    reader.warnImportTag(256, true, "style:page-layout-properties");
                    break;

                default:
                    xmlReader.skipElement();
                    break;
            }
        }
    }

    /**
     * The shape is applied as the document background, and made visible in the view options, only
     * when its image data reports a valid size. Otherwise it is dropped without a warning.
     */
    private static void readBackgroundImage(ReaderContext reader) throws Exception {
        Shape shape = new Shape(reader.getDocument(), 75);
        DrawObjectReader.readShapeContent(reader, shape, "background-image");
        readBackgroundImageData(reader);
        if (!shape.getImageData().hasValidImageSize()) {
            return;
        }
        reader.getDocument().applyBackgroundShape(shape);
        reader.getDocument().getViewOptions().setDisplayBackgroundShape(true);
    }

    /**
     * Embedded binary-data children are only reported. Other children are skipped, so the reader
     * leaves the background-image element positioned after it.
     */
    private static void readBackgroundImageData(ReaderContext reader) {
        XmlElementReader xmlReader = reader.getReader();

        while (xmlReader.moveToNextChild("background-image")) {
            if ("binary-data".equals(reader.getReader().getLocalName())) {
                reader.warnImportTag(1, true, "style:background-image");
            } else {
                xmlReader.skipElement();
            }
        }
    }

    /**
     * Each attribute is first offered to the margin readers for the styles, properties and events
     * holders. The first one that accepts it wins, and the switch is skipped for that attribute.
     */
    private static void readPageLayoutAttributes(ReaderContext reader, ContextState sectionInfo,
                                                 PropertyCollection properties) {
        XmlElementReader xmlReader = reader.getReader();
        while (xmlReader.moveToNextAttribute()) {
            String localName = xmlReader.getLocalName();

            if (ReaderContext.readMarginAttributes(xmlReader, sectionInfo.getStyles())
                    || ReaderContext.readMarginAttributes(xmlReader, sectionInfo.getProperties())
                    || ReaderContext.readMarginAttributes(xmlReader, sectionInfo.getEvents())) {
                continue;
            }

            String value = xmlReader.getValue();
            switch (PROPERTY_NAMES.indexOf(localName)) {
                case 15:
                    // A format of "1" leaves the page number style unset, so only other formats
                    // are mapped.
                    if (!"1".equals(value)) {
                        properties.setPageNumberStyle(NumberFormatMapper.toPageNumberStyle(value));
                    }
                    break;
                case 16:
                    properties.setSectionAttr(2260, CssLengthParser.parseLength(value));
                    break;
                case 17:
                    properties.setSectionAttr(2270, CssLengthParser.parseLength(value));
                    break;
                case 18:
                    properties.setSectionAttr(2210, AlignmentConverter.toPrintOrientation(value));
                    break;
                case 19:
                    applyWritingMode(reader, properties, value);
                    break;
                case 20:
                    // The shadow value is kept in the state and read later by applyBorder for
                    // every side.
                    sectionInfo.setVisible(TextEscaper.parseShadow(value));
                    break;
                case 21:
                    reader.getDocument().setPageColor(TextEscaper.parseColor(value).toColor());
                    break;
                case 22:
                    // Read in applyTextGrid through the state on top of the page stack, where it
                    // decides whether the ruby height is added to the grid height.
                    sectionInfo.setEnabled(xmlReader.getValueAsBoolean());
                    break;
                case 23:
                    properties.setSectionAttr(2430, AlignmentConverter.toLayoutGridMode(value));
                    break;
                case 24:
                    // The grid line count, used in applyTextGrid as the divisor when no base
                    // height was given.
                    sectionInfo.setWidth(xmlReader.getValueAsInt());
                    break;
                case 25:
                    sectionInfo.setHeight(CssLengthParser.parseLength(value));
                    break;
                case 26:
                    sectionInfo.setDepth(CssLengthParser.parseLength(value));
                    break;
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                // These recognised properties are accepted without effect and produce one
                // not-imported warning each.
                case 49:
                    reader.warnImportTag(256, false, "style:page-layout-properties");
                    break;

                default:
                    reader.warnUnexpectedTag("style:page-layout-properties", localName);
                    break;
            }
        }

        // Runs once after all attributes, so the frame settings apply even if the element has no
        // attributes.
        applyDisplayBackground(reader, properties);
    }

    /**
     * Applies only when the frame config exists and its enabled value is exactly the string true.
     * Code 2120 starts at 1 and is replaced by the parsed name when the name has text.
     */
    private static void applyDisplayBackground(ReaderContext reader, PropertyCollection section) {
        FrameConfig kd = reader.getFrameConfig();
        if (kd != null && "true".equals(kd.getEnabled())) {
            section.putAttr(2120, 1);
            if (StringUtil2.hasText(kd.getName())) {
                section.putAttr(2120, NumberParser.parseInt(kd.getName()));
            }
            if (StringUtil2.hasText(kd.getLengthValue())) {
                section.putAttr(2400, CssLengthParser.parseLength(kd.getLengthValue()));
            }
            if ("true".equals(kd.getLocked())) {
                section.putAttr(2110, 0);
            }
        }
    }

    /**
     * Derives the grid line distance. Example: no base or ruby height, 40 lines, section offset 0,
     * page height 16838, top and bottom margins 1440 each, gives (16838 - 2880) / 40 = 348 after
     * integer division.
     */
    private static void applyTextGrid(ContextState sectionInfo, ReaderContext reader,
                                      PropertyCollection properties) {
        // A zero vertical gutter position means there is no grid to size, so nothing is set.
        if (properties.getVerticalGutterPosition() == 0) {
            return;
        }
        // The state below on the page stack, or null when that entry is not a ContextState, in
        // which case the ruby height is included.
        ContextState parentState = ObjectUtil.safeCast(reader.getPageStack().peek(),
                ContextState.class);

        int gridHeight;
        int gridWidth;
        if (parentState != null && parentState.isEnabled()) {
            gridHeight = sectionInfo.getHeight();
        } else {
            gridHeight = sectionInfo.getHeight() + sectionInfo.getDepth();
        }
        if ((gridHeight == 0) && (sectionInfo.getWidth() != 0)) {
            int gridLevel;
            // Offsets 0 and 4 measure the usable height between top and bottom margins. Any other
            // value measures the usable width between left and right margins.
            if (((gridLevel = properties.getSectionOffset()) == 0) || (gridLevel == 4)) {
                gridWidth = properties.getPageHeight() - properties.getTopMargin() - properties.getBottomMargin();
            } else {
                gridWidth = properties.getPageWidth() - properties.getLeftMargin() - properties.getRightMargin();
            }
            gridHeight = gridWidth / sectionInfo.getWidth();
        }
        // A grid with no heights and no line count leaves the existing line number distance
        // untouched.
        if (gridHeight != 0) {
            properties.setLineNumberDistance(gridHeight);
        }
    }

    /**
     * Values that match no branch, including an empty string, are ignored without a warning.
     * Left-to-right modes set only 2450 and leave 2440 as it was.
     */
    private static void applyWritingMode(ReaderContext context, SectionAttributes attrs,
                                         String value) {
        if ("page".equals(value)) {
            context.warnImportValue(256, "style:page-layout-properties", "style:writing-mode", "page");
        } else if ("tb-rl".equals(value) || "tb".equals(value) || "tb-lr".equals(value)) {
            attrs.setSectionAttr(2440, 1);
        } else if ("rl-tb".equals(value) || "rl".equals(value)) {
            attrs.setSectionAttr(2440, 0);
            attrs.setSectionAttr(2450, Boolean.TRUE);
        } else if ("lr-tb".equals(value) || "lr".equals(value)) {
            attrs.setSectionAttr(2450, Boolean.FALSE);
        }
    }

    /**
     * The wide-border check runs first so that every side, not only the wide one, sees border
     * distance mode 1 during its applyBorder call. Sides are applied left, top, right, bottom,
     * each with its own style, margin and padding.
     */
    private static void applyBorders(PropertyCollection pgProps, ContextState contextState) {
        LineStyleGroup styles = contextState.getStyles();
        RectBounds styleBorders = contextState.getEvents();
        StyleHolder3 borders = contextState.getProperties();

        if (hasWideBorder(styleBorders, borders)) {
            pgProps.setBorderDistanceFrom(1);
        }
        applyBorder(pgProps, contextState, 2130, 2300, styles.getPrimary(), styleBorders.getLeft(),
                borders.getLeadingPaddings().getLeftPadding(), borders.getLeadingPaddings().isLeftPaddingSet()); // Left
        applyBorder(pgProps, contextState, 2150, 2310, styles.getSecondary(), styleBorders.getTop(),
                borders.getLeadingPaddings().getTopPadding(), borders.getLeadingPaddings().isTopPaddingSet()); // Top
        applyBorder(pgProps, contextState, 2140, 2280, styles.getTertiary(), styleBorders.getRight(),
                borders.getTrailingPaddings().getRightPadding(), borders.getTrailingPaddings().isRightPaddingSet()); // Right
        applyBorder(pgProps, contextState, 2160, 2290, styles.getQuaternary(), styleBorders.getBottom(),
                borders.getTrailingPaddings().getBottomPadding(), borders.getTrailingPaddings().isBottomPaddingSet()); // Bottom
    }

    /**
     * Builds one side's border from its style, margin and padding. Example: margin 2.0 cm, padding
     * 0.5 cm, explicit. The margin exceeds about 1.09 cm and the padding does not, so the two
     * swap. The distance from text becomes round(0.5 × 28.35) = 14 points, and spacing becomes
     * cmToTwips(2.5) plus the line width.
     */
    private static void applyBorder(PropertyCollection pgProps, ContextState contextState, int borderPropertyNum,
                                    int spacingPropertyNum, BorderParser styleBorder, double margin, double padding,
                                    boolean fixed) {
        Border border = new Border();
        if (styleBorder != null) {
            border.setLineStyleRaw(styleBorder.getLineStyle());
            border.setColorInfo(styleBorder.getColor());
            border.setLineWidthUnits(TextEscaper.getBorderWidthInTwips(border, styleBorder.getWidth()));
        }
        // A wide margin, or a collection already switched to mode 1, either swaps margin and
        // padding when the padding is small and explicit, or clamps the margin to defaultMargin.
        if ((margin > defaultMargin) || (pgProps.getBorderDistanceFrom() == 1)) {
            if ((padding <= defaultMargin) && fixed) {
                double tempMargin = padding;
                padding = margin;
                margin = tempMargin;
                pgProps.setBorderDistanceFrom(1);
            } else {
                margin = defaultMargin;
            }
        }
        // The constant is points per centimetre, so the margin in cm becomes whole points.
        border.setDistanceFromText(MathUtils.round(margin * 28.34645669291339));
        border.setShadow(contextState.isVisible());
        // A border equal to the default instance is still flagged as explicitly set before it is
        // stored.
        if (border.equals(Border.defaultInstance)) {
            border.setExplicitlySet(true);
        }
        pgProps.putAttr(borderPropertyNum, border);
        // Spacing is written only for sides whose padding was explicitly set. The line width is
        // added only when a style supplied one.
        if (fixed) {
            pgProps.setSectionAttr(spacingPropertyNum, ObjectUtil.cmToTwips(padding + margin) +
                    ((styleBorder == null) ? 0 : ObjectUtil.lineWidthToTwips(border.getLineWidthUnits())));
        }
    }

    private static boolean hasWideBorder(RectBounds styleBorders, StyleHolder3 borders) {
        return isWideBorder(styleBorders.getLeft(), borders.getLeadingPaddings().getLeftPadding(), borders.getLeadingPaddings().isLeftPaddingSet())
                || isWideBorder(styleBorders.getTop(), borders.getLeadingPaddings().getTopPadding(), borders.getLeadingPaddings().isTopPaddingSet())
                || isWideBorder(styleBorders.getRight(), borders.getTrailingPaddings().getRightPadding(), borders.getTrailingPaddings().isRightPaddingSet())
                || isWideBorder(styleBorders.getBottom(), borders.getTrailingPaddings().getBottomPadding(), borders.getTrailingPaddings().isBottomPaddingSet());
    }

    /**
     * True when the margin is wider than defaultMargin while the padding is at most defaultMargin
     * and explicitly set. This is the same condition under which applyBorder swaps the two values.
     */
    private static boolean isWideBorder(double border, double spacing, boolean explicit) {
        return (border > defaultMargin) && (spacing <= defaultMargin) && explicit;
    }

}
