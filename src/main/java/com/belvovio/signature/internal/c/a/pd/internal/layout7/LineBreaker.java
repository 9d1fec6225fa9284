/*
 * Breaks collected content into lines and passes each line to abstract rendering hooks. layoutLine
 * sets line limits from the break type, then repeatedly gathers items into BreakCandidates lists,
 * builds a LineBox for each and asks it for breaks. An overflowing list is emitted up to its break
 * and the remainder is regathered by restartCandidates; otherwise emitSegment takes it.
 * layoutItems maps each LineItem to its item range, sets indent, word spacing or width on a new
 * context and calls render. BreakCandidates ends each list with one or three closing items that
 * later steps exclude.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.collections.CollectionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntegerExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.units.Distance;

/**
 * Class LineBreaker.
 */
public abstract class LineBreaker
{
    /**
     * Field secondaryLimit.
     */
    private int secondaryLimit;

    /**
     * Field breakers.
     */
    private GenericList<BreakCandidates> breakers;

    /**
     * Field complete.
     */
    private boolean complete = true;

    /**
     * Field startClass.
     */
    protected Distance startClass = Distance.ZERO;

    /**
     * Field endClass.
     */
    protected Distance endClass = Distance.ZERO;

    /**
     * Field lineLimit.
     */
    protected int lineLimit;

    /**
     * Package-private, so only classes in this package can subclass LineBreaker.
     */
    LineBreaker()
    {
    }

    /**
     * Method getBreakType.
     *
     * @return int
     */
    protected abstract int getBreakType();

    /**
     * Method hasMoreContent.
     *
     * @return boolean
     */
    protected abstract boolean hasMoreContent();

    /**
     * Method render.
     * @param <T>
     * @param writer ContentWriter
     * @param context LayoutContext2
     */
    protected abstract <T> void render(ContentWriter<T> writer, LayoutContext2 context);

    /**
     * Method getStartNode.
     *
     * @return LayoutNode
     */
    protected abstract LayoutNode getStartNode();

    /**
     * Method getEndNode.
     *
     * @return LayoutNode
     */
    protected abstract LayoutNode getEndNode();

    /**
     * Method allowsEmptyLine.
     *
     * @return boolean
     */
    protected boolean allowsEmptyLine()
    {
        return true;
    }

    /**
     * Method breakClassName.
     *
     * @param kind int
     * @return String
     */
    static String breakClassName(int kind)
    {
        // Maps a break-class code to a label for messages; codes not listed return their number in
        // brackets, so 7 gives "??? (7)".
        switch (kind)
        {
            case 5:
                return "ALL";
            case 8:
                return "ANY";
            case 9:
                return "AUTO";
            case 28:
                return "COLUMN";
            case 44:
                return "EVEN PAGE";
            case 75:
                return "LINE";
            case 95:
                return "NONE";
            case 100:
                return "ODD PAGE";
            case 104:
                return "PAGE";
            default:
                return StringExtensions.concat(new String[]{"??? (", IntegerExtensions.toString(kind), ")"});
        }
    }

    /**
     * Method isSuppressed.
     *
     * @return boolean
     */
    protected boolean isSuppressed()
    {
        return false;
    }

    /**
     * Method getLeadingSpacing.
     *
     * @return Spacing
     */
    protected Spacing getLeadingSpacing()
    {
        return null;
    }

    /**
     * Method getJustification.
     *
     * @return LineBox.Mode
     */
    protected LineBox.Mode getJustification()
    {
        return null;
    }

    /**
     * Method collectItems.
     *
     * @param layout LayoutContext2
     * @param lineLimit int
     * @return GenericList<LayoutItem>
     */
    protected abstract GenericList<LayoutItem> collectItems(LayoutContext2 layout, int lineLimit);

    /**
     * Method collectItems.
     *
     * @param layout LayoutContext2
     * @param lineLimit int
     * @param start Element2
     * @param restartAt LayoutNode
     * @return GenericList<LayoutItem>
     */
    protected GenericList<LayoutItem> collectItems(LayoutContext2 layout, int lineLimit, Element2 start, LayoutNode restartAt)
    {
        // Reached from the five-argument collectItems whenever restartCandidates passes a non-null
        // restart element, so a subclass whose content can be restarted mid-list must override
        // this.
        throw new NotSupportedException2("TODO: implement acceptable fallback");
    }

    /**
     * Method isComplete.
     *
     * @return boolean
     */
    public boolean isComplete()
    {
        return this.complete;
    }

