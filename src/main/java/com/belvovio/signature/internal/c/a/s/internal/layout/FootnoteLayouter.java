/*
 * Runs line breaking for a page sequence's flow and, for each batch of laid-out lines, also lays
 * out the footnotes and floats anchored in that batch and builds their separator areas from the
 * sequence's static content. The inherited LineBreaker2 loop calls back into this class.
 * collectNotes and collectNotesFrom pull the next batch from the flow layout, and resolveBreak and
 * applyNoteStyle turn break codes into page or column moves. placeLines either commits lines or
 * sends them through layoutFloat, and placeNotes renders the pending float and footnote lines into
 * the page's body areas. The flags firstPass, bodyStarted and suppressNumbering are shared by
 * continueLayout, beginPage and layoutFloat, so a page is prepared only once per start and the
 * very first start skips break handling.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.render.RenderTarget;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.BlockArea;
import com.belvovio.signature.internal.c.a.s.internal.resources2.IndexedTargetNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.TextArea;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.RegionBody;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.StaticContent;

public class FootnoteLayouter extends LineBreaker2 {
    private PageLayout pageLayout;
    /**
     * Stays true until the first continueLayout or beginPage call. While it is true no break code
     * is applied, so the first page that layoutFootnotes pushed is used as it is.
     */
    private boolean firstPass = true;
    /**
     * Set when continueLayout or layoutFloat has already prepared the page. beginPage then skips
     * its own preparation and clears the flag again for the next page.
     */
    private boolean bodyStarted;
    /**
     * Set by resolveBreak only for break code 5 with sub code 48. placeLines and layoutFloat then
     * take the span path instead of the ordinary one.
     */
    private boolean inNoteRun;
    private FloatLayout floatHelper;
    /**
     * Filled by running the separator static content, and null until such content exists and notes
     * needing it were found. placeNotes attaches these to the footnote and before-float areas.
     */
    private BlockArea footnoteSeparator = null;
    private BlockArea floatSeparator = null;
    /**
     * Set by break code 5 and cleared by code 95 in applyNoteStyle, and passed to every
     * preparePage call on the float layout.
     */
    private boolean suppressNumbering;
    /**
     * Flow layout for the page settings' flow, created once. It supplies the note batches, and its
     * isFinished result drives hasMoreNotes.
     */
    private FlowLayout footnoteContext = null;
    /**
     * A non-null value means the separator was built at least once, so restart must rebuild it.
     */
    private StaticContentLayout footnoteSeparatorPara = null;
    private StaticContentLayout floatSeparatorPara = null;

    /**
     * Captures the page's float layout and creates the flow layout once; every page this layouter
     * produces reuses both.
     */
    public FootnoteLayouter(PageLayout pageLayout)
    {
        this.pageLayout = pageLayout;
        floatHelper = pageLayout.getFloatLayout();
        footnoteContext = pageLayout.getStore().createFlowLayout(pageLayout, pageLayout.getPageSettings().getFlow());
    }

    @Override
    protected void configure(RenderOptions cursor)
    {
        // Lines are measured at the width of the footnote owner's flow area.
        cursor.setWidth(pageLayout.getFootnoteOwner().getFlowArea().getWidth());
    }

    @Override
    protected LayoutItem getOwner()
    {
        return pageLayout;
    }

    @Override
    protected FloatLayout getFloatLayout()
    {
        return pageLayout.getFloatLayout();
    }

    /**
     * Called by PageLayout.layoutFootnotes with the body area's initial break value, and runs the
     * inherited breakLines loop from that point.
     */
    public final void processAt(int depth)
    {
        breakLines(depth, false);
    }

    @Override
    protected DataPoint2 createArranger()
    {
        return new ArrangeHandler(this);
    }

    /**
     * A nonzero break code on the options replaces the step passed in. For example, break code 5
     * with sub code 48 returns 5 and sets inNoteRun, while break code 0 returns step unchanged
     * with inNoteRun left false.
     */
    @Override
    protected int resolveBreak(RenderOptions cursor, int step)
    {
        inNoteRun = false;
        if (cursor.getBreakCode() != 0)
        {
            step = cursor.getBreakCode();
            inNoteRun = (cursor.getBreakCode() == 5) && (cursor.getBreakSubCode() == 48);
        }
        return step;
    }

    @Override
    protected int startLayout(RenderOptions cursor, int step)
    {
        return continueLayout(cursor, step, null, null, null);
    }

    /**
     * Except on the first call, the incoming step is applied as a break style before anything
     * else. bodyStarted is then set, so the next beginPage does not prepare the same page a second
     * time.
     */
    @Override
    protected int continueLayout(RenderOptions cursor, int step, LayoutPosition startAt, LayoutItem pending, List<RenderContext2> notes)
    {
        if (!firstPass)
        {
            applyNoteStyle(step);
        }
        firstPass = false;
        bodyStarted = true;
        // The float layout is given the current page number, flow column and numbering flag before
        // the base class lays out any lines.
        floatHelper.preparePage(pageLayout.getPageNumber(), pageLayout.getFootnoteOwner().getFlowArea().getColumnIndex(), suppressNumbering);
        return super.continueLayout(cursor, step, startAt, pending, notes);
    }

    /**
     * For each NoteAnchor in the batch, lays out its footnote lines and float boxes at the width
     * of region 58. It uses a copy of the options that keeps the origin and hands each result back
     * to the anchor. Returns true if any anchor had footnotes and reports through isEndNotes[0]
     * whether any had floats; both stay false for a null batch or one without anchors.
     */
    private boolean processNotes(List<RenderContext2> notes, RenderOptions options, boolean[] isEndNotes)
    {
        boolean pending = false;
        // Reset first, so the caller reads false when no anchor has floats.
        isEndNotes[0] = false;
        if (notes != null)
        {
            ListCursor rcursor2 = new ListEnumerator<RenderContext2>(notes);
            while(rcursor2.moveNext())
            {
                LayoutElement node = ((RenderContext2) rcursor2.current()).getElement();
                NoteAnchor element;
                // element is used only inside the isInstance check below, where the cast has
                // succeeded.
                element = TypeHelper.tryCast(node, NoteAnchor.class);
                if (TypeHelper.isInstance(node, NoteAnchor.class))
                {
                    if (element.hasFootnotes())
                    {
                        pending = true;
                        RenderOptions noteOptions = new RenderOptions(options);
                        noteOptions.setOrigin(options.getOrigin());
                        noteOptions.setWidth(pageLayout.getFootnoteOwner().getRegionArea(58).getWidth());

                        List<LineLayout> lines = element.getFootnotes();
                        ListCursor lineCursor = new ListEnumerator<LineLayout>(lines);
                        while(lineCursor.moveNext())
                        {
                            LineLayout layout = (LineLayout) lineCursor.current();
                            // Each footnote line is bound to the shared flow layout before prepare
                            // and layout, so its content is laid out in that flow's context.
                            layout.setContext(footnoteContext);
                            layout.prepare();
                            element.addFootnoteContent(layout.layout(noteOptions, maxWidth));
                        }
                    }
                    if (element.hasFloats())
                    {
                        isEndNotes[0] = true;
                        RenderOptions noteOptions = new RenderOptions(options);
                        noteOptions.setOrigin(options.getOrigin());
                        noteOptions.setWidth(pageLayout.getFootnoteOwner().getRegionArea(58).getWidth());

                        List<LineBox> boxes = element.getFloats();
                        ListCursor boxCursor = new ListEnumerator<LineBox>(boxes);
                        while(boxCursor.moveNext())
                        {
                            LineBox box = (LineBox) boxCursor.current();
                            box.setContext(footnoteContext);
                            box.prepare();
                            element.addFloatContent(box.layout(noteOptions, maxWidth));
                        }

                    }
                }
            }
        }
        return pending;
    }

    /**
     * Runs the "xsl-footnote-separator" static content into a fresh block area at region 58 width.
     * startSpacing becomes that area's height as a length, so later break sequences reserve the
     * space. Nothing changes when the page settings have no such content.
     */
    private void createSeparators()
    {
        StaticContent separatorTemplate = pageLayout.getPageSettings().getStaticContent("xsl-footnote-separator");
        if (separatorTemplate != null)
        {
            footnoteSeparator = new BlockArea();
            footnoteSeparator.setWidth(pageLayout.getFootnoteOwner().getRegionArea(58).getWidth());
            footnoteSeparatorPara = pageLayout.getStore().createSeparatorLayout(pageLayout, separatorTemplate, footnoteSeparator);
            footnoteSeparatorPara.run();
            startSpacing = com.belvovio.signature.internal.c.a.s.internal.units.UnitConverter.toLength(footnoteSeparator.getHeight());
        }
    }

    /**
     * Works like createSeparators for "xsl-before-float-separator", but only when floats were
     * found, and sets endSpacing from the separator height.
     */
    private void createFloatSeparator(boolean isEndNotes)
    {
        if (isEndNotes)
        {
            StaticContent separatorTemplate = pageLayout.getPageSettings().getStaticContent("xsl-before-float-separator");
            if (separatorTemplate != null)
            {
                floatSeparator = new BlockArea();
                floatSeparator.setWidth(pageLayout.getFootnoteOwner().getRegionArea(58).getWidth());
                floatSeparatorPara = pageLayout.getStore().createSeparatorLayout(pageLayout, separatorTemplate, floatSeparator);
                floatSeparatorPara.run();
                endSpacing = com.belvovio.signature.internal.c.a.s.internal.units.UnitConverter.toLength(floatSeparator.getHeight());
            }
        }
    }

    /**
     * Asks the flow layout for notes until it returns a batch or reports that it is finished, so a
     * null result means the flow is exhausted. The batch is then laid out, and separators are
     * rebuilt when footnotes or floats were found.
     */
    @Override
    protected List<RenderContext2> collectNotes(RenderOptions cursor, int step)
    {
        List<RenderContext2> notes = null;
        while (!footnoteContext.isFinished() && notes == null)
        {
            notes = footnoteContext.nextNotes(cursor, step);
        }

        boolean isEndNotes[] = {false};
        boolean pending = processNotes(notes, cursor, isEndNotes);
        boolean isEndNotes2 = isEndNotes[0];
        if (pending)
        {
            createSeparators();
        }
        createFloatSeparator(isEndNotes2);

        return notes;
    }

    /**
     * Resumes from a given position; the do-while calls nextNotesFrom at least once, even if the
     * flow already reports finished.
     */
    @Override
    protected List<RenderContext2> collectNotesFrom(RenderOptions options, int pageNumber, LayoutPosition startAt, LayoutItem pending)
    {
        List<RenderContext2> notes = null;
        do
        {
            notes = footnoteContext.nextNotesFrom(options, pageNumber, startAt, pending);
        } while (!footnoteContext.isFinished() && notes == null);

        boolean isEndNotes[] = {false};
        boolean hasNotes = processNotes(notes, options, isEndNotes);
        boolean isEndNotes2 = isEndNotes[0];
        if (hasNotes)
        {
            createSeparators();
        }
        createFloatSeparator(isEndNotes2);

        return notes;
    }

    @Override
    protected int getColumnGap()
    {
        // Gap between columns of region 58 on the current page's template.
        return pageLayout.getCurrent().getPageTemplate().getRegion(58).getColumnGap();
    }

    @Override
    protected boolean hasMoreNotes()
    {
        return !footnoteContext.isFinished();
    }

    /**
     * Rebuilds only the separators that had been built before, so a restarted layout gets fresh
     * separator areas. The startSpacing and endSpacing values are left as they are.
     */
    @Override
    protected void restart(Enumerator<LayoutPosition> startAt, RenderOptions options)
    {
        if (footnoteSeparatorPara != null)
        {
            StaticContent separatorTemplate = pageLayout.getPageSettings().getStaticContent("xsl-footnote-separator");
            footnoteSeparator = new BlockArea();
            footnoteSeparator.setWidth(pageLayout.getFootnoteOwner().getRegionArea(58).getWidth());
            footnoteSeparatorPara = pageLayout.getStore().createSeparatorLayout(pageLayout, separatorTemplate, footnoteSeparator);
            footnoteSeparatorPara.run();
        }

        if (floatSeparatorPara != null)
        {
            StaticContent separatorTemplate = pageLayout.getPageSettings().getStaticContent("xsl-before-float-separator");
            floatSeparator = new BlockArea();
            floatSeparator.setWidth(pageLayout.getFootnoteOwner().getRegionArea(58).getWidth());
            floatSeparatorPara = pageLayout.getStore().createSeparatorLayout(pageLayout, separatorTemplate, floatSeparator);
            floatSeparatorPara.run();
        }

        // The flow layout is restarted last, after the separators are in place.
        footnoteContext.restart(startAt, options);
    }

    /**
     * Three cases. A note run always goes through layoutFloat. When the flow has no more notes and
     * the page settings put floats first, layoutFloat is used too. Every other run commits its
     * lines directly.
     */
    @Override
    protected void placeLines(BreakSequence textRun, int beginIndex, LineBreaker2.BreakState line2, LineBreaker2.BreakState pending)
    {
        if (inNoteRun)
        {
            layoutFloat(textRun, beginIndex, line2, pending);
            return;
        }

        boolean floatLocation = pageLayout.getPageSettings().isFloatFirst();
        if (!hasMoreNotes() && floatLocation)
        {
            layoutFloat(textRun, beginIndex, line2, pending);
            return;
        }

        commitLines(textRun, beginIndex, line2, pending);
    }

    /**
     * Commits the lines before the split point that the float layout finds, then breaks the rest
     * again from that point into a new sequence. For an ordinary run whose end index is past the
     * body extent limit, the lines are split, parity is adjusted for the next page and a new page
     * is pushed. Otherwise the float page becomes current and the new fragment is committed.
     */
    private void layoutFloat(BreakSequence textRun, int beginIndex, LineBreaker2.BreakState line2, LineBreaker2.BreakState pending) {
        int floatStartIndex = 0;
        int splitIndex = floatHelper.findSplit(beginIndex);
        if (splitIndex > 0)
        {
            commitLines(textRun, splitIndex, line2, pending);
            floatStartIndex = ((LineMetrics2) textRun.getLines().get_Item(splitIndex - 1)).getEndIndex() + 1;
            if (floatStartIndex > 0)
            {
                // Break code 104 takes the column or page move in applyNoteStyle before the
                // remaining text is placed.
                applyNoteStyle(104);
            }
        }
        bodyStarted = true;
        int pageNumber = pageLayout.getPageNumber();
        floatHelper.preparePage(pageNumber, pageLayout.getFootnoteOwner().getFlowArea().getColumnIndex(),
                suppressNumbering);
        // Tells computeBreaks where the new fragment begins; the value is 0 when nothing was
        // committed before the split.
        pending.startIndex = floatStartIndex;

        BreakSequence fragment;
        if (inNoteRun)
        {

            fragment = new SpanBreakSequence(this.getOwner(), getFloatLayout(), createArranger(),
                    this.maxWidth, 135, startSpacing, endSpacing, this.getBreakOptions(), pageLayout.getFootnoteOwner().getBodyArea().getColumnSpan());
        }
        else
        {
            // The body extent read before applyParity is written back to the page that is looked
            // up again afterwards.
            TextArea pageBody = floatHelper.findPage(false, pageNumber).getState().getBodyArea();
            applyParity(pageNumber);
            floatHelper.findPage(false, pageNumber).getState().getBodyArea().getExtent().setValue(
                    pageBody.getExtent().getValue());
            fragment = new BreakSequence(this.getOwner(), getFloatLayout(), createArranger(),
                    textRun.getMaxWidth(), textRun.getFlags(), startSpacing, endSpacing, this.getBreakOptions(), false, false);
        }
        // The end index returned here is compared with the body extent limit to decide whether the
        // fragment fits on the page.
        int endIndex = fragment.computeBreaks(pending, floatStartIndex, 1.0, true, 0);
        boolean fitsOnOnePage = (endIndex <= pageLayout.getFootnoteOwner().getBodyArea().getExtent().getLimit().getValue());
        if (!inNoteRun)
        {
            if (!fitsOnOnePage)
            {
                //split
                splitLines(textRun, splitIndex, beginIndex - splitIndex, line2, pending);
                // Splits the beginIndex - splitIndex lines that follow splitIndex; for example,
                // beginIndex 10 and splitIndex 4 split 6 lines.
                applyParity(pageNumber + 1);
                pageLayout.setCurrent(pageLayout.push(true));
                return;
            }
            pageLayout.setCurrent(
                    floatHelper.findPage(false, pageNumber));

        }
        commitLines(fragment, endIndex, line2, pending);
    }

    /**
     * Passes the page number through adjustParity and gives the result to the float layout; for
     * example, page 3 under force-page-count 43 becomes 4.
     */
    private void applyParity(int pageNumber) {
        int newParityPageNumber = pageLayout.adjustParity(pageNumber);
        floatHelper.setPageNumber(newParityPageNumber);
    }

    /**
     * Requires a current page holder. When no layout start has already prepared this page, it
     * applies the break reason (not on the very first page) and prepares the float layout.
     * bodyStarted is then cleared, so the next page is handled here unless a layout start happens
     * first.
     */
    @Override
    protected void beginPage(LineBreaker2.BreakState pending, int breakReason)
    {
        if (pageLayout.getCurrent() == null)
            throw new InvalidOperationException("curPage must not be null");
        if (!bodyStarted)
        {
            if (!firstPass)
            {
                applyNoteStyle(breakReason);
            }
            floatHelper.preparePage(pageLayout.getPageNumber(), pageLayout.getFootnoteOwner().getFlowArea().getColumnIndex(),
                    suppressNumbering);
        }
        bodyStarted = false;
        firstPass = false;
    }

    @Override
    protected void flushPage()
    {
        // Flushes the footnote owner's layout queue for the finished page.
        pageLayout.getFootnoteOwner().getLayoutQueue().flush();
    }

    /**
     * Renders the float lines in the pending range, then the footnote items from firstFootnoteItem
     * in the first line through lastFootnoteItem in the last line. Each span is marked with -1
     * before it is rendered. After footnotes are placed, the footnote area's height is capped, and
     * the flow area is updated in every case.
     */
    @Override
    protected void placeNotes(BreakSequence textRun, LineMetrics2 pending)
    {
        if (pending.firstFloatLine <= pending.lastFloatLine)
        {
            for (int i = pending.firstFloatLine; i <= pending.lastFloatLine;
                 i++)
            {
                List<LayoutElement> nodes = textRun.getFloatLine(i);
                int startPos = 0;
                int endPos = nodes.size() - 1;
                EventNameSet.markRange(nodes, startPos, endPos, -1);
                RenderOptions cursor2 = new RenderOptions(0);
                LayoutEngine.render(null, new ChildSpan<LayoutElement>(
                        nodes, startPos, endPos + 1), cursor2);
            }
            pageLayout.getFootnoteOwner().getBodyArea().getBeforeFloatArea().setSeparator(
                    this.floatSeparator);

        }
        if (pending.firstFootnoteLine < pending.lastFootnoteLine || pending.firstFootnoteItem <= pending.lastFootnoteItem)
        {
            for (int i = pending.firstFootnoteLine; i <= pending.lastFootnoteLine;
                 i++)
            {
                List<LayoutElement> nodes = textRun.getFootnoteLine(i);
                // Only the first line starts at firstFootnoteItem and only the last line ends at
                // lastFootnoteItem; lines in between are rendered whole.
                int startPos = (i == pending.firstFootnoteLine) ? pending.firstFootnoteItem : 0;
                int endPos = (i == pending.lastFootnoteLine) ? pending.lastFootnoteItem : (nodes.size() - 1);
                EventNameSet.markRange(nodes, startPos, endPos, -1);
                RenderOptions cursor2 = new RenderOptions(0);
                LayoutEngine.render(null, new ChildSpan<LayoutElement>(nodes, startPos, endPos + 1),
                        cursor2);
            }
            IndexedTargetNode target = pageLayout.getFootnoteOwner().getBodyArea().getFootnoteArea();
            // Body height minus the footnote area's height, the before-float area and the
            // separator; for example, 700 - 100 - 50 - 10 gives 540.
            int maxHeight = pageLayout.getFootnoteOwner().getBodyArea().getHeight() -
                    target.getHeight() -
                    pageLayout.getFootnoteOwner().getBodyArea().getBeforeFloatArea().getHeight();
            if (footnoteSeparator != null)
            {
                maxHeight -= footnoteSeparator.getHeight();
            }
            target.setMaxHeight(maxHeight);
            target.setSeparator(footnoteSeparator);
        }
        // The flow area is updated even when there were no notes to place.
        pageLayout.getFootnoteOwner().getFlowArea().update();
    }

    @Override
    protected LayoutItem getNoteSource()
    {
        return footnoteContext;
    }

    /**
     * Arranger handed to break sequences; it places a page's areas using the writing mode of that
     * page's region 58.
     */
    private static class ArrangeHandler implements DataPoint2
    {
        private FootnoteLayouter footnote;
        public ArrangeHandler (FootnoteLayouter footnote ) {
            this.footnote =  footnote;
        }

        @Override
        public final void arrange(int pageNumber, int regionIndex, RenderTarget endNotes)
        {
            // The page holder comes from the float layout with last argument 1, whereas
            // PageLayout.createHolder passes 0.
            LayoutHolder holder = footnote.floatHelper.getPage(false, pageNumber, 1);
            RegionBody region = (RegionBody) holder.getPageTemplate().getRegion(58);
            ElementRenderer renderer = ContextResolver.resolve(region.getWritingMode().getValue());
            // Footnote position 42 gives footnotes false and reversed true, and 57 gives both
            // true. Any other value gives footnotes true and reversed false.
            boolean footnotes = (region.getFootnotePosition() != 42);
            boolean reversed = (region.getFootnotePosition() == 57) ||
                    (region.getFootnotePosition() == 42);
            renderer.arrange(this, region.getReferenceArea(), holder.getState().getAreas(),
                    regionIndex, reversed, footnotes, region.getOverflow());
        }


    }

    /**
     * Codes -1, 9, 28 and 104 move to the next column, or push a page when no column is left. In a
     * multi-column body whose current column is 1, they instead push a blank page. Code 5 blanks
     * the current page and suppresses numbering, and 95 undoes both. Any other code may push a
     * page before and/or after, as shouldBreakBefore and shouldBreakAfter decide.
     */
    private void applyNoteStyle(int noteStyle)
    {
        LayoutHolder holder = this.pageLayout.getCurrent();
        switch (noteStyle)
        {
            case -1:
            case 9:
            case 28:
            case 104:
                LayoutState state = holder.getState();
                // True only when region 58 has more than one column and the current column is 1.
                boolean unresolvedPendingNotes = ((RegionBody) holder.getPageTemplate().getRegion(58)).getColumnCount() > 1 && state.getColumns().getCurrent() == 1;
                if (unresolvedPendingNotes)
                {
                    this.pageLayout.push(false).getState().setBlank(true);
                }
                else
                {
                    if (!state.getColumns().hasNext())
                        this.pageLayout.push(false);
                    else
                        state.getColumns().moveNext();
                }
                return;
            case 5:
                holder.getState().setBlank(true);
                suppressNumbering = true;
                return;
            case 95:
                holder.getState().setBlank(false);
                suppressNumbering = false;
                return;
            default:
                if (shouldBreakBefore(noteStyle))
                {
                    this.pageLayout.push(true);
                }
                if (shouldBreakAfter(noteStyle))
                {
                    this.pageLayout.push(false);
                }
                return;
        }
    }

    /**
     * Never breaks for code 104 or when the current page has no content. Otherwise only code 44
     * breaks on an even page number, and only code 100 on an odd one.
     */
    private boolean shouldBreakBefore(int noteStyle)
    {
        if (noteStyle == 104 || pageLayout.getCurrent().getState().getContent().isEmpty())
            return false;
        if (pageLayout.getPageNumber() % 2 == 0)
        {
            return (noteStyle == 44);
        }
        return (noteStyle == 100);
    }

    /**
     * Always true when the current page has content. On an empty page, code 104 gives false, an
     * even page breaks only for 100, and an odd page only for 44.
     */
    private boolean shouldBreakAfter(int noteStyle)
    {
        if (pageLayout.getCurrent().getState().getContent().isEmpty())
        {
            if (noteStyle == 104)
            {
                return false;
            }
            if (pageLayout.getPageNumber() % 2 == 0)
            {
                return (noteStyle == 100);
            }
            return (noteStyle == 44);
        }
        return true;
    }
}
