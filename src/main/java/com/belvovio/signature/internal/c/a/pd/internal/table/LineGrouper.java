/*
 * Groups a table cell's text lines into clusters of nearby lines and stores each cluster on the
 * cell as a Cell2. Lines are visited in list order, and each line is compared with every member of
 * the group being built. Each comparison uses an anchor point at x and a fixed fraction of the
 * height below top. The line joins the group if any member is close enough; otherwise the group is
 * closed, sorted left to right and added between the cell's reset and finish calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.CellRect;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableCell;

public class LineGrouper extends BaseObject
{
    public LineGrouper(LayoutContext context)
    {
    }

    public LineGrouper()
    {
        initialize(this);
    }


    protected static void initialize(LineGrouper instance)
    {
    }

    /**
     * Fraction of a line's height below its top used as the comparison anchor: with top 100 and
     * height 10 the anchor y is 102; it is static, so changing it affects every call.
     */
    public static double baselineRatio = .2;

    public static void groupLines(TableCell cell)
    {
        // Earlier groups are discarded; reset must come before and finish after the addGroup
        // calls.
        cell.lineGroups = new ObjectList<Cell2>();
        cell.reset();

        TextRun previousLine = null;
        ObjectList<TextRun> group = new ObjectList<TextRun>();

        for (int lineIndex = 0; lineIndex < cell.lines.size; lineIndex++)
        {
            TextRun line = (TextRun) cell.lines.get(lineIndex);

            // The first line only opens the group, so it never triggers a split.
            if (previousLine != null)
            {
                boolean startNewGroup = true;

                for (int memberIndex = 0; memberIndex < group.size; memberIndex++)
                {
                    TextRun member = group.get(memberIndex);

                    double distance = FragmentBase.pointDistance(line.x, line.top + (line.height() * baselineRatio),
                            member.x, member.top + (member.height() * baselineRatio));

                    // The sizes count as mismatched when either height ratio exceeds 1.3: heights
                    // 14 and 10 give 1.4 and take this branch, while 13 and 10 give exactly 1.3
                    // and use the looser 35 limit.
                    if ((member.height() / line.height()) > 1.3 || (line.height() / member.height()) > 1.3)
                    {
                        // The first member that decides ends the scan, so a far gap to an earlier
                        // member splits even if a later member would be close.
                        if (line.horizontalGap((CellRect) member) > 90.0)
                        {
                            startNewGroup = true;
                            break;
                        }

                        if (distance < 17.0)
                        {
                            startNewGroup = false;
                            break;
                        }
                    }
                    else
                    {
                        if (distance < 35.0)
                        {
                            startNewGroup = false;
                            break;
                        }
                    }
                }

                // The closed group is handed to Cell2 and then replaced by a new list, so the
                // Cell2 keeps the old list object.
                if (startNewGroup)
                {
                    LineUtils.sortLeftToRight(group);
                    cell.addGroup(new Cell2(cell, group));
                    group = new ObjectList<TextRun>();
                }
            }

            group.add(line);
            previousLine = line;
        }

        // Flushes the last group; a cell with no lines gets no groups at all.
        if (group.size > 0)
        {
            LineUtils.sortLeftToRight(group);

            cell.addGroup(new Cell2(cell, group));
        }

        cell.finish();
    }
}