    /**
     * Method onCandidate.
     *
     * @param items BreakCandidates
     * @param candidateIndex int
     */
    protected void onCandidate(BreakCandidates items, int candidateIndex)
    {
    }

    /**
     * Method onLineItem.
     *
     * @param line LineBox
     * @param item LineItem
     */
    protected abstract void onLineItem(LineBox line, LineItem item);

    /**
     * Method onBreakStart.
     */
    protected void onBreakStart()
    {
    }

    /**
     * Method createContext.
     *
     * @param layout LayoutContext2
     * @return LayoutContext2
     */
    protected LayoutContext2 createContext(LayoutContext2 layout)
    {
        // layoutLine sets width and line limit on the context returned here rather than on the one
        // passed in.
        return new LayoutContext2(0, layout);
    }

    /**
     * Method onBeforeBreak.
     *
     * @param layout LayoutContext2
     */
    protected void onBeforeBreak(LayoutContext2 layout)
    {
    }

    /**
     * Method assertBreakers.
     *
     * @param breaker GenericList<LayoutItem>
     */
    protected void assertBreakers(GenericList<LayoutItem> breaker)
    {
        Asserts.check(breaker, "breaker", null);
    }

    /**
     * Method layoutLine.
     *
     * @param index int
     * @param justify boolean 
     * @param layout LayoutContext2
     */
    public void layoutLine(int index, boolean justify, LayoutContext2 layout)
    {
        // index is the available width: it becomes the restart context's width and each LineBox's
        // available width.
        LayoutContext2 restart = createContext(layout);
        restart.setWidth(Distance.of(index));
        // Types 0xa2 and 0xa3 get a line limit of 70 and all others 135; the secondary limit is
        // 135 unless the breaker is suppressed with a limit of 70. Example: type 0xa3, suppressed,
        // gives 70 and 70; type 0xa2, not suppressed, gives 70 and 135.
        if (this.getBreakType() == 0xa2)
        {
            this.lineLimit = 70;
        }
        else if (this.getBreakType() == 0xa3)
        {
            this.lineLimit = 70;
        }
        else
        {
            this.lineLimit = 135;
        }
        this.secondaryLimit = 135;
        if (this.isSuppressed() && this.lineLimit == 70)
        {
            this.secondaryLimit = 70;
        }

        restart.setLineLimit(this.lineLimit);
        // breakers exists only for the length of this call and is nulled at the end, so
        // collectItems, which adds to it, can only run inside layoutLine.
        this.breakers = new GenericList<BreakCandidates>();
        // itemId is threaded through the rounds: layoutBreaks returns the value the next round
        // starts with, and 8 is also what a trailing break of class 104 resets it to.
        int itemId = 8;
        while (this.hasMoreContent())
        {
            // Each round starts from an empty breakers list, so lists from earlier rounds are
            // never laid out again.
            this.breakers.clear();
            itemId = this.layoutBreaks(restart, itemId);
            // complete stays true only while every round gathers no candidate list; after the
            // first round that yields one it remains false.
            this.complete = this.complete && this.breakers.size() == 0;
            for (int i = 0; i < this.breakers.size(); i++)
            {
                BreakCandidates line = this.breakers.get_Item(i);
                assertBreakers(line);
                LineBox lineBox = new LineBox(this.getStartNode(), this.getLeadingSpacing(), this.getJustification(), this.lineLimit, this.secondaryLimit, this.startClass,
                    this.endClass, this.allowsEmptyLine(), justify, this.isSuppressed());
                BreakCandidates output;
                // 162 is 0xa2; only that break type is reshaped by finalizeBreakers, which spreads
                // each line's extra width and returns a rebuilt list.
                if (this.getBreakType() == 162)
                {
                    output = this.finalizeBreakers(line, lineBox, index);
                }
                else
                {
                    output = line;
                }

                lineBox.setAvailableWidth(index);
                // lineBreak is passed on as breakIndex; emitLine uses it as the number of line
                // items to lay out from index 0.
                int lineBreak = lineBox.computeBreaks(output, 1.0f, true, LayoutOptions.DEFAULT_MODE);
                // On overflow the lines before the break are emitted, this list and any lists
                // after it are dropped, and fresh lists are gathered from the break point; i is
                // set to -1 so the loop's increment resumes at index 0 of the new lists.
                if (lineBox.getOverflow() != 0)
                {
                    this.emitLine(lineBox, lineBreak, line, output);
                    this.breakers.clear();
                    itemId = this.restartCandidates(restart, lineBox, output);
                    i = (-1);
                }
                else
                {
                    // Without overflow the whole list goes to the subclass as a segment.
                    this.emitSegment(lineBox, lineBreak, line, output);
                }
            }
        }
        this.breakers = null;
    }

