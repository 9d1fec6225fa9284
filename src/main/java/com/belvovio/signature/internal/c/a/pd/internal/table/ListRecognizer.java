/*
 * Scans the rows of a section for list markers and turns them into labelled list items.
 * processLists visits each cell once. It drops cells that hold only a single ".". It attaches
 * cells whose target shares a bullet marker with its neighbours (alignLeft) and attaches detected
 * labels through LabelDetector (applyBullet). Otherwise it marks one-character bullet cells
 * (markBulletItem). The first runs of attached targets and of bullet cells are grouped by height
 * into levels by assignLevels, and runs from detected labels are linked by linkRecords. Both
 * groups then get line boxes through setLabelIndex, and the page box is marked changed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ElementKind;
import com.belvovio.signature.internal.c.a.pd.internal.style.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.records.CellStyleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.StringClassifier;

/**
 Detects list items in paragraphs.
 <p/>
 List items are handled in three ways:
 <ul>
 <li>cells sharing a marker with their target - alignLeft()</li>
 <li>cells with a detected label - applyBullet()</li>
 <li>single-character bullet cells - markBulletItem()</li>
 </ul>
 */
public class ListRecognizer extends BaseObject {
    /**
     * Multiplier of the target's height that sets how far away a cell may lie in hasListLabel;
     * with a height of 12 the limit is 60.
     */
    public static int widthFactor = 5;

    /**
     Constructs layout process of list recognizer.
     */
    public ListRecognizer(LayoutContext layoutContext) {
    }

    public ListRecognizer() {
        init(this);
    }

    /**
     Detects lists and sets label parameters.
     */
    public static boolean processLists(CellStyle section, boolean skipLabelDetection) {
        // Whether any cell was removed, attached or labelled; the box's changed flag is set only
        // when runs were collected.
        boolean changed = false;
        // First runs of targets from alignLeft and of bullet cells from markBulletItem, later
        // given levels by vertical position.
        ObjectList<TextRun> firstRuns = new ObjectList<TextRun>();
        // First runs of targets that got a detected label, later linked by parent and group.
        ObjectList<TextRun> labelRuns = new ObjectList<TextRun>();
        PageBox box = section.page.getBox();

        for (CellBorder row : section.rows) {
            // Indexed loop: cells may be removed from the row while iterating
            ObjectList<CellFormat> cells = row.getCells();
            for (int position = 0; position < cells.size; position++) {
                CellFormat cell = cells.get_Item(position);
                if (isDotBullet(row, cell)) {
                    changed = true;
                    // The cell was removed from the row, so the position steps back and the cell
                    // that moves into this slot is not skipped.
                    position--;
                    continue;
                } else if (!cell.isResolved() && cell.target != null) {
                    if (hasListLabel(cell)) {
                        alignLeft(section.page, row, cell, firstRuns);
                        changed = true;
                        position--;
                        // Cells attached to a target have already been handled, so the bullet
                        // check below is skipped for them.
                        continue;
                    } else if (!skipLabelDetection) {
                        CellStyleRecord record = LabelDetector.detectLabel(cell);
                        if (record != null) {
                            applyBullet(record, cell, labelRuns, section);
                            changed = true;
                            // A labelled cell stays in the row, so the position is not stepped
                            // back.
                            continue;
                        }
                    }
                }

                // Only one-character cells that are not already list items are tried as
                // stand-alone bullets.
                if (cell.kind != ElementKind.ListItem) {
                    if (cell.getText().length() == 1) {
                        if (markBulletItem(cell)) {
                            firstRuns.add(cell.runs.get_Item(0));
                            cell.alignment = Alignment.Left;
                        }
                    }
                }
            }
        }

        TextBlock tb = box.textBlock;
        if (firstRuns.size > 0) {
            assignLevels(firstRuns, box, tb);
            // Each call draws one new id from the box, and every run in the list shares it.
            setLabelIndex(firstRuns, tb, box.nextId());
            section.page.getBox().changed = true;
        }
        if (labelRuns.size > 0) {
            linkRecords(labelRuns);
            setLabelIndex(labelRuns, tb, box.nextId());
            section.page.getBox().changed = true;
        }

        return changed;
    }

