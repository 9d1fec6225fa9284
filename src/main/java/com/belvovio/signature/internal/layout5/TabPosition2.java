/*
 * Computes where a tab puts the next content on a layout row and returns a small result holding a
 * distance, an alignment code, a leader and whether a tab position was used. computeTextTab
 * handles tab runs against the paragraph's tab list, list indents and the section grid, while
 * computeAlignedTab handles runs carrying their own alignment. isUnbounded flags the 0x7fffffff
 * width that computeAlignedTab returns when the tab box does not fit.
 */
package com.belvovio.signature.internal.layout5;

final class TabPosition2
{
    public int position;
    /**
     * The constructor stores its alignment argument in leader and its leader argument in
     * leaderOffset, so read the alignment from leader.
     */
    public int leader;
    public int leaderOffset;
    public boolean hasPosition;
    static TabPosition2 computeTextTab(RowPart row, RunPart run, int currentX, int freeWidth) throws Exception
    {
        // Runs of data type 0x1401 always get alignment 0 and may take the first tab even when it
        // is the default one.
        boolean ghost = run.getDataType() == 0x1401;
        int runWidth = run.getWidth();
        int textEnd = currentX + runWidth;
        ParagraphPart paragraph = (ParagraphPart)row.getParagraph();
        ShadingHolder2 paragraphFormat = (ShadingHolder2)paragraph.getFormat();
        boolean isDefaultTab = paragraphFormat.getTabs().isCompatible() && ghost;
        int paddingTab = row.getContext().getSection().getSettings().getGridPitch();
        paddingTab = paddingToGrid(paddingTab, textEnd);
        int tabIndex = findTabIndex(textEnd, ghost, isDefaultTab, paragraphFormat);
        // This is -1 when no tab applies, otherwise the gap from the end of the run to the chosen
        // tab stop.
        int paddingToDefault = tabIndex < 0 ? -1 : paragraphFormat.getTabs().getTabPositions()[tabIndex] - textEnd;
        int firstLine = ((ParagraphPart)row.getParagraph()).getFirstLineIndent();
        // List rows with a negative first-line indent may tab to the left indent instead. Example:
        // run width 100, currentX 200, left indent 720, first-line indent -360, freeWidth 0, not
        // ghost: lineStart is -360 and availableSpace is 100 + 720 + 360 - 300 = 880.
        if (row.isInList() && firstLine < 0 && (ghost || !run.isSoftBreak()))
        {
            int lineStart = ghost && row.getSettings().getDoNotSuppressIndentation() ? firstLine : firstLine + freeWidth;
            int availableSpace = runWidth + ((ParagraphPart)row.getParagraph()).getLeftIndent() - lineStart - textEnd;
            if (isDefaultTab)
            {
                return new TabPosition2(Math.max(paddingToDefault, availableSpace), 0, 0, false);
            }
            if (availableSpace > 0 || ghost && availableSpace == 0)
            {
                boolean shouldApplyDefault = row.getSettings().isCompatMode() || paragraphFormat.isLegacy() && row.getSettings().isTabsAfterIndent() && ghost;
                boolean noTabFound = tabIndex < 0;
                // Under the default rule the indent wins only when there is no tab and it is
                // nearer than the grid step; otherwise it wins when there is no tab or when it is
                // nearer than that tab.
                if (shouldApplyDefault ? noTabFound && availableSpace < paddingTab : noTabFound || availableSpace < paddingToDefault)
                {
                    return new TabPosition2(availableSpace, 0, 0, false);
                }
            }
        }

        if (tabIndex >= 0)
        {
            // The distance is measured from currentX, not textEnd, so the result includes the
            // run's own width.
            int alignment = ghost ? 0 : paragraphFormat.getTabs().getTabTypes()[tabIndex];
            return new TabPosition2(paragraphFormat.getTabs().getTabPositions()[tabIndex] - currentX, alignment, paragraphFormat.getTabs().getTabLeaders()[tabIndex], true);
        }

        // With no tab stop, the result is the run's width plus the gap to the next grid multiple,
        // or just the width when the pitch is not positive.
        return new TabPosition2(runWidth + paddingTab, 0, 0, false);
    }

