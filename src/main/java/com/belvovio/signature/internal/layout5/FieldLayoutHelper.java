/*
 * Places the runs of a laid-out row horizontally and, separately, finds building blocks in
 * glossary documents. alignField first lays runs out from one edge (arrangeRuns for right-to-left
 * rows, stackFromStart otherwise) and measures the free width with computeOffset. It then either
 * spreads that width over justifiable runs collected by scanRange when the row has a gap mode, or
 * picks an alignment mode and shifts, offsets or justifies the runs. An instance holds a document
 * and loads its glossary list once, from the document, its attached template and the built-in
 * template paths, then searches them in that order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.ArrayList;
import java.util.Iterator;

class FieldLayoutHelper {
    /**
     * Source of the glossaries; also supplies the resource loading callback used to open
     * templates.
     */
    private Document document;
    /**
     * Null until the first findBuildingBlock call, then filled once in search order.
     */
    private ArrayList<GlossaryDocument> glossaryDocuments;

    /**
     * Positions always start fresh from one edge, because the free space and every later shift are
     * measured from that layout.
     */
    static void alignField(RowPart row) throws Exception {
        ParagraphPart owner = (ParagraphPart) row.getParagraph();
        // Rows whose found run is a hidden symbol keep their positions untouched.
        if (FieldUtil.isHiddenSymbol(row.findRun(true, true).getNodeType())) {
            return;
        }

        boolean rtl = row.isRtl();
        if (rtl) {
            arrangeRuns(row);
        } else {
            stackFromStart(row);
        }

        int freeSpace = computeOffset(row);
        // A nonzero gap serves as the measure mode for both scanRange and scaleRun, and takes
        // precedence over alignment.
        if (row.getGap() != 0) {
            ScanResult result = scanRange((RunPart) row.getFirstRun(), (RunPart) row.getLastRun(), row.getGap());
            scaleMarkedRuns(row, freeSpace, result.getRuns(), result.getStartWidth());
            return;
        }

        // No free space forces mode 0, skipping the alignment lookup.
        int mode = freeSpace <= 0 ? 0 : resolveAlignment(row);

        // Modes 3 and 9, and mode 4 on right-to-left rows, are left to OffsetHelper with the full
        // free space.
        if (mode == 3
                || mode == 9
                || (mode == 4 && rtl)) {
            OffsetHelper.applyOffset(row, freeSpace);
            return;
        }
        if (mode == 4) {
            justifyLine(row, freeSpace);
            return;
        }

        // At a row start with a negative indent, the shift is derived from the indent: mode 1 with
        // 40 free and an indent of -10 shifts by 20 + 10 = 30, and mode 10 with 10 free and -12
        // shifts by 12 because half the space falls below the indent. Other modes shift by the
        // unchanged free space.
        int accentRaise = LayoutUtil.indentOf(row);
        boolean isStart = RowPart.isRowStart(row);
        if (isStart && accentRaise < 0) {
            switch (mode) {
                case 0:
                    freeSpace = -accentRaise;
                    break;
                case 1:
                    freeSpace = freeSpace / 2 - accentRaise;
                    break;
                case 2:
                    freeSpace -= accentRaise;
                    break;
                case 10:
                    freeSpace /= 2;
                    if (freeSpace < -accentRaise) {
                        freeSpace = -accentRaise;
                    }
                    break;
            }

            shiftPositions((RunPart) row.getFirstRun(), freeSpace);
            return;
        }

        // Otherwise mode 0 keeps the layout, modes 1 and 10 shift by half the free space and mode
        // 2 by all of it, negated on right-to-left rows; 30 free on a right-to-left mode 1 row
        // moves every run by -15. Other modes change nothing.
        switch (mode) {
            case 0:
                break;
            case 1:
            case 10:
                if (rtl) {
                    freeSpace = -freeSpace;
                }
                shiftPositions((RunPart) row.getFirstRun(), freeSpace / 2);
                break;
            case 2:
                if (rtl) {
                    freeSpace = -freeSpace;
                }
                shiftPositions((RunPart) row.getFirstRun(), freeSpace);
                break;
        }
    }

    /**
     * Adds dx to the left edge of start and of every run linked after it.
     */
    private static void shiftPositions(RunPart start, int dx) {
        for (RunPart r = start; r != null; r = (RunPart) r.getNextLinked()) {
            r.setLeft(r.getLeft() + dx);
        }
    }

    /**
     * The anchor is the first run on the line that is movable or, when the row ends in a space, a
     * breakable run running against the row direction. Its far edge bounds the used width; with no
     * anchor the whole row width is free. A left-to-right row 500 wide whose anchor ends at 420
     * yields 80.
     */
    private static int computeOffset(RowPart row) throws Exception {
        if ((ParagraphPart) row.getParagraph() != null) {
            ParagraphFormat2 format = (ParagraphFormat2) ((ParagraphPart) row.getParagraph()).getFormat();
        }

        boolean rightSide = row.isRtl();
        RunPart anchor = null;
        boolean endsWithSpace = FieldUtil.isSpaceSymbol(((RunPart) row.getLastRun()).getNodeType());
        for (RunPart r = row.getHead(); r != null; r = r.getNextOnLine()) {
            if (isMovable(r)) {
                anchor = r;
                break;
            }

            if (endsWithSpace && r.canBreak() && r.isRtl() != rightSide) {
                anchor = r;
                break;
            }
        }

        int bound = 0;
        if (anchor == null) {
            bound = rightSide ? row.getWidth() : 0;
        } else {
            bound = rightSide ? anchor.getLeft() : anchor.getRight();
            // Distributed rows exclude the offset of the anchor's last character from the bound.
            if (row.isDistributed())
                bound -= anchor.offsetOfChar(anchor.getTextLength() - 1);
        }
        RunPart runHead = row.getHead();
        // A head of this node type adds its symbol's total width to the bound.
        if (runHead.getNodeType() == 11799)
            bound += ((SymbolRun) runHead).getTotalWidth();

        return rightSide ? bound : row.getWidth() - bound;
    }

    static int measureSpan(RunPart start, RunPart end, int mode) throws Exception {
        return scanRange(start, end, mode).getStartWidth();
    }

    /**
     * Returns the ScanResult endWidth slot, which scanRange fills with the captured count,
     * measured in mode 1.
     */
    static int measureTrailingSpan(RunPart start, RunPart end) throws Exception {
        return scanRange(start, end, 1).getEndWidth();
    }

    // Walks the runs from start to end inclusive and collects the justifiable runs that lie before the
    // last movable run.
    private static ScanResult scanRange(RunPart start, RunPart end, int mode) throws Exception {
        // Pending runs are committed to captured only when a movable run follows them. After the
        // first printable run, J1 of width 5, a movable run, J2 of width 3 and another movable run
        // give {J1, J2} with width 8.
        StringSet<JustifiableRun> captured = new StringSet<>();
        ArrayList<JustifiableRun> pending = new ArrayList<>();

        int pendingWidth = 0, pendingCount = 0;
        int capturedWidth = 0, capturedCount = 0;
        // Runs before the first printable symbol or separator are skipped, and the run that opens
        // the token is not classified itself.
        boolean insideToken = false;
        RunPart cur = start;
        do {
            if (!insideToken) {
                if (FieldUtil.isPrintableSymbol(cur.getNodeType()) || cur.isSeparator()) {
                    insideToken = true;
                }
            } else {
                switch (cur.getNodeType()) {
                    case 10754: {
                        // Only justifiable runs without an owner count.
                        if (cur.getOwner() == null) {
                            JustifiableRun run = (JustifiableRun) cur;
                            pendingWidth += run.measure(mode);
                            pendingCount += run.measureCount(mode);
                            pending.add(run);
                        }
                        break;
                    }

                    case 12803:
                        // Start collecting again from here.
                        insideToken = false;
                        pendingWidth = 0;
                        pendingCount = 0;
                        pending.clear();
                        capturedWidth = 0;
                        capturedCount = 0;
                        captured.clear();
                        break;

                    default:
                        // Commits the pending totals without resetting them, so captured width and
                        // count are cumulative since the last reset.
                        if (isMovable(cur)) {
                            capturedWidth = pendingWidth;
                            capturedCount = pendingCount;
                            for (JustifiableRun run : pending)
                                captured.add(run);
                            pending.clear();
                        }
                        break;
                }
            }

            // The end run is inclusive; a null next node also stops the walk.
            if (cur == end)
                break;
            RunPart prev = cur;
            cur = (RunPart) cur.getNextNode();
        } while (cur != null);

        return new ScanResult(captured, capturedWidth, capturedCount);
    }

    /**
     * Non-hidden runs are placed edge to edge from position 0 with their extra space cleared;
     * hidden runs keep their old positions.
     */
    static void stackFromStart(RowPart row) throws Exception {
        RunPart head = row.getFirstRunNode();
        int left = 0;
        if (row.getFirstRunNode() != head) {
            RunPart prev = head;
            left = ((RunPart) head.getPrevious()).getRight();
        }

        for (RunPart run = head; run != null; run = run.getNextRun()) {
            if (run.isHidden())
                continue;

            run.setLeft(left);
            run.setExtraSpace(0);
            left = run.getRight();
        }
    }

    /**
     * First pass walks forward, placing each run to the left of the previous one from the row's
     * right edge with extra space cleared. While no text has begun and the row does not end in a
     * space, a breakable run is skipped and remembered instead; a run with a nonzero node type
     * marks text as begun.
     */
    private static void arrangeRuns(RowPart row) throws Exception {
        RunPart anchor = null;
        boolean beginText = false;
        boolean endsWithSpace = FieldUtil.isSpaceSymbol(((RunPart) row.getLastRun()).getNodeType());

        int left = row.getRight() - row.getLeft();

        for (RunPart run = row.getFirstRunNode(); run != null; run = run.getNextRun()) {
            if (run.isHidden())
                continue;

            if (endsWithSpace || beginText || !run.canBreak()) {
                if (run.getNodeType() != 0)
                    beginText = true;

                run.setLeft(left - run.getWidth());
                run.setExtraSpace(0);
                left = run.getLeft();
                continue;
            }

            anchor = run;
        }

        if (anchor == null)
            return;

        // The last remembered breakable run and the runs after it on the line are then laid left
        // to right starting at the row width.
        left = row.getRight() - row.getLeft();
        for (RunPart iter = anchor; iter != null; iter = iter.getNextOnLine()) {
            if (iter.isHidden())
                continue;

            iter.setLeft(left);
            left += iter.getWidth();
        }
    }

    /**
     * Captured runs get their extra space before being placed, so the new width feeds the next
     * position; right-to-left rows are packed leftward from the first run's right edge, others
     * rightward from its left edge.
     */
    private static void scaleMarkedRuns(RowPart row, int freeSpace, StringSet<JustifiableRun> captured, int pendingWidth)
            throws Exception {
        int uncheckedWidth = captured.getCount();
        int left = row.isRtl() ? row.getFirstRunNode().getRight() : row.getFirstRunNode().getLeft();
        for (RunPart run = row.getFirstRunNode(); run != null; run = run.getNextRun()) {
            if (run.getNodeType() == 10754 && captured.contains((JustifiableRun) run))
                scaleRun(row.getGap(), freeSpace, pendingWidth, (JustifiableRun) run);

            if (row.isRtl()) {
                run.setLeft(left - run.getWidth());
                left = run.getLeft();
            } else {
                run.setLeft(left);
                left = LayoutUtil.endPosition(run);
            }
        }
    }

    /**
     * Extra space is the free space per unit of pendingWidth, divided by the run's length and
     * scaled by its own measure: 60 free over width 30 gives 2.0, and a run of length 4 measuring
     * 8 gets 2.0 / 4 * 8 = 4. A zero measure leaves the run's extra space as it was.
     */
    private static void scaleRun(int mode, int freeSpace, int pendingWidth, JustifiableRun run) throws Exception {
        int sizeOfExtraSpace = run.measure(mode);
        if (sizeOfExtraSpace == 0)
            return;

        float extra = (float) freeSpace / pendingWidth;
        int width = (int) (extra / run.getLength() * sizeOfExtraSpace);
        run.setExtraSpace(width);
    }

    /**
     * Every non-empty, non-space run gets the same gap as extra space while runs are repacked from
     * the head's left edge; the last such run gives one gap back through its text width.
     */
    private static void justifyLine(RowPart row, int freeSpace) throws Exception {
        RunPart head = row.getFirstRunNode();
        int gapWidth = computeGapWidth(row, head, freeSpace);
        int left = head.getLeft();

        RunPart lastGap = null;
        for (RunPart run = head; run != null; run = run.getNextRun()) {
            run.setLeft(left);
            if (StringUtil2.isNotEmpty(run.getText()) && !FieldUtil.isSpaceSymbol(run.getNodeType())) {
                run.setExtraSpace(gapWidth);
                lastGap = run;
            }

            left = LayoutUtil.endPosition(run);
        }
        if (lastGap != null)
            lastGap.setTextWidth(lastGap.getTextWidth() - gapWidth);
    }

    /**
     * Counts characters of non-empty, non-space runs, skipping a last run of the justifiable type;
     * 5 characters and 40 free give 40 / 4 = 10, and fewer than 2 characters give 0.
     */
    private static int computeGapWidth(RowPart row, RunPart head, int freeSpace) throws Exception {
        int count = 0;
        for (RunPart run = NodeUtils.collectRange(head, (RunPart) row.getLastRun()); run != null; run = run.getNextRun()) {
            if (!StringUtil2.isNotEmpty(run.getText()) || FieldUtil.isSpaceSymbol(run.getNodeType()))
                continue;

            boolean isLastRun = run.getNodeType() == 10754 && row.getLastRun() == run;
            if (isLastRun)
                continue;

            count += run.getText().length();
        }

        // The free space is spread over the gaps between the counted characters.
        int gapWidth = (count > 1) ? freeSpace / (count - 1) : 0;
        return gapWidth;
    }

    /**
     * Wrappable runs in a word-wrap paragraph, spaces, hidden runs and node types 0 and 10528 are
     * not movable; the run's paragraph must be non-null.
     */
    static boolean isMovable(RunPart run) throws Exception {
        ParagraphPart paragraph = run.getParagraph();
        ParagraphFormat2 paragraphFormat = (ParagraphFormat2) paragraph.getFormat();
        boolean wordWrap = paragraphFormat.getWordWrap();
        if ((run.isWrappable() && wordWrap) || FieldUtil.isSpaceSymbol(run.getNodeType()) || run.isHidden()
                || run.getNodeType() == 0
                || run.getNodeType() == 10528) {
            return false;
        }

        return true;
    }

    /**
     * Row starts take the alignment from the office math object behind the found run, distributed
     * rows always use 3, and other rows use the paragraph format's alignment.
     */
    static int resolveAlignment(RowPart row) throws Exception {
        if (RowPart.isRowStart(row)) {
            ShapeLayoutItem run = ObjectUtil.cast(row.findRun(true, true), ShapeLayoutItem.class);
            OfficeMathWrapper math = (OfficeMathWrapper) run.getShapeNode();
            return math.getAlignment();
        }

        if (row.isDistributed())
            return 3;

        return ((ParagraphFormat2) ((ParagraphPart) row.getParagraph()).getFormat()).getAlignment();
    }

    FieldLayoutHelper(Document document) {
        this.document = document;
    }

    /**
     * The first match across glossaries in load order wins; null when none matches.
     */
    BuildingBlock findBuildingBlock(String name) throws Exception {
        loadGlossaries();
        for (GlossaryDocument glossary : glossaryDocuments) {
            BuildingBlock block = findBlockIn(glossary, name);
            if (block != null)
                return block;
        }

        return null;
    }

    /**
     * Blocks in gallery 24 are skipped; names are compared with StringUtil2.matchesName.
     */
    private static BuildingBlock findBlockIn(GlossaryDocument glossaryDocument, String name) {
        Iterator iterator = glossaryDocument.getBuildingBlocks().iterator();
        while (iterator.hasNext()) {
            BuildingBlock block = (BuildingBlock) iterator.next();
            if (block.getGallery() == 24)
                continue;

            String bbName = block.getName();
            if (StringUtil2.matchesName(bbName, name))
                return block;
        }

        return null;
    }

    private void loadGlossaries() throws Exception {
        // Loads only once; later calls reuse the list.
        if (glossaryDocuments != null)
            return;

        // Room for the document itself, its attached template and the built-in templates.
        glossaryDocuments = new ArrayList<>(document.getFieldOptions().getBuiltInTemplatesPaths().length + 2);

        addGlossary(document);
        loadTemplate(document.getAttachedTemplate());
        for (String name : document.getFieldOptions().getBuiltInTemplatesPaths())
            loadTemplate(name);
    }

    /**
     * Null or empty names are skipped, and any exception while opening or parsing is swallowed, so
     * an unreadable template adds nothing. The stream is closed after the document is built.
     */
    private void loadTemplate(String name) throws Exception {
        if (!StringUtil2.isNotEmpty(name))
            return;

        // Add whatever glossary is found in the specified file.
        try {
            XmlInput stream = Document.openResource(name, document.getResourceLoadingCallback());
            try {
                addGlossary(new Document(stream, null, false));
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Documents without a glossary add nothing.
     */
    private void addGlossary(Document doc) {
        if (doc.getGlossaryDocument() != null)
            ListUtil.addItem(glossaryDocuments, (Object) doc.getGlossaryDocument());
    }

    /**
     * startWidth holds the captured width and endWidth the captured count, as scanRange passes
     * them.
     */
    final static class ScanResult {
        private StringSet<JustifiableRun> runs;
        private int startWidth;
        private int endWidth;

        ScanResult(StringSet<JustifiableRun> runs, int startWidth, int endWidth) {
            this.runs = runs;
            this.startWidth = startWidth;
            this.endWidth = endWidth;
        }

        final StringSet<JustifiableRun> getRuns() {
            return this.runs;
        }

        final int getStartWidth() {
            return this.startWidth;
        }

        final int getEndWidth() {
            return this.endWidth;
        }

    }
}
