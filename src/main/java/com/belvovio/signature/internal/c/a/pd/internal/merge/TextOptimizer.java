/*
 * Walks every cell of a column span once to do two jobs. Per column it records the first span seen
 * and marks the column when that span is not 1. The mark is cleared when a later regular cell has
 * a different span, and columns still marked at the end have their spans set to 1 by applyFlags.
 * Inside each regular cell, neighbouring text runs of each Cell2 are merged when their position,
 * font, color, style and baseline agree. The whole pass is timed between PerformanceTimer start
 * and stop.
 */
package com.belvovio.signature.internal.c.a.pd.internal.merge;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.style.ColorStyle;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

/**
 * Merges neighbouring text runs of the same style and resets column spans that differ between rows.
 */
public class TextOptimizer extends BaseObject {

    protected static void initialize(final TextOptimizer target) {
    }

    public static void optimize(CellStyle columnSpan) {
        PerformanceTimer.start("---- " + "Optimize" + " ---------- ");
        Object cell = null;
        ObjectList<Object> spans = new ObjectList<Object>();
        ObjectList<Object> flags = new ObjectList<Object>();

        for (int rowIndex = 0, RowCount = columnSpan.rows.size; rowIndex < RowCount; rowIndex++) {
            CellBorder row = ((CellBorder)(columnSpan.rows.get_Item(rowIndex)));
            int column = 0;
            for (int colIndex = 0, CellCount = row.getCells().size; colIndex < CellCount; column++, colIndex++) {
                CellFormat cp = ((CellFormat)(row.getCells().get_Item(column)));

                // spans and flags gain one entry the first time any row reaches a column index, so
                // both end up as long as the widest row.
                if (column == spans.size) {
                    spans.add(cp.getColSpan());
                    if (cp.getColSpan() != 1) {
                        flags.add(true);
                    } else {
                        flags.add(false);
                    }
                } else {
                    // Placeholder and skipped cells do not count here; any other cell with a
                    // different span clears the mark, and nothing sets it again.
                    if (!cp.isPlaceholder && !cp.isSkipped() && ObjectUtils.isTrue((Boolean)flags.get_Item(column)) && cp.getColSpan() != ObjectUtils.asInt(spans.get_Item(column))) {
                        ObjectUtils.isTrue((Boolean)flags.set(column, Boolean.valueOf(false)));
                    }
                }

                // Only regular cells with content take part in run merging.
                if (cp.isPlaceholder || cp.isEmpty() || cp.isMerged() || cp.isSkipped()) {
                    continue;
                }

                for (int edge = 0, EdgeCount = cp.borders.size; edge < EdgeCount; edge++) {
                    FragmentPosition fragment = ((FragmentPosition)(cp.borders.get_Item(edge)));
                    boolean vertical = fragment.vertical;
                    for (int boxIndex = 0, BoxCount = fragment.cells.size; boxIndex < BoxCount; boxIndex++) {
                        Cell2 box = ((Cell2)(fragment.cells.get_Item(boxIndex)));
                        boolean merged = false;
                        TextRun previous_run = null;
                        int i = 0;
                        // the index only advances when no run was removed
                        while (i < box.textRuns.size) {
                            TextRun current_run = box.textRuns.get_Item(i);
                            // A pair is merged only when neither run is a break, the previous run
                            // is not fixed, left and top pass MeasureUtils.withinPercent with 10,
                            // and font name, color RGB, style number and baseline all match.
                            if (previous_run != null) {
                                if (!current_run.isBreak && !previous_run.isBreak)
								{
                                    if (!previous_run.isFixed())
									{
                                        if (MeasureUtils.withinPercent(current_run.getLeft(), previous_run.getLeft(), 10) && MeasureUtils.withinPercent(current_run.getTop(), previous_run.getTop(), 10)) { 
                                            if (ObjectUtils.areEqual(current_run.fontName , previous_run.fontName)) { 
                                                if (ObjectUtils.areEqual(((ColorStyle)ObjectUtils.getAttribute(current_run.getStyle(), "color", true)).getRgb() , ((ColorStyle)ObjectUtils.getAttribute(previous_run.getStyle(), "color", true)).getRgb())) { 
                                                    if ((int)ObjectUtils.getNumber(current_run.getStyle(), "style", true) == (int)ObjectUtils.getNumber(previous_run.getStyle(), "style", true)) { 
                                                        if (ObjectUtils.areEqual(current_run.baseline , previous_run.baseline)) { 
                                                            if (current_run.isBreak == previous_run.isBreak) { 
                                                                // Move this run's segments into previous_run
                                                                current_run.absorb(previous_run);
                                                                // i does not advance and previous_run is kept, so
                                                                // the next run is compared with the same survivor
                                                                // and three matching runs end as one.
                                                                box.textRuns.remove(current_run);
                                                                merged = true;
                                                                continue;
                                                            } 
                                                        } 
                                                    } 
                                                } 
                                            } 
                                        } 
                                    } 
                                }
                            }
                            // A run that was not merged becomes the base for the next comparison.
                            previous_run = current_run;
                            i++;
                        }
                    }
                }
            }
        }

        // applyFlags runs only when at least one column is still marked.
        if (anyTrue(flags)) {
            applyFlags(columnSpan, flags);
        }


        PerformanceTimer.stop();
    }

    /**
     * Sets the span of every non-placeholder, non-skipped cell in a marked column to 1. flags
     * needs an entry for each cell position, which optimize provides by sizing it to the widest
     * row.
     */
    public static void applyFlags(CellStyle columnSpan, ObjectList<Object> flags) {
        for (int i = 0, RowCount = columnSpan.rows.size; i < RowCount; i++) {
            final CellBorder row = ((CellBorder)(columnSpan.rows.get_Item(i)));
            int column = 0;
            for (int col = 0, CellCount = row.getCells().size; col < CellCount; column++, col++) {
                final CellFormat cp = ((CellFormat)(row.getCells().get_Item(column)));
                if (!cp.isPlaceholder && !cp.isSkipped()) {
                    if (ObjectUtils.isTrue((Boolean)flags.get_Item(col))) {
                        cp.setColSpan(1);
                    }
                }
            }
        }
    }

    /**
     * Returns at the first true entry; an empty list gives false.
     */
    public static boolean anyTrue(ObjectList<Object> flags) {
        for (int i = 0; i < flags.size; i++) {
            boolean flg = ObjectUtils.isTrue((Boolean)(flags.get_Item(i)));
            if (flg) {
                return true;
            }
        }
        return false;
    }

    public TextOptimizer(LayoutContext context) {
    }

    public TextOptimizer() {
        initialize(this);
    }

}