    /**
     * Method isRestartable.
     *
     * @param item Element2
     * @return boolean
     */
    private boolean isRestartable(Element2 item)
    {
        // Walks up the parent chain and returns true as soon as an element's node exists and is
        // not finished; an element with no such ancestor is not restartable.
        LayoutNode nextNode = item.getNode();
        if (nextNode != null && !nextNode.isFinished())
        {
            return true;
        }
        Element2 nextItem = item.getParent();
        if (nextItem != null)
        {
            return this.isRestartable(nextItem);
        }
        return false;
    }

    /**
     * Method emitSegment.
     * @param line LineBox
     * @param breakIndex int
     * @param candidates BreakCandidates
     * @param items BreakCandidates
     */
    protected abstract void emitSegment(LineBox line, int breakIndex, BreakCandidates candidates, BreakCandidates items);

    /**
     * Method emitLine.
     *
     * @param line LineBox
     * @param breakIndex int
     * @param candidates BreakCandidates
     * @param items BreakCandidates
     */
    protected void emitLine(LineBox line, int breakIndex, BreakCandidates candidates, BreakCandidates items)
    {
        // Lays out the first breakIndex line items, starting at index 0.
        this.layoutItems(line, 0, breakIndex, candidates, items);
    }

    /**
     * Method layoutItems.
     * @param line LineBox
     * @param offset int
     * @param count int
     * @param candidates BreakCandidates
     * @param items BreakCandidates
     */
    protected void layoutItems(LineBox line, int offset, int count, BreakCandidates candidates, BreakCandidates items)
    {
        // markedPos is the index of the current line's last content item, itemEnd the index where
        // its items start, and breakItemEnd the previous line's markedPos, with -1 meaning no line
        // came before.
        int markedPos = 0;
        int itemEnd = 0;
        int breakItemEnd = -1;
        for (int i = offset; i < offset + count; i++)
        {
            LineItem lineItem = (LineItem)line.getLineItems().get_Item(i);
            int itemStart;
            // The start value for onCandidate comes from the list itself for the first line, and
            // otherwise from the break class of the previous line's last item, falling back to 28
            // when that item is not a penalty.
            if (i == (0))
            {
                itemStart = items.getStart();
            }
            else
            {
                ElementNode node = items.getElementAt(markedPos);
                if (node.isPenalty())
                {
                    itemStart = ((BreakItem)node).getBreakClass();
                }
                else
                {
                    itemStart = 28;
                }
            }
            int newItemEnd = lineItem.getPosition();
            // Only the very first line skips the minSize leading items; later lines start right
            // after the previous break.
            itemEnd = itemEnd + (itemEnd == 0 ? items.minSize : 0);

            this.onCandidate(items, itemStart);
            int demandType = this.getBreakType();
            // On the final break the closing items are excluded: with candidates of size 20 and
            // tailCount 3, a break at 19 gives markedPos 16, stepping back one more if that item
            // is an event.
            markedPos = newItemEnd - (newItemEnd == candidates.size() - 1 ? items.tailCount : 0);
            if (((BreakResult)items.get_Item(markedPos)).isEvent())
            {
                markedPos--;
            }

            // Advances itemEnd past leading non-box items so the rendered range starts at the
            // line's first box.
            ItemIterator breakEnum = new ListEnumerator<>(items, itemEnd);
            while (breakEnum.hasNext() && !((BreakResult)breakEnum.next()).isBox())
            {
                itemEnd++;
            }
            // A line whose first box lies past markedPos has no content and only triggers
            // onBreakStart.
            if (itemEnd <= markedPos)
            {
                LayoutContext2 layout = new LayoutContext2(0, null);
                layout.setRatio(lineItem.ratio);
                // Demand type 23 indents by half the line's extra width and type 3 by all of it.
                if (lineItem.extra != (0) && demandType == 23)
                {
                    layout.setIndent(lineItem.extra / 2);
                }
                else if (lineItem.extra != (0) && demandType == 3)
                {
                    layout.setIndent(lineItem.extra);
                }
                else if (lineItem.extra != (0) && demandType == 0xa3 && i < count - 1)
                {
                    // For 0xa3, each line but the last (when offset is 0) spreads extra over the
                    // gaps between boxes of positive width: extra 30 with 4 such boxes gives word
                    // spacing 10; fewer than 2 boxes leave spacing unset.
                    int wordSpaceCount = 0;
                    breakEnum = new ListEnumerator<>(items, itemEnd);
                    while (breakEnum.nextIndex() <= markedPos)
                    {
                        BreakResult hit = (BreakResult)((LayoutItem)breakEnum.next()).getValue();
                        if (hit.isBox() && hit.getWidth() > (0))
                        {
                            wordSpaceCount++;
                        }
                    }
                    if (wordSpaceCount >= 2)
                    {
                        layout.setWordSpacing(lineItem.extra / (wordSpaceCount - 1));
                    }
                }
                if (demandType == 0xa2)
                {
                    // For 0xa2 the width is the line's average box width, left unset when
                    // averageWidth returns 0.
                    int avgWidth = LineBreaker.averageWidth(items, itemEnd, markedPos);
                    if (avgWidth != (0))
                    {
                        layout.setWidth(Distance.of(avgWidth));
                    }
                }
                ContentMarker.mark(items, itemEnd, newItemEnd, breakItemEnd);
                this.render(new ItemRange(items, itemEnd, markedPos + 1), layout);
            }
            else
            {
                this.onBreakStart();
            }
            this.onLineItem(line, lineItem);
            // The next line starts right after this line's break item, and this markedPos becomes
            // the previous end passed to mark.
            breakItemEnd = markedPos;
            itemEnd = newItemEnd + 1;
        }
    }