    public static boolean isDotBullet(CellBorder row, CellFormat cell) {
        // Only a cell made of exactly one "." run, which is both the start and the end of its
        // position and has index 0, counts as a dot bullet.
        if (cell.runs.size == 1
                && ObjectUtils.equals(cell.runs.get_Item(0).getText(), ".")
                && cell.getPosition().isStart()
                && cell.getPosition().isEnd()
                && cell.getPosition().getIndex() == 0) {
            row.getCells().remove(cell);
            return true;
        }

        return false;
    }

    /**
     Attaches a detected label to the cell.
     The first label also labels the matching earlier line.
     */
    public static void applyBullet(CellStyleRecord record, CellFormat cell, ObjectList<TextRun> labelRuns, CellStyle section) {
        final Page page = section.page;

        // Label the matching earlier line
        if (labelRuns.size == 0) {
            CellFormat first = findMatchingLine(record, cell);
            if (first != null) {
                CellFormat target = first.target;
                CellStyleRecord leftRecord = LabelDetector.buildLabel(target);
                if (leftRecord != null) {
                    // The matching line's indent is its top minus the target's left edge, and it
                    // gets its own new label id.
                    leftRecord.indent = first.top - target.left;
                    leftRecord.hasIndent = true;
                    leftRecord.labelId = page.getBox().nextId();
                    LabelDetector.attachLabel(page, first.getRow(), first, leftRecord);
                    labelRuns.add(target.runs.get_Item(0));
                }
            }
        }

        // Label current cell
        CellFormat row = cell.target;
        // The current cell gets a further new id, so each label in the section carries its own id.
        record.labelId = page.getBox().nextId();
        LabelDetector.attachLabel(page, cell.getRow(), cell, record);
        labelRuns.add(row.runs.get_Item(0));
    }

    /**
     Attaches the cell to its target and aligns the target to left.
     The collected runs are used later to detect levels to account for nesting.
     */
    public static void alignLeft(Page page, CellBorder row, CellFormat cell, ObjectList<TextRun> labelRuns) {
        CellFormat target = cell.target;
        target.attach(cell);
        target.alignment = Alignment.Left;
        labelRuns.add(target.runs.get_Item(0));
        // The cell is removed from the row it reports, and the target is then processed again by
        // TableRecognizer2.
        cell.getRow().getCells().remove(cell);
        TableRecognizer2.processCell(target, page);
    }

    /**
     Finds a following row whose first cell has the record's label and is aligned with the target.
     @return the neighbour of that first cell, or null
     */
    public static CellFormat findMatchingLine(CellStyleRecord record, CellFormat cell) {
        CellFormat target = cell.target;
        CellBorder targetRow = target.getRow();
        CellStyle section = targetRow.section;
        String label = record.getLabel();
        // Rows are read in list order, and the search stops at the first row whose y is not above
        // the target row's y. Only rows before that point are compared. A row matches when it has
        // more than one cell, its first cell's text equals the label, and that cell's x is within
        // 10 percent of the target's x.
        for (CellBorder row : section.rows) {
            if (row.y <= targetRow.y) {
                break;
            }
            if (row.getCells().size > 1
                    && ObjectUtils.equals(row.getCells().get_Item(0).getText(), label)
                    && MeasureUtils.withinPercent(target.getX(), row.getCells().get_Item(0).getX(), 10)) {
                return row.getCells().get_Item(0).neighbour;
            }
        }

        return null;
    }

    /**
     Connects neighbouring runs.
     */
    public static void linkRecords(ObjectList<TextRun> labelRuns) {
        // Each run is compared only with the run before it in list order. A child of the previous
        // record goes one level deeper; for example, a level of 2 gives 3. When the same-group
        // check also holds, it runs second, so that check decides the level.
        TextRun prev = null;
        for (TextRun run : labelRuns) {
            if (prev != null) {
                if (prev.record.isParentOf(run.record)) {
                    run.record.parent = prev.record;
                    run.record.level = prev.record.level + 1;
                }
                if (prev.record.isSameGroup(run.record)) {
                    run.record.level = prev.record.level;
                }
            }
            prev = run;
        }
    }

