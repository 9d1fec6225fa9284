/*
 * Builds WordprocessingML paragraph markup as strings. writeSection walks a section's fragment
 * positions and turns whole lines of spacing before and after into empty paragraphs. For each
 * position it sets the indents from the section's geometry and writes one w:p, with properties
 * from buildParagraphProperties and then the XML of each cell. appendLines fills a cell from its
 * text runs, either as list paragraph properties or as rendered line text. Fragment positions are
 * changed in place (spacing, indents, alignment), so the adjusted values stay on them after
 * writing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wordml;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.StringBuilderResult;
import com.belvovio.signature.internal.c.a.pd.internal.common.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.common.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.ColorUtil;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.options.DocumentFormat;
import com.belvovio.signature.internal.c.a.pd.internal.style.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.table.TextLineBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;

public class ParagraphWriter extends BaseObject {
    /**
     * Compared by exact double equality in buildParagraphProperties; a line height equal to this
     * value writes no w:line attribute, so Word's own line spacing applies.
     */
    public static double defaultLineHeight = 1.08;

    public ParagraphWriter(LayoutContext layoutContext) {
    }

    public ParagraphWriter() {
        initialize(this);
    }

    protected static void initialize(ParagraphWriter ParagraphWriter) {
    }

    /**
     * Emits a w:pPr element in a fixed order: bidi, borders, justification, indents, spacing, then
     * run properties and page break. It mutates the given position: for right-to-left positions
     * the start and end indents are swapped, so calling it twice on the same position swaps them
     * back.
     */
    public static String buildParagraphProperties(FragmentPosition position, double textSize, String fontName, boolean pageBreak, PageBox pageBox, double lineHeight) {
        StringBuilderResult res = new StringBuilderResult();
        res.append(ObjectUtils.wrapXml("<w:pPr>"));
        {
            String text = "";
            if (position.rtl) {
                text = "<w:bidi/>";
                res.append(ObjectUtils.wrapXml(text));
            }
            // The border object is read only when a top or bottom border exists; each side is
            // written as a single 4-size line in that side's own color.
            if ((position.hasTopBorder() || position.hasBottomBorder()) && position.border.isVisible()) {
                res.append(ObjectUtils.wrapXml("<w:pBdr>"));
                {
                    if (position.hasTopBorder()) {
                        res.append(ObjectUtils.wrapXml("<w:top w:val=\"single\" w:sz=\"4\" w:space=\"1\" w:color=\"" + ColorUtil.toHex(position.topColor) + "\"/>"));
                    }
                    if (position.hasBottomBorder()) {
                        res.append(ObjectUtils.wrapXml("<w:bottom w:val=\"single\" w:sz=\"4\" w:space=\"1\" w:color=\"" + ColorUtil.toHex(position.bottomColor) + "\"/>"));
                    }
                }
                res.append(ObjectUtils.wrapXml("</w:pBdr>"));
            }
            if (position.alignment == Alignment.Center) {
                res.append(ObjectUtils.wrapXml("<w:jc w:val=\"center\"/>"));
            } else if (position.alignment == Alignment.Right) {
                // For right-to-left paragraphs no w:jc is written for Right alignment, so that
                // case rests on the w:bidi element written above.
                if (!position.rtl) {
                    res.append(ObjectUtils.wrapXml("<w:jc w:val=\"right\"/>"));
                }
            } else if (position.alignment == Alignment.Justify) {
                res.append(ObjectUtils.wrapXml("<w:jc w:val=\"both\"/>"));
            }
            // The swap makes the start indent the one written as w:left and the end indent the one
            // written as w:right for right-to-left text in the checks below.
            if (position.rtl) {
                double temp = position.startIndent;
                position.startIndent = position.endIndent;
                position.endIndent = temp;
            }
            String _firstLineIndent = "";
            String _leftIndent = "";
            String _rightIndent = "";
            // If the first line is indented relative to the whole paragraph
            // indent, then generate a special firstIndent attribute.
            if (position.firstLineIndent > 3 && !position.rtl) {
                // The first-line value is relative to the start indent: a first-line indent of 36
                // with a start indent of 18 writes toTwips(18). Indents of 3 or less are treated
                // as none.
                _firstLineIndent = " w:firstLine=\"" + MeasureUtils.toTwips(position.firstLineIndent - position.startIndent) + "\"";
            }
            if (position.endIndent > 3) {
                // w:right is written only when the end indent sits on the side the text is aligned
                // to, or the text is justified. Example: Right alignment with rtl false qualifies,
                // but Right with rtl true does not.
                if (position.alignment == Alignment.Justify || (position.alignment == Alignment.Right && !position.rtl) || (position.alignment == Alignment.Left && position.rtl)) {
                    _rightIndent = " w:right=\"" + MeasureUtils.toTwips(position.endIndent) + "\"";
                } else if ((position.border != null) && !position.border.isNone() && (position.alignment == Alignment.Left) && !position.rtl) {
                    double value = position.endIndent;
                    if (value > 0) {
                        _rightIndent = " w:right=\"" + MeasureUtils.toTwips(value) + "\"";
                    }
                }
            }
            if (position.startIndent > 3) {
                if (position.alignment == Alignment.Justify || ((position.alignment == Alignment.Left) && !position.rtl) || (position.alignment == Alignment.Right && position.rtl)) {
                    _leftIndent = " w:left=\"" + MeasureUtils.toTwips(position.startIndent) + "\"";
                }
            }
            // The w:ind element is written only if at least one attribute was produced, with
            // attributes in the order firstLine, left, right.
            if (!ObjectUtils.isEqual(_leftIndent, "") || !ObjectUtils.isEqual(_rightIndent, "") || !ObjectUtils.isEqual(_firstLineIndent, "")) {
                res.append(ObjectUtils.wrapXml("<w:ind" + _firstLineIndent + _leftIndent + _rightIndent + "/>"));
            }


            // The w:spacing element is opened here and closed by the "/>" appended below, so the
            // optional line attributes land inside it.
            text = "<w:spacing w:before=\"" + MeasureUtils.toTwips(position.spaceBefore) + "\"" + " w:after=\"" + MeasureUtils.toTwips(position.spaceAfter) + "\"";
            res.append(ObjectUtils.wrapXml(text));
            if (lineHeight != defaultLineHeight) {
                // A non-default line height is written as an exact rule, converted through toTwips
                // like the other lengths.
                res.append(ObjectUtils.wrapXml(" w:line=\"" + MeasureUtils.toTwips(lineHeight) + "\" w:lineRule=\"exact\""));
            }
            res.append(ObjectUtils.wrapXml("/>"));
            // Sizes are written in half-points, so a text size of 11 gives w:sz 22. A size of 0 or
            // less skips both the run properties and the page break.
            if (textSize > 0) {
                res.append(ObjectUtils.wrapXml("<w:rPr>"));
                {
                    res.append(ObjectUtils.wrapXml("<w:sz w:val =\"" + (int) Math.round(textSize * 2) + "\"/>"));
                    res.append(ObjectUtils.wrapXml("<w:szCs w:val =\"" + (int) Math.round(textSize * 2) + "\"/>"));
                    // The font name goes into the ascii, hAnsi and cs attributes, appended in
                    // pieces, and is skipped when it is empty.
                    if (!ObjectUtils.isEqual(fontName, "")) {
                        res.append(ObjectUtils.wrapXml("<w:rFonts w:ascii=\""));
                        {
                            res.append(ObjectUtils.wrapXml(fontName));
                            res.append(ObjectUtils.wrapXml("\" w:hAnsi=\""));
                            {
                                res.append(ObjectUtils.wrapXml(fontName));
                                res.append(ObjectUtils.wrapXml("\" w:cs=\""));
                                {
                                    res.append(ObjectUtils.wrapXml(fontName));
                                    res.append(ObjectUtils.wrapXml("\"/>"));
                                }
                            }
                        }
                    }
                }
                res.append(ObjectUtils.wrapXml("</w:rPr>"));
                if (pageBreak) {
                    res.append(ObjectUtils.wrapXml("<w:pageBreakBefore/>"));
                }
            }
        }
        res.append(ObjectUtils.wrapXml("</w:pPr>"));
        return res.toString();
    }

    /**
     * Left indent is 300 per nesting level plus five times the indent and the run's indent step.
     * Example: level 0, indent 10, step 4 gives left 300 + round(50 + 20) = 370 and hanging
     * round(300 + 20 - 1) = 319.
     */
    public static String buildListParagraphProperties(TextRun run, double indent, int numId) {
        String res = "<w:pPr><w:pStyle w:val=\"ListParagraph\"/><w:numPr><w:ilvl w:val=\"" + run.listInfo.level + "\"/>" +
                "<w:numId w:val=\"" + numId + "\"/>" +
                "</w:numPr>";
        res += "<w:ind w:left=\"" + (300 * (run.listInfo.level + 1) + (int) Math.round(indent * 5 + run.listInfo.indentStep * 5)) + "\"" +
                " w:hanging=\"" + (int) Math.round(300 + run.listInfo.indentStep * 5 - 1) + "\"" +
                "/>";
        return res += "</w:pPr>";
    }

    public static void appendParagraph(StringBuilderResult res, Object style, double spaceBefore, double spaceAfter, PageBox pageBox) {
        res.append(ObjectUtils.wrapXml("<w:p>"));
        {
            // A position with no cell or format carries only the given spacing into the
            // properties; its other fields keep their constructor defaults.
            FragmentPosition pos = new FragmentPosition((Cell2) null, (CellFormat) null);
            pos.spaceBefore = spaceBefore;
            pos.spaceAfter = spaceAfter;
            // The style's size is truncated to an int before being passed as the text size, and
            // its font name is wrapped before being used.
            res.append(ObjectUtils.wrapXml(buildParagraphProperties(pos, (int) ObjectUtils.getIntProperty(style, "size", true), ObjectUtils.wrapXml(ObjectUtils.getStringProperty(style, "fontName", true)), false, pageBox, ParagraphWriter.defaultLineHeight)));
        }
        res.append(ObjectUtils.wrapXml("</w:p>"));
    }

    public static Cell2 appendLines(Cell2 cell, boolean preserveClusters, boolean isFirst, DocumentFormat format, ColorUtil colorUtil, FragmentPosition position) {
        ObjectList items = cell.items;
        // Each item is cast to TextRun, so a cell's items are expected to be text runs only.
        for (int i = 0; i < items.count; i++) {
            TextRun current = (TextRun) items.get(i);
            Object style = current.getValue();
            if (current.isList()) {
                int savedNumId = current.listInfo.numId;
                // The list number id written is one above the stored id, so a stored 0 is written
                // as numId 1.
                cell.append((StringBuilderResult) null, buildListParagraphProperties(current, position.startIndent, (savedNumId + 1)));
            } else {
                cell.append(LineRenderer.render(current, style, isFirst, colorUtil, position.rtl), null);
            }
            // Only the first item can be rendered as first, and only if the caller passed true.
            isFirst = false;
        }
        return cell;
    }

    // Turns whole lines of the given space into empty paragraphs and returns the remaining space.
    public static double appendBlankLines(double spaceBefore, StringBuilderResult res, double size, Object style, PageBox pageBox) {
        // Counts whole lines of space by floor division; negative space yields 0 lines. Example:
        // if size times scaleFactor is 12, space 30 gives 2 lines and leaves 6.
        int lines = (int) Math.round(Math.max(0.0, (int) (Math.floor(spaceBefore / (size * TextLineBuilder.scaleFactor)))));
        if (lines != 0) {
            spaceBefore -= size * lines * TextLineBuilder.scaleFactor;
        }
        int fontSize = (int) ObjectUtils.getIntPropertyOrDefault(style, "size", (int) Math.round(size));
        // Each blank paragraph has zero spacing before and after and takes its size and font from
        // the style.
        for (int i = 0; i < lines; i++) {
            appendParagraph(res, style, 0, 0, pageBox);
        }
        return spaceBefore;
    }

    /**
     * Writes one section as paragraphs. A section with no positions, or one marked blank, becomes
     * a single empty paragraph.
     */
    public static void writeSection(CellFormat section, StringBuilderResult res, ColorUtil colorUtil) {
        CellBorder border = section.getBorder();
        PageBox pageBox = border.container.getPageBox();
        if (section.positions != null) {
            if (section.blank) {
                res.append(ObjectUtils.wrapXml("<w:p></w:p>"));
            } else {
                Cell2 cell = null;
                Object styleValue = null;
                boolean isFirst = true;
                int textSize;
                int count;
                ObjectList positions = section.positions;
                for (int p = 0; p < positions.count; p++) {
                    FragmentPosition position = (FragmentPosition) positions.get(p);
                    styleValue = position.getRun().getStyle().getValue();
                    textSize = (int) ObjectUtils.getIntProperty(styleValue, "size", true);
                    // In merged sections, a top border or keep-together position gives up half its
                    // box height of leading space when it has that much. Example: box height 20
                    // and space 15 leaves 5.
                    if ((position.hasTopBorder() || position.keepTogether) && section.isMerged() && position.spaceBefore >= position.getBox().getHeight() * 0.5) {
                        position.spaceBefore -= position.getBox().getHeight() * 0.5;
                    }
                    // Whatever is left after the blank lines becomes the paragraph's own spacing
                    // before.
                    position.spaceBefore = appendBlankLines(position.spaceBefore, res, textSize, styleValue, pageBox);
                    // The lines in the space after are counted now, so the reduced remainder is
                    // what reaches the paragraph properties; the matching blank paragraphs are
                    // written after the paragraph closes.
                    count = (int) Math.round(Math.max(0.0, (int) (Math.floor(position.spaceAfter / (textSize * TextLineBuilder.scaleFactor)))));
                    if (count != 0) {
                        position.spaceAfter -= TextLineBuilder.scaleFactor * textSize * count;
                    }
                    res.append(ObjectUtils.wrapXml("<w:p>"));
                    {
                        // Indents are recomputed only for the first span or for merged sections
                        // with Left or Justify alignment; other positions keep their existing
                        // indents.
                        if ((section.spanIndex == 0 || section.isMerged()) && (section.alignment == Alignment.Left || section.alignment == Alignment.Justify)) {
                            if (section.isFirstInRow()) {
                                position.firstLineIndent = position.getBox().left - section.margins.right;
                                position.startIndent = position.left - section.margins.right;
                            } else if (border.rightToLeft && !position.getBox().hasContent()) {
                                position.startIndent = section.left - pageBox.getLeftInset();
                                position.firstLineIndent = section.getLeftEdge() + position.getBox().left - section.left;
                            } else if (section.next == null) {
                                section.hasNestedContent();
                                position.firstLineIndent = section.getLeftEdge() + position.getBox().left - section.left;
                                position.startIndent = section.getLeftEdge() + position.left - section.left;
                            } else {
                                // Both indents come from the border's first cell, offset by this
                                // section's left position.
                                position.firstLineIndent = ((CellFormat) border.getCells().get(0)).getLeftEdge() + section.left - ((CellFormat) border.getCells().get(0)).left;
                                position.startIndent = ((CellFormat) border.getCells().get(0)).getLeftEdge() + section.left - ((CellFormat) border.getCells().get(0)).left;
                            }
                        }
                        position.alignment = section.alignment;
                        // The last column measures its end indent from the area's right edge.
                        // Right-to-left borders measure it from the page width minus the content
                        // width.
                        if (section.isLastColumn()) {
                            position.endIndent = section.area.right - position.right;
                        } else if (border.rightToLeft) {
                            position.endIndent = pageBox.width - position.right - pageBox.getContentWidth();
                        }
                        // An empty border content zeroes all indents, overriding the values set
                        // above.
                        if (border.content.isEmpty()) {
                            position.endIndent = 0;
                            position.startIndent = 0;
                            position.firstLineIndent = 0;
                        }
                        // A text size of -1 means this paragraph gets no run properties and no
                        // page break.
                        res.append(ObjectUtils.wrapXml(buildParagraphProperties(position, -1, "", false, pageBox, defaultLineHeight)));
                        if (section.hasNestedContent()) {
                            colorUtil.appendTo(section.getNestedContent());
                        } else {
                            Cell2 previous = null;
                            ObjectList cells = position.cells;
                            for (int c = 0; c < cells.count; c++) {
                                Cell2 current = (Cell2) cells.get(c);
                                cell = appendLines(current, section.getTextStyle(), false, DocumentFormat.DOCX, colorUtil, position);
                                // A single preserved space run is inserted between adjacent cells
                                // when neither the previous cell's trailing text nor this cell's
                                // leading text is a space, so words from separate cells stay
                                // apart.
                                if (previous != null && !ObjectUtils.isEqual(previous.getTrailingText(), " ") && !ObjectUtils.isEqual(cell.getLeadingText(), " ")) {
                                    res.append(ObjectUtils.wrapXml("<w:r><w:t xml:space=\"preserve\"> </w:t></w:r>"));
                                }
                                {
                                    res.append(ObjectUtils.wrapXml(cell.toXml()));
                                }
                                previous = cell;
                            }
                        }
                    }
                    res.append(ObjectUtils.wrapXml("</w:p>"));
                    cell = null;
                    // These blank paragraphs use the line count taken from the space after, with
                    // this position's style.
                    for (int i = 0; i < count; i++) {
                        appendParagraph(res, styleValue, 0, 0, pageBox);
                    }
                    isFirst = false;
                }
            }
        } else {
            res.append(ObjectUtils.wrapXml("<w:p></w:p>"));
        }
    }
}