    /**
     * Method adjustStart.
     *
     * @param layout LayoutContext2
     * @param itemId int
     * @return int
     */
    protected int adjustStart(LayoutContext2 layout, int itemId)
    {
        // Called once per round that gathers a non-null list; the default keeps itemId unchanged.
        return itemId;
    }

    /**
     * Method layoutBreaks.
     *
     * @param layout LayoutContext2
     * @param itemId int
     * @return int
     */
    protected int layoutBreaks(LayoutContext2 layout, int itemId)
    {
        // Starts a fresh round: with no carried items collectItems takes its first branch.
        return this.collectItems(layout, itemId, null, null, null);
    }

    /**
     * Method collectItems.
     *
     * @param layout LayoutContext2
     * @param itemId int
     * @param restartAtElement Element2
     * @param restartAt LayoutNode
     * @param itemsBefore GenericList<LayoutItem>
     * @return int
     */
    protected int collectItems(LayoutContext2 layout, int itemId, Element2 restartAtElement, LayoutNode restartAt, GenericList<LayoutItem> itemsBefore)
    {
        this.onBeforeBreak(layout);
        layout.setOffset(0);
        GenericList items = null;
        // Three modes: no carried items means a fresh collection up to lineLimit; carried items
        // without a restart element are reused alone; otherwise new items are collected from the
        // restart element and the carried items are placed before them.
        if (itemsBefore == null)
        {
            items = this.collectItems(layout, this.lineLimit);
        }
        else if (restartAtElement == null)
        {
            items = itemsBefore;
            // drop the closing items appended when the previous candidates were finished
            ItemIterator e = new ListEnumerator<>(items, items.size());
            // The number removed matches the tailCount that finishAt used: 1 for suppressed 0xa3
            // breakers, 3 otherwise. itemsBefore must hold at least that many items.
            int tail = (this.getBreakType() == 0xa3 && this.isSuppressed()) ? 1 : 3;
            for (int i = 0; i < tail; i++)
            {
                e.previous();
                e.remove();
            }
        }
        else
        {
            items = this.collectItems(layout, this.lineLimit, restartAtElement, restartAt);
            items.insertRange(0, itemsBefore);
        }

        // A null list from the subclass adds nothing and returns itemId without calling
        // adjustStart; an empty list adds nothing but still goes through adjustStart.
        if (items != null)
        {
            if (items.size() == (0))
            {
                return this.adjustStart(layout, itemId);
            }
            // start records the itemId in force before adjustStart, and end records the break
            // type, which finishAt later compares with 0xa3.
            BreakCandidates candidates = new BreakCandidates(itemId, this.getBreakType(), this);

            itemId = this.adjustStart(layout, itemId);

            Element2 elementAtEnd = null;
            // A trailing break item is removed, its element becomes the closing label, and its
            // class sets the next round's itemId: 104 gives 8, while 100, 44 and 28 are kept; any
            // other class throws.
            if (BoxListUtils.endsWithBreak(items))
            {
                BreakItem breakItem = (BreakItem)CollectionUtils.removeLast(items);
                elementAtEnd = breakItem.getElement();

                switch (breakItem.getBreakClass())
                {
                    case 104:
                        itemId = 8;
                        break;
                    case 100:
                        itemId = 100;
                        break;
                    case 44:
                        itemId = 44;
                        break;
                    case 28:
                        itemId = 28;
                        break;
                    default:
                        throw new InvalidOperationException2(StringExtensions.concat(new String[]{"Invalid break class: ", IntegerExtensions.toString(breakItem.getBreakClass())}));
                }
            }
            candidates.addRange(items);
            // toCandidates also finishes candidates itself; when nothing beyond minSize survives
            // it returns null and no list is added for this round.
            BreakCandidates copy = candidates.toCandidates(elementAtEnd);
            if (copy != null)
            {
                this.breakers.addItem(copy);
            }
        }
        return itemId;
    }