    /**
     Assigns a line box to the record of each run.
     */
    public static void setLabelIndex(ObjectList<TextRun> labelRuns, TextBlock tb, int labelId) {
        for (TextRun run : labelRuns) {
            // The line box comes from the text block's line groups, using the record and the
            // shared label id.
            run.record.lineBox = tb.lineGroups.computeLineBox(run.record, labelId);
        }
    }

    /**
     Groups neighbouring cells by top location.
     The level is then used as a list level.
     */
    public static void assignLevels(ObjectList<TextRun> firstRuns, PageBox page, TextBlock tb) {
        // Group by top
        // The level is a line group index
        double prevTop = 0;
        int lineGroup = -1;
        int lineNumber = 0;

        // Runs are sorted by position first, so that the level count below follows their order on
        // the page.
        applyPositionComparator(firstRuns);

        for (TextRun run : firstRuns) {
            // The first run starts group 0 and keeps the level its record already had.
            if (lineGroup == -1) {
                prevTop = run.top;
                lineGroup = 0;
                lineNumber = run.format.lineNumber;
            } else {
                // Runs within half their own height of the previous group's top stay in that
                // group; with a height of 10, tops of 100 and 104 share a group.
                if (!MeasureUtils.approxEquals(prevTop, run.top, run.getHeight() / 2)) {
                    CellFormat format = run.format;
                    // The count drops back to 0 when a gap before or after the run, taken off its
                    // top, still leaves it above prevTop. For example, with prevTop 100, a top of
                    // 130 and a gap before of 20, the result is 110, which is greater than 100.
                    // Otherwise the run moves one group deeper.
                    if ((format.getGapBefore() != 0 && run.top - format.getGapBefore() > prevTop)
                            || (format.getGapAfter() != 0)
                            && run.top - format.getGapAfter() > prevTop) {
                        lineGroup = 0;
                    } else {
                        lineGroup++;
                    }
                    prevTop = run.top;
                }
                run.record.level = lineGroup;
            }

            // The font size is read through the "size" property of the run's font and cut to an
            // int.
            run.record.fontSize = (int) ObjectUtils.getProperty(run.getFont(), "size", true);

            // Bounds
            run.record.boundTop = tb.lineGroups.getGroup(lineGroup).boundTop;
            run.record.boundBottom = tb.lineGroups.getGroup(lineGroup).boundBottom;
        }
    }

    public static void applyPositionComparator(ObjectList<TextRun> firstRuns) {
        // The shared comparator is created on first use and reused for later sorts.
        firstRuns.sort(PositionComparator2.instance2 != null ? PositionComparator2.instance2 : (PositionComparator2.instance2 = new PositionComparator2()));
    }

    /**
     @return the marker text shared by all neighbours of the cell, or null
     */
    public static String getCommonMarker(CellFormat cell) {
        // Null is returned when there are no neighbours, and also for an empty neighbour list,
        // since the marker then stays null.
        if (cell.neighbours == null) {
            return null;
        }

        String marker = null;

        for (Cell2 neighbour : cell.neighbours) {
            // Every neighbour must hold exactly one item, all items must have the same text, and
            // each must be bullet text unless the cell's first run is a square glyph.
            if (neighbour.items.size != 1) {
                return null;
            }
            if (marker != null && !ObjectUtils.equals(marker, neighbour.items.get_Item(0).getText())) {
                return null;
            }

            if (!isBulletText(neighbour.items.get_Item(0).getText())
                    && !isSquareGlyph(cell.getFirstRun())) {
                return null;
            }
            marker = neighbour.items.get_Item(0).getText();
        }

        return marker;
    }

