package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Applies a class-based pair adjustment to a glyph run. The current glyph must be in the coverage
 * table, and the next glyph that is not skipped becomes its partner. Their classes select a cell
 * in the row/column matrix, and that cell's value records adjust the glyph metrics. The shared
 * index array is then advanced past the pair.
 */
class PairAdjustment implements LookupStep {
    private ClassBasedSubtable table;
    private LookupTableBase context;

    PairAdjustment(ClassBasedSubtable table, LookupTableBase context) {

        this.table = table;
        this.context = context;
    }


    @Override
    public final boolean apply(GlyphRun run, int[] index) {
        // If the first glyph is not covered, the method returns false and index[0] is left
        // unchanged.
        if (table.getCoverage().getCoverageIndex(run.getItem(index[0]).getGlyphId()) == -1) {
            return false;
        }
        int currIndex = index[0];

        // Moves past glyphs that LookupHelper says this lookup should skip, based on the font's
        // glyph definitions. Reaching the end of the run means there is no partner, so the method
        // returns false.
        do {
            currIndex++;
            if (currIndex == run.size()) {
                return false;
            }
        } while (LookupHelper.shouldSkipGlyph(run.getItem(currIndex).getGlyphId(), run.getContext().getFont().getGlyphDefinitions(), context));

        int firstClass = table.getClassDef1().getGlyphClass(run.getItem(index[0]).getGlyphId());
        // A covered glyph must have a first class; a missing one is treated as a malformed font.
        if (firstClass == -1) {
            throw new FontFormatException2(StringHelper.format("First glyph in pair with ID={0} " +
                    "presents in coverage but doesn't " +
                    "presents in class definition table", run.getItem(index[0]).getGlyphId()));
        }

        int secondClass = table.getClassDef2().getGlyphClass(run.getItem(currIndex).getGlyphId());
        // A missing second class or a class outside the matrix dimensions means the method returns
        // false without changing anything.
        if (secondClass == -1
                || firstClass >= table.getRowCount()
                || secondClass >= table.getColumnCount()) {
            return false;
        }

        return applyValueRecords(run, index, firstClass, secondClass, currIndex);
    }


    private boolean applyValueRecords(GlyphRun run, int[] index, int firstClass, int secondClass, int seconGlyphIndex) {
        boolean modified = false;
        // The row comes from the first glyph's class and the column from the second glyph's class.
        TablePair values = table.getRows()[firstClass].getValues()[secondClass];
        if (TypeHelper.castToInt(Integer.valueOf(table.getStartGlyph()), 8) != 0) {
            LookupHelper.applyValueRecord(values.getFirst(), run.getItem(index[0]).getMetrics(), run);
            if (!modified)
                modified = true;
        }

        if (TypeHelper.castToInt(Integer.valueOf(table.getEndGlyph()), 8) != 0) {
            LookupHelper.applyValueRecord(values.getSecond(), run.getItem(seconGlyphIndex).getMetrics(), run);
            if (!modified)
                modified = true;
            // Once the second record has been applied, the second glyph is consumed as well.
            seconGlyphIndex++;
        }

        // For example, with index 2 and a partner at 4 because glyph 3 was skipped, index becomes
        // 5 if the second record was applied and 4 otherwise. The index moves even when neither
        // record applied and the method returns false.
        index[0] = seconGlyphIndex;
        return modified;
    }
}
