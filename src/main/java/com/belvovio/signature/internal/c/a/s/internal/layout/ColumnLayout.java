/*
 * Lays out the owner token's content as a FormattingElementList that keeps runs whole and uses the
 * fallback break, with start and end positions taken from the owner. Content remains until the
 * owner reports done. placeLine does not place anything; it only keeps the latest context and line
 * pair, which layoutRemaining later finishes and places as one segment.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.core.engine.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.core.engine.runtime.internal.metrics.Spacing;

public abstract class ColumnLayout extends FormattingElementList {
    private CharacterToken owner;
    private Spacing breakClass;

    protected BreakContext context;
    private Line2 startLine, endLine;

    public ColumnLayout(CharacterToken owner, Spacing breakClass) {
        this.owner = owner;
        this.breakClass = breakClass;
    }

    @Override
    protected boolean canSplitRuns() {
        return false;
    }

    @Override
    protected boolean usesFallbackBreak() {
        return true;
    }

    @Override
    protected AdjustValue getStartPosition() {
        return owner;
    }

    @Override
    protected RenderOptions createContext() {
        RenderOptions context = super.createContext();
        // Adds the base from the break-class spacing given to the constructor to the parent's
        // default context.
        context.setBase(breakClass.getBase());
        return context;
    }

    @Override
    protected List<RenderContext2> createLines(RenderOptions context, int indent) {
        return null;
    }

    @Override
    protected boolean hasMoreContent() {
        return !owner.isDone();
    }

    @Override
    protected void placeLine(BreakContext context, int findLength, Line2 line, Line2 runs) {
        // Each call overwrites the saved context and lines, so only the last line handed over is
        // kept for layoutRemaining.
        this.context = context;

        startLine = line;
        endLine = runs;
    }

    @Override
    protected void layoutRun(BreakContext context, LineMetrics2 lineInfo) {

    }

    @Override
    protected AdjustValue getEndPosition() {
        return owner.endElement;
    }

    /**
     * Relies on placeLine having run first, because it uses the saved context.
     */
    public final void layoutRemaining() {
        if (isFinished()) {
            return;
        }

        context.finish();
        // After finish, lays out every line the context holds, starting from its first line.
        placeSegment(context, context.getLines().size(), startLine, endLine);
    }

    public int getLength() {
        return context.length;
    }
}
