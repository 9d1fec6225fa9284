/*
 * Lays out a paragraph by pulling lines from a line layout until it reports done. It then attaches
 * a break finder to the element box nearest the end and gives every line item a line state.
 * initialize must run first, since it creates the line layout and break finder that the other
 * methods use. An empty result is replaced by one group holding a zero-width placeholder box, and
 * arrangeItems replays collected items through a new content writer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.elements2.Document;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakFinder;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LineStateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ParagraphLayout extends FlowNode {
    private Document document;
    private FlowNode lineLayout;
    private BreakFinder breakFinder;
    /**
     * Placeholder box created only when no lines come back; linkTerminal accepts it regardless of
     * the terminal test.
     */
    private BreakResult lastElement;

    public ParagraphLayout(Document document) {
        super(document);
        this.document = document;
    }

    @Override
    public void initialize() {
        this.lineLayout = new LineLayout(this.document.getParentBox());
        this.breakFinder = new BreakFinder(this.document.getTextStyle());
    }

    @Override
    public GenericList<LayoutItem> layoutLines(LayoutContext2 ctx, int i) {
        // Both helpers are reattached and reinitialized at the start of every call.
        this.lineLayout.attachTo(this);
        this.lineLayout.initialize();
        this.breakFinder.attachTo(this);
        this.breakFinder.initialize();
        GenericList lines = new GenericList<>();
        // A null batch is skipped rather than added.
        while (!this.lineLayout.isDone()) {
            GenericList lline = this.lineLayout.layoutLines(ctx, i);
            if (lline != null) {
                lines.addRange(lline);
            }
        }
        if (lines.size() == 0) {
            ItemList itemList = new ElementGroup();
            this.lastElement = new ElementBox(0, null, null, true);
            itemList.addItem(this.lastElement);
            lines.addItem(itemList);
        }
        this.markResolved(true);
        // Linking runs on the finished list, so the break finder goes to the chosen box of the
        // whole paragraph.
        this.linkTerminal(lines);
        ItemIterator iterator = new ListEnumerator<>(lines);
        Object style = null;
        Object style1 = null;
        Object layoutBox = null;
        // Every item inside every line is cast to BreakResult and given a line state keyed by its
        // own line index.
        while (iterator.hasNext()) {
            ItemList linel = ((LayoutItem) iterator.next()).getItems();
            ItemIterator iterator2 = new ListEnumerator<>(linel);
            while (iterator2.hasNext()) {
                LineItem lineElement = (BreakResult) iterator2.next();
                lineElement.setResult(this.createLineState(new LineStateHelper(this, lineElement.getLineIndex())));
            }
        }
        return lines;
    }

    @Override
    public GenericList<LayoutItem> buildRunListAt(GenericList<LayoutItem> lines, int i, int i2) {
        // The rebuilt list is linked again so the break finder is attached within it too.
        GenericList lines2 = super.buildRunListAt(lines, i, i2);
        this.linkTerminal(lines2);
        return lines2;
    }

    @Override
    public <T> void arrangeItems(ContentWriter<T> area, LayoutContext2 ctx) {
        // The incoming writer is drained first, keeping only non-null payloads, so the nodes below
        // run over this snapshot.
        GenericList breakResults = new GenericList<>();
        while (area.hasNext()) {
            Element2 item = area.next();
            if (item != null && item.getItem() != null) {
                breakResults.addItem(item.getItem());
            }
        }
        this.lineLayout.attachTo(this.getFrame());
        LayoutContext2 layoutContext = new LayoutContext2(ctx);
        ContentWriter contentWriter = new ContentWriter<>(new ListEnumerator<>(breakResults));
        ContentNode node;
        while ((node = contentWriter.nextNode()) != null) {
            node.layout(contentWriter, layoutContext);
            layoutContext.setCursor(layoutContext.getCursor());
            // This flag is set after each node, so the first node sees the context's starting
            // flags and later nodes start with flag 256 set.
            layoutContext.setFlags(256, true);
        }
    }

    /**
     * Searches the lines from the end for the last non-terminal element box and attaches the break finder to it.
     */
    private void linkTerminal(GenericList<LayoutItem> lines) {
        // The scans stop at the first match, so the box chosen is the one nearest the end.
        ElementBox elementBox = null;
        ItemIterator iterator = new ListEnumerator<>(lines, lines.size());
        while (iterator.hasPrevious() && elementBox == null) {
            LayoutItem layoutItem = (LayoutItem) iterator.previous();
            // A top-level element counts whenever it is an ElementBox, without the terminal test
            // used inside groups.
            if (layoutItem.isElement()) {
                BreakResult result = (BreakResult) layoutItem.getElement();
                if (result instanceof ElementBox) {
                    elementBox = (ElementBox) result;
                }
                continue;
            }
            ItemList itemList = layoutItem.getItems();
            ItemIterator iterator1 = new ListEnumerator<>(itemList, itemList.size());
            while (iterator1.hasPrevious() && elementBox == null) {
                BreakResult result = (BreakResult) ((LayoutItem) iterator1.previous()).getElement();
                // Example: a last group [A non-terminal box, break item, B terminal box] read
                // backward skips B and the break item and picks A.
                if (result instanceof ElementBox && !result.isTerminal() || result == this.lastElement) {
                    elementBox = (ElementBox) result;
                }
            }
        }
        if (elementBox != null) {
            elementBox.attachBreakFinder(this.breakFinder);
        }
    }
}
