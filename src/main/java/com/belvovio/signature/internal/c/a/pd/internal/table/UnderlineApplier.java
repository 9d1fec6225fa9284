/*
 * Marks text runs of a table cell as underlined when a page drawing action lies under them, and
 * flags each matched action as an underline. Runs are checked line by line: a run either matches
 * an action on its own or opens a span that later runs of the same line can close. The three
 * static fields set the vertical search band and the edge inset, and are shared by all calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.model.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextRun;

public class UnderlineApplier extends com.belvovio.signature.internal.c.a.pd.internal.lang.BaseObject {

    /**
     * The search box runs from top minus descentRatio times font size to bottom minus
     * baselineShiftRatio times font size; e.g. size 10, top 100, bottom 112 gives 97 to 110.
     */
    public static double baselineShiftRatio = 0.20D;
    public static double descentRatio = 0.30D;
    /**
     * Inset taken off both horizontal edges when searching for an action that closes an open span.
     */
    public static int cellGap = 1;

    public UnderlineApplier(com.belvovio.signature.internal.c.a.pd.internal.lang.ConstructorMarker marker) {
    }

    public UnderlineApplier() {
        initialize(this);
    }

    protected static void initialize(UnderlineApplier applier) {
    }
    
    /**
     * Finds a matching underlined cell region and applies underline.
     */
    public static void applyUnderline(com.belvovio.signature.internal.c.a.pd.internal.table.TableCell cell, com.belvovio.signature.internal.c.a.pd.internal.graphics.Actions pageActions) {
        int index = 0;
        Object match = null;
        int rights = 0;
        double rightX = 0.0;
        ObjectList<Cell2> lines = cell.lines;
        for (int n = 0; n < lines.size; n++) {
            com.belvovio.signature.internal.c.a.pd.internal.model.Cell2 c = lines.get(n);
            // startIndex is -1 while no span is open, otherwise the index of the run where the
            // span began; it is reset for each line, so a span never crosses lines.
            int startIndex = -1;
            int jindex = 0;
            ObjectList<TextRun> runs = c.runs;
            for (int m = 0; m < runs.size; m++) {
                TextRun frag = runs.get(m);

                if (startIndex == -1) {
                    // Only the first action whose Left is within 1 of this run's left, or of the
                    // previous run's right, is used: if its Right is within 1 of the run's right,
                    // this run alone is underlined, otherwise a span opens here.
                    ObjectList actions = pageActions.find(frag.left, frag.right, frag.top - frag.getFontSize() * descentRatio, frag.bottom - baselineShiftRatio * frag.getFontSize(), false);
                    for (int k = 0; k < actions.size; k++) {
                        Object data = actions.get(k);
                        // the action must start at this run or right after the previous one
                        if (!com.belvovio.signature.internal.c.a.pd.internal.util.MathUtils.approxEquals(com.belvovio.signature.internal.c.a.pd.internal.lang.PropertyAccessor.getProperty(data, "Left", true), frag.left, 1)
                                && (frag.previous == null || !com.belvovio.signature.internal.c.a.pd.internal.util.MathUtils.approxEquals(com.belvovio.signature.internal.c.a.pd.internal.lang.PropertyAccessor.getProperty(data, "Left", true), frag.previous.right, 1))) {
                            continue;
                        }
                        if (com.belvovio.signature.internal.c.a.pd.internal.util.MathUtils.approxEquals(com.belvovio.signature.internal.c.a.pd.internal.lang.PropertyAccessor.getProperty(data, "Right", true), frag.right, 1)) {

                            frag.underlined = true;
                            startIndex = -1;
                            com.belvovio.signature.internal.c.a.pd.internal.lang.PropertyAccessor.unbox((Boolean) com.belvovio.signature.internal.c.a.pd.internal.lang.PropertyAccessor.setProperty(data, "isUnderline", true));
                            break;
                        } else {
                            startIndex = jindex;
                        }
                        break;
                    }
                } else {
                    // A trailing space is left out of the right edge and the tolerance grows from
                    // 1 to 2; e.g. right 200 with space width 3 looks for a Right near 197 within
                    // 2.
                    double a = frag.right;

                    int type = 1;
                    if (frag.endsWithSpace() == true) {
                        a -= frag.getSpaceWidth();
                        type = 2;
                    }
                    ObjectList actions = pageActions.find(frag.left + cellGap, a - cellGap, frag.top - frag.getFontSize() * descentRatio, frag.bottom - baselineShiftRatio * frag.getFontSize(), false);
                    // No action lies under this run, so the open span is dropped.
                    if (actions.size == 0) {
                        startIndex = -1;
                    }
                    for (int k = 0; k < actions.size; k++) {
                        Object data = actions.get(k);
                        // A match underlines every run from startIndex to this one, inclusive, and
                        // flags the action as an underline.
                        if (com.belvovio.signature.internal.c.a.pd.internal.util.MathUtils.approxEquals(com.belvovio.signature.internal.c.a.pd.internal.lang.PropertyAccessor.getProperty(data, "Right", true), a, type)) {

                            for (int i = startIndex; i < jindex + 1; i++) {
                                c.runs.get(i).underlined = true;
                            }
                            com.belvovio.signature.internal.c.a.pd.internal.lang.PropertyAccessor.unbox((Boolean) com.belvovio.signature.internal.c.a.pd.internal.lang.PropertyAccessor.setProperty(data, "isUnderline", true));
                            break;
                        }

                    }

                }
                jindex++;

            }
        }
    }

}
