/*
 * Collects text runs so that runs which may merge are grouped, then draws them together along one
 * baseline in either direction and clears itself for the next group. Call addRun repeatedly and
 * then render; isStarted reports whether a group is open.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class TextRunGroup {
    private List<TextRun> runs = new List<TextRun>();
    private boolean started = false;

    private int lastRunIndex;
    /**
     * Index of the run whose left edge anchors the group's x position; -1 means no anchor has been
     * chosen yet.
     */
    private int lastLanguageRunIndex = -1;

    public final void addRun(TextRun run) {
        if (run == null)
            return;

        if (runs.size() < 1)
            started = true;

        // possible candicate to merge
        if (runs.size() > 0 && run.canMerge()) {
            // This compares line objects by reference, not by content.
            boolean isSameLine = runs.get_Item(lastRunIndex).line == run.line;
            boolean merge = false;

            // A run merges when it is on the same line as the last run, or when it has the same
            // level and language as the last run and also matches the anchor's language, if there
            // is an anchor.
            merge = isSameLine
                    || runs.get_Item(lastRunIndex).getLevel() == run.getLevel()
                    && StringHelper.stringEquals(runs.get_Item(lastRunIndex).line.portion.getLanguageId(), run.line.portion.getLanguageId())
                    && (lastLanguageRunIndex < 0 || StringHelper.stringEquals(runs.get_Item(lastLanguageRunIndex).line.portion.getLanguageId(), run.line.portion.getLanguageId()));
            if (merge) {
                // The merged run is inserted at lastRunIndex and is not appended, which pushes the
                // earlier run one slot right; lastRunIndex itself is left unchanged.
                runs.insertItem(lastRunIndex, run);

                if (!isSameLine)
                    lastLanguageRunIndex = runs.size() - 1;

                return;
            }
        }

        // The first run that is appended without merging makes the previous last run the anchor,
        // if none is set yet.
        if (runs.size() > 0 && lastLanguageRunIndex < 0)
            lastLanguageRunIndex = runs.size() - 1;

        runs.addItem(run);
        lastRunIndex = runs.size() - 1;
    }

    /**
     * Returns early without clearing state when any argument is null or there are no runs.
     */
    public final void render(GraphicsRendererBase renderer, TextFrame textFrame, boolean isRtl, ShapeRenderContext context) {
        if (textFrame == null)
            return;

        if (renderer == null)
            return;

        if (runs.size() < 1)
            return;

        if (lastLanguageRunIndex < 0)
            lastLanguageRunIndex = 0;

        // In RTL mode the start is the anchor run's right edge instead of its left edge.
        float x = runs.get_Item(lastLanguageRunIndex).getMetrics().getLeft();

        if (isRtl)
            x = runs.get_Item(lastLanguageRunIndex).getMetrics().getLeft() + runs.get_Item(lastLanguageRunIndex).getMetrics().getWidth();

        if (!isRtl) {
            // Runs are drawn from last to first, which restores reading order. For example, if A
            // is appended and then B merges on the same line, the list is [B, A], so A is drawn at
            // x, then B at x plus A's width.
            int index = runs.size();
            while (index > 0) {
                index--;
                TextRun run = runs.get_Item(index);

                RectangleF2 lineBound = new RectangleF2(new PointF2(x, run.getMetrics().getTop()), run.getMetrics().getSize().getHeight());

                textFrame.renderLine(renderer, run.getFrame().getBounds(), lineBound.toRectangle(), run.getRunIndex(), context);
                textFrame.renderRun(renderer, run, lineBound.toRectangle(), false, context);
                x += run.getMetrics().getWidth();
            }
        } else {
            for (int index = 0; index < runs.size(); index++) {
                TextRun run = runs.get_Item(index);
                // The x position is moved left before each run is drawn, so the runs step right to
                // left from the anchor's right edge.
                x -= run.getMetrics().getWidth();
                RectangleF2 lineBound = new RectangleF2(new PointF2(x, run.getMetrics().getTop()), run.getMetrics().getSize().getHeight());
                textFrame.renderLine(renderer, run.getFrame().getBounds(), lineBound.toRectangle(), run.getRunIndex(), context);
                textFrame.renderRun(renderer, run, lineBound.toRectangle(), false, context);
            }
        }
        // Resets the group so that the next addRun starts a fresh group with no anchor.
        runs.clear();
        started = false;
        lastRunIndex = 0;
        lastLanguageRunIndex = -1;
    }

    public final boolean isStarted() {
        return started;
    }
}