    /**
     * Method restartCandidates.
     *
     * @param layout LayoutContext2
     * @param line LineBox
     * @param candidates BreakCandidates
     * @return int
     */
    private int restartCandidates(LayoutContext2 layout, LineBox line, BreakCandidates candidates)
    {
        GenericList followingItems = new GenericList<>();
        LayoutNode breakingNode = null;
        // The item at the line's break candidate position must be a start marker, else
        // NotSupportedException2 is thrown; its parent is the element collection resumes from.
        int nextIndex = line.getBreakCandidate().position;

        Element2 restartAt = line.getItem(nextIndex).getElement();
        if (!TypeConverter.isInstance(restartAt, ContentMarker.StartMarker.class))
        {
            throw new NotSupportedException2("Don't know how to restart at position " + restartAt);
        }

        restartAt = restartAt.getParent();

        // For restartable content, the items after the break are carried over from the first box
        // on, for as long as each previous element stays restartable; the first item is always
        // read. A positive overflow is reported to the document's layout logger first.
        if (this.isRestartable(restartAt))
        {
            if (line.getOverflow() > 0)
            {
                LayoutLogger.get(this.getEndNode().getRoot().getDocument().getOptions()).nonRestartableContentFlowingToNarrowerPage(this);
            }
            followingItems = new GenericList<>();
            boolean started = false;
            Enumerator counterPos = new ListEnumerator<>(candidates, nextIndex + 1);
            Element2 prevElement = null;
            while (counterPos.hasNext() && (prevElement == null || this.isRestartable(prevElement)))
            {
                nextIndex++;
                BreakResult hit = (BreakResult)counterPos.next();
                prevElement = hit.getElement();
                if (hit.isBox())
                {
                    started = true;
                    followingItems.addItem(hit);
                }
                else if (started)
                {
                    followingItems.addItem(hit);
                }
            }

            // If the scan stopped on a start marker, collection resumes from its parent; otherwise
            // restartAt is null and collectItems reuses only the carried items after stripping
            // their closing tail.
            if (TypeConverter.isInstance(prevElement, ContentMarker.StartMarker.class))
            {
                restartAt = prevElement.getParent();
            }
            else
            {
                restartAt = null;
            }
        }

        // An element with index -1 is resumed through its enclosing node: the scan skips null
        // elements, end markers and start markers whose parent also has index -1, then climbs from
        // the element found to the ancestor owning the restart node, and that ancestor's parent's
        // node becomes breakingNode.
        if (restartAt != null && restartAt.getIndex() == -1)
        {
            Enumerator counterPos = new ListEnumerator<>(candidates, nextIndex + 1);
            Element2 prevElement;
            do
            {
                prevElement = ((BreakResult)counterPos.next()).getElement();
            }
            while (prevElement == null || TypeConverter.isInstance(prevElement, ContentMarker.EndMarker.class) || (TypeConverter.isInstance(prevElement, ContentMarker.StartMarker.class)
                && prevElement.getParent().getIndex() == -1));

            LayoutNode restartingNode = restartAt.getNode();
            while (prevElement.getNode() != restartingNode)
            {
                prevElement = prevElement.getParent();
            }
            // restart in retaining node
            breakingNode = prevElement.getParent().getNode();
        }

        // Restarted rounds always begin with itemId 28, whatever the previous round returned.
        return this.collectItems(layout, 28, restartAt, breakingNode, followingItems);
    }