    public static boolean hasListLabel(CellFormat cell) {
        if (cell.isExcluded()) {
            return false;
        }
        // The marker is taken from the target's neighbours, and it must be shared by all of them.
        String commonMarker = getCommonMarker(cell.target);
        if (commonMarker != null) {
            double distance = cell.target.distanceTo(cell);

            if (distance < widthFactor * cell.target.getHeight()) {
                boolean hasNeighbour = false;
                // Each sibling of the target is cast to CellFormat. A sibling counts when its text
                // equals the marker or its label cell's first run starts a label.
                for (FragmentBase fragment : cell.target.getSiblings()) {
                    CellFormat label = (CellFormat) fragment;
                    if (ObjectUtils.equals(label.getText(), commonMarker)
                            || label.getLabelCell().runs.get_Item(0).isLabelStart()) {
                        for (Cell2 targetNeighbour : cell.target.neighbours) {
                            for (Cell2 neighbour : cell.neighbours)
                                if (neighbour.overlaps(targetNeighbour)) {
                                    targetNeighbour.items.get_Item(0).record = new CellStyleRecord();
                                    targetNeighbour.items.get_Item(0).record.indent = cell.top - cell.target.left;
                                    hasNeighbour = true;
                                }
                        }
                        // The result is true after the first counted sibling produces at least one
                        // overlap; later siblings are not checked.
                        if (hasNeighbour) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static boolean markBulletItem(CellFormat cell) {
        String text = cell.getText();
        if (isBulletText(text) || isSquareGlyph(cell.getFirstRun())) {
            // The cell must have no neighbour, or a neighbour more than 10 heights away; with a
            // height of 8 that is beyond 80. Its text must have no letters with case, except "o".
            if ((cell.neighbour == null || cell.neighbour.distanceTo(cell) > 10 * cell.getHeight())
                    && !StringClassifier.hasText(text)
                    && (!hasCase(text) || ObjectUtils.equals(text, "o"))) {
                for (FragmentBase fragment : cell.getSiblings()) {
                    if (!cell.isExcluded()
                            && ObjectUtils.equals(((CellFormat) fragment).getText(), text)
                            && ((CellFormat) fragment).getLabelCell().runs.get_Item(0).isLabelStart()) {
                        cell.kind = ElementKind.ListItem;

                        double indent = 0;
                        if (cell.neighbour != null) {
                            // Without a neighbour the indent stays 0.
                            indent = cell.neighbour.top - cell.top;
                        }
                        cell.runs.get_Item(0).record = new CellStyleRecord();
                        cell.runs.get_Item(0).record.indent = indent;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean startsWithBullet(CellFormat cell) {
        return isBulletText(cell.getFirstRun().getText());
    }

    public static boolean isBulletText(String text) {
        // Only single-character strings can be bullets. The em dash and ")" are excluded, and of
        // the letters with case only "o" is allowed, so "A" fails because its upper and lower
        // forms differ.
        if (text.length() != 1) {
            return false;
        }
        return !StringClassifier.hasText(text) && (!hasCase(text) || ObjectUtils.equals(text, "o"))
                && !ObjectUtils.equals(text, "\u2014") && !ObjectUtils.equals(text, ")");
    }

    public static boolean isSquareGlyph(TextRun run) {
        // Both sides must lie strictly between minSquareSize and maxSquareSize, with the height
        // within 5 percent of the width; a 3 by 3 box passes, while a 4 by 4 box fails because the
        // bounds are exclusive.
        return run.hasGlyphBox
                && run.glyphBox.getWidth() > minSquareSize && run.glyphBox.getWidth() < maxSquareSize
                && run.glyphBox.getHeight() > minSquareSize && run.glyphBox.getHeight() < maxSquareSize
                && MeasureUtils.withinPercent(run.glyphBox.getHeight(), run.glyphBox.getWidth(), 5);
    }

    public static boolean isSquareBorder(BorderInfo2 border) {
        if (border.getWidth() > minSquareSize && border.getWidth() < maxSquareSize
                && border.getHeight() > minSquareSize && border.getHeight() < maxSquareSize
                && MeasureUtils.withinPercent(border.getHeight(), border.getWidth(), 5)) {
            // A border that meets the size test is still rejected when it is inline and its
            // parent's layout is empty.
            if (border.inline && border.parent.layout.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    public static boolean hasCase(String text) {
        // True when upper and lower case forms differ, so "a" gives true and "1" gives false.
        return !ObjectUtils.equals(text.toUpperCase(), text.toLowerCase());
    }

    protected static void init(ListRecognizer ListRecognizer) {
    }

    /**
     * Exclusive lower and upper bounds, in the page's units, shared by isSquareGlyph and
     * isSquareBorder.
     */
    public static double minSquareSize = 2.0;
    public static double maxSquareSize = 4.0;
}
