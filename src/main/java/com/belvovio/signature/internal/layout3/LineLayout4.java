/*
 * Lays out a line element by passing its content to an inner LineLayout2 and attaching a LineBox
 * built from the element's properties to the last suitable element node in the lines produced.
 * initialize must run before buildLines, because it creates the inner builder and the line box
 * that buildLines then parents and initializes. buildLines drains the inner builder until it
 * reports finished, adds one line holding a bare terminal node when nothing was produced, and
 * links each item to a Marker looked up at its start position. mergeLines repeats the terminator
 * search on the merged output, and layoutRuns replays the collected runs through an ItemCursor.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.iteration.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.layout.ItemCursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineItemList;
import com.belvovio.signature.internal.c.a.s.internal.layout.Marker;
import com.belvovio.signature.internal.c.a.s.internal.layout.PositionedItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.model.LineElement;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LineLayout4 extends LayoutBase {
    /**
     * The line element given to the constructor; initialize reads its content and properties.
     */
    private LineElement options;

    public LineLayout4(LineElement source) {
        super(source);
        this.options = source;
    }

    /**
     * Inner layout that produces the lines; its parent is this layout during buildLines and this
     * layout's parent during layoutRuns.
     */
    private LayoutBase lineBuilder;
    private LineBox lineBox;
    /**
     * Terminal node created only when the inner builder yields no lines; findFirstTerminator
     * accepts it by identity, whatever its wrapped flag.
     */
    private TextElement lastTerminal;

    @Override
    public void initialize() {
        lineBuilder = new LineLayout2(options.getContent());
        lineBox = new LineBox(options.getProperties());
    }

    @Override
    public List<RenderContext2> buildLines(RenderOptions k, int offset) {
        lineBuilder.setParent(this);
        lineBuilder.initialize();
        lineBox.setParent(this);
        lineBox.initialize();

        List result = new List<>();
        // A null return adds nothing, but the loop continues, so the inner builder must set its
        // own finished flag to end the loop.
        while (!lineBuilder.isFinished()) {
            List<RenderContext2> contexts = lineBuilder.buildLines(k, offset);
            if (contexts != null)
                result.addRange(contexts);
        }

        // With no lines, a single line is added holding one element node with null references, so
        // the line box has a node to attach to.
        if (result.size() == 0) {
            LayoutNode line = new LineItemList();
            lastTerminal = new ElementNode(0, null, null, true);
            line.addItem(lastTerminal);

            result.addItem(line);
        }

        setFinished(true);
        findFirstTerminator(result);

        ListCursor contexts = new ListEnumerator<>(result);
        // Each item of each line's canvas is linked to the Marker entry for this layout at the
        // item's start position; the cast requires every item to be a TextElement.
        while (contexts.hasNext()) {
            LayoutNode list = ((RenderContext2) contexts.next()).getCanvas();
            ListCursor elements = new ListEnumerator<>(list);
            while (elements.hasNext()) {
                PositionedItem element = (TextElement) elements.next();
                element.setLink(lookup(new Marker(this, element.getStartPos())));
            }
        }

        return result;
    }

    @Override
    public List<RenderContext2> mergeLines(List<RenderContext2> context, int offset, int nodeOffset) {
        // The search runs again on the merged lines, so the line box goes onto a terminator of the
        // merged output.
        List<RenderContext2> contexts = super.mergeLines(context, offset, nodeOffset);
        findFirstTerminator(contexts);
        return contexts;
    }

    @Override
    public void layoutRuns(Enumerator<LayoutPosition> runs, RenderOptions k) {
        List allRuns = new List<>();
        // Runs are collected first, skipping null positions and positions without a run, which
        // leaves the enumerator fully consumed.
        while (runs.hasNext()) {
            LayoutPosition run = runs.next();
            if (run != null && run.getRun() != null)
                allRuns.addItem(run.getRun());
        }

        lineBuilder.setParent(getParent());

        // A copy of k is moved after each element to the offset it reports as next, and flag 256
        // is set then, so each element after the first sees the flag set.
        RenderOptions options = new RenderOptions(k);
        ItemCursor cursor = new ItemCursor<>(new ListEnumerator<>(allRuns));
        LayoutElement element;
        // current() is read again on each pass, so layoutFrom must advance the shared cursor for
        // the loop to end.
        while ((element = cursor.current()) != null) {
            element.layoutFrom(cursor, options);
            options.moveTo(options.getNextOffset());
            options.setFlag(256, true);
        }
    }

    // Searches backwards for the last element node and attaches the line box to it.
    private void findFirstTerminator(List<RenderContext2> contexts) {
        ElementNode terminator = null;

        ListCursor items = new ListEnumerator<>(contexts, contexts.size());
        while (items.hasPrevious() && terminator == null) {
            RenderContext2 context = (RenderContext2) items.previous();
            // An enabled context is judged by its brush alone; a disabled one is searched from its
            // last run backwards and accepts an element node that is not wrapped, or the
            // placeholder terminal.
            if (context.isEnabled()) {
                TextElement node = (TextElement) context.getBrush();
                if (TypeHelper.isInstance(node, ElementNode.class))
                    terminator = (ElementNode) node;
            }
            else {
                LayoutNode line = context.getCanvas();
                ListCursor runs = new ListEnumerator<>(line, line.size());
                while (runs.hasPrevious() && terminator == null) {
                    TextElement node = (TextElement) ((RenderContext2) runs.previous()).getBrush();
                    if ((TypeHelper.isInstance(node, ElementNode.class) && !node.isWrapped()) || node == this.lastTerminal)
                        terminator = (ElementNode) node;
                }
            }
        }

        // When no candidate is found, the line box is left unattached.
        if (terminator != null)
            terminator.setChildLayout(lineBox);
    }
}