    /**
     * Method averageWidth.
     *
     * @param list ItemList
     * @param start int
     * @param end int
     * @return int
     */
    private static int averageWidth(ItemList list, int start, int end)
    {
        // Averages content width over TextBox items in start..end inclusive that have positive
        // content width, but never returns less than the widest metrics width. Example: content
        // widths 10, 20 and 30 with a widest metrics width of 25 give 20, raised to 25; no
        // positive-width box gives 0.
        int items = 0;
        int totalWidth = 0;
        int maxWidth = 0;

        ItemIterator elements = new ListEnumerator<>(list, start);
        while (elements.nextIndex() <= end)
        {
            TextBox box = TypeConverter.asType((BreakResult)elements.next(), TextBox.class);
            if (box != null)
            {
                TextBox b = (TextBox)box;
                if (b.getContentWidth() > (0))
                {
                    items++;
                    totalWidth += box.getContentWidth();
                }
                if (b.getMetrics().getWidth() > maxWidth)
                {
                    maxWidth = b.getMetrics().getWidth();
                }
            }
        }
        int w = 0;
        if (totalWidth > (0) && items > (0))
        {
            w = totalWidth / items;
            if (w < maxWidth)
            {
                w = maxWidth;
            }
        }
        return w;
    }

    /**
     * Method finalizeBreakers.
     * @param candiates BreakCandidates
     * @param line LineBox
     * @param index int
     * @return BreakCandidates
     */
    private BreakCandidates finalizeBreakers(BreakCandidates candiates, LineBox line, int index)
    {
        line.setAvailableWidth(index);

        // For each line item, leading non-box elements are skipped and events among them go to
        // their owner; the enumerator then steps back so the first box is read by the next loop.
        ItemIterator elements = new ListEnumerator<>(candiates);
        ItemIterator lines = new ListEnumerator<>(line.getLineItems());
        BreakResult nextElement = null;
        while (lines.hasNext())
        {
            LineItem tline = (LineItem)lines.next();
            int countSpaces = 0;
            while (elements.hasNext())
            {
                BreakResult element = (BreakResult)((LayoutItem)elements.next()).getValue();
                if (element.isBox())
                {
                    break;
                }
                if (element.isEvent())
                {
                    LayoutNode2 node = (LayoutNode2)element.getOwner();
                    node.handleEvent((LayoutEvent)element);
                }
            }
            elements.previous();

            Distance distanceLeft = Distance.ZERO;
            Distance distanceRight = Distance.ZERO;
            GenericList<LayoutEvent> pendingEvents = new GenericList<LayoutEvent>();
            GenericList<LayoutEvent> pendingStarts = new GenericList<LayoutEvent>();
            GenericList<LayoutEvent> inlineEvents = new GenericList<LayoutEvent>();
            boolean rightDistance = false;

            // Within the line, start and restart events wait until a box follows the first box,
            // then join pendingEvents and add to the right-hand stretch and shrink; inline events
            // add to the left-hand totals at once; end events are ignored.
            while (elements.hasNext() && elements.nextIndex() <= tline.getPosition())
            {
                BreakResult hit = (BreakResult)elements.next();
                nextElement = hit;
                if (hit.isEvent())
                {
                    LayoutEvent event = (LayoutEvent)hit;
                    EventKind eventKind = event.getKind();
                    if (eventKind.equals((EventKind.START)) || eventKind.equals(EventKind.RESTART))
                    {
                        pendingStarts.addItem(event);
                    }
                    else if (eventKind.equals((EventKind.INLINE)))
                    {
                        distanceLeft = distanceLeft.addStretch(hit.getStretch()).addShrink(hit.getShrink());
                        inlineEvents.addItem(event);
                    }
                    else if (eventKind.equals(EventKind.END))
                    {
                    }
                }
                else if (hit.isBox())
                {
                    if (!rightDistance)
                    {
                        rightDistance = true;
                    }
                    else
                    {
                        while (pendingStarts.size() != 0)
                        {
                            LayoutEvent start = pendingStarts.get_Item(0);
                            pendingStarts.removeAt(0);
                            distanceRight = distanceRight.addStretch(start.getStretch()).addShrink(start.getShrink());
                            pendingEvents.addItem(start);
                        }
                    }
                }
            }

            // A penalty with positive width ending the line is charged to its owner through
            // adjustWidth.
            if (nextElement.isPenalty() && nextElement.getWidth() > (0))
            {
                LayoutNode2 node = (LayoutNode2)nextElement.getOwner();
                node.adjustWidth(nextElement.getWidth(), nextElement);
            }

            // The condition groups as (nonzero ratio and positive extra within the right stretch)
            // or (negative extra at least the right shrink); in those cases all of extra goes to
            // pendingEvents, otherwise, with a nonzero ratio, inline events take their share first
            // and pendingEvents get the rest.
            if (tline.ratio != 0f && tline.extra > (0) && tline.extra <= distanceRight.getStretch()
                || tline.extra < (0) && tline.extra >= distanceRight.getShrink())
            {
                countSpaces += LineBreaker.distributeWidth(pendingEvents, tline.extra, tline.extra > (0) ? distanceRight.getStretch() : -distanceRight.getShrink());
            }
            else if (tline.ratio != 0f)
            {
                countSpaces += LineBreaker.distributeSpacing(inlineEvents, tline.extra, tline.extra > (0) ? distanceLeft.getStretch() : -distanceLeft.getShrink());
                countSpaces += LineBreaker.distributeWidth(pendingEvents, tline.extra - countSpaces, tline.extra - countSpaces > (0) ? distanceRight.getStretch() : -distanceRight.getShrink());
            }
        }

        // The list is rebuilt with the same start and end from the end node's processing of all
        // items except the old closing tail, and finish appends a fresh tail.
        BreakCandidates lineCandidates = new BreakCandidates(candiates.getStart(), candiates.getEnd(), this);
        lineCandidates.addRange(this.getEndNode().process(candiates.getRange(0, candiates.size() - candiates.tailCount), 0));
        lineCandidates.finish();
        Asserts.check(lineCandidates, "breaker-effective", null);
        line.getLineItems().clear();
        return lineCandidates;
    }

