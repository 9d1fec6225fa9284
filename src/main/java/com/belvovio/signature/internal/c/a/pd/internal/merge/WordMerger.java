/*
 * Joins text runs that are pieces of one word on the same line. mergeAdjacent refreshes each row
 * of a shape and runs mergeWords over it. mergeWords relies on isNear to decide whether a run is
 * close enough to its predecessor to be absorbed. If any row changed, the shape's fragment
 * analysis is reset and redone once at the end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.merge;

import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.table.FragmentAnalyzer;

public class WordMerger extends BaseObject {

    protected static void initialize(final WordMerger target){
    }

    /**
     * Near when the gap is below a sixth of the wider run, both runs are on one line, previous
     * starts a word and current ends one; widths 30 and 18 give a threshold of 5, so a gap of 4
     * qualifies and 5 does not.
     */
    public static boolean isNear(TextRun current_run, TextRun previous_run, double WordSpace) {
        double spaceThreshHold = Math.max(current_run.getWidth(), previous_run.getWidth()) / 6.0;

        if (WordSpace < spaceThreshHold && current_run.sameLineAs(previous_run) && previous_run.getFragment().isStartOfWord() && current_run.getFragment().isEndOfWord()) {
            return true;
        }

        return false;
    }

    public static void mergeAdjacent(ShapeContext page) {
        boolean needsReCalculation = false;
        for (int i = 0; i < page.rows.size; i++) {
            CellBorder line = (CellBorder)page.rows.get_Item(i);
            line.refresh();
            if (mergeWords(page.getStyle(), line) && !needsReCalculation) {
                needsReCalculation = true;
            }
        }

        if (needsReCalculation) {
            // Fragments are reset before they are processed, and statistics are computed last from
            // the processed result.
            FragmentAnalyzer.resetFragments(page);
            FragmentAnalyzer.processPage(page);
            FragmentAnalyzer.analyseFragmentStatistics(page);
        }
    }

    public static boolean mergeWords(PageBox style, CellBorder line) {
        // i holds the list position of current_run, and index points at the next run to read.
        int i = 0;
        boolean needsReCalculation = false;
        TextRun previous_run = null;
        int index = 0;
        while (index < line.textRuns.size) {
            TextRun current_run = line.textRuns.get_Item(index);
            index++;

            if (i == 0) {
                previous_run = current_run;
                i++;
                continue;
            }
            // Spaces, breaks, hyphens and inline objects never join the run before them.
            if (current_run.isSpace || current_run.isBreak || ObjectUtils.areEqual(current_run.getText() , "-") || current_run.isInlineObject())
			{
                previous_run = current_run;
                i++;
                continue;
            }

            if (i > 0) {
                previous_run = line.textRuns.get_Item(i - 1);

                // A previous run that is a space, a break, a slash or that ends a word stops the
                // merge.
                if (previous_run.isSpace || previous_run.isBreak || previous_run.endsWord() || ObjectUtils.areEqual(previous_run.getText() , "/"))
				{
                    i++;
                    continue;
                }
                else
                {
                    double WordSpace = current_run.distanceTo(previous_run);

                    if (isNear(current_run, previous_run, WordSpace))
                    {
                        current_run.absorb(previous_run);

                        // The run leaves both the line and its block. index and i step back so the
                        // run that slid into this slot is read next and compared with the
                        // survivor.
                        line.textRuns.remove(current_run);
                        line.block.runs.remove(current_run);
                        index--;
                        i--;

                        if (!needsReCalculation)
                        {
                            needsReCalculation = true;
                        }
                    }
                }
            }

            i++;

        }
        return needsReCalculation;
    }


    public WordMerger(LayoutContext context) {
    }

    public WordMerger() {
        initialize(this);
    }

}
