/*
 * Generates sequential names for paragraph styles, tables, runs, frames, sections, date tables and
 * cells from counters held by each instance. Paragraph, table and run names come in two families
 * chosen by the context's restart flag. Table and run names embed the matching paragraph counter,
 * so they should be requested after the paragraph name they belong to. Counters only grow except
 * where reset, resetRowCount or resetCellCount sets them to zero.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class StyleNameGenerator {
    StyleNameGenerator(WriterContext context) {
        this.context = context;
    }

    final String getNextParagraphStyleName() {
        if (context.isRestart()) {
            ++restartParagraphCount;
            return StringUtil.format("PR{0}", restartParagraphCount);
        }
        // Incrementing before formatting makes the first name P1. Run and table counters are not
        // cleared here, so they keep counting across paragraphs.
        ++paragraphCount;
        return StringUtil.format("P{0}", paragraphCount);
    }

    final String getNextTableName() {
        if (context.isRestart()) {
            ++tableRowCount;
            return StringUtil.format("TR{0}_{1}", restartParagraphCount, tableRowCount);
        }
        ++tableCellCount;
        return StringUtil.format("T{0}_{1}", paragraphCount, tableCellCount);
    }

    final String getNextRunName() {
        if (context.isRestart()) {
            ++runRestartCount;
            return StringUtil.format("RuR{0}_{1}", restartParagraphCount, runRestartCount);
        }
        ++runCount;
        return StringUtil.format("Ru{0}_{1}", paragraphCount, runCount);
    }

    final String getNextFrameName() {
        // Frame, date table and cell counters are pre-incremented too, so each sequence starts at
        // 1.
        return StringUtil.format("FR{0}", ++frameCount);
    }

    final String getNextSectionName() {
        // Section names are not counted; they come from the current section's position in the
        // document's sections, plus one to make the name 1-based.
        return StringUtil.format("S{0}", context.getDocument().getSections().indexOf(this.context.getCurrentSection()) + 1);
    }

    final String getNextDateTableName() {
        return StringUtil.format("DT{0}", ++dateTableCount);
    }

    final String getNextCellName() {
        return StringUtil.format("Cell{0}", ++cellCount);
    }

    final void reset() {
        paragraphCount = 0;
        restartParagraphCount = 0;
        tableRowCount = 0;
        tableCellCount = 0;
        runCount = 0;
        frameCount = 0;
        dateTableCount = 0;
        cellCount = 0;
    }

    final void resetRowCount() {
        tableRowCount = 0;
    }

    final void resetCellCount() {
        tableCellCount = 0;
    }

    final int getParagraphCount() {
        return paragraphCount;
    }

    private WriterContext context;
    private int paragraphCount;
    private int restartParagraphCount;
    private int tableRowCount;
    private int tableCellCount;
    private int runRestartCount;
    private int runCount;
    private int frameCount;
    private int dateTableCount;
    private int cellCount;
}