    /**
     * Method distributeWidth.
     *
     * @param events GenericList<LayoutEvent>
     * @param width int
     * @param inRatio int
     * @return int
     */
    private static int distributeWidth(GenericList<LayoutEvent> events, int width, int inRatio)
    {
        // Gives each event the cumulative share length * width / inRatio minus what owners already
        // accepted, so rounding is not compounded; done sums what adjustWidth reports. Example:
        // width 12, stretches 1, 2 and 3 with inRatio 6 give targets 2, 6 and 12, hence
        // adjustments 2, 4 and 6 if each owner accepts them in full. Shrink replaces stretch when
        // width is not positive.
        int done = 0;
        ItemIterator i = new ListEnumerator<>(events);
        int length = 0;
        while (i.hasNext())
        {
            LayoutEvent event = (LayoutEvent)i.next();
            length += width > (0) ? event.getStretch() : event.getShrink();
            done += ((LayoutNode2)event.getOwner()).adjustWidth(TypeConverter.toInt(Float.valueOf(TypeConverter.toFloat(Integer.valueOf(length), 9) * width / inRatio), 13) - done, event);
        }
        return done;
    }

    /**
     * Method distributeSpacing.
     *
     * @param events GenericList<LayoutEvent>
     * @param width int
     * @param inRatio int
     * @return int
     */
    private static int distributeSpacing(GenericList<LayoutEvent> events, int width, int inRatio)
    {
        // Same cumulative scheme as distributeWidth; finalizeBreakers uses it for inline events
        // against the left-hand totals.
        int done = 0;
        ItemIterator i = new ListEnumerator<>(events);
        int length = 0;
        while (i.hasNext())
        {
            LayoutEvent event = (LayoutEvent)i.next();
            length += width > (0) ? event.getStretch() : event.getShrink();
            done += ((LayoutNode2)event.getOwner()).adjustWidth(TypeConverter.toInt(Float.valueOf(TypeConverter.toFloat(Integer.valueOf(length), 9) * width / inRatio), 13) - done, event);
        }
        return done;
    }

    /**
     * Class LineItem.
     */
    static class LineItem extends DefaultLayoutHelper
    {
        /**
         * Field ratio.
         */
        double ratio;

        /**
         * Field extra.
         */
        int extra;

        /**
         * Field leading.
         */
        int leading;

        /**
         * Field trailing.
         */
        int trailing;

        /**
         * Field minWidth.
         */
        int minWidth;