    private static int findTabIndex(int textEnd, boolean useGhostTabs, boolean isDefaultTab, ShadingHolder2 paragraphFormat)
    {
        if (isDefaultTab)
        {
            return paragraphFormat.getTabs().getDefaultIndex();
        }

        if (paragraphFormat.getTabs().getCount() > 0 && paragraphFormat.getTabs().getTabPositions()[0] >= textEnd && useGhostTabs)
        {
            return 0;
        }

        for (int i = 0; i < paragraphFormat.getTabs().getCount(); i++)
        {
            if (paragraphFormat.getTabs().getTabPositions()[i] <= textEnd || paragraphFormat.getTabs().getTabTypes()[i] == 4)
            {
                continue;
            }

            if (i == paragraphFormat.getTabs().getDefaultIndex())
            {
                continue;
            }

            return i;
        }

        return -1;
    }

    static TabPosition2 computeAlignedTab(RowPart row, TabPosition tab, int freeWidth) throws Exception
    {
        int referencePoint;
        int boxWidth;
        switch (tab.getAlignment())
        {
            case 0:
                referencePoint = row.getCurrentX();
                boxWidth = 0;
                break;
            case 1:
                if (tab.getPosition() == 0)
                {
                    referencePoint = (row.getLayoutInfo().getContentWidth() + row.getCurrentX()) / 2;
                    if (row.isInList())
                    {
                        if (((ParagraphPart)row.getParagraph()).getFirstLineIndent() > 0)
                        {
                            referencePoint -= ((ParagraphPart)row.getParagraph()).getFirstLineIndent() / 2;
                        }
                    }
                }
                else
                {
                    referencePoint = row.getLayoutInfo().getContentWidth() / 2;
                }

                boxWidth = tab.getWidth();
                break;
            case 2:
                referencePoint = Math.min(availableWidth(row), row.getLayoutInfo().getContentWidth());
                boxWidth = tab.getWidth() + tab.getPadding();
                break;
            default:
                throw new IllegalStateException("Unexpected alignment value.");
        }

        int width = referencePoint - freeWidth;
        // When the box does not fit, the tab gets width 0 if it is the run NodeUtils.findRun
        // returns for the row's node, and 0x7fffffff otherwise, which isUnbounded reports.
        if (width < boxWidth)
        {
            RunPart run = NodeUtils.findRun((RunPart)row.getNode());
            if (run == tab)
            {
                width = 0;
            }
            else
            {
                width = 0x7fffffff;
            }

        }

        return new TabPosition2(width, tab.getAlignment(), tab.getLeader(), true);
    }

    final boolean isUnbounded()
    {
        return position == 0x7fffffff;
    }

    private static int availableWidth(RowPart row) throws Exception
    {
        // Right-to-left rows measure the room from currentX to the content width; other rows use
        // the row's own available width.
        if (row.isRightToLeft())
        {
            return row.getLayoutInfo().getContentWidth() - row.getCurrentX();
        }

        return row.getAvailableWidth();
    }
    private TabPosition2(int position, int alignment, int leader, boolean hasPosition)
    {
        this.position = position;
        this.leaderOffset = leader;
        this.leader = alignment;
        this.hasPosition = hasPosition;
    }
    private static int paddingToGrid(int gridHeight, int currentX)
    {
        if (gridHeight <= 0)
        {
            return 0;
        }

        // Rounds up to the next multiple: grid 360 and x 500 give 720 - 500 = 220, while x exactly
        // 720 gives 0, which is replaced by a full step of 360.
        int padding = (int)Math.ceil((double)currentX / (double)gridHeight) * gridHeight - currentX;
        return padding == 0 ? gridHeight : padding;
    }
}