        /**
         * Field maxWidth.
         */
        int maxWidth;

        /**
         * Field spacing.
         */
        int spacing;

        /**
         * Field penalty.
         */
        int penalty;

        /**
         * Constructor LineItem.
         *
         * @param context2 LayoutNode
         * @param extra int
         * @param leading int
         * @param trailing int
         * @param minWidth int
         * @param maxWidth int
         * @param spacing int
         * @param penalty int
         * @param ratio double
         * @param extra2 int
         */
        LineItem(LayoutNode context2, int extra, int leading, int trailing, int minWidth, int maxWidth, int spacing, int penalty, double ratio, int extra2)
        {
            // The first extra argument goes to the superclass, while extra2 is stored as the extra
            // field that layoutItems and finalizeBreakers read.
            super(context2, extra);
            this.ratio = ratio;
            this.extra = extra2;
            this.leading = leading;
            this.trailing = trailing;
            this.minWidth = minWidth;
            this.maxWidth = maxWidth;
            this.spacing = spacing;
            this.penalty = penalty;
        }
    }

    /**
     * Class BreakCandidates.
     */
    static class BreakCandidates extends ItemGroup
    {
        /**
         * Field start.
         */
        private int start;

        /**
         * Field end.
         */
        private int end;

        /**
         * Field minSize.
         */
        int minSize = (0);

        /**
         * Field tailCount.
         */
        int tailCount = (0);

        /**
         * Field owner.
         */
        private LineBreaker owner;

        /**
         * Constructor BreakCandidates.
         *
         * @param start int
         * @param end int
         * @param owner LineBreaker
         */
        public BreakCandidates(int start, int end, LineBreaker owner)
        {
            // start holds the itemId a round began with and end the breaker's break type, as
            // collectItems and finalizeBreakers pass them.
            this.start = start;
            this.end = end;
            this.owner = owner;
        }

        /**
         * Method getStart.
         *
         * @return int
         */
        public int getStart()
        {
            return this.start;
        }

        /**
         * Method getEnd.
         *
         * @return int
         */
        public int getEnd()
        {
            return this.end;
        }
        
		/**
		 * Method finish.
		 * @return ItemList
		 */
        @Override 
        public ItemList finish()
        {
        	return this.finishAt((Element2)null);
        }

        /**
         * Method finishAt.
         *
         * @param trailingLabel Element2
         * @return ItemList
         */
        public ItemList finishAt(Element2 trailingLabel)
        {
            // Trailing non-box items are trimmed, but never into the first minSize items. Example:
            // box, non-box, box, non-box with minSize 0 becomes three items, then six after the
            // usual closing tail.
            while (this.size() > this.minSize && !((BreakResult)CollectionUtils.last(this)).isBox())
            {
                CollectionUtils.removeLast(this);
            }

            if (this.size() > this.minSize)
            {
                // Suppressed 0xa3 lists get one closing break item carrying the label; all others
                // get a break item with infinite penalty, an event, and a break item with negative
                // infinite penalty carrying the label, and tailCount records how many were added.
                if (this.getEnd() == (0xa3) && this.owner.isSuppressed())
                {
                    this.addItem(new BreakItem((0), -(BreakResult.INFINITE_PENALTY), false, trailingLabel, false));
                    this.tailCount = (1);
                }
                else
                {
                    this.addItem(new BreakItem((0), BreakResult.INFINITE_PENALTY, false, null, false));
                    this.addItem(new LayoutEvent((0), (10000000), (0), null, false));
                    this.addItem(new BreakItem((0), -(BreakResult.INFINITE_PENALTY), false, trailingLabel, false));
                    this.tailCount = (3);
                }
                return this;
            }
            else
            {
                // If only minSize items or fewer remain, the list is emptied and null signals
                // nothing to lay out.
                this.clear();
                return null;
            }
        }

        /**
         * Method toCandidates.
         *
         * @param trailingLabel Element2
         * @return BreakCandidates
         */
        public BreakCandidates toCandidates(Element2 trailingLabel)
        {
            // Finishes this list in place and returns a copy holding the same items, start, end,
            // owner and tailCount, or null when finishing emptied it.
            ItemList items = this.finishAt(trailingLabel);
            if (items != null)
            {
                BreakCandidates copy = new BreakCandidates(this.start, this.end, this.owner);
                copy.addRange(items);
                copy.tailCount = this.tailCount;
                return copy;
            }
            return null;
        }
    }
}
